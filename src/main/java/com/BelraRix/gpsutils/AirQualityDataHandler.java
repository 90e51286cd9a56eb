/*
 * Fetches the air quality report for a location, parses it into one AQIDetailData entry and tells
 * the owning fragment when that entry is ready. callAQIDataAsyncTask chooses the path: with a
 * location and a network it starts AqiDataFetchTask, which requests the JSON on a background
 * thread and hands it to retrieveAQIData on the main thread. Otherwise the JSON last saved in
 * Preferences is parsed instead. A successful network response is saved to preferences with its
 * observation time, so later offline calls and failed requests can replay it. AqiDetailsArrayList
 * holds the shared result that the listener reads after onAQIDetailsReceived.
 */
package com.BelraRix.gpsutils;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import androidx.fragment.app.Fragment;

import com.BelraRix.gpsutils.application.GPSUtilsGoogleAnalytics;
import com.BelraRix.gpsutils.data.AQIDetailData;
import com.BelraRix.gpsutils.utils.GetJsonParser;
import com.BelraRix.gpsutils.utils.Preferences;
import com.google.android.instantapps.InstantApps;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AirQualityDataHandler {

    /**
     * 1000*60*60 is 3,600,000 milliseconds, one hour.
     */
    public static final int AQI_UPDATE_INTERVAL = 1000*60*60;

    private Context context;

    /**
     * Holds the latest fetch task, so a second fetch does not start while one is pending or
     * running, and so that task can be cancelled.
     */
    public AsyncTask mGetAQIDataAsyncTask;
    /**
     * Holds at most one entry after a successful parse, and is set to null when a response reports
     * a status other than ok.
     */
    public ArrayList<AQIDetailData> AqiDetailsArrayList;
    /**
     * Appended to analytics category strings to mark instant app sessions.
     */
    public String instantAppString = "";

    private AirQualityDataHandlerListener listener;

    public AirQualityDataHandler(Fragment fragment){
        context = fragment.getActivity();
        // The fragment must implement AirQualityDataHandlerListener, otherwise this cast throws
        // ClassCastException when the handler is built.
        listener = (AirQualityDataHandlerListener) fragment;
        AqiDetailsArrayList = new ArrayList<AQIDetailData>();
        if(InstantApps.isInstantApp(context)) {
            instantAppString = "(Instant)";
        }
    }

    public void callAQIDataAsyncTask(Location location) {
        // Without a location or a network the cached JSON is used, and the listener is notified
        // only if a cache exists; with neither a cache nor a network nothing happens.
        if (location == null || !NetworkUtils.isNetworkAvailable(context)) {
            if(Preferences.getAqiData(context) != null) {
                retrieveAQIData(Preferences.getAqiData(context), false);
                listener.onAQIDetailsReceived();
            }
        } else {
            fetchAQIData(location);
        }
    }

    //Execute AsyncTask to fetch Air Quality Data from API
    private void fetchAQIData(Location currentLocation) {
        // A new task starts only when none exists or the last one has finished; a call made while
        // one is pending or running is dropped, along with its location.
        if (mGetAQIDataAsyncTask == null) {
            mGetAQIDataAsyncTask = new AqiDataFetchTask().execute(
                    String.valueOf(currentLocation.getLatitude()),
                    String.valueOf(currentLocation.getLongitude()));
        } else if (mGetAQIDataAsyncTask.getStatus() == AsyncTask.Status.FINISHED) {
            mGetAQIDataAsyncTask = new AqiDataFetchTask().execute(
                    String.valueOf(currentLocation.getLatitude()),
                    String.valueOf(currentLocation.getLongitude()));
        }
    }

    //Close AsyncTask(AqiDataFetchTask) if running
    public void closeGetAQIDataAsyncTask() {
        if (mGetAQIDataAsyncTask != null && mGetAQIDataAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            // cancel(true) may interrupt the request thread, and a cancelled AsyncTask skips
            // onPostExecute, so the listener is not notified for that request.
            mGetAQIDataAsyncTask.cancel(true);
        }
    }

    /**
     * Replays the cached response and notifies the listener, and does nothing when no response has
     * been saved.
     */
    public void retrieveAQIData() {
        if(Preferences.getAqiData(context) != null) {
            retrieveAQIData(Preferences.getAqiData(context), false);
            listener.onAQIDetailsReceived();
        }
    }

    /* Retrieve AQIDetail data according to JSON object from WAQI APIs */
    public void retrieveAQIData(String jsonString, boolean fromAPI) {
        try {
            // A null context arises when the fragment had no activity at construction, and parsing
            // is skipped in that case.
            if (jsonString == null || context == null) {
                return;
            }

            String data = jsonString;
            String city = "";
            String obs_time = "";
            String AQI_value = "";
            String AQI_Level = "";
            String dominent_pollutant = "";
            String co_value = "";
            String h_value = "";
            String no2_value = "";
            String o3_value = "";
            String pm25_value = "";
            String pres_value = "";
            String so2_value = "";
            String w_value = "";
            String AQI_Url = "";
            String jsonResult = data;
            String result;

            JSONObject jsonObject = new JSONObject(jsonResult);
            // A missing status key throws JSONException, which is caught below and leaves the
            // current list untouched.
            result = jsonObject.getString("status");

            if (result.equalsIgnoreCase("ok")) {
                // Only network responses are persisted, so replaying the cache never rewrites it.
                if(fromAPI) {
                    GPSUtilsGoogleAnalytics.getAppPrefs().setAqiData(jsonString);
                    Preferences.saveAqiData(context, jsonString);
                }
                jsonObject = jsonObject.getJSONObject("data");

                AQI_value = jsonObject.getString("aqi");

                JSONArray array;
                // Only the first attribution's url is used, and missing keys leave the url empty.
                if (jsonObject.has("attributions") && (array = jsonObject.getJSONArray("attributions")).length() > 0) {
                    JSONObject obj = (JSONObject) array.get(0);
                    if (obj.has("url")) {
                        AQI_Url = obj.getString("url");
                    }
                }

                JSONObject cityObject;
                if (jsonObject.has("city") && (cityObject = jsonObject.getJSONObject("city")).has("name")) {
                    city = cityObject.getString("name");
                }

                if (jsonObject.has("dominentpol")) {
                    dominent_pollutant = jsonObject.getString("dominentpol");
                }

                if (jsonObject.has("iaqi")) {
                    // Each pollutant is an object whose v field is read as a string, and absent
                    // pollutants stay as empty strings.
                    JSONObject iaqiObject = jsonObject.getJSONObject("iaqi");
                    if (iaqiObject.has("co")) {
                        co_value = iaqiObject.getJSONObject("co").getString("v");
                    }
                    if (iaqiObject.has("co2")) {
                        co_value = iaqiObject.getJSONObject("co2").getString("v");
                    }
                    if (iaqiObject.has("h")) {
                        h_value = iaqiObject.getJSONObject("h").getString("v");
                    }
                    if (iaqiObject.has("no2")) {
                        no2_value = iaqiObject.getJSONObject("no2").getString("v");
                    }
                    if (iaqiObject.has("o3")) {
                        o3_value = iaqiObject.getJSONObject("o3").getString("v");
                    }
                    if (iaqiObject.has("p")) {
                        pres_value = iaqiObject.getJSONObject("p").getString("v");
                    }
                    if (iaqiObject.has("pm25")) {
                        pm25_value = iaqiObject.getJSONObject("pm25").getString("v");
                    }
                    if (iaqiObject.has("so2")) {
                        so2_value = iaqiObject.getJSONObject("so2").getString("v");
                    }
                    if (iaqiObject.has("w")) {
                        w_value = iaqiObject.getJSONObject("w").getString("v");
                    }
                }

                if (jsonObject.has("time")) {
                    obs_time = jsonObject.getJSONObject("time").getString("s");
                    if(fromAPI) {
                        // The observation time is parsed in the device's default time zone; if it
                        // fails to parse, the current time is stored so the last update time still
                        // advances.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            Date date = simpleDateFormat.parse(obs_time);
                            long timeMilliSec = date.getTime();
                            Preferences.setLastAqiUpdateTime(context, timeMilliSec);
                        } catch (ParseException e) {
                            Preferences.setLastAqiUpdateTime(context, Calendar.getInstance().getTimeInMillis());
                        }
                    }
                }
                // Clearing before adding keeps the list to a single entry.
                if(AqiDetailsArrayList != null && AqiDetailsArrayList.size() > 0) {
                    AqiDetailsArrayList.clear();
                }

                AQIDetailData aqiData = new AQIDetailData(city, obs_time, AQI_value, AQI_Level, dominent_pollutant, co_value,
                        h_value, no2_value, o3_value, pm25_value, pres_value, so2_value,
                        w_value, AQI_Url);

                // The list can be null here after an earlier non-ok response set it to null.
                if(AqiDetailsArrayList == null){
                    AqiDetailsArrayList = new ArrayList<AQIDetailData>();
                }
                AqiDetailsArrayList.add(aqiData);

            } else {
                AqiDetailsArrayList = null;
            }

        } catch (JSONException e) {
            // Callers still notify the listener after a format error, because the exception does
            // not leave this method.
            e.printStackTrace();
            sendAnalyticsEvent("Page View"+instantAppString,"AQI Detail Format " +
                    "exception", e.toString());
        }
    }

    private void sendAnalyticsEvent(String category, String action, String label) {
    }


    private class AqiDataFetchTask extends AsyncTask<String, Void, String> {

        AqiDataFetchTask() {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... coordinates) {
            // Runs off the main thread, so the network request does not block the UI.
            String apiResult = requestAQIJson(coordinates);
            return apiResult;
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread, so the parse and the listener callback run
            // there too.
            handleResult(result);
        }

        //Handles API response: parses and stores it, then notifies the listener
        protected void handleResult(String result) {
            try {
                // A null result, or one equal, ignoring case, to "Error Registering" or "429",
                // counts as a failure and falls back to the cached response.
                if (result != null && !result.equalsIgnoreCase("Error Registering") && !result.equalsIgnoreCase("429")) {
                    retrieveAQIData(result, true);
                    listener.onAQIDetailsReceived();
                    sendAnalyticsEvent("Page View"+instantAppString,"AQI Detail View","AQI Report - Success");
                }else if(result != null && result.equalsIgnoreCase("429")){
                    sendAnalyticsEvent("Page View"+instantAppString,"AQI Detail View","AQI Report - Query Limit Reached");
                    retrieveAQIData();
                } else {
                    sendAnalyticsEvent("Page View"+instantAppString,"AQI Detail View","AQI Report - Failed");
                    retrieveAQIData();
                }
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }

        //Requests Air Quality Data
        protected String requestAQIJson(String... locLatLon) {
            // The API token comes from the app's string resources.
            String WAQI_key = context.getResources().getString(AppResources.StringResources.AQIDataAppid);
            // For latitude 12.5 and longitude 77.6 the path is "feed/geo:12.5;77.6/?token="
            // followed by the key.
            // Server setting: prefs "server_urls", key "waqi" (the production host by default)
            String host = context.getSharedPreferences("server_urls", Context.MODE_PRIVATE)
                    .getString("waqi", "https://api.waqi.info");
            String url = host + "/feed/geo:" + locLatLon[0] + ";" + locLatLon[1] + "/?token=" + WAQI_key;
            // The response body is returned unchanged, and null results are handled in
            // handleResult.
            return new GetJsonParser().sendPostRequest(url);
        }
    }

    /**
     * Implemented by the fragment given to the constructor, and called after each successful
     * network parse or cache replay.
     */
    public interface AirQualityDataHandlerListener{
        public void onAQIDetailsReceived();
    }
}
