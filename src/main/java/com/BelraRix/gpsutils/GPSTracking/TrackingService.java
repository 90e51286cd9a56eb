/*
 * Runs a foreground location-tracking session and, in trek mode, a step count, storing fixes
 * through TrackDatabaseHelper and pushing updates through TrackerModule's static emit methods.
 * Session state sits in static fields so the static entry points changeStatus, updateSteps and
 * getTrekPoints work from outside, with instance pointing at the running service. onCreate starts
 * the session (status START, start time, foreground notification, location updates), and
 * fused-location callbacks feed recordLocation. onStartCommand handles the notification's pause,
 * resume and stop actions, or turns on trek mode when started with mode TREK. Stopping writes a
 * trek summary plus a status entry in the RKStorage database, and resetState clears the session.
 */
package com.BelraRix.gpsutils.GPSTracking;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.BelraRix.gpsutils.NotificationChannelHelper;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import app.track.TrackDatabaseHelper;

import org.json.JSONObject;

public class TrackingService extends Service {

    private FusedLocationProviderClient locationClient;
    private LocationCallback locationCallback;
    private SensorManager sensorManager;
    private Sensor stepSensor;
    private SensorEventListener stepListener;
    // Baseline raw sensor value corresponding to trek start
    private Float stepOffset = null;
    // Most recent raw sensor value
    private Float lastSensorValue = null;
    // Sensor snapshot captured at pause time
    private Float pendingOffset = null;
    // Resume flag: when true, on next sensor event we reconcile offsets
    private boolean resumePending = false;
    /**
     * Guards against registering the step listener twice; set only by startStepCounting and
     * cleared by stopStepCounting and resetState.
     */
    private boolean stepListenerRegistered = false;

    /**
     * Moves through IDLE, START, ONGOING, PAUSED, RESUMED and STOPPED; recordLocation turns START
     * or RESUMED into ONGOING after a fix.
     */
    private static String status = "IDLE";
    private static double distance = 0;
    /**
     * All in epoch milliseconds. pausedAt is nonzero only while paused, and pausedDuration sums
     * finished pauses, so elapsed time is now minus startTime minus pausedDuration. Example: start
     * at 0 s, pause at 60 s, resume at 90 s gives 30000 ms paused, so at 120 s the duration is 90
     * s.
     */
    private static long startTime = 0, pausedAt = 0, pausedDuration = 0;
    private static boolean trekMode = false;
    private static int steps = 0;
    private static double maxAltitude = 0;
    /**
     * previousLocation is the last point that passed the 20 m spacing rule; lastLocation is the
     * newest unpaused fix whatever its spacing, used for pause/stop points and the altitude line.
     */
    private static Location previousLocation = null;
    private static Location lastLocation = null;

    /**
     * Set in onCreate and cleared in onDestroy; static methods reach per-instance fields and the
     * notification only through it.
     */
    private static TrackingService instance = null;
    /**
     * Created in onCreate and never cleared here, so it can outlive the service instance.
     */
    private static TrackDatabaseHelper trekStore = null;
    private NotificationManagerCompat notificationManager;

    /**
     * Stores and emits the newest fix with status STOPPED, stamped with the current time rather
     * than the fix time, and without checking whether the app is in the foreground.
     */
    private void emitStoppedLocation() {

        if (lastLocation != null) {
            trekStore.insertLocation(lastLocation.getLatitude(),
                    lastLocation.getLongitude(),
                    lastLocation.getAltitude(),
                    System.currentTimeMillis(),
                    lastLocation.getSpeed(),
                    "STOPPED");

            Map<String, Object> locData = new HashMap<>();
            locData.put("latitude", lastLocation.getLatitude());
            locData.put("longitude", lastLocation.getLongitude());
            locData.put("altitude", lastLocation.getAltitude());
            locData.put("speed", lastLocation.getSpeed());
            locData.put("timestamp", System.currentTimeMillis());
            locData.put("status", "STOPPED");
            locData.put("maxAltitude", maxAltitude);
            TrackerModule.emitLocationUpdate(Collections.singletonList(locData));
        }

    }

    /**
     * In-memory maximum of stored points; the stop summary in changeStatus asks trekStore for its
     * own maximum instead.
     */
    public static double getMaxAltitude() {
        return maxAltitude;
    }

    /**
     * Builds the notification text. Minutes are not wrapped into hours, so 3725 s shows as 62:05,
     * and distance in metres is divided by 1000 for km. An ongoing pause is only subtracted once
     * RESUMED adds it to pausedDuration.
     */
    private String formatStats() {
        long elapsed = (System.currentTimeMillis() - startTime - pausedDuration) / 1000;
        long minutes = elapsed / 60;
        long seconds = elapsed % 60;

        if (trekMode) {
            String altitudeStr = lastLocation != null ? String.format("%.1f m", lastLocation.getAltitude()) : "0.0 m";
            String maxAltitudeStr = String.format("%.1f m", maxAltitude);
            return String.format("Duration: %02d:%02d\nDistance: %.2f km\nSteps: %d\nAltitude: %s\nMax Alt: %s", minutes, seconds, distance / 1000, steps, altitudeStr, maxAltitudeStr);
        } else {
            return String.format("Duration: %02d:%02d\nDistance: %.2f km", minutes, seconds, distance / 1000);
        }
    }

    /**
     * Returns the stored points only while a service instance and store exist; otherwise an empty
     * list.
     */
    public static List getTrekPoints() {
        if (instance != null && trekStore != null) {
            return trekStore.getLocations();
        }
        return new ArrayList();
    }

    /**
     * Main per-fix step, called for each location in a callback batch.
     */
    private void recordLocation(Location location) {
        // Fixes that arrive while paused are dropped entirely, so lastLocation also stays at the
        // last point before the pause.
        if (status.equals("PAUSED")) return;

        lastLocation = location;

        // The first fix is always stored; later fixes only when at least 20 m (distanceTo is in
        // metres) from the last stored point. Example: fixes 5 m apart are stored about every
        // fourth fix.
        if (previousLocation == null || previousLocation.distanceTo(location) >= 20) {
            trekStore.insertLocation(location.getLatitude(), location.getLongitude(), location.getAltitude(), location.getTime(), location.getSpeed(), status);

            // maxAltitude starts at 0, so points with negative altitude never raise it.
            if (location.getAltitude() > maxAltitude) {
                maxAltitude = location.getAltitude();
                if (isAppInForeground()) {
                    Map<String, Object> altData = new HashMap<>();
                    altData.put("maxAltitude", maxAltitude);
                    altData.put("currentAltitude", location.getAltitude());
                    TrackerModule.emitStatsUpdate(altData);
                }
            }

            // Emit location data only if app is in foreground
            if (isAppInForeground()) {
                Map<String, Object> locData = new HashMap<>();
                locData.put("latitude", location.getLatitude());
                locData.put("longitude", location.getLongitude());
                locData.put("altitude", location.getAltitude());
                locData.put("timestamp", location.getTime());
                locData.put("speed", location.getSpeed());
                locData.put("status", status);
                locData.put("maxAltitude", maxAltitude);
                TrackerModule.emitLocationUpdate(Collections.singletonList(locData));

                // Emit stats (distance, duration and maxAltitude)
                long duration = System.currentTimeMillis() - startTime - pausedDuration;
                Map<String, Object> statsData = new HashMap<>();
                statsData.put("distance", distance);
                statsData.put("duration", duration);
                statsData.put("maxAltitude", maxAltitude);
                TrackerModule.emitStatsUpdate(statsData);
            }
            // Add the segment from the last recorded point
            if (previousLocation != null) {
                distance += previousLocation.distanceTo(location);
            }
            previousLocation = location;
        }

        // Runs for every unpaused fix, stored or not, as does the notification refresh.
        if (status.equals("START") || status.equals("RESUMED")) {
            status = "ONGOING";
        }
        updateNotification();
    }

    /**
     * Lazily looks up the sensor service, the step counter and the listener, keeping any already
     * found. On devices without a step counter it returns with no listener, and startStepCounting
     * then does nothing.
     */
    private void initStepSensor() {

        if (sensorManager == null) {
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        }
        if (sensorManager == null) return;

        if (stepSensor == null) {
            stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        }
        if (stepSensor == null) {
            return;
        }

        if (stepListener == null) {
            stepListener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
                        // Record latest raw sensor value always.
                        float raw = (event.values != null && event.values.length > 0) ? event.values[0] : 0f;
                        // Kept before the trek check so that a pause can snapshot the latest value
                        // into pendingOffset.
                        lastSensorValue = raw;
                        if (!trekMode) {
                            // Steps are only counted in trek mode.
                            return;
                        }

                        // Resume reconciliation: on first event after resume, adjust offset so that
                        // steps counted during paused interval are ignored.
                        if (resumePending && pendingOffset != null) {
                            // Example: paused at raw 1000 (pendingOffset), first event after
                            // resume at raw 1050, so delta is 50; a baseline of 900 becomes 950,
                            // and steps stay 1050 - 950 = 100, as before the pause.
                            float deltaDuringPause = raw - pendingOffset;
                            // Shift baseline forward by the number of steps that happened while paused.
                            // This keeps the user-facing step count stable across pause/resume.
                            if (stepOffset == null) {
                                stepOffset = raw; // initialize if somehow null
                            } else {
                                stepOffset += deltaDuringPause;
                            }
                            resumePending = false;
                            pendingOffset = null;
                        }

                        // Initialize baseline for new trek.
                        if (stepOffset == null) {
                            // The first event of a trek becomes the baseline and reports 0 steps.
                            stepOffset = raw;
                            updateSteps(0);
                            return;
                        }
                        // Example: raw 1234 with offset 1200 gives 34; a raw value below the
                        // offset is clamped to 0.
                        int current = (int) Math.max(0, Math.floor(raw - stepOffset));
                        updateSteps(current);
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }
            };
        }

    }

    /**
     * True only if a running process named exactly as the package has foreground importance; a
     * null process list counts as background.
     */
    private boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        String packageName = getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Static, so it can run after the instance is gone; per-instance step fields are cleared only
     * while instance is set. lastLocation and stored points are kept. It marks the listener
     * unregistered without unregistering, so callers stop step counting first.
     */
    private static void resetState() {
        distance = 0d;
        startTime = 0;
        pausedDuration = 0;
        pausedAt = 0;
        trekMode = false;
        steps = 0;
        status = "IDLE";
        previousLocation = null;
        maxAltitude = 0; // Reset max altitude
        if (instance != null) {
            instance.stepOffset = null; // reset baseline for next trek
            instance.lastSensorValue = null;
            instance.pendingOffset = null;
            instance.resumePending = false;
            instance.stepListenerRegistered = false;
        }
    }

    /**
     * The channel id must match the one used in updateNotification's builder. The trailing
     * updateNotification calls startForeground, so the service enters the foreground here in
     * onCreate.
     */
    private void setupChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = NotificationChannelHelper.createNotificationChannel("tracking_channel", "Location Tracking", NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
        updateNotification();
    }

    private void startLocationUpdates() {
        // Asks for high-accuracy fixes about every second, at most every half second, and lets the
        // provider batch them for up to two seconds, which is why the callback loops over a list.
        LocationRequest request = LocationRequest.create().setInterval(1000).setFastestInterval(500)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setMaxWaitTime(2000);

        // Without fine location permission the service stops itself and no fixes are recorded.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            stopSelf();
            return;
        }

        // Callbacks arrive on the main looper, the same thread that handles onStartCommand and
        // status changes.
        locationClient.requestLocationUpdates(request, locationCallback, Looper.getMainLooper());
    }

    /**
     * Registers the step listener only in trek mode, when a sensor exists and permission allows;
     * otherwise it returns silently.
     */
    private void startStepCounting() {
        if (!trekMode) return; // Only track steps when needed
        initStepSensor();
        if (sensorManager == null || stepSensor == null || stepListener == null) {
            return;
        }

        // On Android 10 (Q) and above, ACTIVITY_RECOGNITION is a runtime permission
        // required for step/activity updates. If not granted, skip sensor registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int perm = ContextCompat.checkSelfPermission(this, Manifest.permission.ACTIVITY_RECOGNITION);
            if (perm != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                Log.w("TrackingService", "ACTIVITY_RECOGNITION not granted; step counter disabled");
                return;
            }
        }

        // Prevents double registration when RESUMED follows a trek start without a pause.
        if (!stepListenerRegistered) {
            sensorManager.registerListener(stepListener, stepSensor, SensorManager.SENSOR_DELAY_NORMAL);
            stepListenerRegistered = true;
        }
    }

    private void stopLocationUpdates() {
        if (locationClient != null && locationCallback != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
    }

    /**
     * Unregister errors are swallowed, and the flag is cleared anyway so that a later start
     * registers again.
     */
    private void stopStepCounting() {
        if (sensorManager != null && stepListener != null && stepListenerRegistered) {
            try {
                sensorManager.unregisterListener(stepListener);
            } catch (Exception ignore) {
            }
            stepListenerRegistered = false;
        }
    }

    /**
     * Rebuilds the foreground notification with the current stats and Pause, Resume and Stop
     * buttons whose PendingIntents send their action back into onStartCommand. FLAG_IMMUTABLE is
     * required for PendingIntents on newer Android versions. Calling startForeground again with
     * the same id 101 replaces the shown notification.
     */
    private void updateNotification() {
        Intent pauseIntent = new Intent(this, TrackingService.class).setAction("com.BelraRix.gpsutils.ACTION_PAUSE");
        Intent resumeIntent = new Intent(this, TrackingService.class).setAction("com.BelraRix.gpsutils.ACTION_RESUME");
        Intent stopIntent = new Intent(this, TrackingService.class).setAction("com.BelraRix.gpsutils.ACTION_STOP");
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingPause = PendingIntent.getService(this, 0, pauseIntent, flags);
        PendingIntent pendingResume = PendingIntent.getService(this, 1, resumeIntent, flags);
        PendingIntent pendingStop = PendingIntent.getService(this, 2, stopIntent, flags);

        Notification notification = new NotificationCompat.Builder(this, "tracking_channel")
                .setContentTitle(trekMode ? "Trek Tracking Active" : "Location Tracking Active")
                .setContentText(formatStats())
                .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setOngoing(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(formatStats()))
                .addAction(android.R.drawable.ic_media_pause, "Pause", pendingPause)
                .addAction(android.R.drawable.ic_media_play, "Resume", pendingResume)
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, "Stop", pendingStop)
                .build();

        startForeground(101, notification);
    }

    /**
     * Order matters: step handling and pause timing come first, then the stop summary, the
     * location and status emits, and only then is status assigned, so emits run while status still
     * holds the previous value.
     */
    public static void changeStatus(String newStatus) {

        Log.d("TrackingService", "Status change to: " + newStatus);

        // Handle pause / resume for step counting
        if (trekMode && instance != null) {
            if ("PAUSED".equals(newStatus)) {
                // Capture sensor value for pause-shift logic
                if (instance.lastSensorValue != null) {
                    // If no sensor event has come in yet, pendingOffset stays null and the resume
                    // reconciliation is skipped.
                    instance.pendingOffset = instance.lastSensorValue;
                }
                // Stop sensor listening to avoid accumulations
                instance.stopStepCounting();
            } else if ("RESUMED".equals(newStatus)) {
                // Next sensor event will reconcile offsets so paused steps are ignored
                instance.resumePending = true;
                instance.startStepCounting();
            } else if ("STOPPED".equals(newStatus)) {
                // Stop step counting
                instance.stopStepCounting();
            }
        }

        // A second PAUSED overwrites pausedAt, and RESUMED with pausedAt at 0 adds nothing, so
        // only the latest pause start counts.
        if (newStatus.equals("PAUSED")) {
            pausedAt = System.currentTimeMillis();
        } else if (newStatus.equals("RESUMED")) {
            if (pausedAt > 0) {
                pausedDuration += System.currentTimeMillis() - pausedAt;
                pausedAt = 0;
            }
        } else if (newStatus.equals("STOPPED") && trekMode && trekStore != null) {
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime - pausedDuration;
            // Uses the store's maximum altitude rather than the in-memory maxAltitude.
            double maxAlt = trekStore.getMaxAltitude();

            trekStore.insertTrekInfo(maxAlt, steps, duration, distance, startTime, endTime);

            // Store trek status in AsyncStorage (React Native's local storage)
            try {
                // Opens the React Native storage database by its file name and upserts the
                // @trek_status entry with an ISO-8601 UTC start time. If instance is null or the
                // database or table is missing, the exception is only logged.
                SQLiteDatabase db = SQLiteDatabase.openDatabase(instance.getDatabasePath("RKStorage").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
                String key = "@trek_status";
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                String value = new JSONObject().put("status", "STOPPED").put("viewed", false).put("startTime", format.format(new Date(startTime))).toString();
                db.execSQL("INSERT OR REPLACE INTO catalystLocalStorage (key, value) VALUES (?, ?)", new Object[]{key, value});
                db.close();
            } catch (Exception e) {
                Log.e("TrackingService", "Error storing trek data in AsyncStorage: " + e.getMessage());
            }
        }

        // Emit current location with new status for pause/resume/stop
        if (lastLocation != null && (newStatus.equals("PAUSED") || newStatus.equals("STOPPED") || newStatus.equals("RESUMED"))) {
            try {
                trekStore.insertLocation(lastLocation.getLatitude(), lastLocation.getLongitude(), lastLocation.getAltitude(), System.currentTimeMillis(), lastLocation.getSpeed(), newStatus);

                Map<String, Object> locData = new HashMap<>();
                locData.put("latitude", lastLocation.getLatitude());
                locData.put("longitude", lastLocation.getLongitude());
                locData.put("altitude", lastLocation.getAltitude());
                locData.put("speed", lastLocation.getSpeed());
                locData.put("timestamp", System.currentTimeMillis());
                locData.put("status", newStatus);
                locData.put("maxAltitude", maxAltitude);
                TrackerModule.emitLocationUpdate(Collections.singletonList(locData));
            } catch (Exception e) {
                // Ignore
            }
        }

        // Emit status
        if (instance != null) {
            Map<String, Object> statusData = new HashMap<>();
            statusData.put("status", newStatus);
            if (lastLocation != null) {
                statusData.put("latitude", lastLocation.getLatitude());
                statusData.put("longitude", lastLocation.getLongitude());
                statusData.put("altitude", lastLocation.getAltitude());
                statusData.put("speed", lastLocation.getSpeed());
            }
            statusData.put("maxAltitude", maxAltitude);
            TrackerModule.emitStatusUpdate(statusData);
        }

        status = newStatus;
        if (instance != null) {
            instance.updateNotification();
        }
    }

    /**
     * Called from the sensor listener. It records the count even without a running service, but
     * notifies and emits only when instance is set.
     */
    public static void updateSteps(int newSteps) {
        steps = newSteps;
        if (instance != null) {
            instance.updateNotification();
            TrackerModule.emitStepUpdate(newSteps);
        }
    }

    /**
     * Each creation starts a new session with a fresh start time; counters were cleared by the
     * previous onDestroy.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Log.d("TrackingService", "Service onCreate");
        status = "START";
        startTime = System.currentTimeMillis();
        notificationManager = NotificationManagerCompat.from(this);
        trekStore = new TrackDatabaseHelper(this);

        setupChannel();
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        // One callback may carry several batched fixes, each handled in order.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                for (Location location : result.getLocations()) {
                    recordLocation(location);
                }
            }
        };

        startLocationUpdates();
    }

    /**
     * Because instance is cleared first, resetState here clears only the static fields; step
     * counting is stopped before it so the listener is really unregistered.
     */
    @Override
    public void onDestroy() {
        instance = null;
        stopLocationUpdates();
        stopStepCounting();
        stopForeground(true);
        resetState();
        super.onDestroy();
    }

    /**
     * Stop must call changeStatus before resetState because the trek summary needs trekMode, steps
     * and startTime still set. START_STICKY lets the system restart the service with a null
     * intent, which then only runs onCreate's new session.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case "com.BelraRix.gpsutils.ACTION_STOP":
                        changeStatus("STOPPED");
                        resetState();
                        stopSelf();
                        break;
                    case "com.BelraRix.gpsutils.ACTION_PAUSE":
                        changeStatus("PAUSED");
                        break;
                    case "com.BelraRix.gpsutils.ACTION_RESUME":
                        changeStatus("RESUMED");
                        break;
                }
            } else {
                // Without an action, start trek mode if requested
                if ("TREK".equals(intent.getStringExtra("mode"))) {
                    trekMode = true;
                    steps = 0;
                    if (trekStore != null) {
                        trekStore.clearLocations();
                    }
                    stepOffset = null; // reset baseline on new trek
                    lastSensorValue = null;
                    pendingOffset = null;
                    resumePending = false;
                    initStepSensor();
                    startStepCounting();
                }
            }
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
