package com.alvinix.one.he.admin;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.alvinix.one.he.App;
import com.alvinix.one.he.R;
import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.conf.model.PortalNotification;
import com.alvinix.one.he.retro.builder.RetroPortalClient;
import com.alvinix.one.he.utils.AnimListenerOnEnd;
import com.alvinix.one.he.utils.SharedPref;
import com.alvinix.one.he.utils.Utils;

/**
 * Wraps device policy calls for locking, unlocking and wiping. Each policy action first checks
 * that AdminReceiver is an active device admin.
 */
public class Admin {

	/**
	 * These are static so many short-lived Admin instances share one lock notification id and one
	 * overlay view per process.
	 */
	private static Integer ID_NOTIF_LOCK = null;
	private static View mLockView = null;
	private Context mAppContext = null;
	private ComponentName mAdminComp = null;
	private DevicePolicyManager mDeviceManager = null;
	private String securePassword;

	public static final String TAG = "Admin";

	public Admin(Context context) {
		// Keeps only the application context, so the static view never holds on to a passed-in
		// Activity.
		mAppContext = context.getApplicationContext();
		mAdminComp = new ComponentName(mAppContext, AdminReceiver.class);
		mDeviceManager = (DevicePolicyManager) Utils.getSystemService(Context.DEVICE_POLICY_SERVICE, mAppContext);
	}

	private WindowManager.LayoutParams createLayoutParams() {
		// System error window shown above the keyguard
		return new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT, 0, 0,
				WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				PixelFormat.RGBA_8888);
	}

	private View createLockView(String mes) {

		// The view is built once. While it exists, a new message is ignored, so the text changes
		// only after removeLockView has cleared it.
		if (mLockView == null) {
			LayoutInflater inflater = LayoutInflater.from(mAppContext);
			mLockView = inflater.inflate(R.layout.dialog_lock_screen, null);

			if (Utils.isValidStr(mes)) {
				((TextView) mLockView.findViewById(R.id.ddr_tv_mes)).setText(mes);
			} else {
				mLockView.findViewById(R.id.ddr_tv_mes).setVisibility(View.GONE);
			}

			// Submit only removes the overlay. The device password stays as set.
			mLockView.findViewById(R.id.ddr_btn_submit).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					removeLockView();
				}
			});
		}
		return mLockView;
	}

	private PortalNotification createNotification(byte reason, int messageId) {
		PortalNotification portalNotification = new PortalNotification();
		// Same fields as the copy in AdminReceiver; keep both in step so the portal sees one
		// format.
		portalNotification.setType(PortalNotification.NOTIFICATION_TYPE_ALERT);
		portalNotification.setReason(reason);
		portalNotification.setApiKey(SharedPref.getString("api.key", App.getAppContext()));
		portalNotification.setMessage(App.getAppContext().getResources().getString(messageId));
		portalNotification.setMessageKey("");

		return portalNotification;
	}

	/**
	 * Fade out and remove the lock screen message view
	 */
	private void removeLockView() {
		if (null != mLockView) {
			AlphaAnimation ranim = new AlphaAnimation(1f, 0f);
			// A 300 ms offset plus a 400 ms fade takes the view away about 700 ms after the call.
			ranim.setStartOffset(300);
			ranim.setDuration(400);
			ranim.setAnimationListener(new AnimListenerOnEnd() {
				@Override
				public void onAnimationEnd(Animation animation) {
					if (mLockView != null) {
						final WindowManager wm = (WindowManager) mAppContext.getSystemService(Context.WINDOW_SERVICE);

						mLockView.setAlpha(0.f);
						mLockView.setVisibility(View.GONE);

						// Only a view still attached to the window is removed. mLockView is
						// cleared only when removal succeeds, and while it is set showLockMes adds
						// nothing.
						if (mLockView.getWindowToken() != null) {
							try {
								wm.removeView(mLockView);
								mLockView = null;
							} catch (IllegalArgumentException iae) {
							}
						}
					}
				}
			});

			mLockView.findViewById(R.id.dlc_anim_layout).startAnimation(ranim);
		}
	}

	/**
	 * Cancel current notification using notification manager
	 */
	private void removeMessage() {
		if (null != ID_NOTIF_LOCK) {
			NotificationManager notifManager = (NotificationManager) mAppContext.getSystemService(Context.NOTIFICATION_SERVICE);
			notifManager.cancel(ID_NOTIF_LOCK);
			ID_NOTIF_LOCK = null;
		}
	}

	/**
	 * Set view as lock message and showing it
	 *
	 * @param message - message that will be set as lockView message
	 */
	private void showLockMes(String message) {
		Logger.appendLog(mAppContext, TAG, "showLockMes");
		// Adds the view only when none is shown, so the same view is never added twice.
		if (mLockView == null) {
			createLockView(message);
			final WindowManager wm = (WindowManager) mAppContext.getSystemService(Context.WINDOW_SERVICE);
			wm.addView(mLockView, createLayoutParams());
		}
	}

	/**
	 * Set state bar notification message and showing it
	 *
	 * @param message -
	 *                message that will be set as notification message
	 */
	private void showNotifMes(String message) {
		if (null != mAppContext) {
			if (null != ID_NOTIF_LOCK) {
				removeMessage();
			}

			// The fixed id 1 makes a new lock notification replace the previous one.
			ID_NOTIF_LOCK = 1;

			NotificationCompat.Builder notifBuilder = new NotificationCompat.Builder(mAppContext);
			notifBuilder.setTicker(mAppContext.getString(R.string.notif_devicelock_tiker)).setContentTitle(mAppContext.getString(R.string.notif_devicelock_title)).setContentText(message).setSmallIcon(R.mipmap.ic_notif_lock_small);
			notifBuilder.setLargeIcon(BitmapFactory.decodeResource(mAppContext.getResources(), R.mipmap.ic_launcher));
			notifBuilder.setOngoing(true);
			notifBuilder.setAutoCancel(false).setPriority(Notification.PRIORITY_MAX);
			Notification notif = notifBuilder.build();
			NotificationManager notifManager = (NotificationManager) mAppContext.getSystemService(Context.NOTIFICATION_SERVICE);

			notifManager.notify(ID_NOTIF_LOCK, notif);
		}
	}

	/**
	 * Reset device to first state
	 */
	public boolean factoryReset() {
		boolean result = false;
		if (isAdminActive()) {
			// Flags 0 wipes user data without the external storage flag.
			mDeviceManager.wipeData(0);
			result = true;
		}

		return result;
	}

	/**
	 * Request for device admin permission for this app
	 *
	 * @param activity
	 * @param explain  - custom string that will be showed on activation screen so user can see why we need this permission
	 */
	public void getAdminRights(Activity activity, String explain) {
		if (!isAdminActive() && null != activity) {
			Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
			intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mAdminComp);
			// The resource id is the default explanation. It is replaced when a non-empty text is
			// given.
			intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, R.string.adm_perm);
			if (null != explain && explain.length() > 0) {
				intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, explain);
			}

			activity.startActivity(intent);
		}
	}

	public boolean isAdminActive() {
		boolean result = false;
		if (null != mAdminComp && null != mDeviceManager) {
			result = mDeviceManager.isAdminActive(mAdminComp);
		}

		return result;
	}

	/**
	 * Lock device and show lock screen message;
	 */
	public boolean lockDevice(String pass, String mes) {
		boolean result = false;

		if (isAdminActive() && null != mAppContext && Utils.isValidStr(pass)) {
			// RESET_PASSWORD_REQUIRE_ENTRY keeps other admins from changing the password until it
			// has been entered.
			result = mDeviceManager.resetPassword(pass, DevicePolicyManager.RESET_PASSWORD_REQUIRE_ENTRY);
			if (result) {
				// Steps run in order: set the password, notify the portal, lock, show the
				// notification and overlay, then record the locked state.
				PortalNotification notification = createNotification(PortalNotification.REASON_DEVICE_LOCKED, R.string.antitheft_device_is_locked_success);
				RetroPortalClient.getInstance().postNotifyPortal(notification, null);

				mDeviceManager.lockNow();
				showNotifMes(mes);
				showLockMes(mes);

				SharedPref.setIsDeviceLocked(pass, mAppContext);
			}
		} else if (!isAdminActive()) {
			AdminRightsService.requestForAdminRights(mAppContext);
		}

		return result;
	}

	/**
	 * Resetting device password and make it NULL;
	 */
	public boolean unlockDevice(Boolean skipLockAfter) {
		boolean result = false;

		if (isAdminActive() && null != mAppContext) {
			removeMessage();
			// The overlay and notification are removed even when the password reset below is
			// skipped.
			removeLockView();
			SharedPref.remove("device.locked", mAppContext);

			// When the Nougat lock flag is set, the password is kept and result stays false, so
			// lockNow is skipped too.
			if (!SharedPref.isNougatDeviceLocked(mAppContext))
				result = mDeviceManager.resetPassword("", DevicePolicyManager.RESET_PASSWORD_REQUIRE_ENTRY);

			// skipLockAfter is unboxed here and must not be null.
			if (result && !skipLockAfter) {
				mDeviceManager.lockNow();
			}
		}

		return result;
	}

	/**
	 * Lock device, wipe any sd cards and them reset device
	 */
	public void wipeData() {
		// Storage deletion and reset run in AdminWipeService, off the caller's thread.
		mAppContext.startService(new Intent(mAppContext, AdminWipeService.class));
	}
}
