/*
 * Drives MovementWatcherModule through a test JS host and simulated GPS fixes. It checks that a
 * fix is reported as an onUpdate event only once it lies a set distance from the last one
 * reported, and that no fix is reported after stop.
 */
package com.BelraRix.gpsutils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MovementWatcherTest {

    private static final String EVENT = "MovementWatcher:onUpdate";

    /**
     * Longitude stays at 11.5, so fixes differ only in latitude, where 0.0001 degrees is about
     * 11.1 m. Idling the main looper lets the location listener run before the next fix.
     */
    private static void move(double latitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(11.5);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void fixesAreSentOnceFarEnoughApartUntilStopped() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MovementWatcherModule watcher = JsHost.start().module("MovementWatcherModule");
        JsHost.RecordingPromise enabled = new JsHost.RecordingPromise();
        watcher.isLocationEnabled(enabled);
        assertEquals(true, enabled.value);

        watcher.start(new JsHost.RecordingPromise());
        move(48.1);
        move(48.1001);   // about 11 m while standing: under the 20 m spacing, not sent
        move(48.1009);   // about 100 m from the last fix sent
        watcher.stop(new JsHost.RecordingPromise());
        // This fix comes after stop, so it must not produce an event.
        move(48.2);

        // Two events: the first fix and the one about 100 m on.
        assertEquals(2, JsHost.events(EVENT).size());
        // Each recorded event is an array whose element 1 holds the payload map.
        ReadableMap second = (ReadableMap) JsHost.events(EVENT).get(1)[1];
        assertEquals(48.1009, second.getDouble("latitude"), 1e-9);
        // thresholdDistance carries the gap to the last fix sent: 0.0009 degrees of latitude,
        // about 100 m, with 1 m of slack.
        assertEquals(100.0, second.getDouble("thresholdDistance"), 1.0);
    }

    @Test
    public void aConfiguredDistanceSpacesTheFixesSentWhileWalking() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MovementWatcherModule watcher = JsHost.start().module("MovementWatcherModule");
        // The first argument raises the spacing to 50 m, so the 44 m step below stays unsent.
        watcher.configure(50, 0);
        watcher.start(new JsHost.RecordingPromise());
        move(48.1);
        move(48.1004);   // about 44 m: under the configured 50 m, not sent
        move(48.1009);   // about 100 m from the last fix sent

        assertEquals(2, JsHost.events(EVENT).size());
    }
}
