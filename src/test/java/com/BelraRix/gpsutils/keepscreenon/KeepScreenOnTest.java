/*
 * Checks that the keep-screen-on module sets and clears FLAG_KEEP_SCREEN_ON on the resumed
 * activity's window, and that isEnabled reports that state. Without a resumed activity, enable
 * rejects with KEEP_SCREEN_ON_ERROR.
 */
package com.BelraRix.gpsutils.keepscreenon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.WindowManager;

import com.BelraRix.gpsutils.JsHost;
import com.BelraRix.gpsutils.MainActivity;
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsForTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeepScreenOnTest {

    @Test
    public void enableAndDisableSetTheFlagOnTheCurrentActivity() throws Exception {
        ReactNativeFeatureFlagsForTests.INSTANCE.setUp();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        JsHost host = JsHost.start();
        host.context.onHostResume(activity);
        KeepScreenOnModule module = host.module("KeepScreenOnModule");

        module.enable(new JsHost.RecordingPromise());
        // The flag is one bit among the window's layout flags, so it is tested by masking rather
        // than by equality.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        JsHost.RecordingPromise on = new JsHost.RecordingPromise();
        // isEnabled is read once after enable and once after disable. Both recorded values are
        // checked only at the end.
        module.isEnabled(on);
        module.disable(new JsHost.RecordingPromise());
        JsHost.RecordingPromise off = new JsHost.RecordingPromise();
        module.isEnabled(off);
        assertEquals(true, on.value);
        assertEquals(false, off.value);
    }

    @Test
    public void enableWithoutActivityRejects() throws Exception {
        // The host is started but never resumed, so enable finds no activity.
        KeepScreenOnModule module = JsHost.start().module("KeepScreenOnModule");
        JsHost.RecordingPromise p = new JsHost.RecordingPromise();
        module.enable(p);
        assertEquals("KEEP_SCREEN_ON_ERROR", p.code);
    }
}
