package com.alvinix.one.he.ipc;

import android.content.Context;
import android.content.Intent;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.statistics.beans.Command;
import com.alvinix.one.he.utils.Utils;

import java.io.IOException;

public class IPCmonitor {

    private static final String TAG = "IPCmonitor";

    public static final String BROADCAST_RESPONSE = "IPCmonitor.broadcast.response";
    public static final String EXTRA_RESPONSE = "IPCmonitor.extra.data";

    private static IPCmonitor instance = null;

    private static String NAME_SERVER_LOCAL;

    public static IPCmonitor get() {
        if (instance == null) {
            instance = new IPCmonitor();
        }
        return instance;
    }

    private void sendRequest(Command cmd, Context context) {
        sendRequest(Utils.cmdToJson(cmd), context);
    }

    private void sendRequest(String cmdText, Context context) {
        new AsyncTask<Object, Void, String>() {
            Context serviceInstance;
            @Override
            protected String doInBackground(Object... params) {
                serviceInstance = (Context) params[1];
                try (LocalSocket socket = new LocalSocket()) {
                    socket.connect(new LocalSocketAddress(NAME_SERVER_LOCAL, LocalSocketAddress.Namespace.FILESYSTEM));
                    Utils.socketWrite(socket, (String) params[0]);
                    return Utils.socketRead(socket);
                } catch (IOException e) {
                    Logger.appendLog(serviceInstance, TAG, "sendRequest: " + e.getMessage());
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String response) {
                if (response != null) {
                    LocalBroadcastManager.getInstance(serviceInstance)
                            .sendBroadcast(new Intent(BROADCAST_RESPONSE).putExtra(EXTRA_RESPONSE, response));
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cmdText, context );
    }

    public void execute(String command, Integer cmdId, IPCService context) {
        if (Utils.isValidStr(command)) {
            sendRequest(command, context);
        } else if (cmdId != null) {
            if (cmdId != IPCService.ERROR_VALUE) {
                Command cmd = new Command();
                cmd.setCmd(cmdId);
                sendRequest(cmd, context);
            }
        }
    }

    public void init(Context context) {
        NAME_SERVER_LOCAL = Utils.getAppFilesDir(context) + "/monitor_ipc";
    }

    public static class Adapter {
        public static void sendRequestById(int cmdId, Context context) {
            Intent intent = new Intent(context, IPCService.class);
            intent.putExtra(IPCService.EXTRA_ACTION, IPCService.PROCESS_CMD_MONITOR);
            intent.putExtra(IPCService.EXTRA_ID, cmdId);
            context.getApplicationContext().startService(intent);
        }

        public static void sendRequestByCmd(Command cmd, Context context) {
            if (cmd != null) {
                Intent intent = new Intent(context, IPCService.class);
                intent.putExtra(IPCService.EXTRA_ACTION,   IPCService.PROCESS_CMD_MONITOR);
                intent.putExtra(IPCService.EXTRA_CMD, Utils.cmdToJson(cmd));
                context.getApplicationContext().startService(intent);
            }
        }
    }
}
