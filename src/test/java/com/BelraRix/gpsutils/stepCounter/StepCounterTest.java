/*
 * Drives the StepCounter module the way JS and Android do. Test WorkManager runs the plan's
 * reminder and daily jobs on demand, and services the module starts are created from their
 * recorded intents. Step-counter readings and the steps server are simulated. Instant tracking
 * counts from its first reading and saves the track when destroyed. The plan stored under
 * @walk_plan_data decides which reminders are queued, whether the tracking service runs, and what
 * reaches the server and walk_stats. The daily job, the boot broadcast and the reminder job each
 * reapply or check the stored plan.
 */
package com.BelraRix.gpsutils.stepCounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.TestListenableWorkerBuilder;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.BelraRix.gpsutils.JsHost;
import com.BelraRix.gpsutils.JsHost.RecordingPromise;
import com.BelraRix.gpsutils.PreferenceStore;
import com.BelraRix.gpsutils.stubs.ShadowReactInstanceManager;
import com.facebook.react.bridge.ReadableMap;

import database.StepDatabase;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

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
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The StepCounter module's jobs as JS and Android run them: instant step tracking, the walk plan
 * (reminders, daily job, tracking service, steps server) and the watch-sync notification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowReactInstanceManager.class)
public class StepCounterTest {

    /**
     * A plan with a 1000-step goal on all seven days, stored as the JSON string that JS would
     * write.
     */
    private static final String PLAN = "{\"stepGoal\":1000,"
            + "\"activeDays\":[\"Monday\",\"Tuesday\",\"Wednesday\",\"Thursday\",\"Friday\",\"Saturday\",\"Sunday\"],"
            + "\"reminders\":[{\"label\":\"Morning walk\",\"time\":\"7:30 AM\"},{\"label\":\"Evening walk\",\"time\":\"19:30\"}]}";

    private Application app;
    private StepCounterModule module;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Test WorkManager runs jobs synchronously, and runs delayed jobs only once the test
        // driver marks their delay met.
        WorkManagerTestInitHelper.initializeTestWorkManager(app);
        JsHost host = JsHost.start();
        // The shadow enabled in @Config holds this host's context for the rest of the test.
        ShadowReactInstanceManager.current = host.context;
        module = host.module("StepCounter");
    }

    /** The service the module asked Android to start, created and started as Android does. */
    private <T extends Service> ServiceController<T> startNext(Class<T> cls) {
        // Takes the oldest recorded start, so each call consumes one request. The class check
        // fails fast if the module started something else.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildService(cls, intent).create().startCommand(0, 1);
    }

    private Sensor addStepCounter() {
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
        return sensor;
    }

    /**
     * A step counter reports a running total since boot, so callers pass totals, not increments.
     */
    private void step(Sensor sensor, float totalSinceBoot) {
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] {totalSinceBoot}).build());
    }

    private static ReadableMap lastEvent(String name) {
        List<Object[]> events = JsHost.events(name);
        // Element 1 of a recorded event is its payload map.
        return (ReadableMap) events.get(events.size() - 1)[1];
    }

    private boolean resolved(java.util.function.Consumer<RecordingPromise> call) {
        RecordingPromise p = new RecordingPromise();
        call.accept(p);
        // Returns the value the promise was resolved with.
        return (Boolean) p.value;
    }

    private List<WorkInfo> reminders() throws Exception {
        // Lists every job with this tag whatever its state, so cancelled reminders are listed too;
        // tests filter on ENQUEUED when that matters.
        return WorkManager.getInstance(app).getWorkInfosByTag("step_plan_reminder").get();
    }

    @Test
    public void instantTrackingCountsFromStartAndSavesTheTrack() throws Exception {
        Sensor counter = addStepCounter();
        module.startInstantStepCounter();
        ServiceController<StepInstantTrackService> service = startNext(StepInstantTrackService.class);
        // The first reading, 10500, sets the start, so 10620 gives 10620 - 10500 = 120 steps.
        step(counter, 10500);
        step(counter, 10620);

        assertEquals(120, lastEvent("StepCounterStepEventInstant").getInt("steps"));
        assertEquals(true, resolved(module::isInstantStepCounterActive));

        module.stopInstantStepCounter();
        assertEquals(StepInstantTrackService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // stopService is only recorded, so the service is destroyed by hand to run its saving
        // step.
        service.destroy();
        // The saved track is a JSON array, and its first entry holds this run.
        JSONArray saved = PreferenceStore.getJsonArray(app, "@last_track_data");
        assertEquals(120, saved.getJSONObject(0).getInt("steps"));
        assertEquals("STOP", lastEvent("StepCounterStepEvent").getString("status"));
        assertEquals(false, resolved(module::isInstantStepCounterActive));
    }

    @Test
    public void instantTrackingWithoutStepSensorRunsAndSavesZeroSteps() throws Exception {
        module.startInstantStepCounter();
        ServiceController<StepInstantTrackService> service = startNext(StepInstantTrackService.class);
        // Even without a step sensor, the service goes into the foreground with notification
        // 445002.
        assertEquals(445002, shadowOf(service.get()).getLastForegroundNotificationId());
        service.destroy();
        assertEquals(0, PreferenceStore.getJsonArray(app, "@last_track_data").getJSONObject(0).getInt("steps"));
    }

    @Test
    public void walkPlanSchedulesRemindersAndTracksTodaysSteps() throws Exception {
        MockWebServer server = new MockWebServer();
        // One plain 200 reply for the single steps upload.
        server.enqueue(new MockResponse().setResponseCode(200));
        server.start();
        String url = server.url("/").toString();
        // The trailing slash is cut off the base URL; the post is then expected at
        // /tools/v1/steps.
        app.getSharedPreferences("server_urls", Context.MODE_PRIVATE).edit()
                .putString("steps", url.substring(0, url.length() - 1)).commit();
        // Stored JSON-encoded; the posted userId is checked without the quotes.
        PreferenceStore.putString(app, "userId", "\"user-1\"");
        PreferenceStore.putString(app, "@walk_plan_data", PLAN);
        Sensor counter = addStepCounter();

        module.enablePlanStepTracking();
        // one reminder a day for each of 7 days; "19:30" has no AM/PM and is skipped
        assertEquals(7, reminders().size());
        // The daily job is queued under a unique name; the no-plan test shows it is queued even
        // without a plan.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("step_plan_daily_work").get().size());

        ServiceController<StepPlanTrackService> service = startNext(StepPlanTrackService.class);
        assertEquals(445001, shadowOf(service.get()).getLastForegroundNotificationId());
        step(counter, 5000);
        // 5150 - 5000 = 150 steps since tracking began.
        step(counter, 5150);
        assertEquals(150, lastEvent("StepCounterStepEvent").getInt("steps"));
        assertEquals(true, resolved(module::isPlanStepTrackingActive));

        // Waits up to ten seconds for the upload of today's count.
        RecordedRequest post = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/tools/v1/steps", post.getPath());
        JSONObject body = new JSONObject(post.getBody().readUtf8());
        assertEquals("user-1", body.getString("userId"));
        assertEquals(150, body.getInt("steps"));
        server.shutdown();

        module.stopPlanStepTracking();
        assertNotNull(shadowOf(app).getNextStoppedService());
        // Destroyed by hand, since stopping is only recorded. The count is read from walk_stats
        // afterwards.
        service.destroy();
        // Stopping cancels the reminders. They are still listed by tag, so only ENQUEUED ones are
        // counted.
        assertEquals(0, reminders().stream().filter(w -> w.getState() == WorkInfo.State.ENQUEUED).count());
        // Reads the step database directly; its first walk_stats row must hold the 150 steps.
        try (Cursor c = new StepDatabase(app).getReadableDatabase().rawQuery("SELECT steps FROM walk_stats", null)) {
            c.moveToFirst();
            assertEquals(150, c.getInt(0));
        }
    }

    @Test
    public void withoutPlanNothingIsScheduledOrTracked() throws Exception {
        module.enablePlanStepTracking();
        assertEquals(0, reminders().size());
        // With no plan, the tracking service is not requested.
        assertNull(shadowOf(app).getNextStartedService());

        WorkInfo daily = WorkManager.getInstance(app).getWorkInfosForUniqueWork("step_plan_daily_work").get().get(0);
        // Runs the daily job now; with no stored plan, it still starts nothing.
        WorkManagerTestInitHelper.getTestDriver(app).setInitialDelayMet(daily.getId());
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(false, resolved(module::isPlanStepTrackingActive));
    }

    @Test
    public void dailyWorkerAndSystemEventsReapplyTheStoredPlan() throws Exception {
        PreferenceStore.putString(app, "@walk_plan_data", PLAN);
        module.enablePlanStepTracking();
        // Drops the start made by enablePlanStepTracking, so the next recorded start must come
        // from the daily job.
        shadowOf(app).clearStartedServices();

        WorkInfo daily = WorkManager.getInstance(app).getWorkInfosForUniqueWork("step_plan_daily_work").get().get(0);
        WorkManagerTestInitHelper.getTestDriver(app).setInitialDelayMet(daily.getId());
        assertEquals(StepPlanTrackService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Cancels every job, so the reminders counted next can only come from the boot broadcast.
        WorkManager.getInstance(app).cancelAllWork();
        // Limited to this package, so only the app's own receivers get it; idling the main looper
        // then delivers it.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(7, reminders().stream().filter(w -> w.getState() == WorkInfo.State.ENQUEUED).count());
        assertEquals(StepPlanTrackService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void reminderShowsForTheCurrentPlanOnly() throws Exception {
        PreferenceStore.putString(app, "@walk_plan_data", PLAN);
        module.enablePlanStepTracking();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        WorkInfo due = reminders().get(0);
        // Runs the first reminder job now instead of waiting for its time.
        WorkManagerTestInitHelper.getTestDriver(app).setInitialDelayMet(due.getId());
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Time for your Morning walk", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // the same reminder is queued again for next week
        assertEquals(7, reminders().stream().filter(w -> w.getState() == WorkInfo.State.ENQUEUED).count());

        nm.cancelAll();
        // The test relies on "0" not matching the stored plan's hash, so the reminder counts as
        // stale.
        Data stale = new Data.Builder().putString("label", "Morning walk").putString("plan_hash", "0").build();
        // Runs the worker directly, outside WorkManager, and waits for its result, so the check
        // below sees any notification it posted.
        TestListenableWorkerBuilder.from(app, StepPlanReminderWorker.class).setInputData(stale).build().startWork().get();
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void watchSyncNotificationShowsAndHides() {
        // Each call resolves a promise: show and hide resolve true, and isNotificationVisible
        // follows them.
        assertEquals(true, resolved(module::showNotification));
        assertEquals(true, resolved(module::isNotificationVisible));
        assertEquals(true, resolved(module::hideNotification));
        assertEquals(false, resolved(module::isNotificationVisible));
    }
}
