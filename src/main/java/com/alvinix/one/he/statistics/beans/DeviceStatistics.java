/*
 * Holds one snapshot of a device's state (timestamp, network and OS strings, counters, and nested
 * battery, RAM, storage, application, location and netstat beans) and moves it to and from an
 * org.json JSONObject. read pulls scalar values through JSONUtil and builds each nested bean by
 * creating it and calling that bean's own read on the matching sub-object or array element. write
 * hands the same fields back to JSONUtil under the same keys. The KEY_ constants are shared by
 * both directions and by the Gson @SerializedName annotations, so renaming one changes the JSON
 * name in all three places. The id field is set only by the full constructor or setId; read and
 * write never touch it, yet equals and hashCode include it.
 */
package com.alvinix.one.he.statistics.beans;

import com.alvinix.one.he.App;
import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.utils.JSONUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceStatistics extends AbstractBeanModel {

    @Expose
    private final transient String TAG = "DeviceStatistics";
    @Expose
    private final transient String KEY_TIMESTAMP = "ts";
    @Expose
    private final transient String KEY_IP_ADDRESS = "ip_address";
    @Expose
    private final transient String KEY_DEVICE_NAME = "device_name";
    @Expose
    private final transient String KEY_BATTERY = "battery";
    @Expose
    private final transient String KEY_RAM = "ram";
    @Expose
    private final transient String KEY_STORAGE = "storage";
    @Expose
    private final transient String KEY_CONNECTION_TYPE = "connection_type";
    @Expose
    private final transient String KEY_OS_TYPE = "os_type";
    @Expose
    private final transient String KEY_OS_VERSION = "os_version";
    @Expose
    private final transient String KEY_DEVICE_MODEL = "device_model";
    @Expose
    private final transient String KEY_SERIAL_NUMBER = "serial_number";
    @Expose
    private final transient String KEY_MAC_ADDRESS = "mac_address";
    @Expose
    private final transient String KEY_APPLICATIONS = "applications";
    @Expose
    private final transient String KEY_LOCATION = "location";
    @Expose
    private final transient String KEY_RUNNING_APPS_COUNT = "running_apps_count";
    @Expose
    private final transient String KEY_CIS_STATUS = "cis_status";
    @Expose
    private final transient String KEY_NETSTAT = "netstat";

    private int id = 0;
    @SerializedName(KEY_TIMESTAMP)
    private String timestamp = "";
    /**
     * Typed as AbstractBeanModel, while the full constructor accepts a BatteryStatus and read
     * always stores a BatteryStatus; setBatteryStatus is the only method here that can put another
     * bean type in this field.
     */
    @SerializedName(KEY_BATTERY)
    private AbstractBeanModel batteryStatus = null;
    @SerializedName(KEY_RAM)
    private RAMStatus ramStatus = null;
    /**
     * Both list fields stay null until a setter, the full constructor or read fills them; toString
     * checks for null before iterating them.
     */
    @SerializedName(KEY_STORAGE)
    private List<AbstractBeanModel> storageStatuses = null;
    @SerializedName(KEY_IP_ADDRESS)
    private String ipAddress = "";
    @SerializedName(KEY_CONNECTION_TYPE)
    private String connectionType = "";
    @SerializedName(KEY_OS_VERSION)
    private String osVersion = "";
    @SerializedName(KEY_OS_TYPE)
    private String osType = "";
    @SerializedName(KEY_DEVICE_NAME)
    private String deviceName = "";
    @SerializedName(KEY_DEVICE_MODEL)
    private String deviceModel = "";
    @SerializedName(KEY_SERIAL_NUMBER)
    private String serialNumber = "";
    @SerializedName(KEY_MAC_ADDRESS)
    private String macAddress = "";
    @SerializedName(KEY_APPLICATIONS)
    private List<AbstractBeanModel> applications = null;
    @SerializedName(KEY_LOCATION)
    private Location location = null;
    @SerializedName(KEY_RUNNING_APPS_COUNT)
    private int runningAppsCount = 0;
    /**
     * Defaults to 1, not 0, so an object made by the empty constructor carries cis status 1 until
     * read or setCisStatus replaces it.
     */
    @SerializedName(KEY_CIS_STATUS)
    private int cisStatus = 1;
    @SerializedName(KEY_NETSTAT)
    private NetStat netStat = null;
    /**
     * Empty constructor.
     */
    public DeviceStatistics() {

    }
    /**
     * Constructor
     *
     * @param timestamp         Time stamp
     * @param batteryStatus     Battery status
     * @param ramStatus         RAM status
     * @param storageStatuses   Storage status
     * @param ipAddress         IP address
     * @param connectionType    Connection type
     * @param osVersion         Operation System version
     * @param osType            Operation System type
     * @param deviceName        Device name
     * @param deviceModel       Device model
     * @param serialNumber      Serial number
     * @param macAddress        MAC address
     */
    public DeviceStatistics(int id, String timestamp, BatteryStatus batteryStatus, RAMStatus ramStatus,
                            List<AbstractBeanModel> storageStatuses, String ipAddress,
                            String connectionType, String osVersion, String osType,
                            String deviceName, String deviceModel, String serialNumber,
                            String macAddress, List<AbstractBeanModel> applications,
                            Location location, int runningAppsCount, int status, NetStat netStat) {

        // Every argument is stored as given, lists and nested beans included, so later changes to
        // a list the caller still holds show up in this object.
        this.id = id;
        this.timestamp = timestamp;
        this.batteryStatus = batteryStatus;
        this.ramStatus = ramStatus;
        this.storageStatuses = storageStatuses;
        this.ipAddress = ipAddress;
        this.connectionType = connectionType;
        this.osVersion = osVersion;
        this.osType = osType;
        this.deviceName = deviceName;
        this.deviceModel = deviceModel;
        this.serialNumber = serialNumber;
        this.macAddress = macAddress;
        this.applications = applications;
        this.location = location;
        this.runningAppsCount = runningAppsCount;
        // The parameter named status is the one that fills cisStatus.
        this.cisStatus = status;
        this.netStat = netStat;
    }

    /**
     * Compares every field, including id and all nested beans and lists; a null field equals only
     * null. A null argument or a wrong type throws inside the try. That is logged and yields false.
     */
    @Override
    public boolean equals(Object o) {
        try {
            DeviceStatistics anotherStatistic = (DeviceStatistics) o;
            // Primitive fields are compared with == and the rest through Objects.equals, so nested
            // beans use their own equals and lists compare element by element in order; Location,
            // for one, counts only its coordinates.
            if (this.id == anotherStatistic.getId()
                    && Objects.equals(this.timestamp, anotherStatistic.getTimestamp())
                    && this.runningAppsCount == anotherStatistic.getRunningAppsCount()
                    && Objects.equals(this.ipAddress, anotherStatistic.getIpAddress())
                    && Objects.equals(this.connectionType, anotherStatistic.getConnectionType())
                    && Objects.equals(this.osVersion, anotherStatistic.getOsVersion())
                    && Objects.equals(this.osType, anotherStatistic.getOsType())
                    && Objects.equals(this.deviceName, anotherStatistic.getDeviceName())
                    && Objects.equals(this.deviceModel, anotherStatistic.getDeviceModel())
                    && Objects.equals(this.serialNumber, anotherStatistic.getSerialNumber())
                    && Objects.equals(this.macAddress, anotherStatistic.getMacAddress())
                    && Objects.equals(this.batteryStatus, anotherStatistic.getBatteryStatus())
                    && Objects.equals(this.ramStatus, anotherStatistic.getRamStatus())
                    && Objects.equals(this.storageStatuses, anotherStatistic.getStorageStatuses())
                    && Objects.equals(this.location, anotherStatistic.getLocation())
                    && Objects.equals(this.netStat, anotherStatistic.getNetStat())
                    && Objects.equals(this.applications, anotherStatistic.getApplications())
                    && this.cisStatus == anotherStatistic.getCisStatus()) {
                return true;
            }
        } catch (Exception e) {
            Logger.appendLog(App.getAppContext(), TAG, "equals: " + e);
        }
        return false;
    }

    public List<AbstractBeanModel> getApplications() {
        // Returns the stored list itself, so a caller that adds to it changes this object and its
        // hash code.
        return applications;
    }

    /**
     * Get battery status.
     *
     * @return Battery status
     */
    public AbstractBeanModel getBatteryStatus() {
        return batteryStatus;
    }

    public int getCisStatus() {
        return cisStatus;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getId() {
        return id;
    }

    /**
     * Get IP address.
     *
     * @return IP address
     */
    public String getIpAddress() {
        return ipAddress;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Get MAC address.
     *
     * @return MAC address
     */
    public String getMacAddress() {
        return macAddress;
    }

    public NetStat getNetStat() {
        return netStat;
    }

    public String getOsType() {
        return osType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public int getRunningAppsCount() {
        return runningAppsCount;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * Get storage status.
     *
     * @return Storage status
     */
    public List<AbstractBeanModel> getStorageStatuses() {
        return storageStatuses;
    }

    /**
     * Get time stamp.
     *
     * @return Time stamp
     */
    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Get RAM status.
     *
     * @return RAM status
     */
    public RAMStatus getRamStatus() {
        return ramStatus;
    }

    @Override
    public int hashCode() {
        // Hashes the same eighteen fields that equals compares, so equal objects give equal
        // hashes; adding a field to one method means adding it to the other.
        return Objects.hash(id, timestamp, runningAppsCount, ipAddress, connectionType, osVersion, osType,
                deviceName, deviceModel, serialNumber, macAddress, batteryStatus, ramStatus, storageStatuses,
                location, netStat, applications, cisStatus);
    }

    @Override
    public boolean isValid() {
        // Accepts every instance without checking any field.
        return true;
    }

    @Override
    public void read(JSONObject reader) {
        // Scalar string fields are overwritten on every call with whatever JSONUtil returns for
        // the key, present or not.
        timestamp = JSONUtil.readStringFromJson(reader, KEY_TIMESTAMP);
        ipAddress = JSONUtil.readStringFromJson(reader, KEY_IP_ADDRESS);
        deviceName = JSONUtil.readStringFromJson(reader, KEY_DEVICE_NAME);

        // One bean variable is reused for every nested object: it is created as the concrete type,
        // filled by its own read, then stored, with a cast where the field is narrower than
        // AbstractBeanModel.
        AbstractBeanModel bean;
        JSONObject module = reader.optJSONObject(KEY_BATTERY);
        // optJSONObject yields null when the key is absent or not an object; the branch is then
        // skipped and batteryStatus keeps its earlier value rather than being cleared.
        if(module != null) {
            bean = new BatteryStatus();
            bean.read(module);
            this.batteryStatus = bean;
        }
        module = reader.optJSONObject(KEY_RAM);
        if(module != null) {
            bean = new RAMStatus();
            bean.read(module);
            this.ramStatus = (RAMStatus) bean;
        }
        JSONArray array  = reader.optJSONArray(KEY_STORAGE);
        // A missing or empty array leaves storageStatuses as it was; otherwise a new list replaces
        // it with one StorageStatus per element in array order, so a storage array of two objects
        // gives a two-entry list.
        if(array != null && array.length() != 0) {
            this.storageStatuses = new ArrayList<>();
            for(int i=0; i<array.length(); i++) {
                // optJSONObject(i) gives null for an element that is not an object, and that null
                // is passed to read as it is.
                JSONObject json = array.optJSONObject(i);
                bean = new StorageStatus();
                bean.read(json);
                this.storageStatuses.add(bean);
            }
        }
        connectionType = JSONUtil.readStringFromJson(reader, KEY_CONNECTION_TYPE);
        osVersion = JSONUtil.readStringFromJson(reader, KEY_OS_VERSION);
        osType = JSONUtil.readStringFromJson(reader, KEY_OS_TYPE);
        deviceModel = JSONUtil.readStringFromJson(reader, KEY_DEVICE_MODEL);
        serialNumber = JSONUtil.readStringFromJson(reader, KEY_SERIAL_NUMBER);
        macAddress = JSONUtil.readStringFromJson(reader, KEY_MAC_ADDRESS);

        array  = reader.optJSONArray(KEY_APPLICATIONS);
        // Same rule as storage: only a non-empty array replaces the list, here with one
        // ApplicationInfo per element.
        if(array != null && array.length() != 0) {
            this.applications = new ArrayList<>();
            for(int i=0; i<array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                bean = new ApplicationInfo();
                bean.read(json);
                this.applications.add(bean);
            }
        }

        // Location and netstat follow the battery rule: replaced only when the key holds an
        // object.
        module = reader.optJSONObject(KEY_LOCATION);
        if(module != null) {
            bean = new Location();
            bean.read(module);
            this.location = (Location) bean;
        }
        // Both integers are assigned on every call, unlike the nested beans, which change only
        // when their key is present.
        runningAppsCount = JSONUtil.readIntegerFromJson(reader, KEY_RUNNING_APPS_COUNT);
        cisStatus = JSONUtil.readIntegerFromJson(reader, KEY_CIS_STATUS);
        module = reader.optJSONObject(KEY_NETSTAT);
        if(module != null) {
            bean = new NetStat();
            bean.read(module);
            this.netStat = (NetStat) bean;
        }
    }

    public void setApplications(List<AbstractBeanModel> applications) {
        this.applications = applications;
    }

    /**
     * Set battery status.
     *
     * @param status Battery status
     */
    public void setBatteryStatus(AbstractBeanModel status) {
        this.batteryStatus = status;
    }

    public void setCisStatus(int cisStatus) {
        this.cisStatus = cisStatus;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Set IP Address.
     *
     * @param ipAddress IP Address
     */
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Set MAC address.
     *
     * @param macAddress MAC address
     */
    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setNetStat(NetStat netStat) {
        this.netStat = netStat;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setRunningAppsCount(int runningAppsCount) {
        this.runningAppsCount = runningAppsCount;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * Set storage status.
     *
     * @param storageStatuses Storage status
     */
    public void setStorageStatuses(List<AbstractBeanModel> storageStatuses) {
        this.storageStatuses = storageStatuses;
    }

    /**
     * Set time stamp.
     *
     * @param timestamp Time stamp
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Set RAM status.
     *
     * @param ramStatus RAM status
     */
    public void setRamStatus(RAMStatus ramStatus) {
        this.ramStatus = ramStatus;
    }

    /**
     * An unset battery, RAM, location or netStat prints as null. Storage entries are joined with
     * a trailing space each, and application entries are joined with no separator. A null or empty
     * list prints as empty.
     */
    @Override
    public String toString() {
        String storageStatusStr = "";
        if (storageStatuses != null && !storageStatuses.isEmpty()) {
            for (AbstractBeanModel bean : storageStatuses) {
                storageStatusStr += bean.toString() + " ";
            }
        }
        String applicationInfoStr = "";
        if ((applications != null) && !applications.isEmpty()) {
            for (AbstractBeanModel bean : applications) {
                applicationInfoStr += bean.toString();
            }
        }
        // The two ints are converted with String.valueOf before formatting; id is not printed at
        // all.
        return String.format("\nBattery: %s\nRAM: %s\nStorage: %s\nIP: %s\nConnection type: %s\nOS version: " +
                        "%s\nOS type: %s\nDevice name: %s\nDevice model: %s\nSerial number: %s\nMAC address: %s" +
                        "\nApplications: %s\nLocation: %s\nTimestamp: %s\nApps count: %s\nCis status: %s\nNetstat: %s"
                , String.valueOf(batteryStatus), String.valueOf(ramStatus), storageStatusStr,
                ipAddress, connectionType, osVersion, osType,
                deviceName, deviceModel, serialNumber, macAddress, applicationInfoStr,
                String.valueOf(location), timestamp, String.valueOf(runningAppsCount),
                String.valueOf(cisStatus), String.valueOf(netStat));
    }

    @Override
    public void write(JSONObject writer) {
        // Fields are emitted in a fixed order, and id is never written, so an object written and
        // then read into a new instance can differ from the source in equals when ids differ, e.g.
        // id 7 against the new instance's 0.
        JSONUtil.writeIfNotEmpty(writer, KEY_TIMESTAMP, this.timestamp);
        JSONUtil.writeIfNotEmpty(writer, KEY_IP_ADDRESS, this.ipAddress);
        JSONUtil.writeIfNotEmpty(writer, KEY_DEVICE_NAME, this.deviceName);

        // Nested beans go through writeAsJsonObject and lists through writeAsJsonArray, the
        // counterparts of the optJSONObject and optJSONArray lookups in read.
        JSONUtil.writeAsJsonObject(writer, KEY_BATTERY, this.batteryStatus);
        JSONUtil.writeAsJsonObject(writer, KEY_RAM, this.ramStatus);
        JSONUtil.writeAsJsonArray(writer, KEY_STORAGE, this.storageStatuses);

        JSONUtil.writeIfNotEmpty(writer, KEY_CONNECTION_TYPE, this.connectionType);
        JSONUtil.writeIfNotEmpty(writer, KEY_OS_TYPE, this.osType);
        JSONUtil.writeIfNotEmpty(writer, KEY_OS_VERSION, this.osVersion);

        JSONUtil.writeIfNotEmpty(writer, KEY_DEVICE_MODEL, this.deviceModel);
        JSONUtil.writeIfNotEmpty(writer, KEY_SERIAL_NUMBER, this.serialNumber);
        JSONUtil.writeIfNotEmpty(writer, KEY_MAC_ADDRESS, this.macAddress);
        JSONUtil.writeAsJsonArray(writer, KEY_APPLICATIONS, this.applications);
        JSONUtil.writeAsJsonObject(writer, KEY_LOCATION, this.location);
        // The int fields use the numeric overload of writeIfNotEmpty; what counts as empty for a
        // number is decided there.
        JSONUtil.writeIfNotEmpty(writer, KEY_RUNNING_APPS_COUNT, this.runningAppsCount);
        JSONUtil.writeIfNotEmpty(writer, KEY_CIS_STATUS, this.cisStatus);
        JSONUtil.writeAsJsonObject(writer, KEY_NETSTAT, this.netStat);
    }
}
