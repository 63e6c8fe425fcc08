package com.alvinix.one.he.statistics.factories;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alvinix.one.he.statistics.beans.AbstractBeanModel;
import com.alvinix.one.he.statistics.beans.ApplicationInfo;
import com.alvinix.one.he.utils.ProtoIpc;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ApplicationsInfoFactory extends AbstractFactory<List<AbstractBeanModel>> {

    public static final String TAG = "ApplicationFactory";
    /**
     * Overwritten with the real package name each time an instance is constructed, so every
     * instance sees the last context's value.
     */
    private static String SELF_PACKAGE_NAME = "com.alvinix.one.he";

    public ApplicationsInfoFactory(Context context) {
        super(context);
        SELF_PACKAGE_NAME = context.getPackageName();
    }


    /**
     * Returns the input list itself when the exclusion list is null or empty, otherwise a new
     * filtered list.
     */
    private List<PackageInfo> excludePackages(List<PackageInfo> packageInfos, List<String> exclude_list) {
        if (exclude_list != null && !exclude_list.isEmpty()) {
            List<PackageInfo> packages = new ArrayList<PackageInfo>();
            for (PackageInfo packageInfo : packageInfos) {
                if (!exclude_list.contains(packageInfo.packageName)) {
                    packages.add(packageInfo);
                }
            }
            return packages;
        } else {
            return packageInfos;
        }
    }

    /**
     * Builds one bean per package, in input order. The install date is firstInstallTime in
     * milliseconds formatted as UTC. The size is the byte length of the file at sourceDir, which
     * is 0 when File.length finds no file.
     */
    private List<AbstractBeanModel> getApplicationInfos(List<PackageInfo> packageInfos, PackageManager packageManager) {
        List<AbstractBeanModel> abstractBeanModels = new ArrayList<AbstractBeanModel>();
        for (PackageInfo packageInfo : packageInfos) {
            ApplicationInfo applicationInfo = new ApplicationInfo();
            String label = null;
            try {
                // Concatenating with "" turns the CharSequence label into a String. A failure
                // leaves the name null rather than skipping the package.
                label = "" + packageInfo.applicationInfo.loadLabel(packageManager);
            } catch (Exception ex) {
            }
            applicationInfo.setName(label);
            applicationInfo.setInstallKey(packageInfo.packageName);
            applicationInfo.setVendor(packageInfo.packageName);
            applicationInfo.setVersion(packageInfo.versionName);
            applicationInfo.setInstallDate(ProtoIpc.UTC_DATE_FORMAT.format(new Date(packageInfo.firstInstallTime)));
            applicationInfo.setInstallLocation(packageInfo.applicationInfo.sourceDir);
            File file = new File(packageInfo.applicationInfo.sourceDir);
            applicationInfo.setSize(file.length());
            abstractBeanModels.add(applicationInfo);
        }
        return abstractBeanModels;
    }


    /**
     * Reports every installed package, this app included.
     */
    @Override
    public List<AbstractBeanModel> construct() throws Exception {

        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_META_DATA);
        PackageInfo myPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        long firstInstallTime = myPackageInfo.firstInstallTime;
        return getApplicationInfos(packages, pm);
    }
}
