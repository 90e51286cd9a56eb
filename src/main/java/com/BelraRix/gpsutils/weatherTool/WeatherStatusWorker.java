/*
 * Performs one scheduled weather check and, while the service stays enabled, queues the next one.
 * It requires a location permission, then tries a fresh device fix, then the last known fix, then
 * the coordinates stored by earlier runs or by the React module. Any fix it gets is stored for
 * later fallback. The chosen coordinates and the stored user tier go to WeatherApi.fetchWeather,
 * and a non-null result is passed to showWeatherNotification.
 */
package com.BelraRix.gpsutils.weatherTool;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

import weather.WeatherApi;

public class WeatherStatusWorker extends Worker {

    public WeatherStatusWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        Log.d("WeatherStatusWorker", "WeatherStatusWorker started");
        Context context = getApplicationContext();

        // A run that survives stop, or was queued before it, ends successfully here without
        // fetching or requeuing, which ends the chain.
        if (!WeatherScheduler.isEnabled(context)) {
            Log.d("WeatherStatusWorker", "Service disabled; skipping weather check");
            return Result.success();
        }

        try {
            fetchWeatherStatus(context);
            // Checked again because stop may have been called during the fetch.
            if (WeatherScheduler.isEnabled(context)) {
                WeatherScheduler.scheduleNext(context, WeatherScheduler.getIntervalMinutes());
            }
            return Result.success();
        } catch (Exception e) {
            Log.e("WeatherStatusWorker", "Error in WeatherStatusWorker", e);
            // Any failure ends the chain because nothing is requeued. A failed run is neither
            // enqueued nor running, so a later start schedules afresh.
            return Result.failure();
        }
    }

    private void fetchWeatherStatus(Context context) throws InterruptedException, TimeoutException {
        SharedPreferences prefs = context.getSharedPreferences("weather_status_prefs", Context.MODE_PRIVATE);
        boolean hasFine = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        boolean hasCoarse = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        // Either permission is enough; fine access only raises the priority of the fresh fix.
        if (!hasFine && !hasCoarse) {
            throw new SecurityException("Location permission missing; cannot fetch weather status");
        }
        double latitude;
        double longitude;
        try {
            Location userLocation = acquireLocation(context, hasFine);
            latitude = userLocation.getLatitude();
            longitude = userLocation.getLongitude();
            // Saved as float, matching the getFloat reads here and in LocationResolver.
            prefs.edit().putFloat("lat", (float) latitude).putFloat("lon", (float) longitude).apply();
        } catch (Exception locationError) {
            float lat = prefs.getFloat("lat", Float.NaN);
            float lon = prefs.getFloat("lon", Float.NaN);
            if (!Float.isNaN(lat) && !Float.isNaN(lon)) {
                Log.w("WeatherStatusWorker", "Using persisted coordinates after location failure", locationError);
                latitude = lat;
                longitude = lon;
            } else {
                Log.e("WeatherStatusWorker", "Unable to resolve device location for weather check", locationError);
                throw locationError;
            }
        }

        String userType = WeatherScheduler.getUserType(context);
        JSONObject data = WeatherApi.fetchWeather(context, latitude, longitude, userType);
        if (data == null) {
            throw new IllegalStateException("Weather data fetch returned null");
        }
        WeatherApi.showWeatherNotification(context, data);
    }

    /**
     * Waits up to 20 seconds for a current fix, then up to 10 seconds for the last known one, so a
     * run can block for about 30 seconds. Returns the first non-null location, and throws
     * TimeoutException when both are null, time out or fail.
     */
    private Location acquireLocation(Context context, boolean highAccuracy)
            throws InterruptedException, TimeoutException {
        FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(context);
        CancellationTokenSource cancellationSource = new CancellationTokenSource();
        int priority = highAccuracy ? Priority.PRIORITY_HIGH_ACCURACY : Priority.PRIORITY_BALANCED_POWER_ACCURACY;
        Location location = null;

        try {
            Task<Location> currentLocationTask =
                    client.getCurrentLocation(priority, cancellationSource.getToken());
            location = Tasks.await(currentLocationTask, 20, TimeUnit.SECONDS);
        } catch (TimeoutException timeout) {
            Log.w("WeatherStatusWorker", "Timed out while waiting for current location", timeout);
        } catch (ExecutionException executionException) {
            Log.w("WeatherStatusWorker", "Failed to get current location", executionException);
        } finally {
            // Cancelling the token in finally stops the current-location request whether it
            // returned, timed out or failed.
            cancellationSource.cancel();
        }

        if (location != null) {
            Log.d("WeatherStatusWorker", "Acquired fresh user location");
            return location;
        }

        try {
            Task<Location> lastLocationTask = client.getLastLocation();
            // getLastLocation may complete with null when no fix is cached, which leads to the
            // TimeoutException below.
            location = Tasks.await(lastLocationTask, 10, TimeUnit.SECONDS);
        } catch (TimeoutException timeout) {
            Log.w("WeatherStatusWorker", "Timed out while reading last known location", timeout);
        } catch (ExecutionException executionException) {
            Log.w("WeatherStatusWorker", "Failed to get last known location", executionException);
        }

        if (location == null) {
            throw new TimeoutException("Unable to acquire user location");
        }

        Log.d("WeatherStatusWorker", "Using last known location after current location timeout");
        return location;
    }
}
