/*
 * Describes one storage volume by total and available amounts and a label. It is serialised to
 * org.json with JSONUtil and to Gson through SerializedName keys. calculatePercentage derives the
 * available share from the two amounts and toString includes it, so printing depends on total
 * being nonzero. equals and hashCode use all three fields.
 */
package com.alvinix.one.he.statistics.beans;

import com.alvinix.one.he.App;
import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.utils.JSONUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import java.util.Objects;

public class StorageStatus extends AbstractBeanModel {

    @Expose private static final transient String TAG = StorageStatus.class.getSimpleName();

    /**
     * Public label values for internal and external volumes; setLabel and the constructor accept
     * any string.
     */
    @Expose public static final transient String INTERNAL_STORAGE_TYPE = "internal";
    @Expose public static final transient String EXTERNAL_STORAGE_TYPE = "external";

    @Expose private final transient String KEY_TOTAL = "total";
    @Expose private final transient String KEY_AVAILABLE = "available";
    @Expose private final transient String KEY_LABEL = "label";

    @SerializedName("total") private long total;
    @SerializedName("available") private long available;
    @SerializedName("label") private String label;

    public StorageStatus() {
        total = 0;
        available = 0;
        label = "";
    }

    public StorageStatus(long total, long available, String label) {
        this.total = total;
        this.available = available;
        this.label = label;
    }

    /**
     * Calculate percent of available storage
     *
     * @return available storage as a percentage of the total
     */
    public long calculatePercentage() {
        // Integer arithmetic truncates: available 250 of total 1000 gives 25000 / 1000 = 25, and
        // 333 of 1000 gives 33. A total of 0 throws ArithmeticException, and available * 100
        // overflows once available exceeds Long.MAX_VALUE / 100.
        return (available * 100) / total;
    }

    @Override
    public boolean equals(Object another) {
        // A null argument, a different type, or a null label on this object makes the comparison
        // throw; the exception is logged and false is returned.
        boolean isEqual = false;

        try {
            StorageStatus objectStorage = (StorageStatus) another;

            isEqual = (this.total == objectStorage.getTotal()
                    && this.available == objectStorage.getAvailable()
                    && this.label.equals(objectStorage.getLabel()));

        } catch (Exception ex) {
            Logger.appendLog(App.getAppContext(), TAG, "equals: " + ex);
        }

        return isEqual;
    }

    public long getAvailable() {
        return available;
    }

    public String getLabel() {
        return label;
    }

    public long getTotal() {
        return total;
    }

    @Override
    public int hashCode() {
        return Objects.hash(total, available, label);
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void read(JSONObject source) {
        // Assigns the fields directly, bypassing the setters.
        total = JSONUtil.readLongFromJson(source, KEY_TOTAL);
        available = JSONUtil.readLongFromJson(source, KEY_AVAILABLE);
        label = JSONUtil.readStringFromJson(source, KEY_LABEL);
    }

    public void setAvailable(long available) {
        this.available = available;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public String toString() {
        // Calls calculatePercentage, so a default instance with total 0 throws here instead of
        // returning text.
        return String.format("\nTotal: %s\tAvailable: %s\tLabel: %s\tPercentage: %s\n",
                total,
                available,
                label,
                String.valueOf(calculatePercentage()));
    }

    @Override
    public void write(JSONObject target) {
        JSONUtil.writeIfNotEmpty(target, KEY_TOTAL, total);
        JSONUtil.writeIfNotEmpty(target, KEY_AVAILABLE, available);
        JSONUtil.writeIfNotEmpty(target, KEY_LABEL, label);
    }
}
