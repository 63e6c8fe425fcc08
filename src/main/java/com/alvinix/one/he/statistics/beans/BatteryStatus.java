/*
 * Carries a battery level as a whole number, read through Gson by its level annotation or through
 * read and write with JSONUtil. A level of 0, which is also the default, makes the status invalid.
 */
package com.alvinix.one.he.statistics.beans;

import com.alvinix.one.he.utils.JSONUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class BatteryStatus extends AbstractBeanModel {

    @Expose
    private static final transient String TAG = "BatteryStatus";

    @Expose
    private final transient String KEY_LEVEL = "level";

    @SerializedName(KEY_LEVEL)
    private int level = 0;

    public BatteryStatus(int level) {
        this.level = level;
    }

    public BatteryStatus() {

    }

    public int getLevel() {
        return this.level;
    }

    /**
     * Takes a double but stores it cast to int, which truncates toward zero. For example, 57.9
     * becomes 57 and 0.4 becomes 0, which isValid then rejects.
     */
    public void setLevel(double level) {
        this.level = (int) level;
    }

    @Override
    public boolean equals(Object obj) {
        try {
            BatteryStatus pStatus = (BatteryStatus) obj;

            if (this.level != pStatus.getLevel()) return false;
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    @Override
    public void read(JSONObject jsonObject) {
        this.level = JSONUtil.readIntegerFromJson(jsonObject, KEY_LEVEL);
    }

    @Override
    public void write(JSONObject jsonObject) {
        JSONUtil.writeIfNotEmpty(jsonObject, KEY_LEVEL, this.level);
    }

    @Override
    public boolean isValid() {
        return this.level == 0 ? false : true;
    }

    @Override
    public String toString() {
        return String.format("\nLevel: %s", String.valueOf(level));
    }

    @Override
    public int hashCode() {
        // Uses the level itself as the hash, consistent with equals, which compares only the
        // level.
        return level;
    }
}
