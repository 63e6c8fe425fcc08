package com.alvinix.one.he;

import android.app.AlarmManager;
import android.content.Intent;

import com.alvinix.one.he.services.AntivirusServiceConnector;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/** What the app leaves with the host: alarms, started services, its own log file. */
public final class HostHelper {

    private HostHelper() {
    }

    public static ShadowAlarmManager alarms() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
    }

    /** The scheduled alarm that goes to receiver, or null. */
    public static ShadowAlarmManager.ScheduledAlarm alarmFor(Class<?> receiver) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }

    /** Takes started services off the host's queue up to the first one of that class and returns it (or null). */
    public static Intent startedService(Class<?> service) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() != null && service.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** How many lines Logger.appendLog has written with text in them (the file is named after the app label). */
    public static long appLogCount(String text) {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Device_Agent.txt");
        try {
            return file.exists() ? Files.readAllLines(file.toPath()).stream().filter(l -> l.contains(text)).count() : 0;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Binds the app's connector to the antivirus stand-in that PortalTest maps. */
    public static AntivirusServiceConnector bindAntivirus() {
        AntivirusServiceConnector connector = AntivirusServiceConnector.getInstance(RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper();
        return connector;
    }
}
