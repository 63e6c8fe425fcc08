package com.alvinix.one.he;

import android.app.Application;

import com.alvinix.one.he.conf.ConfController;
import com.alvinix.one.he.conf.model.Conf;
import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;

import java.util.Map;


/**
 * Base of the conf and rule tests (confs written with ' for ").
 */
public abstract class RuleTest extends PortalTest {
    protected final Application app = RuntimeEnvironment.getApplication();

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

    /** "reason type message" of the device's count-th notice, once it has come. */
    protected static String notice(String apiKey, int count) throws InterruptedException {
        await(() -> notices(apiKey).size() >= count);
        Map<?, ?> n = notices(apiKey).get(count - 1);
        return n.get("reason") + " " + n.get("type") + " " + n.get("message");
    }
}
