// Stands in for Splunk Mint crash reporting: starts a session that logs uncaught crashes (tag Mint).
package com.splunk.mint;

import android.content.Context;
import android.util.Log;

public class Mint {

    private static final String TAG = "Mint";
    private static boolean started;

    /**
     * Only the first call starts a session; the crash handler passes each crash on to the one it
     * replaced.
     */
    public static synchronized void initAndStartSession(Context context, String apiKey) {
        if (started) {
            return;
        }
        started = true;
        final String packageName = context.getPackageName();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                Log.e(TAG, "Crash in " + packageName + " on " + thread.getName(), e);
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
        Log.i(TAG, "Session started for " + packageName);
    }
}
