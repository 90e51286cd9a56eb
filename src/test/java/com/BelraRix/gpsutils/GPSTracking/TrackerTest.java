/*
 * Exercises trek tracking through the "Tracker" module. startTrek grants location and activity
 * recognition, calls startTrekMode and builds the service from the intent that call queued; step
 * counts and fixes are then fed through Robolectric's sensor and location shadows. Results are
 * read back through the module's promise methods and the events JsHost recorded. A trek ends
 * either through stopTracking plus destroying the service, or through the notification's stop
 * action delivered as a further start command. tearDown destroys the controller, so every test
 * must build a service.
 */
package com.BelraRix.gpsutils.GPSTracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.BelraRix.gpsutils.JsHost;
import com.BelraRix.gpsutils.PreferenceStore;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

/**
 * Trek tracking: JS "Tracker" starts TrackingService in trek mode, which records fixes 20 m apart
 * and the steps into current_trek.db, sends the events, and on stop writes the trek summary and
 * the "@trek_status" row to AsyncStorage.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

    private Application app;
    private JsHost host;
    private TrackerModule tracker;
    private ServiceController<TrackingService> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the JS side has opened its AsyncStorage
        PreferenceStore.putString(app, "unit-preferences", "{}");
        host = JsHost.start();
        tracker = host.module("Tracker");
    }

    @After
    public void tearDown() {
        // controller stays null in a test that builds no service; all three tests build one.
        controller.destroy();
    }

    private TrackingService startTrek() {
        // The permissions must be held before the service starts: the last test shows that without
        // location the service stops itself.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION);
        tracker.startTrekMode();
        Intent started = shadowOf(app).getNextStartedService();
        // Start id 1; the notification's stop intent is later delivered as start id 2.
        controller = Robolectric.buildService(TrackingService.class, started).create().startCommand(0, 1);
        return controller.get();
    }

    private void fix(double lat, double altitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        // Longitude is fixed at 7.0, so only the latitude moves a fix: 0.0001 degree of latitude
        // is about 11 m.
        location.setLongitude(7.0);
        location.setAltitude(altitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the raw resolved value for the caller to cast; it is null if the method rejected.
     */
    private Object call(java.util.function.Consumer<JsHost.RecordingPromise> method) {
        JsHost.RecordingPromise promise = new JsHost.RecordingPromise();
        method.accept(promise);
        return promise.value;
    }

    @Test
    public void trekModeRecordsFixesAndStepsUntilStopped() throws Exception {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor stepCounter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(stepCounter);
        startTrek();

        // The first step counter reading, 1000, serves as the baseline; the second, 1042, is
        // reported as 42 steps.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(stepCounter).setValues(new float[] {1000f}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(stepCounter).setValues(new float[] {1042f}).build());
        fix(46.0, 1500);
        fix(46.0001, 1510); // 11 m: not stored
        // 46.0003 is about 33 m from the stored 46.0 fix, past the 20 m spacing, so it becomes the
        // second stored point.
        fix(46.0003, 1530);

        ReadableArray points = (ReadableArray) call(tracker::getNewTrekData);
        // The two points are the START point at 46.0 and the fix at 46.0003.
        assertEquals(2, points.size());
        assertEquals("START", points.getMap(0).getString("status"));
        assertEquals(1530.0, (Double) call(tracker::getCurrentMaxAltitude), 0);
        // Index 1 is the second onStepUpdate: 1042 minus the baseline of 1000.
        assertEquals(42, ((ReadableMap) JsHost.events("onStepUpdate").get(1)[1]).getInt("steps"));
        assertFalse(JsHost.events("onLocationUpdate").isEmpty());

        tracker.stopTracking();
        controller.destroy();
        ReadableMap info = (ReadableMap) call(tracker::getLatestTrekInfo);
        assertEquals(42, info.getInt("steps"));
        // 0.0003 degree of latitude at about 111,200 m per degree gives 33.4 m, within 0.5 m.
        assertEquals(33.4, info.getDouble("distance"), 0.5);
        assertEquals(1530.0, info.getDouble("max_altitude"), 0);
        // The status row is stored as a JSON string under "@trek_status".
        assertEquals("STOPPED", new JSONObject(PreferenceStore.readString(app, "@trek_status")).getString("status"));
    }

    @Test
    public void notificationStopEndsTheTrekWithOneStopPoint() throws Exception {
        TrackingService service = startTrek();
        fix(46.0, 1500);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // actions[2] is the notification's third action; Robolectric keeps the intent its
        // PendingIntent wraps, so the test can deliver it as the next start command.
        Intent stop = shadowOf(notification.actions[2].actionIntent).getSavedIntent();
        controller.withIntent(stop).startCommand(0, 2);

        assertTrue(shadowOf(service).isStoppedBySelf());
        ReadableArray points = (ReadableArray) call(tracker::getNewTrekData);
        // The trek holds the START point from the fix and a single STOPPED point.
        assertEquals(2, points.size());
        assertEquals("STOPPED", points.getMap(1).getString("status"));
    }

    @Test
    public void withoutLocationPermissionTheServiceStops() {
        // No permission is granted in this test, and startTracking is used rather than
        // startTrekMode; the service stops itself after its first start command.
        tracker.startTracking();
        controller = Robolectric.buildService(TrackingService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }
}
