/*
 * Turns incoming Firebase Cloud Messaging messages into a system notification that opens
 * MainActivity when tapped. onMessageReceived reads a title and body from the data payload and
 * from the notification payload, and showNotification builds the notification and posts it on the
 * "default" channel.
 */
package com.zalbetro.fast;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.zalbetro.fast.activities.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class PushNotificationService extends FirebaseMessagingService {
    private void showNotification(String notificationTitle,String notificationBody) {
        Intent  intent = new Intent(this, MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The intent mimics a launcher start. FLAG_IMMUTABLE is added from API 23, where newer
        // platform levels require mutability to be declared for PendingIntents.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        NotificationCompat.Builder builder;
        builder = new NotificationCompat.Builder(this, "default");
        builder.setSmallIcon(R.drawable.app_logo_r);
        builder.setTicker(notificationTitle);
        builder.setContentTitle(notificationTitle);
        builder.setContentText(notificationBody);

        builder.setContentIntent(pendingIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) builder.setColor(ContextCompat.getColor(this,R.color.new_zalbetro));
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels are required from API 26. Creating a channel whose id already exists does not
        // add a second one, so calling this for every message is fine.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) notificationManager.createNotificationChannel(new NotificationChannel("default", "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        try {
            // Id 0 is reused for every message, so each new notification replaces the one still
            // showing.
            notificationManager.notify(0, builder.build());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A message that carries both a data "message" and a notification payload makes two notify
        // calls, and the second replaces the first because they share the id.
        if (remoteMessage.getData().size()>0&&remoteMessage.getData().get("message")!=null) {
            String message = remoteMessage.getData().get("message");
            if (message != null) {
                // Used when the data payload has no "title" key.
                String title = "Default Notification Title";
                if (remoteMessage.getData().get("title") != null) {
                    title = remoteMessage.getData().get("title");
                }
                showNotification(title, message);
            }
        }

        if (remoteMessage.getNotification() != null) {
            String title = "Default Notification Title";
            if (remoteMessage.getNotification().getTitle() != null) {
                title = remoteMessage.getNotification().getTitle();
            }
            // The body is passed even when it is null, which gives a notification with only a
            // title.
            showNotification(title, remoteMessage.getNotification().getBody());
        }
    }
}
