package com.BelraRix.gpsutils.gpstools.notification;

import android.content.Context;

import com.BelraRix.gpsutils.gpstools.GpsToolsNotifications;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Pushes about the pro features (weather pro, trekking pro, phone tracking): their notification
 * part is shown as a notice that opens the app; a push without one shows nothing.
 */
public class PushMessageDispatcher {

    public static void dispatch(Context context, RemoteMessage remoteMessage) {
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification != null) {
            GpsToolsNotifications.showNotification(context, notification.getTitle(), notification.getBody());
        }
    }
}
