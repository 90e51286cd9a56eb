/*
 * Runs as a WorkManager job that refreshes home-screen weather widgets from the network. doWork
 * reads the last fetch time and a saved latitude and longitude from the app's shared preferences,
 * and skips the run if a fetch succeeded within the past hour. Otherwise it calls fetchWeather for
 * current conditions. A successful fetch records the new time and hands the raw JSON to
 * WeatherWidgetProvider for each widget id registered under its component. An HTTP error asks
 * WorkManager to retry, while a missing location or any thrown exception ends the run as failed.
 */
package com.BelraRix.gpsutils;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * WorkManager Worker for background weather updates
 */
public class WeatherUpdateWorker extends Worker {
    /**
     * 3,600,000 ms. Runs that fall within this window after the last successful fetch return
     * success without calling the network.
     */
    private static final long UPDATE_INTERVAL_MS = TimeUnit.HOURS.toMillis(1); // 1 hour cache

    public WeatherUpdateWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            Context context = getApplicationContext();

            // Get cached location from SharedPreferences
            SharedPreferences prefs = context.getSharedPreferences(
                    "com.BelraRix.gpsutils_preferences", Context.MODE_PRIVATE);

            // Check if we should skip this update (cache still valid)
            long lastUpdate = prefs.getLong("last_weather_update", 0);
            long now = System.currentTimeMillis();
            // With no stored value, lastUpdate is 0, so the difference is far above the interval
            // and the first run always fetches. A fetch at 10:00 makes a run at 10:40 skip and a
            // run at 11:05 proceed.
            if (now - lastUpdate < UPDATE_INTERVAL_MS) {
                Log.d("WeatherUpdateWorker", "Weather update too recent, skipping");
                return Result.success();
            }

            // Get location from SharedPreferences
            String lat = prefs.getString("userLocation_latitude", null);
            // Both coordinates are stored as strings. A value that Double.parseDouble cannot read
            // throws, and the catch block turns that into failure.
            String lon = prefs.getString("userLocation_longitude", null);

            if (lat == null || lon == null) {
                Log.d("WeatherUpdateWorker", "Location not available in SharedPreferences");
                return Result.failure();
            }

            // Fetch weather from OpenWeather API
            String weatherJson = fetchWeather(Double.parseDouble(lat), Double.parseDouble(lon));

            // The timestamp is written only after a non-null response, so failed fetches never
            // start the one-hour skip window.
            if (weatherJson != null) {
                // Update last update timestamp
                prefs.edit().putLong("last_weather_update", System.currentTimeMillis()).apply();

                // Update all weather widgets
                AppWidgetManager manager = AppWidgetManager.getInstance(context);
                int[] appWidgetIds = manager.getAppWidgetIds(
                        WeatherWidgetProvider.getWidgetComponent(context));

                // The fetch still counts as successful when no widgets exist; the timestamp has
                // already been saved.
                if (appWidgetIds != null && appWidgetIds.length > 0) {
                    WeatherWidgetProvider.updateWidgetsWithWeather(context, manager, appWidgetIds, weatherJson);
                    Log.d("WeatherUpdateWorker", "Weather updated successfully for " +
                            appWidgetIds.length + " widgets");
                } else {
                    Log.d("WeatherUpdateWorker", "No widgets found to update");
                }

                return Result.success();
            } else {
                // Only a non-200 HTTP status reaches this path. An IOException such as a timeout
                // is thrown out of fetchWeather instead and becomes failure below.
                return Result.retry();
            }

        } catch (Exception e) {
            Log.e("WeatherUpdateWorker", "Error updating weather in background", e);
            // Failure rather than retry: WorkManager does not rerun this work request on its own
            // after a failure.
            return Result.failure();
        }
    }

    private String fetchWeather(double lat, double lon) throws IOException {
        String apiKey = "YOUR_OPENWEATHER_API_KEY";
        // Server setting: prefs "server_urls", key "openweather" (the production host by default)
        String host = getApplicationContext().getSharedPreferences("server_urls", Context.MODE_PRIVATE)
                .getString("openweather", "https://api.openweathermap.org");
        // Locale.US keeps a decimal point in the query whatever the device locale is. %f prints
        // six decimals, so a latitude of 51.5 becomes 51.500000. units=metric requests values in
        // metric units.
        String apiUrl = String.format(Locale.US,
                "%s/data/2.5/weather?lat=%f&lon=%f&appid=%s&units=metric",
                host, lat, lon, apiKey);

        URL url = new URL(apiUrl);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("GET");
        // Each limit is 10,000 ms. Hitting either one throws an IOException up through doWork.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);

        int responseCode = connection.getResponseCode();
        if (responseCode == HttpURLConnection.HTTP_OK) {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream()));
            StringBuilder response = new StringBuilder();
            String line;
            // Lines are joined without separators, which leaves the JSON text parseable. The whole
            // body is returned as a single string.
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();
            return response.toString();
        } else {
            Log.e("WeatherUpdateWorker", "HTTP error: " + responseCode);
            return null;
        }
    }
}
