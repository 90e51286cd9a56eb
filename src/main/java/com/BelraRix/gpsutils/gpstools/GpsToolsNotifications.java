/*
 * Static helpers that post the app's notices. Each one fills a builder with a title, text and tap
 * action, then hands it to notify, which makes sure the channel exists and posts under the single
 * shared id. cancelNotification removes whatever notice that id currently shows. The weather
 * notice is the exception: it only broadcasts an action inside this package and leaves the posting
 * to its receiver.
 */
package com.BelraRix.gpsutils.gpstools;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.BelraRix.gpsutils.AppResources;
import com.BelraRix.gpsutils.MainActivity;
import com.BelraRix.gpsutils.gpstools.utils.NotificationReceiver;
import com.BelraRix.gpsutils.utils.WeatherNotification;

/**
 * The legacy GPS tools' notices: from the server's push messages an app update and plain messages,
 * and the in-app offers' alerts. They share one notification id, so a newer notice replaces the one
 * shown. The daily weather notice is WeatherNotification's.
 */
public class GpsToolsNotifications {
    /**
     * Both builder and notify read this value, so the channel that is created and the one each
     * notice names are always the same.
     */
    public static String channelId = "my_channel_01";
    /**
     * The only id any notice here is posted or cancelled under.
     */
    public static final int notificationId = 7;

    /**
     * The update notice: tapping it checks the reported version, its action updates the app; both
     * go to NotificationReceiver.
     */
    public static void showUpdateNotification(Context context, String appVersion) {
        Intent checkIntent = new Intent(context, NotificationReceiver.class);
        checkIntent.putExtra("paramName", "check");
        checkIntent.putExtra("appVersion", appVersion);
        // Request codes 0 and 1 keep the two broadcasts apart. Intents to one receiver that differ
        // only in extras would otherwise share a PendingIntent, and FLAG_UPDATE_CURRENT would
        // overwrite the "check" extras with the "update" ones.
        PendingIntent checkPending = PendingIntent.getBroadcast(context, 0, checkIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Intent updateIntent = new Intent(context, NotificationReceiver.class);
        updateIntent.putExtra("paramName", "update");
        PendingIntent updatePending = PendingIntent.getBroadcast(context, 1, updateIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Tapping the body sends "check" with the version, while the action button sends "update";
        // an action icon of 0 shows none.
        NotificationCompat.Builder builder = builder(context,
                context.getString(AppResources.StringResources.text_notification_title_app_update),
                context.getString(AppResources.StringResources.text_notification_message_app_update, appVersion))
                .setContentIntent(checkPending)
                .addAction(0, context.getString(AppResources.StringResources.text_update), updatePending);
        notify(context, builder);
    }

    /**
     * A message that opens the app's main screen when tapped.
     */
    public static void showNotification(Context context, String title, String message) {
        Intent intent = new Intent(context, MainActivity.class);
        // Request code 2 keeps this PendingIntent apart from the update notice's 0 and 1.
        PendingIntent pending = PendingIntent.getActivity(context, 2, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notify(context, builder(context, title, message).setContentIntent(pending));
    }

    /**
     * An in-app offer's alert, with when the offer ends ("in 2 days", "today").
     */
    public static void showOfferNotification(Context context, String endsIn) {
        // Offers go through showNotification, so tapping one also opens the main screen, and it
        // replaces any notice already shown.
        showNotification(context, context.getString(AppResources.StringResources.text_notification_title_offer),
                context.getString(AppResources.StringResources.text_notification_message_offer, endsIn));
    }

    /**
     * The daily weather notice: WeatherNotification takes the next fix and tells of rain forecast
     * there for today.
     */
    public static void showWeatherNotification(Context context) {
        // setPackage limits delivery to receivers inside this app.
        context.sendBroadcast(new Intent(WeatherNotification.locationUpdateAction).setPackage(context.getPackageName()));
    }

    public static void cancelNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // If no NotificationManager is returned, cancelling is skipped.
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
    }

    private static NotificationCompat.Builder builder(Context context, String title, String message) {
        // setAutoCancel(true) removes the notice once it is tapped.
        return new NotificationCompat.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSmallIcon(AppResources.DrawableResources.ic_stat_gps_tools_notification)
                .setColor(context.getResources().getColor(AppResources.ColorResources.notification_color));
    }

    private static void notify(Context context, NotificationCompat.Builder builder) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating one again with the same id leaves its
        // importance unchanged, so doing it on every post is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    "CH GPSAlarm", NotificationManager.IMPORTANCE_LOW));
        }
        // The notification is built here, after its channel is guaranteed to exist.
        notificationManager.notify(notificationId, builder.build());
    }
}
