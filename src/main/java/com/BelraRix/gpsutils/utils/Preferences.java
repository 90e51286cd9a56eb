/*
 * Wraps one private SharedPreferences file in static getters and setters, and each getter and
 * setter pair shares a literal key. Every call reaches the file through prefs. Every write uses
 * apply, which updates the in-memory copy at once and writes to disk later. A getter returns its
 * stated default (null, 0, false or true) for a key that was never written. The live-location list
 * is the only structured value: it is written to and read from a JSON array of objects that hold
 * sessionId and expiryTime.
 */
package com.BelraRix.gpsutils.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.BelraRix.gpsutils.data.SharedLiveLocation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The legacy GPS tools' settings, kept in the app's default preferences file (the one the other
 * code reads as "com.BelraRix.gpsutils_preferences"). Holds only the settings its callers read and
 * write; an unset value reads as its default.
 */
public class Preferences {
    /**
     * Changing this string points every getter at a different, empty file, so every setting would
     * read as its default.
     */
    private static final String PREFS_NAME = "com.BelraRix.gpsutils_preferences";

    /**
     * The platform keeps one SharedPreferences instance per file name in a process, so calling
     * this on every access does not reread the file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // language

    public static String getSelectedLanguage(Context context) {
        // Null until a language is saved, which lets callers tell "never chosen" apart from any
        // real choice.
        return prefs(context).getString("selected_language", null);
    }

    public static void saveSelectedLanguage(Context context, String language) {
        prefs(context).edit().putString("selected_language", language).apply();
    }

    /**
     * The device language's name and code are kept under separate keys and saved separately, so
     * each reads null until its own setter runs.
     */
    public static String getDeviceLanguageName(Context context) {
        return prefs(context).getString("device_language_name", null);
    }

    public static void saveDeviceLanguageName(Context context, String name) {
        prefs(context).edit().putString("device_language_name", name).apply();
    }

    public static String getDeviceLanguageCode(Context context) {
        return prefs(context).getString("device_language_code", null);
    }

    public static void saveDeviceLanguageCode(Context context, String code) {
        prefs(context).edit().putString("device_language_code", code).apply();
    }

    public static void saveAppRestartFromDialogPriority(Context context, boolean restart) {
        prefs(context).edit().putBoolean("app_restart_from_dialog", restart).apply();
    }

    // launch and session

    public static boolean getFirstLaunch(Context context) {
        // Defaults to true, so a fresh install reads as a first launch until
        // saveFirstLaunch(false) is called.
        return prefs(context).getBoolean("first_launch", true);
    }

    public static void saveFirstLaunch(Context context, boolean firstLaunch) {
        prefs(context).edit().putBoolean("first_launch", firstLaunch).apply();
    }

    public static void setSessionCount(Context context, int count) {
        prefs(context).edit().putInt("session_count", count).apply();
    }

    public static long getAppInstalledDate(Context context) {
        // 0 means the value was never written; read as a time, 0 would be the epoch.
        return prefs(context).getLong("app_installed_date", 0);
    }

    public static long getFirstLaunchTime(Context context) {
        return prefs(context).getLong("first_launch_time", 0);
    }

    public static void setFirstLaunchTime(Context context, long millis) {
        prefs(context).edit().putLong("first_launch_time", millis).apply();
    }

    public static void setPeriodicFlag(Context context, boolean flag) {
        prefs(context).edit().putBoolean("periodic_flag", flag).apply();
    }

    // display

    public static int getSelectedTheme(Context context) {
        // Reads 0 when unset; DialogThemes.getDialogTheme returns the same style for any value
        // read here.
        return prefs(context).getInt("selected_theme", 0);
    }

    public static int getTimeFormat(Context context) {
        // Each format setting is an int index that defaults to 0; its callers decide what each
        // index means.
        return prefs(context).getInt("time_format", 0);
    }

    public static void setTimeFormat(Context context, int format) {
        prefs(context).edit().putInt("time_format", format).apply();
    }

    public static int getPressureFormat(Context context) {
        return prefs(context).getInt("pressure_format", 0);
    }

    public static int getMapCoordinateFormat(Context context) {
        return prefs(context).getInt("map_coordinate_format", 0);
    }

    public static int getDistanceFormat(Context context) {
        return prefs(context).getInt("distance_format", 0);
    }

    public static int getAltitudeFormat(Context context) {
        return prefs(context).getInt("altitude_format", 0);
    }

    // weather alerts and trials

    public static void setRainAlertListDetails(Context context, String details) {
        // The details string is stored as given and is not parsed or checked here.
        prefs(context).edit().putString("rain_alert_list", details).apply();
    }

    public static void setSevereAlertListDetails(Context context, String details) {
        prefs(context).edit().putString("severe_alert_list", details).apply();
    }

    public static void setIsDarkSkyTrialPeriodPreference(Context context, boolean inTrial) {
        // Each trial value has its own key and its own apply, so the flags, the length in days and
        // the start millis change one at a time.
        prefs(context).edit().putBoolean("darksky_trial_period", inTrial).apply();
    }

    public static void setIsDarkSkyTrialFinishedPreference(Context context, boolean finished) {
        prefs(context).edit().putBoolean("darksky_trial_finished", finished).apply();
    }

    public static void setTrialPeriod(Context context, int days) {
        prefs(context).edit().putInt("trial_period", days).apply();
    }

    public static void setDarkskyTrialStartedTimePreference(Context context, long millis) {
        prefs(context).edit().putLong("darksky_trial_started", millis).apply();
    }

    /**
     * The in-app offers as "id@@triggerMillis" entries joined by commas, or null when there are
     * none.
     */
    public static String getIAPOffersPreference(Context context) {
        // Returned raw. With "a@@5000,b@@9000", splitting on commas and then on @@ gives offer a
        // at 5000 and offer b at 9000, and an id that contains either separator would not split
        // back cleanly.
        return prefs(context).getString("iap_offers", null);
    }

    public static void setTrekkingProTrialStartedTimePreference(Context context, long millis) {
        prefs(context).edit().putLong("trekking_pro_trial_started", millis).apply();
    }

    public static void setIsTrekkingProTrialPeriodPreference(Context context, boolean inTrial) {
        prefs(context).edit().putBoolean("trekking_pro_trial_period", inTrial).apply();
    }

    // GPS alarm

    public static boolean getIsGPSAlarmSetPreference(Context context) {
        // Defaults to false. This flag and the target under gps_alarm_target are separate keys, so
        // clearing one leaves the other as it is.
        return prefs(context).getBoolean("gps_alarm_set", false);
    }

    public static void setIsGPSAlarmSetPreference(Context context, boolean set) {
        prefs(context).edit().putBoolean("gps_alarm_set", set).apply();
    }

    /** The alarm's target as "lat@@lng@@radius", or null when no alarm is set. */
    public static String getGpsAlarmTarget(Context context) {
        // Returned unparsed: a target at 51.5, -0.12 with radius 200 is stored as
        // "51.5@@-0.12@@200".
        return prefs(context).getString("gps_alarm_target", null);
    }

    public static void setGpsAlarmTarget(Context context, String target) {
        prefs(context).edit().putString("gps_alarm_target", target).apply();
    }

    /** 1 when the alarm vibrates. */
    public static int getGpsAlarmVibration(Context context) {
        // 0 when unset, so a fresh install reads as not vibrating.
        return prefs(context).getInt("gps_alarm_vibration", 0);
    }

    /** The location notification's switch in the legacy settings; on until turned off. */
    public static boolean getIsGPSNotificationSettingStatus(Context context) {
        return prefs(context).getBoolean("gps_notification_setting_status", true);
    }

    // live-location sharing: the sessions shared, kept as a JSON array

    public static List<SharedLiveLocation> getSharedLiveLocations(Context context) {
        // Null only when nothing was saved or the list was removed; a saved empty list reads back
        // as an empty list, not null.
        String stored = prefs(context).getString("shared_live_locations", null);
        if (stored == null) {
            return null;
        }
        List<SharedLiveLocation> sessions = new ArrayList<>();
        // A missing or wrongly typed sessionId or expiryTime throws out of the loop, so the result
        // keeps only the entries before the bad one: with entries 0 and 1 good, 2 bad and 3 good,
        // two sessions come back.
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                JSONObject session = array.getJSONObject(i);
                sessions.add(new SharedLiveLocation(session.getString("sessionId"), session.getLong("expiryTime")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sessions;
    }

    /** Null removes all sessions. */
    public static void saveSharedLiveLocations(Context context, List<SharedLiveLocation> sessions) {
        // Removing the key makes getSharedLiveLocations return null again, whereas an empty list
        // is stored as "[]" and reads back as an empty list.
        if (sessions == null) {
            prefs(context).edit().remove("shared_live_locations").apply();
            return;
        }
        JSONArray array = new JSONArray();
        // JSONObject.put with a null value leaves that name out, so a session with a null id is
        // saved without sessionId, and reading the list back stops at that entry.
        try {
            for (SharedLiveLocation session : sessions) {
                array.put(new JSONObject().put("sessionId", session.getSessionId())
                        .put("expiryTime", session.getExpiryTime()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole array replaces the stored one on each save, so one session is added or removed
        // by reading the list, changing it and saving it back.
        prefs(context).edit().putString("shared_live_locations", array.toString()).apply();
    }

    // step counting: the steps counted so far, and whether counting is on

    public static int getStepCount(Context context) {
        // Defaults to 0; setStepCount replaces the stored count rather than adding to it.
        return prefs(context).getInt("step_count", 0);
    }

    public static void setStepCount(Context context, int stepCount) {
        prefs(context).edit().putInt("step_count", stepCount).apply();
    }

    public static void setIsStepCountEnabledPreference(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("step_count_enabled", enabled).apply();
    }

    // units: temperature 0 °F, 1 °C, 2 K; speed 0 km/h, 1 mph, 2 knots

    public static int getTemperatureUnit(Context context) {
        // 0 when unset, which the unit list above makes °F for temperature and km/h for speed.
        return prefs(context).getInt("temperature_unit", 0);
    }

    public static int getSpeedUnit(Context context) {
        return prefs(context).getInt("speed_unit", 0);
    }

    // widgets' and notifications' cached data

    public static void saveAqiData(Context context, String aqiData) {
        prefs(context).edit().putString("aqi_data", aqiData).apply();
    }

    public static String getAqiData(Context context) {
        return prefs(context).getString("aqi_data", null);
    }

    public static long getLastAqiUpdateTime(Context context) {
        // The AQI data and its update time are separate keys: this reads 0 until
        // setLastAqiUpdateTime runs, even after saveAqiData.
        return prefs(context).getLong("last_aqi_update_time", 0);
    }

    public static void setLastAqiUpdateTime(Context context, long time) {
        prefs(context).edit().putLong("last_aqi_update_time", time).apply();
    }

    public static void saveWeatherData(Context context, String weatherData) {
        // This writes weather_data; getCachedForecast reads cached_forecast, a different key that
        // this setter never touches.
        prefs(context).edit().putString("weather_data", weatherData).apply();
    }

    public static long getWeatherUpdatedTime(Context context) {
        return prefs(context).getLong("weather_updated_time", 0);
    }

    public static void setWeatherUpdatedTime(Context context, long time) {
        prefs(context).edit().putLong("weather_updated_time", time).apply();
    }

    public static String getCachedForecast(Context context) {
        return prefs(context).getString("cached_forecast", null);
    }

    // phone tracking sign-in

    public static void setIsFCMTokenSync(Context context, boolean synced) {
        // Each sign-in value has its own key, so setting the login status to false leaves the
        // stored email in place.
        prefs(context).edit().putBoolean("fcm_token_sync", synced).apply();
    }

    public static void setTrackUserLoginStatusPreference(Context context, boolean loggedIn) {
        prefs(context).edit().putBoolean("track_user_login_status", loggedIn).apply();
    }

    public static void setTrackUseEmailPreference(Context context, String email) {
        prefs(context).edit().putString("track_user_email", email).apply();
    }
}
