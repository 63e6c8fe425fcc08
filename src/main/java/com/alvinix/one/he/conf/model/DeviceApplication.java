package com.alvinix.one.he.conf.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the conf's new_apps / del_apps lists: the application to install or remove.
 */
public class DeviceApplication extends AbstractModel {
    @SerializedName("application")
    private Application application;

    public Application getApplication() {
        return application;
    }
}
