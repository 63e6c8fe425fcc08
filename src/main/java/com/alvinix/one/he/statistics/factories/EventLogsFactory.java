package com.alvinix.one.he.statistics.factories;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.EventLog;

import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.statistics.beans.AbstractBeanModel;
import com.alvinix.one.he.statistics.beans.DeviceEventLog;
import com.alvinix.one.he.utils.ProtoIpc;
import com.alvinix.one.he.utils.SharedPref;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EventLogsFactory extends AbstractFactory<List<AbstractBeanModel>> {

    public static final String TAG = EventLogsFactory.class.getSimpleName();

    public EventLogsFactory(Context context) {
        super(context);
    }

    /**
     * Parses the first whitespace-separated token of each line as an int. A blank or non-numeric
     * line throws NumberFormatException and aborts the whole read.
     */
    private int[] getAllEventTags() throws IOException {
        File file = new File("/system/etc/event-log-tags");
        FileReader reader = new FileReader(file);
        BufferedReader bufferedReader = new BufferedReader(reader);
        String line = null;
        List<Integer> codes = new ArrayList<Integer>();
        while (null != (line = bufferedReader.readLine())) {
            String code = line.split("\\s")[0];
            codes.add(new Integer(code));
        }
        bufferedReader.close();

        int[] eventsTags = new int[codes.size()];

        for (int i = 0; i < codes.size(); i++) {
            eventsTags[i] = codes.get(i).intValue();
        }
        return eventsTags;
    }

    @Override
    public List<AbstractBeanModel> construct() throws Exception {

        int[] eventsTags = getAllEventTags();

        List<EventLog.Event> eventLogs = new ArrayList<EventLog.Event>();
        EventLog.readEvents(eventsTags, eventLogs);

        List<AbstractBeanModel> events = new ArrayList<AbstractBeanModel>();
        for (int i = 0; i < eventLogs.size(); i++) {
            EventLog.Event eventLog = eventLogs.get(i);
            String msg = eventLog.getData().toString();
            Logger.appendLog(context, TAG, "EventMessage: " + msg);
            // Only events newer than the stored log.time are sent, and that value advances per
            // event, so repeated calls do not resend them. The persisted log.count caps the total
            // at 4500. Reaching the cap sets event.time 24 hours ahead (86,400,000 ms) and stops
            // the loop.
            if (eventLog.getTimeNanos() > SharedPref.getLong("log.time", 0L, context)) {
                if (SharedPref.getLong("log.count", 0L, context) >= 4500) {
                    SharedPref.setLong("event.time", System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS, context);
                    break;
                }
                DeviceEventLog deviceEventLog = new DeviceEventLog();
                deviceEventLog.setMessage(msg);
                deviceEventLog.setLog_type(ProtoIpc.LOG_TYPE_SYSTEM);
                events.add(deviceEventLog);
                SharedPref.setLong("log.time", eventLog.getTimeNanos(), context);
                SharedPref.setLong("log.count", SharedPref.getLong("log.count", 0L, context) + 1, context);
            }
        }
        return events;
    }
}
