package com.alvinix.one.he.statistics.factories;

import android.content.Context;

import com.alvinix.one.he.statistics.beans.SystemInfo;
import com.alvinix.one.he.utils.SystemInfoUtil;

/**
 * The type System info factory.
 */
public class SystemInfoFactory extends AbstractFactory<SystemInfo> {

    /**
     * The constant TAG.
     */
    public static final String TAG = "SystemInfoFactory";

    /**
     * Instantiates a new System info factory.
     *
     * @param context the context
     */
    public SystemInfoFactory(Context context) {
        super(context);
    }

    /**
     * Construct system info.
     *
     * @return the system info
     * @throws Exception the exception
     */
    @Override
    public SystemInfo construct() throws Exception {
        // Device name, model and serial are copied from SystemInfoUtil unchanged; an empty or null
        // value from there is stored as given.
        SystemInfo systemInfo = new SystemInfo();
        systemInfo.setDevice_name(SystemInfoUtil.getDeviceUniqueName());
        systemInfo.setDevice_model(SystemInfoUtil.getDeviceModel());
        systemInfo.setSerial_number(SystemInfoUtil.getSerialNumber());
        return systemInfo;
    }

}
