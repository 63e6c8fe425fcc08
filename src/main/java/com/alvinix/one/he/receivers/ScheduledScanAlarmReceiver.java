/*
 * A scheduled-scan alarm is handled by reading its "id" extra. The scan alarm for that same id is
 * re-armed, and ScheduledScanService is started with the id. A missing id is passed on as null to
 * both.
 */
package com.alvinix.one.he.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.scheduler.ScanScheduler;
import com.alvinix.one.he.services.ScheduledScanService;

public class ScheduledScanAlarmReceiver extends BroadcastReceiver {

    private static final String TAG = "ScheduledScanAlarmRec";

    @Override
    public void onReceive(Context context, Intent intent) {
        String id = intent.getStringExtra("id");
        Logger.appendLog(context, TAG,"onReceive: "+id);
        ScanScheduler.getInstance().schedule(id);
        Intent serviceIntent = new Intent(context, ScheduledScanService.class);
        serviceIntent.putExtra("id", id);
        context.startService(serviceIntent);
    }

}
