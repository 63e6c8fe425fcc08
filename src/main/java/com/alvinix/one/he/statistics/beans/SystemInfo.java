/*
 * Identifies the device by name, model and serial number strings, read from and written to
 * org.json objects through JSONUtil under device_name, device_model and serial_number. It defines
 * no equals or hashCode of its own, and isValid accepts every instance.
 */
package com.alvinix.one.he.statistics.beans;

import com.alvinix.one.he.utils.JSONUtil;

import org.json.JSONObject;

public class SystemInfo extends AbstractBeanModel {

    private static final String TAG = SystemInfo.class.getSimpleName();

    private String KEY_DEVICE_NAME = "device_name";
    private String KEY_DEVICE_MODEL = "device_model";
    private String KEY_SERIAL_NUMBER = "serial_number";

    private String device_name;
    private String device_model;
    private String serial_number;

    /**
     * Starts every field as an empty string; the three-argument constructor stores its arguments
     * unchecked, so nulls passed there stay null.
     */
    public SystemInfo() {
        this.device_name = "";
        this.device_model = "";
        this.serial_number = "";
    }

    public SystemInfo(String device_name, String device_model, String serial_number) {
        this.device_name = device_name;
        this.device_model = device_model;
        this.serial_number = serial_number;
    }

    public String getDevice_model() {
        return device_model;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getSerial_number() {
        return serial_number;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void read(JSONObject source) {
        // Each field goes through its setter; whatever JSONUtil returns for a missing key replaces
        // the current value.
        setDevice_name(JSONUtil.readStringFromJson(source, KEY_DEVICE_NAME));
        setDevice_model(JSONUtil.readStringFromJson(source, KEY_DEVICE_MODEL));
        setSerial_number(JSONUtil.readStringFromJson(source, KEY_SERIAL_NUMBER));
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setSerial_number(String serialNumber) {
        this.serial_number = serialNumber;
    }

    @Override
    public String toString() {
        // Puts the three values on separate lines, with no trailing newline.
        return String.format("" +
                "Device name: %s\nDevice model: %s\nSerial number: %s", device_name, device_model, serial_number);
    }

    @Override
    public void write(JSONObject target) {
        // Each key is handed to writeIfNotEmpty, so whether it is emitted depends on that helper's
        // emptiness test.
        JSONUtil.writeIfNotEmpty(target, KEY_DEVICE_NAME, device_name);
        JSONUtil.writeIfNotEmpty(target, KEY_DEVICE_MODEL, device_model);
        JSONUtil.writeIfNotEmpty(target, KEY_SERIAL_NUMBER, serial_number);
    }
}
