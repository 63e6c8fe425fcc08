package com.alvinix.one.he.services;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.location.LocationManager;

import com.alvinix.one.he.RuleTest;
import com.alvinix.one.he.statistics.beans.Location;
import com.alvinix.one.he.statistics.factories.LocationFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A fix from the location manager goes to the bound activity, LocationFactory and the portal. */
public class LocationTest extends RuleTest {

    /** A created LocationPluginService that binding reaches, LocationFactory's connector bound to it. */
    public static LocationPluginService boundLocationService() throws Exception {
        LocationPluginService service = Robolectric.buildService(LocationPluginService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(service, LocationPluginService.class),
                new ComponentName(service, LocationPluginService.class), service.onBind(null));
        LocationFactory.getInstance(service).construct();
        ShadowLooper.idleMainLooper();
        return service;
    }

    @Test
    public void fixIsShownPostedAndServedToLocationFactory() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        String apiKey = device();
        LocationPluginService service = boundLocationService();
        Location[] shown = new Location[1];
        service.setCallbacks(location -> shown[0] = location);

        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.2);
        fix.setLongitude(16.37);
        fix.setAccuracy(12);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        ShadowLooper.idleMainLooper();

        assertEquals("48.2 16.37 12.0 " + apiKey, shown[0].getLat() + " " + shown[0].getLng() + " " + shown[0].getAcc() + " " + shown[0].getApiKey());
        assertEquals(shown[0], LocationFactory.getInstance(app).construct());
        await(() -> portal.records("locations").stream().anyMatch(l -> apiKey.equals(((Map<?, ?>) l).get("api_key"))));
        Map<?, ?> posted = (Map<?, ?>) portal.records("locations").stream()
                .filter(l -> apiKey.equals(((Map<?, ?>) l).get("api_key"))).findFirst().get();
        assertEquals("48.2 16.37 12.0", posted.get("lat") + " " + posted.get("lng") + " " + posted.get("acc"));
    }
}
