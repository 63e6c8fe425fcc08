package com.alvinix.one.he.activity;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.alvinix.one.he.BuildConfig;
import com.alvinix.one.he.HostRecords;
import com.alvinix.one.he.PortalTest;
import com.alvinix.one.he.R;
import com.alvinix.one.he.services.LocationPluginService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map screen. */
public class MapActivityTest extends PortalTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the map with LocationPluginService (holding fix, if any) bound as the host would bind it. */
    private MapActivity open(int locationMode, Location fix) {
        LocationPluginService locations = Robolectric.buildService(LocationPluginService.class).create().get();
        if (fix != null) {
            locations.onLocationChanged(fix);
        }
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, LocationPluginService.class), locations.onBind(null));
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, locationMode);
        registerDevice("{}");
        HostRecords.startedServices(); // drops the services started so far
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return map;
    }

    @Test
    public void mapShowsDeviceAndLastLocationAndStartsPolling() {
        Location fix = new Location("gps");
        fix.setLatitude(45.5);
        fix.setLongitude(9.25);
        MapActivity map = open(Settings.Secure.LOCATION_MODE_HIGH_ACCURACY, fix);

        assertEquals(map.getString(R.string.device_name, Build.MODEL),
                ((TextView) map.findViewById(R.id.am_tv_name)).getText().toString());
        String shown = ((TextView) map.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getText().toString();
        assertTrue(shown, shown.contains("[" + map.getString(R.string.am_mark_your_loc_last) + "] lat/lng: (45.5,9.25)"));
        assertEquals(Arrays.asList("ConfPollingAlarmReceiver+15", "LogsAlarmReceiver+15", "PingAlarmReceiver+10"),
                HostRecords.alarms());
        assertTrue(HostRecords.startedServices().contains("ConfPollingService"));
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        map.findViewById(R.id.am_btn_manage).performClick();
        Intent manage = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, manage.getAction());
        assertEquals(BuildConfig.URL_MANAGE_DEVICE, manage.getDataString());
    }

    /** Below high accuracy the map asks to change the mode; "Yes" opens the location settings. */
    @Test
    public void lowLocationModeAsksToChangeIt() {
        MapActivity map = open(Settings.Secure.LOCATION_MODE_BATTERY_SAVING, null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(map).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());
    }
}
