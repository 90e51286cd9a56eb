/*
 * Collects fused location fixes for named tasks and stores each fix in a per-task database table
 * once that task's own interval has elapsed. startTracking records the task, fetches a cached fix
 * for it right away and either registers one shared location request or re-tunes it to the
 * smallest running task interval; stopTracking and stopAllTracking undo this and unregister when
 * nothing is running. Every fix passes through the callback to dispatchToTasks, which also updates
 * a movement state that raises the request interval to at least 120000 ms after a long stretch
 * without movement. destroy closes the database, so it is meant to be called last.
 */
package app.tracking;

import gps.tools.GpsDatabaseHelper;
import gps.tools.TaskConfig;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

import java.util.HashMap;
import java.util.Map;

/**
 * LocationTracker - Uses timer-based approach with dynamic GPS interval adjustment based on movement state
 */
public class LocationTracker {

    private static final String TAG = "LocationTracker";
    /**
     * Serves twice: how long without movement before the state turns stationary, and the lowest
     * request interval while stationary.
     */
    private static final long STATIONARY_THRESHOLD_MS = 120000; // 2 minutes
    /**
     * A fix must lie farther than this from the movement anchor to count as movement; smaller
     * jitter is ignored.
     */
    private static final float MOVEMENT_THRESHOLD_METERS = 10.0f;
    /**
     * Fallback interval when no running task has one, and the value restored after updates stop.
     */
    private static final long DEFAULT_INTERVAL_MS = 5000; // 5 seconds default
    
    /**
     * Opened in the constructor and closed in destroy; every stored fix goes through it.
     */
    private GpsDatabaseHelper database;
    
    private final Context context;
    private FusedLocationProviderClient locationClient;
    /**
     * Supplies each task's interval in milliseconds when that task starts.
     */
    private TaskConfig intervalResolver;
    private LocationUpdateListener listener;
    
    // Task management
    private final Handler handler;
    /**
     * Created once and reused, because the same callback instance must be passed to
     * removeLocationUpdates to cancel the request.
     */
    private final LocationCallback locationCallback;
    /**
     * A true value marks a running task; stopTracking leaves the key mapped to false instead of
     * removing it, so every scan checks the value rather than the key set.
     */
    private final Map<String, Boolean> activeTasks;
    /**
     * Interval in milliseconds for each running task; its smallest value sets the shared request
     * interval.
     */
    private final Map<String, Long> intervalsByTask;
    /**
     * Time of each task's last stored fix, compared against its interval in dispatchToTasks.
     */
    private final Map<String, Long> lastUpdateTimes;
    
    // GPS state
    private boolean isTracking = false;
    /**
     * Interval of the currently registered request, compared in adjustUpdateInterval so an
     * unchanged interval does not re-register.
     */
    private long currentIntervalMillis = DEFAULT_INTERVAL_MS;
    /**
     * Latest fix seen; cleared when updates stop.
     */
    private Location lastLocation = null;
    
    // Movement state
    private boolean isStationary = false;
    /**
     * Anchor fix for movement detection; it moves only when a fix lies beyond the movement
     * threshold, and it is kept across stop and start.
     */
    private Location lastMovementLocation = null;
    /**
     * Time the anchor last moved, used to measure how long the device has stayed put.
     */
    private long lastMovementTime = 0;

    
    /**
     * Receives fixes and error messages; it is optional, and while it is null nothing is reported.
     */
    public interface LocationUpdateListener {
        void onLocation(Location location, String taskName);

        void onError(String error);
    }
    
    public LocationTracker(Context context) {
        this.activeTasks = new HashMap<>();
        this.intervalsByTask = new HashMap<>();
        this.lastUpdateTimes = new HashMap<>();
        this.context = context;
        this.locationClient = LocationServices.getFusedLocationProviderClient(context);
        this.database = new GpsDatabaseHelper(context);
        this.intervalResolver = new TaskConfig(context);
        this.handler = new Handler(Looper.getMainLooper());
        
        // Each delivered result follows one path: remember the newest fix, let due tasks store it,
        // then report it to the listener under the task with the smallest interval. The listener
        // call is not gated by task intervals, so it fires on every result.
        this.locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                if (result != null) {
                    // getLastLocation gives the newest fix in the result; when the request lets
                    // fixes be batched, earlier fixes in the same result are not used.
                    Location location = result.getLastLocation();
                    if (location != null) {
                        Log.d(TAG, "[GPS_TOOLS] Location update received - checking task timers");
                        
                        // Remember the latest location
                        lastLocation = location;
                        
                        // Dispatch to tasks based on their individual intervals
                        dispatchToTasks(location);
                        
                        if (listener != null) {
                            String fastestTask = findFastestTask();
                            if (fastestTask != null) {
                                listener.onLocation(location, fastestTask);
                            }
                        }
                    }
                }
            }
        };
        
        Log.d(TAG, "[GPS_TOOLS] LocationTracker initialized with battery-friendly timer-based approach");
    }
    
    /**
     * Set the location update listener
     */
    public void setListener(LocationUpdateListener listener) {
        this.listener = listener;
        Log.d(TAG, "[GPS_TOOLS] LocationUpdateListener set");
    }
    
    /**
     * Start location tracking for a specific task
     * Separate timer per task
     */
    public void startTracking(String taskName) {
        Log.d(TAG, "[GPS_TOOLS] Starting location tracking for task: " + taskName);
        
        // Get task-specific interval
        long taskInterval = intervalResolver.getIntervalForTask(taskName);
        
        // Add task to active tasks with its interval
        activeTasks.put(taskName, true);
        // Putting a task again overwrites its interval and resets its timer, so a repeated start
        // restarts that task's wait.
        intervalsByTask.put(taskName, taskInterval);
        // The timer starts now, so regular dispatch first stores for this task one full interval
        // later; the immediate fetch below covers the start.
        lastUpdateTimes.put(taskName, System.currentTimeMillis());
        
        Log.d(TAG, "[GPS_TOOLS] Task " + taskName + " added with interval: " + taskInterval + "ms");
        
        // Request immediate current location for this task
        requestImmediateLocation(taskName);
        
        // Start location service with the task's interval if not already tracking
        if (!isTracking) {
            // With no request registered, the new task's interval is used as is; otherwise
            // adjustUpdateInterval recomputes the minimum over all running tasks, which also
            // applies the stationary floor.
            startLocationUpdates(taskInterval);
        } else {
            // Adjust interval if needed for the new task
            adjustUpdateInterval();
        }
        
        Log.d(TAG, "[GPS_TOOLS] Location tracking started successfully for task: " + taskName + 
              " (Total active tasks: " + countActiveTasks() + ")");
    }
    
    /**
     * Stop location tracking for a specific task
     */
    public void stopTracking(String taskName) {
        Log.d(TAG, "[GPS_TOOLS] Stopping location tracking for task: " + taskName);
        
        // Remove task from active tasks
        activeTasks.put(taskName, false);
        // Dropping the interval keeps this task out of computeMinInterval and findFastestTask even
        // though its key remains in activeTasks.
        intervalsByTask.remove(taskName);
        lastUpdateTimes.remove(taskName);
        
        Log.d(TAG, "[GPS_TOOLS] Task " + taskName + " removed from active tasks");
        
        // Stop location service if no active tasks
        if (countActiveTasks() == 0) {
            // With the last running task gone the request is removed; otherwise the shared
            // interval may grow to the next smallest task interval.
            stopLocationUpdates();
            Log.d(TAG, "[GPS_TOOLS] No active tasks remaining, location service stopped");
        } else {
            // Adjust interval if needed
            adjustUpdateInterval();
        }
        
        Log.d(TAG, "[GPS_TOOLS] Location tracking stopped successfully for task: " + taskName + 
              " (Remaining active tasks: " + countActiveTasks() + ")");
    }
    
    /**
     * Stop all location tracking
     */
    public void stopAllTracking() {
        Log.d(TAG, "[GPS_TOOLS] Stopping all location tracking");
        
        // Clear all active tasks
        activeTasks.clear();
        intervalsByTask.clear();
        lastUpdateTimes.clear();
        
        // Stop location service
        stopLocationUpdates();
        
        Log.d(TAG, "[GPS_TOOLS] All location tracking stopped");
    }
    
    /**
     * Clean up resources
     */
    public void destroy() {
        Log.d(TAG, "[GPS_TOOLS] Destroying LocationTracker");
        
        // Tasks are cleared and the callback removed before pending fixes are flushed and the
        // database helper is closed.
        stopAllTracking();
        
        // Flush any remaining locations
        locationClient.flushLocations();
        
        if (database != null) {
            database.close();
        }
        
        Log.d(TAG, "[GPS_TOOLS] LocationTracker destroyed successfully");
    }
    
    /**
     * Dispatch location to tasks based on their individual intervals
     */
    private void dispatchToTasks(Location location) {
        // One timestamp serves the movement check and every task in this pass. The movement update
        // runs before the tasks and may re-register the request with a new interval.
        long currentTime = System.currentTimeMillis();
        
        // Update movement state
        updateMovementState(location, currentTime);
        
        // Check each active task's timer
        for (Map.Entry<String, Boolean> entry : activeTasks.entrySet()) {
            // Skips tasks left mapped to false by stopTracking.
            if (entry.getValue()) {
                String taskName = (String) entry.getKey();
                Long taskInterval = intervalsByTask.get(taskName);
                Long lastUpdateTime = lastUpdateTimes.get(taskName);
                
                // A task with no interval entry is skipped.
                if (taskInterval != null) {
                    // Special handling for speed tracking - always process immediately
                    if ("speedtracking".equals(taskName)) {
                        // The exact name speedtracking stores every fix, ignoring its interval;
                        // this match is case-sensitive, while storeLocation lowercases the name.
                        storeLocation(location, taskName);
                        lastUpdateTimes.put(taskName, currentTime);
                        Log.d(TAG, "[GPS_TOOLS] Speed tracking updated with location (always processed)");
                        continue;
                    }
                    
                    // For other tasks, check interval timing
                    boolean shouldUpdate = (lastUpdateTime == null) || 
                                         (currentTime - lastUpdateTime >= taskInterval);
                    
                    // A task is due once its interval has fully passed: with interval 10000 ms,
                    // last store at 1000 and now 11500, 10500 >= 10000, so it stores and its timer
                    // moves to 11500; at now 8000 it would wait.
                    if (shouldUpdate) {
                        // Store location for this specific task
                        storeLocation(location, taskName);
                        lastUpdateTimes.put(taskName, currentTime);
                        Log.d(TAG, "[GPS_TOOLS] Task " + taskName + " updated with location (interval: " + 
                              taskInterval + "ms, time since last: " + (currentTime - (lastUpdateTime != null ? lastUpdateTime : 0)) + "ms)");
                    } else {
                        Log.d(TAG, "[GPS_TOOLS] Task " + taskName + " not due yet (time since last: " + 
                              (currentTime - lastUpdateTime) + "ms, interval: " + taskInterval + "ms)");
                    }
                }
            }
        }
    }
    
    
    /**
     * Count active tasks
     */
    private int countActiveTasks() {
        // Counts only true entries, so stopped tasks still kept in the map do not count.
        int count = 0;
        for (Boolean active : activeTasks.values()) {
            if (active) count++;
        }
        return count;
    }
    
    /**
     * Compute minimum interval from all active tasks
     */
    private long computeMinInterval() {
        // Long.MAX_VALUE marks no candidate; if it survives the loop the 5000 ms default is
        // returned, for example when every task is stopped.
        long minInterval = Long.MAX_VALUE;
        
        for (Map.Entry<String, Boolean> entry : activeTasks.entrySet()) {
            if (entry.getValue()) {
                Long taskInterval = intervalsByTask.get(entry.getKey());
                if (taskInterval != null && taskInterval < minInterval) {
                    minInterval = taskInterval;
                }
            }
        }
        
        return minInterval == Long.MAX_VALUE ? DEFAULT_INTERVAL_MS : minInterval;
    }
    
    /**
     * Find the fastest task for listener callbacks
     */
    private String findFastestTask() {
        // Strict less-than keeps the first task met among equal intervals, and HashMap order is
        // unspecified, so which of several equal tasks is reported is not fixed; returns null if
        // no running task has an interval.
        long minInterval = Long.MAX_VALUE;
        String fastestTask = null;
        
        for (Map.Entry<String, Boolean> entry : activeTasks.entrySet()) {
            if (entry.getValue()) {
                Long taskInterval = intervalsByTask.get(entry.getKey());
                if (taskInterval != null && taskInterval < minInterval) {
                    minInterval = taskInterval;
                    fastestTask = (String) entry.getKey();
                }
            }
        }
        
        return fastestTask;
    }
    
    /**
     * Start location updates with specified interval
     */
    private void startLocationUpdates(long intervalMillis) {
        // Without fine location permission nothing is registered and isTracking stays false, so
        // the next startTracking tries again; the error reaches the listener only if one is set.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "[GPS_TOOLS] ACCESS_FINE_LOCATION permission not granted");
            if (listener != null) {
                listener.onError("ACCESS_FINE_LOCATION permission required for location tracking");
            }
            return;
        }
        
        // Balanced power accuracy, with the minimum update interval equal to the interval so fixes
        // never arrive faster than it, and a maximum delay of twice the interval that allows
        // batching, e.g. 5000 ms permits batches up to 10000 ms.
        try {
            Log.d(TAG, "[GPS_TOOLS] Starting location service with minimum interval: " + intervalMillis + "ms");
            
            // Create location request
            LocationRequest locationRequest = new LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, intervalMillis)
                    .setWaitForAccurateLocation(false)
                    .setMinUpdateIntervalMillis(intervalMillis)
                    .setMaxUpdateDelayMillis(intervalMillis * 2)
                    .build();
            
            // Register for location updates
            locationClient.requestLocationUpdates(locationRequest, locationCallback, null);
            
            // State is set only after the request call returns without throwing, so a failed start
            // leaves isTracking false.
            isTracking = true;
            currentIntervalMillis = intervalMillis;
            
            Log.d(TAG, "[GPS_TOOLS] Location service started successfully with minimum interval: " + intervalMillis + "ms");
            
        } catch (Exception e) {
            Log.e(TAG, "[GPS_TOOLS] Error starting location service: " + e.getMessage(), e);
            if (listener != null) {
                listener.onError("Failed to start location service: " + e.getMessage());
            }
        }
    }
    
    /**
     * Stop location updates
     */
    private void stopLocationUpdates() {
        // Returns at once when nothing is registered, so repeated stops are no-ops.
        if (!isTracking) return;
        
        try {
            Log.d(TAG, "[GPS_TOOLS] Stopping location service");
            
            locationClient.removeLocationUpdates(locationCallback);
            
            isTracking = false;
            // Resetting the interval and latest fix makes a later start begin from the default;
            // the movement anchor and stationary flag are not reset here.
            currentIntervalMillis = DEFAULT_INTERVAL_MS;
            lastLocation = null;
            
            Log.d(TAG, "[GPS_TOOLS] Location service stopped successfully");
            
        } catch (Exception e) {
            Log.e(TAG, "[GPS_TOOLS] Error stopping location service: " + e.getMessage(), e);
        }
    }
    
    /**
     * Store location in database for specific task
     */
    private void storeLocation(Location location, String taskName) {
        try {
            // Task names are lowercased to pick the table, so LiveTracking and livetracking land
            // in the same place; names without a table are only logged.
            switch (taskName.toLowerCase()) {
                case "livetracking":
                    database.insertLiveTrackingLocation(location);
                    Log.d(TAG, "[GPS_TOOLS] Stored location in LiveTracking table for task: " + taskName);
                    break;
                case "speedtracking":
                    // Speed is stored in metres per second; the log shows it times 3.6 in km/h,
                    // e.g. 2.5 m/s logs as 9.00.
                    float speedMs = location.getSpeed(); // Get speed in m/s
                    database.insertSpeedLocation(location, speedMs);
                    Log.d(TAG, "[GPS_TOOLS] Stored speed data in SpeedTracking table - Speed: " + String.format("%.2f", speedMs * 3.6f) + " km/h for task: " + taskName);
                    break;
                case "trek":
                    database.insertTrekLocation(location);
                    Log.d(TAG, "[GPS_TOOLS] Stored location in Trek table for task: " + taskName);
                    break;
                default:
                    Log.w(TAG, "[GPS_TOOLS] Unknown task for location storage: " + taskName);
                    break;
            }
        } catch (Exception e) {
            // Insert failures are logged and swallowed so one task's failure does not stop the
            // dispatch loop over the others.
            Log.e(TAG, "[GPS_TOOLS] Error storing location in database for task " + taskName + ": " + e.getMessage(), e);
        }
    }
    
    /**
     * Adjust GPS update interval based on current state
     */
    private void adjustUpdateInterval() {
        // Only re-tunes a live request; activeTasks can hold only stopped entries and still be
        // non-empty, in which case computeMinInterval falls back to the default.
        if (!isTracking || activeTasks.isEmpty()) return;
        
        long newInterval = computeEffectiveInterval();
        
        // A changed interval re-registers by stopping then starting, which also clears
        // lastLocation; if the new start returns early, for example without permission, updates
        // stay off until a later start.
        if (newInterval != currentIntervalMillis) {
            Log.d(TAG, "[GPS_TOOLS] Updating location service interval from " + currentIntervalMillis + 
                  "ms to " + newInterval + "ms (stationary: " + isStationary + ")");
            
            // Stop current updates and start with new interval
            stopLocationUpdates();
            startLocationUpdates(newInterval);
        }
    }
    
    /**
     * Request immediate current location for a specific task
     */
    private void requestImmediateLocation(String taskName) {
        // getLastLocation returns the provider's cached fix asynchronously, possibly null, rather
        // than requesting a fresh one; the success result is handed to handleImmediateLocation.
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "[GPS_TOOLS] ACCESS_FINE_LOCATION permission not granted for immediate location");
                return;
            }
            
            Log.d(TAG, "[GPS_TOOLS] Getting current location immediately for task: " + taskName);
            
            locationClient.getLastLocation()
                    .addOnSuccessListener(location -> {
                        handleImmediateLocation(taskName, location);
                    })
                    .addOnFailureListener(exception -> {
                        Log.e(TAG, "[GPS_TOOLS] Failed to get current location immediately for task " + taskName + ": " + exception.getMessage(), exception);
                    });
                        
        } catch (Exception e) {
            Log.e(TAG, "[GPS_TOOLS] Error getting current location immediately for task " + taskName + ": " + e.getMessage(), e);
        }
    }
    
    /**
     * Handle immediate location result
     */
    private void handleImmediateLocation(String taskName, Location location) {
        // A null cached fix is only logged; the task then waits for regular dispatch.
        if (location != null) {
            Log.d(TAG, "[GPS_TOOLS] Current location obtained immediately for task: " + taskName + 
                  " - Lat: " + location.getLatitude() + ", Lon: " + location.getLongitude());
            
            // Store location immediately in database for this task
            storeLocation(location, taskName);
            
            // Update last location state
            if (lastLocation == null) {
                // Fills lastLocation only when empty, so a cached fix never replaces one already
                // delivered by the callback.
                lastLocation = location;
            }
            
            // Dispatch to listener immediately
            if (listener != null) {
                // The listener hears this fix under the starting task's name, not the fastest
                // task's.
                listener.onLocation(location, taskName);
            }
        } else {
            Log.w(TAG, "[GPS_TOOLS] No current location available immediately for task: " + taskName);
        }
    }
    
    /**
     * Compute effective update interval based on movement state
     */
    private long computeEffectiveInterval() {
        // While stationary the interval is raised to at least 120000 ms, e.g. a 5000 ms minimum
        // becomes 120000 while a 300000 ms minimum is kept; while moving the plain minimum is
        // used.
        long minInterval = computeMinInterval();
        
        // Adjust interval based on movement state
        if (isStationary) {
            return Math.max(minInterval, STATIONARY_THRESHOLD_MS);
        }
        
        return minInterval;
    }
    
    /**
     * Update movement state based on location data
     */
    private void updateMovementState(Location location, long currentTime) {
        // The first fix only sets the anchor and counts as moving.
        if (lastMovementLocation == null) {
            lastMovementLocation = location;
            lastMovementTime = currentTime;
            isStationary = false;
            return;
        }
        
        float distance = lastMovementLocation.distanceTo(location);
        
        // Beyond 10 m the anchor and its time move to this fix; leaving the stationary state
        // re-tunes the interval back down.
        if (distance > MOVEMENT_THRESHOLD_METERS) {
            if (isStationary) {
                isStationary = false;
                Log.d(TAG, "[GPS_TOOLS] User movement detected, switching to active mode");
                adjustUpdateInterval();
            }
            lastMovementLocation = location;
            lastMovementTime = currentTime;
        } else if (currentTime - lastMovementTime > STATIONARY_THRESHOLD_MS && !isStationary) {
            isStationary = true;
            Log.d(TAG, "[GPS_TOOLS] User stationary detected, switching to idle mode");
            adjustUpdateInterval();
        }
    }
}
