package com.BelraRix.gpsutils.stubs;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for the React instance's current context (Robolectric shadow): on the JVM no JS bundle
 * runs, so the instance manager never makes its own context; the JS host's context
 * (JsHost.start) counts as the current one, so services that emit through
 * getReactNativeHost().getReactInstanceManager().getCurrentReactContext() reach it.
 */
@Implements(ReactInstanceManager.class)
public class ShadowReactInstanceManager {

    public static ReactContext current;

    @Implementation
    protected ReactContext getCurrentReactContext() {
        // Every manager returns the same static context here, set by the run, not its own.
        return current;
    }

    @Resetter
    public static void reset() {
        current = null;
    }
}
