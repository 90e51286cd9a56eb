/*
 * Feeds watch messages into WearMessageListenerService through ShadowWearable.receive and checks
 * the reply on each path, along with side effects. These are PreferenceStore entries under keys JS
 * reads, notifications, started services and broadcasts. setUp resets the shared shadow state and
 * creates a fresh service. lastSent reads the newest reply on a path, so each assertion sees the
 * answer to the message just received. The last test runs the other way, starting and stopping
 * ActivityTrackService and reading what it tells the watch.
 */
package com.BelraRix.gpsutils.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.BelraRix.gpsutils.PreferenceStore;
import com.BelraRix.gpsutils.activitytracker.ActivityTrackService;
import com.BelraRix.gpsutils.stepCounter.StepInstantTrackService;
import com.BelraRix.gpsutils.stubs.ShadowWearable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.List;

/** WearMessageListenerService: what the phone does and answers when the watch sends a message. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWearable.class)
public class WearMessagesTest {

    private Application app;
    private WearMessageListenerService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowWearable.reset();
        service = Robolectric.buildService(WearMessageListenerService.class).create().get();
    }

    /**
     * Parses the newest payload sent on the path. If nothing was sent, get(-1) throws, so a
     * missing reply fails the test rather than reading an older one.
     */
    private JSONObject lastSent(String path) throws Exception {
        List<String> sent = ShadowWearable.sent(path);
        return new JSONObject(sent.get(sent.size() - 1));
    }

    @Test
    public void stepSessionIsStoredForJsAndAcknowledged() throws Exception {
        // A complete session. Its durationMs of 600000 is stored as activeDurationSec 600.0, the
        // milliseconds divided by 1000.
        ShadowWearable.receive(service, "watch-1", "/step_session_sync",
                "{\"sessionId\":\"s1\",\"startTime\":1700000000000,\"endTime\":1700000600000,\"steps\":812,\"durationMs\":600000}");
        JSONObject ack = lastSent("/wear_message");
        assertEquals("step_session_sync_ack", ack.getString("action"));
        assertTrue(ack.getBoolean("success"));
        JSONArray stored = PreferenceStore.getJsonArray(app, "@last_track_data");
        assertEquals(1, stored.length());
        assertEquals(812, stored.getJSONObject(0).getInt("steps"));
        assertEquals(600.0, stored.getJSONObject(0).getDouble("activeDurationSec"), 0.0);

        // This session lacks the start time, end time and duration the first one carried. The
        // reply names invalid_payload, and the stored array keeps its single entry.
        ShadowWearable.receive(service, "watch-1", "/step_session_sync", "{\"sessionId\":\"s2\",\"steps\":5}");
        JSONObject refused = lastSent("/wear_message");
        assertFalse(refused.getBoolean("success"));
        assertEquals("invalid_payload", refused.getString("error"));
        assertEquals(1, PreferenceStore.getJsonArray(app, "@last_track_data").length());
    }

    @Test
    public void phoneStatusTellsWhetherThePhoneCountsSteps() throws Exception {
        // The watch reports that it started counting at 40 steps. The reply's phoneStatus carries
        // that count as phoneStepCount and marks only the watch as counting.
        ShadowWearable.receive(service, "watch-1", "/wear_message", "{\"action\":\"start_on_watch\",\"stepCount\":40}");
        JSONObject status = lastSent("/wear_message").getJSONObject("phoneStatus");
        assertFalse(status.getBoolean("isPhoneCounting"));
        assertTrue(status.getBoolean("isWatchCounting"));
        assertEquals(40, status.getInt("phoneStepCount"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The same message also posts a notification under id 445221.
        assertNotNull(shadowOf(nm).getNotification(445221));

        // Creating StepInstantTrackService is enough for the next status request to report the
        // phone as counting. It is destroyed at the end so it does not run on past the test.
        ServiceController<StepInstantTrackService> counter = Robolectric.buildService(StepInstantTrackService.class).create();
        ShadowWearable.receive(service, "watch-1", "/wear_message", "{\"action\":\"phone_status_request\"}");
        assertTrue(lastSent("/wear_message").getJSONObject("phoneStatus").getBoolean("isPhoneCounting"));
        counter.destroy();
    }

    @Test
    public void pulseFitLiveSamplesDriveThePhoneSessionUntilTheSync() throws Exception {
        // The first live sample starts ActivityTrackService on the phone, seen as the next started
        // service intent.
        ShadowWearable.receive(service, "watch-1", "/pulsefit_message",
                "{\"kind\":\"pulsefit_live\",\"activityType\":\"Run\",\"latitude\":52.52,\"longitude\":13.405,"
                        + "\"distanceMeters\":250.0,\"steps\":300,\"elapsedSec\":120,\"speedKmh\":9.0}");
        assertEquals(ActivityTrackService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ShadowWearable.receive(service, "watch-1", "/pulsefit_message",
                "{\"kind\":\"pulsefit_control\",\"action\":\"pulsefit_phone_status_request\"}");
        // The status reply echoes the live sample's activity type, steps and distance while the
        // phone session runs.
        JSONObject status = lastSent("/pulsefit_message");
        assertTrue(status.getBoolean("isPhoneTracking"));
        assertEquals("Run", status.getString("activityType"));
        assertEquals(300, status.getInt("steps"));
        assertEquals(250.0, status.getDouble("distanceMeters"), 0.01);

        // the phone has the session from the live stream: the sync ends it and stores nothing
        String sync = "{\"kind\":\"pulsefit_sync\",\"messageId\":\"m1\",\"sessions\":[{\"sessionId\":\"p1\","
                + "\"activityType\":\"Run\",\"elapsedSeconds\":125,\"stats\":{\"steps\":310,\"distanceMeters\":260.0}}]}";
        ShadowWearable.receive(service, "watch-1", "/pulsefit_message", sync);
        assertFalse(ActivityTrackService.Companion.isActive());
        assertTrue(lastSent("/pulsefit_message").getBoolean("success"));
        assertNull(PreferenceStore.readString(app, "@wear_pulsefit_pending"));

        // phone idle: the watch's session is kept for JS
        ShadowWearable.receive(service, "watch-1", "/pulsefit_message", sync.replace("m1", "m2"));
        JSONObject ack = lastSent("/pulsefit_message");
        assertTrue(ack.getBoolean("success"));
        // The ack carries the session id p1 taken from the sync.
        assertEquals("p1", ack.getString("sessionId"));
        JSONObject stored = PreferenceStore.getJsonArray(app, "@wear_pulsefit_pending").getJSONObject(0);
        assertEquals(310, stored.getInt("steps"));
        // elapsedSeconds 125 is stored as durationMs 125000, and steps come from the session's
        // stats.
        assertEquals(125000, stored.getLong("durationMs"));

        // the watch retries the sync the phone already stored
        ShadowWearable.receive(service, "watch-1", "/pulsefit_message", sync.replace("m1", "m3"));
        assertTrue(lastSent("/pulsefit_message").getBoolean("success"));
        // Only the messageId differs, and session p1 is already pending, so the count stays 1
        // while the ack still reports success.
        assertEquals(1, PreferenceStore.getJsonArray(app, "@wear_pulsefit_pending").length());
    }

    @Test
    public void trekCompletedOnTheWatchIsStoredOnceAndHandedOn() throws Exception {
        // Starting a free trek on the watch sets isWatchFreeTrekActive in the reply and posts a
        // notification under id 445222.
        ShadowWearable.receive(service, "watch-1", "/trek_message", "{\"action\":\"trek_free_start_on_watch\",\"messageId\":\"t1\"}");
        assertTrue(lastSent("/trek_message").getJSONObject("phoneStatus").getBoolean("isWatchFreeTrekActive"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(445222));

        String done = "{\"action\":\"trek_free_completed\",\"messageId\":\"t2\",\"sessionId\":\"k1\","
                + "\"totalDistanceMeters\":1520.5,\"stepCount\":2100,\"durationMs\":1800000}";
        ShadowWearable.receive(service, "watch-1", "/trek_message", done);
        ShadowWearable.receive(service, "watch-1", "/trek_message", done); // the watch's retry, same messageId
        // Counting only ack payloads shows that the repeated t2 produced a single ack.
        List<String> acks = ShadowWearable.sent("/trek_message").stream().filter(m -> m.contains("trek_free_completed_ack")).toList();
        assertEquals(1, acks.size());
        assertTrue(new JSONObject(acks.get(0)).getBoolean("success"));
        // Completion clears the active flag and removes notification 445222.
        assertFalse(lastSent("/trek_message").getJSONObject("phoneStatus").getBoolean("isWatchFreeTrekActive"));
        assertNull(shadowOf(nm).getNotification(445222));
        JSONArray stored = PreferenceStore.getJsonArray(app, "@last_track_data");
        assertEquals(1, stored.length());
        assertEquals(2100, stored.getJSONObject(0).getInt("steps"));
        // Idling lets any broadcast queued on the main looper go out before the count.
        shadowOf(Looper.getMainLooper()).idle();
        long handedOn = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.belrarix.WEAR_TREK_COMPLETED".equals(i.getAction())).count();
        assertEquals(1, handedOn);
    }

    @Test
    public void phoneSessionStartAndEndAreToldToTheWatch() throws Exception {
        // A connected node is needed for the phone's status message to be sent anywhere.
        ShadowWearable.CONNECTED.add(ShadowWearable.node("watch-1", "Pixel Watch"));
        // The tracker needs fine location permission to start its session.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent start = new Intent(app, ActivityTrackService.class).setAction("com.BelraRix.gpsutils.activitytracker.START");
        // The tracker starts through the controller with the START action. Idling the main looper
        // then lets its status message to the watch go out.
        ServiceController<ActivityTrackService> tracker =
                Robolectric.buildService(ActivityTrackService.class, start).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lastSent("/pulsefit_message").getBoolean("isPhoneTracking"));

        // STOP goes straight to the same instance's onStartCommand with start id 2. The message
        // that follows names action pulsefit_phone_status.
        tracker.get().onStartCommand(new Intent(app, ActivityTrackService.class)
                .setAction("com.BelraRix.gpsutils.activitytracker.STOP"), 0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject ended = lastSent("/pulsefit_message");
        assertEquals("pulsefit_phone_status", ended.getString("action"));
        assertFalse(ended.getBoolean("isPhoneTracking"));
        tracker.destroy();
    }
}
