/*
 * Reads device identifiers from android.os.Build and combines them into a display name and a
 * device-plus-serial name.
 */
package com.alvinix.one.he.utils;

import android.os.Build;

public class SystemInfoUtil {
    private SystemInfoUtil() {
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    /**
     * Returns the friendly device name.
     * @return The friendly device name.
     */
    public static String getDeviceFriendlyName() {
        final String manufacturer = getDeviceManufacturer();
        final String model = getDeviceModel();
        // startsWith is case-sensitive. Manufacturer "acme" with model "acme X1" gives "Acme X1"
        // from the model alone, while model "X1" gives "Acme X1" by joining the capitalized
        // manufacturer and the model.
        return model.startsWith(manufacturer)
            ? StringUtil.capitalizeFirstCharacter(model)
            : StringUtil.capitalizeFirstCharacter(manufacturer) + " " + model;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceUniqueName() {
        // Joins the device name and the serial with a hyphen, as "device-serial".
        return String.format("%s-%s", getDevice(), getSerialNumber());
    }

    public static String getSerialNumber() {
        return Build.SERIAL;
    }
}
