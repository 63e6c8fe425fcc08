package com.alvinix.one.he.retro.pojo.response;

import com.google.b.a.c;

public class AppUpdateCheckResponse {
    @c(a = "currentVersion")
    private String currentVersion;

    @c(a = "identifier")
    private String identifier;

    @c(a = "packageInfo")
    private PackageInfo packageInfo;

    @c(a = "tags")
    private String[] tags;

    @c(a = "title")
    private String title;

    @c(a = "uuid")
    private String uuid;

    @c(a = "vendor")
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
