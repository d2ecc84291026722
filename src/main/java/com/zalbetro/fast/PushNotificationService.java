package com.zalbetro.fast;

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
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        NotificationCompat.Builder builder;
        builder = new NotificationCompat.Builder(this);
        builder.s(R.drawable.app_logo_r);
        builder.v(notificationTitle);
        builder.i(notificationTitle);
        builder.h(notificationBody);

        builder.g(pendingIntent);
        if (Build.VERSION.SDK_INT >= 21) builder.f(ContextCompat.getColor(this,R.color.new_zalbetro));
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            mNotificationManager.notify(0, builder.a());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage.f().size()>0&&remoteMessage.f().get("message")!=null) {
            String message = remoteMessage.f().get("message");
            if (message != null) {
                String title = "Default Notification Title";
                if (remoteMessage.f().get("title") != null) {
                    title = remoteMessage.f().get("title");
                }
                showNotification(title, message);
            }
        }

        if (remoteMessage.g() != null) {
            String title = "Default Notification Title";
            if (remoteMessage.g().c() != null) {
                title = remoteMessage.g().c();
            }
            showNotification(title, remoteMessage.g().a());
        }
    }
}
