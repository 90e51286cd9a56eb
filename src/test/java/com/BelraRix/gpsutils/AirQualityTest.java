/*
 * Robolectric tests that start MainActivity, fire its 30-minute alarm by hand and feed a GPS fix,
 * so that AQIFetchReceiver queries a local MockWebServer in place of the AQI service. One test
 * answers with a reading and checks the fields the widget shows. The other answers 500 and checks
 * that the spinner goes away and nothing is cached. Both poll the widget view, idling the main
 * looper between short sleeps, until the expected state appears.
 */
package com.BelraRix.gpsutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsForTests;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.concurrent.TimeUnit;

/** The air-quality widget: MainActivity's 30-minute alarm, AQIFetchReceiver, AirQualityIndex. */
@RunWith(RobolectricTestRunner.class)
public class AirQualityTest {

    private final MockWebServer server = new MockWebServer();
    private Application app;
    private int widgetId;

    @Before
    public void setUp() throws Exception {
        server.start();
        app = RuntimeEnvironment.getApplication();
        // Stores the base URL without its trailing slash, so the request path checked below starts
        // with a single slash.
        app.getSharedPreferences("server_urls", Context.MODE_PRIVATE).edit()
                .putString("aqi", server.url("/").toString().replaceAll("/$", "")).commit();
        // The widget is placed before any fetch, so its view exists when the receiver updates it.
        widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(AirQualityIndex.class, LayoutIds.aqiWidget);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void alarmFetchesAqiAndTheWidgetShowsIt() throws Exception {
        // The body carries aqi 152, the city and the pollutants; pm25 60.4 is expected on the
        // widget as "60".
        server.enqueue(new MockResponse().setBody("{\"aqi\":152,\"location\":\"New Delhi\",\"dominentpol\":\"pm25\","
                + "\"pollutants\":{\"pm25\":60.4,\"co\":3,\"so2\":4,\"no2\":20,\"o3\":31},\"updatedAt\":\"2026-12-15T08:00:00\"}"));
        fireAqiAlarm();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        // The query carries the coordinates of the fix that fireAqiAlarm simulated, 28.6139 and
        // 77.209.
        assertTrue(request.getPath().startsWith("/gpstools/v1/airqualityIndex?lat=28.6139&lon=77.209"));
        View widget = awaitWidgetText("152");
        assertEquals("Very High", ((TextView) widget.findViewById(ViewIds.aqiCategory)).getText().toString());
        assertEquals("New Delhi", ((TextView) widget.findViewById(ViewIds.cityName)).getText().toString());
        assertEquals("60", ((TextView) widget.findViewById(ViewIds.pm25Value)).getText().toString());
    }

    @Test
    public void serverErrorKeepsCachedDataAndClearsTheSpinner() throws Exception {
        // A 500 with no body sends the receiver down its failure path.
        server.enqueue(new MockResponse().setResponseCode(500));
        fireAqiAlarm();

        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
        SharedPreferences prefs = app.getSharedPreferences("aqi_data", Context.MODE_PRIVATE);
        View widget = null;
        // Polls up to 50 times with 100 ms sleeps, about five seconds, until the view exists and
        // its loading indicator is GONE; the assertion after the loop reports a timeout.
        for (int i = 0; i < 50 && (widget == null || widget.findViewById(R.id.loading_indicator).getVisibility() != View.GONE); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
        }
        assertEquals(View.GONE, widget.findViewById(R.id.loading_indicator).getVisibility());
        // The aqi key stays absent, so a failed fetch writes nothing into the aqi_data cache.
        assertFalse(prefs.contains("aqi"));
    }

    /** The alarm that MainActivity sets, fired as AlarmManager would. */
    private void fireAqiAlarm() throws Exception {
        ReactNativeFeatureFlagsForTests.INSTANCE.setUp();
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // 30 * 60 * 1000 = 1,800,000 ms picks out the 30-minute repeating alarm among all the
            // alarms MainActivity scheduled.
            if (alarm.getIntervalMs() == 30 * 60 * 1000L) {
                // Sending the PendingIntent delivers the same broadcast AlarmManager would deliver
                // at the alarm time.
                alarm.operation.send();
            }
        }
        // Runs the delivered broadcast on the main looper before the fix arrives.
        shadowOf(Looper.getMainLooper()).idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.6139);
        fix.setLongitude(77.209);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 50 times, idling the main looper and then sleeping 100 ms, and returns the
     * widget view once its AQI text equals aqi. If that never happens it fails after about five
     * seconds.
     */
    private View awaitWidgetText(String aqi) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View v = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
            if (aqi.equals(((TextView) v.findViewById(ViewIds.aqiValue)).getText().toString())) {
                return v;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("the widget never showed AQI " + aqi);
    }
}
