/*
 * Runs a foreground service that records the device's location and either uploads each fix or
 * keeps it locally. onCreate prepares the fused location client, the local store, a main-thread
 * handler and a one-thread scheduled executor, posts the foreground notification and builds the
 * location callback. onStartCommand then starts location updates and a five-minute offline sync
 * once per service instance. Each delivered fix goes to the executor for upload or offline
 * storage, and to the main thread for a notification refresh. Uploads and syncs share the
 * executor's single thread, so they never run at the same time, and onDestroy stops updates and
 * shuts the executor down.
 */
package com.BelraRix.gpsutils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * DeviceTrackingService - Background device location tracking.
 * Sends each location to the server and stores it offline when that is not possible.
 */
public class DeviceTrackingService extends Service {

    private static final String TAG = "DeviceTrackingService";
    private static final String CHANNEL_ID = "device_tracking_channel";
    private static final int NOTIFICATION_ID = 1001;

    private FusedLocationProviderClient fusedLocationClient;
    private LocationCallback locationCallback;
    private DeviceTrackingDatabaseHelper trackingStore;
    /**
     * One worker thread runs every upload and each periodic sync, one task at a time, away from
     * the main thread where location callbacks arrive.
     */
    private ScheduledExecutorService executor;
    private Handler mainHandler;
    /**
     * Set by the first onStartCommand so repeated start requests neither request location updates
     * again nor schedule a second periodic sync; cleared in onDestroy.
     */
    private boolean started = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "DeviceTrackingService onCreate");

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        trackingStore = new DeviceTrackingDatabaseHelper(this);
        mainHandler = new Handler(Looper.getMainLooper());
        executor = Executors.newScheduledThreadPool(1);

        // The channel has to exist before startForeground below posts a notification naming
        // CHANNEL_ID on Android 8.0 and later.
        createNotificationChannel();

        // Start as foreground service
        Notification notification = buildForegroundNotification();
        // The service enters the foreground in onCreate, before any tracking starts;
        // NOTIFICATION_ID is reused later so each location refresh replaces this notification
        // instead of adding one.
        startForeground(NOTIFICATION_ID, notification);

        // The callback has to exist before onStartCommand passes it to requestLocationUpdates and
        // before onDestroy removes it.
        createLocationCallback();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "DeviceTrackingService onStartCommand");

        if (!started) {
            startLocationUpdates();
            schedulePeriodicSync();
            started = true;
        }

        // START_STICKY asks the system to recreate the service after it is killed; that restart
        // may pass a null intent, which this method never reads.
        return START_STICKY; // Restart if killed
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "DeviceTrackingService onDestroy");

        if (fusedLocationClient != null && locationCallback != null) {
            // Removing by the same callback instance that was registered stops further deliveries
            // to it.
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }

        if (executor != null && !executor.isShutdown()) {
            // Under the executor's default policy, shutdown cancels the pending periodic sync and
            // refuses new tasks, while an upload already queued still runs.
            executor.shutdown();
        }

        started = false;
    }

    private Notification buildForegroundNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                this,
                CHANNEL_ID
        )
                .setContentTitle("Device Tracking Active")
                .setContentText("Tracking your device location")
                .setSmallIcon(MarkerIconIds.notificationIcon)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_LOW);

        return builder.build();
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "Device Tracking",
                    NotificationManager.IMPORTANCE_LOW
            );
            channel.setDescription("Shows device tracking status");
            channel.setShowBadge(false);
            channel.setSound(null, null);

            NotificationManager manager = getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
    }

    private void createLocationCallback() {
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(@NonNull LocationResult locationResult) {
                if (locationResult == null) return;

                // One result can hold several fixes because startLocationUpdates allows batching
                // for up to twice the interval; each fix is handled separately, so the
                // notification ends on the last one.
                for (Location location : locationResult.getLocations()) {
                    Log.d(TAG, "Location update: " + location.getLatitude() + ", " + location.getLongitude());
                    scheduleUpload(location);
                    scheduleNotificationUpdate(location);
                }
            }
        };
    }

    private void startLocationUpdates() {
        try {
            // Without a stored config there is no interval or identity to track with, so the
            // service stops itself instead.
            DeviceTrackingDatabaseHelper.TrackingConfig config = trackingStore.getTrackingConfig();
            if (config == null) {
                Log.w(TAG, "No tracking config found");
                stopSelf();
                return;
            }

            // Example: a trackingInterval of 30000 ms gives a 30 s desired and minimum interval
            // and lets the provider hold fixes for up to 60000 ms before delivering them together;
            // the 2L makes that product a long.
            LocationRequest request = new LocationRequest.Builder(
                    Priority.PRIORITY_BALANCED_POWER_ACCURACY,
                    config.trackingInterval
            )
                    .setWaitForAccurateLocation(false)
                    .setMinUpdateIntervalMillis(config.trackingInterval)
                    .setMaxUpdateDelayMillis(config.trackingInterval * 2L)
                    .build();

            // Callbacks arrive on the main looper, which is why onLocationResult only queues work
            // and does no network or database work itself.
            fusedLocationClient.requestLocationUpdates(request, locationCallback, Looper.getMainLooper());
            Log.d(TAG, "Location updates started with interval: " + config.trackingInterval + "ms");
        } catch (SecurityException e) {
            // Thrown when location permission is missing; like any other start failure, the
            // service stops rather than running without updates.
            Log.e(TAG, "Location permission not granted", e);
            stopSelf();
        } catch (Exception e) {
            Log.e(TAG, "Error starting location updates", e);
            stopSelf();
        }
    }

    /**
     * Called on the main thread and only queues work; the captured Location is read later on the
     * worker thread.
     */
    private void scheduleUpload(Location location) {
        executor.execute(() -> handleLocation(location));
    }

    /**
     * Runs on the executor thread. The config is read again for every fix so the ids and tokens
     * sent are the current ones, and a missing config stops the service. A fix is stored locally
     * both when no network is available and when sendLocation returns false; any exception is only
     * logged.
     */
    private void handleLocation(Location location) {
        try {
            DeviceTrackingDatabaseHelper.TrackingConfig config = trackingStore.getTrackingConfig();
            if (config == null) {
                Log.w(TAG, "No tracking config found, stopping service");
                stopSelf();
                return;
            }

            // Read once per fix so the same value is used whether the fix is sent or stored.
            double batteryLevel = getBatteryLevel();

            if (NetworkUtils.isNetworkAvailable(this)) {
                boolean success = ServerUtils.sendLocation(
                        this,
                        config.userToken,
                        config.userId,
                        config.deviceId,
                        location.getLatitude(),
                        location.getLongitude(),
                        batteryLevel,
                        config.fcmToken
                );

                if (success) {
                    Log.d(TAG, "Location sent to server successfully");
                } else {
                    saveLocationOffline(location, batteryLevel, config);
                }
            } else {
                saveLocationOffline(location, batteryLevel, config);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error handling location update", e);
        }
    }

    /**
     * Stores the fix with its battery reading and the config's device, user and token values; if
     * the insert throws, the error is logged and the fix is not kept.
     */
    private void saveLocationOffline(Location location, double batteryLevel, 
                                     DeviceTrackingDatabaseHelper.TrackingConfig config) {
        try {
            trackingStore.insertLocation(
                    location.getLatitude(),
                    location.getLongitude(),
                    batteryLevel,
                    config.deviceId,
                    config.userId,
                    config.userToken,
                    config.fcmToken
            );
            Log.d(TAG, "Location saved offline");
        } catch (Exception e) {
            Log.e(TAG, "Error saving location offline", e);
        }
    }

    /**
     * Returns a percentage. BatteryManager's capacity property is used whenever that service
     * exists; only when it is null does the sticky battery intent supply level and scale. Missing
     * extras or any exception give 50.0, which cannot be told apart from a real 50.
     */
    private double getBatteryLevel() {
        try {
            BatteryManager bm = (BatteryManager) 
                    getSystemService(Context.BATTERY_SERVICE);
            if (bm != null) {
                int batteryLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                Log.d(TAG, "🔋 Battery Level: " + batteryLevel + "%");
                return batteryLevel;
            } else {
                // Passing a null receiver registers nothing and just returns the last sticky
                // ACTION_BATTERY_CHANGED broadcast, or null.
                Intent batteryIntent = registerReceiver(null, 
                        new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                if (batteryIntent != null) {
                    int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                    int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                    if (level != -1 && scale != -1) {
                        // The cast comes first so the division is not integer division: level 45
                        // and scale 100 give 45.0 rather than 0, and level 3 with scale 4 gives
                        // 75.0.
                        double batteryPct = (double) level / scale * 100;
                        Log.d(TAG, "🔋 Battery Level (fallback): " + batteryPct + "%");
                        return batteryPct;
                    }
                }
                Log.w(TAG, "⚠️ Could not get battery level, returning default 50%");
                return 50.0;
            }
        } catch (Exception e) {
            Log.e(TAG, "❌ Error getting battery level: " + e.getMessage(), e);
            return 50.0;
        }
    }

    private void schedulePeriodicSync() {
        // The first run comes 5 minutes after start, then every 5 minutes; with one thread a slow
        // run delays the next instead of overlapping it.
        executor.scheduleAtFixedRate(() -> {
            runPeriodicSync();
        }, 5, 5, TimeUnit.MINUTES);
    }

    /**
     * Catches everything because an exception escaping a scheduleAtFixedRate task would cancel all
     * its later runs.
     */
    private void runPeriodicSync() {
        try {
            Log.d(TAG, "Starting periodic sync");
            ServerUtils.syncOfflineLocations(this, trackingStore);
        } catch (Exception e) {
            Log.e(TAG, "Error during periodic sync", e);
        }
    }

    /**
     * Posting defers the refresh until the current callback returns, and the refreshes run in
     * delivery order.
     */
    private void scheduleNotificationUpdate(Location location) {
        // Update notification with location info
        mainHandler.post(() -> {
            showLocationNotification(location);
        });
    }

    private void showLocationNotification(Location location) {
        // Six decimal places, so 12.3456789 shows as 12.345679; the default locale picks the
        // decimal separator.
        String message = String.format("Last update: %.6f, %.6f", 
                location.getLatitude(), 
                location.getLongitude());

        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                this,
                CHANNEL_ID
        )
                .setContentTitle("Device Tracking Active")
                .setContentText(message)
                .setSmallIcon(MarkerIconIds.notificationIcon)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_LOW);

        NotificationManager manager = getSystemService(NotificationManager.class);
        if (manager != null) {
            // The same id as the foreground notification, so this replaces its text rather than
            // showing a second notification.
            manager.notify(NOTIFICATION_ID, builder.build());
        }
    }

}
