package com.alvinix.one.he;

import android.content.ComponentName;
import android.content.Intent;

import com.alvinix.cisme.antivirus.AntivirusService;
import com.alvinix.one.he.sql.DataBaseHelper;
import com.alvinix.one.he.utils.ApiKeyUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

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
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("service.IPC_CMS").setPackage("com.alvinix.cisme.antivirus"),
                new ComponentName("com.alvinix.cisme.antivirus", AntivirusService.class.getName()),
                new AntivirusService().onBind(null));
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
