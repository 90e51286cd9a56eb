/*
 * Checks the satellite module against the shadow LocationManager. With fine-location permission,
 * it starts GNSS updates, turns each GnssStatus into a GNSS_STATUS event, and keeps the last
 * satellite list for getSatelliteSnapshot. Each satellite in the event carries svid, constellation
 * name and fix use. Without the permission, the start is rejected with E_PERM.
 */
package com.BelraRix.gpsutils.satelite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.GnssStatus;
import android.location.LocationManager;

import com.BelraRix.gpsutils.JsHost;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SatelliteTest {

    @Test
    public void gnssStatusIsSentAndKeptForSnapshots() throws Exception {
        // Granted before startGnssUpdates, which checks the permission. Without it, the rejection
        // tested below applies.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SatelliteModule module = JsHost.start().module("Satellite");
        JsHost.RecordingPromise started = new JsHost.RecordingPromise();
        module.startGnssUpdates(started);
        assertEquals(true, started.value);

        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // one Galileo satellite: svid 12, 38 dB-Hz, 45 deg up at azimuth 120, used in the fix
        shadowOf(lm).simulateGnssStatus(new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GALILEO, 12, 38f, 45f, 120f, true, true, true, false, 0f, false, 0f)
                .build());
        // Runs whatever the simulated status queued on the main looper, so the callback has
        // emitted its event before events are read.
        ShadowLooper.idleMainLooper();

        ReadableMap event = (ReadableMap) JsHost.events("GNSS_STATUS").get(0)[1];
        ReadableMap satellite = event.getArray("satellites").getMap(0);
        assertEquals(12, satellite.getInt("svid"));
        // The constellation constant is sent as a name, so CONSTELLATION_GALILEO arrives as
        // "GALILEO".
        assertEquals("GALILEO", satellite.getString("constellationName"));
        assertEquals(true, satellite.getBoolean("usedInFix"));
        JsHost.RecordingPromise snapshot = new JsHost.RecordingPromise();
        // The snapshot comes from the last status received, so it holds the same single satellite.
        module.getSatelliteSnapshot(snapshot);
        assertEquals(1, ((ReadableArray) snapshot.value).size());
    }

    @Test
    public void startWithoutPermissionRejects() throws Exception {
        SatelliteModule module = JsHost.start().module("Satellite");
        JsHost.RecordingPromise p = new JsHost.RecordingPromise();
        module.startGnssUpdates(p);
        assertEquals("E_PERM", p.code);
    }
}
