package com.alvinix.one.he.admin;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DeviceAdminInfo;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.alvinix.one.he.HostRecords;
import com.alvinix.one.he.PortalTest;
import com.alvinix.one.he.R;
import com.alvinix.one.he.activity.SplashActivity;
import com.alvinix.one.he.login.PermissionAdminActivity;
import com.alvinix.one.he.utils.SharedPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Device admin rights, and the unlock notice after a remote lock. */
public class AdminTest extends PortalTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ComponentName receiver = new ComponentName(app, AdminReceiver.class);

    private void grantAdmin() {
        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(receiver);
    }

    @Test
    public void permissionScreenRequestsAdminAndClosesOnceGranted() {
        ActivityController<PermissionAdminActivity> screen = Robolectric.buildActivity(PermissionAdminActivity.class).setup();
        screen.get().findViewById(R.id.apa_btn_grant).performClick();
        Intent request = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        assertEquals(receiver, request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        assertEquals(app.getString(R.string.adm_perm), request.getStringExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION));
        assertFalse(screen.get().isFinishing());

        grantAdmin();
        screen.pause().resume();
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void adminActivityRequestsWithItsMessageAndFinishes() {
        AdminActivity activity = Robolectric.buildActivity(AdminActivity.class,
                new Intent(app, AdminActivity.class).putExtra(AdminActivity.EXTRA_MESSAGE, "why")).setup().get();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        assertEquals("why", request.getStringExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION));
        assertTrue(activity.isFinishing());

        grantAdmin();
        activity = Robolectric.buildActivity(AdminActivity.class).setup().get();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The service asks (once the splash is gone) until the rights are granted, then ends. */
    @Test
    public void rightsServiceAsksUntilGranted() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup().destroy();
        shadowOf(app).getNextStartedActivity(); // the splash's LoginActivity
        HostRecords.startedServices(); // drops the services started so far
        final AdminRightsService service = Robolectric.buildService(AdminRightsService.class).create().get();
        Thread worker = new Thread(() -> service.onHandleIntent(new Intent()));
        worker.start();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(AdminActivity.class.getName(), ask.getComponent().getClassName());
        assertTrue((ask.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(HostRecords.startedServices().contains("IPCService"));
        assertTrue(worker.isAlive());

        grantAdmin();
        worker.interrupt(); // ends the five-minute wait before the next round
        worker.join(5000);
        assertFalse(worker.isAlive());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void disablingAdminStartsTheRightsService() {
        new AdminReceiver().onDisabled(app, new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED));
        assertTrue(HostRecords.startedServices().contains("AdminRightsService"));
    }

    /** Reason 7 when the unlock reset the password, 71 when a secure lock screen kept it; none without a remote lock. */
    @Test
    public void unlockAfterRemoteLockNotifiesPortal() throws Exception {
        String apiKey = registerDevice("{}");
        grantAdmin();
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        AdminReceiver adminReceiver = new AdminReceiver();
        Intent succeeded = new Intent(DeviceAdminReceiver.ACTION_PASSWORD_SUCCEEDED);
        // Android sends ACTION_PASSWORD_SUCCEEDED only to an admin that declares watch-login.
        ResolveInfo admin = new ResolveInfo();
        admin.activityInfo = app.getPackageManager().getReceiverInfo(receiver, PackageManager.GET_META_DATA);
        assertTrue(new DeviceAdminInfo(app, admin).usesPolicy(DeviceAdminInfo.USES_POLICY_WATCH_LOGIN));

        adminReceiver.onPasswordSucceeded(app, succeeded);
        SharedPref.setIsDeviceLocked("1234", app);
        adminReceiver.onPasswordSucceeded(app, succeeded);
        assertFalse(SharedPref.isDeviceLocked(app));
        SharedPref.setIsDeviceLocked("1234", app);
        shadowOf(keyguard).setIsDeviceSecure(true);
        adminReceiver.onPasswordSucceeded(app, succeeded);

        // The two notices travel on their own connections, so either may arrive first.
        await(() -> notices(apiKey).size() == 2);
        List<Map<?, ?>> notices = notices(apiKey);
        notices.sort(Comparator.comparing(n -> (Long) n.get("reason")));
        Map<?, ?> unlocked = notices.get(0);
        Map<?, ?> failed = notices.get(1);
        assertEquals(7L, unlocked.get("reason"));
        assertEquals(app.getString(R.string.antitheft_device_is_unlocked_success), unlocked.get("message"));
        assertEquals(71L, failed.get("reason"));
        assertEquals(app.getString(R.string.antitheft_device_is_unlocked_failed), failed.get("message"));
    }
}
