package com.alvinix.one.he.push;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.ipc.IPCmonitor;
import com.alvinix.one.he.statistics.beans.Command;
import com.alvinix.one.he.utils.SharedPref;
import com.alvinix.one.he.utils.Utils;
import com.google.android.gms.common.f;
import com.google.android.gms.iid.a_2;
import com.google.android.gms.iid.g;

import java.io.IOException;
import java.security.KeyPair;

public class RegistrationIntentService extends IntentService {

    public static final String TAG = "RegIntentService";

    /**
     * 1 * 60 * 1000 = 60000 ms, one minute between failed attempts.
     */
    private static final int SLEEP_TIME = 1 * 60 * 1000;

    public RegistrationIntentService() {
        super(TAG);
    }

    private String getGoogleProjectId(){
        return "YOUR_GCM_SENDER_ID";
    }

    /**
     * Any nonzero result returns false; depending on f.a(resultCode) it either opens
     * DialogActivity with that code or logs that the device is unsupported.
     */
    private boolean checkPlayServices() {
        final int resultCode = f.a(getBaseContext());
        if (resultCode != 0) {
            if (f.a(resultCode)) {
                final Intent dialogIntent = new Intent(getBaseContext(), DialogActivity.class);
                dialogIntent.putExtra("resultCode", resultCode);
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
            // Clears any earlier token before a new one is requested.
            SharedPref.remove("token.google_cloud_messaging", this);
            String token = null;
            do {
                // Reset each pass; only a stored valid token skips the sleep.
                needSleep = true;
                try {
                    a_2 instanceId = a_2.c(this);
                    String senderId = getGoogleProjectId();
                    // Thrown on the main looper and caught below, which counts as a failed attempt
                    // and sleeps.
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        throw new IOException("MAIN_THREAD");
                    }

                    // a cached token is reused unless the app version changed or it is older than a week
                    String appVersion = a_2.a.a("appVersion");
                    boolean stale;
                    if (appVersion != null && appVersion.equals(a_2.f)) {
                        String lastToken = a_2.a.a("lastToken");
                        if (lastToken == null) {
                            stale = true;
                        } else {
                            // A value that does not parse throws and is handled like any other
                            // failed attempt. 604800 s = 7 × 24 × 3600, one week.
                            long lastTokenTime = Long.parseLong(lastToken);
                            stale = System.currentTimeMillis() / 1000L - lastTokenTime > 604800L;
                        }
                    } else {
                        stale = true;
                    }

                    String newToken = stale ? null : a_2.a.a(instanceId.d, senderId, "GCM");
                    if (newToken == null) {
                        Bundle extras = new Bundle();
                        // extras is freshly created, so ttl is null and type is not "jwt";
                        // cacheable is always true here.
                        boolean cacheable = extras.getString("ttl") == null && !"jwt".equals(extras.getString("type"));
                        extras.putString("scope", "GCM");
                        extras.putString("sender", senderId);
                        // An empty instanceId.d falls back to senderId.
                        String subtype = "".equals(instanceId.d) ? senderId : instanceId.d;
                        // Never present in the new bundle, so all four subscription fields are
                        // always added.
                        if (!extras.containsKey("legacy.register")) {
                            extras.putString("subscription", senderId);
                            extras.putString("subtype", subtype);
                            extras.putString("X-subscription", senderId);
                            extras.putString("X-subtype", subtype);
                        }
                        g rpc = a_2.b;
                        // instanceId.c is filled at most once: first from a_2.a.d, then from
                        // a_2.a.a with the current time kept in instanceId.e.
                        if (instanceId.c == null) {
                            instanceId.c = a_2.a.d(instanceId.d);
                        }
                        if (instanceId.c == null) {
                            instanceId.e = System.currentTimeMillis();
                            instanceId.c = a_2.a.a(instanceId.d, instanceId.e);
                        }
                        KeyPair keyPair = instanceId.c;
                        Intent response = rpc.a(extras, keyPair);
                        // retry once when the messenger answered instead of a token
                        if (response != null && response.hasExtra("google.messenger")) {
                            response = rpc.a(extras, keyPair);
                            if (response != null && response.hasExtra("google.messenger")) {
                                response = null;
                            }
                        }
                        newToken = g.a(response);
                        if (newToken != null && cacheable) {
                            a_2.a.a(instanceId.d, senderId, "GCM", newToken, a_2.f);
                        }
                    }
                    token = newToken;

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

                if (needSleep) {
                    Utils.threadSleep(SLEEP_TIME);
                }
            } while (!SharedPref.isGcmRegistrated(this));

            // Sends command 14 with the token left by the final pass of the loop.
            Command command = new Command();
            command.setCmd(14);
            command.setToken(token);
            IPCmonitor.Adapter.sendRequestByCmd(command, this);
        }
    }

}
