/*
 * IntentService started with a rule id in the "id" extra. It loads that rule and asks
 * RetroAppStoreClient for update-check information about the rule's application. A SQLException is
 * logged, and the helper is released in finally either way.
 */
package com.alvinix.one.he.services;

import android.app.IntentService;
import android.content.Intent;

import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.conf.model.Rule;
import com.alvinix.one.he.retro.builder.RetroAppStoreClient;
import com.alvinix.one.he.sql.DataBaseHelper;

import java.sql.SQLException;

public class AppUpdateService extends IntentService {

    private static final String TAG = "AppUpdateService";
    private String requestCodeString = null;

    public AppUpdateService() {
        super("AppUpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.appendLog(getApplicationContext(), TAG, "started");
        // Uses the same "id" extra key that scheduleAlarm puts on alarm intents. The field is
        // overwritten on each intent handled.
        requestCodeString = intent.getStringExtra("id");

        try {
            Rule rule = DataBaseHelper.getHelper().getRuleDao().queryForId(requestCodeString);

            // Asks for update information by the rule application's title, vendor and version;
            // nothing is rescheduled here. A missing id or rule asks for nothing.
            if (rule != null) {
                RetroAppStoreClient.getInstance().getAppUpdateCheckInformation(rule.getApplication().getTitle(), rule.getApplication().getVendor(), rule.getApplication().getVersion(), null);
            }

        } catch (SQLException e) {
            Logger.appendLog(getApplicationContext(), TAG, "onHandleIntent: " + e);
        } finally {
            DataBaseHelper.releaseHelper();
        }


    }
}
