/*
 * Holds one device log line as text fields plus a numeric event id and log type, copying them to
 * and from org.json objects with JSONUtil under the key constants. It has no Gson annotations, but
 * its field names already equal the key strings, and Gson skips the static constants. equals and
 * hashCode use all five fields, and isValid accepts every instance.
 */
package com.alvinix.one.he.statistics.beans;

import com.alvinix.one.he.utils.JSONUtil;

import org.json.JSONObject;

import java.util.Objects;

public class DeviceEventLog extends AbstractBeanModel {
    private static final String TAG = "DeviceEventLog";

    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String KEY_LEVEL = "level";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_EVENT_ID = "event_id";
    private static final String KEY_LOG_TYPE = "log_type";


    private String timestamp;
    private String level;
    private String message;
    private int event_id = 0;
    /**
     * Defaults to 1, not 0, for instances that are never read or set.
     */
    private int log_type = 1;


    /**
     * Starts level as an empty string rather than null; timestamp and message stay null until set
     * or read.
     */
    public DeviceEventLog() {
        this.level = "";
    }

    public int getEvent_id() {
        return event_id;
    }

    public void setEvent_id(int event_id) {
        this.event_id = event_id;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getLog_type() {
        return log_type;
    }

    public void setLog_type(int log_type) {
        this.log_type = log_type;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void read(JSONObject jsonObject) {
        // Every field is overwritten, so the constructor defaults for level and log_type last only
        // until read runs. A missing key then gets whatever JSONUtil returns for it.
        this.timestamp = JSONUtil.readStringFromJson(jsonObject, KEY_TIMESTAMP);
        this.level = JSONUtil.readStringFromJson(jsonObject, KEY_LEVEL);
        this.message = JSONUtil.readStringFromJson(jsonObject, KEY_MESSAGE);
        this.event_id = JSONUtil.readIntegerFromJson(jsonObject, KEY_EVENT_ID);
        this.log_type = JSONUtil.readIntegerFromJson(jsonObject, KEY_LOG_TYPE);
    }

    @Override
    public void write(JSONObject jsonObject) {
        // Writes under the same keys that read uses, so write followed by read restores every
        // field that JSONUtil did not drop as empty.
        JSONUtil.writeIfNotEmpty(jsonObject, KEY_TIMESTAMP, this.timestamp);
        JSONUtil.writeIfNotEmpty(jsonObject, KEY_LEVEL, this.level);
        JSONUtil.writeIfNotEmpty(jsonObject, KEY_MESSAGE, this.message);
        JSONUtil.writeIfNotEmpty(jsonObject, KEY_EVENT_ID, this.event_id);
        JSONUtil.writeIfNotEmpty(jsonObject, KEY_LOG_TYPE, this.log_type);
    }

    @Override
    public boolean equals(Object obj) {
        // A null timestamp, level or message equals only null, so two fresh instances are equal.
        try {
            DeviceEventLog pLog = (DeviceEventLog) obj;

            if (!Objects.equals(this.timestamp, pLog.getTimestamp())) return false;
            if (!Objects.equals(this.level, pLog.getLevel())) return false;
            if (!Objects.equals(this.message, pLog.getMessage())) return false;
            if (!(this.event_id == pLog.getEvent_id())) return false;
            if (!(this.log_type == pLog.getLog_type())) return false;
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        // Event id and log type go through %s, which renders each int as plain decimal text.
        return String.format("\nTimestamp: %s\n\tLevel: %s\n\tMessage: %s\n\t" +
                        "EventID: %s\n\tLogType: %s\n",
                timestamp, level, message, event_id, log_type);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal logs always hash alike.
        return Objects.hash(timestamp, level, message, event_id, log_type);
    }
}
