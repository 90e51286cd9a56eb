package com.BelraRix.gpsutils.stubs;

import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.ReactContext;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the bridge's message queue threads on the JVM (Robolectric shadow): there is no
 * React instance to start them, so work for the UI queue runs on the main looper, which is the
 * UI queue's thread in the app.
 */
@Implements(ReactContext.class)
public class ShadowReactContext {

    @Implementation
    protected void runOnUiQueueThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
