package com.alvinix.one.he;


import com.alvinix.one.he.admin.Admin;
import com.alvinix.one.he.sql.DataBaseHelper;
import com.alvinix.one.he.utils.ApiKeyUtil;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import portal.PortalServer;

import static org.junit.Assert.assertTrue;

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
        Launcher.handServices(RuntimeEnvironment.getApplication());
        // The app's singletons keep the context of the test that made them: each test's app gets new ones.
        for (String name : new String[]{"services.AntivirusServiceConnector", "services.LocationPluginServiceConnector",
                "statistics.factories.LocationFactory", "utils.SirenPlayer", "utils.UninstallOperationUtils"}) {
            setStatic(Class.forName("com.alvinix.one.he." + name), "instance");
        }
        setStatic(Admin.class, "mLockView");
    }

    private static void setStatic(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Some paths keep the database helper; the next test needs a new one. */
    @After
    public void releaseDatabase() throws ReflectiveOperationException {
        Field helper = OpenHelperManager.class.getDeclaredField("helper");
        helper.setAccessible(true);
        while (helper.get(null) != null) {
            DataBaseHelper.releaseHelper();
        }
    }

    /** The notices the portal holds from this device. */
    protected static List<Map<?, ?>> notices(String apiKey) {
        return portal.records("notices").stream().map(n -> (Map<?, ?>) n)
                .filter(n -> apiKey.equals(n.get("api_key"))).collect(Collectors.toList());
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
