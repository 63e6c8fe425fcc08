package com.alvinix.one.he.scheduler;

import com.alvinix.one.he.conf.model.Rule;
import com.alvinix.one.he.conf.model.Schedule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** When a rule's schedule fires next (daily, weekly, monthly), and the schedule's stored day lists. */
@RunWith(RobolectricTestRunner.class)
public class SchedulerTest {
    private static String closest(int period, int hour, int minute, String days) {
        Schedule schedule = new Schedule();
        schedule.setPeriod(period);
        schedule.setHour(hour);
        schedule.setMinute(minute);
        schedule.setDaysOnWeekString(days);
        schedule.setDaysOfMonthString(days);
        Rule rule = new Rule();
        rule.setSchedule(schedule);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(AppUpdateScheduler.getInstance().getClosestTime(rule));
    }

    /** Today, or the given day of this month, moved by months and days, at hour:minute. */
    private static String at(int dayOfMonth, int months, int days, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth > 0 ? dayOfMonth : c.get(Calendar.DAY_OF_MONTH));
        c.add(Calendar.MONTH, months);
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(c.getTime());
    }

    @Test
    public void closestTimeByPeriod() {
        Calendar now = Calendar.getInstance();
        assertEquals(at(0, 0, 0, 23, 59), closest(Schedule.PERIOD_DAILY, 23, 59, null));
        assertEquals(at(0, 0, 1, 0, 0), closest(Schedule.PERIOD_DAILY, 0, 0, null));

        int weekday = now.get(Calendar.DAY_OF_WEEK);
        int next = weekday % 7 + 1;
        assertEquals(at(0, 0, 0, 23, 59), closest(Schedule.PERIOD_WEEKLY, 23, 59, "" + weekday));
        assertEquals(at(0, 0, 7, 0, 0), closest(Schedule.PERIOD_WEEKLY, 0, 0, "" + weekday));
        assertEquals(at(0, 0, 1, 0, 0), closest(Schedule.PERIOD_WEEKLY, 0, 0, Math.min(weekday, next) + "#" + Math.max(weekday, next)));

        int day = now.get(Calendar.DAY_OF_MONTH);
        assertEquals(at(0, 0, 0, 23, 59), closest(Schedule.PERIOD_MONTHLY, 23, 59, "" + day));
        assertEquals(day < 28 ? at(28, 0, 0, 0, 0) : at(1, 1, 0, 0, 0), closest(Schedule.PERIOD_MONTHLY, 0, 0, "1#28"));
    }

    @Test
    public void dayListsAsStoredStrings() {
        Schedule schedule = new Schedule();
        assertEquals("1#3#5", schedule.convertArrayToString(new int[]{1, 3, 5}));
        assertEquals("", schedule.convertArrayToString(null));
        assertEquals("", schedule.convertArrayToString(new int[0]));
        assertArrayEquals(new int[]{1, 3, 5}, schedule.convertStringToArray("1#3#5"));
        assertNull(schedule.convertStringToArray(""));
    }
}
