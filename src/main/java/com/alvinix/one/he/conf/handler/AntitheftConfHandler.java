package com.alvinix.one.he.conf.handler;

import com.alvinix.one.he.conf.ConfHandler;
import com.alvinix.one.he.conf.model.Antitheft;
import com.alvinix.one.he.conf.model.Conf;
import com.alvinix.one.he.rule.AntitheftExecutor;

import java.util.List;

public class AntitheftConfHandler implements ConfHandler {

    private final static String TAG = "AntitheftHandler";

    @Override
    public boolean handle(Conf model) {
        // A null or empty antitheft list means nothing is done. Unlike the rule handlers, nothing
        // stored is cleared.
        if (isRelated(model)) {
            List<Antitheft> antitheftCommands = model.getAntithefts();
            for (Antitheft antitheft : antitheftCommands) {
                AntitheftExecutor executor = new AntitheftExecutor();
                executor.execute(antitheft);
            }
        }

        return true;
    }

    @Override
    public boolean isRelated(Conf model) {
        return model.getAntithefts() != null && !model.getAntithefts().isEmpty();
    }
}
