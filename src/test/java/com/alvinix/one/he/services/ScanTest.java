package com.alvinix.one.he.services;

import android.app.Application;
import android.content.Intent;

import com.alvinix.one.he.PortalTest;
import com.alvinix.one.he.conf.handler.ParentalRuleConfHandler;
import com.alvinix.one.he.conf.model.Conf;
import com.alvinix.one.he.receivers.ScheduledScanAlarmReceiver;
import com.alvinix.one.he.scheduler.ScanScheduler;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import static com.alvinix.one.he.HostHelper.alarmFor;
import static com.alvinix.one.he.HostHelper.alarms;
import static com.alvinix.one.he.HostHelper.appLogCount;
import static com.alvinix.one.he.HostHelper.bindAntivirus;
import static com.alvinix.one.he.HostHelper.startedService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Scan rules (type 111111) → ScanScheduler alarm → ScheduledScanAlarmReceiver → ScheduledScanService;
 *  the antivirus app's scan broadcast → CmdScanStatusReciever. */
public class ScanTest extends PortalTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void scanRuleAlarmReschedulesRuleAndStartsScan() throws Exception {
        AntivirusServiceConnector antivirus = bindAntivirus();
        new ParentalRuleConfHandler().handle(new Gson().fromJson("{\"rules\":[{\"id\":\"scan1\",\"type\":111111,"
                + "\"schedule\":{\"id\":\"s2\",\"period\":2,\"hour\":22,\"minute\":30,\"daysOnWeek\":[2,6]}}]}", Conf.class));

        ShadowAlarmManager.ScheduledAlarm alarm = alarmFor(ScheduledScanAlarmReceiver.class);
        assertEquals("scan1", shadowOf(alarm.operation).getSavedIntent().getStringExtra("id"));
        alarms().fireAlarm(alarm);
        ShadowLooper.idleMainLooper();
        ShadowAlarmManager.ScheduledAlarm next = alarmFor(ScheduledScanAlarmReceiver.class);
        assertNotSame(alarm, next);
        assertEquals("scan1", shadowOf(next.operation).getSavedIntent().getStringExtra("id"));

        Robolectric.buildIntentService(ScheduledScanService.class, startedService(ScheduledScanService.class)).create().handleIntent();
        assertEquals(Integer.valueOf(2), antivirus.getScanStatus(1L)); // the stand-in's scan 1 has run
    }

    /** An alarm whose rule is no longer stored schedules nothing. */
    @Test
    public void ruleNoLongerStoredIsNotRescheduled() {
        ScanScheduler.getInstance().schedule("gone");

        assertNull(alarmFor(ScheduledScanAlarmReceiver.class));
    }

    @Test
    public void scanStatusBroadcastIsLogged() {
        app.sendBroadcast(new Intent("com.alvinix.cisme.antivirus.SCAN_STATUS").putExtra("scanId", 7L).putExtra("statusId", "2"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, appLogCount("broadcast received from cms, scan id : 7 / statusId : 2"));
    }
}
