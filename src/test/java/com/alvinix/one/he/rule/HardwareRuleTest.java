package com.alvinix.one.he.rule;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;

import com.alvinix.one.he.RuleTest;
import com.alvinix.one.he.conf.model.HardwareRule;
import com.alvinix.one.he.sql.DataBaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.sql.SQLException;
import java.util.Collections;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Stored hardware rules checked against battery and storage, notified once, cleared on recovery. */
public class HardwareRuleTest extends RuleTest {
    private static final String RULES = "{'rules_hardware':["
            + "{'id':'b','type':'BATTERY_RULE','action':'ALERT','gradation':'LESS_THAN_20'},"
            + "{'id':'s','type':'STORAGE_RULE','action':'EMAIL','gradation':'LESS_THAN_10'}]}";

    private void battery(int level) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    private static void freeStorage(int percent) {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, percent, percent);
    }

    private static HardwareRule rule(String id) {
        try {
            return DataBaseHelper.getHelper().getHardwareRuleDao().queryForEq("id", id).get(0);
        } catch (SQLException e) {
            throw new AssertionError(e);
        }
    }

    @Before
    public void healthyDevice() {
        battery(80);
        freeStorage(50);
    }

    @Test
    public void lowBatteryIsNotifiedOnceAndClearedWhenRecovered() throws Exception {
        String apiKey = device();
        handle(RULES);
        battery(15);

        new HardwareRuleExecutor().execute();

        assertEquals("9 2 Battery level is lower than 20%", notice(apiKey, 1));
        await(() -> rule("b").isNotifiedBattery());

        new HardwareRuleExecutor().execute();
        battery(50);
        new HardwareRuleExecutor().execute();

        assertFalse(rule("b").isNotifiedBattery());
        assertEquals(1, notices(apiKey).size());
    }

    /** One executor run again sends only the new hits, and a recovered rule stays cleared. */
    @Test
    public void reusedExecutorSendsEachHitOnce() throws Exception {
        String apiKey = device();
        handle(RULES);
        HardwareRuleExecutor executor = new HardwareRuleExecutor();
        battery(15);
        executor.execute();
        assertEquals("9 2 Battery level is lower than 20%", notice(apiKey, 1));
        await(() -> rule("b").isNotifiedBattery());

        battery(50);
        executor.execute();
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();

        assertFalse(rule("b").isNotifiedBattery());
        assertEquals(1, notices(apiKey).size());

        battery(15);
        executor.execute();
        assertEquals("9 2 Battery level is lower than 20%", notice(apiKey, 2));
        await(() -> rule("b").isNotifiedBattery());
        assertEquals(2, notices(apiKey).size());
    }

    /** A stored rule and the same rule from the conf are one key in a hash set. */
    @Test
    public void storedRuleAndConfRuleHashAlike() {
        handle(RULES);
        HardwareRule fromConf = conf(RULES).getHardwareRules().get(0);
        assertTrue(new HashSet<>(Collections.singleton(rule("b"))).contains(fromConf));
    }

    /** Low storage is notified by mail type; a new conf keeps the flag, an empty one deletes the rules. */
    @Test
    public void lowStorageAndRulesKeptOrDeletedByConf() throws Exception {
        String apiKey = device();
        handle(RULES);
        freeStorage(5);

        new HardwareRuleExecutor().execute();

        assertEquals("11 1 Free space on internal is lower than 10%", notice(apiKey, 1));
        await(() -> rule("s").isNotifiedInternal());

        handle(RULES.replace("LESS_THAN_10", "LESS_THAN_8"));

        assertTrue(rule("s").isNotifiedInternal());
        assertEquals(8, rule("s").getGradationAsNumber());

        handle("{}");

        assertEquals(0, DataBaseHelper.getHelper().getHardwareRuleDao().queryForAll().size());
    }
}
