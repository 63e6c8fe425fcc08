package com.alvinix.one.he.statistics.factories;

import android.content.Context;

import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.services.AntivirusServiceConnector;
import com.alvinix.one.he.statistics.beans.AntivirusLog;
import com.alvinix.one.he.statistics.beans.DeviceEventLog;
import com.alvinix.one.he.utils.ProtoIpc;
import com.alvinix.one.he.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AntivirLogsFactory extends AbstractFactory<List<DeviceEventLog>> {

    public static final String TAG = AntivirLogsFactory.class.getSimpleName();

    public AntivirLogsFactory(Context context) {
        super(context);
    }

    /**
     * Returns null instead of throwing when parsing fails; the failure is only logged.
     */
    private AntivirusLog[] logsFromJson(String jsonObj) {
        AntivirusLog[] arrayOfLogs = null;

        try {
            arrayOfLogs = new Gson().fromJson(jsonObj, AntivirusLog[].class);

        } catch (Exception ioe) {
            Logger.appendLog(context, TAG, "Error converting json to object" + ioe);
        }
        return arrayOfLogs;
    }

    /**
     * Returns null when the service log string is not valid. Returns an empty list when the text
     * does not parse or holds no entries. Every entry gets log type 2.
     */
    @Override
    public List<DeviceEventLog> construct() throws Exception {

        String jsonLog = AntivirusServiceConnector.getInstance(context).getLog();

        List<DeviceEventLog> deviceEventLogsList = null;

        if (Utils.isValidStr(jsonLog)) {
            AntivirusLog[] antivirusLogs = logsFromJson(jsonLog);
            deviceEventLogsList = new ArrayList<DeviceEventLog>();

            // unparsable json yields no entries
            if (antivirusLogs != null) {
                for (AntivirusLog log : antivirusLogs) {
                    DeviceEventLog eventLog = new DeviceEventLog();
                    eventLog.setMessage(log.getSummary());
                    // Type 2 marks antivirus entries; EventLogsFactory uses 1 for system events.
                    eventLog.setLog_type(ProtoIpc.LOG_TYPE_ANTIVIRUS);
                    deviceEventLogsList.add(eventLog);
                }
            }
        }
        return deviceEventLogsList;
    }
}
