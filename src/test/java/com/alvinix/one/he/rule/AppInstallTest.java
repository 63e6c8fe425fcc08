package com.alvinix.one.he.rule;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.alvinix.one.he.RuleTest;
import com.alvinix.one.he.utils.UninstallOperationUtils;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Date;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The conf's new_apps are downloaded and handed to the installer, del_apps to the uninstall dialog. */
public class AppInstallTest extends RuleTest {

    @Test
    public void newAppIsDownloadedAndTheInstallerOpened() throws Exception {
        byte[] apk = {1, 2, 3};
        String url = portal.baseUrl() + portal.addApp("Game", "com.example.game", "1.0", "game.apk", apk);

        handle("{'new_apps':[{'application':{'id':'a','title':'Game','packageUrl':'" + url + "'}}]}");

        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive", installer.getAction() + " " + installer.getType());
        File file = new File(installer.getData().getPath());
        assertEquals(new File(app.getExternalFilesDir(null), "Game.apk"), file);
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void deletedAppOpensTheUninstallDialogOnceOrIsReportedWhenMissing() throws Exception {
        String apiKey = device();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.old";
        shadowOf(app.getPackageManager()).installPackage(installed);
        String del = "{'del_apps':[{'application':{'id':'o','title':'Old','vendor':'com.example.old'}}]}";

        handle(del);

        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE + " package:com.example.old", dialog.getAction() + " " + dialog.getDataString());
        handle(del);
        assertNull(shadowOf(app).getNextStartedActivity());

        handle(del.replace("Old", "Gone").replace("old", "gone"));
        assertEquals("3 2 Uninstallation of Gone failed", notice(apiKey, 1));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void uninstallIsAskedAgainOnlyAfterFiveMinutes() throws Exception {
        UninstallOperationUtils utils = UninstallOperationUtils.getInstance();
        Field field = UninstallOperationUtils.class.getDeclaredField("map");
        field.setAccessible(true);
        Map<String, Date> asked = (Map<String, Date>) field.get(null);

        utils.add("p");
        assertFalse(utils.isTimeConsumed("p"));
        asked.put("p", new Date(System.currentTimeMillis() - 299000));
        assertFalse(utils.isTimeConsumed("p"));
        asked.put("p", new Date(System.currentTimeMillis() - 301000));
        assertTrue(utils.isTimeConsumed("p"));
        utils.add("q");
        assertFalse(asked.containsKey("p"));
    }
}
