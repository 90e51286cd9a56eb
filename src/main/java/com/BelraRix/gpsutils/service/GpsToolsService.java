/*
 * Runs as an Android service that starts and stops named tracking tasks (livetracking,
 * speedtracking, stepcounter, trek) on request from intents carrying "command" and "task" string
 * extras. onCreate builds the helpers and trackers and attaches listeners. onStartCommand routes
 * each request to startTask or stopTask, which switch the trackers on or off and record the result
 * in taskStates. Tracker callbacks write the steps, speed and location fields and refresh the
 * notification, whose text is rebuilt from taskStates and those fields. The service goes
 * foreground after its first valid start request and stops itself once no task is marked active.
 */
package com.BelraRix.gpsutils.service;

import app.tracking.LocationTracker;

import app.tracking.StepCounterTracker;

import gps.tools.GpsDatabaseHelper;
import gps.tools.NotificationHelper;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;
import android.util.Log;

import com.BelraRix.gpsutils.bridge.GpsToolsModule;

import java.util.HashMap;
import java.util.Map;

public class GpsToolsService extends Service {

    private NotificationHelper notificationHelper;
    private GpsDatabaseHelper dbHelper;

    private LocationTracker locationTracker;
    private StepCounterTracker stepCounter;

    /**
     * Keyed by lowercase task names; stopped tasks stay in the map with false, so checks must read
     * the values, not just the keys. HashMap gives no fixed order, so the order of names in
     * "Active:" can vary.
     */
    private Map<String, Boolean> taskStates = new HashMap<>();
    /**
     * Lets startForeground run only once per instance and gates updateNotification, so no
     * notification update is sent before the service is in the foreground.
     */
    private boolean isForeground = false;

    // UI data
    private int steps = 0;
    /**
     * Held in km/h. Written only while speedtracking is active and never reset, so a restarted
     * speedtracking task shows the old value until its next fix.
     */
    private float speed = 0;
    /**
     * Empty until the first fix; after that it stays set and is shown whatever tasks are running.
     */
    private String location = "";

    // --- Build notification text ---
    private String buildStatusText() {
        // Example: taskStates {stepcounter=true, speedtracking=false}, steps 120, location ""
        // gives "Active: stepcounter\nSteps: 120".
        StringBuilder sb = new StringBuilder();
        sb.append("Active: ");
        boolean first = true;
        for (Map.Entry<String, Boolean> e : taskStates.entrySet()) {
            if (e.getValue()) {
                if (!first) sb.append(", ");
                sb.append(e.getKey());
                first = false;
            }
        }
        // Tied to the stepcounter entry only, so while only trek runs, its step updates change the
        // field but no Steps line appears.
        if (taskStates.getOrDefault("stepcounter", false)) {
            sb.append("\nSteps: ").append(steps);
        }
        if (taskStates.getOrDefault("speedtracking", false)) {
            // One decimal, e.g. 12.36 shows as "12.4 km/h"; the decimal mark follows the default
            // locale.
            sb.append("\nSpeed: ").append(String.format("%.1f", speed)).append(" km/h");
        }
        if (!location.isEmpty()) {
            sb.append("\nLocation: ").append(location);
        }
        return sb.toString();
    }

    /**
     * Same comma-joined list as in buildStatusText without the "Active: " prefix; used here only
     * for the log line in stopTask.
     */
    private String buildActiveTasksText() {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, Boolean> e : taskStates.entrySet()) {
            if (e.getValue()) {
                if (!first) sb.append(", ");
                sb.append(e.getKey());
                first = false;
            }
        }
        return sb.toString();
    }

    /**
     * An empty map, as after onDestroy or before any start, yields false.
     */
    private boolean hasActiveTasks() {
        for (boolean b : taskStates.values()) {
            if (b) return true;
        }
        return false;
    }

    // --- Setup listeners ---
    private void registerListeners() {
        // The task argument is only logged, so fixes from any location task update the same shared
        // fields.
        locationTracker.setListener(new LocationTracker.LocationUpdateListener() {
            @Override
            public void onLocation(Location location, String task) {
                Log.d("GpsToolsService", "[GPS_TOOLS] Location update for task: " + task + " - Lat: " + location.getLatitude() + ", Lon: " + location.getLongitude() + ", Accuracy: " + location.getAccuracy() + "m");
                
                if (taskStates.getOrDefault("speedtracking", false)) {
                    // getSpeed is in metres per second and times 3.6 gives km/h, e.g. 5 m/s
                    // becomes 18.0 km/h.
                    GpsToolsService.this.speed = location.getSpeed() * 3.6f;
                    Log.d("GpsToolsService", "[GPS_TOOLS] Speed update - Speed: " + String.format("%.2f", GpsToolsService.this.speed) + " km/h");
                }
                
                // Four decimals, e.g. latitude 10.123456 becomes "10.1235".
                GpsToolsService.this.location = String.format("%.4f, %.4f", location.getLatitude(), location.getLongitude());
                updateNotification();
            }

            @Override
            public void onError(String msg) {
                Log.e("GpsToolsService", "[GPS_TOOLS] Location error: " + msg);
            }
        });

        stepCounter.setListener(new StepCounterTracker.StepUpdateListener() {
            @Override
            public void onStepUpdate(int steps, String task) {
                Log.d("GpsToolsService", "[GPS_TOOLS] Step update for task: " + task + " - Steps: " + steps);
                // Replaces the stored count with the reported value instead of adding to it.
                GpsToolsService.this.steps = steps;
                updateNotification();
            }

            @Override
            public void onError(String msg) {
                Log.e("GpsToolsService", "[GPS_TOOLS] Step error: " + msg);
            }
        });
    }

    private void startForegroundNotification() {
        if (!isForeground) {
            Log.d("GpsToolsService", "[GPS_TOOLS] Starting foreground service");
            // The first text comes from buildStatusText; later changes go through
            // updateNotification with the same title.
            Notification notif = notificationHelper.buildNotification("GPS Tools Service", buildStatusText());
            startForeground(notificationHelper.getNotificationId(), notif);
            isForeground = true;
            Log.d("GpsToolsService", "[GPS_TOOLS] Foreground service started successfully");
        }
    }

    private void startTask(String task) {
        Log.d("GpsToolsService", "[GPS_TOOLS] Starting task: " + task);
        
        // Lowercasing lets "Trek" match "trek". An unknown task returns before foreground
        // promotion, so the service is not made foreground by that request.
        switch (task.toLowerCase()) {
            case "livetracking":
                if (!taskStates.getOrDefault("livetracking", false)) {
                    Log.d("GpsToolsService", "[GPS_TOOLS] Starting livetracking task");
                    locationTracker.startTracking("livetracking");
                    taskStates.put("livetracking", true);
                    Log.d("GpsToolsService", "[GPS_TOOLS] livetracking task started successfully");
                } else {
                    Log.w("GpsToolsService", "[GPS_TOOLS] livetracking task already running");
                }
                break;

            case "speedtracking":
                if (!taskStates.getOrDefault("speedtracking", false)) {
                    Log.d("GpsToolsService", "[GPS_TOOLS] Starting speedtracking task");
                    locationTracker.startTracking("speedtracking");
                    taskStates.put("speedtracking", true);
                    Log.d("GpsToolsService", "[GPS_TOOLS] speedtracking task started successfully");
                } else {
                    Log.w("GpsToolsService", "[GPS_TOOLS] speedtracking task already running");
                }
                break;

            case "stepcounter":
                if (!taskStates.getOrDefault("stepcounter", false)) {
                    Log.d("GpsToolsService", "[GPS_TOOLS] Starting stepcounter task");
                    stepCounter.startTracking("stepcounter");
                    taskStates.put("stepcounter", true);
                    Log.d("GpsToolsService", "[GPS_TOOLS] stepcounter task started successfully");
                } else {
                    Log.w("GpsToolsService", "[GPS_TOOLS] stepcounter task already running");
                }
                break;

            case "trek":
                // Starts both trackers under the "trek" tag, marking it separately from the
                // single-purpose tasks, which keep their own entries.
                if (!taskStates.getOrDefault("trek", false)) {
                    Log.d("GpsToolsService", "[GPS_TOOLS] Starting trek task");
                    locationTracker.startTracking("trek");
                    stepCounter.startTracking("trek");
                    taskStates.put("trek", true);
                    Log.d("GpsToolsService", "[GPS_TOOLS] trek task started successfully");
                } else {
                    Log.w("GpsToolsService", "[GPS_TOOLS] trek task already running");
                }
                break;
                
            default:
                Log.e("GpsToolsService", "[GPS_TOOLS] Unknown task: " + task);
                return;
        }
        
        // Also reached when the task was already running, because the else branches only log and
        // break; the guard inside startForegroundNotification keeps this to one startForeground
        // call.
        startForegroundNotification();
        updateNotification();
        Log.d("GpsToolsService", "[GPS_TOOLS] Task start operation completed for: " + task);
    }

    private void stopTask(String task) {
        Log.d("GpsToolsService", "[GPS_TOOLS] Stopping task: " + task);
        
        // Mirrors startTask: the state entry becomes false only if it was true, and an unknown
        // task returns before the shutdown check.
        switch (task.toLowerCase()) {
            case "livetracking":
                if (taskStates.getOrDefault("livetracking", false)) {
                    Log.d("GpsToolsService", "[GPS_TOOLS] Stopping livetracking task");
                    locationTracker.stopTracking("livetracking");
                    taskStates.put("livetracking", false);
                    Log.d("GpsToolsService", "[GPS_TOOLS] livetracking task stopped successfully");
                } else {
                    Log.w("GpsToolsService", "[GPS_TOOLS] livetracking task not running");
                }
                break;

            case "speedtracking":
                if (taskStates.getOrDefault("speedtracking", false)) {
                    Log.d("GpsToolsService", "[GPS_TOOLS] Stopping speedtracking task");
                    locationTracker.stopTracking("speedtracking");
                    taskStates.put("speedtracking", false);
                    Log.d("GpsToolsService", "[GPS_TOOLS] speedtracking task stopped successfully");
                } else {
                    Log.w("GpsToolsService", "[GPS_TOOLS] speedtracking task not running");
                }
                break;

            case "stepcounter":
                if (taskStates.getOrDefault("stepcounter", false)) {
                    Log.d("GpsToolsService", "[GPS_TOOLS] Stopping stepcounter task");
                    stepCounter.stopTracking("stepcounter");
                    taskStates.put("stepcounter", false);
                    Log.d("GpsToolsService", "[GPS_TOOLS] stepcounter task stopped successfully");
                } else {
                    Log.w("GpsToolsService", "[GPS_TOOLS] stepcounter task not running");
                }
                break;

            case "trek":
                if (taskStates.getOrDefault("trek", false)) {
                    Log.d("GpsToolsService", "[GPS_TOOLS] Stopping trek task");
                    locationTracker.stopTracking("trek");
                    stepCounter.stopTracking("trek");
                    taskStates.put("trek", false);
                    Log.d("GpsToolsService", "[GPS_TOOLS] trek task stopped successfully");
                } else {
                    Log.w("GpsToolsService", "[GPS_TOOLS] trek task not running");
                }
                break;
                
            default:
                Log.e("GpsToolsService", "[GPS_TOOLS] Unknown task: " + task);
                return;
        }

        // Refreshes the text first so the notification reflects the removal if tasks remain.
        updateNotification();

        // When no entry is true, stopForeground(true) removes the notification and stopSelf ends
        // the service, which leads to onDestroy.
        if (!hasActiveTasks()) {
            Log.d("GpsToolsService", "[GPS_TOOLS] All tasks stopped, shutting down service");
            stopForeground(true);
            stopSelf();
        } else {
            Log.d("GpsToolsService", "[GPS_TOOLS] Active tasks remaining: " + buildActiveTasksText());
        }
        
        Log.d("GpsToolsService", "[GPS_TOOLS] Task stop operation completed for: " + task);
    }

    private void updateNotification() {
        if (isForeground) {
            String notificationText = buildStatusText();
            notificationHelper.updateNotification("GPS Tools Service", notificationText);
            Log.d("GpsToolsService", "[GPS_TOOLS] Notification updated: " + notificationText);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("GpsToolsService", "[GPS_TOOLS] Service onCreate - Initializing GPS Tools Service");

        // Helpers and trackers have to exist before registerListeners, which uses both trackers.
        notificationHelper = new NotificationHelper(this);
        dbHelper = new GpsDatabaseHelper(this);

        locationTracker = new LocationTracker(this);
        stepCounter = new StepCounterTracker(this);

        registerListeners();
        Log.d("GpsToolsService", "[GPS_TOOLS] Service onCreate - GPS Tools Service initialized successfully");
    }

    @Override
    public void onDestroy() {
        Log.d("GpsToolsService", "[GPS_TOOLS] Service onDestroy - Cleaning up GPS Tools Service");

        // Null checks cover the case where onCreate did not complete before the service was
        // destroyed.
        if (locationTracker != null) {
            locationTracker.destroy();
        }
        if (stepCounter != null) {
            stepCounter.destroy();
        }
        if (dbHelper != null) {
            dbHelper.close();
        }
        if (notificationHelper != null) {
            notificationHelper.cancelNotification();
        }

        // Clears the shared state so nothing from this instance appears as still running.
        isForeground = false;
        taskStates.clear();

        Log.d("GpsToolsService", "[GPS_TOOLS] Service onDestroy - GPS Tools Service cleanup completed");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("GpsToolsService", "[GPS_TOOLS] Service onStartCommand - Processing intent");
        
        // With START_STICKY the system may restart the service with a null intent; then no task is
        // started and the new instance stays out of the foreground.
        if (intent != null) {
            String command = intent.getStringExtra("command");
            String task = intent.getStringExtra("task");
            
            Log.d("GpsToolsService", "[GPS_TOOLS] Intent received - Command: " + command + ", Task: " + task);
            
            // Commands other than "start" and "stop", and requests missing either extra, are
            // ignored without logging an error.
            if (command != null && task != null) {
                if ("start".equals(command)) {
                    startTask(task);
                } else if ("stop".equals(command)) {
                    stopTask(task);
                }
            }
        }
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.d("GpsToolsService", "[GPS_TOOLS] onTaskRemoved: applying pending launcher icon variant");
        // Runs when the app's task is removed, handing the service context to the bridge module to
        // apply the launcher icon saved in preferences.
        GpsToolsModule.applyPendingLauncherIconFromPrefs(this);
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so clients interact only through start intents.
        return null;
    }
}
