package com.alvinix.one.he.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.alvinix.one.he.App;
import com.alvinix.one.he.sql.DataBaseHelper;
import com.alvinix.one.he.sql.dao.rule.applicationstatistics.ApplicationStatistics;
import com.alvinix.one.he.sql.dao.rule.applicationstatistics.IApplicationStatisticsDao;
import com.alvinix.one.he.sql.dao.rule.parental.IParentalRuleDao;

import java.sql.SQLException;
import java.util.List;

/**
 * The type App restriction utils.
 */
public class AppRestrictionUtils {

    private static final String TAG = "AppRestriction";

    private AppRestrictionUtils() {

    }
    /**
     * Check.
     * Check the application parental rules
     *
     * @param packageName the package name
     */
    public static void check(String packageName) {

        // First step: every tracked package gets either an uptime update or a last-checked update.
        // The limit check afterwards sees the uptime just updated.
        DataBaseHelper dataBaseHelper = DataBaseHelper.getHelper();
        IApplicationStatisticsDao applicationStatisticsDao = null;

        try {
            applicationStatisticsDao = dataBaseHelper.getApplicationStatisticsDao();
            List<ApplicationStatistics> data = applicationStatisticsDao.queryForAll();
            if (data != null && !data.isEmpty()) {
                for (ApplicationStatistics applicationStatistics : data) {
                    // Uptime is added only for the package that matches; all others only get their
                    // last-checked time refreshed.
                    if (applicationStatistics.getPackageName().equals(packageName)) {
                        applicationStatisticsDao.updateUptimeByPackageName(packageName);
                    } else {
                        applicationStatisticsDao.updateLastCheckedByPackageName(applicationStatistics.getPackageName());
                    }

                }
            }
        } catch (SQLException e) {
        }
        try {
            IParentalRuleDao parentalRuleDao = dataBaseHelper.getRuleDao();
            // Null if getting the DAO failed above; then no limit check runs.
            if (applicationStatisticsDao != null) {
                ApplicationStatistics applicationStatistics = applicationStatisticsDao.findOneByPackageName(packageName);
                if (applicationStatistics != null) {
                    int maxMinute = parentalRuleDao.findMinuteById(applicationStatistics.getRuleId());
                    // Minutes to milliseconds, e.g. 30 → 1,800,000.
                    int maxMillis = maxMinute * 60 * 1000;

                    // Over the limit: the home screen is brought forward first, then the package's
                    // background processes are killed.
                    if (applicationStatistics.getUptime() > maxMillis) {
                        closeApplication();
                        killBackgroundProcesses(packageName);
                    }
                }
            }
        } catch (SQLException e) {
        }
    }

    /**
     * Starts new task of HOME and finish current task
     */
    private static void closeApplication() {
        Intent startHomescreen = new Intent(Intent.ACTION_MAIN);
        startHomescreen.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK is needed to start an activity from the application context.
        startHomescreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getAppContext().startActivity(startHomescreen);
    }

    private static void killBackgroundProcesses(String packageName) {
        ActivityManager am = (ActivityManager) Utils.getSystemService(Context.ACTIVITY_SERVICE,
                App.getAppContext());
        if (am != null) {
            am.killBackgroundProcesses(packageName);
        }
    }

}
