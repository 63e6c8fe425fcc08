package com.alvinix.one.he.statistics.factories;

import android.app.ActivityManager;
import android.content.Context;

import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.statistics.beans.RAMStatus;
import com.alvinix.one.he.utils.DateUtils;

/**
 * The type Ram status factory.
 */
public class RAMStatusFactory extends AbstractFactory<RAMStatus> {

    /**
     * The constant TAG.
     */
    public static final String TAG = "RAMStatusFactory";

    /**
     * Instantiates a new Ram status factory.
     *
     * @param context the context
     */
    public RAMStatusFactory(Context context) {
        super(context);
    }

    /**
     * Construct ram status.
     *
     * @return the ram status
     * @throws Exception the exception
     */
    @Override
    public RAMStatus construct() throws Exception {

        // MemoryInfo is filled in place by getMemoryInfo; totalMem and availMem are in bytes.
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);

        RAMStatus ramStatus = new RAMStatus();
        ramStatus.setTotal(mi.totalMem);
        Logger.appendLog(context,TAG, "Total RAM: " + mi.totalMem);

        ramStatus.setAvailable(mi.availMem);
        Logger.appendLog(context,TAG, "Available RAM: " + mi.availMem);

        // The logged timestamp comes from a second call, so it can differ slightly from the stored
        // one.
        ramStatus.setTimestamp(DateUtils.getTimestamp());
        Logger.appendLog(context,TAG,"Timestamp: "+DateUtils.getTimestamp());
        return ramStatus;
    }
}
