/*
 * When the logs alarm fires, LogsScheduler is scheduled again before LogsService starts. This
 * keeps log uploads recurring for as long as alarms keep firing.
 */
package com.alvinix.one.he.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.scheduler.LogsScheduler;
import com.alvinix.one.he.services.LogsService;

public class LogsAlarmReceiver extends BroadcastReceiver {

    private static final String TAG = "LogsAlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.appendLog(context, TAG,"onReceive() called");
        LogsScheduler.getInstance().schedule();
        context.startService(new Intent(context, LogsService.class));
    }

}
