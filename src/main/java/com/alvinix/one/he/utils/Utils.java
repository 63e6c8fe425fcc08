package com.alvinix.one.he.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.Configuration;
import android.net.LocalSocket;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.support.v4.content.ContextCompat;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alvinix.one.he.statistics.beans.Command;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Utils {

    private Utils() {
    }

    /**
     * Installed means the package manager knows the package.
     */
    public static boolean checkInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Installed in exactly this version name.
     */
    public static boolean checkInstalled(String packageName, String versionName, Context context) {
        return versionName.equals(getVersionApp(packageName, context));
    }

    /**
     * Commands travel over the IPC sockets as Gson JSON; null fields are left out.
     */
    public static String cmdToJson(Command cmd) {
        return new Gson().toJson(cmd);
    }

    /**
     * Returns false when the source can't be read or the target can't be written.
     */
    public static boolean copyFile(String srcFileName, String dstFileName) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcFileName);
            out = new FileOutputStream(dstFileName);
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static boolean deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }

    /**
     * Total size in bytes of the files in the folder and its subfolders.
     */
    public static long folderSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? folderSize(file) : file.length();
            }
        }
        return size;
    }

    /**
     * The app's private files folder, without a trailing separator.
     */
    public static String getAppFilesDir(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Returns null when the text is not a command.
     */
    public static Command getCmdFromJson(String json) {
        try {
            return new Gson().fromJson(json, Command.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * PHONE, or TABLET for large and extra large screens.
     */
    public static String getDeviceType(Context context) {
        int screenSize = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE
                ? ProtoIpc.DEVICE_TYPE_TABLET : ProtoIpc.DEVICE_TYPE_PHONE;
    }

    /**
     * The app's external files folder, with a trailing separator so a file name can be appended.
     */
    public static String getExternalWorkingDir(Context context) {
        return context.getExternalFilesDir(null) + File.separator;
    }

    /**
     * Package of the app in the foreground, or null when it can't be told. From Lollipop MR1 on it
     * is the app of the last move to the foreground in the usage events of the past day (usage
     * access needed); before that, the top task's.
     */
    public static String getPackageFrontApp(Context context) {
        if (isLollipopMr1OrGreater()) {
            UsageStatsManager usageStatsManager =
                    (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            long now = System.currentTimeMillis();
            UsageEvents events = usageStatsManager.queryEvents(now - 24 * 60 * 60 * 1000L, now);
            String frontApp = null;
            UsageEvents.Event event = new UsageEvents.Event();
            while (events != null && events.hasNextEvent()) {
                events.getNextEvent(event);
                if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    frontApp = event.getPackageName();
                }
            }
            return frontApp;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        return tasks.isEmpty() ? null : tasks.get(0).topActivity.getPackageName();
    }

    /**
     * Package name inside an apk file, or null when the file is no readable apk.
     */
    public static String getPackageNameApkFile(Context context, File apkFile) {
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkFile.getAbsolutePath(), 0);
        return packageInfo != null ? packageInfo.packageName : null;
    }

    /**
     * Runtime permissions this app asks for in its manifest that are not granted yet.
     */
    public static List<String> getSelfPermissionsNotGrantedSystem(Context context) {
        List<String> notGranted = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (packageInfo.requestedPermissions != null) {
                for (String permission : packageInfo.requestedPermissions) {
                    try {
                        PermissionInfo permissionInfo = packageManager.getPermissionInfo(permission, 0);
                        if ((permissionInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE)
                                == PermissionInfo.PROTECTION_DANGEROUS
                                && ContextCompat.checkSelfPermission(context, permission)
                                != PackageManager.PERMISSION_GRANTED) {
                            notGranted.add(permission);
                        }
                    } catch (PackageManager.NameNotFoundException ignored) {
                        // A permission the system does not define can't be asked for.
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return notGranted;
    }

    public static Object getSystemService(String name, Context context) {
        return context.getSystemService(name);
    }

    /**
     * Version name of an installed package, or null when it is not installed.
     */
    public static String getVersionApp(String packageName, Context context) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionAppSelf(Context context) {
        return getVersionApp(context.getPackageName(), context);
    }

    /**
     * Version name inside an apk file, or null when the file is no readable apk.
     */
    public static String getVersionNameApkFile(Context context, File apkFile) {
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkFile.getAbsolutePath(), 0);
        return packageInfo != null ? packageInfo.versionName : null;
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Compares dotted version names number by number ("1.10" is newer than "1.9"); a missing
     * part counts as 0. True when currentVersion is at least newVersion, or newVersion is not
     * given.
     */
    public static boolean isApkVersionUpToDate(String currentVersion, String newVersion) {
        if (!isValidStr(newVersion)) {
            return true;
        }
        String[] current = String.valueOf(currentVersion).split("\\.");
        String[] next = newVersion.split("\\.");
        for (int i = 0; i < Math.max(current.length, next.length); i++) {
            long currentPart = i < current.length ? versionPart(current[i]) : 0;
            long nextPart = i < next.length ? versionPart(next[i]) : 0;
            if (currentPart != nextPart) {
                return currentPart > nextPart;
            }
        }
        return true;
    }

    public static boolean isLollipopMr1OrGreater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public static boolean isMOrGreater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * The SD card is the folder named by the SECONDARY_STORAGE environment variable.
     */
    public static boolean isSdCardAvailable() {
        String secondaryStorage = System.getenv("SECONDARY_STORAGE");
        return isValidStr(secondaryStorage) && new File(secondaryStorage).isDirectory();
    }

    /**
     * True when there is no SD card or nothing is left on it.
     */
    public static boolean isSdCardEmpty() {
        if (!isSdCardAvailable()) {
            return true;
        }
        File[] files = new File(System.getenv("SECONDARY_STORAGE")).listFiles();
        return files == null || files.length == 0;
    }

    /**
     * Only services of this app are reported to it.
     */
    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isValidEmail(String email) {
        return isValidStr(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Not null and not empty.
     */
    public static boolean isValidStr(String str) {
        return str != null && !str.isEmpty();
    }

    public static boolean isValidStrs(String... strs) {
        for (String str : strs) {
            if (!isValidStr(str)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True while the user has not given this app usage access, which getPackageFrontApp needs.
     */
    public static boolean needPermissionForBlocking(Context context) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName());
        return mode != AppOpsManager.MODE_ALLOWED;
    }

    public static void openUrl(String url, Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Writes the log so far (an app sees only its own lines) into a new time-stamped file in dir.
     */
    public static void saveLogcatToFile(Context context, File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File logFile = new File(dir, "logcat_" + System.currentTimeMillis() + ".txt");
        try {
            java.lang.Process process = Runtime.getRuntime().exec(new String[]{
                    "logcat", "-d", "-f", logFile.getAbsolutePath()});
            process.waitFor();
        } catch (IOException | InterruptedException ignored) {
        }
    }

    /**
     * Reads one message: blocks for the first bytes, then takes what has already arrived. Returns
     * null when the other side closed without sending anything.
     */
    public static String socketRead(LocalSocket socket) throws IOException {
        InputStream in = socket.getInputStream();
        byte[] buffer = new byte[4096];
        StringBuilder message = new StringBuilder();
        int read = in.read(buffer);
        if (read == -1) {
            return null;
        }
        message.append(new String(buffer, 0, read, StandardCharsets.UTF_8));
        while (in.available() > 0 && (read = in.read(buffer)) != -1) {
            message.append(new String(buffer, 0, read, StandardCharsets.UTF_8));
        }
        return message.toString();
    }

    public static void socketWrite(LocalSocket socket, String message) throws IOException {
        OutputStream out = socket.getOutputStream();
        out.write(message.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /**
     * Sleeps without throwing; an interrupt only ends the sleep early.
     */
    public static void threadSleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * Digits of one version part ("4900-beta" gives 4900); 0 when it has none.
     */
    private static long versionPart(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
