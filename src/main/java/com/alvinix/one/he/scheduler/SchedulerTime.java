/*
 * Holds the delays, in milliseconds, that the fixed-interval schedulers add to the current time:
 * fifteen minutes for logs and configuration polling, and ten minutes for ping.
 */
package com.alvinix.one.he.scheduler;

import android.text.format.DateUtils;

public class SchedulerTime {
    public final static String TAG = "SchedulerTime";

    private static final long SECOND = DateUtils.SECOND_IN_MILLIS;
    private static final long MINUTE = DateUtils.MINUTE_IN_MILLIS;

    public static final long SCHEDULER_INTERVAL_LOGS = MINUTE * 15;
    public static final long SCHEDULER_INTERVAL_PING = MINUTE * 10;
    public static final long SCHEDULER_INTERVAL_CONF_POLLING = MINUTE * 15;
}
