/*
 * Marker name and time are ignored; nothing is recorded.
 */
package com.BelraRix.gpsutils.stubs;

import com.facebook.react.bridge.ReactMarker;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for React Native's native performance markers on the JVM (Robolectric shadow): once
 * the bridge counts as loaded, markers go to a JNI method that has no library here; they are
 * dropped.
 */
@Implements(ReactMarker.class)
public class ShadowReactMarker {

    @Implementation
    protected static void nativeLogMarker(String markerName, long markerTime) {
    }
}
