/*
 * Application subclass that prepares the process before any screen runs. onCreate first stores the
 * application context in a static field, because crash reporting, analytics and Logger all read it
 * through getAppContext. It then creates the working folders, clears the first-start flag, starts
 * the location and push-registration services and schedules pings. Two helpers are also defined.
 * One picks an install token from APK files in the Downloads folder. The other keeps copying
 * logcat into a folder limited by size.
 */
package com.alvinix.one.he;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.multidex.MultiDex;

import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.analytics.GAnalyticsHelper;
import com.alvinix.one.he.push.RegistrationIntentService;
import com.alvinix.one.he.scheduler.PingScheduler;
import com.alvinix.one.he.services.LocationPluginService;
import com.alvinix.one.he.utils.SharedPref;
import com.alvinix.one.he.utils.Utils;
import com.splunk.mint.Mint;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class App extends Application {
    public static final String TAG = "App";
    public static final String APK_NAME_SPLITTER = "-";
    /**
     * Null until onCreate assigns it, so getAppContext returns null to anything that calls it
     * earlier in process startup.
     */
    private static Context mAppContext;
    /**
     * Indicates whether the tests are running or not
     */
    private static boolean mIsUnitTesting = false;

    /**
     * Removes every entry from the caller's list that is not an ".apk" with this app's package
     * name and exact running version, so the list must be mutable. Of the files left, the most
     * recently modified one wins, and the text before its first "-" is the token if its length
     * equals R.integer.token_size. For example, "abcdefgh-setup.apk" gives "abcdefgh" when
     * token_size is 8. The method returns "" when no file passes or the prefix length differs.
     */
    private String analyzeTokenFiles(List<File> files) {
        String currentVersion = Utils.getVersionAppSelf(App.this);
        String currentPackageName = getPackageName();
        for (int i = 0; i < files.size(); i++) {
            File fileItem = files.get(i);
            String name = fileItem.getName();
            // Takes the last three characters and compares them case-sensitively, so "app.apk"
            // passes and "app.APK" does not.
            String extension = name.substring(name.length() - 3);
            String packageName = Utils.getPackageNameApkFile(App.this, fileItem);
            String version = Utils.getVersionNameApkFile(App.this, fileItem);
            if (!"apk".equals(extension) || !currentPackageName.equals(packageName)
                    || !Utils.isValidStr(version)
                    || !currentVersion.equals(version)) {
                files.remove(fileItem);
                // Steps back after removing, so the element that moved into slot i is checked next
                // instead of being skipped.
                i--;
            }
        }
        String token = "";
        if (!files.isEmpty()) {
            int index = 0;
            // With a single survivor, index stays 0; the check uses before() strictly, so on equal
            // timestamps the earlier list entry is kept.
            if (files.size() > 1) {
                Date newestDate = null;
                for (int i = 0; i < files.size(); i++) {
                    File fileItem = files.get(i);
                    Date fileDate = new Date(fileItem.lastModified());
                    if (newestDate != null) {
                        if (newestDate.before(fileDate)) {
                            newestDate = fileDate;
                            index = i;
                        }
                    } else {
                        // The first file only seeds the comparison; index is already 0 for it.
                        newestDate = fileDate;
                    }
                }
            }
            String fileName = files.get(index).getName();
            // A name with no "-" splits into just itself, so the whole file name is
            // length-checked.
            String[] nameSplit = fileName.split(APK_NAME_SPLITTER);
            if (nameSplit.length > 0 && nameSplit[0].length() == App.this.getResources().getInteger(R.integer.token_size)) {
                token = nameSplit[0];
            }
        }
        return token;
    }

    private void createWorkDirs() {
        File homeDir = new File(Utils.getExternalWorkingDir(this));
        File appFolderDir = new File(Utils.getAppFilesDir(this));
        if (!homeDir.exists()) {
            homeDir.mkdirs();
        }
        if (!appFolderDir.exists()) {
            appFolderDir.mkdirs();
        }

    }

    /**
     * Copies into a LinkedList because analyzeTokenFiles removes entries, and the fixed-size list
     * from Arrays.asList would throw UnsupportedOperationException on remove.
     */
    private String findTokenInstaller() {
        File downloadFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        List<File> list = new LinkedList<>(Arrays.asList(downloadFolder.listFiles()));
        return analyzeTokenFiles(list);

    }

    public static Context getAppContext() {
        return App.mAppContext;
    }

    /**
     * Directories are created on every start; the first-start flag under "start.first" is cleared
     * only once, the first time it reads true.
     */
    private void initApp() {
        createWorkDirs();
        if (SharedPref.isFirstStart(this)) {
            SharedPref.setBool("start.first", false, this);
        }

    }

    /**
     * Reads getAppContext, so it must run after mAppContext is set in onCreate. Any exception is
     * swallowed so a crash-reporting setup failure does not stop startup.
     */
    private void initSplunkMINT() {
        try {
            Mint.initAndStartSession(getAppContext(), BuildConfig.SPLUNK_MINT_API_KEY);

        } catch (Exception e) {

        }
    }

    public static boolean isUnitTesting() {
        return mIsUnitTesting;
    }

    public static void setIsUnitTesting(boolean isUnitTesting) {
        mIsUnitTesting = isUnitTesting;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes in secondary dex files can load when
        // onCreate runs.
        MultiDex.install(this);
    }

// For logs;
    private void startLogger () {
        // Deletes any earlier log folder, then every minute dumps logcat into it. While the folder
        // exceeds 100,000,000 bytes, it deletes the file with the oldest modification time and
        // measures again.
        final File dir = new File(Environment.getExternalStorageDirectory() + "/CMD_MYH_LOG");
        if (dir.exists()) {
            Utils.deleteDir(dir);
        }
        Thread logThread = new Thread(new Runnable() {
            @Override
            public void run() {
                int i = 0;
                while (true) {
                    try {
                        String msg = "### LOG NUM " + (++i);
                        Utils.saveLogcatToFile(getAppContext(), dir);
                        long size = Utils.folderSize (dir);
                        // Delete the oldest files while the folder is over the size limit
                        while (size > 100000000) {

                            File pre[] = dir.listFiles();
                            int posDel = 0;
                            Date old = new Date(pre[0].lastModified());
                            Date next = null;
                            // A strict after() comparison keeps the lower index on equal
                            // timestamps.
                            for (int j = 1; j < pre.length; j++) {
                                next = new Date(pre[j].lastModified());
                                if (old.after(next)) {
                                    old = next;
                                    posDel = j;
                                }
                            }
                            pre[posDel].delete();
                            size = Utils.folderSize (dir);
                        }

                        Thread.sleep (60000);
                    } catch (InterruptedException e) {
                        // An interrupt only ends the current sleep; the loop carries on.
                        String msg = e.getMessage();
                    }
                }
            }
        });
        logThread.start ();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first: initSplunkMINT, GAnalyticsHelper and Logger.appendLog all depend on the
        // stored context.
        mAppContext = getApplicationContext();
        initApp();
        initSplunkMINT();
        // init GA;
        GAnalyticsHelper.initTracker(getAppContext());
        Logger.appendLog(mAppContext,App.TAG, "Starting LocationPluginService");
        startService(new Intent(this, LocationPluginService.class));

        startService(new Intent(this, RegistrationIntentService.class));

        // MapActivity.onCreate schedules the same ping job again.
        PingScheduler.getInstance().schedule();
    }

}
