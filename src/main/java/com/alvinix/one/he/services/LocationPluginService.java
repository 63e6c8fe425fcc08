package com.alvinix.one.he.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;

import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.retro.builder.RetroPortalClient;
import com.alvinix.one.he.rule.SafeZoneRuleExecutor;
import com.alvinix.one.he.statistics.beans.Location;
import com.alvinix.one.he.utils.ApiKeyUtil;

/**
 * Listens to the GPS and network providers and keeps the last fix. Each new fix goes to the bound
 * activity, to the portal, and through the safe zone rules.
 */
public class LocationPluginService extends Service implements LocationListener {

    private static final String TAG = "LocationPluginService";
    /**
     * Minimum time (ms) and distance (m) between two updates from one provider.
     */
    private static final long MIN_TIME = 60000;
    private static final float MIN_DISTANCE = 10;

    private final IBinder binder = new LocationPluginBinder();
    private ServiceCallbacks callbacks;
    private LocationManager locationManager;
    private Location location;

    /**
     * Returned from onBind; the service runs in the caller's process, so the caller gets the
     * service itself.
     */
    public class LocationPluginBinder extends Binder {
        public LocationPluginService getService() {
            return LocationPluginService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.appendLog(getApplicationContext(), TAG, "onCreate");
        servConnect();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    /**
     * Registers for updates from each provider the granted permissions allow. Called again on
     * every bind, so permissions granted after the service started are picked up; a provider
     * already registered is replaced, not added twice.
     */
    public void servConnect() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean fine = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;

        if (fine && locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME, MIN_DISTANCE, this);
            Logger.appendLog(getApplicationContext(), TAG, "servConnect: gps");
        }
        if ((fine || coarse) && locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME, MIN_DISTANCE, this);
            Logger.appendLog(getApplicationContext(), TAG, "servConnect: network");
        }
    }

    public void setCallbacks(ServiceCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Null until the first fix arrives.
     */
    public Location getLocation() {
        return location;
    }

    @Override
    public void onLocationChanged(android.location.Location fix) {
        Location newLocation = new Location(fix.getLatitude(), fix.getLongitude(), fix.getAccuracy());
        newLocation.setApiKey(ApiKeyUtil.getApiKey(getApplicationContext()));
        location = newLocation;
        Logger.appendLog(getApplicationContext(), TAG, "onLocationChanged: " + location);

        if (callbacks != null) {
            callbacks.setMapLocation(location);
        }
        RetroPortalClient.getInstance().postLocation(location, null);
        new SafeZoneRuleExecutor().execute();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
