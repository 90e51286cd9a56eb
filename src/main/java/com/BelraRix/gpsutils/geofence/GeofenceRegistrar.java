/*
 * Registers and removes circular geofences with Google Play services, sending transitions to
 * GeofenceReceiver through one cached PendingIntent. Before adding, it checks fine location
 * permission, plus background location permission on Android Q and later, and reports a missing
 * one through the optional callback. Each geofence never expires and reports both enter and exit.
 * An initial enter trigger is added unless the id contains ACTIVITY_TRACKER.
 */
package com.BelraRix.gpsutils.geofence;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.List;

public class GeofenceRegistrar {

    private final Context context;
    private final GeofencingClient geofencingClient;
    /**
     * Built lazily and cached, so every add from this instance uses the same intent.
     */
    private PendingIntent pendingIntent;

    public GeofenceRegistrar(Context context) {
        this.context = context;
        this.geofencingClient = LocationServices.getGeofencingClient(context);
    }

    private PendingIntent getPendingIntent() {
        if (pendingIntent != null) return pendingIntent;

        Intent intent = new Intent(context, GeofenceReceiver.class);
        // FLAG_MUTABLE lets Play services add the transition details to the intent it delivers.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
        // Request code 0 with the same target class means separate registrar instances get
        // matching PendingIntents.
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, flags);
        return pendingIntent;
    }

    /**
     * With INITIAL_TRIGGER_ENTER, a device already inside the region gets an enter event right
     * after registration; without it, only later crossings fire.
     */
    private GeofencingRequest buildRequest(Geofence geofence, boolean includeInitialEnterTrigger) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder().addGeofence(geofence);
        if (includeInitialEnterTrigger) {
            builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
        }
        return builder.build();
    }

    /**
     * Example: "home" or a null id gives true, while "ACTIVITY_TRACKER_gym" gives false and waits
     * for a real crossing.
     */
    private boolean shouldIncludeInitialEnterTrigger(String requestId) {
        return requestId == null || !requestId.contains("ACTIVITY_TRACKER");
    }

    /**
     * Form without a callback; the outcome appears only in the log.
     */
    public void addGeofence(String requestId, double lat, double lng, float radius) {
        addGeofenceWithCallback(requestId, lat, lng, radius, null);
    }

    public void addGeofenceWithCallback(String requestId, double lat, double lng, float radius, GeofenceCallback callback) {

        boolean hasFine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        if (!hasFine) {

            Log.e("GeofenceModule", "Location permission not granted");
            if (callback != null) callback.onFailure("Location permission not granted", null);
            return;
        }

        // Before Android Q there is no separate background permission, so fine location is enough.
        boolean hasBg = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!hasBg) {

            Log.e("GeofenceModule", "Background location permission not granted");
            if (callback != null) callback.onFailure("Background location permission not granted", null);
            return;
        }

        Log.d("GeofenceModule", "Adding geofence: " + requestId + " at " + lat + "," + lng + " with radius " + radius);

        Geofence geofence = new Geofence.Builder()
                .setRequestId(requestId)
                .setCircularRegion(lat, lng, radius)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                .build();

        boolean includeInitialEnterTrigger = shouldIncludeInitialEnterTrigger(requestId);
        GeofencingRequest request = buildRequest(geofence, includeInitialEnterTrigger);

        PendingIntent pi = getPendingIntent();

        Log.d("GeofenceModule", "addGeofence initial trigger config: id=" + requestId + " includeInitialEnterTrigger=" + includeInitialEnterTrigger);

        // Both listeners run after this method has returned, so callers learn the outcome only
        // through the callback.
        geofencingClient.addGeofences(request, pi)
                .addOnSuccessListener(v -> {
                    Log.d("GeofenceModule", "Geofence added successfully");
                    if (callback != null) callback.onSuccess();
                })
                .addOnFailureListener(e -> {

                    Log.e("GeofenceModule", "Error adding geofence: " + e.getMessage());

                    // Stays null for failures that are not an ApiException, so onFailure can
                    // receive a null code.
                    Integer errorCode = null;

                    if (e instanceof ApiException) {
                        errorCode = ((ApiException) e).getStatusCode();
                        Log.e("GeofenceModule", "Error code: " + ((ApiException) e).getStatusCode());
                    }

                    if (callback != null) callback.onFailure(e.getMessage(), errorCode);

                });
    }

    /**
     * Removes only the given id; the PendingIntent and the other geofences stay registered, and
     * the result is only logged.
     */
    public void removeGeofence(String requestId) {
    List<String> ids = new ArrayList<>();
    ids.add(requestId);
    geofencingClient.removeGeofences(ids)
        .addOnSuccessListener(v -> Log.d("GeofenceModule", "Geofence removed successfully"))
        .addOnFailureListener(e -> {
            Log.e("GeofenceModule", "Error removing geofence: " + e.getMessage());
            if (e instanceof ApiException) {
                Log.e("GeofenceModule", "Error code: " + ((ApiException) e).getStatusCode());
            }
        });
    }

    /**
     * Reports the outcome of addGeofenceWithCallback. errorCode carries the Play services status
     * code when there is one; permission failures pass null.
     */
    public interface GeofenceCallback {
        void onSuccess();
        void onFailure(String error, Integer errorCode);
    }
}
