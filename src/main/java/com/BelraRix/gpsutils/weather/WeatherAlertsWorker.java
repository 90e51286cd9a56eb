/*
 * Runs one weather-alert check per WorkManager invocation. It exits early unless the app-settings
 * store has weather alerts turned on and a saved location. It then fetches alerts, notifies new
 * ones and, when a forecast fetch is due, rebuilds the list of forecast-generated alerts.
 * AlertStorage carries state between runs (seen alert IDs, check and forecast-fetch times,
 * generated alerts and their notified state), so each run depends on what earlier runs saved. The
 * DND check is made once and governs both live-alert and generated-alert notifications. A disabled
 * setting ends as success, a missing location as failure, and any exception asks WorkManager to
 * retry.
 */
package com.BelraRix.gpsutils.weather;

import app.weather.AlertStorage;
import app.weather.AlertNotifier;
import app.weather.GeneratedWeatherAlert;
import app.weather.WeatherAlert;
import app.weather.WeatherAlertsApi;
import app.weather.WeatherAnalyzer;
import app.weather.AsyncStorageReader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import androidx.work.ListenableWorker.Result;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.BelraRix.gpsutils.WeatherAlertsDnd;

import java.util.List;

import org.json.JSONObject;

/**
 * Background Worker for periodic weather checks (production mode).
 * Logic:
 *  - Every cycle: fetch active alerts, notify if new
 *  - Every 6 hours: fetch full forecast timeline, run weather analysis
 *  - On each cycle: check if nearest alert's notifyTime has passed, show it if not suppressed
 */
public class WeatherAlertsWorker extends Worker {

    public WeatherAlertsWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        Log.d("WeatherAlertsWorker", "=== Weather alerts check started ===");

        try {
            Context context = getApplicationContext();

            // 1. Check if weather alerts are enabled
            if (!isWeatherAlertsEnabled(context)) {
                Log.d("WeatherAlertsWorker", "Weather alerts disabled in settings, skipping check");
                // Returns success without fetching anything, so nothing is stored or notified on
                // this run.
                return Result.success();
            }

            // 2. Read saved location from AsyncStorage
            double[] location = readSavedLocation(context);
            if (location == null) {
                Log.e("WeatherAlertsWorker", "No location available, cannot fetch alerts");
                // Failure rather than retry, so a missing location is not treated as transient,
                // unlike the exceptions caught at the end.
                return Result.failure();
            }

            Log.d("WeatherAlertsWorker", "Fetching alerts for location: " + location[0] + ", " + location[1]);

            // Passed through to both API calls; what it changes there is decided by
            // WeatherAlertsApi.
            boolean debuggable = isDebuggable(context);
            AlertStorage storage = new AlertStorage(context);

            // 3. Decide whether to fetch full forecast (every 6 hours)
            boolean shouldFetchForecast = storage.isForecastFetchNeeded();
            JSONObject timelineData = null;
            List<WeatherAlert> apiAlerts;

            // If fetchTimeline throws, the fetch time is not stamped and the retried run fetches
            // again. Once stamped, a later exception in this run still counts the fetch as done.
            if (shouldFetchForecast) {
                Log.d("WeatherAlertsWorker", "Forecast fetch is due (6h interval), fetching full timeline");
                timelineData = WeatherAlertsApi.fetchTimeline(context, location[0], location[1], debuggable);
                // Extract active alerts from timeline response too
                apiAlerts = parseAlerts(timelineData);
                storage.updateLastForecastFetchTime();
            } else {
                apiAlerts = WeatherAlertsApi.fetchActiveAlerts(context, location[0], location[1], debuggable);
            }

            Log.d("WeatherAlertsWorker", "Fetched " + apiAlerts.size() + " active alerts from API");

            // 4. Filter to only new alerts (not seen before)
            List<WeatherAlert> newAlerts = storage.filterNewAlerts(apiAlerts);

            // 5. Check DND — suppress notifications but always store alerts
            boolean suppressed = WeatherAlertsDnd.shouldSuppressWeatherAlerts(context);

            if (!suppressed && !newAlerts.isEmpty()) {
                Log.d("WeatherAlertsWorker", "Showing " + newAlerts.size() + " new alert notifications");
                AlertNotifier notifier = new AlertNotifier(context);
                notifier.showAlerts(newAlerts);
            } else if (suppressed && !newAlerts.isEmpty()) {
                Log.d("WeatherAlertsWorker", "New alerts suppressed due to DND: " + newAlerts.size());
            }

            // 6. Persist all fetched alert IDs
            storage.saveLastAlertIds(apiAlerts);
            storage.updateLastCheckTime();

            // 7. Forecast pass: run weather analysis on full timeline and save generated alerts
            if (shouldFetchForecast && timelineData != null) {
                Log.d("WeatherAlertsWorker", "Running forecast analysis for nearest upcoming alert");
                // Cleared before saving so entries from the previous forecast do not carry over;
                // the empty-list save below writes that cleared state explicitly.
                storage.clearGeneratedAlerts();
                List<GeneratedWeatherAlert> generated = WeatherAnalyzer.analyzeTimeline(timelineData);
                if (!generated.isEmpty()) {
                    // Only index 0 is logged; the whole list is saved, in the order
                    // analyzeTimeline returned it.
                    GeneratedWeatherAlert nearest = generated.get(0);
                    Log.d("WeatherAlertsWorker", "Nearest alert: " + nearest.getType() + " — " + nearest.getMessage());
                    storage.saveGeneratedAlerts(generated);
                } else {
                    Log.d("WeatherAlertsWorker", "No alert conditions in forecast, cleared previous alerts");
                    storage.saveGeneratedAlerts(new java.util.ArrayList<>());
                }
            }

            // 8. Check if nearest alert is due for notification this cycle
            List<GeneratedWeatherAlert> alerts = storage.loadGeneratedAlerts();
            if (!alerts.isEmpty()) {
                GeneratedWeatherAlert nearest = alerts.get(0);
                // Epoch seconds, the unit getScheduledNotifyTime is compared in. For example, a
                // notify time of 5000 with a current time of 5300 is due, while 5600 would wait.
                long currentTime = System.currentTimeMillis() / 1000;

                // Expiry is checked before the due test, so an expired alert is cleared and never
                // shown.
                if (nearest.isExpired()) {
                    Log.d("WeatherAlertsWorker", "Nearest alert has expired, clearing");
                    storage.clearGeneratedAlerts();
                } else if (nearest.getScheduledNotifyTime() <= currentTime && !nearest.isNotified()) {
                    // Under DND the alert is not marked notified, so a later run outside DND can
                    // still show it, as long as it has not expired by then.
                    if (!suppressed) {
                        Log.d("WeatherAlertsWorker", "Showing nearest alert notification now");
                        AlertNotifier notifier = new AlertNotifier(context);
                        notifier.showGeneratedAlert(nearest);
                        storage.markAlertNotified(nearest.getId());
                    }
                } else {
                    Log.d("WeatherAlertsWorker", "Alert notify time at " + nearest.getScheduledNotifyTime()
                        + ", current time " + currentTime + " — waiting for next worker cycle");
                }
            }

            Log.d("WeatherAlertsWorker", "=== Weather alerts check completed successfully ===");
            return Result.success();

        } catch (Exception e) {
            Log.e("WeatherAlertsWorker", "Error checking weather alerts", e);
            // Retry makes WorkManager rerun this request with its backoff, instead of dropping the
            // run.
            return Result.retry();
        }
    }

    /**
     * Extract active alerts from a timeline response.
     */
    private List<WeatherAlert> parseAlerts(JSONObject data) {
        List<WeatherAlert> alerts = new java.util.ArrayList<>();
        // Null data or a missing alerts array yields an empty list, which callers treat as no
        // active alerts.
        if (data == null) return alerts;
        try {
            org.json.JSONArray alertsArray = data.optJSONArray("alerts");
            if (alertsArray == null) return alerts;
            // An exception mid-loop stops parsing but keeps the alerts already added; entries that
            // parse to null or are inactive are dropped.
            for (int i = 0; i < alertsArray.length(); i++) {
                WeatherAlert alert = WeatherAlert.fromJson(alertsArray.getJSONObject(i));
                if (alert != null && alert.isActive()) {
                    alerts.add(alert);
                }
            }
        } catch (Exception e) {
            Log.e("WeatherAlertsWorker", "Error extracting alerts from timeline", e);
        }
        return alerts;
    }

    /**
     * Read saved location from AsyncStorage.
     */
    private double[] readSavedLocation(Context context) {
        try {
            String appSettingsJson = AsyncStorageReader.readStorageValue(context, "app-settings");
            if (appSettingsJson != null) {
                JSONObject data = new JSONObject(appSettingsJson);
                JSONObject state = data.optJSONObject("state");
                if (state != null) {
                    JSONObject location = state.optJSONObject("weatherAlertsLocation");
                    if (location != null) {
                        // A missing coordinate defaults to 0.0, and either coordinate equal to 0.0
                        // makes the method return null, which doWork turns into failure.
                        double lat = location.optDouble("latitude", 0.0);
                        double lng = location.optDouble("longitude", 0.0);
                        if (lat != 0.0 && lng != 0.0) {
                            Log.d("WeatherAlertsWorker", "Location from AsyncStorage: " + lat + ", " + lng);
                            return new double[]{lat, lng};
                        }
                    }
                }
            }
            Log.w("WeatherAlertsWorker", "Could not read location from AsyncStorage");
        } catch (Exception e) {
            Log.e("WeatherAlertsWorker", "Error reading location from settings", e);
        }
        return null;
    }

    private boolean isDebuggable(Context context) {
        // Bitwise test of FLAG_DEBUGGABLE in the application flags.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Check the weatherAlerts setting from AsyncStorage.
     */
    private boolean isWeatherAlertsEnabled(Context context) {
        try {
            String appSettingsJson = AsyncStorageReader.readStorageValue(context, "app-settings");
            if (appSettingsJson != null) {
                JSONObject data = new JSONObject(appSettingsJson);
                JSONObject state = data.optJSONObject("state");
                if (state != null) {
                    // A missing key reads as disabled, and so do a missing state object, a missing
                    // stored value and a parse error below.
                    boolean enabled = state.optBoolean("weatherAlerts", false);
                    Log.d("WeatherAlertsWorker", "Weather alerts enabled: " + enabled);
                    return enabled;
                }
            }
            Log.w("WeatherAlertsWorker", "Could not read weather alerts setting from AsyncStorage");
        } catch (Exception e) {
            Log.e("WeatherAlertsWorker", "Error reading weather alerts setting", e);
        }
        return false;
    }
}
