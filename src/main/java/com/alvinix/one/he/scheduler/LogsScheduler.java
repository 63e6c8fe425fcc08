/*
 * Singleton that arms one alarm to LogsAlarmReceiver, keyed by the constant TAG and set fifteen
 * minutes after each schedule() call. Because the id is fixed, a repeated call moves the single
 * pending alarm instead of stacking alarms. schedule(String) does nothing.
 */
package com.alvinix.one.he.scheduler;

import com.alvinix.one.he.App;
import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.receivers.LogsAlarmReceiver;

public class LogsScheduler extends AbstractJobScheduler {

    public static final String TAG = "LogsScheduler";
    private static LogsScheduler instance = new LogsScheduler();

    private LogsScheduler() {
        receiverClass = LogsAlarmReceiver.class;
    }

    public static LogsScheduler getInstance() {
        return instance;
    }

    private void scheduleAllRules() {
        scheduleAlarm(TAG, System.currentTimeMillis() + SchedulerTime.SCHEDULER_INTERVAL_LOGS);
    }

    @Override
    public void schedule() {
        scheduleAllRules();

        Logger.appendLog(App.getAppContext(), TAG, "LogsScheduler");
    }

    @Override
    public void schedule(String requestCode) {

    }
}
