/*
 * Posts system notifications for weather alerts, with one path for alert objects that carry an
 * event, headline and description and another for locally generated forecast alerts that carry a
 * type, message and expected time window. The constructor looks up the notification service and
 * registers the shared channel before any post, so both show methods build against a channel that
 * already exists on Android 8 and later. Each post wraps a tap intent that opens the main activity
 * on the alerts screen. The hash of the alert id is both the pending-intent request code and the
 * notification id, so reposting the same alert replaces its earlier notification instead of
 * stacking.
 */
package app.weather;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.BelraRix.gpsutils.MainActivity;
import com.BelraRix.gpsutils.NotificationChannelHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AlertNotifier {

    private final Context context;
    /**
     * Obtained once in the constructor and reused by channel setup and by every post.
     */
    private final NotificationManager notificationManager;

    public AlertNotifier(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Runs before any show method, because on Android 8 and later a notification posted to a
        // channel id that was never created is not shown; creating an existing channel again
        // leaves it in place, so building several instances does no harm.
        createNotificationChannel();
    }

    private void createNotificationChannel() {
        // Channels exist only from API 26, so older devices skip this block and rely on the
        // priority and vibration that the builders set on each notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This id must match the channel id passed to both NotificationCompat.Builder calls
            // below; high importance lets alerts appear as heads-up notifications.
            NotificationChannel channel = NotificationChannelHelper.createNotificationChannel(
                    "weather_alerts_channel",
                    "Weather Alerts",
                    NotificationManager.IMPORTANCE_HIGH
            );
            channel.setDescription("Notifications for severe weather alerts");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            // Durations alternate between off and on, in milliseconds: no delay, a 500 ms buzz, a
            // 200 ms pause, then a 500 ms buzz; the builders set the same pattern for devices
            // without channels.
            channel.setVibrationPattern(new long[]{0, 500, 200, 500});
            channel.setShowBadge(true);

            notificationManager.createNotificationChannel(channel);
            Log.d("WeatherAlertsNotif", "Notification channel created");
        }
    }

    /**
     * Inputs are epoch seconds, so each is multiplied by 1000 before building a Date; for example,
     * 3600 becomes 3,600,000 ms, one hour after the epoch. The pattern follows the device locale,
     * and any failure returns an empty string, which leaves only the blank line after the message
     * in the expanded text.
     */
    private String formatWindow(long expectedStart, long expectedEnd) {
        try {
            DateFormat fmt = new SimpleDateFormat("EEE, MMM d · h:mm a", Locale.getDefault());
            String start  = fmt.format(new Date(expectedStart * 1000L));
            String end    = fmt.format(new Date(expectedEnd   * 1000L));
            return "Expected: " + start + " — " + end;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Matching ignores case through toUpperCase, so "rain" and "RAIN" map to the same symbol, and
     * any unlisted type gets the generic warning symbol; a null type throws, which the caller's
     * catch logs and no notification is posted.
     */
    private String emojiFor(String type) {
        switch (type.toUpperCase()) {
            case "HEAT":     return "🔥";
            case "COLD":     return "❄️";
            case "RAIN":     return "🌧️";
            case "SNOW":     return "🌨️";
            case "FOG":      return "🌫️";
            case "TEMP_DROP":return "🧊";
            case "UV":       return "☀️";
            case "WIND":     return "💨";
            default:         return "⚠️";
        }
    }

    /**
     * Severity is lower-cased first; extreme and severe share one accent color, and moderate
     * shares its color with every unrecognized value, so an unknown severity looks moderate.
     */
    private int colorForSeverity(String severity) {
        switch (severity.toLowerCase()) {
            case "extreme":  return Color.parseColor("#FF3B30");
            case "severe":   return Color.parseColor("#FF3B30");
            case "moderate": return Color.parseColor("#FF9500");
            case "minor":    return Color.parseColor("#FFCC00");
            default:         return Color.parseColor("#FF9500");
        }
    }

    /**
     * Any exception, such as one from a null id, is caught and logged, so one bad alert does not
     * stop the loop in showAlerts.
     */
    public void showAlert(WeatherAlert alert) {
        try {
            Intent intent = new Intent(context, MainActivity.class);
            // NEW_TASK lets the activity start from a context that is not an activity, and
            // CLEAR_TOP brings an existing main activity to the front rather than stacking a
            // second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("screen", "WeatherAlerts");
            intent.putExtra("alertId", alert.getId());

            // FLAG_UPDATE_CURRENT replaces the extras of an earlier pending intent that has the
            // same request code, and FLAG_IMMUTABLE fixes them once created, since newer Android
            // versions require a mutability flag.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    context,
                    alert.getId().hashCode(),
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );

            // The collapsed view shows only the headline, and the expanded big-text view adds the
            // description after a blank line; the numeric severity level sets priority on devices
            // without channels, and the severity text picks the accent color.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "weather_alerts_channel")
                    .setSmallIcon(android.R.drawable.ic_dialog_alert)
                    .setContentTitle(alert.getEvent())
                    .setContentText(alert.getHeadline())
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(alert.getHeadline() + "\n\n" + alert.getDescription()))
                    .setPriority(alert.getSeverityLevel())
                    .setCategory(NotificationCompat.CATEGORY_ALARM)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setColor(colorForSeverity(alert.getSeverity()))
                    .setVibrate(new long[]{0, 500, 200, 500});

            // Uses the same hash as the request code, so posting an alert whose id hashes the same
            // replaces the notification already shown.
            notificationManager.notify(alert.getId().hashCode(), builder.build());
            Log.d("WeatherAlertsNotif", "Showed notification for alert: " + alert.getEvent());

        } catch (Exception e) {
            Log.e("WeatherAlertsNotif", "Error showing notification", e);
        }
    }

    /**
     * Posts each alert in turn; because showAlert catches its own errors, the logged count is the
     * list size, not the number actually shown.
     */
    public void showAlerts(List<WeatherAlert> alerts) {
        for (WeatherAlert alert : alerts) {
            showAlert(alert);
        }
        Log.d("WeatherAlertsNotif", "Showed " + alerts.size() + " alert notifications");
    }

    /**
     * Works like showAlert but builds the title from the type, so type "rain" gives the rain
     * symbol followed by "rain Alert", and adds the formatted expected window to the expanded
     * text.
     */
    public void showGeneratedAlert(GeneratedWeatherAlert alert) {
        try {
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("screen", "WeatherAlerts");
            intent.putExtra("alertId", alert.getId());

            PendingIntent pendingIntent = PendingIntent.getActivity(
                    context,
                    alert.getId().hashCode(),
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );

            String title   = emojiFor(alert.getType()) + " " + alert.getType() + " Alert";
            String subText = formatWindow(alert.getExpectedStartTime(), alert.getExpectedEndTime());

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "weather_alerts_channel")
                    .setSmallIcon(android.R.drawable.ic_dialog_alert)
                    .setContentTitle(title)
                    .setContentText(alert.getMessage())
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(alert.getMessage() + "\n\n" + subText))
                    .setPriority(alert.getSeverityLevel())
                    .setCategory(NotificationCompat.CATEGORY_ALARM)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setColor(colorForSeverity(alert.getSeverity()))
                    .setVibrate(new long[]{0, 500, 200, 500});

            notificationManager.notify(alert.getId().hashCode(), builder.build());
            Log.d("WeatherAlertsNotif", "Showed generated alert notification: " + alert.getType() + " - " + alert.getMessage());

        } catch (Exception e) {
            Log.e("WeatherAlertsNotif", "Error showing generated alert notification", e);
        }
    }
}
