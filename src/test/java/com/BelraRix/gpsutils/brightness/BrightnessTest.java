/*
 * Checks that BrightnessModule raises the resumed activity's window brightness to 1.0 and that
 * disable puts back the value the window had before, even after two enable calls. It also checks
 * that enable rejects with BRIGHTNESS_ERROR when no activity has been resumed on the host.
 */
package com.BelraRix.gpsutils.brightness;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.BelraRix.gpsutils.JsHost;
import com.BelraRix.gpsutils.MainActivity;
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsForTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrightnessTest {

    @Test
    public void enableSetsFullBrightnessAndDisableRestoresIt() throws Exception {
        ReactNativeFeatureFlagsForTests.INSTANCE.setUp();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        JsHost host = JsHost.start();
        // onHostResume makes this activity the host's current activity, whose window the module
        // changes.
        host.context.onHostResume(activity);
        BrightnessModule module = host.module("BrightnessModule");
        // The window brightness before any enable; disable must bring back exactly this value.
        float before = activity.getWindow().getAttributes().screenBrightness;

        module.enable(new JsHost.RecordingPromise());
        // Calling enable a second time checks that disable restores the original value and not the
        // 1.0 set by the first enable.
        module.enable(new JsHost.RecordingPromise());
        assertEquals(1.0f, activity.getWindow().getAttributes().screenBrightness, 0f);
        module.disable(new JsHost.RecordingPromise());
        assertEquals(before, activity.getWindow().getAttributes().screenBrightness, 0f);
    }

    @Test
    public void enableWithoutActivityRejects() throws Exception {
        // No activity is resumed on this host, so the module has no window to change.
        BrightnessModule module = JsHost.start().module("BrightnessModule");
        JsHost.RecordingPromise p = new JsHost.RecordingPromise();
        module.enable(p);
        assertEquals("BRIGHTNESS_ERROR", p.code);
    }
}
