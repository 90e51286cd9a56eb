package com.BelraRix.gpsutils;

import android.content.Context;
import android.util.Log;

import app.weather.AsyncStorageReader;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * Helper utility to check Do Not Disturb settings for weather alerts
 */
public abstract class WeatherAlertsDnd {
    private static final String TAG = "WeatherAlertsDnd";

    /**
     * DND settings for weather alerts
     */
    public static class DndSettings {
        public boolean enabled;
        public String dndStartTime;
        public String dndEndTime;

        public DndSettings(boolean enabled, String dndStartTime, String dndEndTime) {
            this.enabled = enabled;
            this.dndStartTime = dndStartTime;
            this.dndEndTime = dndEndTime;
        }
    }

    /**
     * Load DND settings from AsyncStorage
     */
    public static DndSettings loadDndSettings(Context context) {
        try {
            String settingsJson = AsyncStorageReader.readStorageValue(context, "app-settings");
            if (settingsJson == null) {
                Log.w(TAG, "Could not read settings from AsyncStorage, using defaults");
                // A missing "app-settings" value means alerts off and a 22:00–06:00 window. The
                // same defaults appear in every fallback here and in the optString calls, so
                // change them together.
                return new DndSettings(false, "22:00", "06:00");
            }

            JSONObject settings = new JSONObject(settingsJson);
            // Only the nested "state" object is read. Top-level keys of the stored JSON are
            // ignored.
            JSONObject state = settings.optJSONObject("state");

            if (state != null) {
                // A missing "weatherAlerts" key counts as disabled, which makes
                // shouldSuppressWeatherAlerts suppress everything.
                boolean enabled = state.optBoolean("weatherAlerts", false);
                String startTime = state.optString("weatherAlertsDndStartTime", "22:00");
                String endTime = state.optString("weatherAlertsDndEndTime", "06:00");

                Log.d(TAG, "Settings from AsyncStorage - enabled: " + enabled +
                        ", DND: " + startTime + " - " + endTime);
                return new DndSettings(enabled, startTime, endTime);
            } else {
                Log.w(TAG, "No 'state' object in settings JSON");
                return new DndSettings(false, "22:00", "06:00");
            }
        } catch (Exception e) {
            // Malformed JSON or a failed read also falls back to the defaults, so this method
            // never throws.
            Log.e(TAG, "Error reading DND settings from AsyncStorage", e);
            return new DndSettings(false, "22:00", "06:00");
        }
    }

    /**
     * Check if current time is within DND period
     */
    public static boolean isInDndPeriod(String dndStartTime, String dndEndTime) {
        try {
            Calendar now = Calendar.getInstance();
            // Minutes since local midnight, 0 to 1439. For example, 23:15 gives 23*60+15 = 1395.
            int currentMinutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);

            // Parse start time (HH:mm)
            String[] startParts = dndStartTime.split(":");
            // Expects "HH:mm", so "22:00" gives 1320. Text without a colon or with non-digits
            // throws into the catch below.
            int startMinutes = Integer.parseInt(startParts[0]) * 60 + Integer.parseInt(startParts[1]);

            // Parse end time (HH:mm)
            String[] endParts = dndEndTime.split(":");
            // Equal start and end fall to the overnight branch, where every minute matches. So
            // 08:00–08:00 means DND all day.
            int endMinutes = Integer.parseInt(endParts[0]) * 60 + Integer.parseInt(endParts[1]);

            // Handle case where DND period spans midnight
            if (startMinutes < endMinutes) {
                // Same-day period (e.g., 09:00 - 17:00)
                return currentMinutes >= startMinutes && currentMinutes < endMinutes;
            } else {
                // Overnight period (e.g., 22:00 - 06:00)
                return currentMinutes >= startMinutes || currentMinutes < endMinutes;
            }
        } catch (Exception e) {
            // Unparseable times report "not in DND", so only the enabled flag can still suppress.
            Log.e(TAG, "Error checking DND period", e);
            return false;
        }
    }

    /**
     * Check if weather alerts should be suppressed
     * Returns true if:
     * - Weather alerts are disabled
     * - Current time is within DND period
     */
    public static boolean shouldSuppressWeatherAlerts(Context context) {
        // Settings are reread from storage on every call; nothing is cached.
        DndSettings settings = loadDndSettings(context);

        // If weather alerts are disabled, suppress
        if (!settings.enabled) {
            // Checked before the time window, so disabled alerts are suppressed at any hour.
            Log.d(TAG, "Weather alerts disabled");
            return true;
        }

        // Check if in DND period
        if (isInDndPeriod(settings.dndStartTime, settings.dndEndTime)) {
            Log.d(TAG, "Currently in DND period (" + settings.dndStartTime + " - " + settings.dndEndTime + ")");
            return true;
        }

        Log.d(TAG, "Not in DND period, alerts allowed");
        return false;
    }
}
