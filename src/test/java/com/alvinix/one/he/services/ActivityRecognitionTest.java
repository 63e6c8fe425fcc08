package com.alvinix.one.he.services;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.alvinix.one.he.PortalTest;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** ActivityRecognizedService relays confident activities to its Messenger clients. */
public class ActivityRecognitionTest extends PortalTest {

    private static Intent result(Messenger client, DetectedActivity... activities) {
        return new Intent(RuntimeEnvironment.getApplication(), ActivityRecognizedService.class)
                .putExtra("clientMessenger", client)
                .putExtra(ActivityRecognitionResult.EXTRA_ACTIVITY_RESULT,
                        new ActivityRecognitionResult(Arrays.asList(activities), System.currentTimeMillis(), 0));
    }

    @Test
    public void activitiesAboveHalfConfidenceReachEachClientOnce() {
        List<String> received = new ArrayList<>();
        Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received.add(msg.what + ":" + msg.getData().getInt("type") + "/" + msg.getData().getInt("conf"));
            }
        });
        ActivityRecognizedService service = Robolectric.buildIntentService(ActivityRecognizedService.class,
                result(client, new DetectedActivity(7, 80), new DetectedActivity(3, 50), new DetectedActivity(0, 20)))
                .create().handleIntent().get();
        // the same client again: it stays registered once
        service.onHandleIntent(result(client, new DetectedActivity(1, 51)));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("3:7/80", "3:1/51"), received);
    }
}
