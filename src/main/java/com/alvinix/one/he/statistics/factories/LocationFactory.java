package com.alvinix.one.he.statistics.factories;

import android.content.Context;

import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.services.LocationPluginServiceConnector;
import com.alvinix.one.he.statistics.beans.Location;

public class LocationFactory extends AbstractFactory<Location> {

    public static final String TAG = LocationFactory.class.getSimpleName();
    private static LocationFactory instance;

    public LocationFactory(Context context) {
        super(context);
        Logger.appendLog(context,TAG,"Location factory created");
    }

    /**
     * The first caller's context is kept, and contexts passed later are ignored.
     */
    public static LocationFactory getInstance(Context context) {
        if (instance == null) {
            instance = new LocationFactory(context);
            Logger.appendLog(context,TAG, instance.toString());
        }
        return instance;
    }

    @Override
    public Location construct() throws Exception {

        Logger.appendLog(context,TAG, "Get location with LocationPluginServiceConnector");
        return LocationPluginServiceConnector.getInstance(context).getLocation();
    }
}
