package com.alvinix.one.he.ipc;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.v4.b.af;
import android.support.v7.app.o;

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

    private static o.b_2 mNotifBuilder;

    private void createNotifBuilder() {
        mNotifBuilder = new o.b_2(this);
        af.d builder = mNotifBuilder.c(getResources().getString(R.string.notif_apistatus_tiker))
                .a(getResources().getString(R.string.notif_apistatus_title))
                .b(getResources().getString(R.string.notif_apistatus_tempcontent))
                .a(R.mipmap.ic_notif_base_small);
        builder.g = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        builder.a(2, true);
        builder.a(false).j = 2;
    }

    public o.b_2 getNotifBuilder() {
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
                startForeground(0, mNotifBuilder.a());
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

    public void showNotif(o.b_2 builder) {
        if (builder != null) {
            mNotifBuilder = builder;
        }
        Notification notification = mNotifBuilder.a();
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(0, notification);
    }
}
