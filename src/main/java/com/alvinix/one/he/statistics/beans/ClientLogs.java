/*
 * Bundles a push token, an API key, a list of device log entries, a statistics object and a
 * user-locked flag into one JSON payload. read rebuilds the log list as DeviceEventLog beans and
 * the statistics as a DeviceStatistics bean. write hands the strings and flag to JSONUtil and
 * passes the list and the statistics bean to its array and object helpers. isValid accepts every
 * instance.
 */
package com.alvinix.one.he.statistics.beans;

import com.alvinix.one.he.utils.JSONUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClientLogs extends AbstractBeanModel {
    @Expose
    private final transient String TAG = "ClientLogs";

    @Expose
    private final transient String KEY_PUSH_TOKEN = "android_push_token";
    @Expose
    private final transient String KEY_API_KEY = "api_key";
    @Expose
    private final transient String KEY_LOGS = "logs";
    @Expose
    private final transient String KEY_STATS = "stats";
    @Expose
    private final transient String KEY_USER_LOCKED = "user_locked";

    @SerializedName(KEY_PUSH_TOKEN)
    private String pushToken;
    @SerializedName(KEY_API_KEY)
    private String apiKey;
    @SerializedName(KEY_LOGS)
    private List<AbstractBeanModel> deviceLogs;
    @SerializedName(KEY_STATS)
    private AbstractBeanModel deviceStatistics;
    /**
     * Held as an int. Only setIsUserLocked changes it; the constructors and read leave it at its
     * default of 0.
     */
    @SerializedName(KEY_USER_LOCKED)
    private int isUserLocked;

    public ClientLogs() {

    }

    /**
     * Keeps the list and statistics references exactly as given, so later changes to that list
     * show up here.
     */
    public ClientLogs(String pushToken, String apiKey, List<AbstractBeanModel> deviceLogs, AbstractBeanModel deviceStatistics) {
        this.pushToken = pushToken;
        this.apiKey = apiKey;
        this.deviceLogs = deviceLogs;
        this.deviceStatistics = deviceStatistics;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public List<AbstractBeanModel> getDeviceLogs() {
        return deviceLogs;
    }

    public void setDeviceLogs(List<AbstractBeanModel> deviceLogs) {
        this.deviceLogs = deviceLogs;
    }

    public AbstractBeanModel getDeviceStatistics() {
        return deviceStatistics;
    }

    public void setDeviceStatistics(AbstractBeanModel deviceStatistics) {
        this.deviceStatistics = deviceStatistics;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public int getIsUserLocked() {return isUserLocked;}

    public void setIsUserLocked(int isUserLocked) {this.isUserLocked = isUserLocked;}

    @Override
    public boolean isValid() {
        return true;
    }

    public void read(final JSONObject jsonObject) {
        this.pushToken = JSONUtil.readStringFromJson(jsonObject, KEY_PUSH_TOKEN);
        this.apiKey = JSONUtil.readStringFromJson(jsonObject, KEY_API_KEY);

        // optJSONArray gives null when the key is missing or does not hold an array, so such a
        // logs value is skipped rather than throwing.
        JSONArray logsObject = jsonObject.optJSONArray(KEY_LOGS);

        // A missing or empty array leaves deviceLogs untouched, so any earlier list stays in place
        // instead of being emptied.
        if ((logsObject != null) && (logsObject.length() != 0)) {
            this.deviceLogs = new ArrayList<AbstractBeanModel>();

            for (int i = 0; i < logsObject.length(); i++) {
                // optJSONObject gives null for an element that is not an object, and that null is
                // passed as is to DeviceEventLog.read.
                JSONObject logObject = logsObject.optJSONObject(i);
                // Every entry is read as a DeviceEventLog, regardless of what the element holds.
                DeviceEventLog deviceLog = new DeviceEventLog();
                deviceLog.read(logObject);
                this.deviceLogs.add(deviceLog);
            }
        }

        // Statistics are likewise replaced only when present, and always as a new DeviceStatistics
        // whatever type was set before.
        JSONObject statsObject = jsonObject.optJSONObject(KEY_STATS);

        if (statsObject != null) {
            this.deviceStatistics = new DeviceStatistics();
            this.deviceStatistics.read(statsObject);
        }

    }

    public void write(final JSONObject jsonObject) {
        JSONUtil.writeIfNotEmpty(jsonObject, KEY_PUSH_TOKEN, this.pushToken);
        JSONUtil.writeIfNotEmpty(jsonObject, KEY_API_KEY, this.apiKey);
        JSONUtil.writeAsJsonArray(jsonObject, KEY_LOGS, this.deviceLogs);
        JSONUtil.writeAsJsonObject(jsonObject, KEY_STATS, this.deviceStatistics);
        JSONUtil.writeIfNotEmpty(jsonObject, KEY_USER_LOCKED, this.isUserLocked);
    }
}
