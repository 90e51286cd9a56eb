/*
 * fetchWeather hands the request to WeatherAlertsApi.fetchTimeline and returns its JSON unchanged.
 * showWeatherNotification then reads currentConditions and resolvedAddress from that object. Both
 * methods are static, so no instance is needed to call them. Every notification goes to one
 * channel under NOTIFICATION_ID, so each run quietly replaces the last one.
 */
package weather;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.BelraRix.gpsutils.MainActivity;
import com.BelraRix.gpsutils.NotificationChannelHelper;
import com.BelraRix.gpsutils.R;

import app.weather.WeatherAlertsApi;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Current weather for the weather status notification (WeatherStatusModule, WeatherStatusWorker):
 * Visual Crossing's timeline with its current conditions, shown as one notification that each
 * run replaces.
 */
public abstract class WeatherApi {
    private static final String TAG = "WeatherApi";
    private static final String CHANNEL_ID = "weather_status_channel";
    /**
     * WeatherStatusModule cancels this id when the updates stop.
     */
    private static final int NOTIFICATION_ID = 2001;

    /**
     * Returns the whole response, or null on a non-200 status or any error. userType is "pro" or
     * "free", as WeatherScheduler stores it.
     */
    public static JSONObject fetchWeather(Context context, double lat, double lon, String userType) {
        Log.d(TAG, "Fetching current weather for " + userType + " user at " + lat + ", " + lon);
        // Visual Crossing's timeline, as the weather alerts fetch it: it holds the current conditions
        return WeatherAlertsApi.fetchTimeline(context, lat, lon, false);
    }

    /**
     * Title: temperature and conditions now; text: the resolved place. Opens the app on tap.
     */
    public static void showWeatherNotification(Context context, JSONObject data) {
        // optJSONObject returns null when the key is missing or not an object, which leads to the
        // fallback title instead of an exception.
        JSONObject current = data.optJSONObject("currentConditions");
        // For example, temp 21.6 with conditions "Clear" gives "22°C · Clear"; %.0f rounds, and
        // missing conditions leave nothing after the dot.
        String title = current != null && current.has("temp")
                ? String.format(Locale.getDefault(), "%.0f°C · %s", current.optDouble("temp"), current.optString("conditions", ""))
                : "Weather not available";

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(NotificationChannelHelper.createNotificationChannel(
                CHANNEL_ID, "Weather Status", NotificationManager.IMPORTANCE_LOW));

        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK lets the activity start from a non-activity context, and CLEAR_TOP brings an
        // existing MainActivity forward instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT swaps this intent into a matching existing PendingIntent. Request
        // code NOTIFICATION_ID keeps it apart from the code-0 PendingIntents that other
        // notifications use to open MainActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The text falls back to an empty string when resolvedAddress is absent, and the
        // notification is not ongoing, so the user can swipe it away.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(data.optString("resolvedAddress", ""))
                .setOnlyAlertOnce(true)
                .setContentIntent(pendingIntent);
        manager.notify(NOTIFICATION_ID, builder.build());
        Log.d(TAG, "Weather notification shown: " + title);
    }
}
