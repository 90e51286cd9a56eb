/*
 * Runs a foreground Android service that records the device location for a set time and sends each
 * fix to a tracking server. onCreate loads the stored device id and tokens, starts fused location
 * updates and starts a one-second countdown on the main looper. onStartCommand sets the duration
 * from the intent and promotes the service to the foreground. Each fix is stored as a
 * LocationStore row and triggers an upload of all unsent rows, while the countdown rewrites the
 * ongoing notification with the time left. When time runs out or the notification's Stop action is
 * tapped, stopSelf ends the service and onDestroy removes the notification, the countdown and the
 * location callback.
 */
package com.BelraRix.gpsutils.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.BelraRix.gpsutils.MarkerIconIds;
import com.BelraRix.gpsutils.MainActivity;
import com.BelraRix.gpsutils.PreferenceStore;
import com.BelraRix.gpsutils.NotificationChannelHelper;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Other code reaches the running service through getInstance and reads its time left through
 * getRemainingMillis.
 */
public class NewForegroundLocationService extends Service {

    private static final String TAG_TRACKING = "NewForegroundService";
    /**
     * Intent action carried by the notification's Stop button; onStartCommand stops the service
     * when it sees this action.
     */
    private static final String ACTION_STOP_SERVICE = "STOP_SERVICE";
    private static final String EXTRA_DURATION_MINUTES = "DURATION_MINUTES";
    /**
     * startForeground and every later notify use this id, so each update replaces the one
     * foreground notification.
     */
    private static final int NOTIFICATION_ID_FOREGROUND = 123;
    private static final String NOTIFICATION_CHANNEL_ID = "LocationTrackingChannel";
    private static final String NOTIFICATION_CHANNEL_NAME = "Location Tracking";
    private static final String NOTIFICATION_CHANNEL_DESCRIPTION = "Location tracking service";
    private static final String NOTIFICATION_TITLE = "Live Location Sharing";
    private static final String NOTIFICATION_ACTION_STOP = "Stop";
    /**
     * Appended to the tracker base URL that is read from preferences.
     */
    private static final String LOCATION_SAVE_PATH = "/trackerbackend-test/location/save";

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever no service is
     * alive.
     */
    private static NewForegroundLocationService instance;

    private static final int accentColor = Color.parseColor("#4CAF50");
    private LocationStore locationStore;

    private FusedLocationProviderClient locationClient;
    private LocationCallback locationCallback;
    private Handler handler;
    private Runnable tickRunnable;


    private long startTimeMillis;

    // ----- Session data -----
    private String token;
    private String deviceId;
    private String userRole;
    /**
     * This value, not token, goes into the upload's auth header.
     */
    private String deviceToken;
    private String sessionToken;

    // ----- Tracking duration (in milliseconds) -----
    private static long trackingDurationMillis = 5 * 60 * 1000; // 5 min default
    /**
     * Recomputed from the wall clock on each tick; it stays 0 until the first tick runs.
     */
    private long remainingMillis; // time left
    private String distanceUnit = "km";
    private Location lastLocation;
    private boolean lastSendSucceeded = true;
    /**
     * Counts handled fixes and is used only in the log.
     */
    private int updateCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        locationClient = LocationServices.getFusedLocationProviderClient(this);
        locationStore=new LocationStore(this);
        // A handler on the main looper, which is also where location callbacks are delivered, so
        // countdown ticks and location handling never overlap.
        handler = new Handler(Looper.getMainLooper());

        // Start countdown
        startTimeMillis = System.currentTimeMillis();

        // User data is loaded before updates start, so the first fix already has the device id and
        // token.
        loadStoredUserData();
        startLocationUpdates();
        // The countdown starts from startTimeMillis, taken before onStartCommand sets the
        // duration; each tick reads trackingDurationMillis afresh, so the duration set there still
        // takes effect.
        startCountdown();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG_TRACKING, "Service started");

        // Handle stop action from notification
        if (intent != null && ACTION_STOP_SERVICE.equals(intent.getAction())) {
            Log.d(TAG_TRACKING, "Stop action received from notification");
            // Returns before startForeground is called, and START_NOT_STICKY keeps the system from
            // recreating the service.
            stopSelf();
            return START_NOT_STICKY;
        }

        // Extract duration from intent if provided
        if (intent != null && intent.hasExtra(EXTRA_DURATION_MINUTES)) {
            int durationMinutes = intent.getIntExtra(EXTRA_DURATION_MINUTES, 5);
            // Multiplied as int before widening, so 30 minutes gives 1800000 ms and values above
            // 35,791 minutes wrap around. The field is static, so a start without the extra keeps
            // the last duration set in this process rather than 5 minutes.
            trackingDurationMillis = durationMinutes * 60000;
            Log.d(TAG_TRACKING, "Service started with duration: " + durationMinutes + " minutes");
        } else {
            Log.d(TAG_TRACKING, "No duration specified, using default: 5 minutes");
        }

        // Called on every start that is not a stop, so the notification text shows the duration
        // just set; the countdown replaces that text within a second.
        startForeground(NOTIFICATION_ID_FOREGROUND, buildNotification());
        // START_STICKY lets the system restart the service after it is killed, with a null intent
        // that keeps the current duration; the restart runs onCreate again, so the countdown
        // begins anew.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) { return null; }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG_TRACKING, "Service destroyed");

        // Stop foreground and dismiss notification
        stopForeground(STOP_FOREGROUND_REMOVE);

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID_FOREGROUND);
            Log.d(TAG_TRACKING, "Notification cancelled");
        }

        // Without these removals, the tick and the location callback would keep running on the
        // main looper after destruction.
        if (handler != null && tickRunnable != null) handler.removeCallbacks(tickRunnable);
        if (locationClient != null && locationCallback != null) locationClient.removeLocationUpdates(locationCallback);

        instance = null;
        Log.d(TAG_TRACKING, "Service cleanup completed");
    }

    // ----- Progress getters -----
    public long getRemainingMillis() { return remainingMillis; }

    // ----- Load stored token/deviceId/userRole from AsyncStorage -----
    private void loadStoredUserData() {
        try {
            // The stored value is a JSON object string; a missing device_id or token becomes null,
            // while userRole falls back to user.
            String userInfo = PreferenceStore.getString(this, "vm_tracker_userInfo");
            if (userInfo != null && !userInfo.isEmpty()) {
                JSONObject json = new JSONObject(userInfo);
                deviceId = json.optString("device_id", null);
                token = json.optString("token", null);
                sessionToken=token;
                userRole = json.optString("userRole", "user");
                // Read only when the user info exists; otherwise deviceToken stays null.
                deviceToken = PreferenceStore.getString(this, "device_token");
                Log.d(TAG_TRACKING, "Loaded data - DeviceId: " + deviceId);
            } else {
                Log.e(TAG_TRACKING, "vm_tracker_userInfo not found or empty in AsyncStorage");
            }
        } catch (JSONException e) {
            Log.e(TAG_TRACKING, "Failed to parse vm_tracker_userInfo JSON", e);
        }
        catch (Exception e) {
            Log.e(TAG_TRACKING, "Error loading stored data", e);
        }
    }

    // ----- Battery -----
    private int getBatteryLevel() {
        try {
            // Registering a null receiver for the sticky battery broadcast returns its last intent
            // without registering anything.
            Intent bs = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int level = bs != null ? bs.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
            int scale = bs != null ? bs.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;
            // Scales the level to a percentage; for example, level 45 of scale 100 gives 45, and
            // level 7 of scale 10 gives 70.
            return (int) ((level * 100) / (float) scale);
        } catch (Exception e) {
            Log.e(TAG_TRACKING, "Error getting battery level", e);
            return 0;
        }
    }

    // ----- Location updates -----
    private void startLocationUpdates() {
        // setIntervalMillis replaces the builder's 100 ms interval, so fixes aim at every 10 s and
        // arrive no more often than every 5 s.
        LocationRequest request = new LocationRequest.Builder(100L)
                .setIntervalMillis(10000L)
                .setMinUpdateIntervalMillis(5000L)
                .build();

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult != null) {
                    // A batched result may hold several fixes; each one is stored and triggers its
                    // own upload attempt, which LocationStore skips while another is in flight.
                    for (Location location : locationResult.getLocations()) {
                        handleLocation(location);
                    }
                }
            }
        };
        try {
            // Callbacks arrive on the main looper; without location permission, the
            // SecurityException is only logged and no fixes arrive, while the countdown still
            // runs.
            locationClient.requestLocationUpdates(request, locationCallback, Looper.getMainLooper());
            Log.d(TAG_TRACKING, "Location updates started");
        } catch (SecurityException e) {
            Log.e(TAG_TRACKING, "Location permission not granted", e);
        }
    }

    /**
     * Handle location updates and send to server
     */
    private void handleLocation(Location location) {
        if (location == null) return;

        try {
            lastLocation = location;

            // Get battery level
            int battery = getBatteryLevel();

            // Send to server
            sendLocationToServer(location, battery);

            // Update notification
            showLocationNotification(location, battery);

            updateCount++;
            Log.d(TAG_TRACKING, "Location update #" + updateCount + " - Lat: " + location.getLatitude() + ", Lng: " + location.getLongitude());

        } catch (Exception e) {
            Log.e(TAG_TRACKING, "Error handling location update", e);
        }
    }

    /**
     * Store the location and upload unsent locations to the server
     */
    private void sendLocationToServer(Location location, int battery) {
        try {
            // The row is written before the upload is requested, so the new fix is in the next
            // snapshot even when this upload is skipped.
            locationStore.insertLocation(location, battery, "UNKNOWN");
            String token= deviceToken;
            String deviceId=this.deviceId;
            // Server setting: prefs "server_urls", key "tracker" (the production host by default)
            String url=getSharedPreferences("server_urls", MODE_PRIVATE).getString("tracker", "https://tracker.example") + LOCATION_SAVE_PATH;
            Log.d(TAG_TRACKING, "Sending location to server - URL: " + url);
            // The role is fixed as user, so the store never adds the driver session fields on this
            // path; the success callback only logs the body.
            locationStore.uploadLocations(
                    url,
                    token,
                    deviceId,
                    "user",
                    this::onLocationSent,
                    this::onLocationSendFailed,
                    (String responseBody) -> Log.d(TAG_TRACKING, "Server response: " + responseBody)
            );
        } catch (Exception e) {
            Log.e(TAG_TRACKING, "Error sending location to server", e);
            // Only exceptions raised while inserting or scheduling land here; network errors
            // arrive through onLocationSendFailed.
            lastSendSucceeded = false;
        }
    }

    /**
     * Callback when the upload request has completed with a response
     */
    private void onLocationSent() {
        // Runs on the OkHttp callback thread after any HTTP response, including a non-2xx one.
        Log.d(TAG_TRACKING, "Location sent successfully to server");
        lastSendSucceeded = true;
    }

    /**
     * Callback when location send fails
     */
    private void onLocationSendFailed() {
        // Runs on the OkHttp thread when the request fails without any response.
        Log.e(TAG_TRACKING, "Failed to send location to server");
        lastSendSucceeded = false;
    }

    // ----- Countdown -----
    private void startCountdown() {
        tickRunnable = new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                long elapsed = now - startTimeMillis;
                // Based on wall-clock elapsed time, so late ticks do not drift; for example, a
                // 300000 ms duration with 61500 ms elapsed leaves 238500 ms.
                remainingMillis = trackingDurationMillis - elapsed;

                if (remainingMillis <= 0) {
                    Log.d(TAG_TRACKING, "Tracking duration completed, stopping service");
                    // stopSelf leads to onDestroy, which removes this runnable, and no further
                    // tick is posted here.
                    stopSelf();
                } else {
                    updateRemainingNotification();
                    handler.postDelayed(this, 1000L);
                }
            }
        };
        // The first tick runs as soon as the main looper is free, not after a one-second wait.
        handler.post(tickRunnable);
    }

    // ----- Notifications -----
    private void showLocationNotification(Location location, int battery) {
        // Replaces the countdown text with the sharing message until the next tick overwrites it.
        postNotification(location, battery, null);
    }

    private void postNotification(Location location, int battery, String customMessage) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Creating a channel that already exists does not duplicate it, so this step can repeat on
        // every post.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = NotificationChannelHelper.createNotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            channel.setDescription(NOTIFICATION_CHANNEL_DESCRIPTION);
            manager.createNotificationChannel(channel);
        }

        Intent intent = new Intent(this, MainActivity.class);
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        // Create stop action to dismiss notification
        Intent stopIntent = new Intent(this, NewForegroundLocationService.class);
        stopIntent.setAction(ACTION_STOP_SERVICE);
        // Tapping Stop delivers ACTION_STOP_SERVICE to onStartCommand.
        PendingIntent stopPendingIntent = PendingIntent.getService(this, 1, stopIntent, PendingIntent.FLAG_IMMUTABLE);

        // Show the custom message (e.g. countdown) in the notification content text
        String content = customMessage != null ? customMessage : "Sharing Live Location";

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setContentTitle(NOTIFICATION_TITLE)
                .setContentText(content)
                .setSmallIcon(MarkerIconIds.spareIconLowerC)
                .setContentIntent(pIntent)
                .addAction(MarkerIconIds.spareIconLowerC, NOTIFICATION_ACTION_STOP, stopPendingIntent)
                .setOngoing(true)
                .setColor(accentColor);

        // Uses the same id as the foreground notification, so the ongoing notification is updated
        // in place.
        manager.notify(NOTIFICATION_ID_FOREGROUND, builder.build());
    }

    private void updateRemainingNotification() {
        // For example, 238500 ms gives 238 s, shown as Remaining: 03:58.
        long remainingSeconds = remainingMillis / 1000;
        long minutes = remainingSeconds / 60;
        long seconds = remainingSeconds % 60;
        String remainingText = String.format("Remaining: %02d:%02d", minutes, seconds);

        // Update the notification content text to show countdown
        postNotification(null, getBatteryLevel(), remainingText);
    }

    private Notification buildNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = NotificationChannelHelper.createNotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            channel.setDescription(NOTIFICATION_CHANNEL_DESCRIPTION);
            manager.createNotificationChannel(channel);
        }

        Intent intent = new Intent(this, MainActivity.class);
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        // Create stop action to dismiss notification
        Intent stopIntent = new Intent(this, NewForegroundLocationService.class);
        stopIntent.setAction(ACTION_STOP_SERVICE);
        PendingIntent stopPendingIntent = PendingIntent.getService(this, 1, stopIntent, PendingIntent.FLAG_IMMUTABLE);

        // Calculate duration for display
        String durationText = formatDuration((int)(trackingDurationMillis / 60000L));

        return new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setContentTitle(NOTIFICATION_TITLE)
                .setContentText("Sharing Live Location for " + durationText)
                .setSmallIcon(MarkerIconIds.spareIconLowerC)
                .setContentIntent(pIntent)
                .addAction(MarkerIconIds.spareIconLowerC, NOTIFICATION_ACTION_STOP, stopPendingIntent)
                .setOngoing(true)
                .setColor(accentColor)
                .build();
    }

    /**
     * Format duration in minutes to user-friendly text
     */
    private String formatDuration(int minutes) {
        // Zero or negative gives 0 mins, and anything under an hour stays in minutes, so 45 gives
        // 45 mins.
        if (minutes <= 0) return "0 mins";
        if (minutes < 60) return minutes + " mins";

        // For example, 90 gives 1 hr 30 mins, 120 gives 2 hrs and 61 gives 1 hr 1 min; the
        // singular hr and min appear only for exactly 1.
        int hours = minutes / 60;
        int remainingMinutes = minutes % 60;

        if (remainingMinutes == 0) {
            return hours == 1 ? hours + " hr" : hours + " hrs";
        } else {
            String hourText = hours == 1 ? hours + " hr" : hours + " hrs";
            String minuteText = remainingMinutes == 1 ? remainingMinutes + " min" : remainingMinutes + " mins";
            return hourText + " " + minuteText;
        }
    }

    // ----- Public static getter -----
    public static NewForegroundLocationService getInstance() { return instance; }
}
