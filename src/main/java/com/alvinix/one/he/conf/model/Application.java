/*
 * Describes an application that a Rule points to, and serves both as a Gson target and as an
 * ORMLite row of the application table. Each field maps one JSON key to one column, with id as the
 * primary key. Rule stores only this id in its own row, and ORMLite fills in the rest when a rule
 * is read.
 */
package com.alvinix.one.he.conf.model;

import com.alvinix.one.he.sql.dao.rule.application.CoheApplicationDaoImpl;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Entity class for the application of a {@link Rule}, containing application id, title, package url, vendor and version
 */
@DatabaseTable (daoClass = CoheApplicationDaoImpl.class, tableName = "application")
public class Application {

    // Primary key; the application column of the rules table holds this value, so two applications
    // with the same id end up as one row.
    @SerializedName("id")
    @DatabaseField (id = true)
    private String id;
    @SerializedName("title")
    @DatabaseField
    private String title;
    @SerializedName("packageUrl")
    @DatabaseField
    private String packageUrl;
    @SerializedName("vendor")
    @DatabaseField
    private String vendor;
    @SerializedName("version")
    @DatabaseField
    private String version;

    public String getId () {
        return id;
    }

    public String getPackageUrl () {
        return packageUrl;
    }

    public String getTitle () {
        return title;
    }

    public String getVendor () {
        return vendor;
    }

    public String getVersion () {
        return version;
    }

    public void setId (String id) {
        this.id = id;
    }

    public void setPackageUrl (String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public void setTitle (String title) {
        this.title = title;
    }

    public void setVendor (String vendor) {
        this.vendor = vendor;
    }

    public void setVersion (String version) {
        this.version = version;
    }

    @Override
    public String toString () {
        return "Application{" +
               "id='" + id + '\'' +
               ", title='" + title + '\'' +
               ", packageUrl='" + packageUrl + '\'' +
               ", vendor='" + vendor + '\'' +
               ", version='" + version + '\'' +
               '}';
    }
}
