/*
 * Keeps one cached weather response in shared preferences and redraws every widget from it.
 * onUpdate and refreshAllWidgets read the cache and call updateWidgetsWithWeather, which parses
 * the response, stores it and pushes RemoteViews; when fresh data is needed they enqueue one
 * unique LocationUpdateWorker job. The updated-at time is formatted through AddressWidgetProvider,
 * so both widgets follow the same unit preferences.
 */
package com.BelraRix.gpsutils;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home-screen widget with the current weather that WeatherUpdateWorker fetches (OpenWeather's
 * "weather" response, metric units). The last response is kept, so a refresh redraws it with the
 * time format of the unit preferences without fetching again.
 */
public class WeatherWidgetProvider extends AppWidgetProvider {
    private static final String TAG = "WeatherWidgetProvider";
    /**
     * The preferences file that holds both the cached response and the last_weather_update
     * timestamp read below.
     */
    private static final String PREFS_NAME = "com.BelraRix.gpsutils_preferences";
    private static final String KEY_WEATHER_DATA = "weather_widget_data";

    /**
     * Called when a widget is placed and then hourly (weather_widget_info). Draws the last weather
     * and takes a fresh fix, which LocationUpdateWorker hands on to WeatherUpdateWorker.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.d(TAG, "onUpdate called with " + appWidgetIds.length + " widget IDs");
        // Draws from the cache first, so a placed widget shows something while the new fetch runs.
        String weatherJson = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(KEY_WEATHER_DATA, null);
        if (weatherJson != null) {
            updateWidgetsWithWeather(context, appWidgetManager, appWidgetIds, weatherJson);
        }
        // Scheduled on every update, cached or not, so the hourly call always refreshes the data.
        scheduleWeatherUpdate(context);
    }

    static ComponentName getWidgetComponent(Context context) {
        return new ComponentName(context, WeatherWidgetProvider.class);
    }

    /**
     * Shows the response on the given widgets and keeps it for later redraws. A response that
     * can't be parsed is logged and leaves the widgets as they are.
     */
    static void updateWidgetsWithWeather(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds, String weatherJson) {
        try {
            JSONObject weather = new JSONObject(weatherJson);
            JSONObject main = weather.optJSONObject("main");
            JSONArray conditions = weather.optJSONArray("weather");

            // E.g. a temp of -3.4 formats as "-3°C", and a missing main or temp shows "N/A". A
            // temp that is not a number throws and lands in the catch.
            String temperature = main != null && main.has("temp")
                    ? String.format(Locale.getDefault(), "%.0f°C", main.getDouble("temp")) : "N/A";
            // Only the first condition is shown; an empty or missing array leaves the description
            // blank.
            String description = conditions != null && conditions.length() > 0
                    ? conditions.getJSONObject(0).optString("description", "") : "";

            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // Stored only after the fields parse, so a response that fails above never replaces
            // the cached one.
            prefs.edit().putString(KEY_WEATHER_DATA, weatherJson).apply();
            // Falls back to now when no timestamp is stored, so the label then shows the current
            // time.
            long updatedAt = prefs.getLong("last_weather_update", System.currentTimeMillis());
            String updatedAtText = "updated at " + AddressWidgetProvider.formatTime(updatedAt,
                    AddressWidgetProvider.loadUnitPreferences(context));

            for (int appWidgetId : appWidgetIds) {
                // Each widget gets a fresh RemoteViews, and updateAppWidget replaces its whole
                // view set with it.
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.weather_widget);
                views.setTextViewText(R.id.weatherLocation, weather.optString("name", ""));
                views.setTextViewText(R.id.weatherTemperature, temperature);
                views.setTextViewText(R.id.weatherDescription, description);
                views.setTextViewText(R.id.weatherUpdatedAt, updatedAtText);
                appWidgetManager.updateAppWidget(appWidgetId, views);
            }
            Log.d(TAG, "Weather shown on " + appWidgetIds.length + " widgets");
        } catch (Exception e) {
            Log.e(TAG, "Error showing weather on widgets", e);
        }
    }

    /**
     * Redraws every placed widget from the last weather, or fetches it when there is none yet.
     */
    static void refreshAllWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(getWidgetComponent(context));
        // With no placed widgets there is nothing to draw and no fetch is scheduled.
        if (appWidgetIds.length == 0) {
            return;
        }
        String weatherJson = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(KEY_WEATHER_DATA, null);
        if (weatherJson != null) {
            updateWidgetsWithWeather(context, appWidgetManager, appWidgetIds, weatherJson);
        } else {
            // No cached response yet, so a fetch starts instead of a redraw.
            scheduleWeatherUpdate(context);
        }
    }

    private static void scheduleWeatherUpdate(Context context) {
        // KEEP: a fix already being taken for the widgets serves this request too
        WorkManager.getInstance(context).enqueueUniqueWork("weather_widget_update",
                ExistingWorkPolicy.KEEP, new OneTimeWorkRequest.Builder(LocationUpdateWorker.class).build());
    }
}
