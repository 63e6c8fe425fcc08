/*
 * Carries out an install rule for one device application: the single-model execute passes it to
 * AppOperations.installApp with this object as the result listener and returns the success flag of
 * the result it gets back. If that call throws, it logs the error and posts an install-failed
 * alert to the portal naming the app. The no-argument and list overloads do nothing and return
 * false.
 */
package com.alvinix.one.he.rule;

import com.alvinix.one.he.App;
import com.alvinix.one.he.R;
import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.conf.model.AbstractModel;
import com.alvinix.one.he.conf.model.DeviceApplication;
import com.alvinix.one.he.conf.model.PortalNotification;
import com.alvinix.one.he.retro.builder.RetroPortalClient;
import com.alvinix.one.he.retro.listener.IResultListener;
import com.alvinix.one.he.utils.AppOperations;
import com.alvinix.one.he.utils.SharedPref;

import java.util.List;

public class InstallAppExecutor implements IResultListener, IRuleExecutor {
    private static final String TAG = "InstallAppExecutor";
    /**
     * Holds the outcome of the latest single-model call; both the try path and the catch path
     * assign it, so no earlier result is returned by mistake.
     */
    boolean isExecuted = false;
    @Override
    public boolean execute() {
        return false;
    }

    @Override
    public boolean execute(List<AbstractModel> appList) { return false; }

    @Override
    public boolean execute(AbstractModel object) {
        try {
            // The model must be a DeviceApplication. This executor is passed as listener, but its
            // callbacks below are empty, so only the returned object's success flag decides the
            // result.
            isExecuted = AppOperations.installApp((DeviceApplication) object, App.getAppContext(),this).isSuccess();
        } catch (Exception e) {
            isExecuted = false;
            Logger.appendLog(App.getAppContext(), TAG, "handle: " + e);
            notifyPortalOnError(((DeviceApplication)object).getApplication().getTitle());
        }
        return isExecuted;
    }
    /**
     * Builds an alert with the install-failed reason, the stored api.key and a localized message
     * with the app title filled in; the title doubles as the message key, and the post carries no
     * result listener.
     */
    private void notifyPortalOnError(String appName) {
        final PortalNotification notification = new PortalNotification();
        notification.setType(PortalNotification.NOTIFICATION_TYPE_ALERT);
        notification.setReason(PortalNotification.REASON_INSTALL_FAILED);
        notification.setApiKey(SharedPref.getString("api.key", App.getAppContext()));
        notification.setMessage(App.getAppContext().getString(R.string.err_install_failed, appName));
        notification.setMessageKey(appName);

        RetroPortalClient
                .getInstance()
                .postNotifyPortal(
                        notification,
                        null
                );
    }
    /**
     * Callbacks from installApp are ignored; the value execute returns comes only from the object
     * installApp returns.
     */
    @Override
    public void onSuccess(Object o) {

    }

    @Override
    public void onFailure(Throwable throwable) {

    }
}
