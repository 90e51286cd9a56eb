/*
 * Lets JavaScript in a React Native app start and stop NewForegroundLocationService, read its
 * remaining time and ask whether it is running. Remaining time comes from the service's static
 * instance, while the running check scans ActivityManager's list of running services. The
 * constructor stores its context in a static field that other classes can read through
 * getReactContext.
 */
package com.BelraRix.gpsutils.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class NewBGLocationServiceModule extends ReactContextBaseJavaModule {
    private static final String TAG = "NewBGLocationServiceModule";
    /**
     * Each new module instance overwrites this shared field, so getReactContext returns the most
     * recently constructed module's context.
     */
    private static ReactApplicationContext reactContext;

    public NewBGLocationServiceModule(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    public static ReactApplicationContext getReactContext() {
        return reactContext;
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this name.
        return "NewBGLocationServiceModule";
    }

    // Method to get remaining time
    @ReactMethod
    public void getRemainingTime(Promise promise) {
        try {
            // A null instance means no service is running; JavaScript then gets 0 rather than a
            // rejection.
            NewForegroundLocationService service = NewForegroundLocationService.getInstance();
            if (service != null) {
                promise.resolve(service.getRemainingMillis());
            } else {
                promise.resolve(0); // Return 0 if service is not running
            }
        } catch (Exception e) {
            Log.e(TAG, "Error getting remaining time", e);
            promise.reject("ERROR", e.getMessage());
        }
    }

    @ReactMethod
    public void isServiceRunning(Promise promise) {
        try {
            ActivityManager manager = (ActivityManager) getReactApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // The scan compares each running service's class name with the service class; on
            // recent Android versions the list holds only this app's own services.
            for (ActivityManager.RunningServiceInfo service : manager
                    .getRunningServices(Integer.MAX_VALUE)) {
                if (NewForegroundLocationService.class.getName().equals(service.service.getClassName())) {
                    promise.resolve(true);
                    return;
                }
            }
            promise.resolve(false);
        } catch (Exception e) {
            Log.e(TAG, "Error checking if service is running", e);
            promise.reject("ERROR", e.getMessage());
        }
    }

    // Start the location foreground service
    @ReactMethod
    public void startLocationForegroundService(int durationMinutes) {

        ReactApplicationContext context = getReactApplicationContext();
        Intent serviceIntent = new Intent(context, NewForegroundLocationService.class);
        // The duration travels as the DURATION_MINUTES extra for the service to read.
        serviceIntent.putExtra("DURATION_MINUTES", durationMinutes);
        // API 26 and above require startForegroundService for a background start; this method has
        // no try/catch, so exceptions go to the bridge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
        Log.d("NEWSERVICE", "New location foreground service started for " + durationMinutes + " minutes");
    }

    // Stop the location foreground service
    @ReactMethod
    public void stopLocationForegroundService() {
        try {
            Intent serviceIntent = new Intent(getReactApplicationContext(), NewForegroundLocationService.class);
            // Failures are only logged; this method returns nothing to JavaScript.
            getReactApplicationContext().stopService(serviceIntent);
            Log.d(TAG, "Location foreground service stopped");
        } catch (Exception e) {
            Log.e(TAG, "Error stopping location foreground service", e);
        }
    }

}
