package com.alvinix.one.he.statistics.factories;

import android.content.Context;

import com.alvinix.one.he.App;
import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.statistics.beans.DeviceInformation;
import com.alvinix.one.he.utils.NetUtils;
import com.alvinix.one.he.utils.OSUtils;
import com.alvinix.one.he.utils.SharedPref;
import com.alvinix.one.he.utils.SystemInfoUtil;

/**
 * Each build step writes one field into mDeviceInformation, so construct must create it before
 * calling them. Each value is read twice, once to store and once to log, so the logged value can
 * differ from the stored one if the source changes between calls.
 */
public class DeviceInformationFactory extends AbstractFactory<DeviceInformation> {

    private static final String TAG = DeviceInformationFactory.class.getSimpleName();

    private DeviceInformation mDeviceInformation;

    public DeviceInformationFactory(Context context) {
        super(context);
    }


    private void buildComputerName() {
        mDeviceInformation.setComputerName(SystemInfoUtil.getDeviceUniqueName());
        Logger.appendLog(App.getAppContext(), TAG, "Computer Name" + SystemInfoUtil.getDeviceUniqueName());
    }

    private void buildDeviceType() {
        // The device type is fixed: this builder always reports MOBILE.
        mDeviceInformation.setDeviceType("MOBILE");
        Logger.appendLog(App.getAppContext(), TAG, "MOBILE");
    }

    private void buildDisplayName() {
        mDeviceInformation.setDisplayName(SystemInfoUtil.getDeviceFriendlyName());
        Logger.appendLog(App.getAppContext(), TAG, SystemInfoUtil.getDeviceFriendlyName());
    }

    private void buildIPAddress() {
        mDeviceInformation.setIpAddress(NetUtils.getIPAddress(true));
        Logger.appendLog(App.getAppContext(), TAG, NetUtils.getIPAddress(true));
    }

    private void buildOSInfo() {
        mDeviceInformation.setOsVersion(OSUtils.getOsVersion());
        Logger.appendLog(App.getAppContext(), TAG, OSUtils.getOsVersion());
        mDeviceInformation.setOsFamily(OSUtils.getOsType());
        Logger.appendLog(App.getAppContext(), TAG, OSUtils.getOsType());
    }

    private void buildPushToken() {
        mDeviceInformation.setPushToken(SharedPref.getString("token.google_cloud_messaging", context));
        Logger.appendLog(App.getAppContext(), TAG, SharedPref.getString("token.google_cloud_messaging", context));
    }

    /**
     * No step here catches exceptions, so any failure propagates out of construct and no partial
     * result is returned.
     */
    @Override
    public DeviceInformation construct() throws Exception {

        mDeviceInformation = new DeviceInformation();
        buildComputerName();
        buildDisplayName();
        buildDeviceType();
        buildOSInfo();
        buildIPAddress();
        buildPushToken();

        return mDeviceInformation;
    }
}
