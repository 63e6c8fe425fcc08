/*
 * Carries out an uninstall rule for one device application by casting the model and passing it to
 * AppOperations.uninstallApp. If that throws, it logs the error and posts an uninstall-failed
 * alert to the portal naming the app. The no-argument and list overloads return false.
 */
package com.alvinix.one.he.rule;

import com.alvinix.one.he.App;
import com.alvinix.one.he.R;
import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.conf.model.AbstractModel;
import com.alvinix.one.he.conf.model.DeviceApplication;
import com.alvinix.one.he.conf.model.PortalNotification;
import com.alvinix.one.he.retro.builder.RetroPortalClient;
import com.alvinix.one.he.utils.AppOperations;
import com.alvinix.one.he.utils.SharedPref;

import java.util.List;

public class UninstallAppExecutor implements IRuleExecutor {
    private static final String TAG = "UninstallAppExecutor";
    @Override
    public boolean execute() {
        return false;
    }

    @Override
    public boolean execute(List<AbstractModel> appList) { return false; }

    @Override
    public boolean execute(AbstractModel object) {
        try {
            // The model must be a DeviceApplication; the return value of uninstallApp is not read.
            AppOperations.uninstallApp((DeviceApplication) object,App.getAppContext());
        } catch (Exception e) {
            Logger.appendLog(App.getAppContext(), TAG, "execute: " + e);
            notifyPortalOnError(((DeviceApplication)object).getApplication().getTitle());
        }
        // True is returned whether or not uninstallApp threw, so a failure shows only in the log
        // and the portal alert.
        return true;
    }
    /**
     * Builds an alert with the uninstall-failed reason, the stored api.key and a localized message
     * with the app title filled in; the title doubles as the message key, and the post carries no
     * result listener.
     */
    private void notifyPortalOnError(String appName) {
        final PortalNotification notification = new PortalNotification();
        notification.setType(PortalNotification.NOTIFICATION_TYPE_ALERT);
        notification.setReason(PortalNotification.REASON_UNINSTALL_FAILED);
        notification.setApiKey(SharedPref.getString("api.key", App.getAppContext()));
        notification.setMessage(App.getAppContext().getString(R.string.err_uninstall_failed, appName));
        notification.setMessageKey(appName);

        RetroPortalClient
                .getInstance()
                .postNotifyPortal(
                        notification,
                        null
                );
    }
}
