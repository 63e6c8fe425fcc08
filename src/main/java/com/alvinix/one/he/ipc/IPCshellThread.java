package com.alvinix.one.he.ipc;

import android.content.Context;
import android.content.Intent;
import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import com.alvinix.one.he.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class IPCshellThread implements Runnable {

    private static final String TAG = IPCshellThread.class.getSimpleName();

    //Name of our socket
    private static String NAME_SERVER_LOCAL;

    private Context mAppContext;
    //Server socket for our services
    private LocalServerSocket mServerSocket;

    private LocalSocket coreServerSocket;

    private List<LocalSocket> mResponseSockets = new ArrayList<>();

    //Thread that runs the accept loop
    private volatile Thread mLoopThread;

    /**
     * Get name of our socket
     * @return the name of socket
     */
    public static String getNameSocket() {
        return NAME_SERVER_LOCAL;
    }

    /**
     * Init local socket server
     * @return error or success
     */
    private boolean initServerSocket() {
        coreServerSocket = new LocalSocket();

        try {
            //A socket file left by a previous run makes the bind fail
            new File(NAME_SERVER_LOCAL).delete();
            coreServerSocket.bind(new LocalSocketAddress(NAME_SERVER_LOCAL,
                    LocalSocketAddress.Namespace.FILESYSTEM));
            mServerSocket = new LocalServerSocket(coreServerSocket.getFileDescriptor());
            return true;
        } catch (IOException e) {
        }

        return false;
    }

    private void sendCmd(String cmd) {
        if (mAppContext != null) {
            Intent intent = new Intent(mAppContext, IPCService.class)
                    .putExtra(IPCService.EXTRA_CMD, cmd)
                    .putExtra(IPCService.EXTRA_ACTION, IPCService.PROCESS_CMD_SHELL);
            mAppContext.startService(intent);
        }
    }

    public boolean initThread(Context appContext) {
        NAME_SERVER_LOCAL = Utils.getAppFilesDir(appContext) + "/shell_ipc";
        mAppContext = appContext.getApplicationContext();
        return initServerSocket();
    }

    @Override
    public void run() {
        mLoopThread = Thread.currentThread();
        while (!Thread.currentThread().isInterrupted()) {
            try {
                if (mAppContext != null) {
                    LocalSocket receiver = mServerSocket.accept();

                    String cmd = Utils.socketRead(receiver);
                    if (cmd != null) {
                        synchronized (this) {
                            mResponseSockets.add(receiver);
                        }
                        sendCmd(cmd);
                    } else {
                        receiver.close();
                    }
                }
            } catch (IOException e) {
            }
        }
    }

    public synchronized void sendResponse(String message) {
        try {
            if (message != null && message.length() > 0) {
                LocalSocket receiver = mResponseSockets.get(0);
                mResponseSockets.remove(0);

                try {
                    Utils.socketWrite(receiver, message);
                    receiver.getOutputStream().close();
                } catch (IOException e) {
                    try {
                        receiver.close();
                    } catch (IOException ignored) {}
                }
            }
        } catch (IndexOutOfBoundsException ignored) {}
    }

    public synchronized void stopThread() {
        try {
            if (mLoopThread != null) {
                mLoopThread.interrupt();
            }
        } catch (Exception e) {
        }
    }
}
