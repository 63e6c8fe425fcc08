// Stands in for Google Analytics' Tracker: keeps its own parameters and logs each hit (tag GAv4)
// instead of sending it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private static final String TAG = "GAv4";

    /**
     * Sent with every hit; a hit's own parameters win.
     */
    private final Map<String, String> params = new HashMap<>();

    Tracker(String trackingId) {
        params.put("&tid", trackingId);
    }

    public void set(String key, String value) {
        params.put(key, value);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(this.params);
        hit.putAll(params);
        Log.i(TAG, "Hit: " + hit);
    }
}
