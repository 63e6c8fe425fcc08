package com.alvinix.one.he.rule;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.view.WindowManager;

import com.alvinix.one.he.HostRecords;
import com.alvinix.one.he.R;
import com.alvinix.one.he.RuleTest;
import com.alvinix.one.he.admin.AdminReceiver;
import com.alvinix.one.he.admin.AdminWipeService;
import com.alvinix.one.he.services.ConfPollingService;
import com.alvinix.one.he.utils.SharedPref;
import com.alvinix.one.he.utils.SirenPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDevicePolicyManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The conf's antitheft commands run, each reported to /notify with its reason code. */
public class AntitheftTest extends RuleTest {

    private ShadowDevicePolicyManager activeAdmin() {
        ShadowDevicePolicyManager dpm = shadowOf(app.getSystemService(DevicePolicyManager.class));
        dpm.setActiveAdmin(new ComponentName(app, AdminReceiver.class));
        return dpm;
    }

    private static void command(String type, boolean on, String password) {
        handle("{'antithefts':[{'type':'" + type + "','password':'" + password + "','lockMessage':'Call 123','on':" + on + "}]}");
    }

    /** The lock comes with the polled conf: Retrofit hands the answer to the main looper, where the overlay is added. */
    @Test
    public void lockThenUnlock() throws Exception {
        String apiKey = registerDevice(json("{'antithefts':[{'type':'DEVICE_LOCK','password':'1234','on':true}]}"));
        ShadowDevicePolicyManager dpm = activeAdmin();

        Robolectric.buildService(ConfPollingService.class).create().startCommand(0, 1);

        assertEquals("6 2 Device is locked", notice(apiKey, 1));
        Thread.sleep(200);
        assertEquals(1, notices(apiKey).size());
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        assertEquals(R.id.dlc_anim_layout, windows.getViews().get(0).getId());
        assertEquals("1234", dpm.getLastSetPassword());
        assertTrue(SharedPref.isDeviceLocked(app));
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).size());

        command("DEVICE_LOCK", false, "");

        // The PIN now secures the keyguard, which on Nougat and later can't be cleared remotely.
        assertEquals("71 2 Failed to unlock the device", notice(apiKey, 2));
        assertEquals("1234", dpm.getLastSetPassword());

        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(false);
        command("DEVICE_LOCK", false, "");

        assertEquals("7 2 Device is unlocked", notice(apiKey, 3));
        assertEquals("", dpm.getLastSetPassword());
        assertFalse(SharedPref.isDeviceLocked(app));
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void sirenOnAndOff() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        String apiKey = device();

        command("DEVICE_SIREN", true, "");

        assertEquals("4 2 Alarm sound is on", notice(apiKey, 1));
        assertTrue(SirenPlayer.getInstance().isPlaying());

        command("DEVICE_SIREN", false, "");

        assertEquals("5 2 Alarm sound is off", notice(apiKey, 2));
        assertFalse(SirenPlayer.getInstance().isPlaying());
    }

    @Test
    public void resetStartsTheWipe() throws Exception {
        String apiKey = device();
        activeAdmin();

        command("DEVICE_RESET", true, "");

        assertEquals("8 2 Factory reset started", notice(apiKey, 1));
        assertTrue(HostRecords.startedServices().contains("AdminWipeService"));
    }

    /** Without admin rights, or without a PIN, each command is reported as failed. */
    @Test
    public void failuresAreReportedWithTheirReason() throws Exception {
        String apiKey = device();
        command("DEVICE_LOCK", true, "1234");
        command("DEVICE_LOCK", false, "");
        command("DEVICE_RESET", true, "");
        activeAdmin();
        command("DEVICE_LOCK", true, "");

        List<String> reported = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            reported.add(notice(apiKey, i));
        }
        Collections.sort(reported);
        assertEquals(List.of("6 2 Failed to lock the device", "6 2 Failed to lock the device",
                "7 2 Failed to unlock the device", "8 2 Factory reset failed"), reported);
        assertFalse(HostRecords.startedServices().contains("AdminWipeService"));
    }
}
