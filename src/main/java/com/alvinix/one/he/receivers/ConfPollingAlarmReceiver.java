/*
 * When the configuration polling alarm fires, the scheduler is re-armed first and
 * ConfPollingService is started after. Each firing therefore keeps polling going without an
 * outside trigger.
 */
package com.alvinix.one.he.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.scheduler.ConfPollingScheduler;
import com.alvinix.one.he.services.ConfPollingService;

public class ConfPollingAlarmReceiver extends BroadcastReceiver {

    private static final String TAG = "ConfPollingAlarmReceive";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.appendLog(context,TAG,"onReceive: ");
        ConfPollingScheduler.getInstance().schedule();
        context.startService(new Intent(context, ConfPollingService.class));
    }

}
