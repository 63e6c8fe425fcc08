/*
 * Push messages from Google Cloud Messaging are handled here. When a message has a non-empty
 * "message" field, a notification shows that text. Tapping it opens the "link" field through
 * ACTION_VIEW, or MapActivity when there is no link. Every delivered message then starts
 * ConfPollingService, whatever its content. bundleToCommand maps the "command" field to a Command
 * number, with "update" as the only value it recognises.
 */
package com.alvinix.one.he.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.alvinix.one.he.App;
import com.alvinix.one.he.R;
import com.alvinix.one.he.activity.MapActivity;
import com.alvinix.one.he.services.ConfPollingService;
import com.alvinix.one.he.statistics.beans.Command;
import com.alvinix.one.he.utils.Utils;
import com.google.android.gms.gcm.GcmListenerService;

import java.util.Random;

public class MessageListenerService extends GcmListenerService {

    private final static String TAG = "MessageListenerService";

    private final static String COMMAND_UPDATE = "update";

    private static final String FIELD_COMMAND = "command";

    /**
     * Returns null when the field is missing or invalid, or when getCmdNumByMessage does not
     * recognise it. For example, "update" gives a Command with cmd 15, while "reboot" gives null.
     */
    private Command bundleToCommand(Bundle bundle){
        Command command = new Command();
        if(Utils.isValidStr(bundle.getString(FIELD_COMMAND))){
            command.setCmd(getCmdNumByMessage(bundle.getString(FIELD_COMMAND)));
        }
        if(command.getCmd() == null){
            return null;
        }
        return command;
    }

    private Integer getCmdNumByMessage(String message){
        if(COMMAND_UPDATE.equals(message)){
            return 15;
        } else{
            return null;
        }
    }

    @Override
    public void onMessageReceived(String from, Bundle bundle){

        String message = bundle.getString("message");
        String link = bundle.getString("link");

        // With no text, no notification is built, but the configuration poll below still starts.
        if(message!=null&&!message.isEmpty()){
            Intent intentOpenLink = new Intent(Intent.ACTION_VIEW);
            PendingIntent contentIntent;
            // When there is no link, the ACTION_VIEW intent is replaced by one for MapActivity.
            if(link==null||link.isEmpty()){
                intentOpenLink = new Intent(this, MapActivity.class);
            }
            else{
                intentOpenLink.setData(Uri.parse(link));
            }
            // The request code comes from the current time truncated to int, so successive
            // notifications get different PendingIntents and do not reuse an earlier one's intent.
            contentIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intentOpenLink, 0);
            Notification notification = new Notification.Builder(this)
                    .setContentTitle(App.getAppContext().getResources().getString(R.string.notif_status_))
                    .setContentText(message)
                    .setSmallIcon(R.mipmap.ic_notif_base_small)
                    .setLargeIcon(BitmapFactory.decodeResource(App.getAppContext().getResources(), R.mipmap.ic_launcher))
                    .setContentIntent(contentIntent)
                    .setStyle(new Notification.BigTextStyle()
                            .bigText(message))
                    .build();

            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // The id is random in 1..98, for example nextInt gives 0 and the id is 1. A later
            // message that draws the same id replaces the notification already shown under it.
            notificationManager.notify(new Random().nextInt(98) + 1, notification);
        }

        this.startService(new Intent(this, ConfPollingService.class));
    }

}
