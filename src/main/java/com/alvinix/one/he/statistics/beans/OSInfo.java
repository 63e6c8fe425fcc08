/*
 * Plain holder for an operating system family and version string; unlike the JSON beans here it
 * has no read or write, and the no-argument constructor starts both fields as empty strings.
 */
package com.alvinix.one.he.statistics.beans;

public class OSInfo {

    public static final String LINUX_X64 = "Linux x64";
    public static final String LINUX_X86 = "Linux x86";

    private String os_family;
    private String os_version;

    public OSInfo() {
        os_family = "";
        os_version = "";
    }

    public OSInfo(String os_family, String os_version) {
        this.os_family = os_family;
        this.os_version = os_version;
    }

    public String getOs_family() {
        return os_family;
    }

    public String getOs_version() {
        return os_version;
    }

    public void setOs_family(String os_family) {
        this.os_family = os_family;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }
}
