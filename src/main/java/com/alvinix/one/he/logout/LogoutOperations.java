/*
 * Logging out clears the app's local state and returns to the login screen. logout runs four
 * private steps in a fixed order. It clears stored preference keys, cancels the scheduler alarms,
 * deletes the database and stops AppControlService. Then it starts LoginActivity in a fresh task.
 * The object is a lazily created singleton with no fields besides the instance, so every call does
 * the same work.
 */
package com.alvinix.one.he.logout;

import android.content.Context;
import android.content.Intent;

import com.alvinix.one.he.App;
import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.conf.model.Rule;
import com.alvinix.one.he.login.LoginActivity;
import com.alvinix.one.he.scheduler.AppUpdateScheduler;
import com.alvinix.one.he.scheduler.ConfPollingScheduler;
import com.alvinix.one.he.scheduler.LogsScheduler;
import com.alvinix.one.he.scheduler.PingScheduler;
import com.alvinix.one.he.scheduler.ScanScheduler;
import com.alvinix.one.he.services.AppControlService;
import com.alvinix.one.he.sql.DataBaseHelper;
import com.alvinix.one.he.sql.dao.rule.parental.IParentalRuleDao;
import com.alvinix.one.he.utils.SharedPref;

public class LogoutOperations {

    private static final String TAG = "LogoutOperations";

    private static LogoutOperations instance;

    private LogoutOperations() {
    }

    /**
     * releaseHelper runs in finally, so the helper is released even when deleteDatabase throws.
     * The exception is only logged, so logout goes on to stop services and open the login screen.
     */
    private void clearDatabases(Context context){
        try {
            DataBaseHelper.getHelper().deleteDatabase(context);
        } catch (Exception e) {
            Logger.appendLog(context, TAG, "clearDatabases: " + e);
        } finally {
            DataBaseHelper.releaseHelper();
        }
    }

    /**
     * Each key is removed one by one from the application context's preferences, not the context
     * passed to logout. Keys not listed here survive logout.
     */
    private void clearSharedPref(){
        SharedPref.remove("token.google_cloud_messaging", App.getAppContext());
        SharedPref.remove("api.key", App.getAppContext());
        SharedPref.remove("data.auth.last.login", App.getAppContext());
        SharedPref.remove("data.auth.last.pass", App.getAppContext());
        SharedPref.remove("session.cookie", App.getAppContext());
        SharedPref.remove("SharedPref", App.getAppContext());
        SharedPref.remove("start.first", App.getAppContext());
        SharedPref.remove("device.locked", App.getAppContext());
        SharedPref.remove("device.type", App.getAppContext());
        SharedPref.remove("log.time", App.getAppContext());
        SharedPref.remove("log.count", App.getAppContext());
        SharedPref.remove("event.time", App.getAppContext());
        Logger.appendLog(App.getAppContext(),TAG,"no shared pref");
    }

    /**
     * The instance is created on the first call and the same object is returned after that.
     */
    public static LogoutOperations getInstance(){
        if(instance == null){
            instance = new LogoutOperations();
        }
        return instance;
    }

    /**
     * The logs, conf polling and ping alarms are cancelled under their scheduler's simple class
     * name, e.g. "LogsScheduler"; the update and scan alarms under the id of each stored rule of
     * type 1 and 111111, so this runs before the database is cleared.
     */
    private void stopSchedulers(){
        LogsScheduler.getInstance().cancelAlarm(LogsScheduler.class.getSimpleName());
        ConfPollingScheduler.getInstance().cancelAlarm(ConfPollingScheduler.class.getSimpleName());
        PingScheduler.getInstance().cancelAlarm(PingScheduler.class.getSimpleName());
        // A failure in either query is logged and skips the remaining cancellations. The helper is
        // still released in finally, so clearDatabases can obtain it again right after.
        try {
            IParentalRuleDao ruleDao = DataBaseHelper.getHelper().getRuleDao();
            for (Rule rule : ruleDao.queryForType(Rule.TYPE_APP_UPDATE)) {
                AppUpdateScheduler.getInstance().cancelAlarm(rule.getId());
            }
            for (Rule rule : ruleDao.queryForType(111111)) {
                ScanScheduler.getInstance().cancelAlarm(rule.getId());
            }
        } catch (Exception e) {
            Logger.appendLog(App.getAppContext(), TAG, "stopSchedulers: " + e);
        } finally {
            DataBaseHelper.releaseHelper();
        }
        Logger.appendLog(App.getAppContext(),TAG,"no schedulers anymore");
    }

    private void stopServices(Context context){
        context.stopService(new Intent(context, AppControlService.class));
    }

    /**
     * The rule queries in stopSchedulers read the database, so clearDatabases must come after
     * stopSchedulers, or the update and scan alarms would have no ids to cancel by.
     */
    public void logout(Context context){
        clearSharedPref();
        stopSchedulers();
        clearDatabases(context);
        stopServices(context);
        Intent loginActivity = new Intent(context, LoginActivity.class);
        // NEW_TASK lets the activity start from a non-activity context. CLEAR_TASK removes the
        // task's existing activities, so pressing back cannot return to screens from the ended
        // session.
        loginActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(loginActivity);
    }

}
