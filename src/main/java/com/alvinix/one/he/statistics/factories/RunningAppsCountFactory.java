package com.alvinix.one.he.statistics.factories;

import android.app.ActivityManager;
import android.content.Context;

/**
 * The type Running apps count factory.
 */
public class RunningAppsCountFactory extends AbstractFactory<Integer> {

    /**
     * The constant TAG.
     */
    public static final String TAG = "RunningAppsCountFactory";

    /**
     * Instantiates a new Running apps count factory.
     *
     * @param context the context
     */
    public RunningAppsCountFactory(Context context) {
        super(context);
    }

    /**
     * Construct integer.
     * Counts the running application processes
     *
     * @return the integer
     * @throws Exception the exception
     */
    @Override
    public Integer construct() throws Exception {
        // Counts only the processes that getRunningAppProcesses reports to this app, not every
        // process on the device.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am.getRunningAppProcesses().size();
    }
}
