/*
 * Logs, configuration polling and ping alarms are re-armed after a reboot, since Android drops
 * AlarmManager alarms when the device restarts. The re-arming only happens when ApiKeyUtil finds
 * an API key. Update and scan alarms are not restored here.
 */
package com.alvinix.one.he.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.scheduler.ConfPollingScheduler;
import com.alvinix.one.he.scheduler.LogsScheduler;
import com.alvinix.one.he.scheduler.PingScheduler;
import com.alvinix.one.he.utils.ApiKeyUtil;

public class OnBootCompleteBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "OnBootCompleteBroadcast";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.appendLog(context, TAG,"Receive Boot complete event");
        if(ApiKeyUtil.isApiKeyExists(context)) {
            LogsScheduler.getInstance().schedule();
            ConfPollingScheduler.getInstance().schedule();
            PingScheduler.getInstance().schedule();
        }
    }

}
