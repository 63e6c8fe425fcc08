/*
 * Holds permission name strings as constants so code refers to them without repeating the
 * literals.
 */
package com.alvinix.one.he;

public final class Manifest {

    public static final class permission {
        public static final String IPC_ACCESS = "com.alvinix.cisme.antivirus.permission.IPC_ACCESS";
        public static final String RECEIVE_SCAN_BROADCAST = "com.alvinix.cisme.antivirus.permission.RECEIVE_SCAN_BROADCAST";
    }
}
