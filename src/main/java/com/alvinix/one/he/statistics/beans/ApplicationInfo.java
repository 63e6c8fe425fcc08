/*
 * Holds one installed application's details and maps them to JSON in two ways: Gson uses the
 * SerializedName annotations, while read and write use JSONUtil with the same key constants.
 * Identity covers only name, version and vendor, so equals and hashCode ignore install key, date,
 * location, size and store id. isValid accepts every instance.
 */
package com.alvinix.one.he.statistics.beans;

import com.alvinix.one.he.utils.JSONUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import java.util.Objects;

public class ApplicationInfo extends AbstractBeanModel {
    @Expose
    private static final transient String TAG = "ApplicationInfo";

    /**
     * The key constants are transient, so Gson skips them as fields. They are compile-time
     * constants, which lets the SerializedName annotations below reuse them as key names.
     */
    @Expose
    private final transient String KEY_INSTALL_KEY = "installKey";
    @Expose
    private final transient String KEY_NAME = "name";
    @Expose
    private final transient String KEY_VERSION = "version";
    @Expose
    private final transient String KEY_VENDOR = "vendor";
    @Expose
    private final transient String KEY_INSTALL_DATE = "installDate";
    @Expose
    private final transient String KEY_INSTALL_LOCATION = "installLocation";
    @Expose
    private final transient String KEY_SIZE = "size";
    @Expose
    private final transient String KEY_STORE_ID = "storeId";

    @SerializedName(KEY_INSTALL_KEY)
    private String installKey;
    @SerializedName(KEY_NAME)
    private String name;
    @SerializedName(KEY_VERSION)
    private String version;
    @SerializedName(KEY_VENDOR)
    private String vendor;
    @SerializedName(KEY_INSTALL_DATE)
    private String installDate;
    @SerializedName(KEY_INSTALL_LOCATION)
    private String installLocation;
    @SerializedName(KEY_SIZE)
    private long size = 0;
    @SerializedName(KEY_STORE_ID)
    private long storeId = 0;

    public String getInstallDate() {
        return installDate;
    }

    public void setInstallDate(String installDate) {
        this.installDate = installDate;
    }

    public String getInstallKey() {
        return installKey;
    }

    public void setInstallKey(String installKey) {
        this.installKey = installKey;
    }

    public String getInstallLocation() {
        return installLocation;
    }

    public void setInstallLocation(String installLocation) {
        this.installLocation = installLocation;
    }

    public String getName() {

        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    /**
     * Takes no argument and leaves storeId unchanged; setStoreId(long) is the overload that stores
     * a value.
     */
    public void setStoreId() {
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Compares only name, version and vendor, matching hashCode. Two entries for the same app with
     * different sizes or install keys therefore count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        // A null obj or an obj that is not an ApplicationInfo returns false through the catch. A
        // null name, version or vendor equals only null.
        try {
            ApplicationInfo pApp = (ApplicationInfo) obj;

            if (!Objects.equals(this.name, pApp.getName())) return false;
            if (!Objects.equals(this.version, pApp.getVersion())) return false;
            if (!Objects.equals(this.vendor, pApp.getVendor())) return false;
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    @Override
    public void read(JSONObject jsonObject) {
        // Every field is overwritten, so a key missing from the object replaces the earlier value
        // with whatever JSONUtil returns for a missing key.
        this.installKey = JSONUtil.readStringFromJson(jsonObject, KEY_INSTALL_KEY);
        this.name = JSONUtil.readStringFromJson(jsonObject, KEY_NAME);
        this.version = JSONUtil.readStringFromJson(jsonObject, KEY_VERSION);
        this.vendor = JSONUtil.readStringFromJson(jsonObject, KEY_VENDOR);
        this.installDate = JSONUtil.readStringFromJson(jsonObject, KEY_INSTALL_DATE);
        this.installLocation = JSONUtil.readStringFromJson(jsonObject, KEY_INSTALL_LOCATION);
        this.size = JSONUtil.readLongFromJson(jsonObject, KEY_SIZE);
        this.storeId = JSONUtil.readLongFromJson(jsonObject, KEY_STORE_ID);
    }

    @Override
    public void write(JSONObject jsonObject) {
        // JSONUtil decides which values count as empty and are left out. The keys match the
        // SerializedName names, so the Gson path and this path produce the same JSON keys.
        JSONUtil.writeIfNotEmpty(jsonObject, KEY_INSTALL_KEY, this.installKey);
        JSONUtil.writeIfNotEmpty(jsonObject, KEY_NAME, this.name);
        JSONUtil.writeIfNotEmpty(jsonObject, KEY_VERSION, this.version);
        JSONUtil.writeIfNotEmpty(jsonObject, KEY_VENDOR, this.vendor);
        JSONUtil.writeIfNotEmpty(jsonObject, KEY_INSTALL_DATE, this.installDate);
        JSONUtil.writeIfNotEmpty(jsonObject, KEY_INSTALL_LOCATION, this.installLocation);
        JSONUtil.writeIfNotEmpty(jsonObject, KEY_SIZE, this.size);
        JSONUtil.writeIfNotEmpty(jsonObject, KEY_STORE_ID, this.storeId);
    }

    @Override
    public String toString() {
        // Puts one labelled field on each tab-indented line; a null field prints as the text null.
        return String.format("\n\tInstallKey: %s\n\t" +
                        "Name: %s\n\t" +
                        "Vendor: %s\n\t" +
                        "InstallDate: %s\n\t" +
                        "InstallLocation: %s\n\t" +
                        "Size: %s\n\t" +
                        "Version: %s\n\t" +
                        "StoredId: %s\n",
                installKey, name, vendor, installDate, installLocation, String.valueOf(size), version, String.valueOf(storeId));
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal instances give equal hashes,
        // as HashMap and HashSet require.
        return Objects.hash(name, version, vendor);
    }

    @Override
    public boolean isValid() {
        // No field is checked, so even an empty instance is valid.
        return true;
    }
}
