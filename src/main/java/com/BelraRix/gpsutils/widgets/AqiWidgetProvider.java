/*
 * Renders the air-quality widget from an AQI JSON feed fetched for WidgetGPSTracker's last
 * location. Every broadcast reaching onReceive, including ACTION_AQI_UPDATE from AQIWidgetService,
 * does one of two things: it reparses the cached response when the stored update time is within an
 * hour, or it starts an AqiFetchTask that requests the feed off the main thread. parseAqiResponse
 * fills the aqiIndex, cityName, dominantPollutant and updatedTime fields. updateAllWidgets then
 * pushes those fields into every widget instance via updateWidget, which maps the index to a
 * colour and a description. Network results are also stored together with their reading time, and
 * that time drives the next freshness check. onEnabled and onDisabled log analytics events and
 * start or stop AQIWidgetService.
 */
package com.BelraRix.gpsutils.widgets;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.BelraRix.gpsutils.R;
import com.BelraRix.gpsutils.gpstools.widgets.WidgetGPSTracker;
import com.BelraRix.gpsutils.MainActivity;
import com.BelraRix.gpsutils.application.GPSUtilsGoogleAnalytics;
import com.BelraRix.gpsutils.utils.GetJsonParser;
import com.BelraRix.gpsutils.utils.Preferences;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AqiWidgetProvider extends AppWidgetProvider {

    GPSUtilsGoogleAnalytics analytics;

    /**
     * -1 means no usable reading, and updateWidget shows the not-found text for any negative
     * value. These four fields are written only by parseAqiResponse, so updateWidget draws
     * whatever this instance last parsed.
     */
    int aqiIndex = -1;
    String cityName = null;
    String dominantPollutant = null;
    String updatedTime = null;

    /**
     * Sent by AQIWidgetService on each location update; onReceive runs the same freshness check
     * for this and any other broadcast.
     */
    public static String ACTION_AQI_UPDATE = "com.belrarix.intent.action.GPS_TOOLS_WIDGET_AQI";

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive dispatches the widget lifecycle broadcasts to onUpdate, onEnabled and
        // onDisabled before the AQI refresh below runs.
        super.onReceive(context, intent);

        analytics = GPSUtilsGoogleAnalytics.getInstance(context);
        Log.d("GPSTools_WidgetAQI", "AQI update");

        /**If lastAQITime value is zero or more than one hour,then update AQI data*/
        if (Preferences.getLastAqiUpdateTime(context) != 0 && Math.abs(Preferences.getLastAqiUpdateTime(context) - Calendar.getInstance().getTimeInMillis()) <= (60 * 60 * 1000)) {
            // In the fresh case the cached response is reparsed with storePrefds false, so the
            // stored update time does not move. Example: a stored time 30 minutes old gives a
            // difference of 1,800,000 ms, inside the 3,600,000 ms window, so no fetch happens.
            // Because of Math.abs, a stored time up to an hour ahead also counts as fresh. With
            // nothing cached, nothing is redrawn.
            if (analytics != null && GPSUtilsGoogleAnalytics.getInstance() != null && GPSUtilsGoogleAnalytics.getInstance().getCachedData("aqi_data") != null) {
                parseAqiResponse(context, GPSUtilsGoogleAnalytics.getInstance().getCachedData("aqi_data"), false);
            }
        } else {
            // A stale or never-set time triggers a fetch, which does nothing when there is no fix
            // yet or no connection.
            refreshFromLocation(context);
        }

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.aqi_index_widget_layout);
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("paramName", "aqi_widget");
        // This uses the same request code 3 and target as onUpdate, so FLAG_UPDATE_CURRENT keeps a
        // single shared launch PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.rl_aqi_widget, pendingIntent);
        if (aqiIndex >= 0) {
            remoteViews.setViewVisibility(R.id.tv_aqi_dataNotFound, View.GONE);
            remoteViews.setViewVisibility(R.id.rl_aqiData, View.VISIBLE);
            // String concatenation turns the int and the possibly null fields into text; a null
            // cityName or updatedTime shows as "null".
            remoteViews.setTextViewText(R.id.tvWidgetAQIIndex, "" + aqiIndex);
            remoteViews.setTextViewText(R.id.tv_AqiWidgetUpdatedLocation, "" + cityName);
            remoteViews.setTextViewText(R.id.tv_AQIWidgetDominentPollution, context.getResources().getString(R.string.text_aqi_dominent) + dominantPollutant);
            remoteViews.setTextViewText(R.id.tv_AqiWidgetUpdatedTime, "" + updatedTime);

            // The bands are: 151 and above is red/unhealthy, 51 to 150 is yellow/moderate, and 0
            // to 50 is green/good. For example, 120 fails the first test and passes the second,
            // giving yellow.
            if (aqiIndex >= 151) {
                remoteViews.setTextColor(R.id.tvWidgetAQIIndex, Color.RED);
                remoteViews.setTextViewText(R.id.tvAQIWidgetDescription, context.getResources().getString(R.string.text_aqi_desc_unhealthy));
            } else if (aqiIndex >= 51) {
                remoteViews.setTextColor(R.id.tvWidgetAQIIndex, Color.YELLOW);
                remoteViews.setTextViewText(R.id.tvAQIWidgetDescription, context.getResources().getString(R.string.text_aqi_desc_moderate));
            } else {
                remoteViews.setTextColor(R.id.tvWidgetAQIIndex, Color.GREEN);
                remoteViews.setTextViewText(R.id.tvAQIWidgetDescription, context.getResources().getString(R.string.text_aqi_desc_good));
            }

        } else {
            remoteViews.setTextViewText(R.id.tv_aqi_dataNotFound, context.getResources().getString(R.string.text_aqi_not_found));
            remoteViews.setViewVisibility(R.id.tv_aqi_dataNotFound, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.rl_aqiData, View.GONE);
        }

        // updateAppWidget with a ComponentName replaces the views of every instance of this
        // provider, so appWidgetId only feeds the notify call. updateAllWidgets therefore redraws
        // all instances once per id.
        ComponentName thisWidget = new ComponentName(context, AqiWidgetProvider.class);
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.rl_aqi_widget);
        appWidgetManager.updateAppWidget(thisWidget, remoteViews);

    }

    /**
     * For each id, the launch intent is attached to the bare layout and applied first;
     * updateWidget then overwrites it with the filled or not-found views built from the current
     * fields.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        // Perform this loop procedure for each App Widget that belongs to this provider
        for (int appWidgetId : appWidgetIds) {

            //launch activity 'StandardActivity'
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("paramName", "aqi_widget");
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // Get the layout for the App Widget and attach an on-click listener
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.aqi_index_widget_layout);
            remoteViews.setOnClickPendingIntent(R.id.rl_aqi_widget, pendingIntent);
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            updateWidget(context, appWidgetManager, appWidgetId);
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    void refreshFromLocation(Context context) {

        // The last fix is read from WidgetGPSTracker's static field; latitude and longitude become
        // input[0] and input[1] in fetchData.
        Location lastLocation = WidgetGPSTracker.lastLocation;
        if (lastLocation != null && isNetworkAvailable(context)) {
            AqiFetchTask fetchTask = new AqiFetchTask(context);
            // execute takes Object varargs, and a String[] is passed as that array itself, which
            // is why doInBackground can cast it back to String[].
            fetchTask.execute(new String[]{String.valueOf(lastLocation.getLatitude()), String.valueOf(lastLocation.getLongitude())});
        }
    }


    /**
     * Function to update all widgets of this provider
     * @param context
     */
    public void updateAllWidgets(Context context) {

        ComponentName thisAppWidget = new ComponentName(context.getPackageName(), getClass().getName());
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // An empty id array means no widget is placed, and the loop then does nothing.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);

        // Repeat the process for every instance of the widget provider.
        for (int widgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, widgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        Tracker t = GPSUtilsGoogleAnalytics.getInstance(context)
                .getTracker(GPSUtilsGoogleAnalytics.TrackerName.APP_TRACKER);
        t.send(new HitBuilders.EventBuilder().setCategory("GPS Tools Widget")
                .setAction("GPS Tools Widget").setLabel("AQI Widget - added").build());

        Log.e("AQI Widget", "Added");
        // onEnabled runs when the first instance is placed; starting AQIWidgetService begins the
        // location-driven refresh chain.
        Intent locationService = new Intent(context, AQIWidgetService.class);
        context.startService(locationService);
    }

    @Override
    public void onDisabled(Context context) {

        Tracker t = GPSUtilsGoogleAnalytics.getInstance(context)
                .getTracker(GPSUtilsGoogleAnalytics.TrackerName.APP_TRACKER);
        t.send(new HitBuilders.EventBuilder().setCategory("GPS Tools Widget")
                .setAction("GPS Tools Widget").setLabel("AQI Widget - removed").build());

        Log.e("AQI Widget", "Removed");

        // onDisabled runs when the last instance is removed, and the service is stopped with it.
        Intent locationService = new Intent(context, AQIWidgetService.class);
        context.stopService(locationService);

        super.onDisabled(context);
    }

    /**
     * Is Internet Available
     *
     * @param context - Activity or Service context
     * @return true if Internet available
     */
    public boolean isNetworkAvailable(Context context) {
        // The result is true only when the active network is Wi-Fi or mobile and reports
        // connected. A null context, no active network, or any other network type gives false.
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork == null)
                return false;

            //if WIFI internet available
            if (activeNetwork.getType() == (ConnectivityManager.TYPE_WIFI)) {
                if (activeNetwork.isConnected())
                    return true;
            } else if (activeNetwork.getType() == (ConnectivityManager.TYPE_MOBILE)) {
                if (activeNetwork.isConnected())
                    return true;
            }
        }
        return false;
    }

    /**
     * Function to parse AQI response
     *
     * @param aqiContext  - Context
     * @param result      - AQI JSON response
     * @param storePrefds - Boolean, if true, then store the response and its update time
     */
    public void parseAqiResponse(Context aqiContext, String result, boolean storePrefds) {
        try {
            JSONObject jsObj = new JSONObject(result);
            // Any status other than "ok" (compared case-insensitively) sets aqiIndex to -1 without
            // redrawing, so the widgets keep their last views.
            if (jsObj.getString("status").equalsIgnoreCase("ok")) {
                // Only network results are stored, and this happens before aqi is validated, so an
                // ok response with a non-numeric aqi is still stored.
                if (storePrefds) {
                    GPSUtilsGoogleAnalytics.getInstance().setAqiData(result);
                    Preferences.saveAqiData(aqiContext, result);
                }

                JSONObject dataObj = jsObj.getJSONObject("data");
                // aqi must parse as an int after trimming: for example, "87 " gives 87. A missing
                // city, name or dominentpol key throws JSONException after aqiIndex is set, which
                // leaves the other fields as they were and skips the redraw.
                if (isNumeric(dataObj.getString("aqi").trim())) {

                    aqiIndex = Integer.parseInt(dataObj.getString("aqi").trim());
                    JSONObject cityObj = dataObj.getJSONObject("city");
                    cityName = cityObj.getString("name");
                    dominantPollutant = dataObj.getString("dominentpol");

                    if (dataObj.has("time")) {
                        JSONObject timeObj = dataObj.getJSONObject("time");
                        updatedTime = timeObj.getString("s");

                        // The saved time is the reading's own timestamp, parsed in the device's
                        // default time zone. onReceive's one-hour window therefore counts from the
                        // reported time, not the fetch time. An unparseable value falls back to
                        // the current time.
                        if (storePrefds) {
                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                            try {
                                c.setTime(df.parse(updatedTime));
                                long time = c.getTimeInMillis();
                                Preferences.setLastAqiUpdateTime(aqiContext, time);
                            } catch (ParseException e) {
                                Logger.getLogger("String to date parsing Error");
                                Preferences.setLastAqiUpdateTime(aqiContext, Calendar.getInstance().getTimeInMillis());
                            }
                        }
                    }

                    // This is reached only with a numeric aqi. It also runs when time is absent,
                    // in which case updatedTime keeps its previous value.
                    updateAllWidgets(aqiContext);

                } else {
                    aqiIndex = -1;
                }
            } else {
                aqiIndex = -1;
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Check numeric
     *
     * @param str - Input string
     * @return boolean - true,false
     */
    public static boolean isNumeric(String str) {
        // "42" and "-7" give true; "12.5", "" and values beyond the int range such as "3000000000"
        // give false.
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    /**
     * Class to fetch AQI based on user location
     */
    public class AqiFetchTask extends AsyncTask {

        /**
         * Holds the context from the broadcast, used after the background step for resources,
         * analytics and the widget update.
         */
        Context appContext;

        public AqiFetchTask(Context applicationContext) {
            appContext = applicationContext;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Runs on a worker thread, so the blocking network call in fetchData stays off the
            // main thread.
            return fetchData((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the main thread, where parsing and the widget updates take place.
            showResult((String) o);
        }

        protected void showResult(String result) {
            try {
                // null, empty, "Error Registering" or "429" (compared case-insensitively) count as
                // failure and only send an analytics event; any other text is parsed and stored.
                // The null test comes first, so the later calls never see null.
                if (result != null && !result.equalsIgnoreCase("Error Registering") && result.length() > 0 && !result.equalsIgnoreCase("429")) {
                    parseAqiResponse(appContext, result, true);
                } else {
                    Log.e("GPSTools_WidgetAQI", "AQI Data Not Found");
                    Tracker t = GPSUtilsGoogleAnalytics.getInstance(appContext)
                            .getTracker(GPSUtilsGoogleAnalytics.TrackerName.APP_TRACKER);
                    if (t != null) {
                        t.send(new HitBuilders.EventBuilder().setCategory("Widget View")
                                .setAction("AQI widget View").setLabel("AQI Report - Failed").build());
                    }
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        protected String fetchData(String... input) {

            String dataKey = appContext.getResources().getString(R.string.AQIDataAppid);
            // Coordinates go into the path as "geo:<lat>;<lon>", in that order.
            // Server setting: prefs "server_urls", key "waqi" (the production host by default)
            String host = appContext.getSharedPreferences("server_urls", Context.MODE_PRIVATE)
                    .getString("waqi", "https://api.waqi.info");
            // Example: latitude 12.5 and longitude 77.6 give host + "/feed/geo:12.5;77.6/?token="
            // + the key from R.string.AQIDataAppid.
            String dataUrl = host + "/feed/geo:" + input[0] + ";" + input[1] + "/?token=" + dataKey;
            return new GetJsonParser().sendPostRequest(dataUrl);
        }
    }
}
