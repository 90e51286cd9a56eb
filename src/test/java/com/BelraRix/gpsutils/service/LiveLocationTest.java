/*
 * Tests timed live-location sharing end to end against a MockWebServer. The module asks for
 * NewForegroundLocationService, and each simulated fix is uploaded with the stored device id and
 * device token. The remaining time counts down, and the notification's stop action ends the
 * service. The failure tests check that a 500 reply, or a reply cut off mid-body, does not stop
 * later uploads. setUp points the tracker URL at the mock server and stores the user info and
 * token before any service starts. tearDown destroys any started service before shutting the
 * server down.
 */
package com.BelraRix.gpsutils.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.BelraRix.gpsutils.JsHost;
import com.BelraRix.gpsutils.PreferenceStore;
import com.BelraRix.gpsutils.ServiceModule;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * Timed live-location sharing: NewBGLocationServiceModule / ServiceModule start
 * NewForegroundLocationService, which stores each fix in LocationStore and uploads the unsent ones
 * with the device token that JS keeps in AsyncStorage.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveLocationTest {

    /**
     * Each test gets a fresh server; its queued replies are served in order, one per request.
     */
    private final MockWebServer server = new MockWebServer();
    private Application app;
    private JsHost host;
    /**
     * Set only by startSharing, so tests that never build the service leave it null.
     */
    private ServiceController<NewForegroundLocationService> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server.start();
        String url = server.url("/").toString();
        // The URL from server.url("/") ends in a slash, which is cut off before storing. The
        // upload is then expected at /trackerbackend-test/location/save on this server.
        app.getSharedPreferences("server_urls", Context.MODE_PRIVATE).edit()
                .putString("tracker", url.substring(0, url.length() - 1)).commit();
        // what the JS side keeps in AsyncStorage
        PreferenceStore.putString(app, "vm_tracker_userInfo", "{\"device_id\":\"dev-1\",\"token\":\"t\"}");
        // Stored JSON-encoded, with the quotes as part of the value. The upload header must still
        // read "Bearer dtok".
        PreferenceStore.putString(app, "device_token", "\"dtok\"");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        host = JsHost.start();
    }

    @After
    public void tearDown() throws Exception {
        // serviceModuleStartsAndStopsSharing only records start and stop requests and never builds
        // a service, so there may be nothing to destroy.
        if (controller != null) {
            controller.destroy();
        }
        server.shutdown();
    }

    /**
     * The module only asks Android to start the service. The recorded intent is then used to
     * create and start the service as Android would.
     */
    private NewForegroundLocationService startSharing(int minutes) {
        NewBGLocationServiceModule module = host.module("NewBGLocationServiceModule");
        module.startLocationForegroundService(minutes);
        Intent started = shadowOf(app).getNextStartedService();
        controller = Robolectric.buildService(NewForegroundLocationService.class, started).create().startCommand(0, 1);
        return controller.get();
    }

    private void fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
        // Idling the main looper runs what the simulated fix queued there before the test waits
        // for the upload.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sharesEachFixWithTheDeviceTokenUntilStopped() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"ok\":true}"));
        NewForegroundLocationService service = startSharing(30);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);

        fix(12.97, 77.59);
        // Blocks for up to five seconds for the upload, which the first queued reply answers.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/trackerbackend-test/location/save", request.getPath());
        assertEquals("Bearer dtok", request.getHeader("x-device-auth"));
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals("dev-1", body.getString("id"));
        JSONArray lonLat = body.getJSONArray("locations").getJSONObject(0).getJSONArray("location");
        // Coordinates are sent as [longitude, latitude], so index 0 holds 77.59, not 12.97.
        assertEquals(77.59, lonLat.getDouble(0), 1e-9);

        // the countdown reads the duration on its next tick, a second on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        JsHost.RecordingPromise remaining = new JsHost.RecordingPromise();
        host.<NewBGLocationServiceModule>module("NewBGLocationServiceModule").getRemainingTime(remaining);
        long millis = ((Number) remaining.value).longValue();
        // 30 minutes is 1,800,000 ms. About a second has passed, so the value must be above
        // 1,740,000 and at most 1,800,000.
        assertTrue(millis > 29 * 60000L && millis <= 30 * 60000L);

        // the notification's Stop action
        Intent stop = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        // The stop intent is delivered as a new start command with start id 2, the way a
        // notification action reaches a running service.
        controller.withIntent(stop).startCommand(0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void serverErrorKeepsTheFixForTheNextBatch() throws Exception {
        // The first upload gets a 500, and the next one gets an empty JSON object.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("{}"));
        startSharing(5);
        fix(1.0, 2.0);
        server.takeRequest(5, TimeUnit.SECONDS);

        // fixes that come while the failed upload is still in flight wait in the table
        RecordedRequest retry = null;
        // Up to 50 rounds of one fix and a 100 ms wait each, about five seconds in all, until the
        // second request shows up.
        for (int i = 0; i < 50 && retry == null; i++) {
            fix(1.5, 2.5);
            retry = server.takeRequest(100, TimeUnit.MILLISECONDS);
        }
        JSONArray locations = new JSONObject(retry.getBody().readUtf8()).getJSONArray("locations");
        assertTrue(locations.length() >= 2);
        // The failed fix, with longitude 2.0, comes first in the resent batch, ahead of the 2.5
        // fixes added since.
        assertEquals(2.0, locations.getJSONObject(0).getJSONArray("location").getDouble(0), 1e-9);
    }

    @Test
    public void replyBrokenOffMidBodyDoesNotStopLaterUploads() throws Exception {
        // The connection drops while the body is being sent, so the client gets a broken response
        // rather than an error status.
        server.enqueue(new MockResponse().setBody("{\"ok\":true,\"saved\":1}")
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        server.enqueue(new MockResponse().setBody("{}"));
        startSharing(5);
        fix(1.0, 2.0);
        server.takeRequest(5, TimeUnit.SECONDS);

        RecordedRequest next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            fix(1.5, 2.5);
            next = server.takeRequest(100, TimeUnit.MILLISECONDS);
        }
        // Any later request counts, and the second queued reply answers it.
        assertNotNull("no upload after the broken reply", next);
    }

    @Test
    public void serviceModuleStartsAndStopsSharing() throws Exception {
        ServiceModule module = host.module("ServiceModule");
        // Only the start and stop intents that Robolectric records are checked; the service itself
        // is never created here.
        module.startForegroundService();
        assertEquals(NewForegroundLocationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        module.stopForegroundService();
        assertEquals(NewForegroundLocationService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
