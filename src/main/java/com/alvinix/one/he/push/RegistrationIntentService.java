/*
 * An IntentService registers the device for push messages on its worker thread. It first checks
 * that Google Play services are available. If they are not, it either shows a recovery dialog or
 * logs and stops. Otherwise it removes the stored token and asks InstanceID for a new one. It
 * stores the token when it is valid and sleeps one minute after each failed try, until SharedPref
 * reports the device registered. It then sends the token to the monitor over IPC as a
 * PUSH_NOTIF_TOKEN_DEVICE command.
 */
package com.alvinix.one.he.push;

import android.app.IntentService;
import android.content.Intent;

import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.ipc.IPCmonitor;
import com.alvinix.one.he.statistics.beans.Command;
import com.alvinix.one.he.utils.ProtoIpc;
import com.alvinix.one.he.utils.SharedPref;
import com.alvinix.one.he.utils.Utils;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.iid.InstanceID;

public class RegistrationIntentService extends IntentService {

    public static final String TAG = "RegIntentService";

    /**
     * 1 × 60 × 1000 = 60,000 ms, so there is one minute between failed attempts.
     */
    private static final int SLEEP_TIME = 1 * 60 * 1000;

    public RegistrationIntentService() {
        super(TAG);
    }

    private String getGoogleProjectId(){
        return "YOUR_GCM_SENDER_ID";
    }

    /**
     * Any nonzero result returns false; depending on isUserRecoverableError(resultCode) it either opens
     * DialogActivity with that code or logs that the device is unsupported.
     */
    private boolean checkPlayServices() {
        // Zero is the Play services success code. Any other value is an error code.
        final int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
        if (resultCode != 0) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                final Intent dialogIntent = new Intent(getBaseContext(), DialogActivity.class);
                dialogIntent.putExtra("resultCode", resultCode);
                // NEW_TASK is needed because the activity is started from a service, not from an
                // activity.
                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(dialogIntent);
            } else {
                Logger.appendLog(getApplicationContext(), TAG, "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    @Override
    protected void onHandleIntent(final Intent intent) {

        if (checkPlayServices()) {
            boolean needSleep;
            SharedPref.remove("token.google_cloud_messaging", this);
            String token = null;
            do {
                needSleep = true;
                try {
                    InstanceID instanceId = InstanceID.getInstance(this);
                    String senderId = getGoogleProjectId();
                    token = instanceId.getToken(senderId, "GCM");

                    // Only whether the token is valid is logged, never the token itself.
                    Logger.appendLog(getApplicationContext(), TAG, "GCM Registration Token received: " + Utils.isValidStr(token));
                    if (Utils.isValidStr(token)) {
                        SharedPref.setString("token.google_cloud_messaging", token, this);
                        needSleep = false;
                        Logger.appendLog(getApplicationContext(), TAG, "no wait for token");
                    }
                } catch (Exception e) {
                    Logger.appendLog(getApplicationContext(), TAG, "Failed to complete token refresh" + e);
                }

                // The sleep follows both a thrown exception and an empty or invalid token.
                if (needSleep) {
                    Utils.threadSleep(SLEEP_TIME);
                }
            } while (!SharedPref.isGcmRegistered(this));

            Command command = new Command();
            command.setCmd(ProtoIpc.Monitor.PUSH_NOTIF_TOKEN_DEVICE);
            // This is the token from the last pass through the loop.
            command.setToken(token);
            IPCmonitor.Adapter.sendRequestByCmd(command, this);
        }
    }

}
