/*
 * Converts stored locations and safe-zone rules into map coordinates, tests whether a device point
 * lies outside a circular zone, and derives a rule's new status from its previous status and that
 * test. The converters return null for null input, but isOutOfZone throws on a null point, so
 * converter results need a null check before the distance test.
 */
package com.alvinix.one.he.utils;

import com.alvinix.one.he.conf.model.SafeZoneRule;
import com.alvinix.one.he.statistics.beans.Location;
import com.google.android.gms.maps.model.LatLng;

public class SafeZoneUtil {

    private SafeZoneUtil() {
    }

    public static LatLng convertLocationToLatLng(Location location) {
        return location == null ? null : new LatLng(location.getLat(), location.getLng());
    }

    public static LatLng convertSafeZoneRuleToLatLng(SafeZoneRule rule) {
        return rule == null ? null : new LatLng(rule.getLatitude(), rule.getLongitude());
    }

    /**
     * A null rule yields UNKNOWN. A device that was inside stays STILL_IN or, on leaving, becomes
     * EXITED. A device that was outside stays STILL_OUT or, on coming back, becomes ENTERED.
     */
    public static int getSafeZoneStatus(SafeZoneRule safeZoneRule, boolean isOutOfZone) {
        if (safeZoneRule == null) {
            return SafeZoneRule.UNKNOWN;
        }

        // Maps the rule's previous status and the current position to the new zone status
        switch (safeZoneRule.getStatus()) {
            case SafeZoneRule.ENTERED:
            case SafeZoneRule.STILL_IN:
                return isOutOfZone ? SafeZoneRule.EXITED : SafeZoneRule.STILL_IN;
            case SafeZoneRule.EXITED:
            case SafeZoneRule.STILL_OUT:
                return isOutOfZone ? SafeZoneRule.STILL_OUT : SafeZoneRule.ENTERED;
            // Any other previous status is treated as if the device had been inside, so a first
            // outside reading reports EXITED rather than STILL_OUT.
            default:
                return isOutOfZone ? SafeZoneRule.EXITED : SafeZoneRule.STILL_IN;
        }
    }

    /**
     * distanceBetween writes the distance in meters into the array's first element, so radius is
     * in meters, and a distance exactly equal to radius counts as outside. Example: with radius
     * 100, a distance of 100.0 gives true and 99.9 gives false.
     */
    public static boolean isOutOfZone(LatLng safeZoneCenterLatLng, LatLng deviceLatLng, long radius) {
        if (safeZoneCenterLatLng == null || deviceLatLng == null) {
            throw new NullPointerException();
        }

        float[] distanceBetweenTwoPoints = new float[1];
        android.location.Location.distanceBetween(safeZoneCenterLatLng.latitude, safeZoneCenterLatLng.longitude,
            deviceLatLng.latitude, deviceLatLng.longitude, distanceBetweenTwoPoints);
        return distanceBetweenTwoPoints[0] >= radius;
    }
}
