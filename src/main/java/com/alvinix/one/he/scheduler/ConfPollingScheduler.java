/*
 * Singleton that arms one alarm to ConfPollingAlarmReceiver, fifteen minutes after each schedule()
 * call. The alarm id is always the constant TAG, so each call replaces the pending alarm rather
 * than adding another, which pushes the next poll out to fifteen minutes from that call.
 * schedule(String) does nothing.
 */
package com.alvinix.one.he.scheduler;

import com.alvinix.one.he.App;
import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.receivers.ConfPollingAlarmReceiver;

public class ConfPollingScheduler extends AbstractJobScheduler {

    public final static String TAG = "ConfPollingScheduler";


    private static ConfPollingScheduler ourInstance = new ConfPollingScheduler();

    private ConfPollingScheduler() {
        receiverClass = ConfPollingAlarmReceiver.class;
    }

    public static ConfPollingScheduler getInstance() {
        return ourInstance;
    }

    private void scheduleAllRules() {

        long closestTime = System.currentTimeMillis() + SchedulerTime.SCHEDULER_INTERVAL_CONF_POLLING;

        scheduleAlarm(TAG, closestTime);
    }

    @Override
    public void schedule() {
        scheduleAllRules();
        Logger.appendLog(App.getAppContext(), TAG, "ConfPollingScheduler");
    }

    @Override
    public void schedule(String requestCode) {

    }
}
