package com.alvinix.one.he.WriteLogsInternal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alvinix.one.he.App;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Appends one line per call to a .txt file, named after the app label, in the app's external files
 * folder.
 */
public class Logger {
    public static final String TAG = "Logger";

    public static final String DATE_TIME_STAMP_HIRES_FORMAT =
            "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * Static method that saves the user interaction logs inside a log file.
     *
     * @param context - current context
     * @param tag - log TAG
     * @param info - log information
     */
    public static void appendLog(Context context,String tag, String info) {
        // The frame after appendLog's own is the direct caller. The stack capture takes two
        // frames on Android's runtime and one on the JVM (Robolectric), so appendLog is found by
        // name. Calling through a wrapper method would log the wrapper's position instead.
        final StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        int caller = 1;
        while (!"appendLog".equals(stack[caller - 1].getMethodName())) {
            caller++;
        }
        // Get informtion for logs;
        final String lineNum = String.valueOf(stack[caller].getLineNumber());
        final String methodName = stack[caller].getMethodName();
        final String fileName = stack[caller].getFileName();

        // Uses App.getAppContext() rather than the context argument, so App.onCreate must already
        // have run.
        File sdCard = App.getAppContext().getExternalFilesDir(null);
        // A null context yields a null file name, and then nothing is written.
        if (getAppNameFileName(context)!= null) {
            File logFile = new File(sdCard, getAppNameFileName(context));
            final String timeStampStr = getTimeStampString();

            if (!logFile.exists()){
                try {
                    logFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            //BufferedWriter for performance, true to set append to file ability
            try (BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true)))
            {
                // Example line: "<timestamp> File:App.java Line:42 Method:onCreate TAG:AppInfo:
                // Starting LocationPluginService". There is no separator between the tag and
                // "Info:".
                buf
                        .append(timeStampStr).append(" ")
                        .append("File:").append(fileName).append(" ")
                        .append("Line:").append(lineNum).append(" ")
                        .append("Method:").append(methodName).append(" ")
                        .append("TAG:").append(tag)
                        .append("Info: ").append(info);

                buf.newLine();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

    }


    private static String calToDateTimeHiresStr(Calendar cal)
    {
        return calToStr(cal, DATE_TIME_STAMP_HIRES_FORMAT);
    }

    private static String calToStr(Calendar cal, String format)
    {
        // A new formatter is made on every call because SimpleDateFormat is not thread-safe. It
        // uses the default locale and time zone, with millisecond precision.
        final SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(cal.getTime());
    }

    /**
     * Returns null for a null context, and "Unknown" when the package lookup fails.
     */
    private static String getAppName(Context context) {
        String name = null;
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = null;
            try {
                applicationInfo = packageManager.getApplicationInfo(context.getApplicationInfo().packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            name = (String)(applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "Unknown");
        }
        return name;
    }
    /**
     * Every character other than a letter, digit, dot or hyphen becomes "_", so the label "My
     * App!" gives "My_App_.txt".
     */
    private static String getAppNameFileName(Context context) {
        String name = getAppName(context);
        if (name != null) {
            name = name.replaceAll("[^a-zA-Z0-9.-]", "_");
            name += ".txt";
        }
        return name;
    }
    private static String getTimeStampString()
    {
        final Calendar cal = Calendar.getInstance();
        return calToDateTimeHiresStr(cal);
    }
}
