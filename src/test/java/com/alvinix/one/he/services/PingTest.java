package com.alvinix.one.he.services;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.alvinix.one.he.BuildConfig;
import com.alvinix.one.he.PortalTest;
import com.alvinix.one.he.R;
import com.alvinix.one.he.receivers.PingAlarmReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.net.URI;

import portal.PortalServer;

import static com.alvinix.one.he.HostHelper.startedService;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** PingAlarmReceiver → PingService → GET /api/v1/ping → ongoing online/offline notification. */
public class PingTest extends PortalTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));

    private String statusText(int status) {
        return app.getString(R.string.notification_api_server_status_text, app.getString(status));
    }

    private String awaitStatusNotification() throws InterruptedException {
        await(() -> notifications.getNotification(0) != null);
        Notification shown = notifications.getNotification(0);
        assertEquals(Notification.FLAG_ONGOING_EVENT, shown.flags & Notification.FLAG_ONGOING_EVENT);
        return shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void pingAlarmShowsOnline() throws Exception {
        new PingAlarmReceiver().onReceive(app, new Intent());
        Robolectric.buildIntentService(PingService.class, startedService(PingService.class)).create().handleIntent();
        assertEquals(statusText(R.string.online), awaitStatusNotification());
    }

    @Test
    public void unreachablePortalShowsOffline() throws Exception {
        portal.stop();
        try {
            Robolectric.buildIntentService(PingService.class).create().handleIntent();
            assertEquals(statusText(R.string.offline), awaitStatusNotification());
        } finally {
            portal = PortalServer.start(URI.create(BuildConfig.BASE_URL_PORTAL_SERVER).getPort(), EMAIL + ":" + PASSWORD);
        }
    }
}
