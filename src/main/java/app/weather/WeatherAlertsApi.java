/*
 * Fetches weather data for a coordinate from the Visual Crossing timeline web service over HTTP
 * GET. Both public methods build the same URL shape from the host setting, the coordinates and one
 * of two key strings; they differ only in the include list. Each opens the connection with
 * 15-second timeouts, reads the whole body and parses it as JSON. fetchActiveAlerts turns the
 * alerts array into WeatherAlert objects and keeps those active at the device's current time,
 * while fetchTimeline returns the parsed object whole. Failures are logged, never thrown: the
 * first method then returns an empty or partial list, the second null.
 */
package app.weather;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class WeatherAlertsApi {

    /**
     * Server setting: prefs "server_urls", key "visualcrossing" (the production host by default).
     */
    private static String host(Context context) {
        // Read on every call, so a changed setting takes effect on the next fetch. The path is
        // appended directly, so the stored value works without a trailing slash.
        return context.getSharedPreferences("server_urls", Context.MODE_PRIVATE)
                .getString("visualcrossing", "https://weather.visualcrossing.com");
    }

    public static List<WeatherAlert> fetchActiveAlerts(Context context, double lat, double lng, boolean useAlternativeKey) {
        List<WeatherAlert> alerts = new ArrayList<>();
        HttpURLConnection connection = null;

        // The flag only picks which of two key strings goes into the query.
        String apiKeyToUse = useAlternativeKey ? "YOUR_ALTERNATIVE_API_KEY" : "YOUR_API_KEY";

        try {
            // Locale.US forces a dot as the decimal separator, which the comma-joined coordinate
            // pair needs. %f gives six decimals, so 51.5 and -0.12 become "51.500000,-0.120000".
            String apiUrl = String.format(
                Locale.US,
                "%s/%f,%f?key=%s&lang=en&unitGroup=metric&include=alerts&contentType=json",
                host(context) + "/VisualCrossingWebServices/rest/services/timeline",
                lat,
                lng,
                apiKeyToUse
            );

            android.util.Log.d("WeatherAlertsApi", "Fetching alerts from API");
            android.util.Log.d("WeatherAlertsApi", "Location: " + lat + ", " + lng);

            URL url = new URL(apiUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Accept", "application/json");

            // getResponseCode sends the request. Only 200 counts as success; any other code,
            // including other 2xx codes, takes the error branch.
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder response = new StringBuilder();
                String line;
                // readLine drops line breaks, so the lines are joined without them; JSON parsing
                // does not depend on them.
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                reader.close();

                JSONObject json = new JSONObject(response.toString());
                // optJSONArray gives null when "alerts" is absent or not an array. That case is
                // logged as no alerts rather than treated as an error.
                JSONArray alertsArray = json.optJSONArray("alerts");

                if (alertsArray != null && alertsArray.length() > 0) {
                    android.util.Log.d("WeatherAlertsApi", "Found " + alertsArray.length() + " alerts in response");
                    for (int i = 0; i < alertsArray.length(); i++) {
                        JSONObject alertJson = alertsArray.getJSONObject(i);
                        WeatherAlert alert = WeatherAlert.fromJson(alertJson);
                        // Entries that fail to parse come back null and are skipped, and parsed
                        // ones outside their onset-to-end window are dropped.
                        if (alert != null && alert.isActive()) {
                            alerts.add(alert);
                            android.util.Log.d("WeatherAlertsApi", "Added active alert: " + alert.getEvent());
                        }
                    }
                } else {
                    android.util.Log.d("WeatherAlertsApi", "No alerts found in response");
                }

                android.util.Log.d("WeatherAlertsApi", "Fetched " + alerts.size() + " active alerts");
            } else {
                android.util.Log.e("WeatherAlertsApi", "API request failed with code: " + responseCode);
                // Try to read error response
                try {
                    // getErrorStream can return null, in which case building the reader throws.
                    // The inner catch swallows this and any other read failure, so only the status
                    // code stays logged.
                    BufferedReader errorReader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                    StringBuilder errorResponse = new StringBuilder();
                    String line;
                    while ((line = errorReader.readLine()) != null) {
                        errorResponse.append(line);
                    }
                    errorReader.close();
                    android.util.Log.e("WeatherAlertsApi", "Error response: " + errorResponse.toString());
                } catch (Exception e) {
                    // Ignore
                }
            }

        } catch (Exception e) {
            // Control lands here on malformed JSON, a non-object array entry or an I/O failure.
            // The list returned below then holds whatever alerts were added before the failure.
            android.util.Log.e("WeatherAlertsApi", "Error fetching weather alerts", e);
        } finally {
            // Runs on every path, after either a response or an exception.
            if (connection != null) {
                connection.disconnect();
            }
        }

        return alerts;
    }

    /**
     * Fetch complete weather timeline including alerts and forecast (hourly/daily)
     * 
     * @param context Context whose prefs hold the server setting
     * @param lat Latitude
     * @param lng Longitude
     * @param useAlternativeKey Whether to use alternative API key
     * @return Complete JSON response from API, or null on failure
     */
    public static JSONObject fetchTimeline(Context context, double lat, double lng, boolean useAlternativeKey) {
        HttpURLConnection connection = null;

        String apiKeyToUse = useAlternativeKey ? "YOUR_ALTERNATIVE_API_KEY" : "YOUR_API_KEY";

        try {
            // Request alerts, days (daily forecasts), hours (hourly forecasts), and current conditions
            String apiUrl = String.format(
                Locale.US,
                "%s/%f,%f?key=%s&lang=en&unitGroup=metric&include=alerts,days,hours,current&contentType=json",
                host(context) + "/VisualCrossingWebServices/rest/services/timeline",
                lat,
                lng,
                apiKeyToUse
            );

            android.util.Log.d("WeatherAlertsApi", "Fetching full weather timeline (alerts + forecast)");
            android.util.Log.d("WeatherAlertsApi", "Location: " + lat + ", " + lng);

            URL url = new URL(apiUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Accept", "application/json");

            int responseCode = connection.getResponseCode();
            // Only 200 returns the parsed object; every other path falls through to the null at
            // the end.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                reader.close();

                JSONObject json = new JSONObject(response.toString());
                android.util.Log.d("WeatherAlertsApi", "Successfully fetched full weather timeline");
                // Returning from inside the try still runs the finally, so the connection is
                // disconnected before the caller receives the object.
                return json;
            } else {
                android.util.Log.e("WeatherAlertsApi", "Timeline API request failed with code: " + responseCode);
                // Try to read error response
                try {
                    BufferedReader errorReader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                    StringBuilder errorResponse = new StringBuilder();
                    String line;
                    while ((line = errorReader.readLine()) != null) {
                        errorResponse.append(line);
                    }
                    errorReader.close();
                    android.util.Log.e("WeatherAlertsApi", "Error response: " + errorResponse.toString());
                } catch (Exception e) {
                    // Ignore
                }
            }

        } catch (Exception e) {
            android.util.Log.e("WeatherAlertsApi", "Error fetching weather timeline", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        // Reached after a non-200 status or any exception, so callers must null-check the result.
        return null;
    }
}
