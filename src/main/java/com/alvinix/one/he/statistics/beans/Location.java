/*
 * Holds one latitude/longitude fix with an accuracy and an api_key string, read from and written
 * to a JSONObject under the keys lat, lng, acc and api_key. Identity rests on the coordinates
 * alone: equals and hashCode ignore accuracy and the key, and isValid needs both coordinates
 * nonzero.
 */
package com.alvinix.one.he.statistics.beans;

import com.alvinix.one.he.App;
import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.utils.JSONUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import java.util.Objects;

/**
 * Location data.
 */
public class Location extends AbstractBeanModel {

    private static final String TAG = "Location";

    @Expose
    private final transient String KEY_LATITUDE = "lat";
    @Expose
    private final transient String KEY_LONGITUDE = "lng";
    @Expose
    private final transient String KEY_ACCURACY = "acc";
    @Expose
    private final transient String KEY_API_KEY = "api_key";

    /**
     * Only this constructor sets apiKey to an empty string; the three-argument one leaves it null.
     */
    public Location() {
        this.apiKey = "";
    }

    /**
     * Constructor.
     *
     * @param lat      Latitude
     * @param lng      Longitude
     * @param acc      Accuracy
     */
    public Location(double lat, double lng, double acc) {
        this.lat = lat;
        this.lng = lng;
        this.acc = acc;
    }

    /**
     * Declared after the constructors, but field initializers still run before any constructor
     * body, so the constructors' assignments win.
     */
    @SerializedName(KEY_LATITUDE)
    private double lat = 0;
    @SerializedName(KEY_LONGITUDE)
    private double lng = 0;
    @SerializedName(KEY_ACCURACY)
    private double acc = 0;

    @Override
    public boolean equals(Object o) {
        try {
            Location location = (Location) o;
            // Uses ==, so fixes at lat 1.0, lng 2.0 with accuracies 5 and 50 are equal, and a NaN
            // coordinate never equals anything.
            if ((this.lat == location.getLat()) && (this.lng == location.getLng())) {
                return true;
            }
        } catch (Exception e) {
            Logger.appendLog(App.getAppContext(), TAG, "equals: " + e);
        }
        return false;
    }

    @SerializedName(KEY_API_KEY)
    private String apiKey;

    public double getAcc() {
        return acc;
    }

    public String getApiKey() {
        return apiKey;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    @Override
    public int hashCode() {
        // + 0.0 turns -0.0 into 0.0, which == counts as equal.
        return Objects.hash(lat + 0.0, lng + 0.0);
    }

    @Override
    public boolean isValid() {
        // A fix at lat 51.5, lng 0.0 returns false, as does any point on the equator or prime
        // meridian and any object made by the empty constructor.
        return this.lat != 0 && this.lng != 0;
    }

    @Override
    public void read(JSONObject reader) {
        this.lat = JSONUtil.readDoubleFromJson(reader, KEY_LATITUDE);
        this.lng = JSONUtil.readDoubleFromJson(reader, KEY_LONGITUDE);
        this.acc = JSONUtil.readDoubleFromJson(reader, KEY_ACCURACY);
        this.apiKey = JSONUtil.readStringFromJson(reader, KEY_API_KEY);
    }

    /**
     * The setters take boxed Double; passing null throws NullPointerException when it is unboxed
     * into the double field.
     */
    public void setAcc(Double acc) {
        this.acc = acc;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    @Override
    public String toString() {
        // Prints longitude before latitude, the reverse of the field order.
        return String.format("\n\tLongitude: %s\tLatitude: %s\tAccuracy: %s", lng, lat, acc);
    }

    @Override
    public void write(JSONObject writer) {
        JSONUtil.writeIfNotEmpty(writer, KEY_LATITUDE, this.lat);
        JSONUtil.writeIfNotEmpty(writer, KEY_LONGITUDE, this.lng);
        JSONUtil.writeIfNotEmpty(writer, KEY_ACCURACY, this.acc);
        JSONUtil.writeIfNotEmpty(writer, KEY_API_KEY, this.apiKey);
    }
}
