package com.alvinix.one.he.ipc;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.alvinix.one.he.App;
import com.alvinix.one.he.R;

public class IPCService  extends Service {

    public static final String TAG = "IPCService";

    public static final int PROCESS_CMD_SHELL   = 1;
    public static final int PROCESS_CMD_MONITOR = 2;

    public static final String EXTRA_ACTION = "IPCService.action";
    public static final String EXTRA_CMD    = "IPCService.cmd";
    public static final String EXTRA_ID     = "IPCService.id";

    public static final int ERROR_VALUE = -1;

    public static final int PROCESS_DEF_VALUE           = -1;
    public static final int PROCESS_START_IPC_SHELL_THREAD = 0;

    //Foreground notification id: the platform refuses 0
    public static final int FOREGROUND_NOTIF_ID = 3;

    private static NotificationCompat.Builder mNotifBuilder;

    private void createNotifBuilder() {
        mNotifBuilder = new NotificationCompat.Builder(this);
        mNotifBuilder.setTicker(getResources().getString(R.string.notif_apistatus_tiker))
                .setContentTitle(getResources().getString(R.string.notif_apistatus_title))
                .setContentText(getResources().getString(R.string.notif_apistatus_tempcontent))
                .setSmallIcon(R.mipmap.ic_notif_base_small);
        mNotifBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        mNotifBuilder.setOngoing(true);
        mNotifBuilder.setAutoCancel(false).setPriority(Notification.PRIORITY_MAX);
    }

    public NotificationCompat.Builder getNotifBuilder() {
        return mNotifBuilder;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        IPCmonitor.get().init(this);

        if (mNotifBuilder == null) {
            createNotifBuilder();
            if (!App.isUnitTesting()) {
                startForeground(FOREGROUND_NOTIF_ID, mNotifBuilder.build());
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            int action = intent.getIntExtra(EXTRA_ACTION, ERROR_VALUE);
            switch (action) {
                case PROCESS_START_IPC_SHELL_THREAD: {
                    IPCshell.get().startServer(this);
                    break;
                }
                case PROCESS_CMD_SHELL: {
                    String cmd = intent.getStringExtra(EXTRA_CMD);
                    IPCshell.get().execute(cmd, this);
                    break;
                }
                case PROCESS_CMD_MONITOR: {
                    String cmd    = intent.getStringExtra(EXTRA_CMD);
                    Integer cmdId = intent.getIntExtra(EXTRA_ID, ERROR_VALUE);
                    IPCmonitor.get().execute(cmd, cmdId, this);
                    break;
                }
            }
        }

        return START_NOT_STICKY;
    }

    public void showNotif(NotificationCompat.Builder builder) {
        if (builder != null) {
            mNotifBuilder = builder;
        }
        Notification notification = mNotifBuilder.build();
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(0, notification);
    }
}
