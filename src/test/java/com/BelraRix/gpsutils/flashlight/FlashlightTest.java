/*
 * Checks FlashlightModule against Robolectric's CameraManager. With one camera, the flash feature
 * and the CAMERA permission, availability and permission both resolve true, toggle(true) lights
 * the torch of camera "0", and turnOff switches it off. With no camera set up, toggle rejects with
 * FLASHLIGHT_ERROR and the message "No camera found".
 */
package com.BelraRix.gpsutils.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;

import com.BelraRix.gpsutils.JsHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class FlashlightTest {

    @Test
    public void torchTurnsOnAndOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // One camera, id "0", with default characteristics; the torch assertions below query this
        // id.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        FlashlightModule module = JsHost.start().module("FlashlightModule");

        JsHost.RecordingPromise available = new JsHost.RecordingPromise();
        module.isAvailable(available);
        JsHost.RecordingPromise permitted = new JsHost.RecordingPromise();
        module.hasPermission(permitted);
        assertEquals(true, available.value);
        assertEquals(true, permitted.value);

        JsHost.RecordingPromise on = new JsHost.RecordingPromise();
        // toggle(true) resolves with the new torch state, true.
        module.toggle(true, on);
        assertEquals(true, on.value);
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        // turnOff takes a promise of its own; the shadow's torch mode for "0" is what shows the
        // effect.
        module.turnOff(new JsHost.RecordingPromise());
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void toggleWithoutCameraRejects() throws Exception {
        // No camera, flash feature or permission has been set up, so toggle finds no camera.
        FlashlightModule module = JsHost.start().module("FlashlightModule");
        JsHost.RecordingPromise p = new JsHost.RecordingPromise();
        module.toggle(true, p);
        assertEquals("FLASHLIGHT_ERROR", p.code);
        assertEquals("No camera found", p.message);
    }
}
