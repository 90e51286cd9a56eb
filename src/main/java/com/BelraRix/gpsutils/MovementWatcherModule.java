/*
 * Streams device location to JavaScript as MovementWatcher:onUpdate events, thinning the raw
 * fused-provider feed so an event goes out only after enough movement or enough time. start emits
 * the last known fix and then subscribes a callback on the main looper. Every fix from either
 * source goes through handleLocation, which compares it with the last emitted fix against a
 * speed-dependent distance or a 10-second fallback. The last emitted fix, its time and a running
 * distance total are shared across these calls. stop clears the fix and the time but keeps the
 * total and the configured thresholds.
 */
package com.BelraRix.gpsutils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

public class MovementWatcherModule extends ReactContextBaseJavaModule {
    private static final String EVENT_NAME = "MovementWatcher:onUpdate";
    private static final String TAG = "MovementWatcher";

    /**
     * The running total wraps to zero once it reaches this value. For example, a total of 4990 m
     * plus a 15 m hop gives 5005 m and then resets to 0, so the 15 m is dropped rather than
     * carried over.
     */
    private static final float RESET_DISTANCE_METERS = 5000f;
    /**
     * Even a stationary device emits again once this much time has passed since the last emit and
     * a new fix arrives.
     */
    private static final long FALLBACK_INTERVAL_MS = 10_000L;

    private final ReactApplicationContext reactContext;
    private FusedLocationProviderClient fusedClient;
    private LocationCallback callback;

    private Location lastEmittedLocation;
    /**
     * Spacing required in the slowest speed band; configure can replace it.
     */
    private float distanceThresholdMeters = 20f;
    private float speedThresholdMps = 1.1111112f; // 4 km/h in m/s
    private float cumulativeDistanceMeters = 0f;
    private long lastEmitTimeMs = 0;

    public MovementWatcherModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        this.fusedClient = LocationServices.getFusedLocationProviderClient(reactContext);
    }

    @Override
    public String getName() {
        return "MovementWatcherModule";
    }

    @ReactMethod
    public void configure(double distance, double speedKmh) {
        // Non-positive arguments leave the current value, so passing 0 keeps the existing setting.
        if (distance > 0) this.distanceThresholdMeters = (float) distance;
        // Converts km/h to m/s; for example, 18 km/h becomes 5 m/s.
        if (speedKmh > 0) this.speedThresholdMps = (float) (speedKmh / 3.6);
    }

    @ReactMethod
    public void isLocationEnabled(Promise promise) {
        try {
            LocationManager locationManager = (LocationManager) reactContext.getSystemService(Context.LOCATION_SERVICE);
            // LocationManager.isLocationEnabled exists only from API 28. Older levels count
            // location as on when either the GPS or the network provider is enabled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                promise.resolve(locationManager.isLocationEnabled());
            } else {
                boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                promise.resolve(gps || network);
            }
        } catch (Exception e) {
            promise.reject("ERROR", e);
        }
    }

    @ReactMethod
    public void start(Promise promise) {
        try {
            // Emit last known location immediately
            fusedClient.getLastLocation().addOnSuccessListener(location -> {
                // getLastLocation yields null when no cached fix exists; in that case the first
                // emit waits for a live update.
                if (location != null) {
                    Log.d(TAG, "Emitting last known location on start.");
                    handleLocation(location);
                }
            });

            // The builder's 100 ms interval is immediately replaced by setIntervalMillis(5000).
            // Fixes are then requested every 5 s but may arrive as often as every 2 s.
            LocationRequest request = new LocationRequest.Builder(100L)
                .setIntervalMillis(5000)
                .setMinUpdateIntervalMillis(2000)
                .build();

            // Removing the old callback before replacing it prevents a second start from leaving
            // two subscriptions feeding handleLocation.
            if (callback != null) {
                fusedClient.removeLocationUpdates(callback);
            }
            callback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult result) {
                    if (result != null) {
                        // A single result can batch several fixes; each one is filtered in order,
                        // so one batch can emit more than once.
                        for (Location location : result.getLocations()) {
                            handleLocation(location);
                        }
                    }
                }
            };

            // The main looper delivers updates on the main thread, which is also where the
            // last-location listener runs, so handleLocation's fields are touched from one thread.
            fusedClient.requestLocationUpdates(request, callback, Looper.getMainLooper());
            promise.resolve("started");

        } catch (SecurityException e) {
            Log.e(TAG, "Location permission missing", e);
            // A SecurityException is mapped to the PERMISSION code, so JS can tell missing
            // permission apart from other failures.
            promise.reject("PERMISSION", "Location permission not granted");
        } catch (Exception e) {
            Log.e(TAG, "Failed to start watcher", e);
            promise.reject("ERROR", e);
        }
    }

    @ReactMethod
    public void stop(Promise promise) {
        try {
            if (fusedClient != null && callback != null) {
                fusedClient.removeLocationUpdates(callback);
                callback = null;
            }
            // Clearing the reference fix makes the first fix after the next start emit
            // unconditionally.
            lastEmittedLocation = null;
            lastEmitTimeMs = 0;
            promise.resolve("stopped");
        } catch (Exception e) {
            promise.reject("ERROR", e);
        }
    }

    private void handleLocation(Location location) {
        long now = System.currentTimeMillis();
        // A fix without speed counts as 0 m/s and therefore uses the configured slowest-band
        // distance.
        float speed = location.hasSpeed() ? location.getSpeed() : 0;

        float requiredDistance;
        // Required spacing grows with speed; the slowest band takes the configured distance. For
        // example, 10 m/s (36 km/h) falls in the third band, so 80 m is needed.
        if (speed <= 1.6f) requiredDistance = distanceThresholdMeters;
        else if (speed <= 5.5f) requiredDistance = 45f;
        else if (speed <= 15f) requiredDistance = 80f;
        else requiredDistance = 140f;

        if (lastEmittedLocation != null) {
            // For example, a fix 30 m from the last emit at 3 m/s needs 45 m, so it is emitted
            // only if at least 10 s have passed since the last emit.
            float distanceMoved = location.distanceTo(lastEmittedLocation);

            Log.d(TAG, "Distance: " + distanceMoved + " m, Speed: " + speed + " m/s, Threshold: " + requiredDistance + " m");

            // Emit only if distance threshold reached OR at least the fallback interval has passed since last emit
            if (distanceMoved >= requiredDistance || now - lastEmitTimeMs >= FALLBACK_INTERVAL_MS) {
                if (lastEmittedLocation != null) {
                    float deltaMeters = location.distanceTo(lastEmittedLocation);
                    // NaN or zero hops are left out of the running total.
                    if (!Float.isNaN(deltaMeters) && deltaMeters > 0) {
                        cumulativeDistanceMeters += deltaMeters;
                        if (cumulativeDistanceMeters >= RESET_DISTANCE_METERS) {
                            cumulativeDistanceMeters = 0f;
                        }
                    }
                }

                // The reference point moves only on emit, so small moves add up until they
                // together reach the required distance.
                lastEmittedLocation = location;
                lastEmitTimeMs = now;
                emitLocation(location);
            }
        } else {
            // The first fix after start or stop is emitted at once and leaves the running total
            // unchanged.
            lastEmittedLocation = location;
            lastEmitTimeMs = now;
            emitLocation(location);
        }
    }

    private void emitLocation(Location location) {
        Log.d(TAG,"Emitting location: "+location.getAltitude());
        // State was already updated before this check, so a fix dropped here because the bridge is
        // inactive still becomes the reference point.
        if (reactContext == null || !reactContext.hasActiveCatalystInstance()) return;

        WritableMap map = Arguments.createMap();
        map.putDouble("latitude", location.getLatitude());
        map.putDouble("longitude", location.getLongitude());
        map.putDouble("speed", location.hasSpeed() ? location.getSpeed() : 0);
        map.putDouble("accuracy", location.hasAccuracy() ? location.getAccuracy() : 0);
        map.putDouble("altitude", location.hasAltitude() ? location.getAltitude() : 0);
        // The time is sent as a double holding milliseconds since the epoch.
        map.putDouble("timestamp", location.getTime());
        // This field carries the running distance total, not the spacing required for the current
        // speed.
        map.putDouble("thresholdDistance", cumulativeDistanceMeters);
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(EVENT_NAME, map);
    }
}
