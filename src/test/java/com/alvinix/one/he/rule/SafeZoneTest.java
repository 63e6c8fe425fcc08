package com.alvinix.one.he.rule;

import android.location.Location;

import com.alvinix.one.he.RuleTest;
import com.alvinix.one.he.conf.model.SafeZoneRule;
import com.alvinix.one.he.services.LocationPluginService;
import com.alvinix.one.he.services.LocationTest;
import com.alvinix.one.he.sql.DataBaseHelper;
import com.alvinix.one.he.utils.SafeZoneUtil;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Each new location runs the stored safe-zone rule; entered/exited/still out go to /notifies. */
public class SafeZoneTest extends RuleTest {
    private static final String ZONE = "{'rules_safe_zone':{'id':'z','radius':1000,'latitude':48.2,'longitude':16.37}}";
    private static final String OUT = "13 1 The device is out of the safe zone";

    /** The new fix's latitude (about 11 km north is out), then the rule's stored status. */
    private static int fix(LocationPluginService service, double lat) throws Exception {
        Location fix = new Location("gps");
        fix.setLatitude(lat);
        fix.setLongitude(16.37);
        service.onLocationChanged(fix);
        return stored().getStatus();
    }

    private static SafeZoneRule stored() throws Exception {
        List<SafeZoneRule> rules = DataBaseHelper.getHelper().getSafeZoneRulesDao().queryForAll();
        return rules.isEmpty() ? null : rules.get(0);
    }

    @Test
    public void locationsOutAndInAreNotifiedAndKeptInTheRule() throws Exception {
        String apiKey = device();
        handle(ZONE);
        LocationPluginService service = LocationTest.boundLocationService();

        assertEquals(SafeZoneRule.EXITED, fix(service, 48.3));
        assertEquals(OUT, notice(apiKey, 1));
        assertEquals(SafeZoneRule.STILL_OUT, fix(service, 48.3));
        assertEquals(OUT, notice(apiKey, 2));
        assertEquals("13 2 The device is out of the safe zone", notice(apiKey, 3));
        assertEquals(SafeZoneRule.ENTERED, fix(service, 48.2));
        assertEquals("12 2 The device entered the safe zone", notice(apiKey, 4));
        assertEquals(SafeZoneRule.STILL_IN, fix(service, 48.2));
        assertEquals(4, notices(apiKey).size());
    }

    /** One executor run twice while out posts each run's two notices once. */
    @Test
    public void reusedExecutorPostsEachRunsNoticesOnce() throws Exception {
        String apiKey = device();
        handle(ZONE);
        LocationPluginService service = LocationTest.boundLocationService();
        assertEquals(SafeZoneRule.EXITED, fix(service, 48.3));
        assertEquals(OUT, notice(apiKey, 1));

        SafeZoneRuleExecutor executor = new SafeZoneRuleExecutor();
        executor.execute();
        assertEquals("13 2 The device is out of the safe zone", notice(apiKey, 3));
        executor.execute();
        assertEquals("13 2 The device is out of the safe zone", notice(apiKey, 5));
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(5, notices(apiKey).size());
    }

    @Test
    public void statusTable() {
        // previous status, then the new one inside and outside the zone
        int[][] table = {{0, 2, 3}, {1, 2, 3}, {2, 2, 3}, {3, 1, 4}, {4, 1, 4}};
        SafeZoneRule rule = new SafeZoneRule();
        for (int[] row : table) {
            rule.setStatus(row[0]);
            assertEquals("from " + row[0] + " in", row[1], SafeZoneUtil.getSafeZoneStatus(rule, false));
            assertEquals("from " + row[0] + " out", row[2], SafeZoneUtil.getSafeZoneStatus(rule, true));
        }
        assertEquals(0, SafeZoneUtil.getSafeZoneStatus(null, true));

        LatLng center = new LatLng(48.2, 16.37);
        LatLng about111m = new LatLng(48.201, 16.37);
        assertFalse(SafeZoneUtil.isOutOfZone(center, about111m, 112));
        assertTrue(SafeZoneUtil.isOutOfZone(center, about111m, 111));
    }

    @Test
    public void newConfKeepsTheStoredStatusAndAnEmptyOneDeletesTheRule() throws Exception {
        handle(ZONE);
        SafeZoneRule rule = stored();
        rule.setStatus(SafeZoneRule.STILL_OUT);
        DataBaseHelper.getHelper().getSafeZoneRulesDao().update(rule);

        handle(ZONE.replace("1000", "2000"));

        assertEquals(2000 + " " + SafeZoneRule.STILL_OUT, stored().getRadius() + " " + stored().getStatus());

        handle("{}");

        assertNull(stored());
    }
}
