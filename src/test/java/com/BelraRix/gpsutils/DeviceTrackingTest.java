/*
 * Drives device tracking end to end under Robolectric. setUp points the stored "gpstracker" server
 * address at a local MockWebServer, grants fine location, calls startTracking through the native
 * module and then builds the service from the intent that call queued, so every test begins with a
 * running service. fix() feeds a location through the shadow LocationManager and drains the main
 * looper so the service's listener has run before the test looks at the server. One test follows a
 * fix from delivery to the POST body and then stops tracking; the other cuts the network, lets the
 * fix land in the offline queue, and syncs it through a refused request and then an accepted one.
 */
package com.BelraRix.gpsutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.facebook.react.bridge.JavaOnlyMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Device tracking: DeviceTrackingModule saves the config and starts DeviceTrackingService, which
 * posts each fix through ServerUtils or keeps it in the offline queue for the sync.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTrackingTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own server, port and
     * queue of responses.
     */
    private final MockWebServer server = new MockWebServer();
    private Application app;
    private DeviceTrackingModule module;
    private ServiceController<DeviceTrackingService> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server.start();
        String url = server.url("/").toString();
        // The trailing slash that server.url("/") adds is cut off, so appending the request path
        // gives a single slash, which the "/track/send.php" path assertion relies on.
        app.getSharedPreferences("server_urls", Context.MODE_PRIVATE).edit()
                .putString("gpstracker", url.substring(0, url.length() - 1)).commit();
        // Granted before the module is created and tracking starts, so the permission is already
        // held when the service begins.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        module = JsHost.start().module("DeviceTrackingModule");

        JsHost.RecordingPromise started = new JsHost.RecordingPromise();
        // trackingInterval is passed as a double because JS numbers reach native code as doubles.
        module.startTracking(JavaOnlyMap.of("deviceId", "d1", "userid", "u1", "token", "tok",
                "fcmToken", "fcm", "trackingInterval", 60000.0), started);
        assertEquals(true, started.value);
        // startTracking only asks Android to start the service; Robolectric records that intent,
        // and the test runs onCreate and onStartCommand itself with start id 1.
        controller = Robolectric.buildService(DeviceTrackingService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
    }

    @After
    public void tearDown() throws Exception {
        controller.destroy();
        server.shutdown();
    }

    private void fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
        // Idling the main looper delivers the simulated fix to listeners registered on it before
        // fix() returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs one promise-taking module method synchronously and returns the Boolean it resolved
     * with; a rejection leaves value null, so unboxing the result throws NullPointerException.
     */
    private boolean call(java.util.function.Consumer<JsHost.RecordingPromise> method) {
        JsHost.RecordingPromise promise = new JsHost.RecordingPromise();
        method.accept(promise);
        return (Boolean) promise.value;
    }

    @Test
    public void postsEachFixUntilStopped() throws Exception {
        // MockWebServer answers requests in the order responses were enqueued, so this response
        // must be queued before the fix triggers the post.
        server.enqueue(new MockResponse().setBody("{\"error\":\"ok\"}"));
        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification());
        fix(12.5, 77.5);

        // Waits up to five seconds because the post may be made on another thread; a timeout
        // returns null and the next line fails.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/track/send.php", request.getPath());
        // The config's deviceId and fcmToken appear in the body under the lower-case keys deviceid
        // and fcmtoken.
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals("d1", body.getString("deviceid"));
        assertEquals("12.5", body.getString("lat"));
        assertEquals("fcm", body.getString("fcmtoken"));

        assertEquals(true, call(module::isTrackingActive));
        assertEquals(true, call(module::stopTracking));
        assertEquals(false, call(module::isTrackingActive));
    }

    @Test
    public void offlineAndRefusedFixesWaitForTheSync() throws Exception {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Kept so the same network can be restored later in this test.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        fix(1.5, 2.5);
        DeviceTrackingDatabaseHelper queue = new DeviceTrackingDatabaseHelper(app);
        // Polls for up to about two seconds (100 tries, 20 ms apart), because the fix is written
        // to the queue asynchronously.
        for (int i = 0; i < 100 && queue.getUnsentLocations().isEmpty(); i++) {
            Thread.sleep(20);
        }
        // While offline, forceSync resolves false and makes no request at all.
        assertEquals(false, call(module::forceSync));
        assertEquals(0, server.getRequestCount());

        shadowOf(cm).setActiveNetworkInfo(online);
        // The refused sync keeps the fix queued and raises its retryCount to 1.
        server.enqueue(new MockResponse().setResponseCode(500));
        assertEquals(false, call(module::forceSync));
        List<DeviceTrackingDatabaseHelper.OfflineLocation> unsent = queue.getUnsentLocations();
        assertEquals(1, unsent.size());
        assertEquals(1, unsent.get(0).retryCount);

        server.enqueue(new MockResponse().setBody("{\"error\":\"ok\"}"));
        assertEquals(true, call(module::forceSync));
        // MockWebServer keeps every recorded request in order, so the first takeRequest returns
        // the refused attempt and the second the accepted resend carrying lat 1.5.
        server.takeRequest();
        assertEquals("1.5", new JSONObject(server.takeRequest().getBody().readUtf8()).getString("lat"));
        // A successful sync empties the queue.
        assertEquals(0, queue.getUnsentLocations().size());
    }
}
