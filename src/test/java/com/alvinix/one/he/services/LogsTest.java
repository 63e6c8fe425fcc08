package com.alvinix.one.he.services;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.alvinix.one.he.PortalTest;
import com.alvinix.one.he.receivers.LogsAlarmReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static com.alvinix.one.he.HostHelper.startedService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LogsAlarmReceiver → LogsService → ClientLogsFactory → POST /api/v1/logs. */
public class LogsTest extends PortalTest {

    @Test
    public void logsAlarmPostsClientLogsWithStatistics() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String apiKey = registerDevice("{}");
        // the host binds the app's own location service (the statistics ask it for the last fix)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, LocationPluginService.class),
                new ComponentName(app, LocationPluginService.class),
                Robolectric.buildService(LocationPluginService.class).create().get().onBind(null));
        new LogsAlarmReceiver().onReceive(app, new Intent());
        Robolectric.buildIntentService(LogsService.class, startedService(LogsService.class)).create().handleIntent();

        await(() -> portal.records("logs").stream().anyMatch(l -> apiKey.equals(((Map<?, ?>) l).get("api_key"))));
        Map<?, ?> logs = (Map<?, ?>) portal.records("logs").stream()
                .filter(l -> apiKey.equals(((Map<?, ?>) l).get("api_key"))).findFirst().get();
        assertEquals(0L, logs.get("user_locked"));
        Map<?, ?> stats = (Map<?, ?>) logs.get("stats");
        assertTrue(stats.toString(), stats.get("applications").toString().contains(app.getPackageName()));
    }
}
