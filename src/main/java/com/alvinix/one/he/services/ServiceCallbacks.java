package com.alvinix.one.he.services;

import com.alvinix.one.he.statistics.beans.Location;

/**
 * Implemented by the activity bound to LocationPluginService, which hands it every new location.
 */
public interface ServiceCallbacks {
    void setMapLocation(Location location);
}
