package com.alvinix.one.he.conf.handler;

import com.alvinix.one.he.conf.ConfHandler;
import com.alvinix.one.he.conf.model.Conf;
import com.alvinix.one.he.conf.model.DeviceApplication;
import com.alvinix.one.he.rule.ScanRuleExecutor;

public class ScanRuleConfHandler implements ConfHandler {
    @Override
    public boolean handle(Conf model) {
        // Defaults to true, so a conf with no scan request is not reported as a failed scan.
        boolean isSucceed = true;

        if (isRelated(model)) {
            ScanRuleExecutor executor = new ScanRuleExecutor();
            // The executor gets an empty DeviceApplication, and its result becomes the handler's
            // result.
            isSucceed = executor.execute(new DeviceApplication());
        }

        return isSucceed;
    }

    @Override
    public boolean isRelated(Conf model) {
        return model.isStartScan();
    }
}
