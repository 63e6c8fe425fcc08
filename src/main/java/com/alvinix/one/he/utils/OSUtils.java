package com.alvinix.one.he.utils;

import android.os.Build;

/**
 * The type Os info utils.
 * Information about the Android operating system
 */
public class OSUtils {

    private OSUtils(){

    }

    //Find out running processor
    private String cpuinfo() {
        String architecture = System.getProperty("os.arch").substring(0, 3).toUpperCase();

        String mArch = "";

        if (architecture.equals("ARM")) {
            mArch = "This is ARM";

        } else if (architecture.equals("MIP")) {
            mArch = "This is MIPS";

        } else if (architecture.equals("X86")) {
            mArch = "This is X86";
        }

        return mArch;
    }

    /**
     * Gets os type.
     * For now implementing this for Linux based platform
     *
     * @return the os type
     */
    public static String getOsType() {

        // Any non-64-bit device is labelled "x86", whatever the processor. Below API 21 the label
        // is always "x86".
        String osType = "Linux ";
        if (is64BitOS()) {
            osType = osType + "x64";
        } else {
            osType = osType + "x86";
        }
        return osType;
    }

    /**
     * Gets os version.
     *
     * @return the os version
     */
    public static String getOsVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    private static boolean is64BitOS() {
        boolean isSdk21OrHigher = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        if (isSdk21OrHigher) {
            // SUPPORTED_64_BIT_ABIS exists only from API 21, which is why the SDK check comes
            // first.
            return Build.SUPPORTED_64_BIT_ABIS.length > 0;
        }
        return false;
    }

}
