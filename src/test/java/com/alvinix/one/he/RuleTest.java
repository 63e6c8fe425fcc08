package com.alvinix.one.he;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.alvinix.cisme.antivirus.AntivirusService;
import com.alvinix.one.he.admin.Admin;
import com.alvinix.one.he.conf.ConfController;
import com.alvinix.one.he.conf.model.Conf;
import com.alvinix.one.he.sql.DataBaseHelper;
import com.google.gson.Gson;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the conf and rule tests (confs written with ' for "). Each test has a new Application,
 * so the app's singletons of the last one are cleared.
 */
public abstract class RuleTest extends PortalTest {
    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clearSingletons() throws Exception {
        for (String name : new String[]{"services.LocationPluginServiceConnector", "statistics.factories.LocationFactory",
                "services.AntivirusServiceConnector", "utils.SirenPlayer", "utils.UninstallOperationUtils"}) {
            setStatic(Class.forName("com.alvinix.one.he." + name), "instance", null);
        }
        setStatic(Admin.class, "mLockView", null);
        // The antivirus stand-in that PortalTest binds has no context, which its scans need.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("service.IPC_CMS").setPackage("com.alvinix.cisme.antivirus"),
                new ComponentName("com.alvinix.cisme.antivirus", AntivirusService.class.getName()),
                Robolectric.buildService(AntivirusService.class).create().get().onBind(null));
    }

    /** Some paths keep the database helper; the next test needs a new one. */
    @After
    public void closeDatabase() throws Exception {
        Field helper = OpenHelperManager.class.getDeclaredField("helper");
        helper.setAccessible(true);
        while (helper.get(null) != null) {
            DataBaseHelper.releaseHelper();
        }
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static String json(String quoted) {
        return quoted.replace('\'', '"');
    }

    /** Parsed as Retrofit's Gson converter does. */
    protected static Conf conf(String quoted) {
        return new Gson().fromJson(json(quoted), Conf.class);
    }

    /** Runs every conf handler, as ConfPollingService does with the portal's answer. */
    protected static void handle(String quoted) {
        new ConfController(conf(quoted)).handleConf();
    }

    /** A device known to the portal, which takes notices only from known devices. */
    protected static String device() {
        return registerDevice("{}");
    }

    protected List<String> startedServices() {
        List<String> names = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    protected static List<Map<?, ?>> notices(String apiKey) {
        return portal.records("notices").stream().map(n -> (Map<?, ?>) n)
                .filter(n -> apiKey.equals(n.get("api_key"))).collect(Collectors.toList());
    }

    /** "reason type message" of the device's count-th notice, once it has come. */
    protected static String notice(String apiKey, int count) throws InterruptedException {
        await(() -> notices(apiKey).size() >= count);
        Map<?, ?> n = notices(apiKey).get(count - 1);
        return n.get("reason") + " " + n.get("type") + " " + n.get("message");
    }
}
