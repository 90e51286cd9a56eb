/*
 * Posts one location fix as JSON to a tracking endpoint and turns the HTTP reply into a success
 * flag. syncOfflineLocations replays rows queued in the local database through that same call, one
 * at a time and one second apart. It then marks each row sent or raises its retry count, depending
 * on the result. Both methods block on network I/O and report failure as false instead of
 * throwing. Callers must therefore run them off the platform's main thread.
 */
package com.BelraRix.gpsutils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONObject;

public abstract class ServerUtils {
    private static final String TAG = "ServerUtils";
    private static final String API_PATH = "/track/send.php";

    /**
     * Returns true only for an HTTP 200 whose body is empty, is not valid JSON, or is JSON with
     * "error" equal to "ok". Any other status code, including other 2xx codes, returns false. So
     * does any exception while building, sending or reading the request.
     */
    public static boolean sendLocation(Context context, String userToken, String userId, String deviceId,
                                       double latitude, double longitude, double battery, String fcmToken) {
        try {
            // Server setting: prefs "server_urls", key "gpstracker" (the production host by default)
            String apiUrl = context.getSharedPreferences("server_urls", Context.MODE_PRIVATE)
                    .getString("gpstracker", "https://api.gpstracker.example") + API_PATH;
            URL url = new URL(apiUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept", "application/json");
            // Without output enabled, getOutputStream below would throw and the method would
            // return false through the outer catch.
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000); // 10 seconds
            conn.setReadTimeout(10000); // 10 seconds

            // Create JSON payload
            JSONObject jsonParam = new JSONObject();
            // With Android's org.json, putting a null value removes the key, so a null token or id
            // is left out of the body rather than sent as null.
            jsonParam.put("token", userToken);
            jsonParam.put("userid", userId);
            jsonParam.put("deviceid", deviceId);
            // Coordinates travel as decimal strings, not JSON numbers. For example, 48.5 is sent
            // as "48.5".
            jsonParam.put("lat", String.valueOf(latitude));
            jsonParam.put("lon", String.valueOf(longitude));
            // The cast truncates toward zero, so 87.9 is sent as "87".
            jsonParam.put("battery", String.valueOf((int) battery));
            jsonParam.put("shutdown", "0");
            jsonParam.put("fcmtoken", fcmToken);

            String payload = jsonParam.toString();

            // Tokens are left out of the logged payload
            JSONObject loggedParam = new JSONObject(payload);
            loggedParam.remove("token");
            loggedParam.remove("fcmtoken");

            Log.d(TAG, "===========================================");
            Log.d(TAG, "🚀 SENDING LOCATION TO SERVER");
            Log.d(TAG, "===========================================");
            Log.d(TAG, "📍 URL: " + apiUrl);
            Log.d(TAG, "📦 Payload: " + loggedParam);
            Log.d(TAG, "🌍 Coordinates: Lat=" + latitude + ", Lon=" + longitude);
            Log.d(TAG, "🔋 Battery: " + (int) battery + "%");
            Log.d(TAG, "===========================================");

            // Send POST request
            try (OutputStream os = conn.getOutputStream()) {
                // The try-with-resources block closes the output stream before the response is
                // requested, which ends the request body.
                byte[] input = payload.getBytes(StandardCharsets.UTF_8);
                os.write(input, 0, input.length);
            }

            // This call waits for the server's reply. A slow server can block here until the read
            // timeout, and the resulting exception is handled by the outer catch.
            int responseCode = conn.getResponseCode();
            Log.d(TAG, "📨 Response Code: " + responseCode);

            if (responseCode == HttpURLConnection.HTTP_OK) {
                // Read response body
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder response = new StringBuilder();
                String responseLine;
                Log.d(TAG, "📝 Response: " + response);
                // First, read the entire response
                while ((responseLine = br.readLine()) != null) {
                    response.append(responseLine);
                }
                br.close();


                String responseBody = response.toString();
                Log.d(TAG, "===========================================");
                Log.d(TAG, "✅ SERVER RESPONSE (200 OK)");
                Log.d(TAG, "===========================================");
                Log.d(TAG, "Response Body: " + responseBody);

                // Handle empty response - some servers return empty body with 200
                if (responseBody.trim().isEmpty()) {
                    Log.w(TAG, "⚠️ Server returned empty response with 200 status");
                    Log.d(TAG, "✅ Considering as successful (empty response with 200 OK)");
                    Log.d(TAG, "===========================================");
                    return true;
                }

                try {
                    // Parse JSON response
                    JSONObject responseJson = new JSONObject(responseBody);
                    Log.d(TAG, "📋 Parsed JSON Response: " + responseJson.toString(2));

                    // Check for "error" flag - "ok" means success
                    String errorValue = responseJson.optString("error");
                    boolean isSuccess = "ok".equals(errorValue);

                    if (isSuccess) {
                        Log.d(TAG, "✅ SUCCESS - Location sent and acknowledged by server");
                        if (responseJson.has("message")) {
                            Log.d(TAG, "💬 Server Message: " + responseJson.optString("message"));
                        }
                    } else {
                        Log.e(TAG, "❌ SERVER ERROR - Response indicates failure");
                        Log.e(TAG, "Error Field: " + errorValue);
                        if (responseJson.has("message")) {
                            Log.e(TAG, "📝 Message: " + responseJson.optString("message"));
                        }
                        if (responseJson.has("message2")) {
                            Log.e(TAG, "📝 Message2: " + responseJson.optString("message2"));
                        }
                        if (responseJson.has("status")) {
                            Log.e(TAG, "📊 Status: " + responseJson.optString("status"));
                        }
                    }

                    Log.d(TAG, "===========================================");
                    return isSuccess;
                } catch (Exception parseError) {
                    Log.e(TAG, "⚠️ Could not parse JSON response: " + parseError.getMessage());
                    Log.e(TAG, "Raw response was: " + responseBody);

                    // If we got HTTP 200 but can't parse JSON, consider it successful
                    Log.d(TAG, "===========================================");
                    return true;
                }

            } else {
                Log.e(TAG, "===========================================");
                Log.e(TAG, "❌ HTTP ERROR");
                Log.e(TAG, "===========================================");
                Log.e(TAG, "Response Code: " + responseCode);

                // Try to read error response stream
                try {
                    // Any failure while reading the error body, including the case where no error
                    // stream exists, is caught by the inner handler. Those failures do not change
                    // the false result.
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
                    StringBuilder errorResponse = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        errorResponse.append(line);
                    }
                    br.close();
                    Log.e(TAG, "Error Response Body: " + errorResponse.toString());
                } catch (Exception e) {
                    Log.e(TAG, "Could not read error response stream", e);
                }

                Log.e(TAG, "===========================================");
                return false;
            }
        } catch (Exception e) {
            Log.e(TAG, "===========================================");
            Log.e(TAG, "💥 EXCEPTION SENDING LOCATION");
            Log.e(TAG, "===========================================");
            Log.e(TAG, "Exception Type: " + e.getClass().getSimpleName());
            Log.e(TAG, "Exception Message: " + e.getMessage());
            e.printStackTrace();
            Log.e(TAG, "===========================================");
            return false;
        }
    }

    /**
     * Send all offline locations to server
     */
    public static boolean syncOfflineLocations(Context context, DeviceTrackingDatabaseHelper dbHelper) {
        Log.d(TAG, "===========================================");
        Log.d(TAG, "🔄 STARTING OFFLINE SYNC");
        Log.d(TAG, "===========================================");

        // This check runs outside the try block, so it happens before any database access.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Log.w(TAG, "❌ No internet connection, skipping sync");
            Log.d(TAG, "===========================================");
            return false;
        }

        Log.d(TAG, "✅ Internet connection available");

        try {
            if (dbHelper.getTrackingConfig() == null) {
                Log.w(TAG, "⚠️ No tracking config found");
                Log.d(TAG, "===========================================");
                return false;
            }

            Log.d(TAG, "✅ Tracking config loaded");
            // Each row carries its own credentials and device ids, so every queued fix is resent
            // exactly as it was recorded.
            List<DeviceTrackingDatabaseHelper.OfflineLocation> unsentLocations = dbHelper.getUnsentLocations();

            if (unsentLocations.isEmpty()) {
                Log.d(TAG, "ℹ️ No unsent locations to sync");
                Log.d(TAG, "===========================================");
                return true;
            }

            Log.d(TAG, "📊 Found " + unsentLocations.size() + " unsent location(s)");
            Log.d(TAG, "===========================================");

            int successCount = 0;
            int failCount = 0;

            for (int i = 0; i < unsentLocations.size(); i++) {
                DeviceTrackingDatabaseHelper.OfflineLocation location = unsentLocations.get(i);
                Log.d(TAG, "📤 Sending location " + (i + 1) + "/" + unsentLocations.size());

                // Send location with data stored in database
                boolean success = sendLocation(
                        context,
                        location.userToken,      // userToken from database
                        location.userId,         // userId from database
                        location.deviceId,       // deviceId from database
                        location.latitude,       // latitude from database
                        location.longitude,      // longitude from database
                        location.batteryLevel,   // battery from database
                        location.fcmToken        // fcmToken from database
                );

                // Each row is updated right after its own send. Rows handled before an exception
                // keep their new state even though the cleanup below is skipped.
                if (success) {
                    dbHelper.markLocationSent(location.id);
                    successCount++;
                    Log.d(TAG, "✅ Location " + (i + 1) + " sent successfully");
                } else {
                    dbHelper.incrementRetryCount(location.id);
                    failCount++;
                    Log.e(TAG, "❌ Location " + (i + 1) + " failed to send");
                }

                // Small delay between requests
                if (i < unsentLocations.size() - 1) {
                    Thread.sleep(1000);
                }
            }

            // Clean up sent locations
            dbHelper.deleteSentLocations();
            dbHelper.updateLastSyncTime();

            Log.d(TAG, "===========================================");
            Log.d(TAG, "🏁 SYNC COMPLETED");
            Log.d(TAG, "===========================================");
            Log.d(TAG, "✅ Success: " + successCount);
            Log.d(TAG, "❌ Failed: " + failCount);
            Log.d(TAG, "📊 Total: " + unsentLocations.size());
            Log.d(TAG, "===========================================");

            // For example, 1 success and 4 failures still returns true.
            return successCount > 0;

        } catch (Exception e) {
            Log.e(TAG, "===========================================");
            Log.e(TAG, "💥 ERROR DURING OFFLINE SYNC");
            Log.e(TAG, "===========================================");
            Log.e(TAG, "Exception: " + e.getMessage(), e);
            Log.e(TAG, "===========================================");
            return false;
        }
    }


}
