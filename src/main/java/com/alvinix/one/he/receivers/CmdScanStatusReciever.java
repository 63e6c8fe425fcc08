/*
 * Scan status broadcasts are only logged. The scan id is read as a long, defaulting to -1 when
 * absent, and the status id is read as a string, which can be null. Nothing else happens.
 */
package com.alvinix.one.he.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvinix.one.he.WriteLogsInternal.Logger;

public class CmdScanStatusReciever extends BroadcastReceiver {

    private static final String TAG = "CmsBroadcastReceiver";


    @Override
    public void onReceive(Context context, Intent intent) {
        String logs = "broadcast received from cms, scan id : "+intent.getLongExtra("scanId",-1)
                +" / statusId : "+intent.getStringExtra("statusId");
        Logger.appendLog(context,TAG,logs);
    }

}
