/*
 * Holds, one per process, what the legacy GPS tools read and write outside their screens:
 * analytics trackers, string data cached in memory, and settings kept in one SharedPreferences
 * file. getInstance(Context) and setAppPrefs create the holder, while getInstance() and
 * getAppPrefs() only read the static field and can return null before either has run. Each setter
 * writes a fixed key with apply(). The getters read whatever key the caller passes, so a value is
 * read back only when the caller names that same key, for example "user_tracking_token".
 */
package com.BelraRix.gpsutils.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.BelraRix.gpsutils.utils.Preferences;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Locale;

/**
 * What the legacy GPS tools took from their Application (GPSUtilsGoogleAnalytics): the analytics
 * tracker, the tracking and widget settings, and the data cached for this process. The app's
 * Application is MainApplication, which makes this holder when it starts: the same for the legacy
 * code, one per process.
 * Getters take the settings key their callers name; an unset value reads as its default.
 */
public class GPSUtilsGoogleAnalytics {
    /**
     * Every persisted setting of this class lives in this one private preferences file.
     */
    private static final String PREFS_NAME = "com.BelraRix.gpsutils_preferences";

    /** The slowest tracking update, and the frequency tracking starts with: 15 minutes. */
    private static final int INITIAL_TRACKING_UPDATE_FREQUENCY = 15 * 60 * 1000;

    /**
     * A map key for getTracker; with a single constant, at most one Tracker is ever created.
     */
    public enum TrackerName {
        APP_TRACKER
    }

    /**
     * Shared by all static accessors; setAppPrefs overwrites it, while getInstance(Context) only
     * fills it when it is empty.
     */
    private static GPSUtilsGoogleAnalytics instance;

    private final SharedPreferences prefs;
    private final HashMap<TrackerName, Tracker> trackers = new HashMap<>();
    /**
     * Lives only in memory, so it is empty again in every new process.
     */
    private final HashMap<String, String> cachedData = new HashMap<>();

    private GPSUtilsGoogleAnalytics(Context context) {
        // The application context lets the holder outlive any activity that created it.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The holder for this process, made on the first call. */
    public static synchronized GPSUtilsGoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GPSUtilsGoogleAnalytics(context);
        }
        return instance;
    }

    /** Null until something has made the holder. */
    public static GPSUtilsGoogleAnalytics getInstance() {
        return instance;
    }

    /** Makes the holder for the app; MainApplication does so when the process starts. */
    public static synchronized void setAppPrefs(Context context) {
        // Always builds a new holder, so trackers and cached data from an earlier instance are no
        // longer reachable through the static accessors.
        instance = new GPSUtilsGoogleAnalytics(context);
    }

    public static GPSUtilsGoogleAnalytics getAppPrefs() {
        return instance;
    }

    /**
     * The context in the language the user picked (a "zh-TW" code carries its region), or base
     * itself while none is picked.
     */
    public static Context getLanguageConfigurationContext(Context base) {
        String language = Preferences.getSelectedLanguage(base);
        if (language == null) {
            return base;
        }
        // "zh-TW" splits into ["zh", "TW"] and becomes Locale("zh", "TW"); "en" has one part and
        // becomes Locale("en"). Parts after the second are ignored.
        String[] parts = language.split("-");
        Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(language);
        // The configuration is copied, so base's own resources keep their locale and only the
        // returned context uses the new one.
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        return base.createConfigurationContext(configuration);
    }

    public synchronized Tracker getTracker(TrackerName trackerName) {
        // Synchronized, so two threads asking at once for the same name get the same Tracker.
        if (!trackers.containsKey(trackerName)) {
            trackers.put(trackerName, new Tracker());
        }
        return trackers.get(trackerName);
    }

    // data cached for this process

    public String getCachedData(String key) {
        // Returns null for any key never put; only setAqiData writes here, under "aqi_data".
        return cachedData.get(key);
    }

    public void setAqiData(String aqiData) {
        cachedData.put("aqi_data", aqiData);
    }

    // phone tracking

    public String getUserTrackingToken(String key) {
        return prefs.getString(key, null);
    }

    public void setUserTrackingToken(String token) {
        prefs.edit().putString("user_tracking_token", token).apply();
    }

    public String getUserTrackingUserid(String key) {
        return prefs.getString(key, null);
    }

    public void setUserTrackingUserid(String userId) {
        prefs.edit().putString("user_tracking_id", userId).apply();
    }

    public String getUserTrackingDeviceid(String key) {
        return prefs.getString(key, null);
    }

    public void setUserTrackingDeviceid(String deviceId) {
        prefs.edit().putString("user_tracking_deviceid", deviceId).apply();
    }

    public boolean getUserTrackingStatus(String key) {
        // An unset key reads as false, that is, tracking is off.
        return prefs.getBoolean(key, false);
    }

    public void setUserTrackingStatus(boolean tracking) {
        prefs.edit().putBoolean("user_tracking_status", tracking).apply();
    }

    public int getUpdateFrequencyOfTracking(String key) {
        // An unset key reads as 15 * 60 * 1000 = 900000 ms, the same value
        // getInitialTrackingUpdateFrequency returns.
        return prefs.getInt(key, INITIAL_TRACKING_UPDATE_FREQUENCY);
    }

    public void setUpdateFrequencyOfTracking(int frequency) {
        prefs.edit().putInt("tracking_update_frequency", frequency).apply();
    }

    public int getInitialTrackingUpdateFrequency() {
        return INITIAL_TRACKING_UPDATE_FREQUENCY;
    }

    public long getTimeOfLastUpdatedTrackingDetailsSent(String key) {
        // 0 (the epoch) stands for "never sent", so any elapsed-time check against it sees a very
        // long gap.
        return prefs.getLong(key, 0);
    }

    public void setTimeOfLastUpdatedTrackingDetailsSent(long time) {
        prefs.edit().putLong("tracking_update_time", time).apply();
    }

    public String getDeviceBattaryStatus(String key) {
        // An unset key reads as an empty string, not null, unlike the string getters above.
        return prefs.getString(key, "");
    }

    public String getDeviceShutDownStatus(String key) {
        return prefs.getString(key, "");
    }

    public String getUserGeoId(String key) {
        return prefs.getString(key, null);
    }

    public boolean isGeoIdTrackingEnabled(String key) {
        return prefs.getBoolean(key, false);
    }

    // weather widget

    public String getSavedWeatherData(String key) {
        return prefs.getString(key, null);
    }

    public void setSavedWeatherData(String weatherData) {
        prefs.edit().putString("weather_data", weatherData).apply();
    }

    public String getWidgetWeatherData(String key) {
        return prefs.getString(key, null);
    }

    public void setWidgetWeatherData(String weatherData) {
        prefs.edit().putString("weather_widget_data", weatherData).apply();
    }

    public String getWeatherApiKey(String key) {
        return prefs.getString(key, null);
    }

    // the version code the app last ran with (activity.SplashActivity's upgrade record)

    public int getInt(String key) {
        // An unset key reads as 0, so on the first run any real version code is greater than the
        // stored one.
        return prefs.getInt(key, 0);
    }

    public void setCurrentVersionCode(int versionCode) {
        prefs.edit().putInt("currentVersionCode", versionCode).apply();
    }
}
