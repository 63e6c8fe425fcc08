package com.alvinix.one.he;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the app asked of the host: the receivers its pending alarms go to, the services it started. */
public final class HostRecords {
    private HostRecords() {
    }

    /** The alarms now set, as "receiver's simple name+minutes from now", sorted. */
    public static List<String> alarms() {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        List<String> names = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            names.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName()
                    .replaceAll(".*\\.", "") + "+" + Math.round((alarm.triggerAtTime - System.currentTimeMillis()) / 60000.0));
        }
        Collections.sort(names);
        return names;
    }

    /** Simple names (or actions) of the services started since the last call, in order. */
    public static List<String> startedServices() {
        List<String> names = new ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            names.add(i.getComponent() == null ? i.getAction() : i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
        return names;
    }
}
