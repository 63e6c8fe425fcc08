package com.alvinix.one.he.statistics.factories;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alvinix.one.he.statistics.beans.ApplicationInfo;
import com.alvinix.one.he.utils.ProtoIpc;

import java.io.File;
import java.util.Date;

/**
 * Describes this app's own package in the same bean shape used for other installed applications.
 */
public class SelfApplicationInfoFactory extends AbstractFactory<ApplicationInfo> {

    public SelfApplicationInfoFactory(Context context) {
        super(context);
    }

    @Override
    public ApplicationInfo construct() throws Exception {
        String packageName = context.getPackageName();
        PackageManager manager = context.getPackageManager();
        PackageInfo packageInfo = manager.getPackageInfo(packageName, PackageManager.GET_META_DATA);

        ApplicationInfo applicationInfo = new ApplicationInfo();
        // loadLabel returns a CharSequence; appending "" turns it into a String.
        applicationInfo.setName(packageInfo.applicationInfo.loadLabel(manager) + "");
        applicationInfo.setInstallKey(packageInfo.packageName);
        // The package name also goes into vendor, which uninstallApp reads as the package to
        // remove.
        applicationInfo.setVendor(packageInfo.packageName);
        applicationInfo.setVersion(packageInfo.versionName);
        // firstInstallTime is in epoch milliseconds and is written with the shared UTC format.
        applicationInfo.setInstallDate(ProtoIpc.UTC_DATE_FORMAT.format(new Date(packageInfo.firstInstallTime)));
        applicationInfo.setInstallLocation(packageInfo.applicationInfo.sourceDir);
        // Size in bytes of the APK file at sourceDir.
        applicationInfo.setSize(new File(packageInfo.applicationInfo.sourceDir).length());

        return applicationInfo;
    }

}
