package com.alvinix.one.he.statistics.factories;

import android.content.Context;

import com.alvinix.one.he.App;
import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.statistics.beans.AbstractBeanModel;
import com.alvinix.one.he.statistics.beans.ClientLogs;
import com.alvinix.one.he.statistics.beans.DeviceStatistics;
import com.alvinix.one.he.utils.SharedPref;

import java.util.List;

/**
 * construct replaces mClientLogs on each call, and the build helpers write into that field, so
 * they may only run after it is set.
 */
public class ClientLogsFactory extends AbstractFactory<ClientLogs> {

    private static final String TAG = ClientLogsFactory.class.getSimpleName();

    private ClientLogs mClientLogs;

    public ClientLogsFactory(Context context) {
        super(context);
    }

    /**
     * A failure leaves the device logs unset and only prints the stack trace.
     */
    private void buildDeviceLogs() {

        EventLogsFactory eventLogsFactory = new EventLogsFactory(context);
        List<AbstractBeanModel> deviceLogs = null;
        try {
            deviceLogs = eventLogsFactory.construct();
            mClientLogs.setDeviceLogs(deviceLogs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildDeviceStatistics() {

        try {
            DeviceStatistics deviceStatistics = new DeviceStatisticsFactory(context).construct();
            mClientLogs.setDeviceStatistics(deviceStatistics);
            Logger.appendLog(context, TAG, "buildDeviceStatistics: ");
        } catch (Exception e) {
            Logger.appendLog(context, TAG, "buildDeviceStatistics: " + e);
        }
    }

    @Override
    public ClientLogs construct() throws Exception {
        // Must be created first, because the helper methods below write into this field.
        mClientLogs = new ClientLogs();

        mClientLogs.setPushToken(SharedPref.getString("token.google_cloud_messaging", context));
        Logger.appendLog(App.getAppContext(), TAG, "setTokentoken.google_cloud_messaging");

        mClientLogs.setApiKey(SharedPref.getString("api.key", context));
        Logger.appendLog(App.getAppContext(), TAG, "setApiKeyapi.key");

        // The locked flag is sent as 1 or 0 rather than as a boolean.
        if (SharedPref.isNougatDeviceLocked(context)) {
            mClientLogs.setIsUserLocked(1);
            Logger.appendLog(App.getAppContext(),TAG,"UserLockDevice True");
        } else {
            mClientLogs.setIsUserLocked(0);
        }

        // Failures are logged inside the helper, so the result is still returned, with statistics
        // unset.
        buildDeviceStatistics();
        Logger.appendLog(App.getAppContext(), TAG, "deviceStatitcs build");
        return mClientLogs;
    }
}
