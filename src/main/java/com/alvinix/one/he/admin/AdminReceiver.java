package com.alvinix.one.he.admin;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvinix.one.he.App;
import com.alvinix.one.he.R;
import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.conf.model.PortalNotification;
import com.alvinix.one.he.ipc.IPCmonitor;
import com.alvinix.one.he.retro.builder.RetroPortalClient;
import com.alvinix.one.he.utils.ProtoIpc;
import com.alvinix.one.he.utils.SharedPref;
import com.alvinix.one.he.utils.Utils;

/**
 * Device admin receiver for listening permission changes.
 */
public class AdminReceiver extends DeviceAdminReceiver {

	private static final String TAG = "AdminReceiver";

	private PortalNotification createNotification(byte reason, int messageId) {
		PortalNotification portalNotification = new PortalNotification();
		portalNotification.setType(PortalNotification.NOTIFICATION_TYPE_ALERT);
		portalNotification.setReason(reason);
		portalNotification.setApiKey(SharedPref.getString("api.key", App.getAppContext()));
		portalNotification.setMessage(App.getAppContext().getResources().getString(messageId));
		portalNotification.setMessageKey("");

		return portalNotification;
	}

	@Override
	public void onDisabled(Context context, Intent intent) {
		super.onDisabled(context, intent);

		// if service is not running try to start it
		// so service can keep asking for admin right
		if (!Utils.isServiceRunning(AdminRightsService.class, context)) {
			Intent intentService = new Intent(context, AdminRightsService.class);
			context.startService(intentService);
		}
	}

	@Override
	public void onPasswordSucceeded(final Context context, Intent intent) {
		super.onPasswordSucceeded(context, intent);

		// Acts only while a remote lock is recorded. Other successful unlocks are ignored.
		if (SharedPref.isDeviceLocked(context)) {
			Admin admin = new Admin(context);
			// true skips lockNow, because the user has just unlocked.
			admin.unlockDevice(true);
			SharedPref.setIsDeviceLocked("", context);

			PortalNotification notification;

			// Read after unlockDevice. When set, the password was not reset, so the portal gets
			// reason 71 (failed) instead of 7.
			if (SharedPref.isNougatDeviceLocked(context)) {
				notification = createNotification(PortalNotification.REASON_NOUGAT_LOCK_ALREADY_SET, R.string.antitheft_device_is_unlocked_failed);
				RetroPortalClient.getInstance().postNotifyPortal(notification, null);
				Logger.appendLog(context, TAG, "Device already locked.");
			} else {
				notification = createNotification(PortalNotification.REASON_DEVICE_UNLOCKED, R.string.antitheft_device_is_unlocked_success);
				RetroPortalClient.getInstance().postNotifyPortal(notification, null);
				Logger.appendLog(context, TAG, "Device unlocked by user.");
			}
			IPCmonitor.Adapter.sendRequestById(ProtoIpc.Monitor.DEVICE_UNLOCK_BY_USER, context);
		}
	}
}
