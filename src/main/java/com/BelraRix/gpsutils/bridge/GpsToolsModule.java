/*
 * Bridges React Native JavaScript to the native GPS tools layer through promise-based methods.
 * Starting and stopping a task sends an intent to GpsToolsService with "command" and "task"
 * extras. Per-task intervals are read and written through TaskConfig, and stored samples, counts
 * and deletions go through GpsDatabaseHelper. The launcher icon is switched by enabling one alias
 * component and disabling the other. That switch happens either at once in setLauncherIconVariant,
 * or later: writePendingLauncherVariantToPrefs stores a pending variant in SharedPreferences, and
 * the static applyPendingLauncherIconFromPrefs applies it and records it as applied. The module
 * holds no state besides its context, and each call builds its own TaskConfig or
 * GpsDatabaseHelper.
 */
package com.BelraRix.gpsutils.bridge;

import gps.tools.GpsDatabaseHelper;
import gps.tools.TaskConfig;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.BelraRix.gpsutils.service.GpsToolsService;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

/**
 * Each React method settles its promise in every branch shown, and every rejection uses the code
 * "ERROR" with a message that includes the exception text.
 */
public class GpsToolsModule extends ReactContextBaseJavaModule {

    /**
     * TAG and LOG_PREFIX together mark every log line from this module, so its output can be
     * filtered by either one.
     */
    private static final String TAG = "GpsToolsModule";
    private static final String LOG_PREFIX = "[GPS_TOOLS]";
    
    /**
     * Kept so the instance methods can reach SharedPreferences, PackageManager, the service and
     * the helper classes without calling getReactApplicationContext each time.
     */
    private final ReactApplicationContext reactContext;

    public GpsToolsModule(ReactApplicationContext context) {
        super(context);
        this.reactContext = context;
        Log.d(TAG, LOG_PREFIX + " GpsToolsModule initialized");
    }

    @Override
    public String getName() {
        // The returned string is the name JavaScript uses to find this module, so changing it
        // breaks every JS caller.
        Log.d(TAG, LOG_PREFIX + " getName() called, returning: GpsToolsModule");
        return "GpsToolsModule";
    }

    /**
     * Always resolves false.
     */
    @ReactMethod
    public void consumeUserLeaveHint(Promise promise) {
        promise.resolve(false);
    }

    /**
     * Resolves immediately without doing anything else.
     */
    @ReactMethod
    public void suppressNextUserLeaveHint(Promise promise) {
        promise.resolve(null);
    }

    /**
     * Stores the intended launcher variant as pending. Does not enable/disable aliases here
     * (unlike setLauncherIconVariant).
     */
    @ReactMethod
    public void writePendingLauncherVariantToPrefs(String variant, Promise promise) {
        // Uses the same preferences file and key that applyPendingLauncherIconFromPrefs reads.
        // apply() writes to disk asynchronously, so the promise may resolve before the write is
        // persisted, although later reads in this process already see the value. A null variant
        // removes the key, because SharedPreferences treats putString with null as remove.
        try {
            SharedPreferences prefs = reactContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            prefs.edit().putString(PREFS_KEY_PENDING_VARIANT, variant).apply();
            Log.d(TAG, LOG_PREFIX + " writePendingLauncherVariantToPrefs: " + variant);
            promise.resolve(null);
        } catch (Exception e) {
            Log.e(TAG, LOG_PREFIX + " writePendingLauncherVariantToPrefs error: " + e.getMessage(), e);
            promise.reject("ERROR", e.getMessage());
        }
    }

    /**
     * These lowercase names are what the task switches compare against after lowercasing their
     * input, so "Trek" or "TREK" both match TASK_TREK.
     */
    public static final String TASK_LIVETRACKING = "livetracking";
    public static final String TASK_TREK = "trek";
    public static final String TASK_SPEEDTRACKING = "speedtracking";
    public static final String TASK_STEPCOUNTER = "stepcounter";

    /**
     * The pending key holds a requested variant that has not been applied yet. The applied key
     * holds the last variant that applyPendingLauncherIconFromPrefs swapped in.
     */
    static final String PREFS_NAME = "GpsToolsLauncherPrefs";
    static final String PREFS_KEY_PENDING_VARIANT = "pending_launcher_variant";
    static final String PREFS_KEY_APPLIED_VARIANT = "applied_launcher_variant";

    /**
     * Each suffix is appended to the package name to build a component class name. For a package
     * p, the names are p + ".DefaultIconAlias" and p + ".ProIconAlias".
     */
    private static final String DEFAULT_ICON_ALIAS = ".DefaultIconAlias";
    private static final String PRO_ICON_ALIAS    = ".ProIconAlias";

    /**
     * Swaps the launcher icon alias based on stored pending variant,
     * then clears the pending key so it only fires once.
     */
    public static void applyPendingLauncherIconFromPrefs(Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String pending = prefs.getString(PREFS_KEY_PENDING_VARIANT, null);

            // With nothing pending, the method returns without touching PackageManager, so calling
            // it repeatedly is cheap.
            if (pending == null || pending.isEmpty()) {
                Log.d(TAG, LOG_PREFIX + " onTaskRemoved: no pending launcher variant");
                return;
            }

            String appliedVariant = prefs.getString(PREFS_KEY_APPLIED_VARIANT, null);
            // When the pending value equals the applied one, only the pending key is cleared. The
            // comparison is case-sensitive: pending "PRO" against applied "pro" does not match, so
            // it goes on to the swap, which enables the pro alias again.
            if (pending.equals(appliedVariant)) {
                Log.d(TAG, LOG_PREFIX + " onTaskRemoved: pending == applied, skipping");
                prefs.edit().remove(PREFS_KEY_PENDING_VARIANT).apply();
                return;
            }

            // For pending "Pro", isPro is true. targetAlias becomes package + ".ProIconAlias", and
            // currentAlias becomes package + ".DefaultIconAlias".
            boolean isPro = "pro".equalsIgnoreCase(pending);
            String packageName = context.getPackageName();
            android.content.pm.PackageManager pm = context.getPackageManager();

            ComponentName targetAlias = new ComponentName(packageName,
                    packageName + (isPro ? PRO_ICON_ALIAS : DEFAULT_ICON_ALIAS));
            ComponentName currentAlias = new ComponentName(packageName,
                    packageName + (isPro ? DEFAULT_ICON_ALIAS : PRO_ICON_ALIAS));

            // The target is enabled before the other alias is disabled, so at least one of the two
            // stays enabled between the calls. DONT_KILL_APP keeps the running process alive
            // through the component change.
            pm.setComponentEnabledSetting(
                    targetAlias,
                    android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    android.content.pm.PackageManager.DONT_KILL_APP);
            pm.setComponentEnabledSetting(
                    currentAlias,
                    android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    android.content.pm.PackageManager.DONT_KILL_APP);

            // One editor both removes the pending key and records the applied variant. After this,
            // the next call finds no pending value and returns early.
            prefs.edit()
                    .remove(PREFS_KEY_PENDING_VARIANT)
                    .putString(PREFS_KEY_APPLIED_VARIANT, pending)
                    .apply();

            Log.d(TAG, LOG_PREFIX + " onTaskRemoved: launcher icon swapped to " + pending);
        } catch (Exception e) {
            Log.e(TAG, LOG_PREFIX + " onTaskRemoved: failed to apply launcher icon: " + e.getMessage(), e);
        }
    }

    @ReactMethod
    public void startTask(String taskName, Promise promise) {
        Log.d(TAG, LOG_PREFIX + " startTask called with task: " + taskName);
        try {
            Log.d(TAG, LOG_PREFIX + " Starting task: " + taskName);
            Intent serviceIntent = new Intent(reactContext, GpsToolsService.class);
            serviceIntent.putExtra("command", "start");
            serviceIntent.putExtra("task", taskName);
            Log.d(TAG, LOG_PREFIX + " Starting GPS tools service with intent: " + serviceIntent.toString());
            // ContextCompat uses startForegroundService on Android 8.0 and above and plain
            // startService below that.
            ContextCompat.startForegroundService(reactContext, serviceIntent);
            Log.d(TAG, LOG_PREFIX + " GPS tools service started successfully for task: " + taskName);
            promise.resolve("Task started: " + taskName);
        } catch (Exception e) {
            Log.e(TAG, LOG_PREFIX + " Error starting task: " + e.getMessage(), e);
            promise.reject("ERROR", "Failed to start task: " + e.getMessage());
        }
    }

    @ReactMethod
    public void stopTask(String taskName, Promise promise) {
        Log.d(TAG, LOG_PREFIX + " stopTask called with task: " + taskName);
        try {
            Log.d(TAG, LOG_PREFIX + " Stopping task: " + taskName);
            Intent serviceIntent = new Intent(reactContext, GpsToolsService.class);
            serviceIntent.putExtra("command", "stop");
            serviceIntent.putExtra("task", taskName);
            Log.d(TAG, LOG_PREFIX + " Stopping GPS tools service with intent: " + serviceIntent.toString());
            ContextCompat.startForegroundService(reactContext, serviceIntent);
            Log.d(TAG, LOG_PREFIX + " GPS tools service stop command sent successfully for task: " + taskName);
            promise.resolve("Task stopped: " + taskName);
        } catch (Exception e) {
            Log.e(TAG, LOG_PREFIX + " Error stopping task: " + e.getMessage(), e);
            promise.reject("ERROR", "Failed to stop task: " + e.getMessage());
        }
    }

    @ReactMethod
    public void stopService(Promise promise) {
        Log.d(TAG, LOG_PREFIX + " stopService called");
        try {
            Log.d(TAG, LOG_PREFIX + " Stopping GPS tools service");
            Intent serviceIntent = new Intent(reactContext, GpsToolsService.class);
            reactContext.stopService(serviceIntent);
            Log.d(TAG, LOG_PREFIX + " GPS tools service stopped successfully");
            promise.resolve("Service stopped");
        } catch (Exception e) {
            Log.e(TAG, LOG_PREFIX + " Error stopping service: " + e.getMessage(), e);
            promise.reject("ERROR", "Failed to stop service: " + e.getMessage());
        }
    }

    @ReactMethod
    public void setTaskInterval(String taskName, int intervalSeconds, Promise promise) {
        Log.d(TAG, LOG_PREFIX + " setTaskInterval called for task: " + taskName + " with interval: " + intervalSeconds + "s");
        try {
            TaskConfig intervalStore = new TaskConfig(reactContext);
            boolean success = false;
            long intervalMs = intervalSeconds * 1000L;
            
            switch (taskName.toLowerCase()) {
                case TASK_LIVETRACKING:
                    success = intervalStore.setLiveTrackingInterval(intervalMs);
                    break;
                case TASK_TREK:
                    success = intervalStore.setTrekInterval(intervalMs);
                    break;
                case TASK_SPEEDTRACKING:
                    success = intervalStore.setSpeedTrackingInterval(intervalMs);
                    break;
                // The step counter has no interval here, so "stepcounter" falls into this branch
                // and is rejected as an unknown task.
                default:
                    Log.w(TAG, LOG_PREFIX + " Unknown task for interval setting: " + taskName);
                    promise.reject("ERROR", "Unknown task: " + taskName);
                    return;
            }
            
            // Whatever makes a TaskConfig setter return false, JavaScript is told that the
            // interval is below the minimum for that task.
            if (success) {
                Log.d(TAG, LOG_PREFIX + " Interval set successfully for task: " + taskName + " to " + intervalSeconds + "s");
                promise.resolve("Interval set to " + intervalSeconds + "s for " + taskName);
            } else {
                Log.w(TAG, LOG_PREFIX + " Failed to set interval for task: " + taskName + " - below minimum");
                promise.reject("ERROR", "Interval " + intervalSeconds + "s is below minimum for " + taskName);
            }
        } catch (Exception e) {
            Log.e(TAG, LOG_PREFIX + " Error setting task interval: " + e.getMessage(), e);
            promise.reject("ERROR", "Failed to set task interval: " + e.getMessage());
        }
    }

    @ReactMethod
    public void getTaskIntervals(Promise promise) {
        Log.d(TAG, LOG_PREFIX + " getTaskIntervals called");
        try {
            TaskConfig intervalStore = new TaskConfig(reactContext);
            WritableMap intervals = Arguments.createMap();
            
            intervals.putInt(TASK_LIVETRACKING, (int)(intervalStore.getLiveTrackingInterval() / 1000L));
            intervals.putInt(TASK_TREK, (int)(intervalStore.getTrekInterval() / 1000L));
            intervals.putInt(TASK_SPEEDTRACKING, (int)(intervalStore.getSpeedTrackingInterval() / 1000L));
            
            Log.d(TAG, LOG_PREFIX + " Task intervals retrieved: " + intervals.toString());
            promise.resolve(intervals);
        } catch (Exception e) {
            Log.e(TAG, LOG_PREFIX + " Error getting task intervals: " + e.getMessage(), e);
            promise.reject("ERROR", "Failed to get task intervals: " + e.getMessage());
        }
    }

    @ReactMethod
    public void getMinTaskIntervals(Promise promise) {
        Log.d(TAG, LOG_PREFIX + " getMinTaskIntervals called");
        try {
            TaskConfig intervalStore = new TaskConfig(reactContext);
            WritableMap minIntervals = Arguments.createMap();

            minIntervals.putInt(TASK_LIVETRACKING, (int)(intervalStore.getMinLiveTrackingInterval() / 1000L));
            minIntervals.putInt(TASK_TREK, (int)(intervalStore.getMinTrekInterval() / 1000L));
            minIntervals.putInt(TASK_SPEEDTRACKING, (int)(intervalStore.getMinSpeedTrackingInterval() / 1000L));

            Log.d(TAG, LOG_PREFIX + " Minimum task intervals retrieved: " + minIntervals.toString());
            promise.resolve(minIntervals);
        } catch (Exception e) {
            Log.e(TAG, LOG_PREFIX + " Error getting minimum task intervals: " + e.getMessage(), e);
            promise.reject("ERROR", "Failed to get minimum task intervals: " + e.getMessage());
        }
    }

    @ReactMethod
    public void setLauncherIconVariant(String variant, Promise promise) {
        Log.d(TAG, LOG_PREFIX + " setLauncherIconVariant called with variant: " + variant);
        try {
            boolean selectPro = "pro".equalsIgnoreCase(variant);
            String packageName = reactContext.getPackageName();
            PackageManager pm = reactContext.getPackageManager();

            ComponentName defaultAlias = new ComponentName(packageName, packageName + DEFAULT_ICON_ALIAS);
            ComponentName proAlias = new ComponentName(packageName, packageName + PRO_ICON_ALIAS);

            Log.d(TAG, LOG_PREFIX + " defaultAlias: " + defaultAlias.getClassName());
            Log.d(TAG, LOG_PREFIX + " proAlias: " + proAlias.getClassName());

            ComponentName toEnable = selectPro ? proAlias : defaultAlias;
            ComponentName toDisable = selectPro ? defaultAlias : proAlias;

            // As in the deferred path, the chosen alias is enabled first and the other is disabled
            // second.
            pm.setComponentEnabledSetting(
                    toEnable,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
            pm.setComponentEnabledSetting(
                    toDisable,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);

            promise.resolve(selectPro ? "pro" : "default");
        } catch (Exception e) {
            Log.e(TAG, LOG_PREFIX + " Error setting launcher icon variant: " + e.getMessage(), e);
            promise.reject("ERROR", "Failed to set launcher icon variant: " + e.getMessage());
        }
    }

    @ReactMethod
    public void resetTaskIntervals(Promise promise) {
        Log.d(TAG, LOG_PREFIX + " resetTaskIntervals called");
        try {
            TaskConfig intervalStore = new TaskConfig(reactContext);
            intervalStore.resetIntervals();
            Log.d(TAG, LOG_PREFIX + " Task intervals reset to defaults successfully");
            promise.resolve("Task intervals reset to defaults");
        } catch (Exception e) {
            Log.e(TAG, LOG_PREFIX + " Error resetting task intervals: " + e.getMessage(), e);
            promise.reject("ERROR", "Failed to reset task intervals: " + e.getMessage());
        }
    }

    @ReactMethod
    public void getLatestData(String taskName, Promise promise) {
        Log.d(TAG, LOG_PREFIX + " getLatestData called for task: " + taskName);
        try {
            GpsDatabaseHelper dbHelper = new GpsDatabaseHelper(reactContext);
            WritableMap data = Arguments.createMap();
            
            switch (taskName.toLowerCase()) {
                case TASK_LIVETRACKING:
                    Cursor liveCursor = dbHelper.queryLatestLiveTrackingLocation();
                    if (liveCursor.moveToFirst()) {
                        data.putDouble("lat", liveCursor.getDouble(liveCursor.getColumnIndex("lat")));
                        data.putDouble("lon", liveCursor.getDouble(liveCursor.getColumnIndex("lon")));
                        data.putDouble("speed", liveCursor.getDouble(liveCursor.getColumnIndex("speed")));
                        data.putString("time", String.valueOf(liveCursor.getLong(liveCursor.getColumnIndex("time"))));
                    }
                    liveCursor.close();
                    break;
                    
                case TASK_TREK:
                    Cursor trekCursor = dbHelper.queryLatestTrekLocation();
                    // Trek combines two separate queries, and each one fills its keys only when it
                    // has a row. With steps but no location, for example, the result is just
                    // {steps}.
                    Cursor stepsCursor = dbHelper.queryLatestTrekSteps();
                    if (trekCursor.moveToFirst()) {
                        data.putDouble("lat", trekCursor.getDouble(trekCursor.getColumnIndex("lat")));
                        data.putDouble("lon", trekCursor.getDouble(trekCursor.getColumnIndex("lon")));
                        data.putDouble("speed", trekCursor.getDouble(trekCursor.getColumnIndex("speed")));
                        data.putString("time", String.valueOf(trekCursor.getLong(trekCursor.getColumnIndex("time"))));
                    }
                    if (stepsCursor.moveToFirst()) {
                        data.putInt("steps", stepsCursor.getInt(stepsCursor.getColumnIndex("steps")));
                    }
                    trekCursor.close();
                    stepsCursor.close();
                    break;
                    
                case TASK_SPEEDTRACKING:
                    Cursor speedCursor = dbHelper.queryLatestSpeedLocation();
                    if (speedCursor.moveToFirst()) {
                        data.putDouble("lat", speedCursor.getDouble(speedCursor.getColumnIndex("lat")));
                        data.putDouble("lon", speedCursor.getDouble(speedCursor.getColumnIndex("lon")));
                        data.putDouble("speed", speedCursor.getDouble(speedCursor.getColumnIndex("speed")));
                        data.putString("time", String.valueOf(speedCursor.getLong(speedCursor.getColumnIndex("time"))));
                    }
                    speedCursor.close();
                    break;
                    
                case TASK_STEPCOUNTER:
                    // The step counter result carries only "steps" and "time", with no
                    // coordinates.
                    Cursor stepCounterCursor = dbHelper.queryLatestStepCounterSteps();
                    if (stepCounterCursor.moveToFirst()) {
                        data.putInt("steps", stepCounterCursor.getInt(stepCounterCursor.getColumnIndex("steps")));
                        data.putString("time", String.valueOf(stepCounterCursor.getLong(stepCounterCursor.getColumnIndex("time"))));
                    }
                    stepCounterCursor.close();
                    break;
                    
                // The helper is closed on this early return as well, matching the close after the
                // switch.
                default:
                    Log.w(TAG, LOG_PREFIX + " Unknown task for latest data: " + taskName);
                    promise.reject("ERROR", "Unknown task: " + taskName);
                    dbHelper.close();
                    return;
            }
            
            dbHelper.close();
            Log.d(TAG, LOG_PREFIX + " Latest data retrieved successfully for task: " + taskName);
            promise.resolve(data);
        } catch (Exception e) {
            Log.e(TAG, LOG_PREFIX + " Error getting latest data: " + e.getMessage(), e);
            promise.reject("ERROR", "Failed to get latest data: " + e.getMessage());
        }
    }

    @ReactMethod
    public void getDatabaseStats(Promise promise) {
        Log.d(TAG, LOG_PREFIX + " getDatabaseStats called");
        try {
            GpsDatabaseHelper dbHelper = new GpsDatabaseHelper(reactContext);
            WritableMap stats = Arguments.createMap();

            stats.putInt("liveTrackingCount", dbHelper.countLiveTrackingLocations());
            stats.putInt("trekLocationsCount", dbHelper.countTrekLocations());
            stats.putInt("speedLocationsCount", dbHelper.countSpeedLocations());
            stats.putInt("trekStepsCount", dbHelper.countTrekSteps());
            stats.putInt("stepCounterStepsCount", dbHelper.countStepCounterSteps());

            dbHelper.close();
            Log.d(TAG, LOG_PREFIX + " Database stats retrieved successfully");
            promise.resolve(stats);
        } catch (Exception e) {
            Log.e(TAG, LOG_PREFIX + " Error getting database stats: " + e.getMessage(), e);
            promise.reject("ERROR", "Failed to get database stats: " + e.getMessage());
        }
    }

    @ReactMethod
    public void clearAllData(Promise promise) {
        Log.d(TAG, LOG_PREFIX + " clearAllData called");
        try {
            GpsDatabaseHelper dbHelper = new GpsDatabaseHelper(reactContext);
            dbHelper.clearAllData();
            dbHelper.close();
            Log.d(TAG, LOG_PREFIX + " All data cleared successfully");
            promise.resolve("All data cleared");
        } catch (Exception e) {
            Log.e(TAG, LOG_PREFIX + " Error clearing all data: " + e.getMessage(), e);
            promise.reject("ERROR", "Failed to clear all data: " + e.getMessage());
        }
    }

    @ReactMethod
    public void getTableData(String tableName, Promise promise) {
        Log.d(TAG, LOG_PREFIX + " getTableData called for table: " + tableName);
        try {
            GpsDatabaseHelper dbHelper = new GpsDatabaseHelper(reactContext);
            WritableArray tableData = Arguments.createArray();
            
            switch (tableName.toLowerCase()) {
                case "live_tracking_locations":
                    Cursor liveCursor = dbHelper.queryAllLiveTrackingData();
                    while (liveCursor.moveToNext()) {
                        WritableMap row = Arguments.createMap();
                        row.putInt("id", liveCursor.getInt(liveCursor.getColumnIndex("id")));
                        row.putDouble("lat", liveCursor.getDouble(liveCursor.getColumnIndex("lat")));
                        row.putDouble("lon", liveCursor.getDouble(liveCursor.getColumnIndex("lon")));
                        row.putDouble("speed", liveCursor.getDouble(liveCursor.getColumnIndex("speed")));
                        row.putString("time", String.valueOf(liveCursor.getLong(liveCursor.getColumnIndex("time"))));
                        tableData.pushMap(row);
                    }
                    liveCursor.close();
                    break;
                    
                case "trek_locations":
                    Cursor trekCursor = dbHelper.queryAllTrekLocations();
                    while (trekCursor.moveToNext()) {
                        WritableMap row = Arguments.createMap();
                        row.putInt("id", trekCursor.getInt(trekCursor.getColumnIndex("id")));
                        row.putDouble("lat", trekCursor.getDouble(trekCursor.getColumnIndex("lat")));
                        row.putDouble("lon", trekCursor.getDouble(trekCursor.getColumnIndex("lon")));
                        row.putDouble("speed", trekCursor.getDouble(trekCursor.getColumnIndex("speed")));
                        row.putString("time", String.valueOf(trekCursor.getLong(trekCursor.getColumnIndex("time"))));
                        tableData.pushMap(row);
                    }
                    trekCursor.close();
                    break;
                    
                case "speed_locations":
                    Cursor speedCursor = dbHelper.queryAllSpeedData();
                    while (speedCursor.moveToNext()) {
                        WritableMap row = Arguments.createMap();
                        row.putInt("id", speedCursor.getInt(speedCursor.getColumnIndex("id")));
                        row.putDouble("lat", speedCursor.getDouble(speedCursor.getColumnIndex("lat")));
                        row.putDouble("lon", speedCursor.getDouble(speedCursor.getColumnIndex("lon")));
                        row.putDouble("speed", speedCursor.getDouble(speedCursor.getColumnIndex("speed")));
                        row.putString("time", String.valueOf(speedCursor.getLong(speedCursor.getColumnIndex("time"))));
                        tableData.pushMap(row);
                    }
                    speedCursor.close();
                    break;
                    
                case "trek_steps":
                    Cursor trekStepsCursor = dbHelper.queryAllTrekSteps();
                    while (trekStepsCursor.moveToNext()) {
                        WritableMap row = Arguments.createMap();
                        row.putInt("id", trekStepsCursor.getInt(trekStepsCursor.getColumnIndex("id")));
                        row.putInt("steps", trekStepsCursor.getInt(trekStepsCursor.getColumnIndex("steps")));
                        row.putString("time", String.valueOf(trekStepsCursor.getLong(trekStepsCursor.getColumnIndex("time"))));
                        tableData.pushMap(row);
                    }
                    trekStepsCursor.close();
                    break;
                    
                case "step_counter_steps":
                    Cursor stepCounterCursor = dbHelper.queryAllStepCounterSteps();
                    while (stepCounterCursor.moveToNext()) {
                        WritableMap row = Arguments.createMap();
                        row.putInt("id", stepCounterCursor.getInt(stepCounterCursor.getColumnIndex("id")));
                        row.putInt("steps", stepCounterCursor.getInt(stepCounterCursor.getColumnIndex("steps")));
                        row.putString("time", String.valueOf(stepCounterCursor.getLong(stepCounterCursor.getColumnIndex("time"))));
                        tableData.pushMap(row);
                    }
                    stepCounterCursor.close();
                    break;
                    
                default:
                    Log.w(TAG, LOG_PREFIX + " Unknown table for data retrieval: " + tableName);
                    // An unknown table name is rejected after closing the helper, and no array is
                    // sent back.
                    promise.reject("ERROR", "Unknown table: " + tableName);
                    dbHelper.close();
                    return;
            }
            
            dbHelper.close();
            // tableData.size() is the number of rows copied, so the log reports how many records
            // JavaScript receives.
            Log.d(TAG, LOG_PREFIX + " Table data retrieved successfully for table: " + tableName + " - " + tableData.size() + " records");
            promise.resolve(tableData);
        } catch (Exception e) {
            Log.e(TAG, LOG_PREFIX + " Error getting table data: " + e.getMessage(), e);
            promise.reject("ERROR", "Failed to get table data: " + e.getMessage());
        }
    }

    @ReactMethod
    public void clearTaskData(String taskName, Promise promise) {
        Log.d(TAG, LOG_PREFIX + " clearTaskData called for task: " + taskName);
        try {
            GpsDatabaseHelper dbHelper = new GpsDatabaseHelper(reactContext);
            
            switch (taskName.toLowerCase()) {
                case TASK_LIVETRACKING:
                    dbHelper.clearLiveTrackingData();
                    break;
                case TASK_TREK:
                    dbHelper.clearTrekData();
                    break;
                case TASK_SPEEDTRACKING:
                    dbHelper.clearSpeedData();
                    break;
                case TASK_STEPCOUNTER:
                    dbHelper.clearStepCounterData();
                    break;
                default:
                    Log.w(TAG, LOG_PREFIX + " Unknown task for data clearing: " + taskName);
                    promise.reject("ERROR", "Unknown task: " + taskName);
                    dbHelper.close();
                    return;
            }
            
            dbHelper.close();
            Log.d(TAG, LOG_PREFIX + " Task data cleared successfully for task: " + taskName);
            promise.resolve("Data cleared for " + taskName);
        } catch (Exception e) {
            Log.e(TAG, LOG_PREFIX + " Error clearing task data: " + e.getMessage(), e);
            promise.reject("ERROR", "Failed to clear task data: " + e.getMessage());
        }
    }
}
