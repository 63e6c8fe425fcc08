package com.alvinix.one.he.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.statistics.beans.Location;

/**
 * Binds LocationPluginService for callers that are no activity. Binding is asynchronous, so
 * getLocation returns null until onServiceConnected has run.
 */
public class LocationPluginServiceConnector {
    private final static String TAG = "LocationPluginConnec";
    private static LocationPluginServiceConnector instance;
    private ServiceConnection locationServiceConnection;
    private LocationPluginService locationPluginService;
    private Context context;
    private boolean mBound = false;

    public LocationPluginServiceConnector(Context context) {
        // The application context, so the binding outlives the activity that asked first.
        this.context = context.getApplicationContext();
        bind();
    }

    public static LocationPluginServiceConnector getInstance(final Context context) {
        if (instance == null) {
            instance = new LocationPluginServiceConnector(context);
            Logger.appendLog(context, TAG, "getInstance");
        }
        return instance;
    }

    /**
     * Binds once; the binding stays registered, and after a disconnect the system connects it
     * again when the service restarts.
     */
    private void bind() {
        locationServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                locationPluginService = ((LocationPluginService.LocationPluginBinder) service).getService();
                mBound = true;
                Logger.appendLog(context, TAG, "Binding is done - Service connected");
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                locationPluginService = null;
                mBound = false;
                Logger.appendLog(context, TAG, "Binding is done - Service disconnected");
            }
        };
        context.bindService(new Intent(context, LocationPluginService.class), locationServiceConnection, Context.BIND_AUTO_CREATE);
        Logger.appendLog(context, TAG, "Binding service from bind()");
    }

    public Location getLocation() {
        Location location = null;
        if (mBound) {
            location = locationPluginService.getLocation();
        }
        return location;
    }
}
