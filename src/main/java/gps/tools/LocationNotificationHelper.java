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
import com.BelraRix.gpsutils.service.LocationIndicatorService;

/**
 * Helper class for location indicator notifications
 * Creates persistent notifications that show current location coordinates
 */
public class LocationNotificationHelper {

    /**
     * Differs from NotificationHelper's 1001, so posting one notification never replaces the
     * other.
     */
    private static final int LOCATION_NOTIFICATION_ID = 2001;
    private static final String LOCATION_CHANNEL_ID = "location_indicator_channel";

    private final Context context;
    private final NotificationManager notificationManager;

    public LocationNotificationHelper(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        createChannel();
    }

    /**
     * Create notification channel for location indicator
     */
    private void createChannel() {
        // Channels exist only from API 26. Below that the channel id is ignored and setPriority
        // sets the level. Once a channel exists, calling this again does not change its
        // importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    LOCATION_CHANNEL_ID,
                    "Location Indicator",
                    NotificationManager.IMPORTANCE_LOW
            );
            channel.setDescription("Shows current location coordinates");
            channel.setShowBadge(false);
            notificationManager.createNotificationChannel(channel);
            Log.d("LocationNotificationHelper", "Location notification channel created");
        }
    }

    /**
     * Build persistent location indicator notification with Copy and Refresh actions
     *
     * @param title   Location text shown in the notification
     * @param text    Not used
     * @param mode    Not used
     * @param coords  Not used
     * @return Built notification
     */
    public Notification buildNotification(String title, String text, String mode, String coords) {
        Log.d("LocationNotificationHelper", "Creating location notification: " + title);

        // Intent to open app when notification is tapped
        Intent intent = new Intent(context, MainActivity.class);
        // Tapping starts MainActivity in a fresh task and discards the activities the app's task
        // held.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // A mutability flag is required from Android 12. With FLAG_UPDATE_CURRENT, a matching
        // existing PendingIntent is reused and its intent replaced.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        // Create copy coordinates intent
        Intent copyIntent = new Intent(context, LocationIndicatorService.class);
        copyIntent.setAction("com.BelraRix.gpsutils.COPY_LOCATION");
        // Request codes 0, 2 and 3 plus the distinct actions keep the three PendingIntents apart.
        // If two matched, the later one would overwrite the earlier one's intent.
        PendingIntent copyPendingIntent = PendingIntent.getService(
                context,
                2,
                copyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        // Create refresh location intent
        Intent refreshIntent = new Intent(context, LocationIndicatorService.class);
        refreshIntent.setAction("com.BelraRix.gpsutils.REFRESH_LOCATION");
        PendingIntent refreshPendingIntent = PendingIntent.getService(
                context,
                3,
                refreshIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        // Shorten long text for the collapsed view; the expanded view shows it in full
        String expandedText = title;
        // Title must be non-null. Example: a 60-character title becomes its first 47 characters
        // plus "...", which is 50 in total. Titles of 50 or fewer characters are kept whole.
        if (expandedText.length() > 50) {
            expandedText = title.substring(0, 47) + "...";
        }

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle()
                .bigText(title)
                .setBigContentTitle("\ud83d\udccd Current Location")
                .setSummaryText("Location Details");

        // setOngoing, together with FLAG_NO_CLEAR added after build, keeps this notification out
        // of "clear all". Only cancelNotification removes it.
        Notification notification = new NotificationCompat.Builder(context, LOCATION_CHANNEL_ID)
                .setContentTitle("\ud83d\udccd Current Location")
                .setContentText(expandedText)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setOngoing(true) // Persistent notification
                .setAutoCancel(false)
                .setStyle(bigTextStyle) // Expandable with details
                .addAction(R.drawable.ic_location_day_light, "Copy", copyPendingIntent)
                .addAction(R.drawable.ic_location_day_light, "Refresh", refreshPendingIntent)
                .build();

        // Set additional flags for persistent notification
        notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;

        return notification;
    }

    /**
     * Get notification ID
     *
     * @return Location notification ID
     */
    public int getNotificationId() {
        return LOCATION_NOTIFICATION_ID;
    }

    /**
     * Cancel current location notification
     */
    public void cancelNotification() {
        Log.d("LocationNotificationHelper", "Removing location notification");
        notificationManager.cancel(LOCATION_NOTIFICATION_ID);
    }

    /**
     * Update notification with new coordinates
     *
     * @param title  Location text shown in the notification
     * @param text   Not used
     * @param mode   Not used
     * @param coords Not used
     */
    public void updateNotification(String title, String text, String mode, String coords) {
        Log.d("LocationNotificationHelper", "Updating location notification: " + title);

        Notification notification = buildNotification(title, text, mode, coords);
        // Posting under the same id replaces the shown notification rather than adding a second
        // one.
        notificationManager.notify(LOCATION_NOTIFICATION_ID, notification);
    }
}
