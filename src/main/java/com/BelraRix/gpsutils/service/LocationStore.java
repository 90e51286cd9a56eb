/*
 * Buffers location fixes in a local SQLite table and uploads the unsent ones to a server as one
 * JSON POST. insertLocation adds a row with is_sent 0. uploadLocations hands sendToServer to a
 * single background thread. That thread reads every unsent row oldest first and posts them; on a
 * successful reply it marks exactly those rows sent and deletes them. The sendInProgress flag is
 * shared by the caller's thread, the executor thread and the HTTP callback thread. It stays true
 * from the moment a send claims it until that send's response or failure is handled, so each store
 * instance has at most one POST in flight.
 */
package com.BelraRix.gpsutils.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;
import android.util.Log;

import java.io.IOException;
import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * LocationStore is responsible for:
 * - Storing locations in SQLite
 * - Uploading unsent locations to server
 * - Managing sendInProgress flag to avoid duplicate requests
 */
public class LocationStore {

    private static final String DEBUG_TAG = "NewForegroundServiceUtils";
    private static final String TABLE_NAME = "locationsv1";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_LATITUDE = "latitude";
    private static final String COLUMN_LONGITUDE = "longitude";
    private static final String COLUMN_SPEED = "speed";
    private static final String COLUMN_ACCURACY = "accuracy";
    private static final String COLUMN_ALTITUDE_ACCURACY = "altitudeAccuracy";
    private static final String COLUMN_ALTITUDE = "altitude";
    private static final String COLUMN_BEARING = "bearing";
    private static final String COLUMN_HEADING = "heading";
    private static final String COLUMN_BATTERY = "battery";
    private static final String COLUMN_TIME = "time";
    private static final String COLUMN_ACTIVITY = "activity";
    /**
     * Rows start at 0 and are set to 1 only after the server accepts them; deleteSentLocations
     * removes the rows set to 1.
     */
    private static final String COLUMN_IS_SENT = "is_sent";

    private SQLiteOpenHelper dbHelper;
    /**
     * Opened writable once in the constructor and reused by insert, query and delete;
     * markLocationsSent asks the helper again and gets the same open database back.
     */
    private SQLiteDatabase database;
    /**
     * A single thread, so queued uploads run one after another and never in parallel.
     */
    private ExecutorService executor;
    /**
     * Claimed with compareAndSet in sendToServer and released on every exit path, including the
     * HTTP callbacks that run on another thread.
     */
    private AtomicBoolean sendInProgress; // To prevent multiple simultaneous requests

    // Constructor
    public LocationStore(Context context) {
        // The helper's onCreate runs only when the database file is first created, so the table is
        // built once; with version 1 and an empty onUpgrade, the schema never changes here.
        dbHelper = new SQLiteOpenHelper(context, "VMTrackers_locationbg", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createTable(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { /* no-op */ }
        };

        // Opening here creates the file and table on the calling thread, so the first construction
        // does disk work before it returns.
        database = dbHelper.getWritableDatabase();
        executor = Executors.newSingleThreadExecutor();
        sendInProgress = new AtomicBoolean(false); // Initialize atomic flag
    }
    /**
     * Strips one pair of surrounding double quotes and then turns every backslash-quote into a
     * plain quote, so a token stored as a JSON string literal can go into a header; for example,
     * "abc" with its quotes becomes abc. Null yields null, and a value without outer quotes is
     * only trimmed and unescaped.
     */
    private String unquote(String str) {
        if (str == null) return null;
        str = str.trim();
        if (str.startsWith("\"") && str.endsWith("\"")) {
            str = str.substring(1, str.length() - 1);
        }
        return str.replace("\\\"", "\"");
    }
    // ================= TABLE CREATION =================
    private void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS keeps a repeated call harmless.
        db.execSQL("CREATE TABLE IF NOT EXISTS `locationsv1` (id INTEGER PRIMARY KEY AUTOINCREMENT, latitude REAL, longitude REAL, speed REAL, accuracy REAL, altitudeAccuracy REAL, altitude REAL, bearing REAL, heading REAL, battery REAL, time REAL, activity TEXT DEFAULT NULL, is_sent INTEGER DEFAULT 0)");
        Log.d(DEBUG_TAG, "Location table created");
    }

    // ================= INSERT LOCATION =================
    public void insertLocation(Location location, double batteryLevel, String activity) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_LATITUDE, location.getLatitude());
        values.put(COLUMN_LONGITUDE, location.getLongitude());
        // Stored in knots through toKnots, not in the metres per second the platform reports.
        values.put(COLUMN_SPEED, toKnots(location.getSpeed()));
        values.put(COLUMN_ACCURACY, location.getAccuracy());
        // Altitude accuracy is always written as 0.
        values.put(COLUMN_ALTITUDE_ACCURACY, 0);
        values.put(COLUMN_ALTITUDE, location.getAltitude());
        values.put(COLUMN_BEARING, location.getBearing());
        // Heading is a copy of the bearing value.
        values.put(COLUMN_HEADING, location.getBearing());
        values.put(COLUMN_BATTERY, batteryLevel);

        Instant instant = Instant.ofEpochMilli(location.getTime());
        // Saved as an ISO-8601 UTC instant string ending in Z, which cursorToJson later reads back
        // with getString.
        values.put(COLUMN_TIME, DateTimeFormatter.ISO_INSTANT.format(instant));
        values.put(COLUMN_ACTIVITY, activity);
        values.put(COLUMN_IS_SENT, 0);

        // insert returns -1 on failure instead of throwing, so a failed write is only logged and
        // that fix is not kept.
        long id = database.insert(TABLE_NAME, null, values);
        if (id != -1) {
            Log.d(DEBUG_TAG, "New location added with ID: " + id);
        } else {
            Log.e(DEBUG_TAG, "Error adding new location");
        }
    }

    // ================= SPEED CONVERSION =================
    public double toKnots(double meterPerSec) {
        // One metre per second is 1.94384 knots; for example, 10 m/s gives 19.4384.
        return meterPerSec * 1.94384;
    }

    // ================= DELETE SENT LOCATIONS =================
    public void deleteSentLocations() {
        // Removes only rows already flagged 1; unsent rows are never deleted here.
        int numDeleted = database.delete(TABLE_NAME, COLUMN_IS_SENT + " = ?", new String[]{"1"});
        Log.d(DEBUG_TAG, "Deleted " + numDeleted + " sent locations from the table");
    }

    // ================= GET UNSENT LOCATIONS =================
    public JSONArray getUnsentLocations() {
        // Ascending id gives insertion order, so the server receives fixes oldest first; an empty
        // table yields an empty array.
        Cursor cursor = database.rawQuery("SELECT * FROM locationsv1 WHERE is_sent = 0 ORDER BY id ASC", null);

        JSONArray resultArray = new JSONArray();
        while (cursor.moveToNext()) {
            resultArray.put(cursorToJson(cursor));
        }
        cursor.close();
        return resultArray;
    }

    // ================= CURSOR TO JSON =================
    private JSONObject cursorToJson(Cursor cursor) {
        JSONObject obj = new JSONObject();
        try {
            // getColumnIndex returns -1 for a missing column, and each guard below then skips that
            // field instead of failing.
            int idIndex = cursor.getColumnIndex(COLUMN_ID);
            int latIndex = cursor.getColumnIndex(COLUMN_LATITUDE);
            int lonIndex = cursor.getColumnIndex(COLUMN_LONGITUDE);
            int speedIndex = cursor.getColumnIndex(COLUMN_SPEED);
            int accuracyIndex = cursor.getColumnIndex(COLUMN_ACCURACY);
            int altAccIndex = cursor.getColumnIndex(COLUMN_ALTITUDE_ACCURACY);
            int altitudeIndex = cursor.getColumnIndex(COLUMN_ALTITUDE);
            int bearingIndex = cursor.getColumnIndex(COLUMN_BEARING);
            int headingIndex = cursor.getColumnIndex(COLUMN_HEADING);
            int batteryIndex = cursor.getColumnIndex(COLUMN_BATTERY);
            int timeIndex = cursor.getColumnIndex(COLUMN_TIME);
            int activityIndex = cursor.getColumnIndex(COLUMN_ACTIVITY);

            // The row id is kept so markLocationsSent can find the row later; sendToServer strips
            // it from the copy it uploads.
            if (idIndex >= 0) obj.put(COLUMN_ID, cursor.getInt(idIndex));
            if (latIndex >= 0 && lonIndex >= 0) {
                // Coordinates go out longitude first; for example, lat 12.5 and lon 77.6 become
                // [77.6, 12.5].
                JSONArray locationArray = new JSONArray();
                locationArray.put(cursor.getDouble(lonIndex));
                locationArray.put(cursor.getDouble(latIndex));
                obj.put("location", locationArray);
            }
            if (speedIndex >= 0) obj.put("speed", cursor.getDouble(speedIndex));
            if (accuracyIndex >= 0) obj.put("accuracy", cursor.getDouble(accuracyIndex));
            if (altAccIndex >= 0) obj.put("altitudeAccuracy", cursor.getDouble(altAccIndex));
            if (altitudeIndex >= 0) obj.put("altitude", cursor.getDouble(altitudeIndex));
            if (bearingIndex >= 0) obj.put("bearing", cursor.getDouble(bearingIndex));
            if (headingIndex >= 0) obj.put("heading", cursor.getDouble(headingIndex));
            if (batteryIndex >= 0) obj.put("battery", cursor.getDouble(batteryIndex));
            if (timeIndex >= 0) obj.put("time", cursor.getString(timeIndex));
            if (activityIndex >= 0) obj.put("activity", cursor.getString(activityIndex));
        } catch (JSONException e) {
            // After a JSON failure the object is only partly filled, but it is still returned and
            // uploaded.
            Log.e(DEBUG_TAG, "Error creating JSON object from cursor", e);
        }
        return obj;
    }

    // ================= CALLBACK INTERFACE FOR SUCCESS =================
    public interface ResponseCallback {
        /**
         * Receives the raw response body, only after a 2xx reply and only after the rows were
         * marked and deleted.
         */
        void onSuccess(String responseMessage);
    }

    // ================= UPLOAD LOCATIONS =================
    public void uploadLocations(String url, String token, String deviceId, String userRole,
                                Runnable onSent, Runnable onFailed, ResponseCallback callback) {

        // Check if there's already an ongoing request
        if (sendInProgress.get()) {
            // This check is only a shortcut: several calls can pass it before the first queued
            // task claims the flag, so sendToServer repeats the test atomically.
            Log.d(DEBUG_TAG, "A server request is already in progress. Skipping this request.");
            return; // Skip if a request is in progress
        }

        // If no ongoing request, start the upload
        executor.execute(() -> {
            // The caller returns at once; the database read and the request setup run on the
            // executor thread.
            sendToServer(userRole, deviceId, url, token, onFailed, callback, onSent); // Pass URL to sendToServer
        });
    }

    // ================= PRIVATE METHOD TO SEND LOCATIONS =================
    private void sendToServer(String userRole, String deviceId, String finalUrl, String authToken,
                              Runnable onFailed, ResponseCallback callback, Runnable onSent) {
        // Try to set the flag to true, only if it's currently false
        if (!sendInProgress.compareAndSet(false, true)) {
            // Reached when an earlier queued task, or the HTTP request of a previous call, still
            // holds the flag; this call sends nothing, and its rows wait for a later upload.
            Log.d(DEBUG_TAG, "Another thread started a request. Skipping this one.");
            return;
        }

        try {
            // The snapshot holds every row unsent at this moment; rows inserted while the request
            // is in flight are not in it and stay unsent.
            JSONArray unsentArray = getUnsentLocations();
            if (unsentArray.length() == 0) {
                Log.d(DEBUG_TAG, "No locations to send");
                // Every early return must clear the flag, or all later uploads would be skipped.
                sendInProgress.set(false); // Reset the flag
                return;
            }

            JSONArray locationsArray = new JSONArray();
            for (int i = 0; i < unsentArray.length(); i++) {
                // Copied through a string round trip, so removing the id leaves unsentArray
                // untouched; markLocationsSent still needs those ids.
                JSONObject copy = new JSONObject(unsentArray.getJSONObject(i).toString());
                copy.remove(COLUMN_ID);
                locationsArray.put(copy);
            }

            OkHttpClient client = new OkHttpClient();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");

            JSONObject bodyObj = new JSONObject();
            try {
                // Add session only for driver roles
                if ("driver".equalsIgnoreCase(userRole) || "publicridedriver".equalsIgnoreCase(userRole)) {
                    // Only the two driver roles, compared ignoring case, get sessionId set to the
                    // device id and completed set to false.
                    bodyObj.put("sessionId", deviceId); // sessionId = deviceId
                    bodyObj.put("completed", false); // completed=false
                }
                // The top-level id field carries the device id, not a row id.
                bodyObj.put(COLUMN_ID, deviceId);
                bodyObj.put("deviceType", "mobile");
                bodyObj.put("locations", locationsArray);
            } catch (JSONException e) {
                Log.e(DEBUG_TAG, "Error creating request body", e);
                sendInProgress.set(false);
                return;
            }

            // ===== LOG PAYLOAD FOR DEBUGGING =====
            Log.d(DEBUG_TAG, "=== SENDING LOCATION PAYLOAD ===");
            Log.d(DEBUG_TAG, "URL: " + finalUrl);
            Log.d(DEBUG_TAG, "Device ID: " + deviceId);
            Log.d(DEBUG_TAG, "User Role: " + userRole);
            Log.d(DEBUG_TAG, "Locations Count: " + locationsArray.length());
            Log.d(DEBUG_TAG, "Payload JSON:");
            // toString(2) can throw JSONException, which the outer catch handles by clearing the
            // flag.
            Log.d(DEBUG_TAG, bodyObj.toString(2)); // Pretty print with indentation
            Log.d(DEBUG_TAG, "=== END PAYLOAD ===");
            // ===== END LOG =====
            RequestBody body = RequestBody.create(JSON, bodyObj.toString());

            // The token passes through unquote and is prefixed with Bearer in the x-device-auth
            // header.
            Request request = new Request.Builder()
                    .url(finalUrl)
                    .post(body)
                    .addHeader("x-device-auth", "Bearer " + unquote(authToken))
                    .addHeader("Content-Type", "application/json")
                    .build();


            // enqueue returns at once and the callbacks run on an OkHttp thread, so the flag stays
            // set after sendToServer returns and is cleared only inside one of the two callbacks.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(DEBUG_TAG, "Error sending locations to server", e);
                    // On a network failure the rows stay unsent and go out with the next upload.
                    sendInProgress.set(false);
                    onFailed.run();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        // If reading the body throws, the finally block still clears the flag; the
                        // IOException then leaves onResponse and onSent is not run.
                        String respStr = response.body().string();
                        Log.d(DEBUG_TAG, "Response: " + respStr);

                        if (response.isSuccessful()) {
                            Log.d(DEBUG_TAG, "Locations sent successfully");
                            // Marks only the ids in this request's snapshot, then deletes every
                            // row flagged as sent.
                            markLocationsSent(unsentArray);
                            deleteSentLocations();
                            callback.onSuccess(respStr);
                        } else {
                            // A non-2xx reply leaves the rows unsent for the next attempt.
                            Log.e(DEBUG_TAG, "Failed to send locations. Response: " + respStr);
                        }
                    } finally {
                        // Reset flag after response is processed
                        sendInProgress.set(false);
                    }
                    // Runs after any response, successful or not, and only once the flag is
                    // already clear.
                    onSent.run();
                }
            });

        } catch (Exception e) {
            Log.e(DEBUG_TAG, "Unexpected error in sendToServer", e);
            sendInProgress.set(false); // Reset flag on unexpected error
        }
    }

    // ================= MARK LOCATIONS AS SENT =================
    private void markLocationsSent(JSONArray locations) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // One transaction covers the whole batch: if any id cannot be read,
        // setTransactionSuccessful is skipped and endTransaction rolls back every update, so the
        // following deleteSentLocations removes nothing from this batch.
        db.beginTransaction();
        try {
            for (int i = 0; i < locations.length(); i++) {
                JSONObject obj = locations.getJSONObject(i);
                int id = obj.getInt(COLUMN_ID);

                ContentValues values = new ContentValues();
                values.put(COLUMN_IS_SENT, 1);

                db.update(TABLE_NAME, values, COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
            }
            db.setTransactionSuccessful();
        } catch (JSONException e) {
            Log.e(DEBUG_TAG, "Error marking locations as sent", e);
        } finally {
            db.endTransaction();
        }
    }
}
