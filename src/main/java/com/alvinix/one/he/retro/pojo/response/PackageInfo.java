/*
 * Gson model of the package details nested inside an update-check reply. Every field, including
 * size and upload date, is kept as the raw JSON string and stays null when absent. Of these, only
 * packageUrl is read by the callbacks here.
 */
package com.alvinix.one.he.retro.pojo.response;

import com.google.gson.annotations.SerializedName;

public class PackageInfo {
    @SerializedName("commandLineOptions")
    private String commandLineOptions;

    @SerializedName("description")
    private String description;

    /**
     * The address AppUpdateCheckCallback passes to RetroPortalClient.getDownloadAndInstallApk.
     */
    @SerializedName("packageUrl")
    private String packageUrl;

    @SerializedName("sha")
    private String sha;

    /**
     * A string, so callers must parse it before using it as a number.
     */
    @SerializedName("size")
    private String size;

    @SerializedName("uploadDate")
    private String uploadDate;

    @SerializedName("version")
    private String version;

    public String getCommandLineOptions() {
        return commandLineOptions;
    }

    public String getDescription() {
        return description;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public String getSha() {
        return sha;
    }

    public String getSize() {
        return size;
    }

    public String getUploadDate() {
        return uploadDate;
    }

    public String getVersion() {
        return version;
    }

    public void setCommandLineOptions(String commandLineOptions) {
        this.commandLineOptions = commandLineOptions;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public void setSha(String sha) {
        this.sha = sha;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setUploadDate(String uploadDate) {
        this.uploadDate = uploadDate;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
