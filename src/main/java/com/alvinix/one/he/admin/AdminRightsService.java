package com.alvinix.one.he.admin;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.activity.SplashActivity;
import com.alvinix.one.he.ipc.IPCmonitor;
import com.alvinix.one.he.utils.ProtoIpc;
import com.alvinix.one.he.utils.Utils;

/**
 * Service that will keep asking for admin rights permission
 * it will close itself when permission is granted.
 */
public class AdminRightsService extends IntentService {

	private static final String TAG = "AdminRightsService";
	// Time to wait before next attempt to grant admin rights.
	// Current time 5 minutes.
	private static final int SLEEP_TIME = 300000;
	private Admin mAdminInstance;
	private Context mAppContext;

	public AdminRightsService() {
		super("AdminRightsService");
	}

	public static void requestForAdminRights(Context context) {
		Intent intent = new Intent(context, AdminActivity.class);
		// NEW_TASK is needed to start an activity from a service context. NO_HISTORY keeps it off
		// the back stack.
		context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
				.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Logger.appendLog(mAppContext, TAG, "AdminRightsService started");
		mAdminInstance = new Admin(this);
		mAppContext = getApplicationContext();

		// Blocks the worker thread until admin rights are granted, so the service ends only then.
		while (!mAdminInstance.isAdminActive()) {
			IPCmonitor.Adapter.sendRequestById(ProtoIpc.Monitor.APIKEY_EXIST, mAppContext);
			// The request screen waits for splash loading to finish. IPC request 4 is still sent
			// every round.
			if (SplashActivity.isLoadingFinish())
				requestForAdminRights(this);

			Utils.threadSleep(SLEEP_TIME);
		}

		Logger.appendLog(mAppContext, TAG, "AdminRightsService finished");
	}
}
