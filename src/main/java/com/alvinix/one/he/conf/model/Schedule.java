/*
 * Describes when a Rule applies: an hour and minute, a period, a type, a time value and sets of
 * weekdays and days of the month. Gson fills the day sets as int arrays, but only the two string
 * fields are database columns. The arrays are therefore converted with convertArrayToString and
 * back with convertStringToArray, using # as the separator. controlDate starts at construction
 * time and moves forward one period per call to setupNextPeriod, while getAsMilis turns hour and
 * minute into a millisecond count.
 */
package com.alvinix.one.he.conf.model;

import android.text.TextUtils;

import com.alvinix.one.he.sql.dao.rule.schedule.CoheScheduleDaoImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Arrays;
import java.util.Date;

/**
 * Entity class, that containing schedule rule
 */
@DatabaseTable (daoClass = CoheScheduleDaoImpl.class, tableName = "schedule")
public class Schedule {

    @DatabaseField (id = true)
    @SerializedName("id")
    private String id;
    @DatabaseField
    @SerializedName("period")
    private int period;
    @DatabaseField
    @SerializedName("minute")
    private int minute;
    @DatabaseField
    @SerializedName("hour")
    private int hour;
    @DatabaseField
    @SerializedName("type")
    private int type;
    // String form of daysOnWeek in the format convertArrayToString produces, for example 1#3#5; it
    // is transient, so Gson skips it.
    @DatabaseField
    @Expose
    private transient String daysOnWeekString;
    // String form of daysOfMonth in the same # format; unlike the field above it is not transient,
    // so Gson reads and writes it under its field name.
    @DatabaseField
    @Expose
    private String daysOfMonthString;
    @DatabaseField
    @SerializedName("time")
    private long time;
    // The arrays have no DatabaseField, so a schedule read back from the database has them empty
    // unless they are rebuilt from the string fields.
    @SerializedName("daysOnWeek")
    private int[] daysOnWeek;
    // The reference is final, but setupNextPeriod changes the Date in place; it is not a database
    // column, so a schedule read back from the database restarts at its creation time.
    @Expose
    private final Date controlDate;
    // A single character with no special meaning in regular expressions, so String.split in
    // convertStringToArray treats it literally.
    @Expose
    private final String DELIMETER = "#";

    @SerializedName("daysOfMonth")
    private int[] daysOfMonth;

    // Gson and ORMLite both create objects through this no-argument constructor, so every instance
    // gets controlDate set to the current time.
    public Schedule () {
        this.controlDate = new Date();
    }

    // Joins the values with # and no trailing separator, so [1, 3, 5] gives 1#3#5 and [7] gives 7.
    // Null and empty arrays both give an empty string.
    public String convertArrayToString (int[] array) {
        String string;

        if (array != null && array.length > 0) {
            StringBuilder builder = new StringBuilder();

            for (int i = 0; i < array.length; i++) {

                if (i == array.length - 1) {
                    builder.append(array[i]);
                } else {
                    builder.append(array[i])
                        .append(DELIMETER);
                }
            }

            string = builder.toString();
        } else {
            string = "";
        }

        return string;
    }

    // Inverse of convertArrayToString, so 1#3#5 gives [1, 3, 5]. Null or empty input gives null,
    // which means an empty array turns into null after a round trip. Any piece that is not an
    // integer throws NumberFormatException, including the empty middle piece of 1##3.
    public int[] convertStringToArray (String string) {
        int[] array;

        if (TextUtils.isEmpty(string)) {
            array = null;
        } else {
            String[] strings = string.split(DELIMETER);
            array = new int[strings.length];

            for (int i = 0; i < strings.length; i++) {
                array[i] = Integer.parseInt(strings[i]);
            }
        }

        return array;
    }

    // Multiplies in long arithmetic because the constants are long; hour 2 and minute 30 give
    // 2*60*60000 + 30*60000 = 9,000,000.
    public long getAsMilis () {
        return (hour * HOUR_TO_MIN * MIN_TO_MILIS) + (minute * MIN_TO_MILIS);
    }

    public Date getControlDate () {
        return controlDate;
    }

    public int[] getDaysOfMonth () {
        return daysOfMonth;
    }

    public String getDaysOfMonthString () {
        return daysOfMonthString;
    }

    public int[] getDaysOnWeek () {
        return daysOnWeek;
    }

    public String getDaysOnWeekString () {
        return daysOnWeekString;
    }

    public int getHour () {
        return hour;
    }

    public String getId () {
        return id;
    }

    public int getMinute () {
        return minute;
    }

    public int getPeriod () {
        return period;
    }

    public long getTime () {
        return time;
    }

    public int getType () {
        return type;
    }

    public void setDaysOfMonth (int[] daysOfMonth) {
        this.daysOfMonth = daysOfMonth;
    }

    public void setDaysOfMonthString (String daysOfMonthString) {
        this.daysOfMonthString = daysOfMonthString;
    }

    public void setDaysOnWeek (int[] daysOnWeek) {
        this.daysOnWeek = daysOnWeek;
    }

    public void setDaysOnWeekString (String daysOnWeekString) {
        this.daysOnWeekString = daysOnWeekString;
    }

    public void setHour (int hour) {
        this.hour = hour;
    }

    public void setId (String id) {
        this.id = id;
    }

    public void setMinute (int minute) {
        this.minute = minute;
    }

    public void setPeriod (int period) {
        this.period = period;
    }

    public void setTime (long time) {
        this.time = time;
    }

    public void setType (int type) {
        this.type = type;
    }

    // Adds a fixed length to controlDate: 86,400,000 ms for daily, seven times that for weekly and
    // thirty times that for monthly, which does not follow calendar month lengths. Any other
    // period value, including 0 when unset, advances one day.
    public void setupNextPeriod () {
        switch (period) {
            case PERIOD_DAILY:
                controlDate.setTime(controlDate.getTime() + ONE_DAY);
                break;
            case PERIOD_WEEKLY:
                controlDate.setTime(controlDate.getTime() + ONE_WEEK);
                break;
            case PERIOD_MONTHLY:
                controlDate.setTime(controlDate.getTime() + THIRTY_DAYS);
                break;
            default:
                controlDate.setTime(controlDate.getTime() + ONE_DAY);
        }
    }

    @Override
    public String toString () {
        return "Schedule{" +
               "id='" + id + '\'' +
               ", period=" + period +
               ", minute=" + minute +
               ", hour=" + hour +
               ", type=" + type +
               ", daysOnWeek='" + daysOnWeekString + '\'' +
               ", daysOnWeekArray=" + Arrays.toString(daysOnWeek) +
               ", daysOfMonth='" + daysOfMonthString + '\'' +
               ", daysOfMonthArray=" + Arrays.toString(daysOfMonth) +
               ", time=" + time +
               ", controlDate=" + controlDate +
               '}';
    }

    // Durations in milliseconds, so 1000 * 60 * 60 * 24 gives 86,400,000 for one day.
    @Expose
    private static final long ONE_DAY = 1000L * 60 * 60 * 24;
    @Expose
    private static final long ONE_WEEK = ONE_DAY * 7;
    @Expose
    private static final long THIRTY_DAYS = ONE_DAY * 30;

    @Expose
    public static final int PERIOD_DAILY = 1;
    @Expose
    public static final int PERIOD_WEEKLY = 2;
    @Expose
    public static final int PERIOD_MONTHLY = 3;
    // Conversion factors for getAsMilis, declared long so that the products there are computed in
    // long rather than int.
    @Expose
    private static final long HOUR_TO_MIN = 60;
    @Expose
    private static final long MIN_TO_MILIS = 60000;
}
