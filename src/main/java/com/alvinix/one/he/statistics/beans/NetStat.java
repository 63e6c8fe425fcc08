/*
 * Holds a network interface's link speed and byte total as two longs. It copies them to and from
 * org.json objects through JSONUtil under the keys link_speed and total_bytes, and maps them for
 * Gson through the SerializedName annotations. equals and hashCode use exactly these two fields,
 * so equal objects hash alike, while isValid looks only at the link speed.
 */
package com.alvinix.one.he.statistics.beans;

import com.alvinix.one.he.App;
import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.utils.JSONUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import java.util.Objects;

public class NetStat extends AbstractBeanModel {

    @Expose private static final transient String TAG = NetStat.class.getSimpleName();

    /**
     * Instance constants marked transient, so Gson skips them by default; the strings match the
     * SerializedName values, so org.json and Gson output use the same keys.
     */
    @Expose private final transient String KEY_LINK_SPEED = "link_speed";
    @Expose private final transient String KEY_TOTAL_BYTES = "total_bytes";

    @SerializedName("link_speed") private long link_speed;
    @SerializedName("total_bytes") private long total_bytes;

    public NetStat() {
        this.link_speed = 0;
        this.total_bytes = 0;
    }

    public NetStat(long link_speed, long total_bytes) {
        this.link_speed = link_speed;
        this.total_bytes = total_bytes;
    }

    @Override
    public boolean equals(Object another) {
        // A failure while comparing is logged and leaves the result false: a null argument throws
        // on the getter call, and an argument of another type throws on the cast.
        boolean isEqual = false;

        try {
            NetStat objectNetStat = (NetStat) another;

            isEqual = (this.link_speed == objectNetStat.getLink_speed()
                    && this.total_bytes == objectNetStat.getTotal_bytes());

        } catch (Exception ex) {
            Logger.appendLog(App.getAppContext(), TAG, "equals: " + ex);
        }

        return isEqual;
    }

    public long getLink_speed() {
        return link_speed;
    }

    public long getTotal_bytes() {
        return total_bytes;
    }

    @Override
    public int hashCode() {
        return Objects.hash(link_speed, total_bytes);
    }

    @Override
    public boolean isValid() {
        // Only the link speed decides; for example new NetStat(0, 500) is invalid and new
        // NetStat(100, 0) is valid.
        return (this.link_speed != 0);
    }

    @Override
    public void read(JSONObject source) {
        setLink_speed(JSONUtil.readLongFromJson(source, KEY_LINK_SPEED));
        setTotal_bytes(JSONUtil.readLongFromJson(source, KEY_TOTAL_BYTES));
    }

    public void setLink_speed(long link_speed) {
        this.link_speed = link_speed;
    }

    public void setTotal_bytes(long total_bytes) {
        this.total_bytes = total_bytes;
    }

    public String toString() {
        return String.format("" +
                "\n\tLink speed: %s" +
                "\n\tTotal bytes: %s",
                String.valueOf(link_speed),
                String.valueOf(total_bytes));
    }

    @Override
    public void write(JSONObject target) {
        JSONUtil.writeIfNotEmpty(target, KEY_LINK_SPEED, link_speed);
        JSONUtil.writeIfNotEmpty(target, KEY_TOTAL_BYTES, total_bytes);
    }
}
