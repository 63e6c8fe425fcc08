package com.alvinix.one.he.services;

import android.app.IntentService;
import android.content.Intent;

import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.conf.model.Rule;
import com.alvinix.one.he.rule.ScanRuleExecutor;
import com.alvinix.one.he.sql.DataBaseHelper;

import java.sql.SQLException;

/**
 * Starts the antivirus scan a scan rule asks for. ScheduledScanAlarmReceiver has already
 * rescheduled the rule before starting this service.
 */
public class ScheduledScanService extends IntentService {

    private static final String TAG = "ScheduledScanService";

    public ScheduledScanService() {
        super("ScheduledScanService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // "id" is the rule id the alarm carried.
        String ruleId = intent.getStringExtra("id");
        Logger.appendLog(getApplicationContext(), TAG, "started: " + ruleId);

        try {
            Rule rule = DataBaseHelper.getHelper().getRuleDao().queryForId(ruleId);
            boolean started = new ScanRuleExecutor().execute(rule);
            Logger.appendLog(getApplicationContext(), TAG, "scan started: " + started);
        } catch (SQLException e) {
            Logger.appendLog(getApplicationContext(), TAG, "onHandleIntent: " + e);
        } finally {
            DataBaseHelper.releaseHelper();
        }
    }
}
