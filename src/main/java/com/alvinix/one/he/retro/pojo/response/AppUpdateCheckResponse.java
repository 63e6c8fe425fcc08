/*
 * Gson model of the app store's update-check reply. Each field is filled from the JSON key in its
 * annotation and stays null when that key is absent. AppUpdateCheckCallback compares
 * currentVersion with the installed version, then reads title and the package URL inside
 * packageInfo to start a download.
 */
package com.alvinix.one.he.retro.pojo.response;

import com.google.gson.annotations.SerializedName;

public class AppUpdateCheckResponse {
    /**
     * The newest version the server offers, not the version on the device.
     */
    @SerializedName("currentVersion")
    private String currentVersion;

    @SerializedName("identifier")
    private String identifier;

    /**
     * Nested package details, including the download URL.
     */
    @SerializedName("packageInfo")
    private PackageInfo packageInfo;

    @SerializedName("tags")
    private String[] tags;

    @SerializedName("title")
    private String title;

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("vendor")
    private String vendor;

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getIdentifier() {
        return identifier;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public String[] getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVendor() {
        return vendor;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

}
