package com.alvinix.one.he.services;

import com.alvinix.one.he.RuleTest;
import com.alvinix.one.he.conf.model.Conf;
import com.alvinix.one.he.conf.model.Rule;
import com.alvinix.one.he.login.LoginActivity;
import com.alvinix.one.he.retro.callback.AbstractCallback;
import com.alvinix.one.he.retro.callback.ConfPollingCallback;
import com.alvinix.one.he.retro.listener.IResultListener;
import com.alvinix.one.he.sql.DataBaseHelper;
import com.alvinix.one.he.utils.ApiKeyUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** ConfPollingService → GET /conf → ConfController; the scan is reported, a refused key logs out. */
public class ConfPollingTest extends RuleTest {

    private static String polledScan(String apiKey) throws InterruptedException {
        Robolectric.buildService(ConfPollingService.class).create().startCommand(0, 1);
        String[] result = new String[1];
        await(() -> {
            for (Object scan : portal.records("scans")) {
                if (apiKey.equals(((Map<?, ?>) scan).get("api_key"))) {
                    result[0] = (String) ((Map<?, ?>) scan).get("result");
                }
            }
            return result[0] != null;
        });
        return result[0];
    }

    @Test
    public void polledConfIsHandledAndTheScanReportedOk() throws Exception {
        AntivirusServiceConnector.getInstance(app);
        ShadowLooper.idleMainLooper();
        String apiKey = registerDevice(json("{'start_scan':true,'rules_hardware':[{'id':'h1','type':'BATTERY_RULE'}]}"));

        assertEquals("ok", polledScan(apiKey));
        assertEquals("h1", DataBaseHelper.getHelper().getHardwareRuleDao().queryForAll().get(0).getId());
    }

    @Test
    public void scanWithoutTheAntivirusIsReportedFailed() throws Exception {
        shadowOf(app).declareActionUnbindable("service.IPC_CMS");
        assertEquals("failed", polledScan(registerDevice(json("{'start_scan':true}"))));
    }

    @Test
    public void refusedApiKeyLogsOut() throws Exception {
        ApiKeyUtil.setApiKey(app, "unknown");

        Robolectric.buildService(ConfPollingService.class).create().startCommand(0, 1);

        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ApiKeyUtil.isApiKeyExists(app));
    }

    /** An HTTP error status reaches the listener as a failure with the status code, not as a success. */
    @Test
    public void httpErrorIsAFailure() {
        List<String> got = new ArrayList<>();
        IResultListener<Conf> listener = new IResultListener<Conf>() {
            @Override
            public void onFailure(Throwable t) {
                got.add("failure " + t.getMessage());
            }

            @Override
            public void onSuccess(Conf result) {
                got.add("success " + result);
            }
        };
        Response<Conf> error = Response.error(503, ResponseBody.create(null, ""));
        new ConfPollingCallback<>(listener).onResponse(null, error);
        new AbstractCallback<Conf>(listener) {}.onResponse(null, error);
        assertEquals(Arrays.asList("failure 503", "failure 503"), got);
    }

    /** Gson reads the annotated names into Conf and its rules (the other tests parse the rest). */
    @Test
    public void confJsonParsesIntoConfWithItsRules() {
        Conf conf = conf("{'pull_interval':15,'error-code':4,'rules':[{'id':'r1','type':3,'minute':30,"
                + "'application':{'id':'a1','packageUrl':'http://x/g.apk','vendor':'com.example.game'},"
                + "'schedule':{'id':'s1','period':2,'hour':8,'daysOnWeek':[2,4],'daysOfMonth':[1]}}]}");

        Rule rule = conf.getRules().get(0);
        assertEquals("15 4 r1 3 30 com.example.game http://x/g.apk 2 8", conf.getPullInterval() + " " + conf.getErrorCode()
                + " " + rule.getId() + " " + rule.getType() + " " + rule.getMinute() + " " + rule.getApplication().getVendor()
                + " " + rule.getApplication().getPackageUrl() + " " + rule.getSchedule().getPeriod() + " " + rule.getSchedule().getHour());
        assertArrayEquals(new int[]{2, 4}, rule.getSchedule().getDaysOnWeek());
        assertArrayEquals(new int[]{1}, rule.getSchedule().getDaysOfMonth());
    }
}
