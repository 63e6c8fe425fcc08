package com.alvinix.one.he.login;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alvinix.one.he.HostRecords;
import com.alvinix.one.he.PortalTest;
import com.alvinix.one.he.R;
import com.alvinix.one.he.activity.MapActivity;
import com.alvinix.one.he.admin.AdminReceiver;
import com.alvinix.one.he.utils.ApiKeyUtil;
import com.alvinix.one.he.utils.SharedPref;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in and registering the device, the login links, and the login screen's rules. */
public class LoginTest extends PortalTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LoginActivity activity;

    @Before
    public void openLogin() throws Exception {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Everything the login button checks before it logs in: permissions, overlay, usage access, admin. */
    private void grantAll() throws Exception {
        grantPermissions();
        ShadowSettings.setCanDrawOverlays(true);
        usageAccess(AppOpsManager.MODE_ALLOWED);
        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE))
                .setActiveAdmin(new ComponentName(app, AdminReceiver.class));
    }

    private void grantPermissions() throws Exception {
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    private void usageAccess(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), mode);
    }

    private void type(String email, String password) {
        ((EditText) activity.findViewById(R.id.al_et_login)).setText(email);
        ((EditText) activity.findViewById(R.id.al_et_pass)).setText(password);
    }

    private void logIn(String email, String password) {
        type(email, password);
        activity.findViewById(R.id.al_btn_login).performClick();
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.dls_tv_text)).getText().toString();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void loginRegistersDeviceAndOpensMap() throws Exception {
        grantAll();
        logIn(EMAIL, PASSWORD);
        assertFalse(activity.findViewById(R.id.al_btn_login).isEnabled());
        await(activity::isFinishing);

        Map<String, Object> device = (Map<String, Object>) portal.devices().get(0);
        assertEquals(EMAIL, device.get("account"));
        assertEquals("MOBILE", ((Map<String, Object>) device.get("device")).get("device_type"));
        assertEquals(device.get("api_key"), ApiKeyUtil.getApiKey(app));
        assertEquals(MapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(HostRecords.startedServices().contains("LogsService"));
        // The entered login is kept; the password only as a salted hash.
        String[] auth = SharedPref.getAuthData(app);
        assertEquals(EMAIL, auth[0]);
        assertTrue(auth[1], auth[1] != null && auth[1].contains(":") && !auth[1].contains(PASSWORD));
    }

    @Test
    public void wrongPasswordShowsInvalidCredentials() throws Exception {
        grantAll();
        logIn(EMAIL, "wrong");
        await(() -> activity.findViewById(R.id.al_btn_login).isEnabled());
        assertEquals(activity.getString(R.string.err_invalid_credentials), dialogText());
        assertTrue(portal.devices().isEmpty());
        assertFalse(ApiKeyUtil.isApiKeyExists(app));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unreachablePortalShowsOffline() throws Exception {
        grantAll();
        portal.stop();
        portal = null; // the next test's startPortal starts it again
        logIn(EMAIL, PASSWORD);
        await(() -> activity.findViewById(R.id.al_btn_login).isEnabled());
        assertEquals(activity.getString(R.string.err_server_offline), dialogText());
    }

    /** The registration answer (from the portal, or from the monitor) decides the dialog's message. */
    @Test
    public void errorCodesShowTheirMessage() {
        int[][] table = {
                {1, R.string.err_malformed}, {2, R.string.err_invalid_credentials},
                {3, R.string.err_invalid_credentials}, {4, R.string.err_invalid_credentials},
                {5, R.string.err_server_offline}, {6, R.string.err_invalid_credentials},
                {7, R.string.err_unknown}, {8, R.string.err_invalid_credentials},
                {9, R.string.err_denied_register_user}, {10, R.string.err_already_assigned}};
        for (int[] row : table) {
            SharedPref.setStringSet("session.cookie", Collections.singleton("SESSION=x"), app);
            LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("IPCmonitor.broadcast.response")
                    .putExtra("IPCmonitor.extra.data", "{\"cmd\":3,\"error\":" + row[0] + "}"));
            ShadowLooper.idleMainLooper();
            assertEquals("error " + row[0], activity.getString(row[1]), dialogText());
            assertTrue(SharedPref.getStringSet("session.cookie", app).isEmpty());
            ShadowDialog.getLatestDialog().findViewById(R.id.dls_btn_again).performClick();
        }
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void buttonNeedsValidEmailAndPassword() {
        type("", "");
        assertFalse(activity.findViewById(R.id.al_btn_login).isEnabled());
        type(EMAIL, "");
        assertFalse(activity.findViewById(R.id.al_btn_login).isEnabled());
        type("user@", PASSWORD);
        assertFalse(activity.findViewById(R.id.al_btn_login).isEnabled());
        type(EMAIL, PASSWORD);
        assertTrue(activity.findViewById(R.id.al_btn_login).isEnabled());
    }

    /** Each missing right is asked for in turn, and nothing is sent to the portal before all are given. */
    @Test
    public void loginAsksForEachMissingRight() throws Exception {
        PermissionInfo location = new PermissionInfo();
        location.name = Manifest.permission.ACCESS_FINE_LOCATION;
        location.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
        shadowOf(app.getPackageManager()).addPermissionInfo(location);
        logIn(EMAIL, PASSWORD);
        assertArrayEquals(new String[]{location.name}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        grantPermissions();
        ShadowSettings.setCanDrawOverlays(false);
        usageAccess(AppOpsManager.MODE_IGNORED);
        logIn(EMAIL, PASSWORD);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());

        ShadowSettings.setCanDrawOverlays(true);
        logIn(EMAIL, PASSWORD);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        usageAccess(AppOpsManager.MODE_ALLOWED);
        logIn(EMAIL, PASSWORD);
        assertEquals(PermissionAdminActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ShadowLooper.idleMainLooper();
        assertTrue(portal.devices().isEmpty());
    }

    @Test
    public void linksOpenTheirUrls() {
        int[] links = {R.id.al_tv_new, R.id.al_tv_forgot_pass, R.id.al_tv_terms};
        String[] urls = {"https://accounts.example/registration", "https://accounts.example/resetpass",
                "https://www.vendor.example/repository/terms/Android"};
        for (int i = 0; i < links.length; i++) {
            activity.findViewById(links[i]).performClick();
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(urls[i], view.getDataString());
        }
    }
}
