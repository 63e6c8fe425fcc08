/*
 * Records a memory snapshot as total and available amounts plus a timestamp string. It is
 * serialised to org.json through JSONUtil under total, available and timestamp, and to Gson
 * through matching SerializedName keys. equals and hashCode cover all three fields, so two
 * snapshots with the same amounts but different timestamps are unequal. isValid accepts every
 * instance.
 */
package com.alvinix.one.he.statistics.beans;

import com.alvinix.one.he.App;
import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.utils.JSONUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import java.util.Objects;

public class RAMStatus extends AbstractBeanModel {

    @Expose private static final transient String TAG = RAMStatus.class.getSimpleName();

    @Expose private final transient String KEY_TOTAL = "total";
    @Expose private final transient String KEY_AVAILABLE = "available";
    @Expose private final transient String KEY_TIMESTAMP = "timestamp";

    @SerializedName("total") private long total;
    @SerializedName("available") private long available;
    @SerializedName("timestamp") private String timestamp;

    /**
     * An empty rather than null timestamp lets equals compare a default instance without throwing.
     */
    public RAMStatus() {
        this.total = 0;
        this.available = 0;
        this.timestamp = "";
    }

    public RAMStatus(long total, long available, String timestamp) {
        this.total = total;
        this.available = available;
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object another) {
        // A null argument, an argument of another type, or a null timestamp on this object throws
        // inside the try; the exception is logged and false is returned.
        boolean isEqual = false;

        try {
            RAMStatus objectRAM = (RAMStatus) another;

            isEqual = (this.total == objectRAM.getTotal()
                    && this.available == objectRAM.getAvailable()
                    && this.timestamp.equals(objectRAM.getTimestamp()));

        } catch (Exception ex) {
            Logger.appendLog(App.getAppContext(), TAG, "equals: " + ex);
        }

        return isEqual;
    }

    public long getAvailable() {
        return available;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public long getTotal() {
        return total;
    }

    @Override
    public int hashCode() {
        return Objects.hash(total, available, timestamp);
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void read(JSONObject source) {
        // Assigns the fields directly instead of through the setters; whatever JSONUtil returns
        // for a missing key becomes the field value.
        this.total = JSONUtil.readLongFromJson(source, KEY_TOTAL);
        this.available = JSONUtil.readLongFromJson(source, KEY_AVAILABLE);
        this.timestamp = JSONUtil.readStringFromJson(source, KEY_TIMESTAMP);
    }

    public void setAvailable(long available) {
        this.available = available;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    /**
     * Prints one tab-indented line per field, each preceded by a newline.
     */
    public String toString() {
        return String.format("" +
                "\n\tTotal: %s" +
                "\n\tAvailable: %s" +
                "\n\tTimestamp: %s",
                total,
                available,
                timestamp);
    }

    @Override
    public void write(JSONObject target) {
        JSONUtil.writeIfNotEmpty(target, KEY_TOTAL, total);
        JSONUtil.writeIfNotEmpty(target, KEY_AVAILABLE, available);
        JSONUtil.writeIfNotEmpty(target, KEY_TIMESTAMP, timestamp);
    }
}
