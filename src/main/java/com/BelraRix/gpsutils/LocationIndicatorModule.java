/*
 * Exposes to React Native two promise-based calls that start and stop LocationIndicatorService
 * through intents. Starting runs a chain of gates in order: an attached activity, at least one
 * location permission, the foreground-service permissions the running Android level defines, and
 * on Android 14+ a foreground check. The first gate that fails rejects with its own code, and the
 * service is then not started. Stopping has no gates and sends stopService for the same component.
 * Every path settles the promise once, and any exception becomes an ERROR rejection.
 */
package com.BelraRix.gpsutils;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.BelraRix.gpsutils.service.LocationIndicatorService;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class LocationIndicatorModule extends ReactContextBaseJavaModule {
    private static final String TAG = "LocationIndicatorModule";
    /**
     * Application-wide context used to build and send the service intents, so starting and
     * stopping do not depend on the activity that is currently attached.
     */
    private final ReactApplicationContext reactContext;

    public LocationIndicatorModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript looks this module up in NativeModules by this exact string, so renaming it
        // breaks every JS caller.
        return "LocationIndicatorModule";
    }

    /**
     * Returns true only when an activity is attached, the process importance is
     * IMPORTANCE_FOREGROUND, and that activity is neither finishing nor destroyed. It is the last
     * gate before the Android 14+ start.
     */
    private boolean isAppForegroundEligible() {
        // Check if we have a current activity (basic foreground check)
        if (getCurrentActivity() == null) {
            return false;
        }

        // Check if the app is in foreground state
        ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();
        // getMyMemoryState fills the passed object in place rather than returning a new one, so
        // importance is read from appProcessInfo afterwards.
        ActivityManager.getMyMemoryState(appProcessInfo);
        boolean isInForeground = appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        
        // Check if the activity is still valid and not finishing
        boolean activityIsValid = !getCurrentActivity().isFinishing() &&
                                 !getCurrentActivity().isDestroyed();

        return isInForeground && activityIsValid;
    }

    @ReactMethod
    public void startLocationIndicator(Promise promise) {
        Log.d(TAG, "Request to start LocationIndicatorService from React Native");
        try {
            // Ensure we're in a valid foreground state before attempting FGS
            if (getCurrentActivity() == null) {
                // This check runs first because every permission check below calls
                // getCurrentActivity() and would otherwise dereference null.
                promise.reject("NO_ACTIVITY", "App is not in foreground. Foreground service cannot be started from background on Android 14+");
                return;
            }

            // Check location permissions
            boolean hasFineLocation = getCurrentActivity().checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) 
                == android.content.pm.PackageManager.PERMISSION_GRANTED;
            // Fine or coarse alone is enough; the gate below rejects only when both are missing.
            boolean hasCoarseLocation = getCurrentActivity().checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) 
                == android.content.pm.PackageManager.PERMISSION_GRANTED;
            
            // Both flags start true so the gate passes on levels where the permission does not
            // exist. For example, on Android 8 both stay true and only the location check can
            // reject.
            boolean hasForegroundService = true; // Default to true for older versions
            boolean hasBackgroundLocationFGS = true; // Default to true for older versions
            
            // Check foreground service permission (Android 9+)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                hasForegroundService = getCurrentActivity().checkSelfPermission(android.Manifest.permission.FOREGROUND_SERVICE) 
                    == android.content.pm.PackageManager.PERMISSION_GRANTED;
                Log.d(TAG, "Foreground service permission granted: " + hasForegroundService);
            }
            
            // Check foreground service location permission (Android 14+)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                hasBackgroundLocationFGS = getCurrentActivity().checkSelfPermission(android.Manifest.permission.FOREGROUND_SERVICE_LOCATION) 
                    == android.content.pm.PackageManager.PERMISSION_GRANTED;
                Log.d(TAG, "Foreground service location permission granted: " + hasBackgroundLocationFGS);
            }
            
            // If any required permission is missing, reject the call
            if ((!hasFineLocation && !hasCoarseLocation) || !hasForegroundService || !hasBackgroundLocationFGS) {
                // The log after the rejection lists all four flags, so the one that failed can be
                // read from it.
                promise.reject("PERMISSION_DENIED", "Required location/foreground service permissions not granted");
                Log.e(TAG, "Cannot start LocationIndicatorService - missing permissions. FINE: " + hasFineLocation + 
                      ", COARSE: " + hasCoarseLocation + ", FG_SERVICE: " + hasForegroundService + 
                      ", FG_LOCATION: " + hasBackgroundLocationFGS);
                return;
            }
            
            // If app is not in foreground and we're on Android 14+, reject the call
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && !isAppForegroundEligible()) {
                // Reached only after the permissions pass, so a backgrounded app with full
                // permissions gets FGS_DENIED rather than PERMISSION_DENIED.
                promise.reject("FGS_DENIED", "Cannot start foreground service from background on Android 14+");
                Log.e(TAG, "Cannot start LocationIndicatorService - app is not in foreground");
                return;
            }

            Log.d(TAG, "Starting LocationIndicatorService from foreground activity");
            Intent serviceIntent = new Intent(reactContext, LocationIndicatorService.class);
            // The action marks this intent as a start request; the stop intent carries no action.
            serviceIntent.setAction("com.BelraRix.gpsutils.START_LOCATION");
            
            // Start as foreground service
            ContextCompat.startForegroundService(reactContext, serviceIntent);
            // Resolves once the start request has been handed to the system, not once the service
            // is actually running.
            promise.resolve("Location indicator started successfully");
        } catch (Exception e) {
            Log.e(TAG, "Error starting location indicator", e);
            promise.reject("ERROR", e.getMessage());
        }
    }

    @ReactMethod
    public void stopLocationIndicator(Promise promise) {
        try {
            Log.d(TAG, "Stopping LocationIndicatorService from React Native");
            Intent serviceIntent = new Intent(reactContext, LocationIndicatorService.class);
            // stopService returns false when nothing is running; that result is ignored, so
            // stopping an idle service still resolves.
            reactContext.stopService(serviceIntent);
            promise.resolve("Location indicator stopped successfully");
        } catch (Exception e) {
            Log.e(TAG, "Error stopping location indicator: " + e.getMessage());
            promise.reject("ERROR", "Failed to stop location indicator: " + e.getMessage());
        }
    }
}
