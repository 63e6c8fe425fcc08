package com.alvinix.one.he;

import android.app.Application;
import android.content.Intent;

import com.alvinix.one.he.activity.MapActivity;
import com.alvinix.one.he.activity.SplashActivity;
import com.alvinix.one.he.analytics.GAnalyticsHelper;
import com.alvinix.one.he.login.LoginActivity;
import com.alvinix.one.he.receivers.OnBootCompleteBroadcastReceiver;
import com.alvinix.one.he.utils.SharedPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App start, splash routing and boot. */
public class AppStartTest extends PortalTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Robolectric created App from the manifest, so App.onCreate has run. */
    @Test
    public void appStartStartsServicesAndSetsPing() throws Exception {
        assertNotNull(GAnalyticsHelper.getAnalyticsTracker());
        assertFalse(SharedPref.isFirstStart(app));
        assertEquals(Arrays.asList("LocationPluginService", "RegistrationIntentService"), HostRecords.startedServices());
        assertEquals(Collections.singletonList("PingAlarmReceiver+10"), HostRecords.alarms());
    }

    @Test
    public void splashOpensLoginWithoutApiKeyAndMapWithOne() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals("PHONE", SharedPref.getTypeDevice(app));

        registerDevice("{}");
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MapActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** With an api key the boot sets logs, conf and ping alarms; the ping set at app start is replaced, not doubled. */
    @Test
    public void bootSetsAlarmsOnlyWithApiKey() {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        new OnBootCompleteBroadcastReceiver().onReceive(app, boot);
        assertEquals(Collections.singletonList("PingAlarmReceiver+10"), HostRecords.alarms());

        registerDevice("{}");
        new OnBootCompleteBroadcastReceiver().onReceive(app, boot);
        assertEquals(Arrays.asList("ConfPollingAlarmReceiver+15", "LogsAlarmReceiver+15", "PingAlarmReceiver+10"),
                HostRecords.alarms());
    }
}
