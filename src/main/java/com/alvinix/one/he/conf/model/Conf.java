/*
 * Gson target for a whole configuration response, gathering the polling interval, status codes,
 * application lists and every kind of rule in one object. Callers read the lists and pass their
 * elements on: Rule, HardwareRule and SafeZoneRule are also ORMLite entities, while
 * DeviceApplication and Antitheft are only carried here. Any key missing from the JSON leaves its
 * list or object null and its number 0 or false, so readers must check for null before iterating.
 */
package com.alvinix.one.he.conf.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Model object, containing all config response data
 */

public class Conf {

    /**
     * The JSON keys use snake_case and one hyphenated key, error-code, so each field needs its
     * SerializedName to be matched.
     */
    @SerializedName("pull_interval")
    private int pullInterval;
    @SerializedName("success")
    private int success;
    @SerializedName("error-code")
    private int errorCode;
    /**
     * Both application lists hold DeviceApplication rather than Application; one lists entries to
     * add and the other entries to delete.
     */
    @SerializedName("new_apps")
    private List<DeviceApplication> newDeviceApplications;
    @SerializedName("del_apps")
    private List<DeviceApplication> deleteDeviceApplications;
    @SerializedName("rules")
    private List<Rule> rules;
    /**
     * A single object, not a list, so a response carries at most one safe zone rule.
     */
    @SerializedName("rules_safe_zone")
    private SafeZoneRule safeZoneRule;
    @SerializedName("rules_hardware")
    private List<HardwareRule> hardwareRules;
    @SerializedName("antithefts")
    private List<Antitheft> antithefts;
    /**
     * False when the key is absent, which reads the same as an explicit false.
     */
    @SerializedName("start_scan")
    private boolean startScan;

    public List<Antitheft> getAntithefts () {
        return antithefts;
    }

    public List<DeviceApplication> getDeleteDeviceApplications () {
        return deleteDeviceApplications;
    }

    public int getErrorCode () {
        return errorCode;
    }

    public List<HardwareRule> getHardwareRules () {
        return hardwareRules;
    }

    public List<DeviceApplication> getNewDeviceApplications () {
        return newDeviceApplications;
    }

    public int getPullInterval () {
        return pullInterval;
    }

    public List<Rule> getRules () {
        return rules;
    }

    public SafeZoneRule getSafeZoneRule () {
        return safeZoneRule;
    }

    public int getSuccess () {
        return success;
    }

    public boolean isStartScan() {
        return startScan;
    }

    public void setAntithefts (List<Antitheft> antithefts) {
        this.antithefts = antithefts;
    }

    public void setDeleteDeviceApplications (List<DeviceApplication> deleteDeviceApplications) {
        this.deleteDeviceApplications = deleteDeviceApplications;
    }

    public void setErrorCode (int errorCode) {
        this.errorCode = errorCode;
    }

    public void setHardwareRules (List<HardwareRule> hardwareRules) {
        this.hardwareRules = hardwareRules;
    }

    public void setNewDeviceApplications (List<DeviceApplication> newDeviceApplications) {
        this.newDeviceApplications = newDeviceApplications;
    }

    public void setPullInterval (int pullInterval) {
        this.pullInterval = pullInterval;
    }

    public void setRules (List<Rule> rules) {
        this.rules = rules;
    }

    public void setSafeZoneRule (SafeZoneRule safeZoneRule) {
        this.safeZoneRule = safeZoneRule;
    }

    public void setStartScan(boolean startScan) {
        this.startScan = startScan;
    }

    public void setSuccess (int success) {
        this.success = success;
    }

    @Override
    public String toString () {
        return "Conf{" +
               "pullInterval=" + pullInterval +
               ", success=" + success +
               ", errorCode=" + errorCode +
               ", newDeviceApplications=" + newDeviceApplications +
               ", deleteDeviceApplications=" + deleteDeviceApplications +
               ", rules=" + rules +
               ", safeZoneRule=" + safeZoneRule +
               ", hardwareRules=" + hardwareRules +
               ", antithefts=" + antithefts +
               ", startScan=" + startScan + '}';
    }
}
