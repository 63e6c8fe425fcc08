package com.alvinix.one.he.ipc;

import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.alvinix.one.he.App;
import com.alvinix.one.he.R;
import com.alvinix.one.he.activity.SplashActivity;
import com.alvinix.one.he.admin.Admin;
import com.alvinix.one.he.admin.AdminRightsService;
import com.alvinix.one.he.login.LoginActivity;
import com.alvinix.one.he.services.AntivirusServiceConnector;
import com.alvinix.one.he.services.AppControlService;
import com.alvinix.one.he.statistics.StatisticsProvider;
import com.alvinix.one.he.statistics.beans.Command;
import com.alvinix.one.he.utils.ProtoIpc;
import com.alvinix.one.he.utils.SirenPlayer;
import com.alvinix.one.he.utils.UninstallOperationUtils;
import com.alvinix.one.he.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IPCshell {

    private static final String TAG = "IPCshell";

    private static IPCshell ourInstance = null;
    private static volatile IPCshellThread mIpcShellThread = null;
    private SirenPlayer mSirenPlayer;

    //Commands answered by the StatisticsProvider
    private final List<Integer> listStat = new ArrayList<>(
            Arrays.asList(
                    ProtoIpc.Shell.RUNNING_APPS_COUNT,
                    ProtoIpc.Shell.BATTERY_STATUS,
                    ProtoIpc.Shell.RAM_STATUS,
                    ProtoIpc.Shell.STORAGE_STATUS,
                    ProtoIpc.Shell.NETWORK_INFO,
                    ProtoIpc.Shell.SYSTEM_INFO,
                    ProtoIpc.Shell.APPLICATIONS,
                    ProtoIpc.Shell.DEVICE_LOCATION,
                    ProtoIpc.Shell.EVENT_LOGS,
                    ProtoIpc.Shell.SELF_APP_INFO,
                    ProtoIpc.Shell.ANTIVIR_LOGS
            ));

    public static IPCshell get() {
        if (ourInstance == null) {
            ourInstance = new IPCshell();
        }
        return ourInstance;
    }

    private String getStatistics(String cmd, IPCService context) {
        if (Utils.isValidStr(cmd) && context != null) {
            return new StatisticsProvider(context).provide(cmd);
        }
        return null;
    }

    public void execute(Command cmd, IPCService context) {
        if (cmd == null) {
            cmd = new Command();
            cmd.setError(1);
            sendResponse(Utils.cmdToJson(cmd));
        } else {
            Integer cmdId = cmd.getCmd();
            if (cmdId != null) {
                String retCmdStr;

                //Get requested statistic
                if (listStat.contains(cmdId)) {
                    String request = Utils.cmdToJson(cmd);
                    retCmdStr = getStatistics(request, context);
                } else {

                    switch (cmdId) {
                        case ProtoIpc.Shell.PING: {
                            retCmdStr = ping(cmd);
                            break;
                        }
                        case ProtoIpc.Shell.SHUTDOWN: {
                            retCmdStr = shutdown(cmd);
                            break;
                        }
                        case ProtoIpc.Shell.LOCK: {
                            retCmdStr = lock(cmd, context);
                            break;
                        }
                        case ProtoIpc.Shell.UNLOCK: {
                            retCmdStr = unlock(cmd, context);
                            break;
                        }
                        case ProtoIpc.Shell.SIREN: {
                            retCmdStr = siren(cmd, context);
                            break;
                        }
                        case ProtoIpc.Shell.CLIENT_ERROR: {
                            retCmdStr = clientError(cmd, context);
                            break;
                        }
                        case ProtoIpc.Shell.API_SERVER_STATUS: {
                            retCmdStr = apiServerStatus(cmd, context);
                            break;
                        }
                        case ProtoIpc.Shell.SHOW_REGISTER_DIALOG: {
                            retCmdStr = showDeviceRegisterDialog(cmd, context);
                            break;
                        }
                        case ProtoIpc.Shell.INSTALL_APP: {
                            retCmdStr = installApp(cmd, context);
                            break;
                        }
                        case ProtoIpc.Shell.UNINSTALL_APP: {
                            retCmdStr = uninstallApp(cmd, context);
                            break;
                        }
                        case ProtoIpc.Shell.ANTIVIR_SCAN: {
                            retCmdStr = antivirScan(cmd, context);
                            break;
                        }
                        case ProtoIpc.Shell.ANTIVIR_SCAN_STATUS: {
                            retCmdStr = antivirScanStatus(cmd, context);
                            break;
                        }
                        case ProtoIpc.Shell.ANTIVIR_SYSTEM_STATUS: {
                            retCmdStr = antivirSystemStatus(cmd, context);
                            break;
                        }
                        case ProtoIpc.Shell.FACTORY_RESET: {
                            retCmdStr = factoryReset(cmd, context);
                            break;
                        }
                        case ProtoIpc.Shell.TURN_ECO_MODE: {
                            retCmdStr = turnEcoMode(cmd, context);
                            break;
                        }
                        case ProtoIpc.Shell.APP_CONTROL: {
                            retCmdStr = appControl(cmd, context);
                            break;
                        }
                        case ProtoIpc.Shell.GET_APP_VERSION: {
                            retCmdStr = getAppVersionStatus(cmd, context);
                            break;
                        }
                        default: {
                            //Echo unsupported cmd
                            Command retCmd = new Command();
                            retCmd.setCmd(cmd.getCmd());
                            retCmd.setError(1);
                            retCmdStr = Utils.cmdToJson(retCmd);
                            break;
                        }
                    }
                }

                if (!Utils.isValidStr(retCmdStr)) {
                    cmd.setError(1);
                    cmd.setCmd(cmdId);
                    retCmdStr = Utils.cmdToJson(cmd);
                }

                sendResponse(retCmdStr);
            }
        }
    }

    public void execute(String cmdJson, IPCService service) {
        execute(Utils.getCmdFromJson(cmdJson), service);
    }

    private String getAppVersionStatus(Command cmd, IPCService context) {
        String packageName = cmd.getName();
        cmd.setName(null);

        String appVersion = Utils.getVersionApp(packageName, context);
        if (Utils.isValidStr(appVersion)) {
            cmd.setError(0);
            cmd.setAppVersion(appVersion);
        } else {
            cmd.setError(1);
        }

        return Utils.cmdToJson(cmd);
    }

    private String antivirScan(Command cmd, IPCService context) {
        cmd.setError(8);
        Long scanId = AntivirusServiceConnector.getInstance(context).scan();
        if (scanId != null) {
            cmd.setCISScanId(String.valueOf(scanId));
            cmd.setError(0);
        }
        return Utils.cmdToJson(cmd);
    }

    private String antivirScanStatus(Command cmd, IPCService context) {

        Long scanId = null;
        if (Utils.isValidStr(cmd.getCISScanId())) {
            try {
                scanId = Long.parseLong(cmd.getCISScanId());
            } catch (NumberFormatException ex) {
            }
        }

        //Cleaning field
        cmd.setCISScanId(null);

        if (!AntivirusServiceConnector.getInstance(context).isBound()) {
            cmd.setError(8);
        } else {
            cmd.setError(0);
            Integer status = AntivirusServiceConnector.getInstance(context).getScanStatus(scanId);
            cmd.setCISScanStatus((status == null) ? Integer.valueOf(-1) : status);
        }
        return Utils.cmdToJson(cmd);
    }

    private String antivirSystemStatus(Command cmd, IPCService context) {
        cmd.setError(8);
        Integer status = AntivirusServiceConnector.getInstance(context).getSystemStatus();
        if (status != null) {
            cmd.setCISSystemStatus(status);
            cmd.setError(0);
        }
        return Utils.cmdToJson(cmd);
    }

    private String appControl(Command cmd, IPCService context) {
        String packageName = cmd.getName();
        Boolean watchApp = cmd.getWatchState();
        Boolean lockApp = cmd.getLockState();

        //Wrong request
        if (!Utils.isValidStr(packageName) || (watchApp == null && lockApp == null)) {
            cmd.setError(1);
        } else {
            if (Utils.checkInstalled(packageName, context)) {
                Intent intent = new Intent(context, AppControlService.class);
                intent.putExtra(AppControlService.EXTRA_PACKAGE, packageName);
                String watchAppStr = null;
                if (watchApp != null) {
                    watchAppStr = watchApp.toString();
                }
                intent.putExtra(AppControlService.EXTRA_WATCH, watchAppStr);

                String lockAppStr = null;
                if (lockApp != null) {
                    lockAppStr = lockApp.toString();
                }
                intent.putExtra(AppControlService.EXTRA_LOCK, lockAppStr);

                context.startService(intent);

                cmd.setError(0);
            } else {
                cmd.setError(7);
            }
        }
        cmd.setWatchState(null);
        cmd.setLockState(null);
        cmd.setName(null);

        return Utils.cmdToJson(cmd);
    }

    private String turnEcoMode(Command cmd, IPCService context) {
        Boolean enable = cmd.getEcoState();
        cmd.setEcoState(null);
        cmd.setError(1);
        if (enable != null) {
            try {
                cmd.setError(0);
                if (enable) {
                    //Show notification
                    showEcoModeNotification(context);

                    //Forcing screen brightness
                    Settings.System.putInt(context.getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS, 0);

                    //Turn off bluetooth
                    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                        bluetoothAdapter.disable();
                    }

                }
            } catch (Exception ex) {
                cmd.setError(1);
            }
        }
        return Utils.cmdToJson(cmd);
    }

    private String factoryReset(Command cmd, IPCService context) {
        Admin admin = new Admin(context);
        if (admin.isAdminActive()) {
            //If PIN == null, wipe data
            String PIN = null;
            if (PIN != null) {
                boolean success = admin.factoryReset();
                cmd.setError(success ? 0 :
                        1);
            } else {
                //Wipe data
                admin.wipeData();
                cmd.setError(Utils.isSdCardEmpty() ? 0 :
                        1);
            }
        } else {
            //Start admin service
            if (!Utils.isServiceRunning(AdminRightsService.class, context)) {
                Intent adminService = new Intent(context, AdminRightsService.class);
                context.startService(adminService);
            }

            cmd.setError(1);
        }

        cmd.setCleanExtSd(null);
        return Utils.cmdToJson(cmd);
    }

    private String clientError(Command cmd, IPCService context) {
        int error = Integer.MIN_VALUE;
        if (cmd.getError() != null) {
            error = cmd.getError();
        }

        //Device is not registered
        if (error == 5) {
            return showDeviceRegisterDialog(cmd, context);
        }
        //Any other client error is acknowledged as success
        cmd.setError(0);

        return Utils.cmdToJson(cmd);
    }

    private String apiServerStatus(Command cmd, IPCService context) {
        Integer status = cmd.getStatus();
        cmd.setStatus(null);

        int error = 0;
        if (status == null) {
            error = 1;
        }
        cmd.setError(error);

        if (status != null) {
            NotificationCompat.Builder notifBuilder = context.getNotifBuilder();
            String statusStr = status == 0 ? "offline" : "online";
            notifBuilder.setContentText("API server status " + statusStr);
            context.showNotif(notifBuilder);
        }

        return Utils.cmdToJson(cmd);
    }

    private String siren(Command cmd, IPCService context) {
        Integer newMode = cmd.getStatus();
        if (newMode == null) {
            cmd.setError(1);
            return Utils.cmdToJson(cmd);
        }
        boolean onSiren = (newMode == 1);

        cmd.setError(0);

        //Turn on/off
        if (onSiren) {
            if (mSirenPlayer != null) {
                mSirenPlayer.start();
            } else {
                mSirenPlayer = SirenPlayer.getInstance();
                mSirenPlayer.start();
            }
        } else {
            if (mSirenPlayer != null) {
                mSirenPlayer.stop();
            }
        }

        cmd.setStatus(null);
        return Utils.cmdToJson(cmd);
    }

    private String showDeviceRegisterDialog(Command cmd, IPCService context) {
        if (RegDialogCtrl.get().canShowDialog()) {
            Intent loginActivity = new Intent(context, LoginActivity.class);
            loginActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            loginActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(loginActivity);
            RegDialogCtrl.get().setIsNowShowRegDialog(true);
        }

        cmd.setError(0);
        return Utils.cmdToJson(cmd);
    }

    private String uninstallApp(Command cmd, IPCService context) {
        String packageName = cmd.getName();
        cmd.setName(null);
        cmd.setError(1);

        if (Utils.isValidStr(packageName)) {
            if (Utils.checkInstalled(packageName, context)) {
                //Time-consuming
                if (UninstallOperationUtils.getInstance().isTimeConsumed(packageName)) {
                    UninstallOperationUtils.getInstance().add(packageName);

                    Uri packageURI = Uri.parse("package:" + packageName);
                    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
                    uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(uninstallIntent);
                }

                cmd.setSuccess(false);
            } else {
                cmd.setSuccess(true);
            }
            cmd.setError(0);
        }

        return Utils.cmdToJson(cmd);
    }

    private String installApp(Command cmd, IPCService context) {
        String fullApkFileName = cmd.getFilePath();
        cmd.setFilePath(null);
        cmd.setError(1);
        cmd.setSuccess(false);

        if (Utils.isValidStr(fullApkFileName)) {
            File apkFile = new File(fullApkFileName);

            if (apkFile.exists()) {
                //Get real name for apk file
                String[] tokens = apkFile.getAbsolutePath().split("/");
                final String apkFileNameTmp = Utils.getExternalWorkingDir(context) + tokens[tokens.length - 1];

                String newAppPackageName = Utils.getPackageNameApkFile(context, apkFile);
                String newAppVersionName = Utils.getVersionNameApkFile(context, apkFile);
                if (Utils.isValidStrs(apkFileNameTmp, newAppPackageName, newAppVersionName)) {

                    if (Utils.checkInstalled(newAppPackageName, newAppVersionName, context)) {
                        cmd.setSuccess(true);
                        File tmpApkFile = new File(apkFileNameTmp);
                        if (tmpApkFile.exists()) {
                            tmpApkFile.delete();
                        }
                    } else {
                        cmd.setSuccess(true);
                        //Copy apk into EXTERNAL dir
                        AsyncTask<String, Void, Boolean> task = new AsyncTask<String, Void, Boolean>() {
                            File apkFile;
                            @Override
                            protected Boolean doInBackground(String... arg) {
                                String fullApkFileName = arg[0];
                                String apkFileNameTmp = arg[1];

                                apkFile = new File(apkFileNameTmp);
                                return Utils.isValidStr(fullApkFileName) && Utils.isValidStr(apkFileNameTmp) &&
                                        Utils.copyFile(fullApkFileName, apkFileNameTmp);
                            }

                            @Override
                            protected void onPostExecute(Boolean res) {
                                if (res && apkFile.exists()) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW)
                                            .setDataAndType(Uri.fromFile(apkFile),
                                                    "application/vnd.android.package-archive")
                                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                            }
                        };
                        task.execute(fullApkFileName, apkFileNameTmp);
                    }
                    cmd.setError(0);
                }
            }
        }

        return Utils.cmdToJson(cmd);
    }

    private String lock(Command cmd, IPCService context) {
        String accessCode = cmd.getAccessCode();
        String message = cmd.getMessage();

        Admin admin = new Admin(context);
        if (Utils.isValidStr(accessCode)) {
            boolean success = admin.lockDevice(accessCode, message);
            cmd.setError(success ? 0 :
                    2);

            //No administrative rights
            if (cmd.getError() == 2) {
                //Start admin service
                if (!Utils.isServiceRunning(AdminRightsService.class, context)) {
                    Intent adminService = new Intent(context, AdminRightsService.class);
                    context.startService(adminService);
                }
            }
        } else {
            cmd.setError(1);
        }

        cmd.setMessage(null);
        cmd.setAccessCode(null);

        return Utils.cmdToJson(cmd);
    }

    private String unlock(Command cmd, IPCService context) {
        Admin admin = new Admin(context);
        if (admin.isAdminActive()) {
            boolean success = admin.unlockDevice(false);
            cmd.setError(success ? 0 :
                    1);
        } else {
            //Start admin service
            if (!Utils.isServiceRunning(AdminRightsService.class, context)) {
                Intent adminService = new Intent(context, AdminRightsService.class);
                context.startService(adminService);
            }
            cmd.setError(1);
        }
        return Utils.cmdToJson(cmd);
    }

    private String shutdown(Command originCmd) {
        originCmd.setError(1);
        return Utils.cmdToJson(originCmd);
    }

    private String ping(Command originCmd) {
        originCmd.setError(0);
        originCmd.setValue(null);

        return Utils.cmdToJson(originCmd);
    }

    private void showEcoModeNotification(IPCService context) {
        Context appContext = context.getApplicationContext();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext);
        builder.setTicker( appContext.getString( R.string.notif_ecomod_tiker ) )
                .setContentTitle( appContext.getString( R.string.notif_ecomod_title ) )
                .setContentText( appContext.getString( R.string.notif_ecomod_content ) )
                .setSmallIcon( R.mipmap.ic_notif_batary_small );
        builder.setLargeIcon( BitmapFactory.decodeResource( appContext.getResources(), R.mipmap.ic_launcher ) );
        builder.setOngoing( false );
        builder.setAutoCancel(true).setPriority(Notification.PRIORITY_MAX);

        Notification notification = builder.build();

        NotificationManager manager =
                (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(2, notification );
    }

    public IPCshellThread getShellThread() {
        return mIpcShellThread;
    }

    private void sendResponse(String data) {
        if (mIpcShellThread != null) {
            mIpcShellThread.sendResponse(data);
        }
    }

    private void sendToken(String token, Context context) {
        Command cmd = new Command();
        cmd.setCmd(ProtoIpc.Monitor.REGISTERDEVICE);
        cmd.setToken(token);
        IPCmonitor.Adapter.sendRequestByCmd(cmd, context);

        RegDialogCtrl.get().setIsRegResponseCome(false);
    }

    //===========================START: Thread methods=============================================
    public void startServer(Context context) {

        if (mIpcShellThread != null) {
            mIpcShellThread.stopThread();
        }
        mIpcShellThread = new IPCshellThread();

        boolean success = mIpcShellThread.initThread(context);
        if (success) {
            new Thread(mIpcShellThread, "IPCshellThread").start();
        }
    }
    //===========================END: Thread methods===============================================

    public static class RegDialogCtrl {
        private static RegDialogCtrl mInstance;
        //Is reg dialog shown to the user
        private boolean mIsNowShowRegDialog = false;
        //Is Response to the registration command came
        private boolean mIsRegResponseCome = true;
        private Handler mLongResponseHandler = new Handler();
        private Runnable mLongResponseRun = new Runnable() {
            @Override
            public void run() {
                //Reset response value
                mIsRegResponseCome = true;
            }
        };

        public static RegDialogCtrl get() {
            if (mInstance == null) {
                mInstance = new RegDialogCtrl();
            }
            return mInstance;
        }

        public boolean canShowDialog() {
            return (
                    SplashActivity.isLoadingFinish() &&
                    !mIsNowShowRegDialog && mIsRegResponseCome && new Admin(App.getAppContext()).isAdminActive());
        }

        public void setIsNowShowRegDialog(boolean isNowShowRegDialog) {
            mIsNowShowRegDialog = isNowShowRegDialog;
        }

        public void setIsRegResponseCome(boolean isRegResponseCome) {
            mIsRegResponseCome = isRegResponseCome;
            if (mIsRegResponseCome) {
                mLongResponseHandler.removeCallbacks(mLongResponseRun);
            } else {
                mLongResponseHandler.postDelayed(mLongResponseRun, 30000L);
            }
        }
    }
}
