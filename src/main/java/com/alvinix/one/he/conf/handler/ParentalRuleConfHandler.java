package com.alvinix.one.he.conf.handler;

import com.alvinix.one.he.conf.ConfHandler;
import com.alvinix.one.he.conf.model.Conf;
import com.alvinix.one.he.conf.model.Rule;
import com.alvinix.one.he.conf.model.Schedule;
import com.alvinix.one.he.rule.AppRestrictionRuleExecutor;
import com.alvinix.one.he.scheduler.AppUpdateScheduler;
import com.alvinix.one.he.scheduler.ScanScheduler;
import com.alvinix.one.he.sql.DataBaseHelper;
import com.alvinix.one.he.sql.dao.rule.applicationstatistics.ApplicationStatistics;
import com.alvinix.one.he.sql.dao.rule.applicationstatistics.IApplicationStatisticsDao;
import com.alvinix.one.he.sql.dao.rule.parental.IParentalRuleDao;
import com.alvinix.one.he.sql.dao.rule.schedule.IScheduleDao;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Syncs parental rules with the conf, together with their schedules, applications and type 3 app
 * statistics. App updates are rescheduled afterwards.
 */
public class ParentalRuleConfHandler implements ConfHandler {

    private final static String TAG = "RuleHandler";

    private int newRules = 0;
    private int updatedRules = 0;
    private int deletedRules = 0;

    private boolean hasAppRestrictionRule = false;

    @Override
    public boolean handle(Conf model) {
        List<Rule> ruleList = model.getRules();
        try {
            DataBaseHelper dbHelper = DataBaseHelper.getHelper();
            IParentalRuleDao mRuleDao = dbHelper.getRuleDao();
            IApplicationStatisticsDao appStatDao = dbHelper.getApplicationStatisticsDao();

            List<Rule> oldRuleList = mRuleDao.queryForAll();
            //check for empty conf
            if (isRelated(model)) {

                // Rules are keyed by id, so for a duplicate id in the conf only the last rule is
                // kept.
                Map<String, Rule> newListMap = new HashMap<>();
                for (Rule rule : ruleList) {
                    newListMap.put(rule.getId(), rule);
                }

                for (Rule oldRule : oldRuleList) {
                    Rule newRule = newListMap.get(oldRule.getId());
                    if (newRule == null) {
                        // delete app statistics for deleted application rules
                        if (oldRule.getType() == Rule.TYPE_APP_RESTRICTION) {
                            DeleteBuilder<ApplicationStatistics, Long> delBuilder = appStatDao.deleteBuilder();
                            delBuilder.where().eq("ruleId", oldRule.getId());
                            appStatDao.delete(delBuilder.prepare());
                        }

                        mRuleDao.delete(oldRule);
                        deletedRules++;
                    }
                }

                Collection<Rule> ruleCollection = newListMap.values();
                for (Rule rule : ruleCollection) {
                    if (rule.getSchedule() != null) {
                        IScheduleDao scheduleDao = dbHelper.getScheduleDao();

                        Schedule schedule = rule.getSchedule();
                        // The string forms of the day arrays are filled in before the schedule is
                        // written.
                        schedule.setDaysOnWeekString(schedule.convertArrayToString(schedule.getDaysOnWeek()));
                        schedule.setDaysOfMonthString(schedule.convertArrayToString(schedule.getDaysOfMonth()));

                        scheduleDao.createOrUpdate(rule.getSchedule());
                    }

                    if (rule.getApplication() != null) {
                        // The application row is written before the rule that references it is
                        // saved below.
                        dbHelper.getApplicationDao().createOrUpdate(rule.getApplication());

                        //save or update app statistics for application rules
                        if (rule.getType() == Rule.TYPE_APP_RESTRICTION) {
                            // Once set, this stays true for the rest of the loop and for later
                            // calls on this handler instance.
                            hasAppRestrictionRule = true;

                            ApplicationStatistics appStat = appStatDao.findOneByRuleId(rule.getId());
                            if (appStat != null) {
                                // update app statistics
                                ApplicationStatistics newAppStat = new ApplicationStatistics();
                                newAppStat.setRuleId(appStat.getRuleId());
                                newAppStat.setPackageName(appStat.getPackageName());
                                newAppStat.setUptime(appStat.getUptime());
                                newAppStat.setLastCheckedAt(appStat.getLastCheckedAt());
                                newAppStat.setActivated(appStat.isActivated());

                                // If day has changed reset appstat limit
                                Date currentDay = new Date();                    // current date
                                Date previousCheckDay = appStat.getLastCheckedAt();

                                // getDate() returns the local day of month. For example, if the
                                // last check was on the 5th and today is the 6th, uptime resets to
                                // 0 and activation to false.
                                if (currentDay.getDate() != previousCheckDay.getDate()) {
                                    newAppStat.setUptime(0);
                                    newAppStat.setLastCheckedAt(new Date());
                                    newAppStat.setActivated(false);
                                }

                                appStatDao.update(newAppStat);
                            } else {
                                // create app statistics
                                ApplicationStatistics newAppStat = new ApplicationStatistics();
                                newAppStat.setRuleId(rule.getId());
                                // For new statistics, the package name is taken from the
                                // application's vendor field.
                                newAppStat.setPackageName(rule.getApplication().getVendor());
                                newAppStat.setUptime(0);
                                newAppStat.setLastCheckedAt(new Date());
                                newAppStat.setActivated(false);

                                appStatDao.create(newAppStat);
                            }
                        }
                    }

                    // The rule is saved after its schedule and application rows.
                    Dao.CreateOrUpdateStatus status = mRuleDao.createOrUpdate(rule);
                    if (status.isCreated()) {
                        newRules++;
                    } else if (status.isUpdated()) {
                        updatedRules++;
                    }

                    // After each saved rule, the restriction executor runs if any type 3 rule has
                    // been seen.
                    if (hasAppRestrictionRule) {
                        // Execute the application restriction command
                        AppRestrictionRuleExecutor appRestrictionRuleExecutor
                                = new AppRestrictionRuleExecutor();
                        appRestrictionRuleExecutor.execute();
                    }
                }
            } else {
                // delete all rules from table
                if (!oldRuleList.isEmpty()) {
                    // A null or empty rule list deletes every stored rule and all app statistics.
                    // This only happens when some rules were stored.
                    for (Rule rule : oldRuleList) {
                        mRuleDao.delete(rule);
                        deletedRules++;
                    }

                    // delete app statistics
                    List<ApplicationStatistics> oldAppStatList = appStatDao.queryForAll();
                    if (oldAppStatList != null && !oldAppStatList.isEmpty()) {
                        for (ApplicationStatistics appStat : oldAppStatList) {
                            appStatDao.delete(appStat);
                        }
                    }
                }
            }
        } catch (SQLException e) {

        } finally {
            // This always runs, even after an SQLException. The helper is released and app updates
            // are rescheduled whatever the outcome.
            DataBaseHelper.releaseHelper();
            new StringBuilder("PARENTAL RULES | NEW[").append(newRules).append("] ")
                    .append("UPDATED[").append(updatedRules).append("] ")
                    .append("DELETED[").append(deletedRules).append("]");

            // Reschedule app updates and scans
            AppUpdateScheduler.getInstance().schedule();
            ScanScheduler.getInstance().schedule();
        }
        return true;
    }

    @Override
    public boolean isRelated(Conf model) {
        return model.getRules() != null && !model.getRules().isEmpty();
    }
}
