/*
 * Feeds two Firebase messages straight into PushNotificationService and reads what it posted
 * through the shadow NotificationManager. A data-only message with a "message" key gets the
 * default title, while a notification payload's title and body are used as given. Both are read
 * under id 0, the second after the first. Its content intent must open MainActivity, which must
 * start without finishing.
 */
package com.zalbetro.fast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.zalbetro.fast.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest extends AppTestSupport {

    @Test
    public void dataAndNotificationMessagesBecomeNotificationsThatOpenMain() {
        PushNotificationService service = Robolectric.setupService(PushNotificationService.class);
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

        Bundle data = new Bundle();
        data.putString("message", "New films tonight");
        service.onMessageReceived(new RemoteMessage(data));
        // The data message's text becomes the body under the default title.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Default Notification Title", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New films tonight", notification.extras.getString(Notification.EXTRA_TEXT));

        Bundle payload = new Bundle();
        // These gcm keys are how RemoteMessage carries a notification payload, with its title and
        // body under gcm.notification.
        payload.putString("gcm.n.e", "1");
        payload.putString("gcm.notification.title", "Zalbetro");
        payload.putString("gcm.notification.body", "Season 2 is out");
        service.onMessageReceived(new RemoteMessage(payload));
        notification = shadowOf(manager).getNotification(0);
        assertEquals("Zalbetro", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Season 2 is out", notification.extras.getString(Notification.EXTRA_TEXT));

        // getSavedIntent returns the intent wrapped by the PendingIntent.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        // Starting MainActivity from that intent must not finish it straight away.
        assertFalse(Robolectric.buildActivity(MainActivity.class, opens).setup().get().isFinishing());
    }
}
