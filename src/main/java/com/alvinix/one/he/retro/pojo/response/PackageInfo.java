package com.alvinix.one.he.retro.pojo.response;

import com.google.b.a.c;

public class PackageInfo {
    @c(a = "commandLineOptions")
    private String commandLineOptions;

    @c(a = "description")
    private String description;

    @c(a = "packageUrl")
    private String packageUrl;

    @c(a = "sha")
    private String sha;

    @c(a = "size")
    private String size;

    @c(a = "uploadDate")
    private String uploadDate;

    @c(a = "version")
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
