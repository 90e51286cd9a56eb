package com.BelraRix.gpsutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;

import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsForTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The program's start, as Android and the JS host run it (README: the start command): the
 * manifest's MainApplication, the launcher MainActivity resumed, then every package of the app
 * creates its native modules and view managers, whose JS names are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void programStarts() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        ReactNativeFeatureFlagsForTests.INSTANCE.setUp();
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(activity.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED));
        assertEquals("GPSTools", activity.get().getMainComponentName());

        JsHost host = JsHost.start();
        for (String name : host.modules.keySet()) {
            System.out.println("JS module: " + name);
        }
        for (String name : host.viewManagers.keySet()) {
            System.out.println("JS view: " + name);
        }
        assertTrue(host.modules.containsKey("GpsToolsModule"));
        activity.pause().stop().destroy();
    }
}
