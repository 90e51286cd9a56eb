/*
 * A static factory that passes id, name and importance unchanged to the NotificationChannel
 * constructor, which exists only on Android 8.0 and later.
 */
package com.BelraRix.gpsutils;

import android.app.NotificationChannel;

public abstract class NotificationChannelHelper {
    public static NotificationChannel createNotificationChannel(String channelId, CharSequence channelName, int importance) {
        return new NotificationChannel(channelId, channelName, importance);
    }
}
