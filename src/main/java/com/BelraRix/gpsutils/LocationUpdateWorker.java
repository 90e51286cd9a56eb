/*
 * Runs as a WorkManager job that takes one current location fix, stores its coordinates and a
 * timestamp in the app's private preferences, and on success enqueues a one-time
 * WeatherUpdateWorker. The worker thread blocks on a latch until the location task's success or
 * failure listener fires, or until 30 seconds pass. A missing fine-location permission and thrown
 * exceptions end in failure. A timeout, a null location or a provider error ends in retry, so
 * WorkManager runs the job again later.
 */
package com.BelraRix.gpsutils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LocationUpdateWorker extends Worker {

    public LocationUpdateWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            Context context = getApplicationContext();
            
            // Check if we have location permission
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) 
                != PackageManager.PERMISSION_GRANTED) {
                Log.d("LocationUpdateWorker", "Location permission not granted");
                // Returns failure rather than retry, since retrying would not change the
                // permission state.
                return Result.failure();
            }

            // Get the fused location provider client
            FusedLocationProviderClient fusedLocationClient = 
                LocationServices.getFusedLocationProviderClient(context);

            // Create a CountDownLatch to wait for the location result
            final CountDownLatch latch = new CountDownLatch(1);
            // A one-element array lets the listener lambda set the flag, because a lambda can only
            // capture effectively final locals.
            final boolean[] success = {false};

            // Get current location
            fusedLocationClient.getCurrentLocation(Priority.PRIORITY_BALANCED_POWER_ACCURACY, null)
                .addOnSuccessListener(location -> {
                    // The provider may report success with a null location; that case leaves
                    // success false and leads to a retry.
                    if (location != null) {
                        // Save location to SharedPreferences
                        SharedPreferences sharedPreferences = context.getSharedPreferences(
                            "com.BelraRix.gpsutils_preferences", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        
                        // Coordinates are stored as strings rather than doubles, so readers must
                        // parse them back using these same keys.
                        editor.putString("userLocation_latitude", String.valueOf(location.getLatitude()));
                        editor.putString("userLocation_longitude", String.valueOf(location.getLongitude()));
                        editor.putLong("last_location_update", System.currentTimeMillis());
                        // apply() writes to disk asynchronously, so the disk write may finish
                        // after doWork has returned.
                        editor.apply();
                        
                        Log.d("LocationUpdateWorker", "Location updated: " + 
                            location.getLatitude() + ", " + location.getLongitude());
                        success[0] = true;
                    } else {
                        Log.d("LocationUpdateWorker", "Location is null");
                    }
                    // Counting down in both branches and in the failure listener releases await as
                    // soon as the task ends, whatever its outcome.
                    latch.countDown();
                })
                .addOnFailureListener(e -> {
                    Log.e("LocationUpdateWorker", "Error getting location", e);
                    latch.countDown();
                });

            // Wait for location with timeout
            boolean completed = latch.await(30, TimeUnit.SECONDS);
            
            // Weather work is chained only when the latch completed and a location was stored. On
            // a 30-second timeout, completed is false and the job retries; a fix that arrives
            // later is still written to preferences, but no weather work is enqueued for it.
            if (completed && success[0]) {
                // Trigger weather update after successful location update
                OneTimeWorkRequest weatherWorkRequest = 
                    new OneTimeWorkRequest.Builder(WeatherUpdateWorker.class)
                    .build();
                // Each success enqueues a fresh independent request rather than unique work, so
                // repeated runs can queue several weather updates.
                WorkManager.getInstance(context).enqueue(weatherWorkRequest);
                
                return Result.success();
            } else {
                return Result.retry();
            }

        } catch (Exception e) {
            Log.e("LocationUpdateWorker", "Error updating location in background", e);
            return Result.failure();
        }
    }
}
