/*
 * Runs a walk end to end. The JS module's startWalk queues an intent, the test hands it to a
 * Robolectric-built ActivityTrackService, and simulated GPS fixes then reach the service's
 * location listener. Events the service raises are recorded by JsHost under their names, and
 * module queries read the live session. Mock-flagged fixes are timed through the service's
 * companion clock to drive pause, resume and end. Ending a walk takes endWalk's intent delivered
 * to the same service instance with a new start id.
 */
package com.BelraRix.gpsutils.activitytracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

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

import java.time.Duration;
import java.util.List;

/** JS ActivityTrackModule: a walk from startWalk to endWalk, run by ActivityTrackService. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowReactInstanceManager.class)
public class ActivityTrackTest {

    private Application app;
    private JsHost host;
    private ActivityTrackModule module;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        host = JsHost.start();
        // This is set before the module is fetched, so the shadowed ReactInstanceManager yields
        // this host's React context.
        ShadowReactInstanceManager.current = host.context;
        module = host.module("ActivityTrackModule");
    }

    /** Android runs the service on the intent the module sent. */
    private ServiceController<ActivityTrackService> runService() {
        // This is the intent that startWalk queued with startService. Robolectric does not run
        // services by itself.
        Intent intent = shadowOf(app).getNextStartedService();
        // Creates the service and delivers the intent with flags 0 and start id 1.
        ServiceController<ActivityTrackService> service = Robolectric.buildService(ActivityTrackService.class, intent).create().startCommand(0, 1);
        // Runs whatever the service posted to the main looper before the test asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    private void fix(double lat, double lon) {
        fix(lat, lon, false);
    }

    private void fix(double lat, double lon, boolean mock) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setMock(mock);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Idling delivers the simulated fix to the service's listener before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The service's clock is the real one: the first mock fix is dated seconds back. */
    private static void mockSeenFor(int seconds) {
        // Example: seconds 10 stores now minus 10000 ms, so the next mock fix sees mock fixes
        // going back 10 s.
        ActivityTrackService.Companion.setMockDetectedAtMs(System.currentTimeMillis() - seconds * 1000L);
    }

    @Test
    public void walkIsTrackedWithItsRoute() {
        JsHost.RecordingPromise started = new JsHost.RecordingPromise();
        module.startWalk(JavaOnlyMap.of("activityType", "Run"), started);
        ServiceController<ActivityTrackService> service = runService();
        assertEquals(true, started.value);
        // The tracking service runs in the foreground under notification id 561001.
        assertEquals(561001, shadowOf(service.get()).getLastForegroundNotificationId());
        assertEquals(1, JsHost.events("ActivityTrackStarted").size());

        fix(52.5200, 13.4050);
        fix(52.5201, 13.4050); // about 11 m north
        JsHost.RecordingPromise status = new JsHost.RecordingPromise();
        module.getSessionStatus(status);
        ReadableMap s = (ReadableMap) status.value;
        assertTrue(s.getBoolean("isActive"));
        assertEquals("Run", s.getString("activityType"));
        // 0.0001 degrees of latitude is about 11.1 m, checked with 0.2 m of tolerance.
        assertEquals(11.1, s.getDouble("distanceM"), 0.2);
        JsHost.RecordingPromise route = new JsHost.RecordingPromise();
        module.getRoutePoints(s.getString("sessionId"), route);
        assertEquals(2, ((ReadableArray) route.value).size());

        JsHost.RecordingPromise ended = new JsHost.RecordingPromise();
        module.endWalk(ended);
        // endWalk queues a second intent. It goes to the running instance with start id 2, so the
        // session held there is the one ended.
        service.get().onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        List<Object[]> end = JsHost.events("ActivityTrackEnded");
        assertEquals(1, end.size());
        // The end event carries the whole route: both fixes.
        assertEquals(2, ((ReadableMap) end.get(0)[1]).getArray("routePoints").size());
    }

    /** Mock fixes pause the walk after 10 s and end it after 20 s. */
    @Test
    public void mockFixesPauseThenEndTheWalk() {
        module.startWalk(null, new JsHost.RecordingPromise());
        runService();
        fix(52.5200, 13.4050, true);
        // The clock is backdated after the first mock fix, so the second mock fix finds mock fixes
        // seen for 10 s and pauses the walk.
        mockSeenFor(10);
        fix(52.5201, 13.4050, true);
        assertEquals(1, JsHost.events("ActivityTrackPaused").size());

        // At 20 s the next mock fix ends the walk. The one-second idle lets work delayed by that
        // end run.
        mockSeenFor(20);
        fix(52.5202, 13.4050, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, JsHost.events("ActivityTrackEnded").size());
    }

    /** A real fix after the mock pause resumes the walk. */
    @Test
    public void realFixAfterTheMockPauseResumesTheWalk() {
        module.startWalk(null, new JsHost.RecordingPromise());
        ServiceController<ActivityTrackService> service = runService();
        fix(52.5200, 13.4050, true);
        mockSeenFor(10);
        fix(52.5201, 13.4050, true);
        fix(52.5202, 13.4050);
        assertEquals(1, JsHost.events("ActivityTrackResumed").size());

        module.endWalk(new JsHost.RecordingPromise());
        service.get().onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
    }

    @Test
    public void mockLocationRefusesTheWalk() {
        // With the mock-location setting on, startWalk is refused once the service runs.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 1);
        module.startWalk(null, new JsHost.RecordingPromise());
        ServiceController<ActivityTrackService> service = runService();
        assertEquals(1, JsHost.events("ActivityTrackError").size());
        // Even when refusing, the service posts a foreground notification before stopping itself.
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        JsHost.RecordingPromise status = new JsHost.RecordingPromise();
        module.getSessionStatus(status);
        // No session was kept from the refused start.
        assertFalse(((ReadableMap) status.value).getBoolean("isActive"));
    }
}
