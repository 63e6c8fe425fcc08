/*
 * IntentService that collects client Messengers passed in the "clientMessenger" extra and forwards
 * activity-recognition results to them. One intent can both register a client and carry a result.
 * The client is added first, so it also receives the result from that same intent. Each detected
 * activity with confidence above 50 is sent to every registered client as a MSG_DETECTED_ACTIVITY
 * message, with "type" and "conf" in its data bundle. A client whose send throws RemoteException
 * is dropped.
 */
package com.alvinix.one.he.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ActivityRecognizedService extends IntentService {
    public ActivityRecognizedService(String name) {
        super(name);
    }

    public ActivityRecognizedService() {
        super("ActivityRecognizedService");
    }

    /**
     * Registered clients. There are no duplicates, because onHandleIntent checks contains before
     * adding. Entries leave the list only when a send to them fails.
     */
    private Vector<Messenger> clientList = new Vector<>();

    /**
     * The message "what" value; clients must match it against 3.
     */
    static final int MSG_DETECTED_ACTIVITY = 3;

    private void handleDetectedActivities(List<DetectedActivity> probableActivities) {
        Logger.appendLog(getApplicationContext(), "Activity", "Detected activities.");
        for (DetectedActivity activity : probableActivities) {
            // Only activities with a confidence above 50 are reported to the clients.
            if (activity.getConfidence() > 50) {
                sendActivity(activity.getType(), activity.getConfidence());
            }
        }
    }

    /**
     * Removing through the iterator lets a failed client be dropped mid-loop without a
     * ConcurrentModificationException. Each client gets a newly obtained Message and Bundle.
     */
    private void sendActivity(int type, int confidence) {
        Iterator<Messenger> iter = clientList.iterator();
        while (iter.hasNext()) {
            Messenger client = iter.next();
            Logger.appendLog(getApplicationContext(), "Activity", "Sending activity " + type + " Conf " + confidence + " to " + client.hashCode());
            Message msg = Message.obtain(null, MSG_DETECTED_ACTIVITY);
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            bundle.putInt("conf", confidence);
            msg.setData(bundle);
            try {
                client.send(msg);
            } catch (RemoteException e) {
                iter.remove();
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Logger.appendLog(getApplicationContext(), "Activity", "onHandleIntent");
        // The client is registered even when the intent carries no recognition result.
        Messenger client = intent.getParcelableExtra("clientMessenger");
        if (client != null && !clientList.contains(client)) {
            clientList.add(client);
            Logger.appendLog(getApplicationContext(), "Activity", "New client connection: " + client.hashCode());
        }
        if (ActivityRecognitionResult.hasResult(intent)) {
            ActivityRecognitionResult result =
                    ActivityRecognitionResult.extractResult(intent);
            handleDetectedActivities(result.getProbableActivities());
        }
    }
}
