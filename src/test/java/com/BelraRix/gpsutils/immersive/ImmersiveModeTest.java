/*
 * Checks that the immersive-mode module hides and shows the status and navigation bars of the
 * activity given to onHostResume, and rejects when there is none. The activity is built and
 * resumed on the host before the module is called. The bar state is then read back from the
 * window's insets controller.
 */
package com.BelraRix.gpsutils.immersive;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import com.BelraRix.gpsutils.JsHost;
import com.BelraRix.gpsutils.MainActivity;
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsForTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ImmersiveModeTest {

    @Test
    public void hideAndShowTheSystemBarsOfTheCurrentActivity() throws Exception {
        // Sets up React Native's test feature flags before MainActivity is built.
        ReactNativeFeatureFlagsForTests.INSTANCE.setUp();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        JsHost host = JsHost.start();
        host.context.onHostResume(activity);
        ImmersiveModeModule module = host.module("ImmersiveModeModule");
        WindowInsetsController controller = activity.getWindow().getInsetsController();

        module.hide(new JsHost.RecordingPromise());
        // After hide, neither bar is requested visible.
        assertEquals(0, barsRequestedVisible(controller));
        // Hidden bars come back only transiently when the user swipes.
        assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, controller.getSystemBarsBehavior());
        module.show(new JsHost.RecordingPromise());
        assertEquals(BARS, barsRequestedVisible(controller));
    }

    private static final int BARS = WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars();

    /** The bars the window asks to show (InsetsController's own record; the JVM draws no bars). */
    private static int barsRequestedVisible(WindowInsetsController controller) {
        // Calls getRequestedVisibleTypes by reflection. Masking with BARS ignores any other inset
        // types the controller reports.
        return (int) ReflectionHelpers.callInstanceMethod(controller, "getRequestedVisibleTypes") & BARS;
    }

    @Test
    public void hideWithoutActivityRejects() throws Exception {
        // The host is never given an activity through onHostResume, so the module has no current
        // activity to act on.
        ImmersiveModeModule module = JsHost.start().module("ImmersiveModeModule");
        JsHost.RecordingPromise p = new JsHost.RecordingPromise();
        module.hide(p);
        assertEquals("IMMERSIVE_MODE_ERROR", p.code);
    }
}
