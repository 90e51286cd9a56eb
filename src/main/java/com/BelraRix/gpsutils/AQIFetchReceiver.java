/*
 * Takes one high-accuracy location fix when a broadcast arrives, fetches air-quality data for that
 * point over HTTP on a background thread, caches the parsed values in the "aqi_data" preferences,
 * and then broadcasts a widget update to AirQualityIndex. When the intent has "is_refreshing" set,
 * every widget instance first switches to its loading indicator, and a failed fetch is reported
 * with a toast. The loading state is cleared in the fetch's finally block, or right away when no
 * location arrives. Toasts go through a shared main-looper handler because the fetch runs off the
 * UI thread.
 */
package com.BelraRix.gpsutils;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class AQIFetchReceiver extends BroadcastReceiver {

    private static final String TAG = "AQIFetchReceiver";
    /**
     * Bound to the main looper so toasts requested from the fetch thread are shown on the UI
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onReceive(final Context context, Intent intent) {
        Log.d(TAG, "onReceive triggered");
        // Only refresh requests show the loading indicator up front and get a toast when the fetch
        // fails; a null location shows a toast either way.
        final boolean isRefreshing = intent.getBooleanExtra("is_refreshing", false);
        if (isRefreshing) {
            updateWidgetLoading(context, true);
        }
        final FusedLocationProviderClient client =
                LocationServices.getFusedLocationProviderClient(context);

        // Zero intervals with a single update ask for one fresh fix as soon as possible rather
        // than a stream of updates.
        LocationRequest request = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(0)
                .setFastestInterval(0)
                .setNumUpdates(1);

        // Results arrive on the main looper, so the blocking network and geocoding work is handed
        // to a separate thread in fetchAqiAsync.
        client.requestLocationUpdates(request, new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // Unregisters first so this one-shot callback does not stay registered with the
                // client after its fix.
                client.removeLocationUpdates(this);

                Location location = locationResult.getLastLocation();
                if (location != null) {
                    double lat = location.getLatitude();
                    double lon = location.getLongitude();
                    launchFetch(context, lat, lon, isRefreshing);
                } else {
                    Log.e(TAG, "Location is null");
                    // No fetch is started on this path, so the loading state is cleared here
                    // instead of in fetchAqiData's finally block.
                    setWidgetLoading(context, false);
                    showToast(context, "Failed to get location");
                }
            }
        }, Looper.getMainLooper());
    }

    private void launchFetch(Context context, double lat, double lon, boolean isRefreshing) {
        fetchAqiAsync(context, lat, lon, isRefreshing);
    }

    private void showToast(Context context, String msg) {
        showToastOnMainThread(context, msg);
    }

    private void setWidgetLoading(Context context, boolean isLoading) {
        updateWidgetLoading(context, isLoading);
    }

    private void fetchAqiAsync(final Context context, final double lat, final double lon, final boolean isRefreshing) {
        // Runs the blocking HTTP request and geocoder lookup away from the main thread that
        // delivered the location.
        new Thread(() -> fetchAqiData(lat, lon, context, isRefreshing)).start();
    }

    /**
     * Reverse-geocodes lat/lon with Android's Geocoder.
     *
     * Returns the non-empty parts of subLocality, locality, adminArea and
     * country joined by ", ", skipping a part equal to the previous one.
     * Returns null if Geocoder isn't available, nothing was found or the
     * lookup fails.
     */
    private String resolvePlaceName(Context context, double lat, double lon) {
        try {
            if (!Geocoder.isPresent()) {
                return null;
            }
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(lat, lon, 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            Address address = addresses.get(0);
            // Most specific to most generic.
            String[] parts = new String[]{
                    address.getSubLocality(),   // neighborhood / area
                    address.getLocality(),      // city / town
                    address.getAdminArea(),     // state / province
                    address.getCountryName()    // country
            };
            StringBuilder sb = new StringBuilder();
            String previous = null;
            for (String part : parts) {
                // Duplicates are checked only against the last kept part, so a locality
                // "Springfield" followed by an admin area "Springfield" and country "X" gives
                // "Springfield, X", but a repeat that is not adjacent is kept.
                if (part == null || part.isEmpty() || part.equals(previous)) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(part);
                previous = part;
            }
            // An empty builder means every part was missing, which is reported as null so
            // saveAqiData stores "--".
            return sb.length() > 0 ? sb.toString() : null;
        } catch (Exception e) {
            Log.e(TAG, "Error geocoding place name: " + e.getMessage());
            return null;
        }
    }

    private void fetchAqiData(double lat, double lon, Context context, boolean isRefreshing) {
        try {
            // Server setting: prefs "server_urls", key "aqi" (the production host by default)
            String host = context.getSharedPreferences("server_urls", Context.MODE_PRIVATE)
                    .getString("aqi", "https://api.airquality.example");
            // Coordinates are appended as Java double strings, so lat 12.5 and lon -3.25 give
            // "?lat=12.5&lon=-3.25".
            String endpoint = host + "/gpstools/v1/airqualityIndex?lat=" + lat + "&lon=" + lon;

            URL url = new URL(endpoint);
            Log.d(TAG, "API URL: " + endpoint);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Both timeouts are 5000 ms, so a stalled server ends in the catch block, and the
            // finally block still clears the loading state.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);

            int status = conn.getResponseCode();
            // Any status other than 200, including other 2xx codes, takes the failure path.
            if (status != 200) {
                throw new Exception("HTTP error code: " + status);
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String inputLine;

            // Lines are joined without separators, which leaves the JSON parse unaffected because
            // JSON needs no line breaks between tokens.
            while ((inputLine = reader.readLine()) != null) {
                sb.append(inputLine);
            }

            JSONObject json = new JSONObject(sb.toString());
            Log.d(TAG, "JSON: " + json.toString());

            // A response counts as valid only when it has an "aqi" field; otherwise it is thrown
            // into the same failure path as network errors.
            if (json.has("aqi")) {
                saveAqiData(context, json, lat, lon);
                // Update all widget instances now that fresh data is cached.
                Intent updateIntent = new Intent(context, AirQualityIndex.class)
                        .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                // saveAqiData uses apply(), which updates the in-memory preferences at once, so
                // the widget receiver reads the new values.
                context.sendBroadcast(updateIntent);
            } else {
                throw new Exception("No aqi field in response");
            }

        } catch (Exception e) {
            Log.e(TAG, "Error fetching AQI: " + e.getMessage());
            e.printStackTrace();
            if (isRefreshing) {
                showToastOnMainThread(context, "Failed to update AQI data");
            }
        } finally {
            // Runs after success or any failure, so widgets leave the loading state even when
            // nothing was saved.
            updateWidgetLoading(context, false);
        }
    }

    /** Maps an AQI value to its category label. */
    private String aqiCategory(int aqi) {
        // Upper bounds are inclusive: 150 gives "High" and 151 gives "Very High"; zero and
        // negative values give "Low".
        if (aqi <= 50) return "Low";
        if (aqi <= 100) return "Moderate";
        if (aqi <= 150) return "High";
        if (aqi <= 200) return "Very High";
        if (aqi <= 300) return "Severe";
        return "Extreme";
    }

    /** Formats a single pollutant value as a rounded integer string, or "--" if missing. */
    private String formatPollutant(JSONObject pollutants, String key) {
        if (!pollutants.has(key) || pollutants.isNull(key)) {
            return "--";
        }
        // A value that can't be read as a number falls back to 0; rounding is half-up, so 12.5
        // gives "13" and -0.5 gives "0".
        double value = pollutants.optDouble(key, 0);
        return String.valueOf(Math.round(value));
    }

    private void saveAqiData(Context context, JSONObject json, double lat, double lon) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("aqi_data", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            // optInt truncates fractional values, so 42.7 is stored as "42" and is categorized
            // from 42.
            int aqi = json.optInt("aqi", 0);
            editor.putString("aqi", String.valueOf(aqi));

            JSONObject pollutants = json.optJSONObject("pollutants");
            // Without a "pollutants" object no pollutant keys are written, so earlier cached
            // values stay in place.
            if (pollutants != null) {
                editor.putString("pm25", formatPollutant(pollutants, "pm25"));
                editor.putString("co", formatPollutant(pollutants, "co"));
                editor.putString("so2", formatPollutant(pollutants, "so2"));
                editor.putString("no2", formatPollutant(pollutants, "no2"));
                editor.putString("o3", formatPollutant(pollutants, "o3"));
            }

            // Use the backend's "location" field; if it is missing or empty,
            // resolve a place name from the coordinates with the on-device Geocoder.
            String location = null;
            // The null check comes first because optString would turn a JSON null into the literal
            // string "null".
            if (!json.isNull("location")) {
                location = json.optString("location", null);
            }
            if (location == null || location.isEmpty()) {
                location = resolvePlaceName(context, lat, lon);
            }
            // "--" is the placeholder when neither the backend nor the Geocoder yields a name.
            editor.putString("city", location != null ? location : "--");

            editor.putString("dominentpol", json.optString("dominentpol", "--"));

            // "Registered" in the UI maps to the API's updatedAt timestamp.
            String updatedAt = json.isNull("updatedAt") ? "--" : json.optString("updatedAt", "--");
            editor.putString("registered_time", updatedAt);

            editor.putString("aqi_category", aqiCategory(aqi));

            // Changes reach memory immediately and disk asynchronously; an exception before this
            // line skips apply, so none of the edits are kept.
            editor.apply();
            Log.d(TAG, "AQI data saved to SharedPreferences");
        } catch (Exception e) {
            Log.e(TAG, "Error saving AQI data: " + e.getMessage());
        }
    }

    private void showToastOnMainThread(final Context context, final String message) {
        // The try/catch keeps a toast failure from throwing on the main thread, where nothing else
        // would catch it.
        mainHandler.post(() -> {
            try {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Log.e(TAG, "Error showing toast: " + e.getMessage());
            }
        });
    }

    private void updateWidgetLoading(Context context, boolean isLoading) {
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // With no widget instances placed the array is empty and the loop does nothing.
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(
                    new ComponentName(context, AirQualityIndex.class));

            for (int widgetId : appWidgetIds) {
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.air_quality_widget);

                if (isLoading) {
                    views.setViewVisibility(R.id.aqi_content, View.GONE);
                    views.setViewVisibility(R.id.loading_indicator, View.VISIBLE);
                } else {
                    views.setViewVisibility(R.id.aqi_content, View.VISIBLE);
                    views.setViewVisibility(R.id.loading_indicator, View.GONE);
                }

                // A partial update changes only these two visibilities and leaves the widget's
                // other views as last set.
                appWidgetManager.partiallyUpdateAppWidget(widgetId, views);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error updating widget loading state: " + e.getMessage());
        }
    }
}
