package com.alvinix.one.he.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.conf.ConfController;
import com.alvinix.one.he.conf.model.Conf;
import com.alvinix.one.he.logout.LogoutOperations;
import com.alvinix.one.he.retro.builder.RetroPortalClient;
import com.alvinix.one.he.retro.listener.IResultListener;
import com.alvinix.one.he.utils.ApiKeyUtil;
import com.alvinix.one.he.utils.ProtoIpc;

/**
 * Asks the portal for this device's conf and hands it to ConfController. A requested scan is
 * reported back as ok or failed; a refused api key logs the user out.
 */
public class ConfPollingService extends IntentService {

    private static final String TAG = "ConfPollingService";

    public ConfPollingService() {
        super("ConfPollingService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final Context context = getApplicationContext();
        final String apiKey = ApiKeyUtil.getApiKey(context);
        Logger.appendLog(context, TAG, "started");

        // ConfPollingCallback turns a conf without success into a failure whose message is the
        // conf's error code.
        RetroPortalClient.getInstance().getConf(apiKey, new IResultListener<Conf>() {
            @Override
            public void onSuccess(Conf conf) {
                ConfController confController = new ConfController(conf);
                confController.handleConf();
                Logger.appendLog(context, TAG, "conf handled");

                if (confController.isNewScan()) {
                    if (confController.isScanFailed()) {
                        RetroPortalClient.getInstance().setScanFailed(apiKey, null);
                    } else {
                        RetroPortalClient.getInstance().setOkScan(apiKey, null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Logger.appendLog(context, TAG, "onFailure: " + t);
                // APIKEY_ERROR: the portal no longer knows this api key.
                if (String.valueOf(ProtoIpc.Monitor.Err.APIKEY_ERROR).equals(t.getMessage())) {
                    LogoutOperations.getInstance().logout(context);
                }
            }
        });
    }
}
