/*
 * Exposes a React Native module, named WeatherWidgetModule on the JavaScript side, that lets the
 * app ask for the weather widgets to redraw. Both bridge methods call
 * WeatherWidgetProvider.refreshAllWidgets and report the outcome through the given promise.
 */
package com.BelraRix.gpsutils;

import android.util.Log;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class WeatherWidgetModule extends ReactContextBaseJavaModule {
    private static final String TAG = "WeatherWidgetModule";

    public WeatherWidgetModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "WeatherWidgetModule";
    }

    /**
     * Resolves true once refreshAllWidgets returns. Any exception it throws is logged and rejects
     * the promise with the code ERROR.
     */
    @ReactMethod
    public void refreshWidget(Promise promise) {
        try {
            WeatherWidgetProvider.refreshAllWidgets(getReactApplicationContext());
            promise.resolve(true);
        } catch (Exception e) {
            Log.e(TAG, "Error refreshing weather widget", e);
            if (promise != null) {
                promise.reject("ERROR", "Failed to refresh weather widget", e);
            }
        }
    }

    /**
     * Performs the same refresh as refreshWidget, so widgets pick up changed unit settings when
     * they redraw.
     */
    @ReactMethod
    public void notifyUnitPreferencesChanged(Promise promise) {
        // Force refresh to apply new unit preferences to widgets
        refreshWidget(promise);
    }
}
