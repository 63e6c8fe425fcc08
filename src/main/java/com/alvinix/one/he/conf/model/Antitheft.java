/*
 * Holds one anti-theft command read from JSON by Gson: an id, a command type, a password, a lock
 * message and an on/off flag. The type string is compared against the three TYPE constants. Conf
 * carries a list of these in its antithefts field.
 */
package com.alvinix.one.he.conf.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Model object, that containing Antitheft action
 */
public class Antitheft extends AbstractModel {

    @SerializedName("id")
    private String id;
    @SerializedName("type")
    private String type;
    @SerializedName("password")
    private String password;
    @SerializedName("lockMessage")
    private String lockMessage;
    /**
     * Mapped from the JSON key on rather than the field name; when the key is absent the value
     * stays false.
     */
    @SerializedName("on")
    private boolean status;

    /**
     * Gson skips static fields whatever their annotations, so these are only constants for code to
     * compare type against.
     */
    @Expose
    public static final transient String TYPE_LOCK = "DEVICE_LOCK";
    @Expose
    public static final transient String TYPE_SIREN = "DEVICE_SIREN";
    @Expose
    public static final transient String TYPE_RESET = "DEVICE_RESET";

    public String getId() {
        return id;
    }

    public String getLockMessage() {
        return lockMessage;
    }

    public String getPassword() {
        return password;
    }

    public boolean getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLockMessage(String lockMessage) {
        this.lockMessage = lockMessage;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "Antitheft{" +
            "id='" + id + '\'' +
            ", type='" + type + '\'' +
            ", password='" + password + '\'' +
            ", lockMessage='" + lockMessage + '\'' +
            ", status=" + status +
            '}';
    }
}
