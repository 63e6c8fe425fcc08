/*
 * Holds a battery or storage threshold rule received as JSON and kept in the hardware_rule table
 * through ORMLite. The gradation string carries the threshold after the LESS_THAN_ prefix, and
 * getGradationAsNumber turns it into an int. The action chooses the notification type through
 * getNotificationType. The three notified flags are local state kept only in the database row, and
 * equals and hashCode rest on id alone.
 */
package com.alvinix.one.he.conf.model;

import com.alvinix.one.he.sql.dao.rule.hardware.CoheHardwareRuleDaoImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Objects;

/**
 * Model object, that containing hardware rule, based on gradations, that configured in Cohe server
 */
@DatabaseTable (daoClass = CoheHardwareRuleDaoImpl.class, tableName = "hardware_rule")
public class HardwareRule extends AbstractModel {

    // Local flags with no SerializedName; each new rule starts with them false, and they are
    // stored as columns so their values stay with the rule's row.
    @DatabaseField
    private boolean notifiedBattery = false;

    @DatabaseField
    private boolean notifiedInternal = false;

    @DatabaseField
    private boolean notifiedExternal = false;

    @SerializedName("id")
    @DatabaseField (id = true)
    private String id;
    @SerializedName("type")
    @DatabaseField
    private String type;
    @SerializedName("action")
    @DatabaseField
    private String action;
    @SerializedName("gradation")
    @DatabaseField
    private String gradation;

    // These column names repeat the field names because ORMLite names each column after its field
    // by default, so renaming a field means changing its constant too.
    @Expose
    public static final transient String COLUMN_ID = "id";
    @Expose
    public static final transient String COLUMN_TYPE = "type";
    @Expose
    public static final transient String COLUMN_ACTION = "action";
    @Expose
    public static final transient String COLUMN_GRADATION = "gradation";

    @Expose
    public static final transient String COLUMN_NOTIFIED_BATTERY = "notifiedBattery";
    @Expose
    public static final transient String COLUMN_NOTIFIED_INTERNAL = "notifiedInternal";
    @Expose
    public static final transient String COLUMN_NOTIFIED_EXTERNAL = "notifiedExternal";

    @Expose
    public static final transient String TYPE_BATTERY = "BATTERY_RULE";
    @Expose
    public static final transient String TYPE_STORAGE = "STORAGE_RULE";

    @Expose
    public static final transient String ACTION_ALERT = "ALERT";
    @Expose
    public static final transient String ACTION_EMAIL = "EMAIL";

    // getGradationAsNumber removes this prefix from gradation, so whatever follows it must be a
    // plain integer.
    @Expose
    public static final transient String GRADATION_PREFIX = "LESS_THAN_";

    // Equality is by id only, matching hashCode, so two rules with the same id but different
    // actions or flags count as equal in sets and maps.
    @Override
    public boolean equals(Object object) {
        HardwareRule rule = (HardwareRule) object;
        return this.id.equals(rule.getId());
    }

    public String getAction() {
        return action;
    }

    public String getGradation() {
        return gradation;
    }

    // Removes every occurrence of the prefix and parses what is left, so LESS_THAN_15 gives 15. A
    // remainder that is not an integer throws NumberFormatException.
    public int getGradationAsNumber () {
        return Integer.parseInt(gradation.replace(GRADATION_PREFIX, ""));
    }

    public String getId() {
        return id;
    }

    // ALERT maps to NOTIFICATION_TYPE_ALERT; every other action, EMAIL included, maps to
    // NOTIFICATION_TYPE_MAIL. It calls equals on action, so action must be set first.
    public byte getNotificationType() {
        return action.equals(ACTION_ALERT) ? PortalNotification.NOTIFICATION_TYPE_ALERT : PortalNotification.NOTIFICATION_TYPE_MAIL;
    }

    public String getType() {
        return type;
    }

    // Objects.hashCode yields 0 for a null id, so hashing never throws even when id is unset.
    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    public boolean isNotifiedBattery() {
        return notifiedBattery;
    }

    public boolean isNotifiedExternal() {
        return notifiedExternal;
    }

    public boolean isNotifiedInternal() {
        return notifiedInternal;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setGradation(String gradation) {
        this.gradation = gradation;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNotifiedBattery(boolean notifiedBattery) {
        this.notifiedBattery = notifiedBattery;
    }

    public void setNotifiedExternal(boolean notifiedExternal) {
        this.notifiedExternal = notifiedExternal;
    }

    public void setNotifiedInternal(boolean notifiedInternal) {
        this.notifiedInternal = notifiedInternal;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "HardwareRule{" +
            "id='" + id + '\'' +
            ", type='" + type + '\'' +
            ", action='" + action + '\'' +
            ", gradation='" + gradation + '\'' +
            ", notifiedBattery=" + notifiedBattery +
            ", notifiedInternal=" + notifiedInternal +
            ", notifiedExternal=" + notifiedExternal +
            '}';
    }
}
