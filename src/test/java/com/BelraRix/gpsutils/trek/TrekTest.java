/*
 * Drives a full trek through the JS-facing TrekModule. A recording promise captures each call's
 * result. The service that startTrek queues is started by hand from its intent, and simulated GPS
 * fixes reach it through the main looper. The stop call queues a second intent, which must be
 * delivered to the same service instance before the stored trek is read back and cleared.
 */
package com.BelraRix.gpsutils.trek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.BelraRix.gpsutils.JsHost;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Treks: TrekModule starts TrekService, which records the trek and its fixes in
 * TrekDatabaseHelper; stopTrek closes it, and getLastTrekData reads it back.
 */
@RunWith(RobolectricTestRunner.class)
public class TrekTest {

    /**
     * Runs one module method against a fresh promise and fails the test with the rejection
     * message. It never waits, so it only suits methods that settle before they return. The
     * resolved value is returned unchanged.
     */
    private Object call(java.util.function.Consumer<JsHost.RecordingPromise> method) {
        JsHost.RecordingPromise promise = new JsHost.RecordingPromise();
        method.accept(promise);
        assertFalse(promise.message, promise.rejected());
        return promise.value;
    }

    private void fix(Application app, double lat, double altitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(7.0);
        location.setAltitude(altitude);
        location.setTime(System.currentTimeMillis());
        // The shadow hands the fix to listeners through the main looper, so idling it lets the
        // service record the point before the test goes on.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordsATrekFromStartToStop() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TrekModule trek = JsHost.start().module("TrekModule");

        assertEquals(true, call(trek::startTrek));
        // Robolectric does not start services by itself, so the service is built from the intent
        // startTrek queued and given start id 1.
        ServiceController<TrekService> controller = Robolectric.buildService(TrekService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertTrue(shadowOf(controller.get()).getLastForegroundNotification() != null);
        // Numbers cross the bridge as doubles, so the id is read as a Double and later compared
        // with the stored trekId as a double.
        double trekId = (Double) call(trek::getActiveTrekId);
        fix(app, 46.0, 1500);
        // The two fixes are 0.001° of latitude apart, which is about 111.2 m. The larger altitude,
        // 1620, is the expected maximum.
        fix(app, 46.001, 1620);

        assertEquals(true, call(trek::stopTrek));
        // stopTrek queued another intent. Delivering it to the same controller with start id 2 is
        // what lets the service stop itself.
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        assertNull(call(trek::getActiveTrekId));

        ReadableMap last = (ReadableMap) call(trek::getLastTrekData);
        assertEquals(trekId, last.getDouble("trekId"), 0);
        assertEquals(2, last.getArray("coords").size());
        assertEquals(111.2, last.getDouble("distanceM"), 0.5);
        assertEquals(1620.0, last.getDouble("maxAltitudeM"), 0);
        assertFalse(last.isNull("ended_at"));
        assertEquals(1, ((ReadableMap) call(trek::debugTrekStatus)).getInt("totalTreks"));

        // After clearing, getLastTrekData resolves null rather than rejecting, since call would
        // otherwise fail the test.
        assertEquals(true, call(trek::clearTrekData));
        assertNull(call(trek::getLastTrekData));
        controller.destroy();
    }
}
