package com.alvinix.one.he.statistics.beans;

import com.alvinix.one.he.utils.JSONUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import java.util.Objects;

/**
 * Device information.
 * Represented as a bean model, which is read from and written to {@link org.json.JSONObject}
 */
public class DeviceInformation extends AbstractBeanModel {

    /**
     * Device type the no-argument constructor presets. read() replaces it with whatever the JSON
     * holds.
     */
    @Expose
    public static final transient String DEVICE_TYPE_MOBILE = "MOBILE";

    @Expose
    private final transient String TAG = "DeviceInformation";
    @Expose
    private final transient String KEY_COMPUTER_NAME = "computer_name";
    @Expose
    private final transient String KEY_DISPLAY_NAME = "display_name";
    @Expose
    private final transient String KEY_DEVICE_TYPE = "device_type";
    @Expose
    private final transient String KEY_IP_ADDRESS = "ip_address";
    @Expose
    private final transient String KEY_OS_FAMILY = "os_family";
    @Expose
    private final transient String KEY_OS_VERSION = "os_version";
    @Expose
    private final transient String KEY_PUSH_TOKEN = "token";


    @SerializedName(KEY_COMPUTER_NAME)
    private String computerName;
    @SerializedName(KEY_DISPLAY_NAME)
    private String displayName;
    @SerializedName(KEY_OS_FAMILY)
    private String osFamily;
    @SerializedName(KEY_OS_VERSION)
    private String osVersion;
    @SerializedName(KEY_IP_ADDRESS)
    private String ipAddress;
    @SerializedName(KEY_DEVICE_TYPE)
    private String deviceType;
    @SerializedName(KEY_PUSH_TOKEN)
    private String pushToken;


    /**
     * Device info
     */
    public DeviceInformation() {
        // Only the device type is preset here. Every other field stays null until a setter or
        // read() fills it.
        this.deviceType = DEVICE_TYPE_MOBILE;
    }

    /**
     * Constructor
     *
     * @param computerName Computer name
     * @param displayName  Display name
     * @param osFamily     OS family
     * @param osVersion    OS version
     * @param ipAddress    IP address
     * @param deviceType   Device type
     * @param pushToken    Push token
     */
    public DeviceInformation(String computerName, String displayName, String osFamily,
                             String osVersion, String ipAddress, String deviceType, String pushToken) {
        this.computerName = computerName;
        this.displayName = displayName;
        this.osFamily = osFamily;
        this.osVersion = osVersion;
        this.ipAddress = ipAddress;
        this.deviceType = deviceType;
        this.pushToken = pushToken;
    }

    /**
     * Compares all seven fields; a null field equals only null. A non-DeviceInformation argument
     * or a null argument ends in the catch and yields false.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        try {
            DeviceInformation deviceInformation = (DeviceInformation) o;
            if (Objects.equals(computerName, deviceInformation.getComputerName())
                    && Objects.equals(displayName, deviceInformation.getDisplayName())
                    && Objects.equals(osFamily, deviceInformation.getOsFamily())
                    && Objects.equals(osVersion, deviceInformation.getOsVersion())
                    && Objects.equals(ipAddress, deviceInformation.getIpAddress())
                    && Objects.equals(deviceType, deviceInformation.getDeviceType())
                    && Objects.equals(pushToken, deviceInformation.getPushToken())) {
                result = true;
            }
        } catch (Exception e) {
            //ignore
        }
        return result;
    }

    /**
     * Get Computer name
     *
     * @return Computer name
     */
    public String getComputerName() {
        return computerName;
    }

    /**
     * Get Device type
     *
     * @return Device type
     */
    public String getDeviceType() {
        return deviceType;
    }

    /**
     * Get Display name
     *
     * @return Display name
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Get IP Address
     *
     * @return IP Address
     */
    public String getIpAddress() {
        return ipAddress;
    }

    /**
     * Get OS family
     *
     * @return OS family
     */
    public String getOsFamily() {
        return osFamily;
    }

    /**
     * Get OS version
     *
     * @return OS version
     */
    public String getOsVersion() {
        return osVersion;
    }

    /**
     * Get Push token
     *
     * @return Push token
     */
    public String getPushToken() {
        return pushToken;
    }

    @Override
    public int hashCode() {
        return Objects.hash(computerName, displayName, osFamily, osVersion, ipAddress, deviceType, pushToken);
    }

    /**
     * No field is required, so every instance counts as valid.
     */
    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void read(JSONObject reader) {
        // Key names must match the ones write() uses, so a written object reads back into the same
        // fields.
        computerName = JSONUtil.readStringFromJson(reader, KEY_COMPUTER_NAME);
        displayName = JSONUtil.readStringFromJson(reader, KEY_DISPLAY_NAME);
        deviceType = JSONUtil.readStringFromJson(reader, KEY_DEVICE_TYPE);
        ipAddress = JSONUtil.readStringFromJson(reader, KEY_IP_ADDRESS);
        osFamily = JSONUtil.readStringFromJson(reader, KEY_OS_FAMILY);
        osVersion = JSONUtil.readStringFromJson(reader, KEY_OS_VERSION);
        pushToken = JSONUtil.readStringFromJson(reader, KEY_PUSH_TOKEN);
    }

    /**
     * Set computer name
     *
     * @param computerName Computer name
     */
    public void setComputerName(String computerName) {
        this.computerName = computerName;
    }

    /**
     * Set Device type
     *
     * @param deviceType Device type
     */
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Set Display name
     *
     * @param displayName Display name
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Set IP address
     *
     * @param ipAddress IP address
     */
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /**
     * Set OS family
     *
     * @param osFamily OS family
     */
    public void setOsFamily(String osFamily) {
        this.osFamily = osFamily;
    }

    /**
     * Set OS version
     *
     * @param osVersion OS version
     */
    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    /**
     * Set Push token
     *
     * @param pushToken Push token
     */
    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    @Override
    public String toString() {
        // Device type is left out of this text, though it is compared in equals() and written to
        // JSON.
        return String.format("Computer name: %s \nDisplay name: %s \nOS family: %s\nOS version: %s\nIP address: %s\nPush token: %s",
                computerName, displayName, osFamily, osVersion, ipAddress, pushToken);
    }

    @Override
    public void write(JSONObject writer) {
        // The keys come from the same constants read() uses. A change to a key changes the JSON
        // both ways.
        JSONUtil.writeIfNotEmpty(writer, KEY_COMPUTER_NAME, computerName);
        JSONUtil.writeIfNotEmpty(writer, KEY_DISPLAY_NAME, displayName);
        JSONUtil.writeIfNotEmpty(writer, KEY_DEVICE_TYPE, deviceType);
        JSONUtil.writeIfNotEmpty(writer, KEY_IP_ADDRESS, ipAddress);
        JSONUtil.writeIfNotEmpty(writer, KEY_OS_FAMILY, osFamily);
        JSONUtil.writeIfNotEmpty(writer, KEY_OS_VERSION, osVersion);
        JSONUtil.writeIfNotEmpty(writer, KEY_PUSH_TOKEN, pushToken);
    }

}
