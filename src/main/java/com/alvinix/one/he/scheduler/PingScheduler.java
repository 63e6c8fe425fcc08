/*
 * Singleton that arms one alarm to PingAlarmReceiver, ten minutes after each schedule() call,
 * keyed by the constant TAG. Since that key never changes, each call replaces the earlier pending
 * alarm rather than adding one. schedule(String) does nothing.
 */
package com.alvinix.one.he.scheduler;

import com.alvinix.one.he.App;
import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.receivers.PingAlarmReceiver;

public class PingScheduler extends AbstractJobScheduler {

    public final static String TAG = "PingScheduler";


    private static PingScheduler ourInstance = new PingScheduler();

    private PingScheduler() {
        receiverClass = PingAlarmReceiver.class;
    }

    public static PingScheduler getInstance() {
        return ourInstance;
    }

    private void scheduleAllRules() {

        long closestTime = System.currentTimeMillis() + SchedulerTime.SCHEDULER_INTERVAL_PING;

        scheduleAlarm(TAG, closestTime);
    }

    @Override
    public void schedule() {
        scheduleAllRules();
        Logger.appendLog(App.getAppContext(), TAG, "PingScheduler");
    }

    @Override
    public void schedule(String requestCode) {

    }
}
