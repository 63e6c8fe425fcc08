package com.alvinix.one.he.statistics.factories;

import android.content.Context;

import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.statistics.beans.AbstractBeanModel;
import com.alvinix.one.he.statistics.beans.DeviceStatistics;
import com.alvinix.one.he.statistics.beans.Location;
import com.alvinix.one.he.statistics.beans.NetworkInfo;
import com.alvinix.one.he.statistics.beans.OSInfo;
import com.alvinix.one.he.statistics.beans.SystemInfo;
import com.alvinix.one.he.utils.DateUtils;
import com.alvinix.one.he.utils.NetUtils;

import java.util.List;

/**
 * Assembles the statistics report. Every section except the timestamp catches its own exception. A
 * failing source therefore leaves only its own fields unset, and the rest of the report is still
 * built.
 */
public class DeviceStatisticsFactory extends AbstractFactory<DeviceStatistics> {

    private static final String TAG = DeviceStatisticsFactory.class.getSimpleName();

    private DeviceStatistics mDeviceStatistics;

    public DeviceStatisticsFactory(Context context) {
        super(context);
    }

    /**
     * Not wrapped in try/catch, so a failure here aborts construct.
     */
    private void buildTimestamp() {
        mDeviceStatistics.setTimestamp(DateUtils.getTimestamp());
    }

    private void buildBatteryStatus() {

        try {
            AbstractBeanModel batteryStatus = new BatteryStatusFactory(context).construct();
            mDeviceStatistics.setBatteryStatus(batteryStatus);
            Logger.appendLog(context, TAG, "buildBatteryStatus");
        } catch (Exception e) {
            Logger.appendLog(context, TAG, "buildBatteryStatus: " + e);
        }
    }

    private void buildRAMStatus() {
        try {
            mDeviceStatistics.setRamStatus(new RAMStatusFactory(context).construct());
            Logger.appendLog(context, TAG, "buildRAMStatus");
        } catch (Exception e) {
            Logger.appendLog(context, TAG, "buildRAMStatus: " + e);
        }

    }

    private void buildStorageStatus() {
        try {
            mDeviceStatistics.setStorageStatuses(new StorageStatusFactory(context).construct());
            Logger.appendLog(context, TAG, "buildStorageStatus");
        } catch (Exception e) {
            Logger.appendLog(context, TAG, "buildStorageStatus: " + e);
        }
    }

    /**
     * The IP address comes from NetUtils directly, not from the NetworkInfo result. If
     * NetworkInfoFactory throws, all four network fields stay unset.
     */
    private void buildNetworkInfo() {
        NetworkInfoFactory networkInfoFactory = new NetworkInfoFactory(context);
        try {
            NetworkInfo netInf = networkInfoFactory.construct();

            mDeviceStatistics.setIpAddress(NetUtils.getIPAddress(true));
            mDeviceStatistics.setMacAddress(netInf.getMac_address());
            mDeviceStatistics.setConnectionType(netInf.getConnection_type());
            mDeviceStatistics.setNetStat(netInf.getNetstat());

            Logger.appendLog(context, TAG, "buildNetworkInfo");
        } catch (Exception e) {
            Logger.appendLog(context, TAG, "buildNetworkInfo: " + e);
        }
    }

    /**
     * Errors are printed to the stack trace here, not written to the app log as in the other
     * sections.
     */
    private void buildOSInfo() {

        OSInfoFactory osInfoFactory = new OSInfoFactory(context);
        OSInfo osInfo = null;
        try {
            osInfo = osInfoFactory.construct();

            mDeviceStatistics.setOsVersion(osInfo.getOs_version());
            mDeviceStatistics.setOsType(osInfo.getOs_family());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildSystemInfo() {

        SystemInfoFactory systemInfoFactory = new SystemInfoFactory(context);
        SystemInfo systemInfo = null;
        try {
            systemInfo = systemInfoFactory.construct();

            mDeviceStatistics.setDeviceName(systemInfo.getDevice_name());
            mDeviceStatistics.setDeviceModel(systemInfo.getDevice_model());
            mDeviceStatistics.setSerialNumber(systemInfo.getSerial_number());
            Logger.appendLog(context, TAG, "buildSystemIngo");
        } catch (Exception e) {
            Logger.appendLog(context, TAG, "buildSystemIngo: " + e);
        }
    }

    private void buildApplications() {
        try {
            List<AbstractBeanModel> applications = new ApplicationsInfoFactory(context).construct();
            mDeviceStatistics.setApplications(applications);
            Logger.appendLog(context, TAG, "buildApplications");
        } catch (Exception e) {
            Logger.appendLog(context, TAG, "buildApplications: " + e);
        }
    }

    /**
     * Uses the shared LocationFactory instance, which keeps the context it was first created with.
     */
    private void buildLocation() {
        try {
            Location location = LocationFactory.getInstance(context).construct();
            mDeviceStatistics.setLocation(location);
            Logger.appendLog(context, TAG, "buildLocation");
        } catch (Exception e) {
            Logger.appendLog(context, TAG, "buildLocation: " + e);
        }
    }

    private void buildRunningAppsCount() {

        try {
            mDeviceStatistics.setRunningAppsCount(new RunningAppsCountFactory(context).construct());
            Logger.appendLog(context, TAG, "buildRunningAppsCount");
        } catch (Exception e) {
            Logger.appendLog(context, TAG, "buildRunningAppsCount: " + e);
        }
    }

    /**
     * CISStatusFactory catches its own errors and returns 1, so this catch only covers the setter.
     */
    private void buildCisStatus() {

        try {

            Integer cisStatus = new CISStatusFactory(context).construct();
            mDeviceStatistics.setCisStatus(cisStatus);
            Logger.appendLog(context, TAG, "buildCisStatus");
        } catch (Exception e) {
            Logger.appendLog(context, TAG, "buildCisStatus: " + e);
        }
    }

    /**
     * Only the creation of mDeviceStatistics must come first; the sections after it do not depend
     * on each other.
     */
    @Override
    public DeviceStatistics construct() throws Exception {
        mDeviceStatistics = new DeviceStatistics();
        buildTimestamp();
        buildBatteryStatus();
        buildRAMStatus();
        buildStorageStatus();
        buildNetworkInfo();
        buildOSInfo();
        buildSystemInfo();
        buildApplications();
        buildLocation();
        buildRunningAppsCount();
        buildCisStatus();

        return mDeviceStatistics;
    }
}
