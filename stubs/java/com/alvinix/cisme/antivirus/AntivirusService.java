// Stands in for the antivirus app's service (package com.alvinix.cisme.antivirus, bound with action
// service.IPC_CMS). That app is not installed under Robolectric: the host maps the bind intent to this
// class with ShadowApplication.setComponentNameAndServiceForBindServiceForIntent.
package com.alvinix.cisme.antivirus;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.alvinix.a.a.a.a_2;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AntivirusService extends Service {

    public static final int SCAN_UNKNOWN = -1;
    public static final int SCAN_RUNNING = 1;
    public static final int SCAN_FINISHED = 2;
    public static final int SYSTEM_PROTECTED = 0;
    public static final int SYSTEM_NEEDS_ATTENTION = 1;

    private static class LogEntry {
        /**
         * Only the summary goes into the JSON.
         */
        final transient long time;
        final String summary;

        LogEntry(long time, String summary) {
            this.time = time;
            this.summary = summary;
        }
    }

    private final Map<Long, Integer> scanStatus = new HashMap<>();
    private final List<LogEntry> log = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long lastScanId;
    private int finishedScans;

    private final a_2.a_3 binder = new a_2.a_3() {
        @Override
        public int a() {
            synchronized (AntivirusService.this) {
                return finishedScans > 0 ? SYSTEM_PROTECTED : SYSTEM_NEEDS_ATTENTION;
            }
        }

        @Override
        public int a(long scanId) {
            synchronized (AntivirusService.this) {
                Integer status = scanStatus.get(scanId);
                return status != null ? status : SCAN_UNKNOWN;
            }
        }

        @Override
        public long b() {
            return startScan();
        }

        @Override
        public String b(long time) {
            List<LogEntry> entries = new ArrayList<>();
            synchronized (AntivirusService.this) {
                for (LogEntry entry : log) {
                    if (entry.time <= time) {
                        entries.add(entry);
                    }
                }
            }
            return new Gson().toJson(entries);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * The scan runs on the main looper after this returns, so the scan reads as running until then.
     */
    private synchronized long startScan() {
        final long scanId = ++lastScanId;
        scanStatus.put(scanId, SCAN_RUNNING);
        log.add(new LogEntry(System.currentTimeMillis(), "Scan " + scanId + " started"));
        handler.post(new Runnable() {
            @Override
            public void run() {
                scan(scanId);
            }
        });
        return scanId;
    }

    /**
     * Goes through the installed packages.
     */
    private void scan(long scanId) {
        int packages = getPackageManager().getInstalledPackages(0).size();
        synchronized (this) {
            scanStatus.put(scanId, SCAN_FINISHED);
            finishedScans++;
            log.add(new LogEntry(System.currentTimeMillis(), "Scan " + scanId + " finished: " + packages + " packages checked"));
        }
    }
}
