package com.BelraRix.gpsutils.stubs;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.WritableNativeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for React Native's JNI-backed WritableNativeMap on the JVM (Robolectric shadow): the
 * native side is missing, so the values put into a map are kept in {@link #values}.
 */
@Implements(WritableNativeMap.class)
public class ShadowWritableNativeMap {

    public final JavaOnlyMap values = new JavaOnlyMap();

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
}
