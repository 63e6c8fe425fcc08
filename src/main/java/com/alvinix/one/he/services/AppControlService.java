/*
 * Started service whose background thread checks the foreground app every five seconds and passes
 * its package name to AppRestrictionUtils.check. The thread runs only while a watch list of
 * package names loaded from the database is non-empty. Each onStartCommand reloads that list, and
 * an empty or missing list stops the service. The list, the thread and the database helper are
 * static, so a later service instance reuses them. Shutdown clears the list, which ends the
 * thread's loop, and interrupts the thread. START_STICKY asks the system to restart the service
 * after it is killed.
 */
package com.alvinix.one.he.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.alvinix.one.he.App;
import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.sql.DataBaseHelper;
import com.alvinix.one.he.utils.AppRestrictionUtils;
import com.alvinix.one.he.utils.Utils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AppControlService extends Service {

    public static final String EXTRA_WATCH = "IPCService.watchApp";
    public static final String EXTRA_LOCK = "IPCService.lockApp";
    public static final String EXTRA_PACKAGE = "IPCService.package";

    /**
     * Pause between foreground checks, in milliseconds: 5000 gives five seconds.
     */
    public static final int SLEEP_TIME = 5000;

    public static final String TAG = "AppRestriction";
    private static DataBaseHelper dbHelper;

    private static WatcherThread mWatchThread;
    /**
     * volatile, so a replacement assigned in onStartCommand is seen by the watcher thread on its
     * next check.
     */
    private static volatile List<String> watchList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        dbHelper = DataBaseHelper.getHelper();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Logger.appendLog(App.getAppContext(), TAG, "onStartCommand() called with: intent = [" + intent + "], flags = [" + flags + "], startId = [" + startId + "]");

        try {
            // On a SQLException the service keeps running with its previous list and thread.
            List<String> packageNames = dbHelper.getApplicationStatisticsDao().getApplicationsPackageNames();
            if (packageNames != null && !packageNames.isEmpty()) {
                // Each start replaces the watch list in one step, so the thread never sees it
                // empty in between; a thread already running keeps going and reads the new list.
                watchList = new ArrayList<>(packageNames);
                // Only one watcher thread exists at a time. After destroyService nulls the
                // reference, the next start creates a new thread.
                if (mWatchThread == null) {
                    mWatchThread = new WatcherThread(getApplicationContext());
                }
            } else {
                Logger.appendLog(App.getAppContext(), TAG, "onStartCommand: no application found thread not started");
                destroyService(true);
            }
        } catch (SQLException e) {
            Logger.appendLog(App.getAppContext(), TAG, "onStartCommand: " + e);
        }
        return START_STICKY;
    }

    private void destroyService(boolean stopIMMEDIATELY) {
        // Emptying the list makes the loop condition fail on its next check, so the thread ends
        // even if the interrupt has no effect.
        watchList.clear();
        try {
            // mWatchThread is null when no thread was ever started; the catch absorbs that case.
            mWatchThread.interrupt();
        } catch (Exception ignore) {
        }
        mWatchThread = null;
        // Only onDestroy, which follows stopSelf, releases the helper taken in onCreate, so it is
        // released once per service.
        if (dbHelper != null && !stopIMMEDIATELY) {
            DataBaseHelper.releaseHelper();
        }
        if (stopIMMEDIATELY) {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        destroyService(false);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Starts itself from its constructor, so creating it is enough to begin watching.
     */
    private class WatcherThread extends Thread {
        Context mContext;

        WatcherThread(Context context) {
            super("WatcherThread");
            mContext = context;
            start();
            Logger.appendLog(App.getAppContext(), TAG, "WatcherThread start");
        }

        @Override
        public void run() {
            // The loop re-reads the static field on each pass, so it sees both replaced lists and
            // the cleared list.
            while (!watchList.isEmpty()) {

                String currentApp = Utils.getPackageFrontApp(mContext);
                Logger.appendLog(App.getAppContext(), TAG, "FRONT: " + currentApp);
                if (!TextUtils.isEmpty(currentApp)) {
                    AppRestrictionUtils.check(currentApp);
                }

                Utils.threadSleep(SLEEP_TIME);

            }
            Logger.appendLog(App.getAppContext(), TAG, "WatcherThread finish");
        }
    }

}
