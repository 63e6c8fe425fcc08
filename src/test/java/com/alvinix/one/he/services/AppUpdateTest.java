package com.alvinix.one.he.services;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.alvinix.one.he.PortalTest;
import com.alvinix.one.he.conf.handler.ParentalRuleConfHandler;
import com.alvinix.one.he.conf.model.Conf;
import com.alvinix.one.he.receivers.AppUpdateAlarmReceiver;
import com.alvinix.one.he.retro.builder.RetroAppStoreClient;
import com.alvinix.one.he.scheduler.AppUpdateScheduler;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import static com.alvinix.one.he.HostHelper.alarmFor;
import static com.alvinix.one.he.HostHelper.alarms;
import static com.alvinix.one.he.HostHelper.startedService;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Update rules (type 1) → AppUpdateScheduler alarm → AppUpdateAlarmReceiver → AppUpdateService → app store. */
public class AppUpdateTest extends PortalTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void updateRuleAlarmDownloadsAndInstallsNewerVersion() throws Exception {
        byte[] apk = {'P', 'K', 3, 4, 42};
        portal.addApp("Notes", "Acme", "2.1", "notes.apk", apk);
        new ParentalRuleConfHandler().handle(new Gson().fromJson("{\"rules\":[{\"id\":\"u1\",\"type\":1,"
                + "\"application\":{\"id\":\"a1\",\"title\":\"Notes\",\"vendor\":\"Acme\",\"version\":\"2.0\"},"
                + "\"schedule\":{\"id\":\"s1\",\"period\":1,\"hour\":3,\"minute\":0}}]}", Conf.class));

        ShadowAlarmManager.ScheduledAlarm alarm = alarmFor(AppUpdateAlarmReceiver.class);
        assertEquals("u1", shadowOf(alarm.operation).getSavedIntent().getStringExtra("id"));
        alarms().fireAlarm(alarm);
        ShadowLooper.idleMainLooper();
        Robolectric.buildIntentService(AppUpdateService.class, startedService(AppUpdateService.class)).create().handleIntent();

        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        File downloaded = new File(app.getExternalFilesDir(null), "Notes.apk");
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(Uri.fromFile(downloaded), installer.getData());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
    }

    /** An alarm whose rule is no longer stored, or that has no id, asks the store for nothing. */
    @Test
    public void ruleNoLongerStoredAsksForNothing() throws Exception {
        AppUpdateScheduler.getInstance().schedule("gone");
        assertNull(alarmFor(AppUpdateAlarmReceiver.class));

        Robolectric.buildIntentService(AppUpdateService.class, new Intent().putExtra("id", "gone")).create().handleIntent();
        Robolectric.buildIntentService(AppUpdateService.class, new Intent()).create().handleIntent();
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void onlyANewerStoreVersionIsDownloaded() throws Exception {
        portal.addApp("Maps", "Acme", "3.0", "maps.apk", new byte[]{1});
        portal.addApp("Mail", "Acme", "1.10", "mail.apk", new byte[]{2});
        RetroAppStoreClient.getInstance().getAppUpdateCheckInformation("Maps", "Acme", "3.0", null);
        // 1.10 is newer than 1.9: the parts compare as numbers
        RetroAppStoreClient.getInstance().getAppUpdateCheckInformation("Mail", "Acme", "1.9", null);

        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(Uri.fromFile(new File(app.getExternalFilesDir(null), "Mail.apk")),
                shadowOf(app).getNextStartedActivity().getData());
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
