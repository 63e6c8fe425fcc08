/*
 * Carries one notification for the portal, serialised by Gson: an api key, a message and message
 * key, a type and a reason. The type is one of the two NOTIFICATION_TYPE constants, such as the
 * value HardwareRule.getNotificationType returns. The reason is one of the REASON constants. Both
 * are bytes and are written to JSON as plain numbers.
 */
package com.alvinix.one.he.conf.model;

import com.google.gson.annotations.SerializedName;

/**
 * Model object, representing notification data, that should be send to portal
 * It includes api key, message, notification type and reason
 */
public class PortalNotification {

    /**
     * The fields carry an m prefix, so SerializedName supplies the JSON keys; without it Gson
     * would write names such as mApiKey.
     */
    @SerializedName("api_key")
    private String mApiKey;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("messageKey")
    private String mMessageKey;
    @SerializedName("type")
    private byte mType;
    @SerializedName("reason")
    private byte mReason;

    /**
     * Sent under the type key; HardwareRule picks ALERT for the ALERT action and MAIL for any
     * other action.
     */
    public static final byte NOTIFICATION_TYPE_MAIL = 1;
    public static final byte NOTIFICATION_TYPE_ALERT = 2;

    /**
     * Reason codes run from 1 to 13, plus one separate value below, and each is sent as the reason
     * byte, so changing a number changes what the portal receives.
     */
    public static final byte REASON_INFORMATION = 1;
    public static final byte REASON_INSTALL_FAILED = 2;
    public static final byte REASON_UNINSTALL_FAILED = 3;
    public static final byte REASON_SIREN_ON = 4;
    public static final byte REASON_SIREN_OFF = 5;
    public static final byte REASON_DEVICE_LOCKED = 6;
    public static final byte REASON_DEVICE_UNLOCKED = 7;
    public static final byte REASON_DEVICE_RESET = 8;
    public static final byte REASON_BATTERY_STATUS_CHANGED = 9;
    public static final byte REASON_RAM_STATUS_CHANGED = 10;
    public static final byte REASON_STORAGE_STATUS_CHANGED = 11;
    public static final byte REASON_SAFE_ZONE_ENTERED = 12;
    public static final byte REASON_SAFE_ZONE_EXITED = 13;
    //we use it for nougat lock screen state
    public static final byte REASON_NOUGAT_LOCK_ALREADY_SET = 71;

    public String getApiKey () {
        return mApiKey;
    }

    public String getMessage () {
        return mMessage;
    }

    public String getMessageKey () {
        return mMessageKey;
    }

    public byte getReason () {
        return mReason;
    }

    public byte getType () {
        return mType;
    }

    public void setApiKey (String apiKey) {
        this.mApiKey = apiKey;
    }

    public void setMessage (String message) {
        this.mMessage = message;
    }

    public void setMessageKey (String messageKey) {
        this.mMessageKey = messageKey;
    }

    public void setReason (byte reason) {
        this.mReason = reason;
    }

    public void setType (byte type) {
        this.mType = type;
    }
}
