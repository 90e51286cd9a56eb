package com.BelraRix.gpsutils.stubs;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Stand-in for React Native's JNI-backed WritableNativeMap on the JVM (Robolectric shadow): the
 * native side is missing, so the values put into a map are kept in {@link #values}, native maps
 * and arrays as the Java-only values they hold.
 */
@Implements(WritableNativeMap.class)
public class ShadowWritableNativeMap extends ShadowReadableNativeMap {

    @Implementation
    protected void putDouble(String key, double value) {
        values.putDouble(key, value);
    }

    @Implementation
    protected void putInt(String key, int value) {
        values.putInt(key, value);
    }

    @Implementation
    protected void putString(String key, String value) {
        values.putString(key, value);
    }

    @Implementation
    protected void putBoolean(String key, boolean value) {
        values.putBoolean(key, value);
    }

    @Implementation
    protected void putNull(String key) {
        values.putNull(key);
    }

    @Implementation
    protected void putMap(String key, ReadableMap value) {
        // Accepts any ReadableMap, where React Native's putMap rejects one that is not native; a
        // native one is stored as its shadow's values.
        values.putMap(key, value instanceof WritableNativeMap ? ((ShadowWritableNativeMap) Shadow.extract(value)).values : value);
    }

    @Implementation
    protected void putArray(String key, ReadableArray value) {
        // Likewise for arrays.
        values.putArray(key, value instanceof WritableNativeArray ? ((ShadowWritableNativeArray) Shadow.extract(value)).values : value);
    }
}
