/*
 * Main screen that shows the device model and a map marked at the device's last known location.
 * onCreate sets up the manage button, requests the map and starts the schedulers and the config
 * polling service. onStart binds to LocationPluginService. Once connected, the activity registers
 * itself as the service's callbacks, and new locations reach updateMarker through setMapLocation.
 * onStop unregisters and unbinds. In onMapReady and onResume, any location mode below high
 * accuracy raises a prompt to open location settings.
 */
package com.alvinix.one.he.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alvinix.one.he.BuildConfig;
import com.alvinix.one.he.R;
import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.analytics.GAnalyticsHelper;
import com.alvinix.one.he.scheduler.AppUpdateScheduler;
import com.alvinix.one.he.scheduler.ConfPollingScheduler;
import com.alvinix.one.he.scheduler.LogsScheduler;
import com.alvinix.one.he.scheduler.PingScheduler;
import com.alvinix.one.he.services.AntivirusServiceConnector;
import com.alvinix.one.he.services.ConfPollingService;
import com.alvinix.one.he.services.LocationPluginService;
import com.alvinix.one.he.services.ServiceCallbacks;
import com.alvinix.one.he.statistics.beans.Location;
import com.alvinix.one.he.statistics.factories.LocationFactory;
import com.alvinix.one.he.statistics.factories.SystemInfoFactory;
import com.alvinix.one.he.utils.Utils;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

public class MapActivity extends AppCompatActivity implements ServiceCallbacks, OnMapReadyCallback {

    private static final String TAG = "MapActivity";
    /**
     * True only from onServiceConnected until onServiceDisconnected or onStop. onStop uses it to
     * decide whether to unregister; it unbinds either way.
     */
    private boolean bound = false;
    private AntivirusServiceConnector instance;
    /**
     * Null until onMapReady runs; updateMarker does nothing while it is null, so locations that
     * arrive earlier are not drawn.
     */
    private GoogleMap mMap;
    private TextView mTvName;
    private LocationPluginService locationPluginService;
    /**
     * Kept so checkLocationSettings can avoid stacking a second prompt on one already showing.
     */
    private android.support.v7.app.AlertDialog locationDialog;


    /**
     * Defines callbacks for service binding, passed to bindService()
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // We've bound to LocationPluginService, cast the IBinder and get the LocationPluginService instance
            LocationPluginService.LocationPluginBinder binder = (LocationPluginService.LocationPluginBinder) service;
            locationPluginService = binder.getService();
            bound = true;

            // Registers before drawing, so later updates also reach setMapLocation; the current
            // location is drawn only if the map is already ready.
            locationPluginService.setCallbacks(MapActivity.this); // register
            locationPluginService.servConnect();

            if (locationPluginService.getLocation() != null) {
                updateMarker(locationPluginService.getLocation());
            }
            Logger.appendLog(MapActivity.this, TAG,"bind service");

        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Callbacks are not cleared here; onStop then takes its unbound branch and only
            // unbinds.
            bound = false;
            Logger.appendLog(MapActivity.this, TAG,"unbind service");
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        mTvName = (TextView) findViewById(R.id.am_tv_name);
        View manageBtn = findViewById(R.id.am_btn_manage);
        manageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.openUrl(BuildConfig.URL_MANAGE_DEVICE, MapActivity.this);
                try {
                    // The URL is opened first, and any analytics failure is swallowed so the click
                    // still works.
                    GAnalyticsHelper.logEventEmitted("ManageDevice",
                            "Button",
                            "Clicked");
                } catch (Exception ex) {
                }

            }
        });

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady is called later on the main thread, once the map is available.
        mapFragment.getMapAsync(this);

        // Start the schedulers
        LogsScheduler.getInstance().schedule();
        ConfPollingScheduler.getInstance().schedule();
        AppUpdateScheduler.getInstance().schedule();
        PingScheduler.getInstance().schedule();
        startService(new Intent(this, ConfPollingService.class));
        Logger.appendLog(MapActivity.this, TAG,"onCreate MapActivity!");
    }

    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * If the location mode is not high accuracy, the user is asked to change it; otherwise
     * a marker is added at the last known location and map taps move the camera.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        Logger.appendLog(MapActivity.this, TAG,"OnMapReady");
        mMap = googleMap;

        // When the prompt branch is taken, neither a marker nor the tap listener is set up here.
        // Later markers come only from updateMarker.
        if (getLocationMode(getApplicationContext()) != Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
            // location mode is not high accuracy: ask the user to change it
            checkLocationSettings();
            Logger.appendLog(MapActivity.this, TAG,"verify if location is active from onMapReady");
        } else {

            Location location = null;

            try {
                // If construct throws, location stays null, so the map is cleared and left without
                // a marker, but the tap listener is still installed.
                location = LocationFactory.getInstance(this).construct();
                Logger.appendLog(MapActivity.this, TAG,"location");
            } catch (Exception e) {

            }

            // Add a marker at the last known location and move the camera
            if (mMap != null) {
                mMap.clear();

                if (location != null) {
                    LatLng myPos = new LatLng(location.getLat(), location.getLng());
                    com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions();
                    markerOptions.position(myPos);
                    markerOptions.title(getString(R.string.am_mark_your_loc_last));
                    mMap.addMarker(markerOptions).showInfoWindow();
                    mMap.moveCamera(CameraUpdateFactory.newLatLng(myPos));
                    Logger.appendLog(MapActivity.this, TAG,"add marker");
                }


                GoogleMap.OnMapClickListener mapClickListener = new GoogleMap.OnMapClickListener() {

                    /**
                     * Called when the user taps on the map.
                     *
                     * @param latLng The location on the map that was tapped.
                     */
                    @Override
                    public void onMapClick(LatLng latLng) {
                        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                        Logger.appendLog(MapActivity.this, TAG,"onMapClick: lat: " + latLng.latitude + " long: " + latLng.longitude);

                    }


                };
                mMap.setOnMapClickListener(mapClickListener);
            }
        }
    }

    /**
     * Called from both onMapReady and onResume, so the prompt can appear more than once, on every
     * resume while the mode stays below high accuracy; it is not shown again while it is showing.
     */
    private void checkLocationSettings() {
        // Returns early only while the earlier dialog is on screen; a dismissed dialog lets a new
        // one be built.
        if (locationDialog != null && locationDialog.isShowing()) {
            return;
        }
        android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(MapActivity.this, R.style.AlertDialogTheme);
        dialogBuilder.setMessage("Your location mode is not High Accuracy or disabled, do you want to set it?");
        // Not cancelable, so the user must choose Yes or No to close it.
        dialogBuilder.setCancelable(false);
        DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(android.provider.Settings
                        .ACTION_LOCATION_SOURCE_SETTINGS));
                Intent intent = new Intent();
                // After opening the location settings screen, it also sends a broadcast aimed at
                // the system Settings widget provider component.
                intent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
                intent.addCategory("android.intent.category.ALTERNATIVE");
                intent.setData(Uri.parse("3"));
                sendBroadcast(intent);
                dialog.dismiss();
            }
        };
        dialogBuilder.setPositiveButton("Yes", positiveButtonListener);

        DialogInterface.OnClickListener negativeButtonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        dialogBuilder.setNegativeButton("No", negativeButtonListener);

        locationDialog = dialogBuilder.create();
        locationDialog.show();
    }

    /**
     * From KitKat on, it reads the LOCATION_MODE setting directly and keeps OFF if the setting is
     * missing. On older versions it derives the mode from the allowed-providers list by substring.
     * For example, "gps,network" gives HIGH_ACCURACY, "gps" gives SENSORS_ONLY and "network" gives
     * BATTERY_SAVING. A null or empty list leaves OFF.
     */
    public static int getLocationMode(Context context) {
        int locationMode = Settings.Secure.LOCATION_MODE_OFF;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

        } else {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            if (!TextUtils.isEmpty(locationProviders)) {
                boolean isGpsEnabled = locationProviders.contains(LocationManager.GPS_PROVIDER);
                boolean isNetworkLocationEnabled = locationProviders.contains(LocationManager.NETWORK_PROVIDER);
                if (isGpsEnabled && isNetworkLocationEnabled)
                    locationMode = Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
                else if (isGpsEnabled)
                    locationMode = Settings.Secure.LOCATION_MODE_SENSORS_ONLY;
                else if (isNetworkLocationEnabled)
                    locationMode = Settings.Secure.LOCATION_MODE_BATTERY_SAVING;
            }
        }
        return locationMode;
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the device name on each resume, not only at creation.
        updateDeviceInfo();

        try {
            GAnalyticsHelper.logScreenViewed(getClass().getName());
            Logger.appendLog(MapActivity.this, TAG,"try from onResume");
        } catch (Exception ex) {
        }

        // Checked on every resume, so returning from the settings screen with the mode still below
        // high accuracy shows the prompt again.
        if (getLocationMode(getApplicationContext()) != Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
            // location mode is not high accuracy: ask the user to change it
            checkLocationSettings();
        }

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Bind to LocationPluginService

        Intent intent = new Intent(this, LocationPluginService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running; the connection
        // arrives later in onServiceConnected.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        Logger.appendLog(MapActivity.this.getApplicationContext(), TAG, "on start");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Callbacks are cleared only when connected, since locationPluginService is assigned on
        // connection.
        if (bound) {
            locationPluginService.setCallbacks(null); // unregister

            unbindService(serviceConnection);
            bound = false;
            Logger.appendLog(MapActivity.this, TAG,"on stop");

        } else {
            // Not connected yet, or disconnected: the binding made in onStart is still held.
            unbindService(serviceConnection);
        }
    }


    private void updateDeviceInfo() {
        String name = "";
        try {
            // If construct or getDevice_model throws, name stays "" and the label is still
            // formatted with it.
            name = new SystemInfoFactory(this).construct().getDevice_model();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        mTvName.setText(getResources().getString(R.string.device_name, name));
        Logger.appendLog(MapActivity.this, TAG,"updateDeviceInfo");
    }

    private void reconnectCMS() {
        // Binds only when the connector reports it is not bound, so repeated calls do not bind
        // twice.
        if (!AntivirusServiceConnector.getInstance(this).isBound()) {
            AntivirusServiceConnector.getInstance(this).bind();
            Logger.appendLog(MapActivity.this, TAG,"reconnectCMS");
        }
    }

    private void updateMarker(Location location) {
        // Does nothing without both a location and a ready map; otherwise it clears any previous
        // marker so only one is shown.
        if (location != null && mMap != null) {
            LatLng myPos = new LatLng(location.getLat(), location.getLng());
            mMap.clear();
            com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions();
            markerOptions.position(myPos);
            markerOptions.title(getString(R.string.am_mark_your_loc_last));
            mMap.addMarker(markerOptions).showInfoWindow();
            mMap.moveCamera(CameraUpdateFactory.newLatLng(myPos));
            Logger.appendLog(MapActivity.this, TAG, "updateMarker");
        }
    }



    @Override
    public void setMapLocation(Location location) {
        updateMarker(location);
        Logger.appendLog(MapActivity.this, TAG,"update marker");
    }
}
