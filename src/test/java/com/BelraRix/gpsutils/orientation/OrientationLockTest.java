/*
 * Checks that the orientation module locks the activity the host knows about. The first test locks
 * an activity that is already resumed. In the second, the request comes first, is held until
 * onHostResume supplies an activity, and is applied then.
 */
package com.BelraRix.gpsutils.orientation;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.BelraRix.gpsutils.JsHost;
import com.BelraRix.gpsutils.MainActivity;
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsForTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrientationLockTest {

    @Test
    public void locksTheCurrentActivity() throws Exception {
        ReactNativeFeatureFlagsForTests.INSTANCE.setUp();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        JsHost host = JsHost.start();
        host.context.onHostResume(activity);
        OrientationLockModule module = host.module("OrientationLockModule");

        module.lockToLandscape();
        // lockToLandscape maps to SENSOR_LANDSCAPE, so either landscape direction is allowed.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void requestWithoutActivityIsAppliedOnResume() throws Exception {
        ReactNativeFeatureFlagsForTests.INSTANCE.setUp();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        JsHost host = JsHost.start();
        OrientationLockModule module = host.module("OrientationLockModule");

        // Called before onHostResume, so there is no activity yet; the portrait request has to be
        // kept until one arrives.
        module.lockToPortrait();
        host.context.onHostResume(activity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }
}
