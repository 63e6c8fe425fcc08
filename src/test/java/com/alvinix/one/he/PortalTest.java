package com.alvinix.one.he;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.alvinix.cisme.antivirus.AntivirusService;
import com.alvinix.one.he.services.AntivirusServiceConnector;
import com.alvinix.one.he.services.LocationPluginService;
import com.alvinix.one.he.services.LocationPluginServiceConnector;
import com.alvinix.one.he.sql.DataBaseHelper;
import com.alvinix.one.he.utils.ApiKeyUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import portal.PortalServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the portal stand-in listens where BuildConfig points the app (the README's
 * test command sets it), and the antivirus app's bind intent reaches its stand-in service.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTest {
    protected static final String EMAIL = "user@example.org";
    protected static final String PASSWORD = "secret";
    protected static PortalServer portal;

    @Before
    public void startPortal() throws Exception {
        if (portal == null) {
            portal = PortalServer.start(URI.create(BuildConfig.BASE_URL_PORTAL_SERVER).getPort(), EMAIL + ":" + PASSWORD);
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("service.IPC_CMS").setPackage("com.alvinix.cisme.antivirus"),
                new ComponentName("com.alvinix.cisme.antivirus", AntivirusService.class.getName()),
                Robolectric.buildService(AntivirusService.class).create().get().onBind(null));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationPluginService.class),
                Robolectric.buildService(LocationPluginService.class).create().get().onBind(null));
        // The connectors keep the first context they are given: each test's app gets new ones.
        for (Class<?> connector : new Class<?>[]{AntivirusServiceConnector.class, LocationPluginServiceConnector.class}) {
            Field instance = connector.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @After
    public void releaseDatabase() {
        DataBaseHelper.releaseHelper();
    }

    /** A device known to the portal with the given conf, its api key stored in the app. */
    protected static String registerDevice(String confJson) {
        String apiKey = UUID.randomUUID().toString().replace("-", "");
        portal.setConf(apiKey, confJson);
        ApiKeyUtil.setApiKey(RuntimeEnvironment.getApplication(), apiKey);
        return apiKey;
    }

    /** Runs the main looper (Retrofit answers on it) until done holds, for at most 10 s. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
