/*
 * Builds and posts one ongoing, low-priority notification under a fixed id, on a channel created
 * when the helper is constructed. buildNotification returns the Notification without showing it,
 * leaving the caller to post it. updateNotification rebuilds it and posts it under the same id,
 * replacing whatever is showing, and cancelNotification removes it by that id.
 */
package gps.tools;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.BelraRix.gpsutils.MainActivity;

/**
 * Helper class for notification management
 */
public class NotificationHelper {

    /**
     * One fixed id means each update replaces the previous notification instead of stacking a new
     * one; notify and cancel must both use this value.
     */
    private static final int NOTIFICATION_ID = 1001;
    private static final String CHANNEL_ID = "foreground_service_channel";

    private final Context context;
    private final NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        createChannel();
    }

    /**
     * Create notification channel
     */
    private void createChannel() {
        // Channels exist only from API 26; below that, the priority set on the builder takes the
        // channel's role. Creating a channel whose id already exists does not reset an importance
        // the user has changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "Foreground Service",
                    NotificationManager.IMPORTANCE_LOW
            );
            channel.setDescription("Notifications for foreground service");
            channel.setShowBadge(false);
            notificationManager.createNotificationChannel(channel);
            Log.e("NotificationHelper", "Notification channel created");
        }
    }

    /**
     * Build notification
     *
     * @param title Notification title
     * @param text Notification text
     * @return Built notification
     */
    public Notification buildNotification(String title, String text) {
        Log.e("NotificationHelper", "Creating notification: " + title + " - " + text);

        // Intent to open app when notification is tapped
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every build reuse the same PendingIntent.
        // FLAG_IMMUTABLE is required for PendingIntents created when targeting API 31 or higher.
        // The intent flags open MainActivity as a fresh task, clearing any existing one.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setOngoing(true)
                .setAutoCancel(false)
                .build();
    }

    /**
     * Get notification ID
     *
     * @return Notification ID
     */
    public int getNotificationId() {
        return NOTIFICATION_ID;
    }

    /**
     * Cancel notification
     */
    public void cancelNotification() {
        Log.e("NotificationHelper", "Removing notification");
        notificationManager.cancel(NOTIFICATION_ID);
    }

    /**
     * Update notification
     *
     * @param title New title
     * @param text New text
     */
    public void updateNotification(String title, String text) {
        Log.e("NotificationHelper", "Updating notification: " + title + " - " + text);

        Notification notification = buildNotification(title, text);
        notificationManager.notify(NOTIFICATION_ID, notification);
    }
}
