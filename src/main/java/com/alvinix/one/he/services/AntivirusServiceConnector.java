/*
 * Binds to an external service found by a fixed action and package, and wraps the remote object
 * built from its binder for log, scan and status calls. The constructor binds at once, but the
 * system runs the connection callbacks later; those callbacks set the remote object and mBound.
 * Each query runs its remote call only while mBound is true. Otherwise it starts a bind and
 * returns null, so the caller must ask again after connection. A RemoteException is logged and the
 * result stays null.
 */
package com.alvinix.one.he.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.alvinix.a.a.a.a_2;
import com.alvinix.one.he.App;
import com.alvinix.one.he.R;
import com.alvinix.one.he.WriteLogsInternal.Logger;

import java.util.Calendar;

public class AntivirusServiceConnector {
    private final static String TAG = "AntivirusServiceConnec";
    private static AntivirusServiceConnector instance;
    private ServiceConnection cmsIpcServiceConnection;
    private a_2 cmsIpcRemoteService;
    private Context context;
    /**
     * Changed only by the connection callbacks.
     */
    private boolean mBound = false;

    public AntivirusServiceConnector(Context context) {
        this.context = context;
        bind();
    }

    /**
     * Creates the shared instance on first use; a context passed on any later call is ignored.
     */
    public static AntivirusServiceConnector getInstance(final Context context) {
        if (instance == null) {
            instance = new AntivirusServiceConnector(context);
            Logger.appendLog(context, TAG, "getInstance");
        }
        return instance;
    }

    /**
     * Binds only while no remote interface is held, otherwise returns true without binding. A
     * false result means bindService found no matching service or threw.
     */
    public boolean bind() {
        boolean isBind = true;
        if (cmsIpcRemoteService == null) {
            final Intent intent = new Intent();
            intent.setAction("service.IPC_CMS");
            intent.setPackage("com.alvinix.cisme.antivirus");
            try {
                cmsIpcServiceConnection = new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName className,
                                                   IBinder service) {
                        // The remote object is set before mBound becomes true, and in
                        // onServiceDisconnected it is cleared before mBound becomes false.
                        cmsIpcRemoteService = a_2.a_3.a(service);
                        Toast.makeText(App.getAppContext(), context.getResources().getString(R.string.antivir_connected), Toast.LENGTH_LONG).show();
                        Logger.appendLog(context, TAG, "Binding is done - Service connected");
                        mBound = true;
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName className) {
                        cmsIpcRemoteService = null;
                        Toast.makeText(App.getAppContext(), context.getResources().getString(R.string.antivir_disconnected), Toast.LENGTH_LONG).show();
                        Logger.appendLog(context, TAG, "Binding is done - Service disconnected");
                        mBound = false;
                    }
                };
                // bindService returns false when no service matches the intent. BIND_AUTO_CREATE
                // starts the service if it is not already running.
                isBind = context.bindService(intent, cmsIpcServiceConnection, Context.BIND_AUTO_CREATE);
                Logger.appendLog(context, TAG, "Binding service from bind()");
            } catch (final Exception e) {
                // An exception, for example a SecurityException from bindService, reports false
                // and shows the failure toast.
                isBind = false;
                Toast.makeText(context, context.getResources().getString(R.string.antivir_fail_connect), Toast.LENGTH_LONG).show();
                Logger.appendLog(context, TAG, "No binding service from bind()");
            }
        }
        return isBind;
    }

    /**
     * Passes the current epoch milliseconds to the remote b method and returns its string. The
     * result is null when unbound or when the call fails.
     */
    public String getLog() {
        String jsonLog = null;
        if (mBound) {
            try {
                jsonLog = cmsIpcRemoteService.b(Calendar.getInstance().getTimeInMillis());
            } catch (final RemoteException e) {
                Logger.appendLog(context, TAG, e.getMessage());
            }
        } else {
            bind();
            Logger.appendLog(context, TAG, "Binding service from getLog()");
        }
        return jsonLog;
    }

    /**
     * When unbound, this returns null and starts a bind, even if scanId is set.
     */
    public Integer getScanStatus(final Long scanId) {
        Integer status = null;
        if (mBound) {
            try {
                // A null scan id returns null without a remote call.
                if (scanId != null) {
                    status = cmsIpcRemoteService.a(scanId);
                }
            } catch (final RemoteException e) {
                Logger.appendLog(context, TAG, e.getMessage());
            }
        } else {
            bind();
            Logger.appendLog(context, TAG, "Binding service from getScanStatus()");
        }
        return status;
    }

    /**
     * The result is null when unbound, in which case a bind is started, or when the remote call
     * fails.
     */
    public Integer getSystemStatus() {
        Integer status = null;
        if (mBound) {
            try {
                status = cmsIpcRemoteService.a();
            } catch (final RemoteException e) {
                Logger.appendLog(context, TAG, e.getMessage());
            }
        } else {
            bind();
            Logger.appendLog(context, TAG, "Binding service from getSystemStatus()");
        }
        return status;
    }

    public boolean isBound() {
        return mBound;
    }

    /**
     * Returns the id from the remote b() call, or null when unbound or failed; an unbound call
     * starts a bind.
     */
    public Long scan() {
        Long id = null;
        if (mBound) {
            try {
                id = cmsIpcRemoteService.b();
            } catch (final RemoteException e) {
                Logger.appendLog(context, TAG, e.getMessage());
            }
        } else {
            bind();
            Logger.appendLog(context, TAG, "Binding service from scan()");
        }
        return id;
    }
}
