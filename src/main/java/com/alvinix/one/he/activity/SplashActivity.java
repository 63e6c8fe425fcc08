/*
 * Launch screen that does a little setup and then hands off. onCreate hides the tab pager, marks
 * splash loading as unfinished, creates the antivirus service connector and stores the device type
 * once. onResume logs the screen view and then calls tryToLogin. tryToLogin opens MapActivity when
 * an API key is stored, or LoginActivity otherwise, and finishes the splash. onDestroy sets the
 * loading flag back to finished.
 */
package com.alvinix.one.he.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.alvinix.one.he.R;
import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.analytics.GAnalyticsHelper;
import com.alvinix.one.he.login.LoginActivity;
import com.alvinix.one.he.services.AntivirusServiceConnector;
import com.alvinix.one.he.utils.ApiKeyUtil;
import com.alvinix.one.he.utils.SharedPref;
import com.alvinix.one.he.utils.Utils;

public class SplashActivity extends AppCompatActivity {

    private static final String TAG = "SplashActivity";
    /**
     * True before any splash starts and again after it is destroyed; false from its onCreate until
     * onDestroy.
     */
    private static boolean mIsSplashFinish = true;

    public static boolean isLoadingFinish() {
        return mIsSplashFinish;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        View viewPager = findViewById(R.id.vp_tab_layout);
        viewPager.setVisibility(View.GONE);
        mIsSplashFinish = false;

        // Initialise the antivirus service connector.
        AntivirusServiceConnector.getInstance(this);

        // Store the device type if it is not stored yet;
        if (!Utils.isValidStr(SharedPref.getTypeDevice(this))) {
            // Only written when no valid device type is stored yet, so an existing value is never
            // replaced.
            SharedPref.setTypeDevice(Utils.getDeviceType(this), this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.appendLog(SplashActivity.this, TAG,"onDestroy");
        mIsSplashFinish = true;

    }

    private void tryToLogin() {

        Class<?> cls;

        // A stored API key means the user is already logged in, so the map screen opens directly.
        if (ApiKeyUtil.isApiKeyExists(this)){
            cls = MapActivity.class;
        } else {
            cls = LoginActivity.class;
        }

        //Finish the splash activity so they can't return to it.
        startActivity(new Intent(this, cls));
        // Called right after startActivity so the custom transition applies to this switch.
        overridePendingTransition(R.anim.empty, R.anim.fadeout);
        // Finishing removes the splash from the back stack, so Back does not return to it.
        finish();
        Logger.appendLog(SplashActivity.this, TAG,"login screen or map");

    }

    @Override
    protected void onResume() {
        super.onResume();

        Logger.appendLog(SplashActivity.this, TAG,"onResume");
        try {
            GAnalyticsHelper.logScreenViewed(getClass().getName());
        } catch (Exception ex) {
        }

        // Go on to the login or map activity;
        tryToLogin();

    }
}
