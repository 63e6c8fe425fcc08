package com.alvinix.one.he.utils;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * The type Date utils.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class DateUtils {

    private DateUtils() {

    }

    /**
     * Gets diff.
     *
     * @param date1 the date 1
     * @param date2 the date 2
     * @return the diff
     */
    public static int getDiff(Date date1, Date date2) {
        // Returns date1 minus date2 in milliseconds, which is positive when date1 is later.
        return (int) (date1.getTime() - date2.getTime());
    }

    /**
     * Get time stamp string.
     *
     * @return the string
     */
    public static String getTimestamp() {
       Date date = new Date();
       TimeZone tz = TimeZone.getTimeZone("UTC");
       // This format object is shared. Setting UTC here changes it for every other user of
       // ProtoIpc.UTC_DATE_FORMAT.
       DateFormat df = ProtoIpc.UTC_DATE_FORMAT;
       df.setTimeZone(tz);
        return df.format(date);
    }

}
