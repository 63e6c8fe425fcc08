package com.alvinix.one.he.statistics;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import com.alvinix.one.he.PortalTest;

import com.alvinix.one.he.statistics.beans.AbstractBeanModel;
import com.alvinix.one.he.statistics.beans.ApplicationInfo;
import com.alvinix.one.he.statistics.beans.BatteryStatus;
import com.alvinix.one.he.statistics.beans.DeviceEventLog;
import com.alvinix.one.he.statistics.beans.DeviceInformation;
import com.alvinix.one.he.statistics.beans.DeviceStatistics;
import com.alvinix.one.he.statistics.beans.Location;
import com.alvinix.one.he.statistics.beans.NetStat;
import com.alvinix.one.he.statistics.beans.ProxySettings;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The error codes of StatisticsProvider, which answers the shell's statistics commands. */
public class StatisticsProviderTest extends PortalTest {

    @Test
    public void errorCodes() {
        Application app = RuntimeEnvironment.getApplication();
        StatisticsProvider provider = new StatisticsProvider(app);
        assertNull(provider.provide(null));
        assertNull(provider.provide(""));
        assertNull(provider.provide("not json"));
        assertEquals("{\"error\":1}", provider.provide("{}"));
        assertEquals("{\"cmd\":99,\"error\":1}", provider.provide("{\"cmd\":99}"));
        // a failing factory: no sticky battery broadcast yet
        assertEquals("{\"cmd\":10,\"error\":1}", provider.provide("{\"cmd\":10}"));
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));
        assertEquals("{\"cmd\":10,\"error\":0,\"value\":{\"level\":90}}", provider.provide("{\"cmd\":10}"));
    }

    /** Equal beans hash alike; unset fields neither break equals nor toString; no password is printed. */
    @Test
    public void beansHashByTheirEqualsAndBearUnsetFields() throws Exception {
        JSONObject app = new JSONObject("{\"name\":\"Maps\",\"version\":\"2\",\"vendor\":\"com.maps\"}");
        JSONObject log = new JSONObject("{\"timestamp\":\"1\",\"level\":\"I\",\"message\":\"m\",\"event_id\":3}");
        AbstractBeanModel[][] pairs = {
                {new ApplicationInfo(), new ApplicationInfo()}, {new DeviceEventLog(), new DeviceEventLog()},
                {new Location(45.5, 9.25, 10), new Location(45.5, 9.25, 20)}, {new BatteryStatus(57), new BatteryStatus(57)},
                {new DeviceInformation("pc", "Phone", "Android", "15", "10.0.0.2", "MOBILE", "t"),
                        new DeviceInformation("pc", "Phone", "Android", "15", "10.0.0.2", "MOBILE", "t")},
                {new NetStat(100, 2048), new NetStat(100, 2048)}, {new DeviceStatistics(), new DeviceStatistics()}};
        pairs[0][0].read(app);
        pairs[0][1].read(app);
        pairs[1][0].read(log);
        pairs[1][1].read(log);
        for (AbstractBeanModel[] pair : pairs) {
            String name = pair[0].getClass().getSimpleName();
            assertTrue(name, pair[0].equals(pair[1]));
            assertTrue(name, new HashSet<>(Collections.singleton(pair[0])).contains(pair[1]));
        }

        ApplicationInfo unnamed = new ApplicationInfo();
        assertTrue(unnamed.equals(unnamed));
        DeviceStatistics empty = new DeviceStatistics();
        assertTrue(empty.equals(empty));
        assertTrue(empty.toString(), empty.toString().contains("Battery: null"));
        assertFalse(new ProxySettings(false, "proxy", 8080, "user", "pw1234").toString().contains("pw1234"));
    }
}
