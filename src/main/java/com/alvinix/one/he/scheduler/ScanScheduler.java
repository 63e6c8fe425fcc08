package com.alvinix.one.he.scheduler;

import com.alvinix.one.he.App;
import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.conf.model.Rule;
import com.alvinix.one.he.receivers.ScheduledScanAlarmReceiver;
import com.alvinix.one.he.sql.DataBaseHelper;

import java.sql.SQLException;
import java.util.List;

/**
 * Schedules rules of type 111111; their alarms reach ScheduledScanAlarmReceiver.
 */
public class ScanScheduler extends AbstractJobScheduler {

    public static final String TAG = "ScanScheduler";
    private static ScanScheduler ourInstance = new ScanScheduler();

    private ScanScheduler() {
        receiverClass = ScheduledScanAlarmReceiver.class;
    }

    public static ScanScheduler getInstance() {
        return ourInstance;
    }

    private void scheduleAllRules() {
        List<Rule> sendRules;
        try {
            sendRules = DataBaseHelper.getHelper().getRuleDao().queryForType(111111);
            // queryForType gives null on a database error, and that null is not checked here.
            for (Rule sendRule : sendRules) {
                scheduleAlarm(sendRule.getId(), getClosestTime(sendRule));
            }
            Logger.appendLog(App.getAppContext(), TAG, "getClosestTime: ");
        } catch (SQLException e) {
            Logger.appendLog(App.getAppContext(), TAG, "getClosestTime: " + e);
        } finally {
            DataBaseHelper.releaseHelper();
        }
    }

    @Override
    public void schedule() {
        Logger.appendLog(App.getAppContext(), TAG, "scheduler scheduled");
        scheduleAllRules();
    }

    @Override
    public void schedule(String requestCode) {
        // Reschedules only the rule with this id, replacing its earlier alarm; a rule no longer
        // stored schedules nothing. The helper is released in finally.
        Logger.appendLog(App.getAppContext(), TAG, "scheduler scheduled");
        try {
            Rule rule = DataBaseHelper.getHelper().getRuleDao().queryForId(requestCode);
            if (rule != null) {
                scheduleAlarm(rule.getId(), getClosestTime(rule));
            }
        } catch (SQLException e) {
            Logger.appendLog(App.getAppContext(), TAG, "schedule:" + e);
        } finally {
            DataBaseHelper.releaseHelper();
        }
    }

}
