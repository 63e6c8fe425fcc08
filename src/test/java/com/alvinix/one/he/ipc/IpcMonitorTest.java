package com.alvinix.one.he.ipc;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alvinix.one.he.PortalTest;
import com.alvinix.one.he.statistics.beans.Command;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static com.alvinix.one.he.HostHelper.appLogCount;
import static com.alvinix.one.he.HostHelper.startedService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * IPCmonitor.Adapter → IPCService action 2 → IPCmonitor.execute → the monitor socket. Robolectric
 * has no LocalSocket: each request ends where the socket to files/monitor_ipc is made ("sendRequest: ..."
 * in the app log), so no answer is broadcast.
 */
public class IpcMonitorTest extends PortalTest {
    private static final String SENT = "sendRequest: ";
    private final Application app = RuntimeEnvironment.getApplication();

    private void deliver(Intent intent) {
        Robolectric.buildService(IPCService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void commandGoesThroughIpcServiceToMonitorSocket() throws Exception {
        List<String> answers = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answers.add(intent.getStringExtra(IPCmonitor.EXTRA_RESPONSE));
            }
        }, new IntentFilter(IPCmonitor.BROADCAST_RESPONSE));
        shadowOf(app).clearStartedServices();
        long before = appLogCount(SENT);
        Command command = new Command();
        command.setCmd(14);
        command.setToken("t-1");
        IPCmonitor.Adapter.sendRequestByCmd(command, app);

        Intent request = startedService(IPCService.class);
        assertEquals(IPCService.PROCESS_CMD_MONITOR, request.getIntExtra(IPCService.EXTRA_ACTION, -1));
        assertEquals("{\"cmd\":14,\"token\":\"t-1\"}", request.getStringExtra(IPCService.EXTRA_CMD));
        deliver(request);
        await(() -> appLogCount(SENT) > before);
        ShadowLooper.idleMainLooper();
        assertTrue(answers.isEmpty());
    }

    @Test
    public void requestByIdIsSentAndEmptyRequestIsNot() throws Exception {
        long before = appLogCount(SENT);
        deliver(new Intent(app, IPCService.class).putExtra(IPCService.EXTRA_ACTION, IPCService.PROCESS_CMD_MONITOR));
        shadowOf(app).clearStartedServices();
        IPCmonitor.Adapter.sendRequestById(16, app);
        Intent request = startedService(IPCService.class);
        assertEquals(16, request.getIntExtra(IPCService.EXTRA_ID, -1));
        deliver(request);
        await(() -> appLogCount(SENT) > before);
        Thread.sleep(200);
        assertEquals(before + 1, appLogCount(SENT));
    }
}
