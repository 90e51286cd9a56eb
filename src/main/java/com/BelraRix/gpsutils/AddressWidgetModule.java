/*
 * Exposes the address widget to React Native JavaScript as "AddressWidgetModule". It writes, reads
 * and clears the same shared-preference keys the update worker writes, and asks
 * AddressWidgetProvider to redraw after each change. Each bridge method answers through its
 * Promise, resolving with true or a status map, or rejecting with code "ERROR" and the exception.
 */
package com.BelraRix.gpsutils;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class AddressWidgetModule extends ReactContextBaseJavaModule {

    private static final String TAG = "AddressWidgetModule";
    /**
     * These names match the literal strings AddressUpdateWorker uses, so the module and the worker
     * read and write one shared record; changing one side alone would split them.
     */
    private static final String PREFS_NAME = "com.BelraRix.gpsutils_preferences";
    private static final String KEY_CURRENT_ADDRESS = "current_address";
    private static final String KEY_CURRENT_DISTANCE = "current_distance";
    private static final String KEY_LAST_ADDRESS_UPDATE = "last_address_update";

    public AddressWidgetModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "AddressWidgetModule";
    }

    /**
     * Emits to JavaScript only when a React context with an active catalyst instance exists;
     * otherwise the event is dropped without error.
     */
    private void sendEvent(String eventName, WritableMap params) {
        ReactContext reactContext = getReactApplicationContext();
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        }
    }

    @ReactMethod
    public void updateAddressWidget(String address, String distance, Promise promise) {
        try {
            Context context = getReactApplicationContext();
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

            prefs.edit()
                    .putString(KEY_CURRENT_ADDRESS, address)
                    .putString(KEY_CURRENT_DISTANCE, distance)
                    .putLong(KEY_LAST_ADDRESS_UPDATE, System.currentTimeMillis())
                    .apply();

            AddressWidgetProvider.refreshAllWidgets(context);

            Log.d(TAG, "Address widget updated successfully");
            promise.resolve(true);
        } catch (Exception e) {
            Log.e(TAG, "Error updating address widget", e);
            promise.reject("ERROR", "Failed to update address widget", e);
        }
    }

    @ReactMethod
    public void refreshWidget(Promise promise) {
        try {
            Context context = getReactApplicationContext();
            AddressWidgetProvider.refreshAllWidgets(context);

            Log.d(TAG, "Address widget refresh triggered");
            promise.resolve(true);
        } catch (Exception e) {
            Log.e(TAG, "Error refreshing widget", e);
            promise.reject("ERROR", "Failed to refresh widget", e);
        }
    }

    @ReactMethod
    public void getWidgetStatus(Promise promise) {
        try {
            Context context = getReactApplicationContext();
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

            String address = prefs.getString(KEY_CURRENT_ADDRESS, null);
            String distance = prefs.getString(KEY_CURRENT_DISTANCE, null);
            long lastUpdate = prefs.getLong(KEY_LAST_ADDRESS_UPDATE, 0);

            WritableMap status = Arguments.createMap();
            status.putString("address", address);
            status.putString("distance", distance);
            status.putDouble("lastUpdate", lastUpdate);

            // Check if widget is placed on home screen
            int[] widgetIds = AppWidgetManager.getInstance(context)
                    .getAppWidgetIds(AddressWidgetProvider.getComponentName(context));
            status.putBoolean("widgetEnabled", widgetIds.length > 0);
            status.putInt("widgetCount", widgetIds.length);

            promise.resolve(status);
        } catch (Exception e) {
            Log.e(TAG, "Error getting widget status", e);
            promise.reject("ERROR", "Failed to get widget status", e);
        }
    }

    @ReactMethod
    public void clearWidgetData(Promise promise) {
        try {
            Context context = getReactApplicationContext();
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

            prefs.edit()
                    .remove(KEY_CURRENT_ADDRESS)
                    .remove(KEY_CURRENT_DISTANCE)
                    .remove(KEY_LAST_ADDRESS_UPDATE)
                    .apply();

            AddressWidgetProvider.refreshAllWidgets(context);

            Log.d(TAG, "Address widget data cleared");
            promise.resolve(true);
        } catch (Exception e) {
            Log.e(TAG, "Error clearing widget data", e);
            promise.reject("ERROR", "Failed to clear widget data", e);
        }
    }
}
