/*
 * An app-update alarm is forwarded to AppUpdateService. The alarm's "id" string extra is copied
 * onto the service intent. Unlike the polling receivers, it does not re-arm any scheduler itself.
 */
package com.alvinix.one.he.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.services.AppUpdateService;

public class AppUpdateAlarmReceiver extends BroadcastReceiver {

    private static final String TAG = "AppUpdateAlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String id = intent.getStringExtra("id");
        Logger.appendLog(context, TAG,"onReceive: "+id);
        Intent serviceIntent = new Intent(context, AppUpdateService.class);
        serviceIntent.putExtra("id", id);
        context.startService(serviceIntent);
    }

}
