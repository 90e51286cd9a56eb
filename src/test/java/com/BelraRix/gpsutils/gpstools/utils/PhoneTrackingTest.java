/*
 * Tests phone tracking end to end against a mock tracking server whose base URL is stored as
 * gtapi. A boot broadcast to Launcher starts TrackUserLocationService while tracking is on. That
 * service posts the tracking notification and starts WidgetGPSTracker, which sends its fixes to
 * the track send endpoint with the stored token. TrackDeviceJobService is tested directly through
 * runTrackingJob, which seeds the server answer, credentials, permission and a fix, then starts
 * the job and waits for it to finish. The server's answer decides whether the send is recorded or
 * the user is signed out. A final test covers the watch message that opens the main screen.
 */
package com.BelraRix.gpsutils.gpstools.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.BelraRix.gpsutils.MainActivity;
import com.BelraRix.gpsutils.R;
import com.BelraRix.gpsutils.WorkRuns;
import com.BelraRix.gpsutils.application.GPSUtilsGoogleAnalytics;
import com.BelraRix.gpsutils.gpstools.widgets.WidgetGPSTracker;
import com.BelraRix.gpsutils.widgets.Launcher;
import com.google.android.gms.wearable.MessageEvent;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

/** Legacy phone tracking (Launcher at boot, TrackUserLocationService) and the watch's data layer. */
@RunWith(RobolectricTestRunner.class)
public class PhoneTrackingTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void trackingStartsAtBootAndSendsTheTrackersFixToTheServer() throws Exception {
        WorkRuns.init(app);
        MockWebServer server = new MockWebServer();
        // Only one answer is queued because only one fix is sent.
        server.enqueue(new MockResponse().setBody("{\"error\":\"ok\"}"));
        server.start();
        app.getSharedPreferences("server_urls", Context.MODE_PRIVATE).edit()
                .putString("gtapi", server.url("/").toString().replaceAll("/$", "")).commit();
        GPSUtilsGoogleAnalytics.getAppPrefs().setUserTrackingToken("t0k3n");
        // Tracking must be on for the boot receiver to start the tracking service.
        GPSUtilsGoogleAnalytics.getAppPrefs().setUserTrackingStatus(true);

        // The intent targets Launcher explicitly, so only that receiver handles the boot event.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app, Launcher.class));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TrackUserLocationService.class.getName(), started.getComponent().getClassName());
        // The service is built from the exact intent Launcher sent and started with start id 1,
        // which posts the notification and starts the widget tracker.
        Robolectric.buildService(TrackUserLocationService.class, started).create().startCommand(0, 1);
        assertEquals(app.getString(R.string.text_phone_tracking_enabled), shadowOf(
                app.getSystemService(NotificationManager.class)).getNotification(6).extras.getString("android.title"));
        // The widget tracker is the service that sends the fixes, so its start must follow.
        assertEquals(WidgetGPSTracker.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.2082);
        fix.setLongitude(16.3738);
        // The fix is handed straight to onLocationChanged, without going through LocationManager.
        Robolectric.buildService(WidgetGPSTracker.class).create().get().onLocationChanged(fix);
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);

        assertEquals("/track/send.php", request.getPath());
        String json = URLDecoder.decode(request.getBody().readUtf8(), "UTF-8");
        // Unlike the live-sharing body, the tracking body carries the latitude as a quoted string.
        assertTrue(json, json.contains("\"token\":\"t0k3n\"") && json.contains("\"lat\":\"48.2082\""));
        server.shutdown();
    }

    /** Runs the tracking job on a fix in Vienna against a tracking server that gives the answer. */
    private void runTrackingJob(MockWebServer server, String answer) throws Exception {
        // The answer is queued before start so that the single request the job makes receives it.
        server.enqueue(new MockResponse().setBody(answer));
        server.start();
        app.getSharedPreferences("server_urls", Context.MODE_PRIVATE).edit()
                .putString("gtapi", server.url("/").toString().replaceAll("/$", "")).commit();
        GPSUtilsGoogleAnalytics.getAppPrefs().setUserTrackingToken("t0k3n");
        GPSUtilsGoogleAnalytics.getAppPrefs().setUserTrackingStatus(true);
        // Granting fine location before simulating the fix lets the job read a current location.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.2082);
        fix.setLongitude(16.3738);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);

        TrackDeviceJobService job = Robolectric.buildService(TrackDeviceJobService.class).create().get();
        // Returning true means the job goes on working after onStartJob returns, so the test must
        // wait for it to finish.
        assertTrue(job.onStartJob(null));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Polls until the job reports that it has called jobFinished.
        WorkRuns.until(() -> shadowOf(job).getIsJobFinished());
    }

    @Test
    public void trackingJobSendsTheCurrentFixAndRecordsTheSend() throws Exception {
        MockWebServer server = new MockWebServer();
        runTrackingJob(server, "{\"error\":\"ok\"}");
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);

        assertEquals("/track/send.php", request.getPath());
        String json = URLDecoder.decode(request.getBody().readUtf8(), "UTF-8");
        assertTrue(json, json.contains("\"token\":\"t0k3n\"") && json.contains("\"lat\":\"48.2082\""));
        // The getter takes its key as its argument; a positive time shows the send was recorded.
        assertTrue(GPSUtilsGoogleAnalytics.getAppPrefs().getTimeOfLastUpdatedTrackingDetailsSent("tracking_update_time") > 0);
        assertEquals(app.getString(R.string.text_phone_tracking_enabled), shadowOf(
                app.getSystemService(NotificationManager.class)).getNotification(6).extras.getString("android.title"));
        server.shutdown();
    }

    @Test
    public void trackingJobSignsOutWhenTheServerNoLongerKnowsTheUser() throws Exception {
        MockWebServer server = new MockWebServer();
        // A user id and a scheduled job are set up first, so the sign-out can be seen clearing
        // both.
        GPSUtilsGoogleAnalytics.getAppPrefs().setUserTrackingUserid("u-1");
        TrackDeviceJobService.scheduleTracking(app);
        // A fail answer with this message must make the job drop the token, user id and status,
        // cancel the notification and leave no job pending.
        runTrackingJob(server, "{\"error\":\"fail\",\"message\":\"userid not available\"}");

        assertNull(GPSUtilsGoogleAnalytics.getAppPrefs().getUserTrackingToken("user_tracking_token"));
        assertNull(GPSUtilsGoogleAnalytics.getAppPrefs().getUserTrackingUserid("user_tracking_id"));
        assertFalse(GPSUtilsGoogleAnalytics.getAppPrefs().getUserTrackingStatus("user_tracking_status"));
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(6));
        assertTrue(app.getSystemService(JobScheduler.class).getAllPendingJobs().isEmpty());
        server.shutdown();
    }

    @Test
    public void trackingJobWithoutAFixFinishes() throws Exception {
        // No server, token or simulated fix is set up, yet the job must still finish rather than
        // wait forever.
        TrackDeviceJobService job = Robolectric.buildService(TrackDeviceJobService.class).create().get();
        assertTrue(job.onStartJob(null));
        WorkRuns.until(() -> shadowOf(job).getIsJobFinished());
    }

    @Test
    public void watchMessageOpensTheAppsMainScreen() throws Exception {
        WearDataLayerListenerService service = Robolectric.buildService(WearDataLayerListenerService.class).create().get();
        // A hand-made MessageEvent supplies the start-activity path with empty data.
        service.onMessageReceived(new MessageEvent() {
            public int getRequestId() { return 1; }
            public String getPath() { return "/start-activity"; }
            public String getSourceNodeId() { return "watch"; }
            public byte[] getData() { return new byte[0]; }
        });

        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // the service's Play services client gives up within this test, not during a later one
        WorkRuns.until(() -> !service.apiClient.isConnecting());
    }
}
