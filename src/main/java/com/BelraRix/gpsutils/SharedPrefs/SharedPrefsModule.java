/*
 * Exposes one private Android SharedPreferences file to React Native JavaScript as a promise-based
 * key-value store. The preferences handle is opened once in the constructor, and every bridge
 * method uses it. Reads turn whatever type is stored into a string, so JavaScript only ever sees
 * strings, and writes always store strings. A missing key resolves to null rather than rejecting.
 */
package com.BelraRix.gpsutils.SharedPrefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

public class SharedPrefsModule extends ReactContextBaseJavaModule {
    private static final String PREF_NAME = "myprefrences_drf";
    private static final String TAG = "SharedPrefsModule";
    /**
     * Opened once per module instance; every read and edit goes through this same handle.
     */
    private final SharedPreferences prefs;

    public SharedPrefsModule(ReactApplicationContext reactContext) {
        super(reactContext);
        prefs = reactContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        Log.d(TAG, "SharedPrefsModule initialized");
    }

    @Override
    public String getName() {
        // JavaScript reaches this module under this name through React Native's native module
        // registry.
        return "SharedPrefs";
    }

    @ReactMethod
    public void getItem(String key, Promise promise) {
        Log.d(TAG, "getItem called with key: " + key);
        
        // Checking contains first separates an absent key from a stored value that none of the
        // typed reads below can return.
        if (prefs.contains(key)) {
            // Try different types to see which one works
            try {
                // SharedPreferences getters throw ClassCastException when the stored type differs,
                // so each attempt is wrapped and a failure moves on to the next type.
                String value = prefs.getString(key, null);
                if (value != null) {
                    Log.d(TAG, "getItem found string value: " + value);
                    promise.resolve(value);
                    return;
                }
            } catch (Exception e) {
                Log.d(TAG, "getItem string failed, trying other types: " + e.getMessage());
            }
            
            try {
                // Integer.MIN_VALUE is the not-found sentinel; a stored 42 reads back as 42 and
                // resolves as "42".
                int intValue = prefs.getInt(key, Integer.MIN_VALUE);
                if (intValue != Integer.MIN_VALUE) {
                    Log.d(TAG, "getItem found int value: " + intValue);
                    promise.resolve(String.valueOf(intValue));
                    return;
                }
            } catch (Exception e) {
                Log.d(TAG, "getItem int failed: " + e.getMessage());
            }
            
            try {
                // With no sentinel check, any stored boolean resolves here. Float and long values
                // reach the reads below only after this getter throws on the type mismatch, so a
                // stored 1.5f throws here and then getFloat resolves "1.5".
                boolean boolValue = prefs.getBoolean(key, false);
                Log.d(TAG, "getItem found boolean value: " + boolValue);
                promise.resolve(String.valueOf(boolValue));
                return;
            } catch (Exception e) {
                Log.d(TAG, "getItem boolean failed: " + e.getMessage());
            }
            
            try {
                float floatValue = prefs.getFloat(key, Float.MIN_VALUE);
                if (floatValue != Float.MIN_VALUE) {
                    Log.d(TAG, "getItem found float value: " + floatValue);
                    promise.resolve(String.valueOf(floatValue));
                    return;
                }
            } catch (Exception e) {
                Log.d(TAG, "getItem float failed: " + e.getMessage());
            }
            
            try {
                long longValue = prefs.getLong(key, Long.MIN_VALUE);
                if (longValue != Long.MIN_VALUE) {
                    Log.d(TAG, "getItem found long value: " + longValue);
                    promise.resolve(String.valueOf(longValue));
                    return;
                }
            } catch (Exception e) {
                Log.d(TAG, "getItem long failed: " + e.getMessage());
            }
            
            // Reached only when every typed read either threw or returned its sentinel.
            Log.d(TAG, "getItem no readable value found for key: " + key);
            promise.resolve(null);
        } else {
            Log.d(TAG, "getItem no value found for key: " + key);
            promise.resolve(null);
        }
    }

    @ReactMethod
    public void setItem(String key, String value, Promise promise) {
        Log.d(TAG, "setItem called with key: " + key + ", value: " + value);
        try {
            // commit writes synchronously and returns whether the write was persisted, and that
            // boolean is passed straight to the promise.
            boolean result = prefs.edit().putString(key, value).commit();
            Log.d(TAG, "setItem save " + (result ? "successful" : "failed"));
            promise.resolve(result);
        } catch (Exception e) {
            Log.e(TAG, "setItem error: " + e.getMessage());
            promise.reject("SAVE_ERROR", e.getMessage());
        }
    }

    @ReactMethod
    public void removeItem(String key, Promise promise) {
        Log.d(TAG, "removeItem called with key: " + key);
        // apply persists in the background, so the promise resolves before the removal is saved
        // and carries no success flag.
        prefs.edit().remove(key).apply();
        promise.resolve(null);
    }

    @ReactMethod
    public void getAllKeys(Promise promise) {
        Log.d(TAG, "getAllKeys called");
        try {
            WritableArray keys = Arguments.createArray();
            // Keys come from the map returned by getAll; an empty preferences file resolves as an
            // empty array.
            for (String key : prefs.getAll().keySet()) {
                keys.pushString(key);
            }
            Log.d(TAG, "getAllKeys found " + keys.size() + " keys");
            promise.resolve(keys);
        } catch (Exception e) {
            Log.e(TAG, "getAllKeys error: " + e.getMessage());
            promise.reject("GET_ALL_KEYS_ERROR", e.getMessage());
        }
    }

    @ReactMethod
    public void getAll(Promise promise) {
        Log.d(TAG, "getAll called");
        try {
            WritableMap map = Arguments.createMap();
            for (String key : prefs.getAll().keySet()) {
                // Each value is turned into a string by its type, so an int 7 becomes "7" and true
                // becomes "true". The final branch covers any other stored type, such as a string
                // set, through String.valueOf.
                Object value = prefs.getAll().get(key);
                if (value instanceof String) {
                    map.putString(key, (String) value);
                } else if (value instanceof Integer) {
                    map.putString(key, String.valueOf((Integer) value));
                } else if (value instanceof Boolean) {
                    map.putString(key, String.valueOf((Boolean) value));
                } else if (value instanceof Float) {
                    map.putString(key, String.valueOf((Float) value));
                } else if (value instanceof Long) {
                    map.putString(key, String.valueOf((Long) value));
                } else {
                    map.putString(key, String.valueOf(value));
                }
            }
            Log.d(TAG, "getAll found " + prefs.getAll().size() + " preferences");
            promise.resolve(map);
        } catch (Exception e) {  
            Log.e(TAG, "getAll error: " + e.getMessage());
            promise.reject("GET_ALL_ERROR", e.getMessage());
        }
    }
}
