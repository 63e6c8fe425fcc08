package com.alvinix.one.he.services;

import android.app.IntentService;
import android.content.Intent;

import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.retro.builder.RetroPortalClient;
import com.alvinix.one.he.retro.listener.IResultListener;
import com.alvinix.one.he.retro.pojo.response.PingResponse;
import com.alvinix.one.he.utils.NotificationUtil;

/**
 * Pings the portal and shows the answer as the ongoing online/offline notification.
 */
public class PingService extends IntentService {

    private static final String TAG = "PingService";

    public PingService() {
        super("PingService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.appendLog(getApplicationContext(), TAG, "started");

        RetroPortalClient.getInstance().getPing(new IResultListener<PingResponse>() {
            @Override
            public void onSuccess(PingResponse result) {
                // A response without a body counts as offline; an HTTP error comes to onFailure.
                NotificationUtil.getInstance().setNotificationOnlineStatus(result != null).showNotification();
                Logger.appendLog(getApplicationContext(), TAG, "ping: " + (result != null));
            }

            @Override
            public void onFailure(Throwable t) {
                NotificationUtil.getInstance().setNotificationOnlineStatus(false).showNotification();
                Logger.appendLog(getApplicationContext(), TAG, "onFailure: " + t);
            }
        });
    }
}
