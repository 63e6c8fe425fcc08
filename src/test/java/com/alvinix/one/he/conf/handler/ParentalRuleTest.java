package com.alvinix.one.he.conf.handler;

import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;

import com.alvinix.one.he.HostRecords;
import com.alvinix.one.he.RuleTest;
import com.alvinix.one.he.services.AppControlService;
import com.alvinix.one.he.sql.DataBaseHelper;
import com.alvinix.one.he.sql.dao.rule.applicationstatistics.ApplicationStatistics;
import com.alvinix.one.he.sql.dao.rule.applicationstatistics.IApplicationStatisticsDao;
import com.alvinix.one.he.sql.dao.rule.parental.IParentalRuleDao;
import com.alvinix.one.he.utils.AppRestrictionUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Parental app-time limits, from the conf's type 3 rules to the app sent home. */
public class ParentalRuleTest extends RuleTest {
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private static String appRule(String id, int minute, String pkg) {
        return "{'id':'" + id + "','type':3,'minute':" + minute + ",'application':{'id':'a" + id + "','vendor':'" + pkg + "'}}";
    }

    private static IApplicationStatisticsDao stats() throws Exception {
        return DataBaseHelper.getHelper().getApplicationStatisticsDao();
    }

    private static IParentalRuleDao rules() throws Exception {
        return DataBaseHelper.getHelper().getRuleDao();
    }

    /** Sets the rule's counted uptime and the time of its last check. */
    private static void used(String ruleId, int uptime, long lastChecked) throws Exception {
        ApplicationStatistics stat = stats().findOneByRuleId(ruleId);
        stat.setUptime(uptime);
        stat.setLastCheckedAt(new Date(lastChecked));
        stats().update(stat);
    }

    private String killed() {
        return shadowOf(app.getSystemService(ActivityManager.class)).getBackgroundPackage();
    }

    @Test
    public void watchedAppOverItsMinutesIsSentHomeAndKilled() throws Exception {
        handle("{'rules':[" + appRule("r1", 1, "com.example.game") + "]}");
        assertTrue(HostRecords.startedServices().contains("AppControlService"));
        used("r1", 60000, System.currentTimeMillis());
        shadowOf(app.getSystemService(UsageStatsManager.class))
                .addEvent("com.example.game", System.currentTimeMillis() - 1000, UsageEvents.Event.MOVE_TO_FOREGROUND);

        ServiceController<AppControlService> service = Robolectric.buildService(AppControlService.class).create().startCommand(0, 1);
        try {
            await(() -> killed() != null);
        } finally {
            service.destroy();
        }

        assertEquals("com.example.game", killed());
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(stats().findOneByRuleId("r1").getUptime() > 60000);
    }

    /** With no app to watch the service stops itself and releases its database helper once. */
    @Test
    public void serviceWithNothingToWatchReleasesItsHelperOnce() {
        DataBaseHelper held = DataBaseHelper.getHelper();

        Robolectric.buildService(AppControlService.class).create().startCommand(0, 1).destroy();

        assertTrue(held.isOpen());
    }

    /** Only the front package's uptime grows, each against its own rule; a new day starts from 0. */
    @Test
    public void checkCountsThePackageInFrontAgainstItsOwnRule() throws Exception {
        handle("{'rules':[" + appRule("r1", 0, "com.example.a") + "," + appRule("r2", 30, "com.example.b") + "]}");
        long now = System.currentTimeMillis();
        used("r1", 0, now - 5000);
        used("r2", 0, now - 5000);

        AppRestrictionUtils.check("com.example.b");

        assertTrue(stats().findOneByRuleId("r2").getUptime() >= 5000);
        assertEquals(0, stats().findOneByRuleId("r1").getUptime());
        used("r1", 5000, now - DAY);
        AppRestrictionUtils.check("com.example.a");
        assertEquals(0, stats().findOneByRuleId("r1").getUptime());
        assertNull(shadowOf(app).getNextStartedActivity());

        Thread.sleep(5);
        AppRestrictionUtils.check("com.example.a");

        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertEquals("com.example.a", killed());
    }

    /** A new conf adds, updates and deletes rules with their schedules and app statistics. */
    @Test
    public void confCreatesUpdatesAndDeletesRules() throws Exception {
        handle("{'rules':[" + appRule("r1", 30, "com.example.a") + ",{'id':'r2','type':1,"
                + "'application':{'id':'a2'},'schedule':{'id':'s2','period':2,'hour':8,'daysOnWeek':[2,4]}}]}");

        assertEquals(2, rules().queryForAll().size());
        assertEquals("2#4", rules().queryForId("r2").getSchedule().getDaysOnWeekString());
        assertEquals("com.example.a", stats().findOneByRuleId("r1").getPackageName());
        assertNull(stats().findOneByRuleId("r2"));

        used("r1", 5000, System.currentTimeMillis() - DAY);
        handle("{'rules':[" + appRule("r1", 45, "com.example.a") + "]}");

        assertEquals(1, rules().queryForAll().size());
        assertEquals(45, rules().queryForId("r1").getMinute());
        assertEquals(0, stats().findOneByRuleId("r1").getUptime());

        handle("{}");

        assertEquals(0, rules().queryForAll().size());
        assertEquals(0, stats().queryForAll().size());
    }
}
