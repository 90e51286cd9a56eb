/*
 * Shows the device's position in an ongoing notification and reacts to start, copy, stop and
 * refresh actions delivered as intents. onStartCommand routes them: START puts the service in the
 * foreground and begins tracking, and the other actions reach handleAction only while the
 * indicator is running. Tracker callbacks pass each fix through speed-dependent distance and time
 * gates. An accepted fix is shown at once as coordinates, then reverse-geocoded on a single
 * background thread and posted back to the main thread, where a request counter drops answers that
 * belong to older fixes. onCreate must run first because it builds the tracker, geocoder and
 * executor that every other step uses.
 */
package com.BelraRix.gpsutils.service;

import app.tracking.LocationTracker;

import gps.tools.LocationNotificationHelper;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicLong;

public class LocationIndicatorService extends Service {
    // Core services
    private LocationNotificationHelper notificationHelper;
    /**
     * Every tracking call in this class uses the same tag, "location_indicator", so refresh and
     * stop act on the session that start opened.
     */
    private LocationTracker locationProvider;
    private Geocoder geocoder;
    /**
     * A single thread, so lookups run one at a time in submission order; onDestroy shuts it down
     * and sets it to null.
     */
    private ExecutorService geocodeExecutor;

    // Service state
    private boolean isServiceRunning = false;
    /**
     * Becomes true only after startForeground succeeds; stopIndicator checks it so stopForeground
     * is called only when the service is actually in the foreground.
     */
    private boolean foregroundStarted = false;

    // Location data
    private String currentLocation = "Getting location...";
    /**
     * These three lines go to the notification helper together with currentLocation; every path in
     * this class resets them to empty.
     */
    private String subtitleText = "";
    private String detailText = "";
    private String extraText = "";
    /**
     * A copy of the last fix that passed the gates; null makes the next fix pass unconditionally,
     * and refreshLocation resets it to null.
     */
    private Location lastAcceptedLocation = null;
    /**
     * An elapsedRealtime timestamp in milliseconds, compared against the time gate in
     * shouldAcceptLocation.
     */
    private long lastAcceptedTime = 0L;
    /**
     * Carries geocoder results back to the main thread; onDestroy clears its pending posts.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Incremented for every accepted location; geocoder results of older requests are dropped
    private final AtomicLong geocodeRequestId = new AtomicLong(0L);

    /**
     * Sets the main location text, clears the other notification lines and refreshes the notification
     */
    private void setLocationText(String text) {
        // updateNotification does nothing until isServiceRunning is true, so text set before start
        // appears only through the first notification that startIndicator builds.
        currentLocation = text;
        subtitleText = "";
        detailText = "";
        extraText = "";
        updateNotification();
    }

    /**
     * Copies the current location to clipboard
     */
    private void copyLocationToClipboard() {
        Log.d("LocationIndicatorService", "[LOCATION_INDICATOR] Copying location to clipboard");
        // currentLocation may hold coordinates, an address or an error message; the time is the
        // local ISO date-time from LocalDateTime.now().
        String locationInfo = "📍 " + currentLocation + "\n🕐 Time: " + LocalDateTime.now().toString();
        
        android.content.ClipboardManager clipboard = 
            (android.content.ClipboardManager) getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        android.content.ClipData clip = android.content.ClipData.newPlainText("Location Details", locationInfo);
        clipboard.setPrimaryClip(clip);
        
        android.widget.Toast.makeText(this, "Location copied to clipboard", android.widget.Toast.LENGTH_SHORT).show();
        Log.d("LocationIndicatorService", "[LOCATION_INDICATOR] Location copied to clipboard: " + locationInfo);
    }

    /**
     * Formats coordinates into a readable string
     */
    private String formatCoordinates(double latitude, double longitude) {
        // With %.6f and the default locale, (48.8584, 2.2945) becomes "Lat: 48.858400, Lon:
        // 2.294500"; some locales print a comma as the decimal separator.
        String latStr = String.format("Lat: %.6f", latitude);
        String lonStr = String.format("Lon: %.6f", longitude);
        return latStr + ", " + lonStr;
    }

    /**
     * Formats address with accuracy information
     */
    private String formatAddressWithAccuracy(String address, Float accuracy) {
        // For example, ("Main St", 12.34f) gives "Main St @ 12.3m"; a null accuracy returns the
        // text unchanged.
        if (accuracy != null) {
            return String.format("%s @ %.1fm", address, accuracy);
        }
        return address;
    }

    /**
     * Handles service action based on intent action
     */
    private void handleAction(String action) {
        Log.d("LocationIndicatorService", "[LOCATION_INDICATOR] Handling action: " + action);
        // A switch on a null String throws, so onStartCommand filters out null actions before
        // calling this; unknown actions fall through and do nothing.
        switch (action) {
            case "com.BelraRix.gpsutils.COPY_LOCATION":
                copyLocationToClipboard();
                break;
            case "com.BelraRix.gpsutils.STOP_LOCATION":
                stopIndicator();
                break;
            case "com.BelraRix.gpsutils.REFRESH_LOCATION":
                refreshLocation();
                break;
        }
    }

    /**
     * Applies a geocoder result on the main thread if it still belongs to the latest location
     */
    private void onAddressResolved(long requestId, String address, Float accuracy) {
        // The result is dropped if the service stopped, if a newer fix has raised the counter, or
        // if the lookup gave null. For example, if fix A got id 1 and fix B got id 2 before A's
        // lookup returned, A's result is compared with 2 and ignored, and the coordinates stay.
        if (isServiceRunning && geocodeRequestId.get() == requestId && address != null) {
            Log.d("LocationIndicatorService", "[LOCATION_INDICATOR] Address found: " + address);
            setLocationText(formatAddressWithAccuracy(address, accuracy));
        }
    }

    /**
     * Looks up the address on the geocoder thread and posts the result to the main thread
     */
    private void resolveAddress(double latitude, double longitude, long requestId, Float accuracy) {
        // Runs on the executor thread; elapsedRealtime is unaffected by wall-clock changes, and
        // the 10 s threshold only adds a log line.
        long startTime = SystemClock.elapsedRealtime();
        String address = getAddressFromLocation(latitude, longitude);
        long duration = SystemClock.elapsedRealtime() - startTime;
        if (duration >= 10000L) {
            Log.w("LocationIndicatorService", "[LOCATION_INDICATOR] Geocoder slow: " + duration + "ms (coords already shown)");
        }
        // Posting keeps all notification state changes on the main thread; a null address is still
        // posted and filtered out there.
        mainHandler.post(() -> onAddressResolved(requestId, address, accuracy));
    }

    /**
     * Refreshes location by stopping and starting tracking
     */
    private void refreshLocation() {
        Log.d("LocationIndicatorService", "[LOCATION_INDICATOR] Refreshing location");
        // With no last fix, the next update passes the gates immediately and replaces the shown
        // text.
        lastAcceptedLocation = null;
        lastAcceptedTime = 0L;
        // Stopping before starting makes the tracker begin a fresh session under the same tag.
        locationProvider.stopTracking("location_indicator"); // Stop any existing tracking
        locationProvider.startTracking("location_indicator"); // Start new tracking session
        android.widget.Toast.makeText(this, "Refreshing location...", android.widget.Toast.LENGTH_SHORT).show();
        Log.d("LocationIndicatorService", "[LOCATION_INDICATOR] Location refresh requested");
    }

    /**
     * Looks up address from coordinates using Geocoder with multiple format options
     */
    private String getAddressFromLocation(double latitude, double longitude) {
        try {
            // This is a blocking lookup that may throw IOException when the backend is
            // unreachable, which is why it runs on the executor and never on the main thread; it
            // asks for at most one result.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                // Try to get full address line first
                String addressLine = address.getAddressLine(0);
                if (addressLine != null && !addressLine.isEmpty()) {
                    return addressLine;
                }
                
                // Fallback: try to construct address from components
                StringBuilder addressBuilder = new StringBuilder();
                if (address.getLocality() != null) {
                    addressBuilder.append(address.getLocality());
                }
                if (address.getAdminArea() != null) {
                    if (addressBuilder.length() > 0) addressBuilder.append(", ");
                    addressBuilder.append(address.getAdminArea());
                }
                if (addressBuilder.length() > 0) {
                    String constructedAddress = addressBuilder.toString();
                    Log.d("LocationIndicatorService", "[LOCATION_INDICATOR] Fallback address: " + constructedAddress);
                    return constructedAddress;
                }
                
                Log.d("LocationIndicatorService", "[LOCATION_INDICATOR] No usable address fields, using coordinates");
                // Returning null tells onAddressResolved to keep the coordinate text.
                return null;
            }
            
            Log.d("LocationIndicatorService", "[LOCATION_INDICATOR] No address found, using coordinates");
            return null;
        } catch (IOException e) {
            Log.e("LocationIndicatorService", "[LOCATION_INDICATOR] Error getting address: " + e.getMessage());
            return null;
        } catch (Exception e) {
            Log.e("LocationIndicatorService", "[LOCATION_INDICATOR] Unexpected error getting address: " + e.getMessage());
            return null;
        }
    }

    /**
     * Sets up location update callbacks
     */
    private void registerLocationCallbacks() {
        // The tracker's own address argument is ignored; this service geocodes by itself.
        locationProvider.setListener(new LocationTracker.LocationUpdateListener() {
            @Override
            public void onLocation(Location location, String address) {
                Log.d("LocationIndicatorService", "[LOCATION_INDICATOR] Location update - Lat: " + location.getLatitude() + 
                      ", Lon: " + location.getLongitude() + ", Accuracy: " + location.getAccuracy() + "m");
                // Gating comes before onLocationReceived, so a rejected fix neither changes the
                // notification nor raises the request counter.
                if (LocationIndicatorService.this.shouldAcceptLocation(location)) {
                    LocationIndicatorService.this.onLocationReceived(location);
                }
            }

            @Override
            public void onError(String error) {
                Log.e("LocationIndicatorService", "[LOCATION_INDICATOR] Location error: " + error);
                // The error text replaces the location. The counter is not raised here, so a
                // lookup still pending for an earlier fix can overwrite this text when it
                // completes.
                LocationIndicatorService.this.currentLocation = "Location error: " + error;
                LocationIndicatorService.this.subtitleText = "";
                LocationIndicatorService.this.detailText = "";
                LocationIndicatorService.this.extraText = "";
                LocationIndicatorService.this.updateNotification();
            }
        });
    }

    /**
     * Decides whether a location differs enough from the last accepted one,
     * using distance and time gates that depend on the current speed
     */
    private boolean shouldAcceptLocation(Location location) {
        long now = SystemClock.elapsedRealtime();
        // A fix without speed counts as stationary and gets the first tier of gates.
        float speed = location.hasSpeed() ? location.getSpeed() : 0.0F;
        float distanceGate;
        long timeGate;
        // The tiers are: under 0.5 m/s, 250 m or 1 h; under 2.5 m/s, 100 m or 150 s; under 10 m/s,
        // 500 m or 120 s; otherwise 1500 m or 90 s. At 5 m/s, a fix 300 m away after 60 s is
        // rejected, but after 130 s it passes on time.
        if (speed < 0.5F) {
            distanceGate = 250.0F;
            timeGate = 3600000L;
        } else if (speed < 2.5F) {
            distanceGate = 100.0F;
            timeGate = 150000L;
        } else if (speed < 10.0F) {
            distanceGate = 500.0F;
            timeGate = 120000L;
        } else {
            distanceGate = 1500.0F;
            timeGate = 90000L;
        }
        Location last = lastAcceptedLocation;
        if (last == null) {
            // The fix is copied so the stored point stays fixed even if the caller reuses its
            // Location object.
            lastAcceptedLocation = new Location(location);
            lastAcceptedTime = now;
            return true;
        }
        float distance = last.distanceTo(location);
        long elapsed = now - lastAcceptedTime;
        boolean distanceExceeded = distanceGate != Float.MAX_VALUE && distance >= distanceGate;
        // Either gate alone is enough to accept the fix.
        boolean timeExceeded = elapsed >= timeGate;
        Log.d("LocationIndicatorService",
                "[LOCATION_INDICATOR] Distance: " + distance + "m, Speed: " + speed + "m/s, Distance gate: "
                + (distanceGate == Float.MAX_VALUE ? "disabled" : String.valueOf(distanceGate)) + "m, Elapsed: "
                + elapsed + "ms (gate: " + timeGate + "ms)");
        // A rejected fix leaves the stored point unchanged, so distance is measured from the last
        // accepted fix rather than the previous one.
        if (!distanceExceeded && !timeExceeded) {
            return false;
        }
        lastAcceptedLocation = new Location(location);
        lastAcceptedTime = now;
        return true;
    }

    /**
     * Starts the location indicator service
     */
    private void startIndicator() {
        if (!isServiceRunning) {
            Log.d("LocationIndicatorService", "[LOCATION_INDICATOR] Starting location indicator");
            // The first notification is built from the current fields. If startForeground fails,
            // tracking never starts and isServiceRunning stays false.
            Notification notification = notificationHelper.buildNotification(currentLocation, subtitleText, detailText, extraText);
            if (!startForegroundSafely(notificationHelper.getNotificationId(), notification)) {
                return;
            }
            locationProvider.startTracking("location_indicator");
            // The flag is set only after both the foreground start and tracking succeed.
            isServiceRunning = true;
            Log.d("LocationIndicatorService", "[LOCATION_INDICATOR] Location indicator started successfully");
        }
    }

    /**
     * Starts the indicator, reporting whether it failed with an exception
     */
    private boolean tryStartIndicator() {
        // startForegroundSafely catches its own failures, so these handlers cover exceptions from
        // building the notification and from startTracking.
        try {
            startIndicator();
            return true;
        } catch (SecurityException e) {
            Log.e("LocationIndicatorService",
                    "[LOCATION_INDICATOR] Foreground start denied due to permission/security issue", e);
            return false;
        } catch (RuntimeException e) {
            Log.e("LocationIndicatorService",
                    "[LOCATION_INDICATOR] Foreground start failed: " + e.getClass().getSimpleName(), e);
            return false;
        }
    }

    /**
     * Stops the location indicator service
     */
    private void stopIndicator() {
        Log.d("LocationIndicatorService", "[LOCATION_INDICATOR] Stopping location indicator");
        // Tracking stops first so no further callbacks arrive; stopSelf then leads to onDestroy,
        // which does the remaining cleanup.
        locationProvider.stopTracking("location_indicator");
        if (foregroundStarted) {
            stopForeground(true);
            foregroundStarted = false;
        }
        stopSelf();
        isServiceRunning = false;
        Log.d("LocationIndicatorService", "[LOCATION_INDICATOR] Location indicator stopped");
    }

    /**
     * Handles new location updates
     */
    private void onLocationReceived(Location location) {
        // The counter is raised before anything else, so any lookup still pending for an older fix
        // is discarded when its result arrives.
        long requestId = geocodeRequestId.incrementAndGet();
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        // A boxed Float lets a missing accuracy become null, which omits the "@ …m" suffix.
        Float accuracy = location.hasAccuracy() ? location.getAccuracy() : null;
        
        String formattedCoordinates = formatCoordinates(latitude, longitude);
        
        // First, update with coordinates immediately
        setLocationText(formatAddressWithAccuracy(formattedCoordinates, accuracy));
        
        // Without a geocoder backend, the coordinates remain the final text.
        if (!Geocoder.isPresent()) {
            Log.d("LocationIndicatorService", "[LOCATION_INDICATOR] Geocoder not available, keeping coordinates");
            return;
        }
        
        // Then perform reverse geocoding in background
        try {
            geocodeExecutor.execute(() -> resolveAddress(latitude, longitude, requestId, accuracy));
        } catch (RejectedExecutionException e) {
            Log.w("LocationIndicatorService", "[LOCATION_INDICATOR] Geocoder executor rejected, keeping coordinates");
        }
    }

    /**
     * Updates the notification with current location
     */
    private void updateNotification() {
        // This guard keeps updates from posting a notification before startIndicator has run or
        // after stopIndicator.
        if (isServiceRunning) {
            notificationHelper.updateNotification(currentLocation, subtitleText, detailText, extraText);
            Log.d("LocationIndicatorService", "[LOCATION_INDICATOR] Notification updated with location: " + currentLocation);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("LocationIndicatorService", "[LOCATION_INDICATOR] Service onCreate - Initializing Location Indicator Service");
        // Everything is built once per service instance. The listener is registered here so it is
        // in place before any startTracking call.
        notificationHelper = new LocationNotificationHelper(this);
        locationProvider = new LocationTracker(this);
        geocoder = new Geocoder(this, Locale.getDefault());
        geocodeExecutor = Executors.newSingleThreadExecutor();
        registerLocationCallbacks();
        Log.d("LocationIndicatorService", "[LOCATION_INDICATOR] Service onCreate - Location Indicator Service initialized");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        Log.d("LocationIndicatorService", "[LOCATION_INDICATOR] Service onStartCommand action=" + action + ", running=" + isServiceRunning);

        // A null intent or action ends this start request; stopSelfResult stops the service only
        // if startId is the latest one delivered.
        if (action == null) {
            stopSelfResult(startId);
            return START_NOT_STICKY;
        }

        if ("com.BelraRix.gpsutils.START_LOCATION".equals(action)) {
            // START is ignored while already running; if starting fails, this start request is
            // ended.
            if (!isServiceRunning && !tryStartIndicator()) {
                stopSelfResult(startId);
            }
            return START_NOT_STICKY;
        }

        // Copy, stop and refresh are dropped while the indicator is not running, and the request
        // that carried them is ended.
        if (!isServiceRunning) {
            Log.w("LocationIndicatorService", "[LOCATION_INDICATOR] Ignoring action " + action + " because service is not running");
            stopSelfResult(startId);
            return START_NOT_STICKY;
        }

        handleAction(action);
        return START_NOT_STICKY;
    }

    private boolean startForegroundSafely(int notificationId, Notification notification) {
        try {
            // On API 29 and above, the three-argument call declares the location foreground
            // service type.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                int foregroundType = android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION;
                startForeground(notificationId, notification, foregroundType);
            } else {
                startForeground(notificationId, notification);
            }
            foregroundStarted = true;
            return true;
        } catch (SecurityException e) {
            Log.e("LocationIndicatorService", "[LOCATION_INDICATOR] startForeground denied by OS", e);
            foregroundStarted = false;
            stopSelf();
            return false;
        } catch (RuntimeException e) {
            Log.e("LocationIndicatorService", "[LOCATION_INDICATOR] startForeground failed", e);
            foregroundStarted = false;
            stopSelf();
            return false;
        }
    }

    @Override
    public void onDestroy() {
        Log.d("LocationIndicatorService", "[LOCATION_INDICATOR] Service onDestroy - Cleaning up Location Indicator Service");
        // Cleanup runs in this order: release the tracker, cancel the notification, and interrupt
        // any running lookup.
        if (locationProvider != null) {
            locationProvider.destroy();
        }
        if (notificationHelper != null) {
            notificationHelper.cancelNotification();
        }
        if (geocodeExecutor != null) {
            geocodeExecutor.shutdownNow();
            geocodeExecutor = null;
        }
        // Dropping pending posts keeps onAddressResolved from running after destruction.
        mainHandler.removeCallbacksAndMessages(null);
        isServiceRunning = false;
        foregroundStarted = false;
        Log.d("LocationIndicatorService", "[LOCATION_INDICATOR] Service onDestroy - Location Indicator Service cleanup completed");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only by start intents.
        return null;
    }
}
