package com.alvinix.one.he.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.alvinix.one.he.App;
import com.alvinix.one.he.R;

/**
 * Lazily created singleton that holds one ongoing, high-priority status notification.
 */
public class NotificationUtil {


    private static NotificationUtil instance;

    private NotificationCompat.Builder notificationBuilder;

    private NotificationUtil() {

        // Builder settings stay for the life of the instance; later calls change only the content
        // text.
        notificationBuilder = new NotificationCompat.Builder(App.getAppContext())
                .setTicker(App.getAppContext().getResources().getString(R.string.notif_apistatus_tiker))
                .setContentTitle(App.getAppContext().getResources().getString(R.string.notif_apistatus_title))
                .setContentText(App.getAppContext().getResources().getString(R.string.notif_apistatus_tempcontent))
                .setSmallIcon(R.mipmap.ic_notif_base_small);

        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(App.getAppContext().getResources(),
                R.mipmap.ic_launcher));
        //keep the notification ongoing, like a background service
        notificationBuilder.setOngoing(true);
        // Ongoing and no auto-cancel, so the user cannot swipe it away.
        notificationBuilder.setAutoCancel(false).setPriority(NotificationCompat.PRIORITY_MAX);

    }

    public static NotificationUtil getInstance() {
        if (instance == null) {
            instance = new NotificationUtil();
        }
        return instance;
    }

    /**
     * Returns the singleton so showNotification can be chained after this call.
     */
    public NotificationUtil setNotificationOnlineStatus(boolean status) {
        Resources res = App.getAppContext().getResources();
        String content = res.getString(R.string.notification_api_server_status_text,
                status ? res.getString(R.string.online)
                        : res.getString(R.string.offline));

        notificationBuilder.setContentText(content);

        return instance;
    }

    public void showNotification() {
        Notification apistatusNotification = notificationBuilder.build();

        NotificationManager notifyManager = (NotificationManager) App.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // It always uses id 0, so each call replaces the notification already shown instead of
        // adding a new one.
        notifyManager.notify(0, apistatusNotification);

    }

}
