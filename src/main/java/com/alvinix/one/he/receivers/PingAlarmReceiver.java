/*
 * When the ping alarm fires, PingScheduler is scheduled again and PingService is started. Each
 * ping keeps the next one coming.
 */
package com.alvinix.one.he.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.scheduler.PingScheduler;
import com.alvinix.one.he.services.PingService;

public class PingAlarmReceiver extends BroadcastReceiver {

    private static final String TAG = "PingAlarmReceiver";


    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.appendLog(context, TAG,"onReceive: ");
        PingScheduler.getInstance().schedule();
        context.startService(new Intent(context, PingService.class));
    }
}
