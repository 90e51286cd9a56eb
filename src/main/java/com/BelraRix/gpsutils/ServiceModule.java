/*
 * Exposes four methods to the React Native JavaScript side that start or stop
 * NewForegroundLocationService. On API 26 and later the start methods use startForegroundService.
 * Under that platform rule, the service must call startForeground promptly or the system stops it.
 * Only startBackgroundService passes the showNotification extra.
 */
package com.BelraRix.gpsutils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.BelraRix.gpsutils.service.NewForegroundLocationService;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class ServiceModule extends ReactContextBaseJavaModule {
    private static final String TAG = "ServiceModule";
    private final ReactApplicationContext reactContext;

    public ServiceModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript reaches this module under this exact string, so changing it breaks callers on
        // the JavaScript side.
        return "ServiceModule";
    }

    @ReactMethod
    public void startBackgroundService(boolean showNotification) {
        Intent serviceIntent = new Intent(reactContext, NewForegroundLocationService.class);
        // The service reads this flag from the start intent. startForegroundService sends no
        // extra, so the service sees whatever default it applies.
        serviceIntent.putExtra("showNotification", showNotification);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            reactContext.startForegroundService(serviceIntent);
        } else {
            reactContext.startService(serviceIntent);
        }

        Log.d(TAG, "Starting new background location service");
    }

    @ReactMethod
    public void startForegroundService() {
        Intent serviceIntent = new Intent(reactContext, NewForegroundLocationService.class);
        Context appContext = reactContext.getApplicationContext();

        // This start uses the application context, while startBackgroundService uses the React
        // context. Both target the same service class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            appContext.startForegroundService(serviceIntent);
        } else {
            appContext.startService(serviceIntent);
        }

        Log.d(TAG, "Starting new foreground location service");
    }

    @ReactMethod
    public void stopBackgroundService() {
        Intent serviceIntent = new Intent(reactContext, NewForegroundLocationService.class);
        Context appContext = reactContext.getApplicationContext();
        // Both stop methods send the same stop request for the one service class, so either one
        // stops a service started by either start method.
        appContext.stopService(serviceIntent);
        Log.d(TAG, "Stopping new background location service");
    }

    @ReactMethod
    public void stopForegroundService() {
        Intent serviceIntent = new Intent(reactContext, NewForegroundLocationService.class);
        Context appContext = reactContext.getApplicationContext();
        appContext.stopService(serviceIntent);
        Log.d(TAG, "Stopping new foreground location service");
    }
}
