package com.alvinix.one.he.conf.handler;

import com.alvinix.one.he.conf.ConfHandler;
import com.alvinix.one.he.conf.model.Conf;
import com.alvinix.one.he.conf.model.DeviceApplication;
import com.alvinix.one.he.rule.UninstallAppExecutor;

public class UninstallAppConfHandler implements ConfHandler {

    private final static String TAG = "UninstallAppHandler";

    @Override
    public boolean handle(Conf model) {
        // A null or empty list means nothing is uninstalled. Each listed application gets its own
        // executor.
        if (isRelated(model)) {
            for (DeviceApplication da : model.getDeleteDeviceApplications()) {
                UninstallAppExecutor executor = new UninstallAppExecutor();
                executor.execute(da);
            }
        }

        return true;
    }

    @Override
    public boolean isRelated(Conf model) {
        return model.getDeleteDeviceApplications() != null
            && !model.getDeleteDeviceApplications().isEmpty();
    }
}
