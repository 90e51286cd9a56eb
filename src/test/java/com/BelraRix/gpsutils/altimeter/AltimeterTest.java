/*
 * Robolectric tests drive the JS-facing AltimeterRecordingModule through JsHost, with a shadow
 * barometer and simulated GPS fixes, and read the recorded samples back through the module. Every
 * module call that changes the recording sends an intent, and run delivers that intent to
 * AltimeterRecordingService: on the first call it builds a new service, and after that it reuses
 * the given one. The tests follow the order start, begin, then pause, resume or stop, and take the
 * state from getActiveSessionState after each step. pressure and fix feed sensor events and
 * locations, and each advances or idles the main looper so that the service handles them before
 * any assertion.
 */
package com.BelraRix.gpsutils.altimeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.BelraRix.gpsutils.JsHost;
import com.BelraRix.gpsutils.stubs.ShadowReactInstanceManager;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.List;

/** JS AltimeterRecordingModule: a recording through AltimeterRecordingService, GPS and barometer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowReactInstanceManager.class)
public class AltimeterTest {

    private Application app;
    private AltimeterRecordingModule module;
    /**
     * The registered pressure sensor, which every synthetic pressure event in pressure names as
     * its source.
     */
    private Sensor barometer;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A TYPE_PRESSURE sensor is added to the shadow SensorManager so that the service finds a
        // barometer.
        barometer = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(barometer);
        JsHost host = JsHost.start();
        ShadowReactInstanceManager.current = host.context;
        // The module is fetched only after ShadowReactInstanceManager points at the host's
        // context.
        module = host.module("AltimeterRecordingModule");
    }

    @Test
    public void recordingStoresGpsAndBarometerSamplesThatJsReads() {
        // Starting in gps mode with a 500 m reference altitude builds a new service, which stays
        // ACQUIRING until beginRecording is called.
        module.startRecording("gps", JavaOnlyMap.of("referenceAltitude", 500.0), new JsHost.RecordingPromise());
        ServiceController<AltimeterRecordingService> service = run(null);
        assertEquals("ACQUIRING", state().getString("state"));

        module.beginRecording(new JsHost.RecordingPromise());
        run(service);
        assertEquals(1, JsHost.events("onAltimeterRecordingBegun").size());
        // One second of 955 hPa readings comes before the fixes, so the samples have a pressure to
        // record.
        pressure(955f);
        fix(47.0, 520.0);
        // The second fix is 0.001° of latitude north of the first and at the same altitude.
        fix(47.001, 520.0);

        JsHost.RecordingPromise id = new JsHost.RecordingPromise();
        module.getActiveSessionId(id);
        JsHost.RecordingPromise samples = new JsHost.RecordingPromise();
        // The active session id is read as a Double, the type in which JS numbers arrive.
        module.getSessionSamples((Double) id.value, samples);
        ReadableArray rows = (ReadableArray) samples.value;
        assertEquals(2, rows.size());
        ReadableMap last = rows.getMap(1);
        assertEquals(955.0, last.getDouble("pressureHpa"), 1e-3);
        // calibrated to the reference altitude, then anchored to GPS
        assertEquals(500.0, last.getDouble("barometricAltitude"), 0.5);
        assertEquals(520.0, last.getDouble("elevation"), 0.5);
        // 0.001° of latitude is about 111.2 m, which is the distance to the last sample.
        assertEquals(111.2, last.getDouble("distance"), 0.5);

        module.stopRecording(new JsHost.RecordingPromise());
        run(service);
        List<Object[]> stopped = JsHost.events("onAltimeterRecordingStopped");
        // The stop event's totalDistance is that same single 111.2 m step.
        assertEquals(111.2, ((ReadableMap) stopped.get(0)[1]).getDouble("totalDistance"), 0.5);
        JsHost.RecordingPromise none = new JsHost.RecordingPromise();
        module.getActiveSessionState(none);
        // Once the recording has stopped, there is no active session state, so the promise
        // resolves with null.
        assertNull(none.value);
    }

    @Test
    public void stickyRestartRestoresTheOpenRecording() {
        // Barometric mode with null options, so no reference altitude is given.
        module.startRecording("barometric", null, new JsHost.RecordingPromise());
        ServiceController<AltimeterRecordingService> service = run(null);
        module.beginRecording(new JsHost.RecordingPromise());
        run(service);
        module.pauseRecording(new JsHost.RecordingPromise());
        run(service);
        // Destroying the service stands for losing the process while the recording is paused.
        service.destroy();

        // the process is gone; Android restarts the sticky service without an intent
        ServiceController<AltimeterRecordingService> restarted =
                Robolectric.buildService(AltimeterRecordingService.class, null).create().startCommand(0, 1);
        // The restarted service received no intent, so this PAUSED state and barometric mode must
        // come from what the first service stored.
        ReadableMap restored = state();
        assertEquals("PAUSED", restored.getString("state"));
        assertEquals("barometric", restored.getString("mode"));

        module.resumeRecording(new JsHost.RecordingPromise());
        run(restarted);
        pressure(900f);
        JsHost.RecordingPromise samples = new JsHost.RecordingPromise();
        // The session id comes from the restored state, which proves that the same session goes on
        // after the restart.
        module.getSessionSamples(restored.getDouble("sessionId"), samples);
        ReadableArray rows = (ReadableArray) samples.value;
        // A single sample comes from the one filter window that pressure(900f) closes, and its
        // source is BAROMETRIC because no GPS fix was fed.
        assertEquals(1, rows.size());
        assertEquals("BAROMETRIC", rows.getMap(0).getString("altitudeSource"));
    }

    /** Runs the start command the module just sent, in service (or a new one). */
    private ServiceController<AltimeterRecordingService> run(ServiceController<AltimeterRecordingService> service) {
        // The intent is taken off the queue once, so each module call must be followed by exactly
        // one run.
        Intent intent = shadowOf(app).getNextStartedService();
        if (service == null) {
            service = Robolectric.buildService(AltimeterRecordingService.class, intent).create();
        }
        // withIntent hands a reused controller the new intent before startCommand; without it, the
        // intent it was built with would be delivered again.
        service.withIntent(intent).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    private ReadableMap state() {
        JsHost.RecordingPromise p = new JsHost.RecordingPromise();
        module.getActiveSessionState(p);
        return (ReadableMap) p.value;
    }

    /** Barometer readings over one second, so one filter window closes. */
    private void pressure(float hpa) {
        SensorManager sm = app.getSystemService(SensorManager.class);
        // Timestamps count from the current elapsed-realtime clock, so the events line up with the
        // service's time base.
        long t = SystemClock.elapsedRealtimeNanos();
        // Events at 0, 0.5 and 1.0 s cover exactly one second.
        for (long dt : new long[] {0L, 500_000_000L, 1_000_000_000L}) {
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(barometer).setValues(new float[] {hpa}).setTimestamp(t + dt).build());
        }
    }

    private void fix(double lat, double altitude) {
        // Ten seconds of virtual time pass before each fix, so consecutive fixes are spaced in
        // time and any timers that are due run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        // Longitude stays at 11.0, so the distance between fixes comes only from the change in
        // latitude.
        l.setLongitude(11.0);
        l.setAltitude(altitude);
        l.setAccuracy(4f);
        l.setTime(System.currentTimeMillis());
        // The elapsed-realtime stamp matches the clock that the pressure events use.
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
