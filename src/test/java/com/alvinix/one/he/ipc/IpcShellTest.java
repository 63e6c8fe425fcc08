package com.alvinix.one.he.ipc;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.alvinix.one.he.PortalTest;
import com.alvinix.one.he.R;
import com.alvinix.one.he.admin.AdminActivity;
import com.alvinix.one.he.admin.AdminReceiver;
import com.alvinix.one.he.admin.AdminRightsService;
import com.alvinix.one.he.services.AppControlService;
import com.alvinix.one.he.utils.SirenPlayer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.alvinix.one.he.HostHelper.bindAntivirus;
import static com.alvinix.one.he.HostHelper.startedService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** IPCService action 0 starts the shell server, action 1 runs a JSON command through IPCshell.execute. */
public class IpcShellTest extends PortalTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> answers = new ArrayList<>();
    private IPCService service;

    @Before
    public void startShell() throws Exception {
        service = Robolectric.buildService(IPCService.class, new Intent()
                .putExtra(IPCService.EXTRA_ACTION, IPCService.PROCESS_START_IPC_SHELL_THREAD)).create().startCommand(0, 1).get();
        // Robolectric has no LocalSocket, so the server socket is never bound; the answers are taken
        // where the shell thread would write them back to the socket.
        Field thread = IPCshell.class.getDeclaredField("mIpcShellThread");
        thread.setAccessible(true);
        thread.set(null, new IPCshellThread() {
            @Override
            public synchronized void sendResponse(String message) {
                answers.add(message);
            }
        });
        shadowOf(app).clearStartedServices();
    }

    private String run(String json) {
        service.onStartCommand(new Intent().putExtra(IPCService.EXTRA_ACTION, IPCService.PROCESS_CMD_SHELL)
                .putExtra(IPCService.EXTRA_CMD, json), 0, 2);
        return answers.remove(answers.size() - 1);
    }

    @Test
    public void shellCommandIsAnswered() {
        assertEquals(new File(app.getFilesDir(), "shell_ipc").getPath(), IPCshellThread.getNameSocket());
        assertEquals("{\"cmd\":1,\"error\":0}", run("{\"cmd\":1,\"value\":\"hello\"}"));
        String self = run("{\"cmd\":18}");
        assertTrue(self, self.startsWith("{\"cmd\":18,\"error\":0,\"value\":{\"installKey\":\"com.alvinix.one.he\""));
    }

    @Test
    public void errorValues() {
        assertEquals("{\"error\":1}", run("not a command"));
        assertEquals("{\"cmd\":99,\"error\":1}", run("{\"cmd\":99}"));
        assertEquals("{\"cmd\":2,\"error\":1}", run("{\"cmd\":2}"));
        assertEquals("{\"cmd\":3,\"error\":1}", run("{\"cmd\":3,\"message\":\"no code\"}"));
        assertEquals("{\"cmd\":5,\"error\":1}", run("{\"cmd\":5}"));
        assertEquals("{\"cmd\":6,\"error\":0}", run("{\"cmd\":6,\"error\":3}"));
        assertEquals("{\"cmd\":7,\"error\":1}", run("{\"cmd\":7}"));
        assertEquals("{\"cmd\":19,\"error\":1,\"success\":false}", run("{\"cmd\":19,\"filePath\":\"/no/such.apk\"}"));
        assertEquals("{\"cmd\":23,\"error\":1}", run("{\"cmd\":23}"));
        assertEquals("{\"cmd\":24,\"error\":1}", run("{\"cmd\":24,\"name\":\"com.example\"}"));
        assertEquals("{\"cmd\":30,\"error\":1}", run("{\"cmd\":30,\"name\":\"com.example.none\"}"));
    }

    @Test
    public void stopThreadEndsTheShellLoop() throws Exception {
        IPCshellThread shell = new IPCshellThread();
        Thread loop = new Thread(shell, "IPCshellThread");
        loop.setDaemon(true);
        loop.start();
        // The loop may not have started yet when stopThread is first called.
        for (int i = 0; i < 100 && loop.isAlive(); i++) {
            shell.stopThread();
            assertFalse("the caller was interrupted", Thread.interrupted());
            loop.join(20);
        }
        assertFalse(loop.isAlive());
    }

    @Test
    public void adminCommandsWithoutAdminAskForRights() {
        assertEquals("{\"cmd\":3,\"error\":2}", run("{\"cmd\":3,\"accessCode\":\"1234\",\"message\":\"found?\"}"));
        assertEquals(AdminActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(startedService(AdminRightsService.class));
        assertEquals("{\"cmd\":4,\"error\":1}", run("{\"cmd\":4}"));
        assertNotNull(startedService(AdminRightsService.class));
        assertEquals("{\"cmd\":22,\"error\":1}", run("{\"cmd\":22,\"cleanExtSd\":true}"));
        assertNotNull(startedService(AdminRightsService.class));

        shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(new ComponentName(app, AdminReceiver.class));
        assertEquals("{\"cmd\":4,\"error\":0}", run("{\"cmd\":4}"));
    }

    @Test
    public void packageCommands() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.game";
        installed.versionName = "4.2";
        shadowOf(app.getPackageManager()).installPackage(installed);

        assertEquals("{\"cmd\":30,\"error\":0,\"appVersion\":\"4.2\"}", run("{\"cmd\":30,\"name\":\"com.example.game\"}"));
        assertEquals("{\"cmd\":20,\"error\":0,\"success\":true}", run("{\"cmd\":20,\"name\":\"com.example.gone\"}"));
        assertEquals("{\"cmd\":20,\"error\":0,\"success\":false}", run("{\"cmd\":20,\"name\":\"com.example.game\"}"));
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.game", uninstall.getDataString());

        assertEquals("{\"cmd\":24,\"error\":7}", run("{\"cmd\":24,\"name\":\"com.example.gone\",\"lockState\":true}"));
        assertEquals("{\"cmd\":24,\"error\":0}", run("{\"cmd\":24,\"name\":\"com.example.game\",\"watchState\":true}"));
        Intent control = startedService(AppControlService.class);
        assertEquals("com.example.game", control.getStringExtra(AppControlService.EXTRA_PACKAGE));
        assertEquals("true", control.getStringExtra(AppControlService.EXTRA_WATCH));
        assertEquals(null, control.getStringExtra(AppControlService.EXTRA_LOCK));
    }

    @Test
    public void antivirusCommands() throws Exception {
        bindAntivirus();
        assertEquals("{\"cmd\":26,\"error\":0,\"CISScanId\":\"1\"}", run("{\"cmd\":26}"));
        assertEquals("{\"cmd\":27,\"error\":0,\"CISScanStatus\":1}", run("{\"cmd\":27,\"CISScanId\":\"1\"}"));
        assertEquals("{\"cmd\":28,\"error\":0,\"CISSystemStatus\":1}", run("{\"cmd\":28}"));
        ShadowLooper.idleMainLooper();
        assertEquals("{\"cmd\":27,\"error\":0,\"CISScanStatus\":2}", run("{\"cmd\":27,\"CISScanId\":\"1\"}"));
        assertEquals("{\"cmd\":27,\"error\":0,\"CISScanStatus\":-1}", run("{\"cmd\":27,\"CISScanId\":\"x\"}"));
        assertEquals("{\"cmd\":28,\"error\":0,\"CISSystemStatus\":0}", run("{\"cmd\":28}"));
    }

    @Test
    public void statusEcoAndSirenCommands() throws Exception {
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        assertEquals("{\"cmd\":7,\"error\":0}", run("{\"cmd\":7,\"status\":0}"));
        assertEquals("API server status offline",
                notifications.getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        assertEquals("{\"cmd\":23,\"error\":0}", run("{\"cmd\":23,\"ecoState\":true}"));
        assertEquals(app.getString(R.string.notif_ecomod_title),
                notifications.getNotification(2).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));

        ShadowMediaPlayer.setMediaInfoProvider(siren -> new ShadowMediaPlayer.MediaInfo());
        assertEquals("{\"cmd\":5,\"error\":0}", run("{\"cmd\":5,\"status\":1}"));
        assertTrue(SirenPlayer.getInstance().isPlaying());
        assertEquals("{\"cmd\":5,\"error\":0}", run("{\"cmd\":5,\"status\":0}"));
        assertFalse(SirenPlayer.getInstance().isPlaying());
    }
}
