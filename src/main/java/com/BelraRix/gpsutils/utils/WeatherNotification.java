/*
 * Builds a rain warning for the current day. onReceive, for any intent, keeps the context and
 * listens on the enabled GPS and network providers. The first fix stops listening, and
 * fetchForecast starts ForecastTask to download the forecast, or parses the cached forecast from
 * Preferences when there is no network. handleResult and parseForecast turn the JSON list into
 * WeatherData in forecastItems. showDailyNotification keeps the entries dated today and posts a
 * notice only if one of them has the main condition "Rain". The receiver object itself is the
 * LocationListener and holds the context, fix and lists between these asynchronous steps.
 */
package com.BelraRix.gpsutils.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Toast;

import com.BelraRix.gpsutils.MainActivity;
import com.BelraRix.gpsutils.NetworkUtils;
import com.BelraRix.gpsutils.R;
import com.BelraRix.gpsutils.model.WeatherData;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherNotification extends BroadcastReceiver implements LocationListener {

    LocationManager locationManager;
    Context context;
    /**
     * True from registerLocationUpdates until the first fix or the end of showDailyNotification.
     */
    public boolean listening = false;
    /**
     * The fix the forecast request uses, set by onLocationChanged.
     */
    Location lastLocation;
    ForecastTask fetchTask;
    /**
     * forecastItems holds every parsed entry; matchingItems and matchingConditions hold only
     * today's entries and their main condition, in the same order.
     */
    ArrayList<WeatherData> forecastItems = new ArrayList<>();
    ArrayList<WeatherData> matchingItems = new ArrayList<>();
    ArrayList<String> matchingConditions = new ArrayList<>();
    /**
     * Minimum time in milliseconds and minimum distance in metres between updates, passed to
     * requestLocationUpdates for both providers.
     */
    public static int minTimeMs = 30000;
    public static int minDistanceM = 10;

    /**
     * Set while a daily notice waits for WidgetGPSTracker's next fix; that fix sends
     * locationUpdateAction to this receiver.
     */
    public static boolean isLocationUpdatePending = false;
    public static final String locationUpdateAction = "com.belrarix.gpsutils.ACTION_WEATHER_NOTIFICATION";

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onReceive(Context pContext, Intent intent) {

        // Any exception while setting up listening only shows a short toast, and no forecast is
        // fetched.
        try {
            this.context = pContext;
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            registerLocationUpdates();

        } catch (Exception e) {
            Toast.makeText(context.getApplicationContext(),
                    "Sorry application did not open", Toast.LENGTH_SHORT).show();
        }
    }

    void showDailyNotification() {

        CharSequence from = context.getResources().getString(R.string.app_name);

        // With no parsed entries nothing is posted and listening is left as it is.
        if (forecastItems != null && forecastItems.size() > 0) {

            NumberFormat df_de = NumberFormat
                    .getInstance(new java.util.Locale("hi", "IN"));

            SimpleDateFormat date_formatter = new SimpleDateFormat(
                    "dd-MM-yyyy");
            SimpleDateFormat date_formatter_app = new SimpleDateFormat(
                    "dd MMM yyyy");
            // Today's date in the device's default time zone, in the same dd-MM-yyyy form
            // formatDate returns, so plain string comparison finds today's entries.
            String formattedDate = date_formatter.format(Calendar
                    .getInstance().getTime());
            Log.e("Time formattedDate", formattedDate);
            WeatherData weatherData = null;
            // Earlier results are cleared because the receiver object keeps its lists between
            // calls.
            if (matchingItems != null && matchingItems.size() > 0) {
                matchingItems.clear();
            }
            if (matchingConditions != null && matchingConditions.size() > 0) {
                matchingConditions.clear();
            }

            for (int i = 0; i < forecastItems.size(); i++) {

                if (formattedDate.compareTo(formatDate(
                        forecastItems.get(i).getTimestamp(), "Date")) == 0) {

                    try {

                        // Each matching entry is copied, and weatherData ends up as the last entry
                        // dated today; its min and max feed the message.
                        weatherData = new WeatherData(
                                forecastItems.get(i).getMain(),
                                forecastItems.get(i).getDescription(),
                                forecastItems.get(i).getIcon(),
                                forecastItems.get(i).getTemperature(),
                                forecastItems.get(i).getPressure(),
                                forecastItems.get(i).getHumidity(),
                                forecastItems.get(i).getWindSpeed(),
                                forecastItems.get(i).getWindDegree(),
                                forecastItems.get(i).getTimestamp());
                        weatherData.setTempMax(forecastItems.get(i).getTempMax());
                        weatherData.setTempMin(forecastItems.get(i)
                                .getTempMin());
                        matchingItems.add(weatherData);
                        matchingConditions.add(weatherData.getMain());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (matchingItems != null && matchingItems.size() > 0) {

                // Only an exact "Rain" main condition produces a notice; any other weather only
                // stops listening.
                if (matchingConditions.contains("Rain")) {
                    String message = context.getResources()
                            .getString(R.string.text_weather_daily_notification_rain);

                    // The unit preference is read as formatTemperature expects: 0 Fahrenheit, 1
                    // Celsius, 2 Kelvin.
                    int unit = Preferences.getTemperatureUnit(context);

                    // A min of "68" with unit 1 becomes "20 °C"; both values come from the last
                    // entry dated today.
                    message = message + " \nMinimum Temperature "
                            + formatTemperature(
                            Float.valueOf(weatherData.getTempMin().trim()), unit) + ", Maximum Temperature "
                            + formatTemperature(
                            Float.valueOf(weatherData.getTempMax().trim()), unit);

                    Log.e("Notification", "" + message);
                    // Tapping the notice opens MainActivity with paramName "weather_daily_alert".
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("paramName", "weather_daily_alert");

                    // Request code 1 targets MainActivity, so this PendingIntent is separate
                    // from the GPS alarm ones.
                    PendingIntent contentIntent = PendingIntent.getActivity(
                            context, 1, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    // A failure to play the default sound is logged and does not stop the notice.
                    try {

                        Uri notification = RingtoneManager
                                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                        Ringtone r = RingtoneManager.getRingtone(
                                context.getApplicationContext(), notification);
                        r.play();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    // Before O a plain builder without a channel is used; on O and later it is
                    // replaced by one bound to the "weather_daily" channel.
                    Notification.Builder builder = new Notification.Builder(context);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel channel = new NotificationChannel("weather_daily", from.toString(),
                                NotificationManager.IMPORTANCE_HIGH);
                        // The ringtone is played above, so the channel itself stays silent.
                        channel.setSound(null, null);
                        context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
                        builder = new Notification.Builder(context, "weather_daily");
                    }
                    Notification notification  = builder
                            .setContentTitle(from.toString())
                            .setContentText(message)
                            .setSmallIcon(R.drawable.ic_stat_gps_tools_notification)
                            .setPriority(Notification.PRIORITY_HIGH)
                            .setContentIntent(contentIntent)
                            .setStyle(new Notification.BigTextStyle()
                                    .bigText(message))
                            .build();

                    NotificationManager notificationManager = (NotificationManager)
                            context.getSystemService(context.NOTIFICATION_SERVICE);

                    // Setting the flag after build has the same effect as setAutoCancel: tapping
                    // the notice dismisses it.
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;

                    // Id 0 is also the id GPSDistanceNotification's alarm uses, so whichever of
                    // the two is posted later replaces the other.
                    notificationManager.notify(0, notification);
                    // Updates were already removed in onLocationChanged; removing them again has
                    // no further effect and leaves listening false.
                    unregisterLocationUpdates();

                } else {
                    unregisterLocationUpdates();

                }

            }
        }
    }

    /**
     * Disabled providers are not requested; if neither is enabled, nothing is requested but
     * listening is still set true.
     */
    void registerLocationUpdates() {
        boolean gpsEnabled = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean netEnabled = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // Without fine location permission nothing is requested and listening stays false. Both
        // enabled providers report to this listener; the first fix ends the listening.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            if (gpsEnabled) {
                locationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        minTimeMs, minDistanceM, this);
            }

            if (netEnabled) {
                locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER, minTimeMs,
                        minDistanceM, this);
            }

            listening = true;
        }
    }

    void unregisterLocationUpdates() {
        // removeUpdates detaches this listener from every provider it was registered with.
        locationManager.removeUpdates(this);
        listening = false;
    }

    void fetchForecast() {

        // A download needs both a fix and a network; otherwise the cached forecast text, if any,
        // is parsed with isUpdated false.
        if (lastLocation != null && NetworkUtils.isNetworkAvailable(context)) {

            fetchTask = new ForecastTask();
            fetchTask.execute(String.valueOf(lastLocation.getLatitude()),
                    String.valueOf(lastLocation.getLongitude()));

        } else {

            // Boolean.valueOf only wraps the null check, so this is a plain test for a cached
            // forecast.
            if (Boolean
                    .valueOf(Preferences
                            .getCachedForecast(context) != null))
                parseForecast(
                        Preferences
                                .getCachedForecast(context),
                        false);

        }

    }

    @Override
    public void onLocationChanged(Location location) {
        // The first fix from either provider is kept and listening stops, so each receive leads to
        // at most one forecast request.
        lastLocation = location;
        unregisterLocationUpdates();
        fetchForecast();

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    protected void handleResult(String result) {
        try {

            // A null, empty, "Error Registering" or "429" result counts as a failure; every
            // failure falls back to the cached forecast, and "429" is also logged as too many
            // requests.
            if (result != null && !result.equalsIgnoreCase("Error Registering") &&
                    result.length() > 0 && !result.equalsIgnoreCase("429")) {

                parseForecast(result, true);

            } else {
                if (result != null && result.equalsIgnoreCase("429")) {

                    Log.e("Result", "Too many Request");
                    if (Boolean
                            .valueOf(Preferences
                                    .getCachedForecast(context) != null))
                        parseForecast(
                                Preferences
                                        .getCachedForecast(context),
                                false);
                } else {

                    if (Boolean
                            .valueOf(Preferences
                                    .getCachedForecast(context) != null))
                        parseForecast(
                                Preferences
                                        .getCachedForecast(context),
                                false);
                }


            }// end of else
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads off the main thread, then hands the text to handleResult on the main thread
     * through onPostExecute.
     */
    public class ForecastTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            // params holds latitude then longitude, as strings, in the order fetchForecast passes
            // them.
            String json = requestForecast(params);

            return json;

        }

        @Override
        protected void onPostExecute(String result) {
            handleResult(result);
        }

        protected String requestForecast(String... params) {

            // units=imperial makes temperatures arrive in Fahrenheit, the base that
            // formatTemperature converts from.
            // Server setting: prefs "server_urls", key "openweather" (the production host by default)
            String host = context.getSharedPreferences("server_urls", Context.MODE_PRIVATE)
                    .getString("openweather", "http://api.openweathermap.org");
            // The appid comes from the string resource weatherDataAppid, and lat and lon are the
            // decimal strings of the fix.
            String url = host + "/data/2.5/forecast?appid="
                    + context.getResources().getString(R.string.weatherDataAppid) + "&lat=" + params[0]
                    + "&lon=" + params[1] + "&units=imperial";

            GetJsonParser http = new GetJsonParser();
            String forecastJson = http.sendPostRequest(url);

            return forecastJson;
        }
    }

    public void parseForecast(String result,boolean isUpdated){
        if (result != null) {

            try {
                // forecastItems is emptied first, so a response with an empty list leaves it empty
                // and no notice follows.
                if (forecastItems != null
                        && forecastItems.size() > 0) {

                    forecastItems.clear();
                }

                JSONArray itemsList;

                // These keep their values from one loop pass to the next, so an entry without a
                // weather, main or wind block keeps the previous entry's values for it.
                String description = "";
                String icon = "";
                String temperature = "";

                String humidity = "";
                String windSpeed = "";
                String windDegree = "";
                String pressure = "";
                String mainText = "";
                String temp_min = "";
                String temp_max = "";

                Log.e("forecast Result", result);
                JSONObject jsonObject = new JSONObject(result);
                // A response without a "list" array throws JSONException, which is caught below,
                // so no notice is shown.
                itemsList = jsonObject.getJSONArray("list");

                ArrayList<WeatherData> items = new ArrayList<WeatherData>();

                for (int i = 0; i < itemsList.length(); i++) {
                    JSONObject thisItem = (JSONObject) itemsList.get(i);

                    // dt is kept as text; formatDate later reads it as seconds since the epoch.
                    String timeStamp = thisItem.getString("dt");

                    if (thisItem.has("weather")) {
                        JSONArray weatherArray = thisItem
                                .getJSONArray("weather");

                        // Only the first condition in each entry's weather array is used.
                        JSONObject weatherInfo = (JSONObject) weatherArray
                                .get(0);

                        mainText = weatherInfo.getString("main");
                        description = weatherInfo.getString("description");
                        icon = weatherInfo.getString("icon");
                        icon = icon.trim();
                    }

                    if (thisItem.has("main")) {
                        JSONObject tempInfo = thisItem
                                .getJSONObject("main");
                        // getString returns numeric JSON values as text, so 68.5 becomes "68.5"
                        // and is parsed back to a number only when the message is built.
                        temperature = tempInfo.getString("temp");

                        pressure = tempInfo.getString("pressure");
                        humidity = tempInfo.getString("humidity");
                        temp_min = tempInfo.getString("temp_min");
                        temp_max = tempInfo.getString("temp_max");
                    }

                    if (thisItem.has("wind")) {
                        JSONObject windInfo = thisItem
                                .getJSONObject("wind");
                        if (windInfo.has("speed")) {
                            windSpeed = windInfo.getString("speed");
                        }

                        if (windInfo.has("deg")) {
                            windDegree = windInfo.getString("deg");
                        }

                    }

                    if (thisItem.has("sys")) {
                        JSONObject sysJsonObject = thisItem
                                .getJSONObject("sys");

                    }

                    WeatherData thisForecastItem = new WeatherData(
                            mainText, description, icon, temperature,
                            pressure, humidity, windSpeed, windDegree,
                            timeStamp);

                    thisForecastItem.setTempMin(temp_min);
                    thisForecastItem.setTempMax(temp_max);

                    items.add(thisForecastItem);
                }// end of for loop

                if (items != null && items.size() > 0) {
                    if (forecastItems != null
                            && forecastItems.size() > 0) {

                        forecastItems.clear();
                    }
                    forecastItems.addAll(items);
                }

                // The notice step runs after every parse that doesn't throw, whether the text was
                // fresh or cached.
                showDailyNotification();

            } catch (JSONException e) {

                e.printStackTrace();
            }

        }
    }

    /**
     * Input is in Fahrenheit, since the request asks for imperial units; 0 keeps it, 1 converts to
     * Celsius and 2 to Kelvin, and any other unit returns an empty string.
     */
    public String formatTemperature(float temperature, int unit) {
        // format temperature to one decimal place and add the unit sign

        String formatedString = "";

        switch (unit) {
            case 0:

                temperature = (temperature);

                // "##.#" keeps at most one decimal and drops a trailing zero: 71.25 prints "71.2"
                // under half-even rounding, and 68.0 prints "68".
                DecimalFormat df = new DecimalFormat("##.#");
                String tempFormated = df.format(temperature);

                formatedString = tempFormated + " \u00B0F";
                break;

            case 1:

                // 0.5555556 approximates 5/9: 212 °F gives 100.00001, which prints "100".
                temperature = (temperature - 32) * 0.5555556f;

                df = new DecimalFormat("##.#");
                tempFormated = df.format(temperature);

                formatedString = tempFormated + " \u00B0C";
                break;

            case 2:

                // Kelvin adds 273.15 to the same Celsius value computed above.
                temperature = (temperature - 32) * 0.5555556f + 273.15f;

                df = new DecimalFormat("##.#");
                tempFormated = df.format(temperature);

                formatedString = tempFormated + " K";
                break;
        }

        return formatedString;

    }

    /**
     * dt is in seconds, and multiplying by 1000 gives the milliseconds Calendar expects; the
     * calendar uses the device's default time zone.
     */
    public String formatDate(String dt, String param) {

        String ret = "";
        String timestamp;
        int sdk = Build.VERSION.SDK_INT;

        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(Long.parseLong(dt) * 1000L);

        // "Date" gives dd-MM-yyyy, the form compared with today's date, "Time" gives the two-digit
        // hour and "Day" the short weekday name; any other param returns an empty string.
        switch (param) {

            case ("Date"):
                timestamp = "dd-MM-yyyy";
                ret += (DateFormat.format(timestamp, calendar)).toString();
                break;
            case ("Time"):

                if (sdk <= 17) {
                    timestamp = "kk";
                    ret += (DateFormat.format(timestamp, calendar)).toString();
                } else {
                    timestamp = "HH";
                    ret += (DateFormat.format(timestamp, calendar)).toString();
                }
            break;

            case ("Day"):
                timestamp = "E";
                ret += (DateFormat.format(timestamp, calendar)).toString();
        }

        return ret;
    }
}
