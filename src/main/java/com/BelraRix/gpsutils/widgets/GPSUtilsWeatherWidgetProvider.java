/*
 * Shows current weather for the device's last GPS fix in home-screen widgets. Each broadcast
 * repaints from cached data. When the saved weather time is unset or more than two hours from now,
 * it also starts WeatherFetchTask. The response goes through parseWeatherData, which fills the
 * one-entry weatherData list, saves a "#@@#"-joined copy and calls updateAllWidgets to run
 * updateWidget per widget id. updateWidget renders from the list, or from the saved string when
 * online, and starts LocationNameTask, which later patches only the place name in. onEnabled and
 * onDisabled start and stop WeatherWidgetService.
 */
package com.BelraRix.gpsutils.widgets;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.BelraRix.gpsutils.R;
import com.BelraRix.gpsutils.MainActivity;
import com.BelraRix.gpsutils.application.GPSUtilsGoogleAnalytics;
import com.BelraRix.gpsutils.model.WeatherData;
import com.BelraRix.gpsutils.utils.Preferences;
import com.BelraRix.gpsutils.utils.GetJsonParser;
import com.BelraRix.gpsutils.gpstools.widgets.WidgetGPSTracker;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementation of App Widget functionality.
 */
public class GPSUtilsWeatherWidgetProvider extends AppWidgetProvider {
    public static String weatherAction = "com.belrarix.intent.action.GPS_TOOLS_WIDGET_WEATHER";
    /**
     * Assigned in onReceive and read by updateWidget only as a non-null guard before it uses the
     * saved "#@@#" string. Because super.onReceive runs before the assignment, an onUpdate
     * dispatched from it can still see this as null.
     */
    GPSUtilsGoogleAnalytics analytics;
    /*For Weather Data*/
    ArrayList<WeatherData> weatherData = new ArrayList<WeatherData>();


    @Override
    public void onReceive(Context context, Intent intent) {
        // Dispatches to onUpdate, onEnabled or onDisabled as AppWidgetProvider does. The fetch
        // check and repaint below then run for every broadcast this receiver gets, whatever its
        // action.
        super.onReceive(context, intent);

        Log.d("GPSTools_WidgetWeather", "Weather update");
        analytics = GPSUtilsGoogleAnalytics.getInstance(context);
        //next fetching delay is 2 hours
        if (Preferences.getWeatherUpdatedTime(context) == 0 || Math.abs(Preferences.getWeatherUpdatedTime(context) - (Calendar.getInstance().getTimeInMillis())) > (120 * 60000)) {
            // The stored time comes from the response's "dt" field, converted to milliseconds in
            // parseWeatherData, so the window of 120 * 60000 = 7,200,000 ms counts from that time.
            // Zero means no fetch has been saved yet, and Math.abs also triggers a fetch when the
            // stored time lies more than two hours ahead.
            fetchWeather(context);
        }

        // Replays the last saved raw JSON with issave false, so the fetch timestamp is not moved.
        // This refills weatherData and calls updateAllWidgets, so widgets show cached weather when
        // no fetch starts or one is still running.
        if (analytics != null && GPSUtilsGoogleAnalytics.getAppPrefs() != null && GPSUtilsGoogleAnalytics.getAppPrefs().getSavedWeatherData("weather_data") != null) {
            parseWeatherData(context, GPSUtilsGoogleAnalytics.getAppPrefs().getSavedWeatherData("weather_data"), false);
        }
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

        // Each call builds a complete new view tree that replaces the widget's views, so every
        // field it should show must be set here.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.weather_widget_layout);

        // Three sources in priority order: the parsed list in memory, then the "#@@#"-joined
        // string saved by parseWeatherData (only while a network is connected), and otherwise a
        // not-found message with the details layout hidden.
        if (weatherData != null && weatherData.size() > 0) {
            if (weatherData.get(0).getTemperature() != null && weatherData.get(0).getTemperature().length() > 0) {
                // Temperature arrives in Fahrenheit as a string. Float.valueOf throws
                // NumberFormatException on non-numeric text, and nothing here catches it.
                views.setTextViewText(R.id.tv_weatherData_Temperature, formatValue(context, Float.valueOf(weatherData.get(0).getTemperature().trim()), "Temperature"));
            } else {
                views.setTextViewText(R.id.tv_weatherData_Temperature, context.getResources().getString(R.string.text_NotFound));
            }

            if (weatherData.get(0).getMain() != null && weatherData.get(0).getMain().length() > 0) {
                views.setTextViewText(R.id.tv_weatherData_Description, weatherData.get(0).getMain());
            } else {
                views.setTextViewText(R.id.tv_weatherData_Description, context.getResources().getString(R.string.text_NotFound));
            }

            if (weatherData.get(0).getPressure() != null) {
                views.setTextViewText(R.id.tv_weatherData_Pressure, context.getResources().getString(R.string.text_weatherDetailPressure) + weatherData.get(0).getPressure() + " hPa");
            } else {
                views.setTextViewText(R.id.tv_weatherData_Pressure, context.getResources().getString(R.string.text_NotFound));
            }

            if (weatherData.get(0).getHumidity() != null) {
                views.setTextViewText(R.id.tv_weatherData_Humidity, weatherData.get(0).getHumidity() + " %");
            } else {
                views.setTextViewText(R.id.tv_weatherData_Humidity, "-");
            }

            if (weatherData.get(0).getWindSpeed() != null && weatherData.get(0).getWindSpeed().length() > 0) {
                // Speed is converted per the speed-unit preference and followed by a compass label
                // from the degree string; an empty degree string gives "N".
                views.setTextViewText(R.id.tv_weatherData_WindSpeed, formatValue(context, Float.valueOf(weatherData.get(0).getWindSpeed().trim()), "Speed") + " " + getWindDirection(weatherData.get(0).getWindDegree()));
            } else {
                views.setTextViewText(R.id.tv_weatherData_WindSpeed, "-");
            }

            if (weatherData.get(0).getSunrise() != null && weatherData.get(0).getSunrise().length() != 0) {
                // Sunrise and sunset hold epoch seconds as strings, and formatTime turns them into
                // 12-hour clock times.
                views.setTextViewText(R.id.tv_weatherData_Sunrise, formatTime(weatherData.get(0).getSunrise()));
            } else {
                views.setTextViewText(R.id.tv_weatherData_Sunrise, "-");
            }

            if (weatherData.get(0).getSunset() != null && weatherData.get(0).getSunset().length() != 0) {
                views.setTextViewText(R.id.tv_weatherData_Sunset, formatTime(weatherData.get(0).getSunset()));
            } else {
                views.setTextViewText(R.id.tv_weatherData_Sunset, "-");
            }

            if (weatherData.get(0).getIcon() != null) {
                // Codes without a matching drawable fall back to the default image inside
                // getWeatherIcon. The null check is needed because a string switch throws on null.
                views.setImageViewResource(R.id.iv_weatherIcon, getWeatherIcon(weatherData.get(0).getIcon()));
            } else {
                views.setImageViewResource(R.id.iv_weatherIcon, R.drawable.weather_default);
            }

            // Shows the details block and hides the not-found view; the last branch does the
            // reverse.
            views.setViewVisibility(R.id.rl_weatherDetailsLayout, View.VISIBLE);
            views.setViewVisibility(R.id.tv_weatherDataNotFound, View.GONE);

        } else if (analytics != null && GPSUtilsGoogleAnalytics.getAppPrefs().getWidgetWeatherData("weather_widget_data") != null && isNetworkAvailable(context)) {
            /*show Preference Saved Weather Data*/
            String[] weatherStrData = GPSUtilsGoogleAnalytics.getAppPrefs().getWidgetWeatherData("weather_widget_data").split("#@@#", -1);
            // Indices follow the join order in parseWeatherData: 0 main, 1 description (unused
            // here), 2 icon, 3 temp, 4 pressure, 5 humidity, 6 speed, 7 degree, 8 sunrise, 9
            // sunset. The split limit of -1 keeps trailing empty fields, so nine separators give
            // ten entries even when sunset is empty. Fewer fields throw
            // ArrayIndexOutOfBoundsException.
            if (weatherStrData[3].trim() != null && weatherStrData[3].trim().length() > 0) {
                views.setTextViewText(R.id.tv_weatherData_Temperature, formatValue(context, Float.valueOf(weatherStrData[3].trim()), "Temperature"));
            } else {
                views.setTextViewText(R.id.tv_weatherData_Temperature, context.getResources().getString(R.string.text_NotFound));
            }
            if (weatherStrData[0].trim() != null && weatherStrData[0].trim().length() > 0) {
                views.setTextViewText(R.id.tv_weatherData_Description, weatherStrData[0].trim());
            } else {
                views.setTextViewText(R.id.tv_weatherData_Description, context.getResources().getString(R.string.text_NotFound));
            }
            if (weatherStrData[4].trim() != null) {
                views.setTextViewText(R.id.tv_weatherData_Pressure, context.getResources().getString(R.string.text_weatherDetailPressure) + weatherStrData[4].trim() + " hPa");
            } else {
                views.setTextViewText(R.id.tv_weatherData_Pressure, context.getResources().getString(R.string.text_NotFound));
            }
            if (weatherStrData[5].trim() != null) {
                views.setTextViewText(R.id.tv_weatherData_Humidity, weatherStrData[5].trim() + " %");
            } else {
                views.setTextViewText(R.id.tv_weatherData_Humidity, "-");
            }
            if (weatherStrData[6].trim() != null && weatherStrData[6].trim().length() > 0) {
                views.setTextViewText(R.id.tv_weatherData_WindSpeed, formatValue(context, Float.valueOf(weatherStrData[6].trim()), "Speed") + " " + getWindDirection(weatherStrData[7].trim()));
            } else {
                views.setTextViewText(R.id.tv_weatherData_WindSpeed, "-");
            }
            if (weatherStrData[8].trim() != null && weatherStrData[8].trim().length() != 0) {
                views.setTextViewText(R.id.tv_weatherData_Sunrise, formatTime(weatherStrData[8].trim()));
            } else {
                views.setTextViewText(R.id.tv_weatherData_Sunrise, "-");
            }

            if (weatherStrData[9].trim() != null && weatherStrData[9].length() != 0) {
                views.setTextViewText(R.id.tv_weatherData_Sunset, formatTime(weatherStrData[9].trim()));
            } else {
                views.setTextViewText(R.id.tv_weatherData_Sunset, "-");
            }

            if (weatherStrData[2].trim() != null) {
                views.setImageViewResource(R.id.iv_weatherIcon, getWeatherIcon(weatherStrData[2].trim()));
            } else {
                views.setImageViewResource(R.id.iv_weatherIcon, R.drawable.weather_default);
            }

            views.setViewVisibility(R.id.rl_weatherDetailsLayout, View.VISIBLE);
            views.setViewVisibility(R.id.tv_weatherDataNotFound, View.GONE);
        } else {
            // The not-found message goes into the temperature view, while the details layout is
            // hidden and the separate not-found view shown.
            views.setTextViewText(R.id.tv_weatherData_Temperature, context.getResources().getString(R.string.text_weather_not_found));
            views.setViewVisibility(R.id.rl_weatherDetailsLayout, View.GONE);
            views.setViewVisibility(R.id.tv_weatherDataNotFound, View.VISIBLE);
        }

        // The place name comes from the static last fix kept by WidgetGPSTracker. The lookup is
        // asynchronous and finishes after these views are pushed, then merges only the location
        // text into every widget.
        Location lastLocation = WidgetGPSTracker.lastLocation;
        if (lastLocation != null && isNetworkAvailable(context)) {
            fetchLocationName(context, lastLocation);
        } else {
            views.setTextViewText(R.id.tv_weatherData_Location, context.getResources().getString(R.string.text_LocationNotFound));
        }

        Intent clickIntent = new Intent(context, MainActivity.class);
        clickIntent.putExtra("paramName", "weather_widget");
        // Request code 1 with FLAG_UPDATE_CURRENT makes all widgets share one PendingIntent whose
        // extra is refreshed. Recent Android releases require an explicit mutability flag such as
        // FLAG_IMMUTABLE.
        views.setOnClickPendingIntent(R.id.rl_weather_widget, PendingIntent.getActivity(context, 1, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        ComponentName myWidget = new ComponentName(context, GPSUtilsWeatherWidgetProvider.class);
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.rl_weather_widget);
        // Updating by ComponentName pushes these views to every instance of this provider, not
        // only appWidgetId, so updateAllWidgets sends the same views once per id.
        appWidgetManager.updateAppWidget(myWidget, views);

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            // The click intent is attached here and again in updateWidget, whose full update
            // replaces this view right after.
            Intent i = new Intent(context, MainActivity.class);
            i.putExtra("paramName", "weather_widget");

            PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.weather_widget_layout);
            remoteView.setOnClickPendingIntent(R.id.rl_weather_widget, pendingIntent);

            appWidgetManager.updateAppWidget(appWidgetId, remoteView);

            updateWidget(context, appWidgetManager, appWidgetId);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /* Fetching Weather data*/

    void fetchWeather(Context context) {
        // Needs both a last GPS fix and a connected network. Otherwise nothing is fetched, the
        // stored time stays as it was, and the two-hour check in onReceive tries again on the next
        // broadcast.
        Location lastLocation = WidgetGPSTracker.lastLocation;
        if (lastLocation != null && isNetworkAvailable(context)) {
            // Latitude and longitude become params[0] and params[1], the order in which
            // fetchWeatherJson substitutes them into the URL.
            new WeatherFetchTask(context).execute(String.valueOf(lastLocation.getLatitude()), String.valueOf(lastLocation.getLongitude()));
        }
    }

    /* Updating widget notifier*/
    public void updateAllWidgets(Context context) {
        // The component is built from getClass(), so the lookup returns the ids registered for
        // this provider class.
        ComponentName thisWidget = new ComponentName(context.getPackageName(), getClass().getName());
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /*Service Activation*/
    @Override
    public void onEnabled(Context context) {
        // Runs when the first instance of this widget is placed: it sends an analytics event and
        // starts WeatherWidgetService, which onDisabled stops when the last instance is removed.
        super.onEnabled(context);
        Tracker tracker = GPSUtilsGoogleAnalytics.getInstance(context).getTracker(GPSUtilsGoogleAnalytics.TrackerName.APP_TRACKER);
        tracker.send(new HitBuilders.EventBuilder().setCategory("GPS Tools Widget").setAction("GPS Tools Widget").setLabel("Weather Widget - added").build());

        context.startService(new Intent(context, WeatherWidgetService.class));
    }

    @Override
    public void onDisabled(Context context) {
        Tracker tracker = GPSUtilsGoogleAnalytics.getInstance(context).getTracker(GPSUtilsGoogleAnalytics.TrackerName.APP_TRACKER);
        tracker.send(new HitBuilders.EventBuilder().setCategory("GPS Tools Widget").setAction("GPS Tools Widget").setLabel("Weather Widget - removed").build());
        Log.e("Weather Widget", "Removed");
        context.stopService(new Intent(context, WeatherWidgetService.class));
        super.onDisabled(context);
    }


    public boolean isNetworkAvailable(Context context) {
        // Returns true only when the active network is Wi-Fi or mobile and connected. Any other
        // network type, no active network, or a null context gives false.
        if (context != null) {
            ConnectivityManager connectivityManager;
            boolean connected = false;
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    if (networkInfo.isConnected())
                        connected = true;
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    if (networkInfo.isConnected())
                        connected = true;
                }
            }
            if (connected) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Input is Fahrenheit or mph, as units=imperial requests. Example: 68 with Celsius (1) gives
     * (68 - 32) * 5/9 = 20, which "##.#" prints as "20 °C". 10 with Kph (0) gives 16.0934, shown
     * as "16.09 Kph". A unit index other than 0, 1 or 2 returns an empty string, and any valueName
     * other than "Temperature" (case ignored) is treated as a speed.
     */
    public String formatValue(Context context, float value, String valueName) {

        String valueWithSymbol = "";
        int speedValue = Preferences.getSpeedUnit(context);
        int tempValue = Preferences.getTemperatureUnit(context);

        if (valueName.equalsIgnoreCase("Temperature")) {
            switch (tempValue) {
                case 0:
                    // Fahrenheit skips DecimalFormat, so the float prints as is: 68 shows as "68.0
                    // °F".
                    valueWithSymbol = value + " " + ((char) 0x00B0) + "F";
                    break;
                case 1:
                    valueWithSymbol = new DecimalFormat("##.#").format((value - 32) * (5f / 9)) + " " + ((char) 0x00B0) + "C";
                    break;
                case 2:
                    valueWithSymbol = new DecimalFormat("##.#").format(((value - 32) * (5f / 9)) + 273.15f) + " K";
                    break;
            }

        } else {
            switch (speedValue) {
                case 0:
                    valueWithSymbol = new DecimalFormat("##.##").format((float) (value * 1.60934)) + " Kph";
                    break;

                case 1:
                    // Mph also prints the raw float, so 10 shows as "10.0 Mph".
                    valueWithSymbol = value + " Mph";
                    break;
                case 2:
                    // Example: 10 mph * 0.868976 = 8.68976, shown as "8.69 Knot".
                    valueWithSymbol = new DecimalFormat("##.##").format((float) (value * 0.868976)) + " Knot";
                    break;
            }
        }

        return valueWithSymbol;
    }

    /**
     * Takes epoch seconds as a decimal string and multiplies by 1000 for Calendar, which uses the
     * default time zone. The result is formatted with a 12-hour hh:mm pattern. Empty or
     * non-numeric input throws NumberFormatException, so callers check for empty first.
     */
    public String formatTime(String timeInMillis) {
        String formattedTime;
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(Long.parseLong(timeInMillis) * 1000);
        formattedTime = DateFormat.format("hh:mm A", calendar).toString();
        return "" + formattedTime + "";
    }

    /**
     * Maps each condition code with its d or n suffix (01 to 04, 09, 10, 11, 13 and 50) to its
     * drawable. Anything else, including a code with surrounding spaces, falls to weather_default.
     * A null argument throws NullPointerException from the string switch.
     */
    static int getWeatherIcon(String iconId) {
        int imgResourceId = 0;
        switch (iconId) {
            case "01d":
                imgResourceId = R.drawable.one_d;
                break;
            case "02d":
                imgResourceId = R.drawable.two_d;
                break;
            case "03d":
                imgResourceId = R.drawable.three_d;
                break;
            case "04d":
                imgResourceId = R.drawable.four_d;
                break;

            case "09d":
                imgResourceId = R.drawable.nine_d;
                break;

            case "10d":
                imgResourceId = R.drawable.ten_d;
                break;
            case "11d":
                imgResourceId = R.drawable.leven_d;
                break;

            case "13d":
                imgResourceId = R.drawable.thirteen_d;
                break;
            case "50d":
                imgResourceId = R.drawable.fifty_d;
                break;
            case "01n":
                imgResourceId = R.drawable.one_n;
                break;
            case "02n":
                imgResourceId = R.drawable.two_n;
                break;
            case "03n":
                imgResourceId = R.drawable.three_n;
                break;

            case "04n":
                imgResourceId = R.drawable.four_n;
                break;

            case "09n":
                imgResourceId = R.drawable.nine_n;
                break;

            case "10n":
                imgResourceId = R.drawable.ten_n;
                break;
            case "11n":
                imgResourceId = R.drawable.leven_n;
                break;
            case "13n":
                imgResourceId = R.drawable.thirteen_n;
                break;
            case "50n":
                imgResourceId = R.drawable.fifty_n;
                break;
            default:
                imgResourceId = R.drawable.weather_default;

        }
        return imgResourceId;
    }


    /**
     * Splits the compass into 45-degree bands closed at the upper end and gives each band one
     * label. For example, "200" falls in (180, 225] and gives "S". Null or empty input, negative
     * values and values above 359 keep the default "N", and non-numeric text throws
     * NumberFormatException.
     */
    public static String getWindDirection(String windDiegree) {
        String windDirection = "N";

        if (windDiegree != null && windDiegree.length() > 0) {
            float direction = Float.valueOf(windDiegree);

            if (direction >= 0 && direction <= 45) {
                windDirection = "N";
            } else if (direction > 45 && direction <= 90) {
                windDirection = "NE";
            } else if (direction > 90 && direction <= 135) {
                windDirection = "E";
            } else if (direction > 135 && direction <= 180) {
                windDirection = "SE";
            } else if (direction > 180 && direction <= 225) {
                windDirection = "S";
            } else if (direction > 225 && direction <= 270) {
                windDirection = "SW";
            } else if (direction > 270 && direction <= 315) {
                windDirection = "W";
            } else if (direction > 315 && direction <= 359) {
                windDirection = "NW";
            }
        }
        return windDirection;
    }

    /**
     * With issave true, as after a fetch, the raw JSON is first stored in two places and "dt"
     * becomes the fetch timestamp. The onReceive replay passes false, so re-reading cached data
     * never re-stores it or moves that timestamp.
     */
    public void parseWeatherData(Context context, String weatherData, boolean issave) {
        try {

            String main = "", description = "", icon = "", temp = "", pressure = "", humidity = "", speed = "", degree = "", sunrise = "", sunset = "";

            // Creating JSONObject from String
            JSONObject jObj = new JSONObject(weatherData);
            GPSUtilsGoogleAnalytics.getInstance(context).getTracker(GPSUtilsGoogleAnalytics.TrackerName.APP_TRACKER);

            if (issave) {
                GPSUtilsGoogleAnalytics.getAppPrefs().setSavedWeatherData(weatherData);
                Preferences.saveWeatherData(context, weatherData);
            }
            // getting weather object
            if (jObj.has("weather")) {
                // Only the first entry of the "weather" array is used. An empty array, or a
                // missing key here or in "main", throws JSONException, which is caught below. Then
                // the list, the joined string and the widgets stay unchanged, while raw JSON
                // already stored above stays stored.
                JSONObject jObj_weather = (JSONObject) jObj.getJSONArray("weather").get(0);
                // Getting the main ,description,icon value
                main = jObj_weather.getString("main");
                description = jObj_weather.getString("description");
                icon = jObj_weather.getString("icon").trim();
            }
            // getting main object
            if (jObj.has("main")) {
                JSONObject jObj_main = jObj.getJSONObject("main");
                temp = jObj_main.getString("temp");
                pressure = jObj_main.getString("pressure");
                humidity = jObj_main.getString("humidity");
            }

            // Getting wind object
            if (jObj.has("wind")) {
                // The "wind" and "sys" blocks and their keys are optional. Missing ones keep the
                // empty-string default, which updateWidget shows as "-".
                JSONObject jObj_wind = jObj.getJSONObject("wind");
                if (jObj_wind.has("speed")) {
                    speed = jObj_wind.getString("speed");
                }
                if (jObj_wind.has("deg")) {
                    degree = jObj_wind.getString("deg");
                }
            }

            // Getting sys object
            if (jObj.has("sys")) {
                JSONObject jObj_sys = jObj.getJSONObject("sys");
                if (jObj_sys.has("sunrise")) {
                    sunrise = jObj_sys.getString("sunrise");
                }
                if (jObj_sys.has("sunset")) {
                    sunset = jObj_sys.getString("sunset");
                }
            }

            // for new weather time
            if (jObj.has("dt") && issave) {
                // "dt" is epoch seconds. For example, 1,000 s becomes 1,000,000 ms, the unit
                // onReceive compares against Calendar time.
                long weatherTime = jObj.getLong("dt") * 1000;
                Preferences.setWeatherUpdatedTime(context, weatherTime);
            }

            if (this.weatherData != null && this.weatherData.size() > 0) {
                // Clearing before adding keeps the list at exactly one entry, which updateWidget
                // reads as index 0.
                this.weatherData.clear();
            }

            this.weatherData.add(new WeatherData(main, description, icon, temp, pressure, humidity, speed, degree, sunrise, sunset));

            /*set saved Weather Data in preference*/
            String savedWeatherData = main + "#@@#"
                    + description + "#@@#"
                    + icon + "#@@#"
                    + temp + "#@@#"
                    + pressure + "#@@#"
                    + humidity + "#@@#"
                    + speed + "#@@#"
                    + degree + "#@@#"
                    + sunrise + "#@@#"
                    + sunset;

            // updateWidget splits this string back by position, so any change to field order or
            // count here must be mirrored in its second branch.
            GPSUtilsGoogleAnalytics.getAppPrefs().setWidgetWeatherData(savedWeatherData);

            // Runs after the list and the joined string are stored, so every widget repaints from
            // the new values.
            updateAllWidgets(context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the request on the AsyncTask background thread and delivers the response on the main
     * thread. As an inner class it holds the provider instance that started it, so
     * parseWeatherData fills that instance's list.
     */
    public class WeatherFetchTask extends AsyncTask<String, Void, String> {

        Context context;

        public WeatherFetchTask(Context context) {
            super();
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            return fetchWeatherJson(params);
        }

        @Override
        protected void onPostExecute(String weatherResult) {
            showWeatherResult(weatherResult);
        }

        protected void showWeatherResult(String weatherResult) {
            try {
                // Null, empty, "Error Registering" and "429" results count as failures: nothing is
                // parsed, cached data stays, and a failure event goes to analytics.
                if (weatherResult != null && !weatherResult.equalsIgnoreCase("Error Registering") && weatherResult.length() > 0 && !weatherResult.equalsIgnoreCase("429")) {
                    parseWeatherData(context, weatherResult, true);
                } else {
                    Tracker tracker = GPSUtilsGoogleAnalytics.getInstance(context).getTracker(GPSUtilsGoogleAnalytics.TrackerName.APP_TRACKER);
                    Log.e("GPSTools_WidgetWeather", "Weather Data Not Found");
                    if (tracker != null) {
                        tracker.send(new HitBuilders.EventBuilder().setCategory("Widget View").setAction("Weather widget View").setLabel("Weather Report - Failed").build());
                    }
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        protected String fetchWeatherJson(String[] params) {
            // A key saved in app prefs is used when it is longer than five characters; otherwise
            // the key from the string resource is used.
            String appid_weather = GPSUtilsGoogleAnalytics.getAppPrefs().getWeatherApiKey("apikey_weather_data");
            // units=imperial makes the response use Fahrenheit and mph, which formatValue converts
            // from. The _appid, _lat and _lng placeholders are replaced below.
            // Server setting: prefs "server_urls", key "openweather" (the production host by default)
            String host = context.getSharedPreferences("server_urls", Context.MODE_PRIVATE)
                    .getString("openweather", "https://api.openweathermap.org");
            String url_weather = host + "/data/2.5/weather?appid=_appid&lat=_lat&lon=_lng&units=imperial";
            if (appid_weather != null && appid_weather.length() > 5) {
                url_weather = url_weather.replace("_appid", appid_weather);
            } else {
                url_weather = url_weather.replace("_appid", context.getResources().getString(R.string.weatherDataAppid));
            }
            url_weather = url_weather.replace("_lat", params[0]);
            url_weather = url_weather.replace("_lng", params[1]);
            // The body returned by GetJsonParser is passed on unchanged, and showWeatherResult
            // decides which results count as failures.
            return new GetJsonParser().sendPostRequest(url_weather);
        }
    }


    public void fetchLocationName(Context context, Location location) {
        // AsyncTask.execute uses the default serial executor, so repeated lookups queue and run
        // one after another, and each finished one sets the text.
        new LocationNameTask(context, location).execute();
    }

    // Resolve the location name asynchronously using Geocoder
    public class LocationNameTask extends AsyncTask<String, Void, String> {
        private Context context;
        Location location;
        /**
         * Copied from location at the start of reverseGeocode.
         */
        double latitude;
        double longitude;
        public List<Address> addresses;
        String locationName = null;

        public LocationNameTask(Context context, Location location) {
            this.context = context;
            this.location = location;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            return reverseGeocode(params);
        }

        /**
         * Runs on the background thread because Geocoder.getFromLocation blocks. Locality A with
         * country B gives "A, B", and either one alone is used by itself. With neither, null is
         * returned. No result, or an IOException, gives the location-not-found text.
         */
        protected String reverseGeocode(String... params) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            try {
                Geocoder geocoder = new Geocoder(context);
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses != null && addresses.size() != 0) {

                    String city = addresses.get(0).getLocality();
                    String country = addresses.get(0).getCountryName();

                    if (city != null && city.length() != 0) {
                        locationName = city;
                    }
                    if (country != null && country.length() > 0) {
                        locationName = locationName != null ? locationName + ", " + country : country;
                    }

                    Log.e("Address", "" + addresses.get(0).getFeatureName() + "\n" + addresses.get(0).getAddressLine(2) + "\n" + addresses.get(0).getSubLocality() + "\n" + addresses.get(0).getLocality() + "\n" + addresses.get(0).getAdminArea() + "\n" + addresses.get(0).getPostalCode() + "\n" + addresses.get(0).getCountryName());
                } else {
                    locationName = context.getResources().getString(R.string.text_LocationNotFound);
                }

            } catch (IOException ex) {
                locationName = context.getResources().getString(R.string.text_LocationNotFound);
            }

            return locationName;
        }

        @Override
        protected void onPostExecute(String locationName) {
            showLocationName(locationName);
        }

        protected void showLocationName(String locationName) {
            // The provider is named by a string literal. If GPSUtilsWeatherWidgetProvider is
            // renamed or moved, this string must change too, or no ids are found and no widget
            // updates.
            ComponentName thisWidget = new ComponentName(context.getPackageName(), "com.BelraRix.gpsutils.widgets.GPSUtilsWeatherWidgetProvider");
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
            for (int widgetId : allWidgetIds) {
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.weather_widget_layout);
                views.setTextViewText(R.id.tv_weatherData_Location, locationName);
                appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.rl_weather_widget);
                // partiallyUpdateAppWidget merges only the location text into each widget's
                // current views, so the weather fields set by updateWidget remain. A full update
                // here would replace them.
                appWidgetManager.partiallyUpdateAppWidget(widgetId, views);
            }
            super.onPostExecute(locationName);
        }
    }
}
