/*
 * Drives the location manager against Robolectric's shadow LocationManager. With fine-location
 * permission and GPS on, a simulated fix reaches the listener and is then returned as the last
 * location. With both providers off and no permission, the request fails and nothing is delivered.
 * Outcomes land in a list-backed status callback, and the main looper is idled after each step so
 * queued callbacks run.
 */
package com.belrarix.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    /**
     * Records each outcome as "ok " or "failed " followed by the message, so the tests can match
     * on prefixes.
     */
    static class Status implements OnLocationStatusCallback {
        final List<String> results = new ArrayList<>();
        @Override public void onSuccess(String message) { results.add("ok " + message); }
        @Override public void onFailed(String message, Exception e) { results.add("failed " + message); }
    }

    private static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void updatesReachTheListenerOnceSettingsAllow() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        VMLocationManager manager = new VMLocationManager(app);
        List<Location> updates = new ArrayList<>();
        manager.setVMLocationListener(updates::add);
        Status status = new Status();
        // The status callback receives the outcome of the request, while the listener set just
        // above receives the fixes.
        manager.requestLocationUpdate(status);
        ShadowLooper.idleMainLooper();

        // One fix at 52.52, 13.405 is pushed through the shadow manager and must reach the
        // listener exactly once.
        shadowOf(lm).simulateLocation(fix(52.52, 13.405));
        ShadowLooper.idleMainLooper();

        assertEquals("ok VMLocationListener UpdateLocation onSuccess", status.results.get(0));
        assertEquals(1, updates.size());
        assertEquals(52.52, updates.get(0).getLatitude(), 1e-9);
        List<Location> last = new ArrayList<>();
        // After that fix, the last-location query hands back the same point, checked here by its
        // longitude of 13.405.
        manager.lastLocationUpdate(new VMLastLocationListener() {
            @Override public void onLocationChanged(Location location) { last.add(location); }
            @Override public void onFailed(String message, Exception e) { }
        });
        ShadowLooper.idleMainLooper();
        assertEquals(13.405, last.get(0).getLongitude(), 1e-9);
    }

    @Test
    public void locationSwitchedOffFailsTheRequest() {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        VMLocationManager manager = new VMLocationManager(app);
        List<Location> updates = new ArrayList<>();
        manager.setVMLocationListener(updates::add);
        Status status = new Status();
        manager.requestLocationUpdate(status);
        ShadowLooper.idleMainLooper();
        shadowOf(lm).simulateLocation(fix(52.52, 13.405));
        ShadowLooper.idleMainLooper();

        // The failure message must include status code 6; the message itself is the assertion
        // text, so a mismatch shows what was received.
        assertTrue(status.results.get(0), status.results.get(0).startsWith("failed VMLocationListener requestLocationUpdatesWithCallback statusCode:6"));
        assertEquals(0, updates.size());
    }
}
