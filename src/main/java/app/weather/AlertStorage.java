/*
 * Keeps weather-alert bookkeeping in one private preferences file: the set of alert ids seen on
 * the last check, a JSON array of generated alerts, and the times of the last check and the last
 * forecast fetch. Duplicate suppression relies on filterNewAlerts comparing against the set that
 * saveLastAlertIds wrote, so callers filter before saving the current list. Generated alerts go
 * through a load, change, save cycle. Writes use apply, so the in-memory values change at once and
 * the disk write happens in the background.
 */
package app.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlertStorage {

    private static final String PREFS_NAME = "weather_alerts_storage";
    private static final String KEY_LAST_ALERT_IDS = "last_alert_ids";
    private static final String KEY_LAST_CHECK_TIME = "last_check_time";
    private static final String KEY_GENERATED_ALERTS = "generated_alerts";
    private static final String KEY_LAST_FORECAST_FETCH = "last_forecast_fetch_time";

    private final SharedPreferences prefs;

    public AlertStorage(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void clearGeneratedAlerts() {
        prefs.edit().remove(KEY_GENERATED_ALERTS).apply();
        Log.d("WeatherAlertsStorage", "Cleared all generated alerts");
    }

    /**
     * Returns an empty set when nothing has been saved; saveLastAlertIds replaces the stored set
     * as a whole rather than editing it.
     */
    public Set<String> getLastAlertIds() {
        return prefs.getStringSet(KEY_LAST_ALERT_IDS, new HashSet<String>());
    }

    /**
     * Keeps input order and returns each alert whose id was absent last time; for example, with
     * saved ids {a, b} and current alerts [b, c], only c comes back.
     */
    public List<WeatherAlert> filterNewAlerts(List<WeatherAlert> currentAlerts) {
        Set<String> lastIds = getLastAlertIds();
        List<WeatherAlert> newAlerts = new ArrayList<>();

        for (WeatherAlert alert : currentAlerts) {
            if (!lastIds.contains(alert.getId())) {
                newAlerts.add(alert);
            }
        }

        Log.d("WeatherAlertsStorage", "Found " + newAlerts.size() + " new alerts out of " + currentAlerts.size() + " total");
        return newAlerts;
    }

    public List<GeneratedWeatherAlert> loadGeneratedAlerts() {
        List<GeneratedWeatherAlert> alerts = new ArrayList<>();
        // A missing key defaults to an empty JSON array, so the first run yields an empty list.
        String alertsJson = prefs.getString(KEY_GENERATED_ALERTS, "[]");

        // A parse failure ends the loop, so the returned list holds only the entries read before
        // the bad one; entries for which fromJson returns null are skipped.
        try {
            JSONArray jsonArray = new JSONArray(alertsJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                GeneratedWeatherAlert alert = GeneratedWeatherAlert.fromJson(obj);
                if (alert != null) {
                    alerts.add(alert);
                }
            }
        } catch (Exception e) {
            Log.e("WeatherAlertsStorage", "Error loading generated alerts", e);
        }

        return alerts;
    }

    /**
     * Marks only the first alert with a matching id, and rewrites the whole list even when no id
     * matches, so entries that failed to load are not written back.
     */
    public void markAlertNotified(String alertId) {
        List<GeneratedWeatherAlert> alerts = loadGeneratedAlerts();
        for (GeneratedWeatherAlert alert : alerts) {
            if (alert.getId().equals(alertId)) {
                alert.setNotified(true);
                break;
            }
        }
        saveGeneratedAlerts(alerts);
        Log.d("WeatherAlertsStorage", "Marked generated alert as notified: " + alertId);
    }

    /**
     * Stores only the current ids, so an id that is left out of this call and seen again later
     * counts as new once more.
     */
    public void saveLastAlertIds(List<WeatherAlert> alerts) {
        Set<String> ids = new HashSet<>();
        for (WeatherAlert alert : alerts) {
            ids.add(alert.getId());
        }
        prefs.edit().putStringSet(KEY_LAST_ALERT_IDS, ids).apply();
        Log.d("WeatherAlertsStorage", "Saved " + ids.size() + " alert IDs");
    }

    public void saveGeneratedAlerts(List<GeneratedWeatherAlert> alerts) {
        JSONArray jsonArray = new JSONArray();
        for (GeneratedWeatherAlert alert : alerts) {
            JSONObject obj = alert.toJson();
            if (obj != null) jsonArray.put(obj);
        }
        prefs.edit().putString(KEY_GENERATED_ALERTS, jsonArray.toString()).apply();
        Log.d("WeatherAlertsStorage", "Saved " + alerts.size() + " generated alerts");
    }

    /**
     * The threshold is 6 hours, 21,600,000 ms, and the stored time defaults to 0, so the first
     * call returns true. After 5 hours, 300 of 360 minutes, the result is false and nothing is
     * logged. Callers must call updateLastForecastFetchTime after fetching or this keeps returning
     * true.
     */
    public boolean isForecastFetchNeeded() {
        final long FETCH_INTERVAL = 6 * 60 * 60 * 1000L; // 6 hours
        long lastFetch = prefs.getLong(KEY_LAST_FORECAST_FETCH, 0L);
        long elapsed = System.currentTimeMillis() - lastFetch;
        boolean needed = elapsed >= FETCH_INTERVAL;
        if (needed) {
            Log.d("WeatherAlertsStorage", "Forecast fetch needed (" +
                    (elapsed / 60000) + " min since last fetch, threshold " + (FETCH_INTERVAL / 60000) + " min)");
        }
        return needed;
    }

    public void updateLastCheckTime() {
        prefs.edit().putLong(KEY_LAST_CHECK_TIME, System.currentTimeMillis()).apply();
    }

    public void updateLastForecastFetchTime() {
        prefs.edit().putLong(KEY_LAST_FORECAST_FETCH, System.currentTimeMillis()).apply();
        Log.d("WeatherAlertsStorage", "Updated last forecast fetch time");
    }
}
