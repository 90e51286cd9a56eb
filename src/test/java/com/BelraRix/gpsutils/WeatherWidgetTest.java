/*
 * Tests the weather widget end to end against a local MockWebServer, whose base URL is written
 * into the server_urls preferences before each test. Placing a widget after a GPS fix has been
 * simulated starts the chain that fetches the weather and fills the widget's views. The tests then
 * check those views, the request path, the redraw after a JS time-format change, and a worker's
 * retry after a server error.
 */
package com.BelraRix.gpsutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import androidx.work.ListenableWorker;
import androidx.work.testing.TestListenableWorkerBuilder;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Weather widget: WeatherWidgetProvider fed by LocationUpdateWorker and WeatherUpdateWorker, JS WeatherWidgetModule. */
@RunWith(RobolectricTestRunner.class)
public class WeatherWidgetTest {

    /**
     * The reply carries a name, a temperature and a description; the temperature 21.4 is expected
     * on the widget as 21°C.
     */
    private static final String WEATHER =
            "{\"name\":\"Wien\",\"main\":{\"temp\":21.4},\"weather\":[{\"description\":\"clear sky\"}]}";

    private Application app;
    private AppWidgetManager widgets;
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        WorkRuns.init(app);
        widgets = AppWidgetManager.getInstance(app);
        server.start();
        // The trailing slash is removed so the app can append paths that start with one, such as
        // /data/2.5/weather.
        app.getSharedPreferences("server_urls", Context.MODE_PRIVATE).edit()
                .putString("openweather", server.url("/").toString().replaceAll("/$", "")).commit();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Reads a view's text from the views Robolectric's widget manager holds for that widget id.
     */
    private String text(int widgetId, int viewId) {
        return ((TextView) shadowOf(widgets).getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    /** Places the widget with a fix at hand and waits for the weather the chain fetches. */
    private int placeWidgetAndAwaitWeather() throws Exception {
        // The location permission is granted before the fix is simulated, so the chain is allowed
        // to read the fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.2082);
        fix.setLongitude(16.3738);
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        // Only one reply is queued, and the unit-change test relies on this placing request being
        // the only one.
        server.enqueue(new MockResponse().setBody(WEATHER));

        int id = shadowOf(widgets).createWidget(WeatherWidgetProvider.class, R.layout.weather_widget);
        // the worker's thread applies the views in order: wait for the last one
        WorkRuns.until(() -> text(id, R.id.weatherTemperature).equals("21°C")
                && text(id, R.id.weatherUpdatedAt).startsWith("updated at"));
        return id;
    }

    @Test
    public void placedWidgetShowsTheWeatherAtTheFix() throws Exception {
        int id = placeWidgetAndAwaitWeather();

        assertEquals("Wien", text(id, R.id.weatherLocation));
        assertEquals("clear sky", text(id, R.id.weatherDescription));
        String path = server.takeRequest().getPath();
        // The coordinates are sent with six decimals, so 48.2082 becomes 48.208200.
        assertTrue(path, path.startsWith("/data/2.5/weather?lat=48.208200&lon=16.373800&"));
    }

    @Test
    public void jsUnitChangeRedrawsTheWidgetWithTheTimeFormat() throws Exception {
        int id = placeWidgetAndAwaitWeather();
        // Before the change, the time carries no AM or PM suffix.
        assertFalse(text(id, R.id.weatherUpdatedAt).matches(".*[AP]M$"));

        // Writes the JS-side unit preferences in the JSON shape the widget reads, with timeFormat
        // switched to 12h.
        PreferenceStore.putString(app, "unit-preferences", "{\"state\":{\"timeFormat\":\"12h\"}}");
        JsHost.RecordingPromise promise = new JsHost.RecordingPromise();
        JsHost.start().<WeatherWidgetModule>module("WeatherWidgetModule").notifyUnitPreferencesChanged(promise);

        assertEquals(true, promise.value);
        assertTrue(text(id, R.id.weatherUpdatedAt), text(id, R.id.weatherUpdatedAt).matches("updated at \\d\\d:\\d\\d [AP]M"));
        // The redraw reuses the stored weather, so the server has still seen only the request made
        // when the widget was placed.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void serverErrorIsRetriedAndFetchedAgainNextRun() throws Exception {
        // With saved coordinates, this worker can run on its own, without a simulated fix.
        app.getSharedPreferences("com.BelraRix.gpsutils_preferences", Context.MODE_PRIVATE).edit()
                .putString("userLocation_latitude", "48.2082").putString("userLocation_longitude", "16.3738").commit();
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody(WEATHER));

        WeatherUpdateWorker worker = TestListenableWorkerBuilder.from(app, WeatherUpdateWorker.class).build();
        // The 500 reply makes the first run return retry; the second run gets the queued body and
        // succeeds.
        assertEquals(ListenableWorker.Result.retry(), worker.doWork());
        assertEquals(ListenableWorker.Result.success(), worker.doWork());
        assertEquals(2, server.getRequestCount());
    }
}
