package com.alvinix.one.he.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alvinix.one.he.App;
import com.alvinix.one.he.R;
import com.alvinix.one.he.conf.model.DeviceApplication;
import com.alvinix.one.he.conf.model.OperationResponse;
import com.alvinix.one.he.retro.builder.RetroPortalClient;
import com.alvinix.one.he.retro.listener.IResultListener;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The type App operations.
 */
public class AppOperations {

    /**
     * Install apk .
     *
     * @param fileName the file name
     */
    public static void installApk(String fileName) {
        // Starts the system package installer for a local APK file path.
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
        // NEW_TASK is required because the activity is started from the application context, not
        // an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getAppContext().startActivity(intent);
    }


    /**
     * Install the Application Remotely.
     *
     * @param deviceApplication the Application
     * @param context           the context
     * @return OperationResponse response object
     */
    public static OperationResponse installApp(DeviceApplication deviceApplication, Context context, IResultListener listener) throws FileNotFoundException {

        OperationResponse response = new OperationResponse();
        String downloadUrl = deviceApplication.getApplication().getPackageUrl();
        // The download and install run asynchronously, and the result goes to listener. Success
        // below only means the request was queued.
        RetroPortalClient.getInstance().getDownloadAndInstallApk(downloadUrl, deviceApplication.getApplication().getTitle(), listener);
        response.setSuccess(true);
        return response;
    }

    /**
     * Uninstall the application with the given package name.
     *
     * @param deviceApplicationTobeRemoved the application
     * @param context                      the context
     * @return OperationResponse response object
     */
    public static OperationResponse uninstallApp(DeviceApplication deviceApplicationTobeRemoved, Context context) throws FileNotFoundException {

        OperationResponse response = new OperationResponse();
        response.setSuccess(false);
        // The vendor field holds the package name, as set by SelfApplicationInfoFactory.
        String packageToUninstall = deviceApplicationTobeRemoved.getApplication().getVendor();
        if (Utils.isValidStr(packageToUninstall)) {
            if (Utils.checkInstalled(packageToUninstall, context)) {
                // The uninstall dialog opens only when isTimeConsumed allows this package. Success
                // is reported either way.
                if (UninstallOperationUtils.getInstance().isTimeConsumed(packageToUninstall)) {
                    // The package is recorded before the dialog starts, so later calls go through
                    // the isTimeConsumed check above.
                    UninstallOperationUtils.getInstance().add(packageToUninstall);
                    Uri packageURI = Uri.parse("package:" + packageToUninstall);
                    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
                    uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(uninstallIntent);
                }
                response.setSuccess(true);
                response.setMessage("Application Uninstalled : " + packageToUninstall);
            } else {
                response.setMessage("No application found with packageName : " + packageToUninstall);
            }
        } else {
            response.setMessage("PackageName is not valid : " + packageToUninstall);
        }
        // Every failure throws instead of returning, so failure messages set above never reach the
        // caller.
        if (!response.isSuccess())
            throw new FileNotFoundException(context.getString(R.string.err_uninstall_failed, deviceApplicationTobeRemoved.getApplication().getTitle()));
        return response;
    }

}
