/*
 * Exposes the weather scheduler to React Native JavaScript as promise-returning methods. The start
 * methods optionally store given coordinates in the same preferences the worker and
 * LocationResolver read, then delegate to WeatherScheduler.start. Stopping cancels the work,
 * deletes the stored coordinates and removes the weather notifications. Status is the stored
 * enabled flag rather than a WorkManager query, and the test method runs one fetch-and-notify
 * cycle on a new thread outside the schedule.
 */
package com.BelraRix.gpsutils.weatherTool;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import org.json.JSONObject;

import weather.WeatherApi;

public class WeatherStatusModule extends ReactContextBaseJavaModule {
    private static final String TAG = "WeatherStatusModule";
    private static final String PREFS_NAME = "weather_status_prefs";

    public WeatherStatusModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "WeatherStatusModule";
    }

    @ReactMethod
    public void startWeatherStatusService(String userType, Promise promise) {
        try {
            Context context = getReactApplicationContext();
            WeatherScheduler.start(context, userType);
            promise.resolve("Weather updates started");
        } catch (Exception e) {
            Log.e(TAG, "Failed to start weather updates", e);
            promise.reject("START_ERROR", e);
        }
    }

    @ReactMethod
    public void startWeatherStatusServiceWithLocation(double latitude, double longitude, String userType, Promise promise) {
        try {
            Context context = getReactApplicationContext();
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // Coordinates are narrowed to float because the worker and LocationResolver read them
            // with getFloat. apply writes to disk asynchronously, but reads in the same process
            // see the new values at once.
            prefs.edit().putFloat("lat", (float) latitude).putFloat("lon", (float) longitude).apply();
            WeatherScheduler.start(context, userType);
            promise.resolve("Weather updates started with provided location");
        } catch (Exception e) {
            Log.e(TAG, "Failed to start weather updates with location", e);
            promise.reject("START_LOCATION_ERROR", e);
        }
    }

    @ReactMethod
    public void stopWeatherStatusService(Promise promise) {
        try {
            Context context = getReactApplicationContext();
            WeatherScheduler.stop(context);
            // Both cleanup helpers catch and log their own failures, so the promise still resolves
            // if they fail.
            clearPersistedLocation();
            clearWeatherNotifications();
            promise.resolve("Weather updates stopped");
        } catch (Exception e) {
            Log.e(TAG, "Failed to stop weather updates", e);
            promise.reject("STOP_ERROR", e);
        }
    }

    @ReactMethod
    public void isWeatherStatusServiceRunning(Promise promise) {
        try {
            Context context = getReactApplicationContext();
            // Resolves true once start has run and stop has not, even when WorkManager has no run
            // queued.
            promise.resolve(WeatherScheduler.isEnabled(context));
        } catch (Exception e) {
            Log.e(TAG, "Failed to check weather status", e);
            promise.reject("STATUS_ERROR", e);
        }
    }

    @ReactMethod
    public void testWeatherNotification(Promise promise) {
        try {
            Context context = getReactApplicationContext();
            // fetchWeather is called synchronously here, so it runs on its own thread rather than
            // the thread that invoked the module method. The promise is settled from that thread,
            // and a null result rejects with a message rather than an exception.
            Thread thread = new Thread(() -> {
                try {
                    // Uses stored coordinates or the fixed fallback instead of asking for the
                    // device location, and works whether or not the schedule is enabled.
                    double[] coordinates = LocationResolver.resolveCoordinates(context);
                    String userType = WeatherScheduler.getUserType(context);
                    JSONObject data = WeatherApi.fetchWeather(context, coordinates[0], coordinates[1], userType);
                    if (data == null) {
                        promise.reject("TEST_ERROR", "Weather data fetch failed");
                        return;
                    }
                    WeatherApi.showWeatherNotification(context, data);
                    promise.resolve("Weather notification test triggered");
                } catch (Exception e) {
                    Log.e(TAG, "Failed to run weather test", e);
                    promise.reject("TEST_ERROR", e);
                }
            });
            thread.start();
        } catch (Exception e) {
            Log.e(TAG, "Failed to schedule weather test", e);
            promise.reject("TEST_ERROR", e);
        }
    }

    private void clearPersistedLocation() {
        try {
            Context context = getReactApplicationContext();
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            prefs.edit().remove("lat").remove("lon").apply();
        } catch (Exception e) {
            Log.w(TAG, "Failed to clear persisted weather coordinates", e);
        }
    }

    private void clearWeatherNotifications() {
        try {
            Context context = getReactApplicationContext();
            NotificationManager manager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                // Clears two fixed notification ids; a notification posted under any other id
                // stays.
                manager.cancel(2001);
                manager.cancel(2002);
            }
        } catch (Exception e) {
            Log.w(TAG, "Failed to clear weather notifications", e);
        }
    }
}
