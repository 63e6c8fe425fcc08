package com.alvinix.one.he.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;

import com.alvinix.one.he.R;

public class WindowManagerUtil {

    /**
     * Shown right after the usage access settings are opened, so the dialog is an overlay window
     * that stays above that screen; the caller has already made sure overlays are allowed.
     */
    public void showAppUsageHintDialog(Activity activity) {
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                .setMessage(activity.getString(R.string.app_usage_hint, activity.getString(R.string.app_name)))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE);
        dialog.show();
    }
}
