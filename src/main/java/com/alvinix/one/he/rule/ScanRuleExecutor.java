/*
 * Runs an antivirus scan for a scan rule. The single-model overload ignores its argument, asks
 * AntivirusServiceConnector to start a scan, and returns true when a scan id comes back; the other
 * overloads return false.
 */
package com.alvinix.one.he.rule;

import com.alvinix.one.he.App;
import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.conf.model.AbstractModel;
import com.alvinix.one.he.services.AntivirusServiceConnector;

import java.util.List;

public class ScanRuleExecutor implements IRuleExecutor {
    private static final String TAG = "ScanRuleExecutor";

    @Override
    public boolean execute() {
        return false;
    }

    @Override
    public boolean execute(List<AbstractModel> appList) { return false; }

    @Override
    public boolean execute(AbstractModel object) {
        // An exception or a null scan id gives false.
        boolean result = false;
        try {
            // The model passed in is never read; each call starts a new scan through the connector
            // for the app context.
            Long scanId = AntivirusServiceConnector
                    .getInstance(App.getAppContext())
                    .scan();
            result = scanId != null;
            Logger.appendLog(App.getAppContext(), TAG, "execute: new Scan Id: " + scanId);
        } catch (Exception e) {
            Logger.appendLog(App.getAppContext(), TAG, "execute: " + e);
        }
        return result;
    }
}
