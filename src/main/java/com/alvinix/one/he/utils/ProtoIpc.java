/*
 * Shared numeric and string codes for exchanged messages: log kinds, device kinds, a timestamp
 * pattern, and two groups of command codes, Shell and Monitor, each with its own error codes. The
 * two groups reuse the same numbers for different commands, since both start with PING = 1 and
 * SHUTDOWN = 2, so a code only has meaning together with the group it came from. Every error group
 * uses 0 for SUCCESS.
 */
package com.alvinix.one.he.utils;

import java.text.SimpleDateFormat;

public class ProtoIpc {
    /**
     * Log kinds are small integers starting at 1, while device kinds are upper-case strings.
     */
    public static final int LOG_TYPE_SYSTEM = 1;
    public static final int LOG_TYPE_ANTIVIRUS = 2;

    public static final String DEVICE_TYPE_PHONE = "PHONE";
    public static final String DEVICE_TYPE_TABLET = "TABLET";

    /**
     * The pattern writes the date and time separated by a literal 'T', followed by the zone as a
     * numeric offset with no colon, such as +0000.
     */
    public static final SimpleDateFormat UTC_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

    /**
     * Command codes in this group are not consecutive: 20 is followed by 22, and 24 by 26. They
     * cannot double as array indexes, so a receiver has to map each value explicitly.
     */
    public static class Shell {
        public static final int PING = 1;
        public static final int SHUTDOWN = 2;
        public static final int LOCK = 3;
        public static final int UNLOCK = 4;
        public static final int SIREN = 5;
        public static final int CLIENT_ERROR = 6;
        public static final int API_SERVER_STATUS = 7;
        public static final int SHOW_REGISTER_DIALOG = 8;
        public static final int RUNNING_APPS_COUNT = 9;
        public static final int BATTERY_STATUS = 10;
        public static final int RAM_STATUS = 11;
        public static final int STORAGE_STATUS = 12;
        public static final int NETWORK_INFO = 13;
        public static final int SYSTEM_INFO = 14;
        public static final int APPLICATIONS = 15;
        public static final int DEVICE_LOCATION = 16;
        public static final int EVENT_LOGS = 17;
        public static final int SELF_APP_INFO = 18;
        public static final int INSTALL_APP = 19;
        public static final int UNINSTALL_APP = 20;
        public static final int FACTORY_RESET = 22;
        public static final int TURN_ECO_MODE = 23;
        public static final int APP_CONTROL = 24;
        public static final int ANTIVIR_SCAN = 26;
        public static final int ANTIVIR_SCAN_STATUS = 27;
        public static final int ANTIVIR_SYSTEM_STATUS = 28;
        public static final int ANTIVIR_LOGS = 29;
        public static final int GET_APP_VERSION = 30;


        /**
         * Result codes for Shell commands; the values jump from 2 to 5.
         */
        public static class Err {
            public static final int SUCCESS = 0;
            public static final int MALFORMED = 1;
            public static final int LOCK_FAILURE = 2;
            public static final int INVALID_API_KEY = 5;
            public static final int BAD_PAGE_NUMBER = 6;
            public static final int ERR_NO_SUCH_APP = 7;
            public static final int NO_ANTIVIRUS = 8;
        }
    }

    /**
     * As in Shell, the numbering jumps, here from SHELL_STATUS = 9 to CMD_APP_STATE = 13.
     */
    public static class Monitor {
        public static final int PING = 1;
        public static final int SHUTDOWN = 2;
        public static final int REGISTERDEVICE = 3;
        public static final int APIKEY_EXIST = 4;
        public static final int SET_PROXY_SETTINGS = 5;
        public static final int GET_PROXY_SETTINGS = 6;
        public static final int LOG_LEVEL = 7;
        public static final int LOG_MSG = 8;
        public static final int SHELL_STATUS = 9;
        public static final int CMD_APP_STATE = 13;
        public static final int PUSH_NOTIF_TOKEN_DEVICE = 14;
        public static final int PULL_REQUEST_SERVER = 15;
        public static final int DEVICE_UNLOCK_BY_USER = 16;

        /**
         * Result codes for Monitor commands, where 7 is not assigned. A value from this group must
         * not be read against Shell.Err, where 5 means INVALID_API_KEY rather than OFFLINE.
         */
        public static class Err {
            public static final int SUCCESS = 0;
            public static final int MALFORMED = 1;
            public static final int GETINFO_FAILURE = 2;
            public static final int TOKEN_INVALID = 3;
            public static final int APIKEY_ERROR = 4;
            public static final int OFFLINE = 5;
            public static final int REGISTER_FAILURE = 6;
            public static final int INVALID_CREDENTIALS = 8;
            public static final int DENIED_REGISTER_USER = 9;
            public static final int ALREADY_ASSIGNED = 10;
        }
    }

    /**
     * Holds only a negative value that marks a scan status as invalid.
     */
    public static class cms {
        /**
         * SCAN STATUS
         */
        public static final int SCAN_STATUS_INVALID = -1;
    }
}
