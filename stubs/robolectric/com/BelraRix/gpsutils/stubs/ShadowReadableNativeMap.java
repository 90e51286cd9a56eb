/*
 * Key iteration reads the Java-side values that the shadowed puts fill, not native memory.
 */
package com.BelraRix.gpsutils.stubs;

import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableNativeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for React Native's JNI-backed ReadableNativeMap on the JVM (Robolectric shadow): its
 * keys are those of the values kept (see ShadowWritableNativeMap).
 */
@Implements(ReadableNativeMap.class)
public class ShadowReadableNativeMap extends ShadowNativeMap {

    @Implementation
    protected ReadableMapKeySetIterator keySetIterator() {
        return values.keySetIterator();
    }
}
