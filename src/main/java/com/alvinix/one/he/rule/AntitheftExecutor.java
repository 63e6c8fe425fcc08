/*
 * Turns one antitheft command from a configuration model into a device action (lock, unlock, siren
 * on or off, or factory reset) and reports the outcome to the portal as an alert notification.
 * execute(AbstractModel) casts the model to Antitheft, findCommand picks an action from its type
 * string and status flag, and each action helper builds its notification through
 * createNotification. A non-null notification is posted with no result listener, so the outcome of
 * the post is not observed. Each action makes a new Admin for the current admin state, and the
 * Nougat lock flag in shared preferences blocks both lock and unlock.
 */
package com.alvinix.one.he.rule;

import android.text.TextUtils;

import com.alvinix.one.he.App;
import com.alvinix.one.he.R;
import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.admin.Admin;
import com.alvinix.one.he.conf.model.AbstractModel;
import com.alvinix.one.he.conf.model.Antitheft;
import com.alvinix.one.he.conf.model.PortalNotification;
import com.alvinix.one.he.retro.builder.RetroPortalClient;
import com.alvinix.one.he.utils.SharedPref;
import com.alvinix.one.he.utils.SirenPlayer;

import java.util.List;

/**
 * The type Antitheft executor.
 */
public class AntitheftExecutor implements IRuleExecutor {

    private final String TAG = AntitheftExecutor.class.getSimpleName();

    /**
     * Instantiates a new Antitheft executor.
     */
    public AntitheftExecutor() {
        //ctor
    }

    /**
     * Builds an alert-type notification carrying the stored API key, the given reason code and the
     * resolved text of the string resource; the message key is always set to the empty string
     * here.
     */
    private PortalNotification createNotification(byte reason, int message) {
        PortalNotification notification = new PortalNotification();
        notification.setType(PortalNotification.NOTIFICATION_TYPE_ALERT);
        notification.setReason(reason);
        notification.setApiKey(SharedPref.getString("api.key", App.getAppContext()));
        notification.setMessage(App.getAppContext().getResources().getString(message));
        notification.setMessageKey("");
        return notification;
    }

    /**
     * Returns null when isReset is false, so a DEVICE_RESET command with status false sends
     * nothing. The success notification is built only after wipeData returns without throwing; any
     * exception, including one from creating Admin, yields the failure text instead.
     */
    private PortalNotification factoryReset(boolean isReset) {
        PortalNotification notification = null;
        if (isReset) {
            try {
                Admin admin = new Admin(App.getAppContext());
                if (admin.isAdminActive()) {
                    admin.wipeData();
                    notification = createNotification(PortalNotification.REASON_DEVICE_RESET, R.string.antitheft_factory_reset_success);
                } else {
                    notification = createNotification(PortalNotification.REASON_DEVICE_RESET, R.string.antitheft_factory_reset_failed);
                }

            } catch (Exception exception) {
                Logger.appendLog(App.getAppContext(), TAG, "DEVICE_RESET ERROR: " + exception);
                notification = createNotification(PortalNotification.REASON_DEVICE_RESET, R.string.antitheft_factory_reset_failed);
            }
        }
        return notification;
    }

    /**
     * The status flag means "turn on" for lock and siren and "do it" for reset. A type matching
     * none of the three cases leaves the result null, so execute posts nothing; the type must be
     * non-null, since a switch on a null String throws NullPointerException.
     */
    private PortalNotification findCommand(Antitheft antitheft) {
        PortalNotification notification = null;

        switch (antitheft.getType()) {
            case "DEVICE_LOCK":
                // Status true locks the device, false takes the unlock path, which needs no PIN.
                if (antitheft.getStatus()) {
                    Logger.appendLog(App.getAppContext(), TAG, "Type lock");
                    notification = lock(antitheft);
                } else {
                    notification = unlock();
                }
                break;
            case "DEVICE_SIREN":
                notification = siren(antitheft.getStatus());
                break;
            case "DEVICE_RESET":
                notification = factoryReset(antitheft.getStatus());
                break;
        }

        return notification;
    }

    /**
     * Needs a non-empty PIN and an active device admin. A successful lock leaves the notification
     * null, so only the failure outcomes are reported to the portal.
     */
    private PortalNotification lock(Antitheft antitheft) {
        PortalNotification notification = null;

        try {
            Admin admin = new Admin(App.getAppContext());
            String lockPIN = antitheft.getPassword();
            String lockMessage = antitheft.getLockMessage();

            // Both an empty PIN and an inactive admin fall to the else branch, which reports
            // REASON_DEVICE_LOCKED with the failure text.
            if (!TextUtils.isEmpty(lockPIN) && admin.isAdminActive()) {
                // A device flagged as locked on Nougat cannot be locked again
                if (SharedPref.isNougatDeviceLocked(App.getAppContext())) {
                    Logger.appendLog(App.getAppContext(), TAG, "Device is already locked.");
                    // The Nougat flag is checked before lockDevice is called, so a flagged device
                    // never reaches the admin call.
                    notification = createNotification(PortalNotification.REASON_NOUGAT_LOCK_ALREADY_SET,
                            R.string.antitheft_device_is_locked_failed);
                } else if (admin.lockDevice(lockPIN, lockMessage)) {
                    Logger.appendLog(App.getAppContext(), TAG, "Device lock succeeded.");
                } else {
                    Logger.appendLog(App.getAppContext(), TAG, "Device lock failed.");
                    // A false return from lockDevice is reported with the same Nougat reason code
                    // as the already-locked case.
                    notification = createNotification(PortalNotification.REASON_NOUGAT_LOCK_ALREADY_SET,
                            R.string.antitheft_device_is_locked_failed);
                }

            } else {
                    Logger.appendLog(App.getAppContext(), TAG, "DEVICE_LOCK empty password ERROR");
                notification = createNotification(PortalNotification.REASON_DEVICE_LOCKED,
                        R.string.antitheft_device_is_locked_failed);
            }

        } catch (Exception ex) {
            Logger.appendLog(App.getAppContext(), TAG, "DEVICE_LOCK ERROR" + ex);
            notification = createNotification(PortalNotification.REASON_DEVICE_LOCKED,
                    R.string.antitheft_device_is_locked_failed);
        }

        return notification;
    }

    /**
     * Starts or stops the shared SirenPlayer instance. Every path returns a notification, so each
     * siren command is reported, with success text when the call returns and failure text when it
     * throws.
     */
    private PortalNotification siren(boolean siren) {
        PortalNotification notification = null;
        if (siren) {
            try {
                SirenPlayer.getInstance().start();
                notification = createNotification(PortalNotification.REASON_SIREN_ON, R.string.antitheft_alarm_sound_is_on_success);
            } catch (Exception exception) {
                Logger.appendLog(App.getAppContext(), TAG, "DEVICE_SIREN turn-on: " + exception);
                notification = createNotification(PortalNotification.REASON_SIREN_ON, R.string.antitheft_alarm_sound_is_on_failed);
            }
        } else {
            try {
                SirenPlayer.getInstance().stop();
                notification = createNotification(PortalNotification.REASON_SIREN_OFF, R.string.antitheft_alarm_sound_is_off_success);
            } catch (Exception exception) {
                Logger.appendLog(App.getAppContext(), TAG, "DEVICE_SIREN turn-off: " + exception);
                notification = createNotification(PortalNotification.REASON_SIREN_OFF, R.string.antitheft_alarm_sound_is_off_failed);
            }
        }

        return notification;
    }

    /**
     * Requires an active device admin. The Nougat lock flag blocks unlocking as well, reported
     * with the Nougat reason code; otherwise the boolean result of unlockDevice(false) picks the
     * success or failure text.
     */
    private PortalNotification unlock() {
        PortalNotification notification = null;

        try {
            Admin admin = new Admin(App.getAppContext());
            if (admin.isAdminActive()) {
                if (SharedPref.isNougatDeviceLocked(App.getAppContext())) {
                    Logger.appendLog(App.getAppContext(), TAG, "Device is already locked.");
                    notification = createNotification(PortalNotification.REASON_NOUGAT_LOCK_ALREADY_SET,
                            R.string.antitheft_device_is_unlocked_failed);
                } else if (admin.unlockDevice(false)) {
                    Logger.appendLog(App.getAppContext(), TAG, "Type unlock");
                    notification = createNotification(PortalNotification.REASON_DEVICE_UNLOCKED,
                            R.string.antitheft_device_is_unlocked_success);
                } else {
                    notification = createNotification(PortalNotification.REASON_DEVICE_UNLOCKED,
                            R.string.antitheft_device_is_unlocked_failed);
                }
            } else {
                Logger.appendLog(App.getAppContext(), TAG, "DEVICE_UNLOCK admin is not active ERROR");
                notification = createNotification(PortalNotification.REASON_DEVICE_UNLOCKED,
                        R.string.antitheft_device_is_unlocked_failed);
            }

        } catch (Exception ex) {
            Logger.appendLog(App.getAppContext(), TAG, "DEVICE_UNLOCK ERROR");
            notification = createNotification(PortalNotification.REASON_DEVICE_UNLOCKED,
                    R.string.antitheft_device_is_unlocked_failed);
        }

        return notification;
    }

    /**
     * The no-argument form has no command to run, so it does nothing and returns false.
     */
    @Override
    public boolean execute() {
        return false;
    }

    /**
     * The model must be an Antitheft, otherwise the cast throws ClassCastException to the caller.
     * Returns true whatever the action's outcome.
     */
    @Override
    public boolean execute(AbstractModel abstractModel) {
        PortalNotification notification = findCommand((Antitheft) abstractModel);
        if (notification != null) {
            RetroPortalClient.getInstance().postNotifyPortal(notification, null);
        }
        return true;
    }

    /**
     * Lists of commands are not handled; returns false without acting.
     */
    @Override
    public boolean execute(List<AbstractModel> abstractModel) {
        return false;
    }

}
