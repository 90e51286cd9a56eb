package com.BelraRix.gpsutils.stubs;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Stand-in for React Native's JNI-backed WritableNativeArray on the JVM (Robolectric shadow): the
 * native side is missing, so the values pushed are kept in {@link #values}, native maps and
 * arrays as the Java-only values they hold.
 */
@Implements(WritableNativeArray.class)
public class ShadowWritableNativeArray extends ShadowNativeArray {

    @Implementation
    protected void pushNull() {
        values.pushNull();
    }

    @Implementation
    protected void pushBoolean(boolean value) {
        values.pushBoolean(value);
    }

    @Implementation
    protected void pushDouble(double value) {
        values.pushDouble(value);
    }

    @Implementation
    protected void pushInt(int value) {
        values.pushInt(value);
    }

    @Implementation
    protected void pushString(String value) {
        values.pushString(value);
    }

    @Implementation
    protected void pushArray(ReadableArray array) {
        // Accepts any ReadableArray, where React Native's pushArray rejects one that is not
        // native; a native one is stored as its shadow's values.
        values.pushArray(array instanceof WritableNativeArray ? ((ShadowWritableNativeArray) Shadow.extract(array)).values : array);
    }

    @Implementation
    protected void pushMap(ReadableMap map) {
        // Likewise for maps.
        values.pushMap(map instanceof WritableNativeMap ? ((ShadowWritableNativeMap) Shadow.extract(map)).values : map);
    }
}
