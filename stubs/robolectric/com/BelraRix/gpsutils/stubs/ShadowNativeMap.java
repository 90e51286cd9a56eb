package com.BelraRix.gpsutils.stubs;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for React Native's JNI-backed NativeMap on the JVM (Robolectric shadow): the
 * values of a native map are kept in {@link #values} (see ShadowWritableNativeMap), and
 * toString prints them.
 */
@Implements(NativeMap.class)
public class ShadowNativeMap {

    public final JavaOnlyMap values = new JavaOnlyMap();

    @Implementation
    @Override
    public String toString() {
        return values.toString();
    }
}
