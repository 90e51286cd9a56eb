/*
 * Checks the weather status notification end to end: the JS module starts a unique WorkManager
 * chain named WEATHER_STATUS_WORK, whose worker reads the location fix, asks the mock server
 * configured under "visualcrossing" and posts notification 2001. The tests share one MockWebServer
 * and the module fetched in setUp. They read the chain's state and the notification manager's
 * shadow to see what each run left behind.
 */
package com.BelraRix.gpsutils.weatherTool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.BelraRix.gpsutils.JsHost;
import com.BelraRix.gpsutils.WorkRuns;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Weather status notification: JS WeatherStatusModule, WeatherScheduler's chain of WeatherStatusWorker, weather.WeatherApi. */
@RunWith(RobolectricTestRunner.class)
public class WeatherStatusTest {

    private Application app;
    private NotificationManager notifications;
    private WeatherStatusModule module;
    /**
     * Requests are queued and read back in order, so each test enqueues exactly the replies its
     * run consumes.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // WorkRuns drives the enqueued work for this application; the tests rely on its until to
        // wait for results.
        WorkRuns.init(app);
        notifications = app.getSystemService(NotificationManager.class);
        server.start();
        // The trailing slash is stripped so that paths the client appends, such as
        // "/VisualCrossingWebServices/...", do not start with a double slash.
        app.getSharedPreferences("server_urls", Context.MODE_PRIVATE).edit()
                .putString("visualcrossing", server.url("/").toString().replaceAll("/$", "")).commit();
        // Without this grant the module could not read the simulated fix at all.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        module = JsHost.start().module("WeatherStatusModule");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The unique chain holds a single WorkInfo here; if none exists, get(0) throws and the test
     * fails with an AssertionError that wraps the cause.
     */
    private WorkInfo.State chainState() {
        try {
            return WorkManager.getInstance(app).getWorkInfosForUniqueWork("WEATHER_STATUS_WORK").get().get(0).getState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void startShowsTheWeatherAtTheFixEvery15MinutesUntilStopped() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.2082);
        fix.setLongitude(16.3738);
        // The current time makes the fix's age about zero.
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        server.enqueue(new MockResponse().setBody(
                "{\"resolvedAddress\":\"Wien, Österreich\",\"currentConditions\":{\"temp\":21.4,\"conditions\":\"Clear\"}}"));

        JsHost.RecordingPromise started = new JsHost.RecordingPromise();
        // "pro" is passed as the module expects it; the promise resolves at once with a message,
        // before any work has run.
        module.startWeatherStatusService("pro", started);
        assertEquals("Weather updates started", started.value);
        WorkRuns.until(() -> shadowOf(notifications).getNotification(2001) != null);

        Notification shown = shadowOf(notifications).getNotification(2001);
        // The reply's temp of 21.4 appears as "21°C", so the title shows the temperature without
        // decimals, followed by the conditions text.
        assertEquals("21°C · Clear", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Wien, Österreich", shown.extras.getString(Notification.EXTRA_TEXT));
        // The coordinates go into the path with six decimals, so 48.2082 becomes "48.208200".
        assertTrue(server.takeRequest().getPath().startsWith(
                "/VisualCrossingWebServices/rest/services/timeline/48.208200,16.373800?"));
        // the worker queued its next run
        WorkRuns.until(() -> chainState() == WorkInfo.State.ENQUEUED);
        JsHost.RecordingPromise running = new JsHost.RecordingPromise();
        module.isWeatherStatusServiceRunning(running);
        assertEquals(true, running.value);

        module.stopWeatherStatusService(new JsHost.RecordingPromise());
        // Stopping removes the notification and cancels the chain synchronously, since neither
        // step waits here.
        assertNull(shadowOf(notifications).getNotification(2001));
        assertEquals(WorkInfo.State.CANCELLED, chainState());
    }

    @Test
    public void withoutFixOrStoredPlaceTheRunFailsAndShowsNothing() throws Exception {
        // No fix is simulated, so the run has no place to look up: the chain ends FAILED before
        // any request is made.
        module.startWeatherStatusService("free", new JsHost.RecordingPromise());
        WorkRuns.until(() -> chainState() == WorkInfo.State.FAILED);
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void testNotificationRejectsOnServerError() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(503));
        JsHost.RecordingPromise promise = new JsHost.RecordingPromise();
        // A 503 reply rejects the promise with the code "TEST_ERROR", and no notification is
        // posted.
        module.testWeatherNotification(promise);
        WorkRuns.until(() -> promise.settled);

        assertEquals("TEST_ERROR", promise.code);
        assertEquals(0, shadowOf(notifications).size());
    }
}
