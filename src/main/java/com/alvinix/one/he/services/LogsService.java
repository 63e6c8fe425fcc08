package com.alvinix.one.he.services;

import android.app.IntentService;
import android.content.Intent;

import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.retro.builder.RetroPortalClient;
import com.alvinix.one.he.retro.listener.IResultListener;
import com.alvinix.one.he.retro.pojo.response.ClientLogsResponse;
import com.alvinix.one.he.rule.HardwareRuleExecutor;
import com.alvinix.one.he.statistics.factories.ClientLogsFactory;

/**
 * Sends the device's logs and statistics to the portal, then checks the hardware rules against
 * the current battery and storage state.
 */
public class LogsService extends IntentService {

    private static final String TAG = "LogsService";

    public LogsService() {
        super("LogsService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.appendLog(getApplicationContext(), TAG, "started");

        try {
            RetroPortalClient.getInstance().postLogs(new ClientLogsFactory(getApplicationContext()).construct(),
                    new IResultListener<ClientLogsResponse>() {
                        @Override
                        public void onSuccess(ClientLogsResponse result) {
                            Logger.appendLog(getApplicationContext(), TAG, "logs sent");
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            Logger.appendLog(getApplicationContext(), TAG, "onFailure: " + t);
                        }
                    });
        } catch (Exception e) {
            Logger.appendLog(getApplicationContext(), TAG, "onHandleIntent: " + e);
        }

        // Reads the battery and storage state itself.
        new HardwareRuleExecutor().execute();
    }
}
