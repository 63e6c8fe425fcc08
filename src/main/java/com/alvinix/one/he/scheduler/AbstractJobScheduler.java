/*
 * Base for singleton schedulers that arm one exact, device-waking alarm per id and deliver it as a
 * broadcast to the subclass's receiverClass, with the id in the "id" extra. Subclasses set
 * receiverClass in their constructors, before any alarm call, because every intent is built from
 * it. Each PendingIntent's request code is id.hashCode(), so arming the same id again replaces its
 * earlier alarm, and cancelAlarm finds the alarm by that same code. getClosestTime turns a rule's
 * schedule into the next wall-clock firing time, and failures in all three paths are logged rather
 * than thrown.
 */
package com.alvinix.one.he.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.format.DateUtils;

import com.alvinix.one.he.App;
import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.conf.model.Rule;
import com.alvinix.one.he.conf.model.Schedule;

import java.util.Calendar;

public abstract class AbstractJobScheduler {

    private static final String TAG = "AbstractJobScheduler";

    /**
     * Receiver that every alarm intent and every lookup targets; it stays null until a subclass
     * constructor sets it.
     */
    protected Class receiverClass;

    /**
     * The time is in epoch milliseconds (RTC_WAKEUP). Above API 22 the code uses
     * setExactAndAllowWhileIdle, so the alarm can also fire in Doze. Above API 18 it uses
     * setExact. Older versions use plain set, which is already exact there.
     */
    protected void scheduleAlarm(String id, long time) {

        try {

            Context context = App.getAppContext();

            Intent senderLogIntent = new Intent(context, receiverClass);

            senderLogIntent.putExtra("id", id);

            // Flags 0 return the existing PendingIntent when one matches this request code and
            // intent, so AlarmManager replaces that alarm instead of adding a second one.
            PendingIntent intentAlarm = PendingIntent.getBroadcast(context, id.hashCode(), senderLogIntent, 0);

            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                alarm.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, intentAlarm);
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                alarm.setExact(AlarmManager.RTC_WAKEUP, time, intentAlarm);
            } else {
                alarm.set(AlarmManager.RTC_WAKEUP, time, intentAlarm);
            }
        } catch (Exception e) {
            Logger.appendLog(App.getAppContext(), TAG, "scheduleCmcLogSender: " + e.getMessage());
        }
    }

    /**
     * FLAG_NO_CREATE returns null instead of creating a PendingIntent, so this only detects one
     * that already exists. The intent here has no "id" extra, yet it still matches, because extras
     * are not part of intent matching.
     */
    private boolean isAlarmUp(String id) {
        return PendingIntent.getBroadcast(App.getAppContext(), id.hashCode(), new Intent(App.getAppContext(), receiverClass), PendingIntent.FLAG_NO_CREATE) != null;
    }

    /**
     * Does nothing when isAlarmUp finds no PendingIntent for the id. Otherwise it rebuilds an
     * equal PendingIntent, which is enough for AlarmManager.cancel to find the alarm.
     */
    public void cancelAlarm(String id) {
        try {
            if (isAlarmUp(id)) {
                Context context = App.getAppContext();

                Intent senderLogIntent = new Intent(context, receiverClass);

                PendingIntent intentAlarm = PendingIntent.getBroadcast(context, id.hashCode(), senderLogIntent, 0);

                AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                alarm.cancel(intentAlarm);
            }
        } catch (Exception e) {
            Logger.appendLog(App.getAppContext(), TAG, "cancelCmcLogSender: " + e.getMessage());
        }
    }

    /**
     * Arms every alarm the subclass owns.
     */
    public abstract void schedule();

    /**
     * Re-arms the single alarm for this id; the fixed-interval subclasses leave it empty.
     */
    public abstract void schedule(String requestCode);

    // Period 1: daily, 2: weekly, 3: monthly; falls back to ten minutes from now.
    protected long getClosestTime(Rule rule) {

        Schedule schedule = rule.getSchedule();

        // Fallback result, ten minutes from now. It is kept when the period matches no branch, or
        // when an exception is thrown before closestTime is reassigned.
        long closestTime = System.currentTimeMillis() + DateUtils.MINUTE_IN_MILLIS * 10;


        Calendar currentTime;

        // Starts as the current moment with only the hour and minute replaced; seconds and
        // milliseconds are carried over from now.
        Calendar calendarScheduleTime = Calendar.getInstance();

        calendarScheduleTime.set(Calendar.HOUR_OF_DAY, schedule.getHour());

        calendarScheduleTime.set(Calendar.MINUTE, schedule.getMinute());

        try {
            if (schedule.getPeriod() == Schedule.PERIOD_WEEKLY) {

                currentTime = Calendar.getInstance();

                // Calendar numbers the days Sunday=1 through Saturday=7, so the stored days must
                // use the same numbering.
                int todayDayOfWeek = currentTime.get(Calendar.DAY_OF_WEEK);

                int[] days = schedule.convertStringToArray(schedule.getDaysOnWeekString());

                // For days in ascending order, the loop picks today if the time is still ahead,
                // else the first later day, else the first listed day. Example: days {2,4,6},
                // today 4, and 09:00 already past: 2 is kept as a fallback, 4 is skipped, and 6 is
                // chosen. If today is 7, the loop falls back to 2.
                int dayToSchedule = 0;

                for (int i = 0; i < days.length; i++) {
                    if (days[i] == todayDayOfWeek && calendarScheduleTime.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()) {
                        dayToSchedule = days[i];
                        break;
                    } else if (days[i] > todayDayOfWeek) {
                        dayToSchedule = days[i];
                        break;
                    } else {
                        if (dayToSchedule == 0) {
                            dayToSchedule = days[i];
                        }

                    }
                }
                // Setting DAY_OF_WEEK moves the date within the current week, so a chosen day that
                // lies before today lands in the past.
                calendarScheduleTime.set(Calendar.DAY_OF_WEEK, dayToSchedule);

                // Example: today is Saturday (7) and the chosen day is Monday (2). This week's
                // Monday has passed, so the result moves to next Monday.
                if (calendarScheduleTime.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
                    calendarScheduleTime.add(Calendar.WEEK_OF_YEAR, 1);
                }

                closestTime = calendarScheduleTime.getTimeInMillis();


            } else if (schedule.getPeriod() == Schedule.PERIOD_MONTHLY) {

                currentTime = Calendar.getInstance();

                int todayDayOfMonth = currentTime.get(Calendar.DAY_OF_MONTH);

                int[] days = schedule.convertStringToArray(schedule.getDaysOfMonthString());

                // Same choice by day of month. Example: days {1,15}, today 10 gives the 15th;
                // today 20 gives the 1st, which is past and moves to next month.
                int dayToSchedule = 0;

                for (int i = 0; i < days.length; i++) {
                    if (days[i] == todayDayOfMonth && calendarScheduleTime.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()) {
                        dayToSchedule = days[i];
                        break;
                    } else if (days[i] > todayDayOfMonth) {
                        dayToSchedule = days[i];
                        break;
                    } else {
                        if (dayToSchedule == 0) {
                            dayToSchedule = days[i];
                        }
                    }
                }

                // Calendar is lenient by default, so a day past the month's end rolls forward. For
                // example, 31 in a 30-day month becomes the 1st of the next month.
                calendarScheduleTime.set(Calendar.DAY_OF_MONTH, dayToSchedule);

                if (calendarScheduleTime.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
                    calendarScheduleTime.add(Calendar.MONTH, 1);
                }

                closestTime = calendarScheduleTime.getTimeInMillis();
            } else if (schedule.getPeriod() == Schedule.PERIOD_DAILY) {
                // Example: at 18:00 with a schedule of 08:00, today's 08:00 has passed, so the
                // result is 08:00 tomorrow.
                if (calendarScheduleTime.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
                    calendarScheduleTime.add(Calendar.DAY_OF_MONTH, 1);
                }
                closestTime = calendarScheduleTime.getTimeInMillis();
            }
        } catch (Exception e) {
            Logger.appendLog(App.getAppContext(), TAG, "getClosesTime " + e);
        }

        return closestTime;
    }
}
