package com.alvinix.one.he.statistics.factories;

import android.content.Context;

import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.services.AntivirusServiceConnector;

public class CISStatusFactory extends AbstractFactory<Integer> {

    private static final String TAG = CISStatusFactory.class.getSimpleName();
    private static final int STATUS_NEEDS_ATTENTION = 1;

    public CISStatusFactory(Context context) {
        super(context);
    }

    /**
     * Never returns null. An unbound service, a null status, -1 from the service or any exception
     * all map to 1 (needs attention). Every other value passes through unchanged.
     */
    @Override
    public Integer construct() throws Exception {
        Integer status = STATUS_NEEDS_ATTENTION;

        try {
            if (AntivirusServiceConnector.getInstance(context).isBound()) {

                status = AntivirusServiceConnector.getInstance(context).getSystemStatus();

                if (status != null) {

                    if (-1 == status) {
                        Logger.appendLog(context, TAG, "STATUS_NEEDS_ATTENTION");
                        return STATUS_NEEDS_ATTENTION;
                    } else {
                        Logger.appendLog(context, TAG, String.valueOf(status));
                        return status;
                    }
                }
            }
        } catch (Exception e) {
            Logger.appendLog(context, TAG, "construct: " + e);
        }
        return STATUS_NEEDS_ATTENTION;
    }
}
