package com.alvinix.one.he;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvinix.cisme.antivirus.AntivirusService;
import com.alvinix.one.he.services.LocationPluginService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): Robolectric, the host, creates the app from the manifest, starts its launcher
 * activity and prints the screen the user then sees. Run with -Dtest=Launcher. As the device would,
 * the host hands bindService the antivirus app's service and the app's own location service.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        handServices(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            ShadowLooper.idleMainLooper();
        }
        StringBuilder screen = new StringBuilder();
        texts(activity.getWindow().getDecorView(), screen);
        System.out.println("Screen: " + activity.getClass().getSimpleName() + screen);
    }

    /** What bindService reaches: the antivirus app's service and the app's own location service. */
    static void handServices(Application app) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("service.IPC_CMS").setPackage("com.alvinix.cisme.antivirus"),
                new ComponentName("com.alvinix.cisme.antivirus", AntivirusService.class.getName()),
                Robolectric.buildService(AntivirusService.class).create().get().onBind(null));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationPluginService.class),
                Robolectric.buildService(LocationPluginService.class).create().get().onBind(null));
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append("\n  ").append(shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
