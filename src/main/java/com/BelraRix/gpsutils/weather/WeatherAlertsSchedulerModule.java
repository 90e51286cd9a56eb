/*
 * Exposes weather-alert scheduling to React Native JavaScript, and each bridge method settles the
 * passed Promise: it resolves true on success or rejects with a SCHEDULE_, CANCEL_, UPDATE_ or
 * CHECK_ERROR code and the exception message. Scheduling picks one of two back ends by interval.
 * Exactly 3 minutes goes to WeatherAlertsTestScheduler's repeating alarm, and any other value goes
 * to a unique WorkManager periodic job named by WORK_NAME. Both back ends end up running
 * WeatherAlertsWorker. Cancelling stops both back ends, and an immediate check enqueues a single
 * worker run alongside any schedule.
 */
package com.BelraRix.gpsutils.weather;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;

import android.util.Log;

import androidx.work.WorkManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.concurrent.TimeUnit;

/**
 * React Native Module to schedule and manage weather alerts periodic checks.
 * Uses WorkManager for production (min 15 min) and AlarmManager for testing (3 min).
 */
public class WeatherAlertsSchedulerModule extends ReactContextBaseJavaModule {
    /**
     * Unique work name shared by scheduling and cancelling; the two must match for
     * cancelUniqueWork to find the periodic job.
     */
    private static final String WORK_NAME = "weather_alerts_check";
    private static final String TAG = "WeatherAlertsScheduler";
    /**
     * Floor for production intervals, because WorkManager does not run periodic work more often
     * than every 15 minutes.
     */
    private static final long MIN_INTERVAL_MINUTES = 15;

    public WeatherAlertsSchedulerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // Name under which JavaScript looks this module up in NativeModules.
        return "WeatherAlertsSchedulerModule";
    }

    @ReactMethod
    public void scheduleWeatherAlerts(int intervalMinutes, String dndStart, String dndEnd,
                                       double latitude, double longitude, Promise promise) {
        try {
            ReactApplicationContext context = getReactApplicationContext();

            Log.d(TAG, "Scheduling weather alerts check");
            Log.d(TAG, "Interval: " + intervalMinutes + " minutes");
            Log.d(TAG, "DND: " + dndStart + " - " + dndEnd);
            Log.d(TAG, "Location: " + latitude + ", " + longitude);

            // Only the exact value 3 takes the alarm path; 2 or 4 fall through to WorkManager and
            // are raised to 15.
            if (intervalMinutes == 3) {
                // Testing interval: use AlarmManager
                Log.d(TAG, "Using test scheduler for 3-minute interval");
                // The alarm path leaves any WorkManager job already scheduled under WORK_NAME in
                // place.
                WeatherAlertsTestScheduler.scheduleTestAlerts(context);
                promise.resolve(true);
                return;
            }

            // Production path: use WorkManager
            long effectiveInterval = Math.max(intervalMinutes, MIN_INTERVAL_MINUTES);
            // Example of the floor above: 10 becomes 15, 0 or a negative value becomes 15, and 60
            // stays 60.
            Log.d(TAG, "Using WorkManager with " + effectiveInterval + " minute interval");

            // The job runs only with a network connection, and low battery does not hold it back.
            Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresBatteryNotLow(false)
                .build();

            PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(
                WeatherAlertsWorker.class,
                effectiveInterval,
                TimeUnit.MINUTES
            )
            .setConstraints(constraints)
            .build();

            // REPLACE swaps out any existing job with this name, so calling again with a new
            // interval leaves one periodic job instead of adding a second.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                WORK_NAME,
                ExistingPeriodicWorkPolicy.REPLACE,
                workRequest
            );

            Log.d(TAG, "Weather alerts scheduled successfully with WorkManager");
            promise.resolve(true);
        } catch (Exception e) {
            Log.e(TAG, "Error scheduling weather alerts", e);
            promise.reject("SCHEDULE_ERROR", e.getMessage());
        }
    }

    @ReactMethod
    public void cancelWeatherAlerts(Promise promise) {
        try {
            ReactApplicationContext context = getReactApplicationContext();
            // Both back ends are cancelled because the caller may have scheduled through either
            // one.
            WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME);
            WeatherAlertsTestScheduler.cancelTestAlerts(context);

            Log.d(TAG, "Weather alerts cancelled");
            promise.resolve(true);
        } catch (Exception e) {
            Log.e(TAG, "Error cancelling weather alerts", e);
            promise.reject("CANCEL_ERROR", e.getMessage());
        }
    }

    @ReactMethod
    public void updateLocation(double latitude, double longitude, Promise promise) {
        try {
            Log.d(TAG, "Location updated: " + latitude + ", " + longitude);
            promise.resolve(true);
        } catch (Exception e) {
            promise.reject("UPDATE_ERROR", e.getMessage());
        }
    }

    @ReactMethod
    public void checkWeatherAlertsNow(Promise promise) {
        try {
            ReactApplicationContext context = getReactApplicationContext();

            Log.d(TAG, "Triggering immediate weather alert check");

            // One-off run with no constraints, so it is not held back by a missing network; it
            // does not touch the periodic job.
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(WeatherAlertsWorker.class).build();
            WorkManager.getInstance(context).enqueue(request);

            Log.d(TAG, "Immediate weather alert check triggered");
            promise.resolve(true);
        } catch (Exception e) {
            Log.e(TAG, "Error triggering immediate check", e);
            promise.reject("CHECK_ERROR", e.getMessage());
        }
    }
}
