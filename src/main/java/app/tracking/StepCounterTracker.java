/*
 * Counts steps from the hardware step counter for named tasks and stores each task's count in a
 * per-task table at most once a second. startTracking records the task with a step offset and
 * registers the sensor for the first task; stopTracking unregisters it once no task is running.
 * Each sensor event turns the cumulative counter into steps since registration, lets due tasks
 * store their own count through dispatchSteps, and reports one running task's count to the
 * listener. destroy clears everything and closes the database.
 */
package app.tracking;

import gps.tools.GpsDatabaseHelper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * StepCounterTracker - Uses timer-based approach with separate intervals per task
 */
public class StepCounterTracker implements SensorEventListener {
    
    private static final String TAG = "StepCounterTracker";
    /**
     * Every task gets this interval; no per-task setting is read.
     */
    private static final long DEFAULT_STEP_INTERVAL_MS = 1000; // 1 second default for steps
    
    private final Context context;
    private final SensorManager sensorManager;
    private final Sensor stepSensor;
    /**
     * Opened in the constructor and closed in destroy.
     */
    private final GpsDatabaseHelper database;
    private StepUpdateListener listener;
    
    // Task management
    private final Map<String, Boolean> activeTasks;
    private final Map<String, Long> intervalsByTask;
    private final Map<String, Long> lastUpdateTimes;
    // stepDelta at the moment each task started, subtracted from later values for that task
    private final Map<String, Integer> stepOffsetsByTask;
    
    // Sensor state
    private boolean isRegistered = false;
    /**
     * Counter value at the first event after registration, used as the baseline; -1 means no event
     * has arrived yet.
     */
    private int lastStepCount = -1;
    /**
     * Steps since the baseline; task offsets are taken from this value.
     */
    private int stepDelta = 0;
    
    /**
     * Receives per-task step counts and error messages; optional.
     */
    public interface StepUpdateListener {
        void onStepUpdate(int steps, String taskName);
        
        void onError(String error);
    }
    
    public StepCounterTracker(Context context) {
        this.activeTasks = new HashMap<>();
        this.intervalsByTask = new HashMap<>();
        this.lastUpdateTimes = new HashMap<>();
        this.stepOffsetsByTask = new HashMap<>();
        this.context = context;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Null when the device has no step counter; startStepSensor then reports an error instead
        // of registering.
        this.stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        this.database = new GpsDatabaseHelper(context);
        
        Log.d(TAG, "[GPS_TOOLS] StepCounterTracker initialized with battery-friendly timer-based approach");
    }
    
    /**
     * Set the step update listener
     */
    public void setListener(StepUpdateListener listener) {
        this.listener = listener;
        Log.d(TAG, "[GPS_TOOLS] StepUpdateListener set");
    }
    
    /**
     * Start step tracking for a specific task
     * Separate timer per task
     */
    public void startTracking(String taskName) {
        Log.d(TAG, "[GPS_TOOLS] Starting step tracking for task: " + taskName);
        
        // Add task to active tasks with default interval
        activeTasks.put(taskName, true);
        // All tasks share the fixed interval, and the timer starts now, so the first store for
        // this task comes at least 1000 ms later and only on a sensor event.
        intervalsByTask.put(taskName, DEFAULT_STEP_INTERVAL_MS);
        lastUpdateTimes.put(taskName, System.currentTimeMillis());
        // The offset is the current stepDelta so the task counts from zero, e.g. started at
        // stepDelta 120, a later stepDelta of 150 gives it 30; when the sensor is not yet
        // registered stepDelta is 0.
        stepOffsetsByTask.put(taskName, stepDelta);
        
        Log.d(TAG, "[GPS_TOOLS] Task " + taskName + " added to step tracking");
        
        // Start step sensor if not already registered
        if (!isRegistered) {
            // A failed registration leaves isRegistered false, so the next startTracking tries
            // again.
            startStepSensor();
        }
        
        Log.d(TAG, "[GPS_TOOLS] Step tracking started successfully for task: " + taskName + 
              " (Total active tasks: " + countActiveTasks() + ")");
    }
    
    /**
     * Stop step tracking for a specific task
     */
    public void stopTracking(String taskName) {
        Log.d(TAG, "[GPS_TOOLS] Stopping step tracking for task: " + taskName);
        
        // Remove task from active tasks
        activeTasks.put(taskName, false);
        intervalsByTask.remove(taskName);
        lastUpdateTimes.remove(taskName);
        stepOffsetsByTask.remove(taskName);
        
        Log.d(TAG, "[GPS_TOOLS] Task " + taskName + " removed from step tracking");
        
        // Stop step sensor if no active tasks
        if (countActiveTasks() == 0) {
            // With no running task left the sensor is unregistered, which also resets the
            // baseline.
            stopStepSensor();
            Log.d(TAG, "[GPS_TOOLS] No active tasks remaining, step sensor stopped");
        }
        
        Log.d(TAG, "[GPS_TOOLS] Step tracking stopped successfully for task: " + taskName + 
              " (Remaining active tasks: " + countActiveTasks() + ")");
    }
    
    /**
     * Stop all step tracking
     */
    public void stopAllTracking() {
        Log.d(TAG, "[GPS_TOOLS] Stopping all step tracking");
        
        // Clear all active tasks
        activeTasks.clear();
        intervalsByTask.clear();
        lastUpdateTimes.clear();
        stepOffsetsByTask.clear();
        
        // Stop step sensor
        stopStepSensor();
        
        Log.d(TAG, "[GPS_TOOLS] All step tracking stopped");
    }
    
    /**
     * Clean up resources
     */
    public void destroy() {
        Log.d(TAG, "[GPS_TOOLS] Destroying StepCounterTracker");
        
        // Clears tasks and unregisters the sensor before closing the database.
        stopAllTracking();
        
        if (database != null) {
            database.close();
        }
        
        Log.d(TAG, "[GPS_TOOLS] StepCounterTracker destroyed successfully");
    }
    
    // SensorEventListener implementation
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only step counter events are handled; the value is the cumulative count since device
        // boot, delivered as a float and truncated to int.
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            int totalSteps = (int) event.values[0];
            
            // Calculate steps since the baseline reading
            if (lastStepCount == -1) {
                // First reading, set baseline
                lastStepCount = totalSteps;
                // The first event after registration becomes the baseline, so steps taken before
                // it are not counted and stepDelta starts at 0; e.g. baseline 5000 and a later
                // 5120 gives 120.
                stepDelta = 0;
                Log.d(TAG, "[GPS_TOOLS] Initial step count set to: " + lastStepCount);
            } else {
                stepDelta = totalSteps - lastStepCount;
            }
            
            Log.d(TAG, "[GPS_TOOLS] Step count update - Total: " + totalSteps + 
                  ", Current: " + stepDelta + ", Active tasks: " + countActiveTasks());
            
            // Dispatch to tasks based on their individual intervals
            dispatchSteps(stepDelta);
            
            // Notify listener immediately
            if (listener != null) {
                // The listener hears every event, not gated by intervals, for the first running
                // task found, with that task's offset applied.
                String fastestTask = findActiveTask();
                if (fastestTask != null) {
                    listener.onStepUpdate(stepsForTask(stepDelta, fastestTask), fastestTask);
                }
            }
        }
    }
    
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Accuracy changes are ignored
    }
    
    /**
     * Dispatch steps to tasks based on their individual intervals
     */
    private void dispatchSteps(int steps) {
        // One timestamp is used for every task in this pass.
        long currentTime = System.currentTimeMillis();
        
        // Check each active task's timer
        for (Map.Entry<String, Boolean> entry : activeTasks.entrySet()) {
            if (entry.getValue()) {
                String taskName = (String) entry.getKey();
                Long taskInterval = intervalsByTask.get(taskName);
                Long lastUpdateTime = lastUpdateTimes.get(taskName);
                
                if (taskInterval != null) {
                    // Check if this task should be updated based on its interval
                    boolean shouldUpdate = (lastUpdateTime == null) || 
                                         (currentTime - lastUpdateTime >= taskInterval);
                    
                    // A task stores once a full 1000 ms has passed, e.g. last store at 2000 with
                    // an event at 2900 waits, while an event at 3100 stores and moves its timer to
                    // 3100.
                    if (shouldUpdate) {
                        // Store steps for this specific task
                        storeSteps(stepsForTask(steps, taskName), taskName);
                        lastUpdateTimes.put(taskName, currentTime);
                        Log.d(TAG, "[GPS_TOOLS] Task " + taskName + " updated with steps (interval: " + 
                              taskInterval + "ms, time since last: " + (currentTime - (lastUpdateTime != null ? lastUpdateTime : 0)) + "ms)");
                    } else {
                        Log.d(TAG, "[GPS_TOOLS] Task " + taskName + " not due yet for steps (time since last: " + 
                              (currentTime - lastUpdateTime) + "ms, interval: " + taskInterval + "ms)");
                    }
                }
            }
        }
    }
    
    /**
     * Start the step sensor
     */
    private void startStepSensor() {
        // The runtime activity recognition check runs only on Android 10 (Q) and above; when it
        // fails nothing is registered and isRegistered stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "[GPS_TOOLS] ACTIVITY_RECOGNITION permission not granted");
                if (listener != null) {
                    listener.onError("ACTIVITY_RECOGNITION permission required for step counting");
                }
                return;
            }
        }
        
        // A missing sensor is reported and the tracker stays unregistered.
        if (stepSensor == null) {
            Log.e(TAG, "[GPS_TOOLS] Step sensor not available on this device");
            if (listener != null) {
                listener.onError("Step sensor not available on this device");
            }
            return;
        }
        
        try {
            Log.d(TAG, "[GPS_TOOLS] Starting step sensor");
            
            // SENSOR_DELAY_NORMAL is only a rate hint; registerListener reports failure by
            // returning false, handled below, not by throwing.
            boolean registered = sensorManager.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_NORMAL);
            if (registered) {
                isRegistered = true;
                Log.d(TAG, "[GPS_TOOLS] Step sensor started successfully");
            } else {
                Log.e(TAG, "[GPS_TOOLS] Failed to register step sensor listener");
                if (listener != null) {
                    listener.onError("Failed to register step sensor listener");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "[GPS_TOOLS] Error starting step sensor: " + e.getMessage(), e);
            if (listener != null) {
                listener.onError("Failed to start step sensor: " + e.getMessage());
            }
        }
    }
    
    /**
     * Stop the step sensor
     */
    private void stopStepSensor() {
        // Returns at once when not registered, so repeated stops are no-ops.
        if (!isRegistered) return;
        
        try {
            Log.d(TAG, "[GPS_TOOLS] Stopping step sensor");
            
            sensorManager.unregisterListener(this, stepSensor);
            isRegistered = false;
            // Resetting the baseline makes the next registration count from its own first event;
            // no task offsets remain by then, since the sensor stops only when no task is running.
            lastStepCount = -1;
            stepDelta = 0;
            
            Log.d(TAG, "[GPS_TOOLS] Step sensor stopped successfully");
            
        } catch (Exception e) {
            Log.e(TAG, "[GPS_TOOLS] Error stopping step sensor: " + e.getMessage(), e);
        }
    }
    
    /**
     * Steps counted since the given task started
     */
    private int stepsForTask(int steps, String taskName) {
        // A task without a stored offset gets the raw count.
        Integer offset = stepOffsetsByTask.get(taskName);
        return offset != null ? steps - offset : steps;
    }
    
    /**
     * Count active tasks
     */
    private int countActiveTasks() {
        // Counts only true entries, so stopped tasks kept in the map do not count.
        int count = 0;
        for (Boolean active : activeTasks.values()) {
            if (active) count++;
        }
        return count;
    }
    
    /**
     * Find an active task (for single step count updates)
     */
    private String findActiveTask() {
        // Returns the first running task in HashMap order, which is unspecified, or null when none
        // is running.
        for (Map.Entry<String, Boolean> entry : activeTasks.entrySet()) {
            if (entry.getValue()) {
                return (String) entry.getKey();
            }
        }
        return null;
    }
    
    /**
     * Store steps in database for specific task
     */
    private void storeSteps(int steps, String taskName) {
        try {
            // Names are lowercased to pick the table; names without a table are only logged.
            switch (taskName.toLowerCase()) {
                case "stepcounter":
                    database.insertStepCounterSteps(steps);
                    Log.d(TAG, "[GPS_TOOLS] Stored steps in StepCounter table for task: " + taskName + ": " + steps);
                    break;
                case "trek":
                    database.insertTrekSteps(steps);
                    Log.d(TAG, "[GPS_TOOLS] Stored steps in Trek table for task: " + taskName + ": " + steps);
                    break;
                default:
                    Log.w(TAG, "[GPS_TOOLS] Unknown task for step storage: " + taskName);
                    break;
            }
        } catch (Exception e) {
            // Insert failures are logged and swallowed so the dispatch loop continues with the
            // other tasks.
            Log.e(TAG, "[GPS_TOOLS] Error storing steps in database for task " + taskName + ": " + e.getMessage(), e);
        }
    }
}
