/*
 * Checks that a GNSS clock reading reaching the GpsTime module comes out as a GpsTimeUpdate event
 * that holds both GPS week time and UTC. The test grants location permission, starts the module
 * through the JS host and waits for its promise to resolve. It then pushes one simulated
 * measurements event through the shadow LocationManager and reads the first event that was
 * emitted.
 */
package com.BelraRix.gpsutils.gpstime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.GnssClock;
import android.location.GnssMeasurementsEvent;
import android.location.LocationManager;

import com.BelraRix.gpsutils.JsHost;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GpsTimeTest {

    @Test
    public void receiverClockIsSentAsGpsAndUtcTime() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        GpsTimeModule module = JsHost.start().module("GpsTime");
        JsHost.RecordingPromise started = new JsHost.RecordingPromise();
        module.start(started);
        assertEquals(true, started.value);

        // 2024-01-01T00:00:00Z is 1 388 102 418 s of GPS time (18 leap seconds ahead of UTC)
        GnssClock clock = new GnssClock();
        clock.setTimeNanos(0L);
        // GPS time is TimeNanos minus (FullBiasNanos plus BiasNanos), so 0 minus this negative
        // bias gives 1 388 102 418 s. Dividing by 604 800 s per week gives week 2295 with 86 418 s
        // left over, which is just past one day, so the day index is 1, Monday.
        clock.setFullBiasNanos(-1_388_102_418_000_000_000L);
        clock.setBiasNanos(0.0);
        clock.setLeapSecond(18);
        // Idling first lets anything start posted to the main thread run before the event is
        // simulated.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateGnssMeasurementsEvent(new GnssMeasurementsEvent.Builder().setClock(clock).build());
        ShadowLooper.idleMainLooper();

        // Element 1 of the first recorded GpsTimeUpdate entry is the payload map.
        ReadableMap update = (ReadableMap) JsHost.events("GpsTimeUpdate").get(0)[1];
        assertEquals(2295, update.getMap("gps").getInt("week"));
        assertEquals("Mon", update.getMap("gps").getString("dayName"));
        // Subtracting the 18 leap seconds from the GPS seconds lands exactly on midnight UTC, with
        // the milliseconds left at zero.
        assertEquals("2024-01-01T00:00:00.000Z", update.getMap("utc").getString("iso8601"));
    }
}
