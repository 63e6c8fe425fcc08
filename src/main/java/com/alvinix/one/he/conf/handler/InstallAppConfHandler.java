package com.alvinix.one.he.conf.handler;

import com.alvinix.one.he.conf.ConfHandler;
import com.alvinix.one.he.conf.model.Conf;
import com.alvinix.one.he.conf.model.DeviceApplication;
import com.alvinix.one.he.rule.InstallAppExecutor;

public class InstallAppConfHandler implements ConfHandler {
    @Override
    public boolean handle(Conf model) {
        // A null or empty list means nothing is installed. Each new application gets its own
        // executor.
        if (isRelated(model)) {
            for (DeviceApplication nda : model.getNewDeviceApplications()) {
                InstallAppExecutor executor = new InstallAppExecutor();
                executor.execute(nda);
            }
        }

        return true;
    }

    @Override
    public boolean isRelated(Conf model) {
        return model.getNewDeviceApplications() != null
            && !model.getNewDeviceApplications().isEmpty();
    }
}
