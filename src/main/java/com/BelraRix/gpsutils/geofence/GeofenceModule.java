/*
 * Exposes geofencing and related device controls to React Native JavaScript through promise-based
 * bridge methods. Adding a geofence trims and reconciles the enter and exit note texts, checks
 * location permissions, and asks the registrar to register the region. Only after the registrar's
 * success callback does it rewrite a JSON array of geofence metadata, keyed by name, in shared
 * preferences. Adding, removing and restoring geofences also start or stop the monitor service,
 * depending on whether any saved entries remain. A second preferences file holds four JSON maps of
 * per-geofence family left-behind data, which are cleared together when a geofence is removed;
 * alarm, battery and activity-log calls are handed to other classes.
 */
package com.BelraRix.gpsutils.geofence;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import storage.ActivityLogStore;
import storage.AlarmConfigDatabase;

/**
 * Bridge module that keeps two shared-preferences files: GeofencePrefs holds a JSON array of
 * geofence metadata objects, and FamilyLeftBehindPrefs holds JSON objects mapping a geofence
 * request id to its settings, devices, cursor and event context.
 */
public class GeofenceModule extends ReactContextBaseJavaModule {
    private static final String TAG = "GeofenceModule";
    private final ReactApplicationContext reactContext;
    /**
     * Created once per module instance and shared by the add, remove and restore paths, so every
     * registration goes through the same registrar.
     */
    private final GeofenceRegistrar registrar;
    /**
     * Key of the JSON array string inside GeofencePrefs; each element is an object whose "name"
     * field identifies the geofence and is treated as unique.
     */
    private static final String SAVED_GEOFENCES_KEY = "SavedGeofences";
    private static final String GEOFENCE_PREFS = "GeofencePrefs";
    private static final String FAMILY_LEFT_BEHIND_PREFS = "FamilyLeftBehindPrefs";
    private static final String FAMILY_LEFT_BEHIND_SETTINGS_KEY = "LeftBehindSettings";
    private static final String FAMILY_LEFT_BEHIND_DEVICES_KEY = "LeftBehindDevices";
    /**
     * This class never writes the cursor map; it only removes an id from it in
     * clearFamilyLeftBehindConfigInternal.
     */
    private static final String FAMILY_LEFT_BEHIND_CURSOR_KEY = "LeftBehindCursor";
    private static final String FAMILY_LEFT_BEHIND_EVENT_CONTEXT_KEY = "LeftBehindEventContext";

    /**
     * Passed to ActivityCompat.requestPermissions so that the activity's permission-result
     * callback can tell this request apart from others.
     */
    private static final int PERMISSION_REQUEST_CODE = 123;


    public GeofenceModule(ReactApplicationContext context) {
        super(context);
        this.reactContext = context;
        registrar = new GeofenceRegistrar(context);

    }

    /**
     * The name under which JavaScript finds this module among React Native's native modules.
     */
    @Override
    public String getName() {
        return "GeofenceModule";
    }

    @ReactMethod
    public void addGeofence(String name, double latitude, double longitude, float radius, Promise promise) {
        // No note on either transition: both texts are empty, sameNoteForBoth is true and the mode
        // is "none", so the stored noteOnEnter and noteOnExit both come out false.
        addGeofenceInternal(name, latitude, longitude, radius, "", "", true, "none", promise);
    }

    @ReactMethod
    public void addGeofenceWithNote(
            String name,
            double latitude,
            double longitude,
            float radius,
            String noteText,
            String noteMode,
            boolean noteOnEnter,
            boolean noteOnExit,
            Promise promise
    ) {
        // A single text is split into enter and exit texts by the two flags. For example, text
        // "Hi" with noteOnEnter true and noteOnExit false gives enter "Hi", exit "" and
        // sameNoteForBoth false.
        String safeText = noteText == null ? "" : noteText;
        addGeofenceInternal(
                name,
                latitude,
                longitude,
                radius,
                noteOnEnter ? safeText : "",
                noteOnExit ? safeText : "",
                noteOnEnter && noteOnExit,
                noteMode,
                promise
        );
    }

    @ReactMethod
    public void addGeofenceWithDetailedNote(
            String name,
            double latitude,
            double longitude,
            float radius,
            String noteTextEnter,
            String noteTextExit,
            boolean sameNoteForBoth,
            String noteMode,
            Promise promise
    ) {
        addGeofenceInternal(name, latitude, longitude, radius, noteTextEnter, noteTextExit, sameNoteForBoth, noteMode, promise);
    }

    /**
     * Shared by all three add entry points. The promise is settled exactly once: by a validation
     * rejection, by the registrar callback, or by the outer catch.
     */
    private void addGeofenceInternal(
            String name,
            double latitude,
            double longitude,
            float radius,
            String noteTextEnter,
            String noteTextExit,
            boolean sameNoteForBoth,
            String noteMode,
            Promise promise
    ) {
        // Null texts become "" and whitespace is trimmed, so a note made only of spaces counts as
        // no note.
        String sanitizedEnter = noteTextEnter == null ? "" : noteTextEnter.trim();
        String sanitizedExit = noteTextExit == null ? "" : noteTextExit.trim();
        // When both transitions share a note, the enter text wins if it is non-empty. For example,
        // enter "  " and exit "Bye" become "Bye" for both, while enter "Hi" and exit "Bye" become
        // "Hi" for both.
        if (sameNoteForBoth) {
            if (sanitizedEnter.isEmpty()) {
                sanitizedEnter = sanitizedExit;
            }
            sanitizedExit = sanitizedEnter;
        }

        Activity activity = getCurrentActivity();
        Log.d(TAG, "addGeofenceInternal: id=" + name
                + " lat=" + latitude
                + " lon=" + longitude
                + " radius=" + radius
                + " noteTextEnterLength=" + sanitizedEnter.length()
                + " noteTextExitLength=" + sanitizedExit.length()
                + " sameNoteForBoth=" + sameNoteForBoth
                + " noteMode=" + normalizeNoteMode(noteMode));
        // A current activity is required only to show the permission dialog, but the check runs
        // first, so the call is rejected even when every permission is already granted.
        if (activity == null) {
            Log.e(TAG, "addGeofenceInternal: current activity is null for id=" + name);
            promise.reject("ERROR", "Activity is null");
            return;
        }

        List<String> permissionsToRequest = new ArrayList<>();

        // Check foreground location
        if (ContextCompat.checkSelfPermission(reactContext, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(reactContext, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        // Check background location (Android 10+)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            // From Android 11 background location must be requested on its own, after foreground.
            if (ContextCompat.checkSelfPermission(reactContext, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    && (permissionsToRequest.isEmpty() || android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R)) {
                permissionsToRequest.add(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            }
        }

        // The permission dialog is shown asynchronously and the promise is rejected at once
        // without waiting for the answer, so nothing is registered on this call and JavaScript
        // must call again after the user grants access.
        if (!permissionsToRequest.isEmpty()) {
            Log.w(TAG, "addGeofenceInternal: missing permissions for id=" + name + " -> " + permissionsToRequest);
            ActivityCompat.requestPermissions(activity, permissionsToRequest.toArray(new String[0]), PERMISSION_REQUEST_CODE);
            promise.reject("PERMISSION_REQUIRED", "Location permissions are required to add geofences");
            return;
        }

        // All permissions granted -> proceed
        try {
            Log.d(TAG, "addGeofenceInternal: registering geofence with Google Play services for id=" + name);
            // Copies the reconciled texts into final locals because the anonymous callback cannot
            // capture sanitizedEnter or sanitizedExit, which were reassigned above and so are not
            // effectively final.
            final String enterNote = sanitizedEnter;
            final String exitNote = sanitizedExit;
            registrar.addGeofenceWithCallback(name, latitude, longitude, radius, new GeofenceRegistrar.GeofenceCallback() {
                @Override
                public void onSuccess() {
                    // Metadata is written only after successful registration, so a failed
                    // registration leaves the saved list unchanged.
                    try {
                        SharedPreferences prefs = reactContext.getSharedPreferences(GEOFENCE_PREFS, Context.MODE_PRIVATE);
                        JSONArray array = new JSONArray(prefs.getString(SAVED_GEOFENCES_KEY, "[]"));
                        JSONArray updatedArray = new JSONArray();

                        // Drops every existing entry with the same name before appending the new
                        // one. Re-adding a geofence therefore replaces its old metadata and moves
                        // it to the end of the array instead of duplicating it.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject existing = array.getJSONObject(i);
                            if (!name.equals(existing.optString("name"))) {
                                updatedArray.put(existing);
                            }
                        }

                        JSONObject metadata = new JSONObject();
                        metadata.put("name", name);
                        metadata.put("latitude", latitude);
                        metadata.put("longitude", longitude);
                        metadata.put("radius", radius);
                        // "noteText" mirrors the enter text for readers of the single-text key;
                        // summarizeNoteConfig falls back to it when the per-transition keys are
                        // absent.
                        metadata.put("noteText", enterNote);
                        metadata.put("noteTextEnter", enterNote);
                        metadata.put("noteTextExit", exitNote);
                        metadata.put("sameNoteForBoth", sameNoteForBoth);
                        metadata.put("noteMode", noteMode == null ? "none" : noteMode);
                        // The flags are derived from the reconciled texts rather than taken from
                        // the caller, so an empty or whitespace-only note always stores false.
                        metadata.put("noteOnEnter", !enterNote.isEmpty());
                        metadata.put("noteOnExit", !exitNote.isEmpty());
                        updatedArray.put(metadata);

                        prefs.edit().putString(SAVED_GEOFENCES_KEY, updatedArray.toString()).apply();
                        // Start or stop is decided by the new array length, so the first saved
                        // geofence starts the monitor service. Errors inside that helper are only
                        // logged and do not stop the promise from resolving.
                        updateMonitorServiceForSavedGeofencesCount(updatedArray.length());
                        Log.d(TAG, "addGeofenceInternal: persisted metadata for id=" + name + " " + summarizeNoteConfig(metadata));

                        promise.resolve("Geofence added successfully");
                    } catch (Exception e) {
                        Log.e(TAG, "addGeofenceInternal: failed while persisting metadata for id=" + name, e);
                        promise.reject("ERROR", e.getMessage());
                    }
                }

                @Override
                public void onFailure(String message, @Nullable Integer statusCode) {
                    // The status code is appended only when the registrar supplies one, so the
                    // rejection message may or may not include it.
                    String failureMessage = "addGeofenceInternal: failed to register geofence id=" + name
                            + " message=" + message + (statusCode == null ? "" : " statusCode=" + statusCode);
                    Log.e(TAG, failureMessage);
                    promise.reject("ADD_GEOFENCE_FAILED", failureMessage);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "Error adding geofence", e);
            promise.reject("ERROR", e.getMessage());
        }
    }


    /**
     * Unregisters first, then rewrites the metadata and clears the family left-behind data for the
     * same id. An exception partway through rejects the promise, but any steps already taken are
     * not undone.
     */
    @ReactMethod
    public void removeGeofence(String name, Promise promise) {
        try {
            Log.d(TAG, "removeGeofence: removing id=" + name);
            // The registrar is called before the metadata is touched, so the region is
            // unregistered even when no saved entry has this name.
            registrar.removeGeofence(name);
            SharedPreferences prefs = reactContext.getSharedPreferences(GEOFENCE_PREFS, Context.MODE_PRIVATE);
            JSONArray array = new JSONArray(prefs.getString(SAVED_GEOFENCES_KEY, "[]"));
            JSONArray updated = new JSONArray();
            // Keeps every entry whose name differs. If nothing matches, the array is written back
            // unchanged and the call still resolves.
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                if (!name.equals(obj.optString("name"))) {
                    updated.put(obj);
                }
            }
            prefs.edit().putString(SAVED_GEOFENCES_KEY, updated.toString()).apply();
            // Removing the last entry brings the count to 0, which stops the monitor service.
            updateMonitorServiceForSavedGeofencesCount(updated.length());
            Log.d(TAG, "removeGeofence: metadata removed for id=" + name + ", remaining=" + updated.length());
            // Family left-behind data is keyed by the same string as the geofence name here. The
            // helper swallows its own errors, so a failure there does not turn this success into a
            // rejection.
            clearFamilyLeftBehindConfigInternal(name);
            promise.resolve("Geofence removed successfully");
        } catch (Exception e) {
            Log.e(TAG, "Error removing geofence", e);
            promise.reject("ERROR", e.getMessage());
        }
    }

    /**
     * Re-registers every stored geofence from its saved coordinates and radius. The saved array
     * itself is left unchanged.
     */
    @ReactMethod
    public void restoreAllGeofences(Promise promise) {
        try {
            SharedPreferences prefs = reactContext.getSharedPreferences(GEOFENCE_PREFS, Context.MODE_PRIVATE);
            String json = prefs.getString(SAVED_GEOFENCES_KEY, "[]");
            JSONArray array = new JSONArray(json);
            Log.d(TAG, "restoreAllGeofences: restoring " + array.length() + " geofences from SharedPreferences");

            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                String name = obj.optString("name");
                // optDouble returns NaN when a key is missing or not numeric, and the NaN check
                // below uses that to skip malformed entries instead of failing the whole restore.
                double lat = obj.optDouble("latitude", Double.NaN);
                double lon = obj.optDouble("longitude", Double.NaN);
                float radius = (float) obj.optDouble("radius", Double.NaN);

                if (name != null && !Double.isNaN(lat) && !Double.isNaN(lon) && !Float.isNaN(radius)) {
                    Log.d(TAG, "restoreAllGeofences: re-registering " + name + " @(" + lat + "," + lon + ") radius=" + radius + " " + summarizeNoteConfig(obj));
                    // Uses the registrar call without a callback, so the promise resolves once
                    // every entry has been handed over, whatever each registration's outcome.
                    registrar.addGeofence(name, lat, lon, radius);
                } else {
                    Log.w(TAG, "restoreAllGeofences: skipping invalid entry index=" + i + " payload=" + obj);
                }
            }

            // The count passed on is the stored array length, including any entries skipped above.
            updateMonitorServiceForSavedGeofencesCount(array.length());
            promise.resolve("All geofences restored");
        } catch (Exception e) {
            Log.e(TAG, "Error restoring geofences", e);
            promise.reject("ERROR", e.getMessage());
        }
    }

    @ReactMethod
    public void updateGeofenceNoteConfig(
            String name,
            String noteText,
            String noteMode,
            boolean noteOnEnter,
            boolean noteOnExit,
            Promise promise
    ) {
        // Same splitting as addGeofenceWithNote: a text goes to each transition whose flag is set,
        // and sameNoteForBoth is true only when both flags are set.
        String safeNote = noteText == null ? "" : noteText;
        updateGeofenceDetailedNoteConfigInternal(
                name,
                noteOnEnter ? safeNote : "",
                noteOnExit ? safeNote : "",
                noteOnEnter && noteOnExit,
                noteMode,
                promise
        );
    }

    @ReactMethod
    public void updateGeofenceDetailedNoteConfig(
            String name,
            String noteTextEnter,
            String noteTextExit,
            boolean sameNoteForBoth,
            String noteMode,
            Promise promise
    ) {
        updateGeofenceDetailedNoteConfigInternal(name, noteTextEnter, noteTextExit, sameNoteForBoth, noteMode, promise);
    }

    /**
     * Changes only the stored note fields; the registered region, coordinates and radius are not
     * touched. The monitor service is not updated because the number of entries stays the same.
     */
    private void updateGeofenceDetailedNoteConfigInternal(
            String name,
            String noteTextEnter,
            String noteTextExit,
            boolean sameNoteForBoth,
            String noteMode,
            Promise promise
    ) {
        try {
            String sanitizedEnter = noteTextEnter == null ? "" : noteTextEnter.trim();
            String sanitizedExit = noteTextExit == null ? "" : noteTextExit.trim();
            // Same reconciliation as when adding, so an update and an add with equal arguments
            // store identical note fields.
            if (sameNoteForBoth) {
                if (sanitizedEnter.isEmpty()) {
                    sanitizedEnter = sanitizedExit;
                }
                sanitizedExit = sanitizedEnter;
            }

            Log.d(TAG, "updateGeofenceNoteConfig: id=" + name
                    + " noteTextEnterLength=" + sanitizedEnter.length()
                    + " noteTextExitLength=" + sanitizedExit.length()
                    + " sameNoteForBoth=" + sameNoteForBoth
                    + " noteMode=" + normalizeNoteMode(noteMode));
            SharedPreferences prefs = reactContext.getSharedPreferences(GEOFENCE_PREFS, Context.MODE_PRIVATE);
            JSONArray array = new JSONArray(prefs.getString(SAVED_GEOFENCES_KEY, "[]"));
            JSONArray updated = new JSONArray();
            boolean found = false;

            // Every entry is copied to keep its position. Each entry with a matching name is
            // edited in place, so duplicates, if any, are all updated.
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                if (name.equals(obj.optString("name"))) {
                    obj.put("noteText", sanitizedEnter);
                    obj.put("noteTextEnter", sanitizedEnter);
                    obj.put("noteTextExit", sanitizedExit);
                    obj.put("sameNoteForBoth", sameNoteForBoth);
                    obj.put("noteMode", noteMode == null ? "none" : noteMode);
                    obj.put("noteOnEnter", !sanitizedEnter.isEmpty());
                    obj.put("noteOnExit", !sanitizedExit.isEmpty());
                    found = true;
                }
                updated.put(obj);
            }

            // Nothing is written when no entry matches, so an unknown name leaves preferences
            // untouched and rejects with NOT_FOUND.
            if (!found) {
                Log.w(TAG, "updateGeofenceNoteConfig: metadata not found for id=" + name);
                promise.reject("NOT_FOUND", "Geofence metadata not found for id: " + name);
                return;
            }

            prefs.edit().putString(SAVED_GEOFENCES_KEY, updated.toString()).apply();
            Log.d(TAG, "updateGeofenceNoteConfig: metadata updated for id=" + name);
            promise.resolve("Geofence note metadata updated");
        } catch (Exception e) {
            Log.e(TAG, "Error updating geofence note config", e);
            promise.reject("ERROR", e.getMessage());
        }
    }

    @ReactMethod
    public void setFamilyLeftBehindEnabled(String geofenceRequestId, boolean enabled, Promise promise) {
        try {
            // A null or blank id is rejected. A non-blank id is stored exactly as given,
            // untrimmed, so " a" and "a" become separate keys.
            if (geofenceRequestId == null || geofenceRequestId.trim().isEmpty()) {
                promise.reject("INVALID_ID", "geofenceRequestId is required");
                return;
            }
            SharedPreferences prefs = reactContext.getSharedPreferences(FAMILY_LEFT_BEHIND_PREFS, Context.MODE_PRIVATE);
            JSONObject enabledMap = new JSONObject(prefs.getString(FAMILY_LEFT_BEHIND_SETTINGS_KEY, "{}"));
            // Overwrites any earlier flag for this id; ids already in the map are kept as they
            // are.
            enabledMap.put(geofenceRequestId, enabled);
            prefs.edit().putString(FAMILY_LEFT_BEHIND_SETTINGS_KEY, enabledMap.toString()).apply();
            Log.d(TAG, "setFamilyLeftBehindEnabled: id=" + geofenceRequestId + " enabled=" + enabled);
            promise.resolve(true);
        } catch (Exception e) {
            Log.e(TAG, "setFamilyLeftBehindEnabled: failed", e);
            promise.reject("ERROR", e.getMessage());
        }
    }

    @ReactMethod
    public void syncFamilyGeofenceDevices(String geofenceRequestId, ReadableArray devices, Promise promise) {
        try {
            if (geofenceRequestId == null || geofenceRequestId.trim().isEmpty()) {
                promise.reject("INVALID_ID", "geofenceRequestId is required");
                return;
            }
            // Builds a fresh list that replaces, rather than merges with, the devices stored
            // earlier for this id. A null array stores an empty list.
            JSONArray buddyArray = new JSONArray();
            if (devices != null) {
                for (int i = 0; i < devices.size(); i++) {
                    com.facebook.react.bridge.ReadableMap map = devices.getMap(i);
                    // Null elements are skipped. For the rest, each of the five fields becomes ""
                    // when it is absent or null, so every stored item has all five keys.
                    if (map == null) continue;
                    JSONObject item = new JSONObject();
                    item.put("deviceId", map.hasKey("deviceId") && !map.isNull("deviceId") ? map.getString("deviceId") : "");
                    item.put("bluetoothAddress", map.hasKey("bluetoothAddress") && !map.isNull("bluetoothAddress") ? map.getString("bluetoothAddress") : "");
                    item.put("address", map.hasKey("address") && !map.isNull("address") ? map.getString("address") : "");
                    item.put("deviceName", map.hasKey("deviceName") && !map.isNull("deviceName") ? map.getString("deviceName") : "");
                    item.put("name", map.hasKey("name") && !map.isNull("name") ? map.getString("name") : "");
                    buddyArray.put(item);
                }
            }
            SharedPreferences prefs = reactContext.getSharedPreferences(FAMILY_LEFT_BEHIND_PREFS, Context.MODE_PRIVATE);
            JSONObject deviceMap = new JSONObject(prefs.getString(FAMILY_LEFT_BEHIND_DEVICES_KEY, "{}"));
            // Other geofences' device lists in the map are kept; only this id's entry is replaced.
            deviceMap.put(geofenceRequestId, buddyArray);
            prefs.edit().putString(FAMILY_LEFT_BEHIND_DEVICES_KEY, deviceMap.toString()).apply();
            Log.d(TAG, "syncFamilyGeofenceDevices: id=" + geofenceRequestId + " count=" + buddyArray.length());
            promise.resolve(true);
        } catch (Exception e) {
            Log.e(TAG, "syncFamilyGeofenceDevices: failed", e);
            promise.reject("ERROR", e.getMessage());
        }
    }

    @ReactMethod
    public void setFamilyLeftBehindEventContext(
            String geofenceRequestId,
            String batteryUserId,
            String batteryGeofenceId,
            String batteryDeviceId,
            String batteryApiBaseUrl,
            Promise promise
    ) {
        try {
            if (geofenceRequestId == null || geofenceRequestId.trim().isEmpty()) {
                promise.reject("INVALID_ID", "geofenceRequestId is required");
                return;
            }
            SharedPreferences prefs = reactContext.getSharedPreferences(FAMILY_LEFT_BEHIND_PREFS, Context.MODE_PRIVATE);
            JSONObject contextMap = new JSONObject(prefs.getString(FAMILY_LEFT_BEHIND_EVENT_CONTEXT_KEY, "{}"));
            JSONObject context = new JSONObject();
            // Null arguments become "" so the stored context always has all four string keys.
            context.put("userId", batteryUserId == null ? "" : batteryUserId);
            context.put("geofenceId", batteryGeofenceId == null ? "" : batteryGeofenceId);
            context.put("deviceId", batteryDeviceId == null ? "" : batteryDeviceId);
            context.put("apiBaseUrl", batteryApiBaseUrl == null ? "" : batteryApiBaseUrl);
            contextMap.put(geofenceRequestId, context);
            prefs.edit().putString(FAMILY_LEFT_BEHIND_EVENT_CONTEXT_KEY, contextMap.toString()).apply();
            // Logs only whether the user and geofence ids are present, not their values or the
            // URL.
            Log.d(
                    TAG,
                    "setFamilyLeftBehindEventContext: id=" + geofenceRequestId
                            + " hasUserId=" + !context.optString("userId").isEmpty()
                            + " hasGeofenceId=" + !context.optString("geofenceId").isEmpty()
            );
            promise.resolve(true);
        } catch (Exception e) {
            Log.e(TAG, "setFamilyLeftBehindEventContext: failed", e);
            promise.reject("ERROR", e.getMessage());
        }
    }

    /**
     * The internal helper catches its own exceptions and returns silently for a null or blank id,
     * so this promise resolves true even when nothing was cleared.
     */
    @ReactMethod
    public void clearFamilyLeftBehindConfig(String geofenceRequestId, Promise promise) {
        try {
            clearFamilyLeftBehindConfigInternal(geofenceRequestId);
            promise.resolve(true);
        } catch (Exception e) {
            Log.e(TAG, "clearFamilyLeftBehindConfig: failed", e);
            promise.reject("ERROR", e.getMessage());
        }
    }

    /**
     * Keeps a single configuration row: every existing row is deleted before the new URI and a 1/0
     * vibration flag are inserted. The method takes no promise, so JavaScript gets no result or
     * error.
     */
    @ReactMethod
    public void saveAlarmUri(String uri, boolean vibrationEnable) {
        Log.d(TAG, "Saving alarm URI: " + uri);
        AlarmConfigDatabase dbHelper = new AlarmConfigDatabase(reactContext);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        db.execSQL("DELETE FROM alarm_config");

        db.execSQL("INSERT INTO alarm_config (uri, vibration_enabled) VALUES (?, ?)",
                new Object[]{uri, vibrationEnable ? 1 : 0});

        // The row is read back only to log whether the insert landed; the result is not returned
        // anywhere.
        Cursor cursor = db.rawQuery("SELECT * FROM alarm_config", null);
        if (cursor.moveToFirst()) {
            String savedUri = cursor.getString(cursor.getColumnIndex("uri"));
            Log.d(TAG, "Successfully saved alarm URI in database: " + savedUri);
        } else {
            Log.e(TAG, "Failed to save alarm URI in database");
        }
        cursor.close();

        db.close();
    }

    /**
     * Sends the STOP_ALARM action to the alarm service through a start intent instead of
     * stopService. On API 26 and above it goes through startForegroundService.
     */
    @ReactMethod
    public void stopMediaAlarmService() {
        ReactApplicationContext ctx = getReactApplicationContext();
        Intent serviceIntent = new Intent(ctx, MediaAlarmService.class);
        serviceIntent.setAction("STOP_ALARM");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            ctx.startForegroundService(serviceIntent);
        } else {
            ctx.startService(serviceIntent);
        }
    }


    @ReactMethod
    public void openLocationSettings(Promise promise) {
        try {
            // Opens this app's details page in system settings, from which the user can reach its
            // permissions; it does not open the device location settings.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(android.net.Uri.fromParts("package", reactContext.getPackageName(), null));
            // NEW_TASK is required because the activity is launched from the application context
            // rather than from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            reactContext.startActivity(intent);
            promise.resolve("Settings opened successfully");
        } catch (Exception e) {
            promise.reject("ERROR", "Could not open settings");
        }
    }

    @ReactMethod
    public void openBatteryOptimizationSettings(Promise promise) {
        try {
            // Asks the system to show its prompt to exempt this package from battery
            // optimizations. The promise resolves once the intent is launched, not when the user
            // decides.
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(android.net.Uri.parse("package:" + reactContext.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            reactContext.startActivity(intent);
            promise.resolve("BATTERY_OPTIMIZATION_SETTINGS_OPENED");
        } catch (Exception e) {
            Log.e(TAG, "openBatteryOptimizationSettings: failed", e);
            promise.reject("ERROR", e.getMessage());
        }
    }

    @ReactMethod
    public void isIgnoringBatteryOptimizations(Promise promise) {
        try {
            PowerManager powerManager = (PowerManager) reactContext.getSystemService(Context.POWER_SERVICE);
            // Reports false when the power service is unavailable, rather than rejecting.
            boolean ignoring = powerManager != null && powerManager.isIgnoringBatteryOptimizations(reactContext.getPackageName());
            promise.resolve(ignoring);
        } catch (Exception e) {
            Log.e(TAG, "isIgnoringBatteryOptimizations: failed", e);
            promise.reject("ERROR", e.getMessage());
        }
    }

    @ReactMethod
    public void isMediaAlarmRinging(Promise promise) {
        // Reads the alarm service's static flag directly, so the value reflects this process only.
        promise.resolve(MediaAlarmService.alarmActive);
    }

    @ReactMethod
    public void getActivityLogs(Promise promise) {
        try {
            // A new store is created on each call and its getLogs result is passed straight to
            // JavaScript.
            ActivityLogStore store = new ActivityLogStore(reactContext);
            promise.resolve(store.getLogs());
        } catch (Exception e) {
            Log.e(TAG, "Error reading activity logs", e);
            promise.reject("ERROR", e.getMessage());
        }
    }

    /**
     * Sends an explicit START_MONITORING action. On API 26 and above it goes through
     * startForegroundService.
     */
    private void startGeofenceMonitorService() {
        Intent intent = new Intent(reactContext, GeofenceMonitorService.class);
        intent.setAction("com.BelraRix.gpsutils.geofence.action.START_MONITORING");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            reactContext.startForegroundService(intent);
        } else {
            reactContext.startService(intent);
        }
        Log.d(TAG, "startGeofenceMonitorService: requested");
    }

    private void stopGeofenceMonitorService() {
        Intent intent = new Intent(reactContext, GeofenceMonitorService.class);
        // stopService reports whether a running service was actually stopped, so false here just
        // means it was not running.
        boolean stopped = reactContext.stopService(intent);
        Log.d(TAG, "stopGeofenceMonitorService: stopService result=" + stopped);
    }

    /**
     * A positive count starts the service and zero stops it; for example, removing the only
     * geofence passes 0. Exceptions are logged and swallowed so that callers still settle their
     * promise normally.
     */
    private void updateMonitorServiceForSavedGeofencesCount(int count) {
        try {
            if (count > 0) {
                startGeofenceMonitorService();
            } else {
                stopGeofenceMonitorService();
            }
        } catch (Exception e) {
            Log.e(TAG, "updateMonitorServiceForSavedGeofencesCount: failed for count=" + count, e);
        }
    }

    /**
     * Removes the id from all four maps and writes them back in one editor apply, so they are
     * updated together. Blank ids and any failure leave everything untouched.
     */
    private void clearFamilyLeftBehindConfigInternal(String geofenceRequestId) {
        if (geofenceRequestId == null || geofenceRequestId.trim().isEmpty()) {
            return;
        }
        try {
            SharedPreferences prefs = reactContext.getSharedPreferences(FAMILY_LEFT_BEHIND_PREFS, Context.MODE_PRIVATE);
            JSONObject enabledMap = new JSONObject(prefs.getString(FAMILY_LEFT_BEHIND_SETTINGS_KEY, "{}"));
            enabledMap.remove(geofenceRequestId);
            JSONObject deviceMap = new JSONObject(prefs.getString(FAMILY_LEFT_BEHIND_DEVICES_KEY, "{}"));
            deviceMap.remove(geofenceRequestId);
            JSONObject cursorMap = new JSONObject(prefs.getString(FAMILY_LEFT_BEHIND_CURSOR_KEY, "{}"));
            cursorMap.remove(geofenceRequestId);
            JSONObject contextMap = new JSONObject(prefs.getString(FAMILY_LEFT_BEHIND_EVENT_CONTEXT_KEY, "{}"));
            contextMap.remove(geofenceRequestId);
            prefs.edit()
                    .putString(FAMILY_LEFT_BEHIND_SETTINGS_KEY, enabledMap.toString())
                    .putString(FAMILY_LEFT_BEHIND_DEVICES_KEY, deviceMap.toString())
                    .putString(FAMILY_LEFT_BEHIND_CURSOR_KEY, cursorMap.toString())
                    .putString(FAMILY_LEFT_BEHIND_EVENT_CONTEXT_KEY, contextMap.toString())
                    .apply();
            Log.d(TAG, "clearFamilyLeftBehindConfigInternal: cleared id=" + geofenceRequestId);
        } catch (Exception e) {
            Log.e(TAG, "clearFamilyLeftBehindConfigInternal: failed for id=" + geofenceRequestId, e);
        }
    }

    /**
     * Used only in log messages; the stored noteMode goes through an equivalent inline null check.
     */
    private String normalizeNoteMode(String noteMode) {
        return noteMode == null ? "none" : noteMode;
    }

    /**
     * Builds a log summary that tolerates entries missing some keys. Both flags default to true
     * and sameNoteForBoth defaults to false. Texts fall back to "noteText": an entry with only
     * noteText "Hi " reports an enter length of 2 and an exit length of 2.
     */
    private String summarizeNoteConfig(JSONObject metadata) {
        return "noteMode=" + metadata.optString("noteMode", "none")
                + ", noteOnEnter=" + metadata.optBoolean("noteOnEnter", true)
                + ", noteOnExit=" + metadata.optBoolean("noteOnExit", true)
                + ", sameNoteForBoth=" + metadata.optBoolean("sameNoteForBoth", false)
                + ", noteTextEnterLength=" + metadata.optString("noteTextEnter", metadata.optString("noteText", "")).trim().length()
                + ", noteTextExitLength=" + metadata.optString("noteTextExit", metadata.optString("noteText", "")).trim().length();
    }
}
