/*
 * Singleton scheduler that arms one alarm per stored app-update rule. Each alarm is keyed by the
 * rule id, timed by getClosestTime, and delivered to AppUpdateAlarmReceiver. schedule() re-arms
 * every such rule, and schedule(String) re-arms one. Both paths take the database helper and
 * release it in finally, so each getHelper call is matched by a release.
 */
package com.alvinix.one.he.scheduler;

import com.alvinix.one.he.App;
import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.conf.model.Rule;
import com.alvinix.one.he.receivers.AppUpdateAlarmReceiver;
import com.alvinix.one.he.sql.DataBaseHelper;

import java.sql.SQLException;
import java.util.List;

public class AppUpdateScheduler extends AbstractJobScheduler {

    public static final String TAG = "AppUpdateScheduler";
    /**
     * Created eagerly, so receiverClass is set before any caller can reach scheduleAlarm.
     */
    private static AppUpdateScheduler ourInstance = new AppUpdateScheduler();

    private AppUpdateScheduler() {
        receiverClass = AppUpdateAlarmReceiver.class;
    }

    public static AppUpdateScheduler getInstance() {
        return ourInstance;
    }

    /**
     * A null or empty query result arms nothing. A SQLException is logged, and the helper is still
     * released.
     */
    private void scheduleAllRules() {
        List<Rule> sendRules;
        try {
            sendRules = DataBaseHelper.getHelper().getRuleDao().queryForType(Rule.TYPE_APP_UPDATE);
            if (sendRules != null && !sendRules.isEmpty()) {
                for (Rule sendRule : sendRules) {
                    scheduleAlarm(sendRule.getId(), getClosestTime(sendRule));
                }
            }
            Logger.appendLog(App.getAppContext(), TAG, "getClosestTime:");
        } catch (SQLException e) {
            Logger.appendLog(App.getAppContext(), TAG, "getClosestTime:");
        } finally {
            DataBaseHelper.releaseHelper();
        }
    }

    @Override
    public void schedule() {
        Logger.appendLog(App.getAppContext(), TAG, "AppUpdateScheduler:");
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
