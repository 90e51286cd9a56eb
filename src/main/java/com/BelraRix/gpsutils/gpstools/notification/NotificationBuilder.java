package com.BelraRix.gpsutils.gpstools.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.BelraRix.gpsutils.AppResources;

/**
 * Plain notices of the legacy GPS tools, each on the channel and under the id its caller names.
 */
public class NotificationBuilder {

    public static void showNotification(Context context, String channelId, int notificationId,
                                        String title, String text, PendingIntent contentIntent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelId, NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setSmallIcon(AppResources.DrawableResources.ic_stat_gps_tools_notification)
                .setColor(context.getResources().getColor(AppResources.ColorResources.notification_color));
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Opens the given screen when the notice is tapped.
     */
    public static PendingIntent createPendingIntent(Context context, Class<?> activity) {
        Intent intent = new Intent(context, activity);
        return PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void cancelNotification(Context context, int notificationId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
    }
}
