/*
 * Exposes device-tracking controls to React Native JavaScript under the module name
 * "DeviceTrackingModule", and each method settles a Promise. startTracking saves the credentials
 * and interval through DeviceTrackingDatabaseHelper and then starts DeviceTrackingService.
 * stopTracking stops that service and then records the stop in the database. isTrackingActive
 * queries the helper, and forceSync hands one to ServerUtils.syncOfflineLocations. Every call
 * builds its own helper from the React application context, so the database is the only state the
 * methods share.
 */
package com.BelraRix.gpsutils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

public class DeviceTrackingModule extends ReactContextBaseJavaModule {
    private static final String TAG = "DeviceTrackingModule";

    public DeviceTrackingModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this exact string, so renaming it breaks every caller
        // on that side.
        return "DeviceTrackingModule";
    }

    @ReactMethod
    public void startTracking(ReadableMap config, Promise promise) {
        try {
            // Log the received config for debugging (credentials are not logged)
            Log.d(TAG, "===========================================");
            Log.d(TAG, "\ud83d\udd04 STARTING TRACKING WITH CONFIG");
            Log.d(TAG, "===========================================");
            Log.d(TAG, "Config: [redacted]");
            Log.d(TAG, "===========================================");

            ReactApplicationContext context = getReactApplicationContext();
            // The config is saved before the service is started. trackingInterval arrives as a
            // JavaScript number, is read as a double and is truncated toward zero by the cast, so
            // 30000.9 becomes 30000.
            DeviceTrackingDatabaseHelper dbHelper = new DeviceTrackingDatabaseHelper(context);

            // Save config to database
            dbHelper.saveTrackingConfig(
                    config.getString("deviceId"),
                    config.getString("userid"),
                    config.getString("token"),
                    config.getString("fcmToken"),
                    (long) config.getDouble("trackingInterval")
            );

            // Start the service
            Intent serviceIntent = new Intent(context, DeviceTrackingService.class);
            // From API 26 on, startForegroundService is used, and the started service must then
            // call startForeground promptly or the system raises an error; older versions use a
            // plain startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);
            }

            Log.d(TAG, "Device tracking started");
            // Resolves true once the start request is issued; an exception from saving or starting
            // rejects with START_TRACKING_ERROR and the exception message.
            promise.resolve(true);
        } catch (Exception e) {
            Log.e(TAG, "Error starting device tracking", e);
            promise.reject("START_TRACKING_ERROR", e.getMessage());
        }
    }

    @ReactMethod
    public void stopTracking(Promise promise) {
        try {
            Context context = getReactApplicationContext();

            // Stop the service
            Intent serviceIntent = new Intent(context, DeviceTrackingService.class);
            // The service is stopped before the database records the stop; an exception from
            // either step rejects with STOP_TRACKING_ERROR.
            context.stopService(serviceIntent);

            // Update database
            DeviceTrackingDatabaseHelper dbHelper = new DeviceTrackingDatabaseHelper(context);
            dbHelper.stopTracking();

            Log.d(TAG, "Device tracking stopped");
            promise.resolve(true);
        } catch (Exception e) {
            Log.e(TAG, "Error stopping device tracking", e);
            promise.reject("STOP_TRACKING_ERROR", e.getMessage());
        }
    }

    @ReactMethod
    public void isTrackingActive(Promise promise) {
        try {
            Context context = getReactApplicationContext();
            DeviceTrackingDatabaseHelper dbHelper = new DeviceTrackingDatabaseHelper(context);
            // The answer comes from the database, not from whether the service process is running.
            boolean isActive = dbHelper.isTrackingActive();
            promise.resolve(isActive);
        } catch (Exception e) {
            Log.e(TAG, "Error checking tracking status", e);
            promise.reject("CHECK_TRACKING_ERROR", e.getMessage());
        }
    }

    @ReactMethod
    public void forceSync(Promise promise) {
        try {
            ReactApplicationContext context = getReactApplicationContext();
            DeviceTrackingDatabaseHelper dbHelper = new DeviceTrackingDatabaseHelper(context);

            Log.d(TAG, "===========================================");
            Log.d(TAG, "\ud83d\udd04 FORCE SYNC INITIATED");
            Log.d(TAG, "===========================================");

            // The sync runs on the calling thread. A false result still resolves, so JavaScript
            // receives false rather than a rejection; only a thrown exception rejects with
            // FORCE_SYNC_ERROR.
            boolean result = ServerUtils.syncOfflineLocations(context, dbHelper);

            if (result) {
                Log.d(TAG, "\u2705 Force sync completed successfully");
            } else {
                Log.w(TAG, "\u26a0\ufe0f Force sync completed with issues or no data to sync");
            }
            Log.d(TAG, "===========================================");

            promise.resolve(result);
        } catch (Exception e) {
            Log.e(TAG, "===========================================");
            Log.e(TAG, "\u274c ERROR DURING FORCE SYNC");
            Log.e(TAG, "===========================================");
            Log.e(TAG, "Error: " + e.getMessage(), e);
            Log.e(TAG, "===========================================");
            promise.reject("FORCE_SYNC_ERROR", e.getMessage());
        }
    }
}
