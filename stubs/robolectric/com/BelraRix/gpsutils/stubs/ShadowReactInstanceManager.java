package com.BelraRix.gpsutils.stubs;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for React Native's instance manager (Robolectric shadow): no JS bundle runs on the JVM,
 * so it never makes a React context itself. Its current context is the one the JS host made the
 * modules on ({@link #current}, set by the test), as in the app, where the two are one; services
 * that emit through getCurrentReactContext() then reach the recorded JS side.
 */
@Implements(ReactInstanceManager.class)
public class ShadowReactInstanceManager {

    public static ReactContext current;

    @Implementation
    protected ReactContext getCurrentReactContext() {
        return current;
    }

    @Resetter
    public static void reset() {
        current = null;
    }
}
