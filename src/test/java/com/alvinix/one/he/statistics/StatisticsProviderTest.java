package com.alvinix.one.he.statistics;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import com.alvinix.one.he.PortalTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
}
