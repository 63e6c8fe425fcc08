package com.alvinix.one.he.admin;

import android.app.IntentService;
import android.content.Intent;

import com.alvinix.one.he.R;
import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.utils.Utils;

import java.io.File;

/**
 * This class is responsible for deleting files on sure card, lock device,
 * send command and complete factory reset.
 */
public class AdminWipeService extends IntentService {
	public static final String TAG = "AdminWipeService";
	public static final String DEFAULT_WIPE_PASSWORD = "476295";

	public AdminWipeService() {
		super("AdminWipeService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Admin admin = new Admin(this);

		// Order matters: set the password and lock first, then delete secondary storage, then
		// reset.
		if (Utils.isSdCardAvailable()) {
            StringBuilder sbPath = new StringBuilder();
            // Trying to remove external storages
            sbPath.append(System.getenv("SECONDARY_STORAGE"))
						.append("/");

            Logger.appendLog(getApplicationContext(), TAG, "SECONDARY_STORAGE");
			admin.lockDevice(DEFAULT_WIPE_PASSWORD, getResources().getString(R.string.notif_devicelock_lockscreen_wipe));
			Utils.deleteDir(new File(System.getenv("SECONDARY_STORAGE") + "/"));
		}

		// Runs whether or not a card is present. It does nothing without admin rights.
		admin.factoryReset();
	}
}
