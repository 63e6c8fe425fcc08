/*
 * Each of the three execute overloads starts AppControlService through the application context and
 * returns true. None of them reads the model or list it is given.
 */
package com.alvinix.one.he.rule;

import android.content.Intent;

import com.alvinix.one.he.App;
import com.alvinix.one.he.conf.model.AbstractModel;
import com.alvinix.one.he.services.AppControlService;

import java.util.List;

public class AppRestrictionRuleExecutor implements IRuleExecutor {

    /**
     * Calling startService again for a running service does not create a second instance.
     */
    @Override
    public boolean execute() {
        App.getAppContext().startService(new Intent(App.getAppContext(), AppControlService.class));
        return true;
    }

    @Override
    public boolean execute(AbstractModel abstractModel) {
        App.getAppContext().startService(new Intent(App.getAppContext(), AppControlService.class));
        return true;
    }

    @Override
    public boolean execute(List<AbstractModel> abstractModelList) {
        App.getAppContext().startService(new Intent(App.getAppContext(), AppControlService.class));
        return true;
    }
}
