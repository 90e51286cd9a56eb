/*
 * Drives a home-screen air-quality widget whose fields all come from the "aqi_data"
 * SharedPreferences file. This class only reads that file, apart from the sim_time_ms key, which
 * it writes and removes. Broadcasts arrive in onReceive, which routes the custom actions and the
 * standard update action either to onUpdate or to the time-refresh path. Both paths rebuild the
 * full RemoteViews layout from stored values and colour each pollutant reading by fixed
 * thresholds. onUpdate and onEnabled arm an hourly inexact alarm that sends UPDATE_TIME back to
 * this class, and onDisabled cancels it by rebuilding an equal PendingIntent.
 */
package com.BelraRix.gpsutils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The system creates a fresh receiver instance for each broadcast, so no state lives in fields;
 * everything that must persist sits in SharedPreferences or in the alarm.
 */
public class AirQualityIndex extends AppWidgetProvider {

    /**
     * Formats the registered time string
     */
    private static String formatRegisteredTime(String registeredTime, SimpleDateFormat timeFormat) {
        // "--" is the default for every preference read, so missing data ends here; null is tested
        // first so the equals call cannot throw.
        if (registeredTime == null || registeredTime.equals("--") || registeredTime.isEmpty()) {
            return "--";
        }

        try {
            Date date;
            // A value containing 'T' is parsed with the T-separated pattern and any other value
            // with the space-separated one, both in the device's default time zone; a value
            // without the seconds field fails to parse and ends at the "--" fallback below.
            if (registeredTime.contains("T")) {
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                date = inputFormat.parse(registeredTime);
            } else {
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                date = inputFormat.parse(registeredTime);
            }
            if (date != null) {
                // Output uses the caller's 12-hour "hh:mm a" pattern, so only the time of day is
                // kept and the date of the registration is dropped.
                return timeFormat.format(date);
            }
        } catch (Exception e) {
            // The failure is logged and swallowed, so one bad timestamp cannot abort the widget
            // update that called this.
            Log.e("AirQualityIndex", "Error parsing registered time: " + e.getMessage());
        }

        return "--";
    }

    /**
     * Returns simulated time if set, otherwise current time
     */
    private static long getSimTimeMillis(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("aqi_data", Context.MODE_PRIVATE);
        // -1 is returned when nothing was stored; any value at or below zero falls back to the
        // wall clock, so a stored 0 also shows the real time.
        long sim = prefs.getLong("sim_time_ms", -1L);
        return sim > 0 ? sim : System.currentTimeMillis();
    }

    /**
     * Returns background drawable for each level based on pollutant
     */
    private static int getLevelBackground(String value, String pollutant) {
        // The reading arrives as the stored string, so the "--" placeholder and any other
        // non-numeric text land in the catch below.
        try {
            double val = Double.parseDouble(value);

            // pm25 has its own breakpoints, and every other pollutant name shares the 0 to 300
            // scale; bounds are inclusive. Example: pm25 "40" is above 35.4 and not above 55.4,
            // giving levelUnhealthySensitive, while co "40" is not above 50.0, giving levelGood.
            if ("pm25".equals(pollutant)) {
                if (val <= 12.0) return DrawableIds.levelGood;
                if (val <= 35.4) return DrawableIds.levelModerate;
                if (val <= 55.4) return DrawableIds.levelUnhealthySensitive;
                if (val <= 150.4) return DrawableIds.levelUnhealthy;
                if (val <= 250.4) return DrawableIds.levelVeryUnhealthy;
                return DrawableIds.levelHazardous;
            } else {
                if (val <= 50.0) return DrawableIds.levelGood;
                if (val <= 100.0) return DrawableIds.levelModerate;
                if (val <= 150.0) return DrawableIds.levelUnhealthySensitive;
                if (val <= 200.0) return DrawableIds.levelUnhealthy;
                if (val <= 300.0) return DrawableIds.levelVeryUnhealthy;
                return DrawableIds.levelHazardous;
            }
        } catch (NumberFormatException e) {
            // Unparseable text gets the hazardous background, while getLevelColor gives the same
            // input its separate fallback colour instead of the top-band colour.
            return DrawableIds.levelHazardous;
        }
    }

    /**
     * Returns text color for each level based on pollutant
     */
    private static int getLevelColor(String value, String pollutant) {
        try {
            double val = Double.parseDouble(value);

            // Uses the same breakpoints as getLevelBackground, so for a parseable value the text
            // colour and the background always fall in the same band; above the top breakpoint the
            // colour is Color.RED.
            if ("pm25".equals(pollutant)) {
                if (val <= 12.0) return Color.parseColor("#2ecc71");
                if (val <= 35.4) return Color.parseColor("#f1c40f");
                if (val <= 55.4) return Color.parseColor("#e67e22");
                if (val <= 150.4) return Color.parseColor("#e74c3c");
                if (val <= 250.4) return Color.parseColor("#8e44ad");
                return Color.RED;
            } else {
                if (val <= 50.0) return Color.parseColor("#2ecc71");
                if (val <= 100.0) return Color.parseColor("#f1c40f");
                if (val <= 150.0) return Color.parseColor("#e67e22");
                if (val <= 200.0) return Color.parseColor("#e74c3c");
                if (val <= 300.0) return Color.parseColor("#8e44ad");
                return Color.RED;
            }
        } catch (NumberFormatException e) {
            return Color.parseColor("#808080");
        }
    }

    /**
     * Schedules repeated time-only updates (hourly, inexact)
     */
    private void scheduleUpdates(Context context) {
        // onDisabled rebuilds this exact intent to cancel the alarm, so the target class, action
        // and request code 0 here must stay in step with it.
        Intent i = new Intent(context, AirQualityIndex.class).setAction("com.BelraRix.gpsutils.UPDATE_TIME");
        // FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent instead of creating a
        // second one; a mutability flag such as FLAG_IMMUTABLE is required by the platform for
        // apps targeting recent API levels.
        PendingIntent pi = PendingIntent.getBroadcast(
                context, 0, i,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
        );
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            // Uses the real clock rather than getSimTimeMillis, because the alarm fires on wall
            // time. The first tick comes one hour (3,600,000 ms) from now and then repeats hourly;
            // inexact delivery lets the system batch alarms, so ticks can arrive late.
            long firstTime = System.currentTimeMillis() + 3600000L;
            // RTC_WAKEUP wakes the device when the alarm falls due. Setting an alarm with an equal
            // PendingIntent replaces the earlier one instead of adding a second.
            am.setInexactRepeating(AlarmManager.RTC_WAKEUP, firstTime, 3600000L, pi);
            Log.d("AirQualityIndex", "Periodic updates scheduled (inexact) from " + firstTime);
        }
    }

    /**
     * Updates widget with all data from SharedPreferences
     */
    static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // Being static and package-visible, this can run without a provider instance; the single
        // try means any failure skips updateAppWidget, so the widget keeps its previous layout.
        try {
            SharedPreferences prefs = context.getSharedPreferences("aqi_data", Context.MODE_PRIVATE);

            // Get all values from SharedPreferences
            String aqi = prefs.getString("aqi", "--");
            String category = prefs.getString("aqi_category", "--");
            String city = prefs.getString("city", "--");
            // The key is read exactly as "dominentpol"; a value stored under any other spelling
            // leaves this at "--".
            String dominantPol = prefs.getString("dominentpol", "--");
            String registeredTime = prefs.getString("registered_time", "--");

            // Get pollutant values
            String pm25 = prefs.getString("pm25", "--");
            String so2 = prefs.getString("so2", "--");
            String no2 = prefs.getString("no2", "--");
            String o3 = prefs.getString("o3", "--");
            String co = prefs.getString("co", "--");

            // updateAppWidget replaces the whole layout with this fresh RemoteViews, so every view
            // that should show data must be set here; nothing carries over from an earlier update.
            RemoteViews views = new RemoteViews(context.getPackageName(), LayoutIds.aqiWidget);

            // Update AQI value and category
            views.setViewVisibility(ViewIds.loadingView, View.GONE);
            // Visibility is set explicitly on every rebuild, so the loading view ends hidden and
            // the refresh button shown, whatever the layout defaults are.
            views.setViewVisibility(ViewIds.refreshButton, View.VISIBLE);
            views.setTextViewText(ViewIds.aqiValue, aqi);
            Log.d("AirQualityIndex", "Setting AQI value: " + aqi);
            views.setTextViewText(ViewIds.aqiCategory, category);
            Log.d("AirQualityIndex", "Setting category: " + category);

            // Update time and date
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM dd, yyyy", Locale.getDefault());
            // Both clock lines follow a stored simulated time; the registered time below is not
            // shifted by the simulation.
            long nowMs = getSimTimeMillis(context);
            String currentTime = timeFormat.format(new Date(nowMs));
            String currentDate = dateFormat.format(new Date(nowMs));

            // Format registered time
            String formattedRegisteredTime = formatRegisteredTime(registeredTime, timeFormat);

            views.setTextViewText(ViewIds.currentTime, currentTime);
            views.setTextViewText(ViewIds.currentDate, currentDate);
            // A missing or unparseable registered time renders as "Registered Time at --".
            views.setTextViewText(ViewIds.registeredTime, "Registered Time at " + formattedRegisteredTime);

            // Update location and dominant pollutant
            views.setTextViewText(ViewIds.cityName, city);
            views.setTextViewText(ViewIds.dominantPollutant, "Dominant Pollutant: " + dominantPol);

            // Update pollutant values with levels
            views.setTextViewText(ViewIds.pm25Value, pm25);
            // Each pollutant gets its text, band colour and band background from the same string;
            // a reading of "--" yields the fallback colour and the hazardous background.
            views.setTextColor(ViewIds.pm25Value, getLevelColor(pm25, "pm25"));
            // RemoteViews calls setBackgroundResource by name on the view in the host process,
            // passing the drawable id from getLevelBackground.
            views.setInt(ViewIds.pm25Value, "setBackgroundResource", getLevelBackground(pm25, "pm25"));

            views.setTextViewText(ViewIds.coValue, co);
            views.setTextColor(ViewIds.coValue, getLevelColor(co, "co"));
            views.setInt(ViewIds.coValue, "setBackgroundResource", getLevelBackground(co, "co"));

            views.setTextViewText(ViewIds.so2Value, so2);
            views.setTextColor(ViewIds.so2Value, getLevelColor(so2, "so2"));
            views.setInt(ViewIds.so2Value, "setBackgroundResource", getLevelBackground(so2, "so2"));

            views.setTextViewText(ViewIds.no2Value, no2);
            views.setTextColor(ViewIds.no2Value, getLevelColor(no2, "no2"));
            views.setInt(ViewIds.no2Value, "setBackgroundResource", getLevelBackground(no2, "no2"));

            views.setTextViewText(ViewIds.o3Value, o3);
            views.setTextColor(ViewIds.o3Value, getLevelColor(o3, "o3"));
            views.setInt(ViewIds.o3Value, "setBackgroundResource", getLevelBackground(o3, "o3"));

            views.setTextViewText(ViewIds.pm25Value, pm25);
            views.setTextColor(ViewIds.pm25Value, getLevelColor(pm25, "pm25"));
            views.setInt(ViewIds.pm25Value, "setBackgroundResource", getLevelBackground(pm25, "pm25"));

            // Set click listener to open the app
            Intent launchIntent = context.getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName());
            // getLaunchIntentForPackage returns null when the package has no launcher activity, so
            // flags are set only when an intent exists.
            if (launchIntent != null) {
                // NEW_TASK is needed to start an activity from outside an activity context;
                // CLEAR_TOP removes activities stacked above an existing instance of the launch
                // activity.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            PendingIntent openAppPendingIntent = PendingIntent.getActivity(
                    context,
                    0,
                    launchIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );

            // The refresh tap sends an explicit broadcast to AQIFetchReceiver with is_refreshing
            // set to true, which the enable-time broadcast in onEnabled does not carry.
            Intent refreshIntent = new Intent(context, AQIFetchReceiver.class);
            refreshIntent.putExtra("is_refreshing", true);
            PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(
                    context,
                    1,
                    refreshIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );

            views.setOnClickPendingIntent(ViewIds.widgetRoot, openAppPendingIntent);
            views.setOnClickPendingIntent(ViewIds.refreshButton, refreshPendingIntent);

            // Update widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
            Log.d("AirQualityIndex", "Widget updated successfully with time: " + currentTime);

        } catch (Exception e) {
            // Errors are logged and swallowed, and appWidgetManager is never called, so the host
            // keeps showing the last layout.
            Log.e("AirQualityIndex", "Error updating widget: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Updates only the time for all widgets
     */
    private void updateTimeForWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // An empty id array, as when no widget is placed, does nothing beyond this log line.
        Log.d("AirQualityIndex", "updateTimeOnly called for " + appWidgetIds.length + " widgets");
        for (int id : appWidgetIds) {
            updateWidgetTime(context, appWidgetManager, id);
        }
    }

    /**
     * Updates only the time for a single widget
     */
    private void updateWidgetTime(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // Reads the same preferences and sets the same views as updateWidget; only the log text
        // differs. So an hourly time tick also shows any AQI values stored since the last full
        // update.
        try {
            SharedPreferences prefs = context.getSharedPreferences("aqi_data", Context.MODE_PRIVATE);

            // Get all values from SharedPreferences
            String aqi = prefs.getString("aqi", "--");
            String category = prefs.getString("aqi_category", "--");
            String city = prefs.getString("city", "--");
            String dominantPol = prefs.getString("dominentpol", "--");
            String registeredTime = prefs.getString("registered_time", "--");

            // Get pollutant values
            String pm25 = prefs.getString("pm25", "--");
            String so2 = prefs.getString("so2", "--");
            String no2 = prefs.getString("no2", "--");
            String o3 = prefs.getString("o3", "--");
            String co = prefs.getString("co", "--");

            RemoteViews views = new RemoteViews(context.getPackageName(), LayoutIds.aqiWidget);

            // Update AQI value and category
            views.setViewVisibility(ViewIds.loadingView, View.GONE);
            views.setViewVisibility(ViewIds.refreshButton, View.VISIBLE);
            views.setTextViewText(ViewIds.aqiValue, aqi);
            views.setTextViewText(ViewIds.aqiCategory, category);

            // Update time and date
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM dd, yyyy", Locale.getDefault());
            long nowMs = getSimTimeMillis(context);
            String currentTime = timeFormat.format(new Date(nowMs));
            String currentDate = dateFormat.format(new Date(nowMs));

            // Format registered time
            String formattedRegisteredTime = formatRegisteredTime(registeredTime, timeFormat);

            views.setTextViewText(ViewIds.currentTime, currentTime);
            views.setTextViewText(ViewIds.currentDate, currentDate);
            views.setTextViewText(ViewIds.registeredTime, "Registered Time at " + formattedRegisteredTime);

            // Update location and dominant pollutant
            views.setTextViewText(ViewIds.cityName, city);
            views.setTextViewText(ViewIds.dominantPollutant, "Dominant Pollutant: " + dominantPol);

            // Update pollutant values with levels
            views.setTextViewText(ViewIds.pm25Value, pm25);
            views.setTextColor(ViewIds.pm25Value, getLevelColor(pm25, "pm25"));
            views.setInt(ViewIds.pm25Value, "setBackgroundResource", getLevelBackground(pm25, "pm25"));

            views.setTextViewText(ViewIds.coValue, co);
            views.setTextColor(ViewIds.coValue, getLevelColor(co, "co"));
            views.setInt(ViewIds.coValue, "setBackgroundResource", getLevelBackground(co, "co"));

            views.setTextViewText(ViewIds.so2Value, so2);
            views.setTextColor(ViewIds.so2Value, getLevelColor(so2, "so2"));
            views.setInt(ViewIds.so2Value, "setBackgroundResource", getLevelBackground(so2, "so2"));

            views.setTextViewText(ViewIds.no2Value, no2);
            views.setTextColor(ViewIds.no2Value, getLevelColor(no2, "no2"));
            views.setInt(ViewIds.no2Value, "setBackgroundResource", getLevelBackground(no2, "no2"));

            views.setTextViewText(ViewIds.o3Value, o3);
            views.setTextColor(ViewIds.o3Value, getLevelColor(o3, "o3"));
            views.setInt(ViewIds.o3Value, "setBackgroundResource", getLevelBackground(o3, "o3"));

            views.setTextViewText(ViewIds.pm25Value, pm25);
            views.setTextColor(ViewIds.pm25Value, getLevelColor(pm25, "pm25"));
            views.setInt(ViewIds.pm25Value, "setBackgroundResource", getLevelBackground(pm25, "pm25"));

            // Set click listener to open the app
            Intent launchIntent = context.getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName());
            if (launchIntent != null) {
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            PendingIntent openAppPendingIntent = PendingIntent.getActivity(
                    context,
                    0,
                    launchIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );

            Intent refreshIntent = new Intent(context, AQIFetchReceiver.class);
            refreshIntent.putExtra("is_refreshing", true);
            PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(
                    context,
                    1,
                    refreshIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );

            views.setOnClickPendingIntent(ViewIds.widgetRoot, openAppPendingIntent);
            views.setOnClickPendingIntent(ViewIds.refreshButton, refreshPendingIntent);

            // Update widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
            Log.d("AirQualityIndex", "Widget time updated successfully with time: " + currentTime);

        } catch (Exception e) {
            Log.e("AirQualityIndex", "Error updating widget time: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Update All widgets on this provider
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.d("AirQualityIndex", "onUpdate called for " + appWidgetIds.length + " widgets");
        for (int id : appWidgetIds) updateWidget(context, appWidgetManager, id);
        // Re-arming after the rebuilds restarts the hourly cycle, so the next time tick comes
        // about an hour after this update.
        scheduleUpdates(context);
    }

    /**
     * When the widget is (re)enabled, schedule periodic updates
     */
    @Override
    public void onEnabled(Context context) {
        Log.d("AirQualityIndex", "Widget enabled");
        // The alarm is armed first, then an explicit broadcast with no extras goes to
        // AQIFetchReceiver.
        scheduleUpdates(context);
        context.sendBroadcast(new Intent(context, AQIFetchReceiver.class));
    }

    /**
     * When the widget is disabled for all instances, cancel the alarm
     */
    @Override
    public void onDisabled(Context context) {
        Log.d("AirQualityIndex", "Widget disabled");
        // cancel matches on intent equality (action and target class, not extras) plus the request
        // code, so these must equal the values in scheduleUpdates or the alarm keeps firing.
        Intent i = new Intent(context, AirQualityIndex.class).setAction("com.BelraRix.gpsutils.UPDATE_TIME");
        PendingIntent pi = PendingIntent.getBroadcast(
                context, 0, i,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
        );
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.cancel(pi);
            Log.d("AirQualityIndex", "Periodic updates cancelled");
        }
    }

    /**
     * Handle all broadcasts from various sources
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class dispatches the standard widget actions first, such as
        // ACTION_APPWIDGET_ENABLED to onEnabled and ACTION_APPWIDGET_DISABLED to onDisabled; it
        // ignores the custom actions handled below.
        super.onReceive(context, intent);
        String action = intent.getAction();
        // Intents with no action, such as a bare explicit broadcast, are handled only by the base
        // class.
        if (action != null) {
            Log.d("AirQualityIndex", "Received action: " + action);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // The ids of every placed instance of this provider are looked up, instead of being
            // taken from the intent, so each custom action refreshes all widgets.
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(
                    new ComponentName(context, AirQualityIndex.class)
            );

            if ("com.BelraRix.gpsutils.SET_SIM_TIME".equals(action)) {
                // A positive sim_time_ms extra wins, and sim_time_iso is consulted only when that
                // extra is absent or not positive. The string must use the space-separated pattern
                // in local time; a T-separated value fails to parse and is only logged.
                long simMs = intent.getLongExtra("sim_time_ms", -1L);
                if (simMs <= 0) {
                    try {
                        String iso = intent.getStringExtra("sim_time_iso");
                        if (iso != null) {
                            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                            Date date = inputFormat.parse(iso);
                            if (date != null) simMs = date.getTime();
                        }
                    } catch (Exception e) {
                        Log.e("AirQualityIndex", "Failed to parse sim_time_iso: " + e.getMessage());
                    }
                }
                // Nothing is stored and nothing is redrawn unless a positive time resulted, so a
                // bad SET_SIM_TIME leaves any earlier simulation in place.
                if (simMs > 0) {
                    SharedPreferences prefs = context.getSharedPreferences("aqi_data", Context.MODE_PRIVATE);
                    prefs.edit().putLong("sim_time_ms", simMs).apply();
                    updateTimeForWidgets(context, appWidgetManager, appWidgetIds);
                }
            } else if ("com.BelraRix.gpsutils.CLEAR_SIM_TIME".equals(action)) {
                SharedPreferences prefs = context.getSharedPreferences("aqi_data", Context.MODE_PRIVATE);
                // Removing the key makes getSimTimeMillis return the real clock on the redraw that
                // follows.
                prefs.edit().remove("sim_time_ms").apply();
                updateTimeForWidgets(context, appWidgetManager, appWidgetIds);
            } else if ("com.BelraRix.gpsutils.UPDATE_TIME".equals(action)) {
                updateTimeForWidgets(context, appWidgetManager, appWidgetIds);
            } else if ("com.BelraRix.gpsutils.UPDATE_AQI".equals(action) || AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
                onUpdate(context, appWidgetManager, appWidgetIds);
            }
        }
    }
}
