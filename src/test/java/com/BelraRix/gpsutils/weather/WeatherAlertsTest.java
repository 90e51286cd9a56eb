/*
 * Checks weather alerts end to end. settings() writes the JS app's persisted settings, and the
 * visualcrossing base URL points at a local MockWebServer; each worker run consumes one enqueued
 * response. Alerts become notifications unless the current time falls in the DND window. Between
 * runs, AlertStorage keeps the active alert ids and the generated forecast alerts with their
 * notified flags. The scheduling test goes through the JS module and checks WorkManager's unique
 * work and AlarmManager's repeating alarm.
 */
package com.BelraRix.gpsutils.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.TestListenableWorkerBuilder;

import com.BelraRix.gpsutils.JsHost;
import com.BelraRix.gpsutils.PreferenceStore;
import com.BelraRix.gpsutils.WorkRuns;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.weather.AlertStorage;
import app.weather.GeneratedWeatherAlert;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Weather alerts: JS WeatherAlertsSchedulerModule, WeatherAlertsWorker with app.weather and WeatherAlertsDnd. */
@RunWith(RobolectricTestRunner.class)
public class WeatherAlertsTest {

    private Application app;
    private NotificationManager notifications;
    private final MockWebServer server = new MockWebServer();
    /**
     * Epoch seconds, captured when the test instance is built. Served and stored times are offsets
     * from it, so they stay in the past or future whenever the test runs.
     */
    private final long now = System.currentTimeMillis() / 1000;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // WorkRuns is set up before any WorkManager call the tests make.
        WorkRuns.init(app);
        notifications = app.getSystemService(NotificationManager.class);
        server.start();
        app.getSharedPreferences("server_urls", Context.MODE_PRIVATE).edit()
                .putString("visualcrossing", server.url("/").toString().replaceAll("/$", "")).commit();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** The JS app's settings, with a DND window from now + startHours to now + endHours. */
    private void settings(boolean withLocation, int startHours, int endHours) {
        // Without a location the key is left out entirely, not written as null.
        String location = withLocation ? ",\"weatherAlertsLocation\":{\"latitude\":48.2082,\"longitude\":16.3738}" : "";
        // The settings sit under state, with DND times as HH:mm strings. With (3, 4) now lies
        // outside the window, and with (-1, 1) inside it.
        PreferenceStore.putString(app, "app-settings", "{\"state\":{\"weatherAlerts\":true"
                + ",\"weatherAlertsDndStartTime\":\"" + clock(startHours) + "\""
                + ",\"weatherAlertsDndEndTime\":\"" + clock(endHours) + "\"" + location + "}}");
    }

    /**
     * Formats the local clock shifted by whole hours, wrapping past midnight. At 22:30, clock(3)
     * gives 01:30.
     */
    private static String clock(int hoursFromNow) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.HOUR_OF_DAY, hoursFromNow);
        return String.format(Locale.US, "%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    /** A timeline with one active heat warning and 40 °C in half an hour. */
    private void serveTimeline() {
        // The alert began 600 s ago and ends in an hour, so it is active. The 40.0 °C hour half an
        // hour ahead leads to the generated HEAT alert the tests expect.
        server.enqueue(new MockResponse().setBody("{\"alerts\":[{\"event\":\"Heat Warning\",\"severity\":\"severe\","
                + "\"headline\":\"Extreme heat\",\"onset\":" + (now - 600) + ",\"ends\":" + (now + 3600) + "}],"
                + "\"days\":[{\"hours\":[{\"datetimeEpoch\":" + (now + 1800) + ",\"temp\":40.0}]}]}"));
    }

    private ListenableWorker.Result runWorker() {
        // Builds the worker directly and calls doWork on this thread, bypassing WorkManager's
        // queue.
        return TestListenableWorkerBuilder.from(app, WeatherAlertsWorker.class).build().doWork();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            titles.add(n.extras.getString(Notification.EXTRA_TITLE));
        }
        // Sorting makes the comparison independent of posting order.
        Collections.sort(titles);
        return titles;
    }

    @Test
    public void jsSchedulesPeriodicChecksOrTheTestAlarmAndCancelsBoth() throws Exception {
        WeatherAlertsSchedulerModule module = JsHost.start().module("WeatherAlertsSchedulerModule");
        WorkManager workManager = WorkManager.getInstance(app);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

        // An interval of 60 enqueues the unique periodic work.
        module.scheduleWeatherAlerts(60, "22:00", "06:00", 48.2082, 16.3738, new JsHost.RecordingPromise());
        assertEquals(WorkInfo.State.ENQUEUED, workManager.getWorkInfosForUniqueWork("weather_alerts_check").get().get(0).getState());
        // An interval of 3 instead sets a repeating alarm every 3 × 60 × 1000 = 180000 ms, aimed
        // at WeatherAlertsTestScheduler.
        module.scheduleWeatherAlerts(3, "22:00", "06:00", 48.2082, 16.3738, new JsHost.RecordingPromise());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(3 * 60 * 1000, alarm.getIntervalMs());
        assertEquals(WeatherAlertsTestScheduler.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        JsHost.RecordingPromise cancelled = new JsHost.RecordingPromise();
        // Cancelling resolves true, marks the unique work CANCELLED and removes the alarm.
        module.cancelWeatherAlerts(cancelled);
        assertEquals(true, cancelled.value);
        assertEquals(WorkInfo.State.CANCELLED, workManager.getWorkInfosForUniqueWork("weather_alerts_check").get().get(0).getState());
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void jsCheckNowNotifiesTheActiveAlertAndTheForecastAlertThatIsDue() throws Exception {
        settings(true, 3, 4);
        serveTimeline();

        // checkWeatherAlertsNow runs the worker through WorkManager, so the result is polled for
        // rather than returned.
        JsHost.start().<WeatherAlertsSchedulerModule>module("WeatherAlertsSchedulerModule")
                .checkWeatherAlertsNow(new JsHost.RecordingPromise());
        // the worker stores the alert as notified after it shows it
        WorkRuns.until(() -> shadowOf(notifications).size() == 2 && WorkRuns.finished(app, WeatherAlertsWorker.class));

        assertEquals("[Heat Warning, \uD83D\uDD25 HEAT Alert]", titles().toString());
        // The coordinates in the path are formatted with six decimals, so 48.2082 becomes
        // 48.208200.
        assertTrue(server.takeRequest().getPath().startsWith("/VisualCrossingWebServices/rest/services/timeline/48.208200,16.373800?"
                + "key=YOUR_API_KEY&lang=en&unitGroup=metric&include=alerts,days,hours,current&"));
        // The generated heat alert was shown, so it is stored as notified.
        assertTrue(new AlertStorage(app).loadGeneratedAlerts().get(0).isNotified());
    }

    @Test
    public void duringDoNotDisturbAlertsAreStoredButNotShown() {
        settings(true, -1, 1);
        serveTimeline();

        assertEquals(ListenableWorker.Result.success(), runWorker());
        assertEquals(0, shadowOf(notifications).size());
        AlertStorage storage = new AlertStorage(app);
        // The stored id joins the event name, with its space replaced by an underscore, to the
        // onset seconds.
        assertEquals(Collections.singleton("Heat_Warning_" + (now - 600)), storage.getLastAlertIds());
        // Because nothing was shown, the generated alert stays unnotified.
        assertEquals(false, storage.loadGeneratedAlerts().get(0).isNotified());
    }

    @Test
    public void withoutSavedLocationTheCheckFails() {
        settings(false, 3, 4);

        // With no saved location the worker fails before making any request.
        assertEquals(ListenableWorker.Result.failure(), runWorker());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void expiredForecastAlertIsClearedAndADueOneShown() {
        settings(true, 3, 4);
        AlertStorage storage = new AlertStorage(app);
        storage.updateLastForecastFetchTime();
        // All three times of GEN_COLD_1 lie in the past, so the run drops it without notifying.
        storage.saveGeneratedAlerts(Collections.singletonList(new GeneratedWeatherAlert(
                "GEN_COLD_1", "COLD", "moderate", "Low temperature", now - 7200, now - 3600, now - 9000)));
        // Each run makes one request, so one response is enqueued per run. An empty alerts list
        // leaves only the stored generated alerts to act on.
        server.enqueue(new MockResponse().setBody("{\"alerts\":[]}"));
        assertEquals(ListenableWorker.Result.success(), runWorker());
        assertTrue(storage.loadGeneratedAlerts().isEmpty());
        assertEquals(0, shadowOf(notifications).size());

        // GEN_RAIN_2 begins 600 s from now, so this run shows it.
        storage.saveGeneratedAlerts(Collections.singletonList(new GeneratedWeatherAlert(
                "GEN_RAIN_2", "RAIN", "moderate", "Rain expected", now + 600, now + 4200, now - 60)));
        server.enqueue(new MockResponse().setBody("{\"alerts\":[]}"));
        assertEquals(ListenableWorker.Result.success(), runWorker());
        assertEquals("[\uD83C\uDF27\uFE0F RAIN Alert]", titles().toString());
    }
}
