package com.alvinix.one.he.logout;

import android.app.Application;
import android.content.Intent;

import com.alvinix.one.he.HostRecords;
import com.alvinix.one.he.PortalTest;
import com.alvinix.one.he.conf.handler.ParentalRuleConfHandler;
import com.alvinix.one.he.conf.model.Conf;
import com.alvinix.one.he.conf.model.Rule;
import com.alvinix.one.he.login.LoginActivity;
import com.alvinix.one.he.receivers.OnBootCompleteBroadcastReceiver;
import com.alvinix.one.he.services.AppControlService;
import com.alvinix.one.he.sql.DataBaseHelper;
import com.alvinix.one.he.utils.ApiKeyUtil;
import com.alvinix.one.he.utils.SharedPref;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging out. */
public class LogoutTest extends PortalTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void logoutClearsSessionAndOpensLogin() throws Exception {
        registerDevice("{}");
        SharedPref.setStringSet("session.cookie", Collections.singleton("SESSION=x"), app);
        SharedPref.setAuthData("user@example.org", "secret", app);
        SharedPref.setIsDeviceLocked("1234", app);
        SharedPref.setString("token.google_cloud_messaging", "token", app);
        Rule rule = new Rule();
        rule.setId("r1");
        rule.setType(Rule.TYPE_APP_RESTRICTION);
        DataBaseHelper.getHelper().getRuleDao().create(rule);
        DataBaseHelper.releaseHelper();
        new OnBootCompleteBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // An update rule and a scan rule each set an alarm under their id.
        new ParentalRuleConfHandler().handle(new Gson().fromJson("{'rules':[{'id':'u1','type':1,'schedule':{'id':'s1','period':1}},"
                + "{'id':'scan1','type':111111,'schedule':{'id':'s2','period':1}}]}".replace('\'', '"'), Conf.class));
        assertEquals(5, HostRecords.alarms().size());

        LogoutOperations.getInstance().logout(app);

        assertFalse(ApiKeyUtil.isApiKeyExists(app));
        assertTrue(SharedPref.getStringSet("session.cookie", app).isEmpty());
        assertNull(SharedPref.getAuthData(app)[0]);
        assertFalse(SharedPref.isDeviceLocked(app));
        assertFalse(SharedPref.isGcmRegistered(app));
        assertEquals(0, DataBaseHelper.getHelper().getRuleDao().countOf());
        assertTrue(HostRecords.alarms().isEmpty());
        assertEquals(AppControlService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
    }
}
