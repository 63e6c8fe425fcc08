package com.alvinix.one.he.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alvinix.one.he.PortalTest;
import com.alvinix.one.he.activity.MapActivity;
import com.alvinix.one.he.ipc.IPCService;
import com.alvinix.one.he.services.ConfPollingService;
import com.alvinix.one.he.statistics.beans.Command;
import com.alvinix.one.he.utils.SharedPref;
import com.alvinix.one.he.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static com.alvinix.one.he.HostHelper.startedService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MessageListenerService.onMessageReceived and RegistrationIntentService. */
public class PushTest extends PortalTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));

    private void receive(String message, String link) {
        Bundle data = new Bundle();
        data.putString("message", message);
        data.putString("link", link);
        Robolectric.buildService(MessageListenerService.class).create().get().onMessageReceived("sender", data);
    }

    @Test
    public void messageIsShownWithItsLinkAndConfIsPolled() {
        receive("New rules", "https://example.org/rules");
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("New rules", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals(Uri.parse("https://example.org/rules"), tap.getData());
        assertNotNull(startedService(ConfPollingService.class));
    }

    @Test
    public void messageWithoutLinkOpensMapAndEmptyMessageOnlyPolls() {
        receive("Hello", null);
        assertEquals(MapActivity.class.getName(), shadowOf(notifications.getAllNotifications().get(0).contentIntent)
                .getSavedIntent().getComponent().getClassName());
        assertNotNull(startedService(ConfPollingService.class));
        receive("", null);
        assertEquals(1, notifications.size());
        assertNotNull(startedService(ConfPollingService.class));
    }

    @Test
    public void registrationStoresTokenAndSendsItToMonitor() {
        shadowOf(app).clearStartedServices();
        Robolectric.buildIntentService(RegistrationIntentService.class).create().handleIntent();
        String token = SharedPref.getString("token.google_cloud_messaging", app);
        assertTrue(Utils.isValidStr(token));
        Intent monitor = startedService(IPCService.class);
        assertEquals(IPCService.PROCESS_CMD_MONITOR, monitor.getIntExtra(IPCService.EXTRA_ACTION, -1));
        Command command = Utils.getCmdFromJson(monitor.getStringExtra(IPCService.EXTRA_CMD));
        assertEquals(Integer.valueOf(14), command.getCmd());
        assertEquals(token, command.getToken());
    }
}
