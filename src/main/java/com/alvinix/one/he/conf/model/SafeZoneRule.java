/*
 * Describes one circular safe zone, with a centre given by latitude and longitude plus a radius,
 * read from JSON and kept in the safe_zone_rule table. Next to this server data it keeps a status
 * column, starting at UNKNOWN, that records the device's position relative to the zone using the
 * five status constants. Conf carries at most one of these per response.
 */
package com.alvinix.one.he.conf.model;

import com.alvinix.one.he.sql.dao.rule.safezone.CoheSafezoneRuleDaoImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Model object that containing safe zone rule data, provided by Cohe server rule
 */
@DatabaseTable (daoClass = CoheSafezoneRuleDaoImpl.class, tableName = "safe_zone_rule")
public class SafeZoneRule extends AbstractModel {

    @SerializedName("id")
    @DatabaseField (id = true)
    private String id;
    // A whole number held as a long; Gson rejects a fractional JSON value for this field.
    @SerializedName("radius")
    @DatabaseField
    private long radius;
    @SerializedName("latitude")
    @DatabaseField
    private double latitude;
    @SerializedName("longitude")
    @DatabaseField
    private double longitude;
    // Has no SerializedName; each new object starts at UNKNOWN, and the value is kept as a
    // database column holding one of the five status constants.
    @DatabaseField
    private int status = UNKNOWN;

    @Expose
    public static final transient String COLUMN_ID = "id";
    @Expose
    public static final transient String COLUMN_RADIUS = "radius";
    @Expose
    public static final transient String COLUMN_LATITUDE = "latitude";
    @Expose
    public static final transient String COLUMN_LONGITUDE = "longitude";
    @Expose
    public static final transient String COLUMN_STATUS = "status";

    // The values allowed for status; UNKNOWN being 0 also matches the int default.
    @Expose
    public static final int UNKNOWN = 0;
    @Expose
    public static final int ENTERED = 1;
    @Expose
    public static final int STILL_IN = 2;
    @Expose
    public static final int EXITED = 3;
    @Expose
    public static final int STILL_OUT = 4;

    public String getId () {
        return id;
    }

    public double getLatitude () {
        return latitude;
    }

    public double getLongitude () {
        return longitude;
    }

    public long getRadius () {
        return radius;
    }

    public int getStatus() {
        return status;
    }

    public void setId (String id) {
        this.id = id;
    }

    public void setLatitude (double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude (double longitude) {
        this.longitude = longitude;
    }

    public void setRadius (long radius) {
        this.radius = radius;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString () {
        return "SafeZoneRule{" +
               "id='" + id + '\'' +
               ", radius=" + radius +
               ", latitude=" + latitude +
               ", longitude=" + longitude +
               ", status=" + status +
               '}';
    }
}
