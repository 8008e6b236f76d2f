/*
 * Turns each incoming Firebase message into a system notification whose tap target depends on the
 * message type and on whether the user is logged in. onMessageReceived reads the "message",
 * "title" and "type" entries of the data payload and passes them to showNotification. That method
 * picks the activity to open, builds the notification, registers a channel on Android O and later,
 * and posts it. Login state comes from the "login" shared preferences, the same store the home
 * screen reads its profile from.
 */
package com.belbevik.lpt.FCM;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.belbevik.lpt.Activity.LoginActivity;
import com.belbevik.lpt.Notice.NoticeActivity;
import com.belbevik.lpt.R;
import com.google.firebase.messaging.RemoteMessage;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    public FirebaseMessagingService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Missing keys come back as null, so a notification can show without a title or text; a
        // null type sends the tap to the login screen.
        showNotification(remoteMessage.getData().get("message"),
                remoteMessage.getData().get("title"),
                remoteMessage.getData().get("type"));
    }

    private void showNotification(String message,String title,String type) {
        Intent intent;
        // NoticeActivity is chosen only when both hold: for example, type "notice" with the login
        // flag true opens notices, while type "notice" with the flag false, or any other type,
        // opens LoginActivity.
        if (type != null && getLoginStatus()){
            if (type.equals("notice")){
                intent = new Intent(this, NoticeActivity.class);
            }else {
                intent = new Intent(this, LoginActivity.class);
            }
        }else {
            intent = new Intent(this, LoginActivity.class);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent and refreshes
        // its extras instead of creating a second one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setAutoCancel(true).setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.drawable.transparenticon)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel takes its id from resources but its visible name from the current
            // message's title, so each new message can rename the same channel.
            String channelId = getApplicationContext().getString(R.string.default_notification_channel_id);
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    title,
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(getString(R.string.default_notification_channel_desc));
            notificationManager.createNotificationChannel(channel);
            notificationBuilder.setChannelId(channelId);
        }

        // A fixed id of 0 makes each new notification replace the one before.
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Defaults to false when the "Value" flag was never stored, so a fresh install counts as
     * logged out.
     */
    private boolean getLoginStatus(){
        return getApplicationContext()
                .getSharedPreferences("login",Context.MODE_PRIVATE)
                .getBoolean("Value",false);
    }
}
