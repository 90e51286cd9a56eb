/*
 * Stores per-task polling intervals in milliseconds in a private SharedPreferences file, one long
 * per task under the keys livetracking_interval, trek_interval and speedtracking_interval.
 * Construction fills any missing key with its default. Each setter rejects a value below that
 * task's minimum and returns whether the value was saved, and getIntervalForTask maps a task name
 * to the matching getter. The defaults equal the minimums, so each default passes its own setter
 * check.
 */
package gps.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Task configuration manager for GPS Tools
 * Manages interval settings and validation constraints for all tracking tasks
 */
public class TaskConfig {

    private static final String CONFIG_NAME = "GpsToolsConfig";

    // Default intervals (in milliseconds)
    private static final long DEFAULT_LIVE_TRACKING_INTERVAL = 2 * 60 * 1000L; // 2 minutes
    private static final long DEFAULT_TREK_INTERVAL = 30 * 1000L; // 30 seconds
    private static final long DEFAULT_SPEED_INTERVAL = 5 * 1000L; // 5 seconds

    // Minimum intervals (safety constraints)
    private static final long MIN_LIVE_TRACKING_INTERVAL = 2 * 60 * 1000L; // Minimum 2 minutes
    private static final long MIN_TREK_INTERVAL = 30 * 1000L; // Minimum 30 seconds
    private static final long MIN_SPEED_INTERVAL = 5 * 1000L; // Minimum 5 seconds

    /**
     * Shared by every method; reads see a value written with apply() immediately, while the write
     * to disk happens asynchronously.
     */
    private final SharedPreferences preferences;

    public TaskConfig(Context context) {
        preferences = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);

        // Ensure defaults are set if not already configured
        ensureDefaults();
        Log.d("TaskConfig", "[GPS_TOOLS] TaskConfig initialized");
    }

    /**
     * Writes a key only when it is absent, so a value saved earlier survives construction. The
     * defaults go through the setters and so pass the same minimum check, e.g. 2 * 60 * 1000 =
     * 120000 ms against a minimum of 120000 ms.
     */
    private void ensureDefaults() {
        if (!preferences.contains("livetracking_interval")) {
            setLiveTrackingInterval(DEFAULT_LIVE_TRACKING_INTERVAL);
        }
        if (!preferences.contains("trek_interval")) {
            setTrekInterval(DEFAULT_TREK_INTERVAL);
        }
        if (!preferences.contains("speedtracking_interval")) {
            setSpeedTrackingInterval(DEFAULT_SPEED_INTERVAL);
        }
        Log.d("TaskConfig", "[GPS_TOOLS] TaskConfig defaults initialized");
    }

    /**
     * Get interval for a specific task type
     *
     * @param taskType Task type (livetracking, trek, speedtracking)
     * @return Interval in milliseconds
     */
    public long getIntervalForTask(String taskType) {
        // Matching ignores case, so "Trek" and "TREK" both reach the trek case, and a null
        // taskType throws NullPointerException here. Any other name logs a warning and returns the
        // live tracking default of 120000 ms, not a stored value.
        switch (taskType.toLowerCase()) {
            case "livetracking":
                return getLiveTrackingInterval();
            case "trek":
                return getTrekInterval();
            case "speedtracking":
                return getSpeedTrackingInterval();
            default:
                Log.w("TaskConfig", "[GPS_TOOLS] Unknown task: " + taskType + ", using default interval");
                return DEFAULT_LIVE_TRACKING_INTERVAL;
        }
    }

    public long getLiveTrackingInterval() {
        // The fallback applies only when the key is missing, which ensureDefaults prevents for a
        // freshly constructed instance.
        long interval = preferences.getLong("livetracking_interval", DEFAULT_LIVE_TRACKING_INTERVAL);
        Log.d("TaskConfig", "[GPS_TOOLS] LiveTracking interval retrieved: " + interval + "ms");
        return interval;
    }

    /**
     * Get default interval for LiveTracking (2 minutes)
     *
     * @return Default interval in milliseconds
     */
    public long getDefaultLiveTrackingInterval() {
        return DEFAULT_LIVE_TRACKING_INTERVAL;
    }

    /**
     * Get default interval for SpeedTracking (5 seconds)
     *
     * @return Default interval in milliseconds
     */
    public long getDefaultSpeedTrackingInterval() {
        return DEFAULT_SPEED_INTERVAL;
    }

    /**
     * Get default interval for Trek (30 seconds)
     *
     * @return Default interval in milliseconds
     */
    public long getDefaultTrekInterval() {
        return DEFAULT_TREK_INTERVAL;
    }

    public long getSpeedTrackingInterval() {
        long interval = preferences.getLong("speedtracking_interval", DEFAULT_SPEED_INTERVAL);
        Log.d("TaskConfig", "[GPS_TOOLS] SpeedTracking interval retrieved: " + interval + "ms");
        return interval;
    }

    public long getTrekInterval() {
        long interval = preferences.getLong("trek_interval", DEFAULT_TREK_INTERVAL);
        Log.d("TaskConfig", "[GPS_TOOLS] Trek interval retrieved: " + interval + "ms");
        return interval;
    }

    /**
     * Reset all intervals to defaults
     */
    public void resetIntervals() {
        // Overwrites any saved choices with the defaults; each setter accepts its default because
        // the defaults sit exactly at the minimums, so the ignored boolean results are all true.
        Log.d("TaskConfig", "[GPS_TOOLS] Resetting all intervals to defaults");
        setLiveTrackingInterval(DEFAULT_LIVE_TRACKING_INTERVAL);
        setTrekInterval(DEFAULT_TREK_INTERVAL);
        setSpeedTrackingInterval(DEFAULT_SPEED_INTERVAL);
        Log.d("TaskConfig", "[GPS_TOOLS] All intervals reset to defaults successfully");
    }

    /**
     * Rejects anything under 120000 ms, returning false and leaving the stored value unchanged:
     * 119999 fails and 120000 is saved. There is no upper bound, and a negative value fails the
     * same check.
     */
    public boolean setLiveTrackingInterval(long interval) {
        if (interval < MIN_LIVE_TRACKING_INTERVAL) {
            Log.w("TaskConfig", "[GPS_TOOLS] LiveTracking interval " + interval + "ms is below minimum " + MIN_LIVE_TRACKING_INTERVAL + "ms");
            return false;
        }
        preferences.edit().putLong("livetracking_interval", interval).apply();
        Log.d("TaskConfig", "[GPS_TOOLS] LiveTracking interval set to: " + interval + "ms");
        return true;
    }

    /**
     * Floor of 5000 ms: 4999 is refused and the old interval kept, while 5000 is saved and returns
     * true.
     */
    public boolean setSpeedTrackingInterval(long interval) {
        if (interval < MIN_SPEED_INTERVAL) {
            Log.w("TaskConfig", "[GPS_TOOLS] SpeedTracking interval " + interval + "ms is below minimum " + MIN_SPEED_INTERVAL + "ms");
            return false;
        }
        preferences.edit().putLong("speedtracking_interval", interval).apply();
        Log.d("TaskConfig", "[GPS_TOOLS] SpeedTracking interval set to: " + interval + "ms");
        return true;
    }

    /**
     * Same rule with a 30000 ms floor: 45000 is saved and returns true, while 29999 returns false.
     */
    public boolean setTrekInterval(long interval) {
        if (interval < MIN_TREK_INTERVAL) {
            Log.w("TaskConfig", "[GPS_TOOLS] Trek interval " + interval + "ms is below minimum " + MIN_TREK_INTERVAL + "ms");
            return false;
        }
        preferences.edit().putLong("trek_interval", interval).apply();
        Log.d("TaskConfig", "[GPS_TOOLS] Trek interval set to: " + interval + "ms");
        return true;
    }

    /**
     * Returns the same floor the setter enforces, so a caller can check input before calling
     * setLiveTrackingInterval.
     */
    public long getMinLiveTrackingInterval() {
        return MIN_LIVE_TRACKING_INTERVAL;
    }

    public long getMinTrekInterval() {
        return MIN_TREK_INTERVAL;
    }

    public long getMinSpeedTrackingInterval() {
        return MIN_SPEED_INTERVAL;
    }
}
