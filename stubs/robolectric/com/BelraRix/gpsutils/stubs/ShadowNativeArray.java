package com.BelraRix.gpsutils.stubs;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.NativeArray;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for React Native's JNI-backed NativeArray on the JVM (Robolectric shadow): the
 * values of a native array are kept in {@link #values} (see ShadowWritableNativeArray), and
 * toString prints them.
 */
@Implements(NativeArray.class)
public class ShadowNativeArray {

    public final JavaOnlyArray values = new JavaOnlyArray();

    @Implementation
    @Override
    public String toString() {
        return values.toString();
    }
}
