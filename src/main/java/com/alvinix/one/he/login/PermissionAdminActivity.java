package com.alvinix.one.he.login;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.alvinix.one.he.R;
import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.admin.Admin;

/**
 * Explains why the app needs device admin rights and opens the system request from its button.
 * It closes once the rights are active.
 */
public class PermissionAdminActivity extends AppCompatActivity {

    private static final String TAG = "PermissionAdminActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_admin);

        findViewById(R.id.apa_btn_grant).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Admin(PermissionAdminActivity.this).getAdminRights(PermissionAdminActivity.this,
                        getString(R.string.adm_perm));
                Logger.appendLog(PermissionAdminActivity.this, TAG, "admin rights requested");
            }
        });
    }

    /**
     * Also runs on the way back from the system admin screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (new Admin(this).isAdminActive()) {
            Logger.appendLog(this, TAG, "admin rights granted");
            finish();
        }
    }
}
