/*
 * Checks the legacy AQI, location and weather widgets: each test creates a widget, starts that
 * widget's service, then pushes a fix through WidgetGPSTracker.onLocationChanged and waits until
 * the widget's RemoteViews show the fetched or geocoded data. The "waqi" and "openweather"
 * preferences both point at one MockWebServer, and geocoding is answered from
 * ShadowGeocoderBackend.ADDRESSES, which tearDown clears so that addresses never carry over
 * between tests.
 */
package com.BelraRix.gpsutils.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.BelraRix.gpsutils.R;
import com.BelraRix.gpsutils.WorkRuns;
import com.BelraRix.gpsutils.application.GPSUtilsGoogleAnalytics;
import com.BelraRix.gpsutils.gpstools.widgets.WidgetGPSTracker;
import com.BelraRix.gpsutils.stubs.ShadowAppWidgetProviderUpdates;
import com.BelraRix.gpsutils.stubs.ShadowGeocoderBackend;
import com.BelraRix.gpsutils.utils.Preferences;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The legacy GPS tools' widgets, fed by WidgetGPSTracker's fixes through their widget services. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowAppWidgetProviderUpdates.class, ShadowGeocoderBackend.class})
public class LegacyWidgetsTest {

    private Application app;
    private AppWidgetManager widgets;
    private WidgetGPSTracker tracker;
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        widgets = AppWidgetManager.getInstance(app);
        server.start();
        app.getSharedPreferences("server_urls", Context.MODE_PRIVATE).edit()
                .putString("waqi", server.url("/").toString().replaceAll("/$", ""))
                .putString("openweather", server.url("/").toString().replaceAll("/$", "")).commit();
        // The tracker is created directly as a service; the tests call its listener method instead
        // of waiting for real location updates.
        tracker = Robolectric.buildService(WidgetGPSTracker.class).create().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        ShadowGeocoderBackend.reset();
    }

    // Reads the widget's current text from the views the shadow AppWidgetManager last applied for
    // that id; it fails with a ClassCastException if the view is not a TextView.
    private String text(int widgetId, int viewId) {
        return ((TextView) shadowOf(widgets).getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    /** Play services hands the tracker a fix (the legacy FusedLocationApi's listener). */
    private void fix() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.2082);
        fix.setLongitude(16.3738);
        // Fixes carry no time, accuracy or provider data beyond GPS; only latitude and longitude
        // matter to these widgets.
        tracker.onLocationChanged(fix);
    }

    @Test
    public void aqiWidgetShowsTheIndexFetchedForTheTrackersFix() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":\"ok\",\"data\":{\"aqi\":87,\"dominentpol\":\"pm25\","
                + "\"city\":{\"name\":\"Wien\"},\"time\":{\"s\":\"2024-05-01 10:00:00\"}}}"));
        int id = shadowOf(widgets).createWidget(AqiWidgetProvider.class, R.layout.aqi_index_widget_layout);

        // The service is created before the fix, so it is already listening when the tracker
        // reports the position.
        Robolectric.buildService(AQIWidgetService.class).create();
        fix();
        // Waiting on the index text covers both the request and the update of the view; once it
        // reads "87", the other fields have been set in the same update.
        WorkRuns.until(() -> text(id, R.id.tvWidgetAQIIndex).equals("87"));

        // An index of 87 maps to the moderate description string.
        assertEquals(app.getString(R.string.text_aqi_desc_moderate), text(id, R.id.tvAQIWidgetDescription));
        assertEquals("Wien", text(id, R.id.tv_AqiWidgetUpdatedLocation));
        // The fix goes into the feed path as "geo:lat;lon" with the coordinates unformatted,
        // followed by the app's token.
        assertEquals("/feed/geo:48.2082;16.3738/?token=" + app.getString(R.string.AQIDataAppid),
                server.takeRequest().getPath());
    }

    @Test
    public void locationWidgetShowsTheAddressOfTheTrackersFix() throws Exception {
        Address address = new Address(java.util.Locale.US);
        address.setSubLocality("Innere Stadt");
        address.setLocality("Wien");
        address.setPostalCode("1010");
        address.setAdminArea("Wien");
        address.setCountryName("Austria");
        // This is the only address, so it answers every geocode until the list is changed.
        ShadowGeocoderBackend.ADDRESSES.add(address);
        int id = shadowOf(widgets).createWidget(GPSUtilsLocationWidgetProvider.class, R.layout.location_widget_layout);

        Robolectric.buildService(LocationWidgetService.class).create();
        fix();
        WorkRuns.until(() -> !text(id, R.id.tv_locationAddress).isEmpty());

        // The postal code is left out of the text: sublocality and locality share the first line,
        // then the admin area and the country follow.
        assertEquals("Innere Stadt, Wien\nWien\nAustria", text(id, R.id.tv_locationAddress));

        // an address without a district
        Address city = new Address(java.util.Locale.US);
        city.setLocality("Wien");
        city.setAdminArea("Wien");
        city.setCountryName("Austria");
        // Replacing entry 0 makes the second fix geocode to the address without a district.
        ShadowGeocoderBackend.ADDRESSES.set(0, city);
        fix();
        // Both conditions are needed so the wait neither accepts the previous text nor an empty or
        // half-written one.
        WorkRuns.until(() -> !text(id, R.id.tv_locationAddress).startsWith("Innere")
                && text(id, R.id.tv_locationAddress).endsWith("Austria"));

        // Without a sublocality the text is only "Wien\nAustria", with one "Wien" even though
        // locality and admin area both hold it.
        assertEquals("Wien\nAustria", text(id, R.id.tv_locationAddress));
    }

    @Test
    public void weatherWidgetShowsTheWeatherFetchedForTheTrackersFix() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"weather\":[{\"main\":\"Clouds\",\"description\":\"few clouds\","
                + "\"icon\":\"02d\"}],\"main\":{\"temp\":68.0,\"pressure\":1015,\"humidity\":40},"
                + "\"wind\":{\"speed\":5.0,\"deg\":100},\"sys\":{\"sunrise\":1714534800,\"sunset\":1714587600},"
                + "\"dt\":1714560000,\"name\":\"Wien\"}"));
        int id = shadowOf(widgets).createWidget(GPSUtilsWeatherWidgetProvider.class, R.layout.weather_widget_layout);

        Robolectric.buildService(WeatherWidgetService.class).create();
        fix();
        WorkRuns.until(() -> text(id, R.id.tv_weatherData_Description).equals("Clouds"));

        // The request asks for imperial units, so the reply's temp of 68.0 is shown as degrees
        // Fahrenheit and unconverted.
        assertEquals("68.0 \u00B0F", text(id, R.id.tv_weatherData_Temperature));
        assertEquals("40 %", text(id, R.id.tv_weatherData_Humidity));
        // Query parameters come in the order appid, lat, lon, units, with the coordinates
        // unformatted.
        assertEquals("/data/2.5/weather?appid=" + app.getString(R.string.weatherDataAppid)
                + "&lat=48.2082&lon=16.3738&units=imperial", server.takeRequest().getPath());
    }

    @Test
    public void weatherWidgetShowsTheCachedWeatherWithoutSunTimes() throws Exception {
        // what an earlier run cached from a reply without sunrise and sunset; the fetch is not due yet
        GPSUtilsGoogleAnalytics.getAppPrefs().setWidgetWeatherData(
                "Clouds#@@#few clouds#@@#02d#@@#68.0#@@#1015#@@#40#@@#5.0#@@#100#@@##@@#");
        // An update time of now means the service shows the cache instead of fetching, so no reply
        // is enqueued.
        Preferences.setWeatherUpdatedTime(app, System.currentTimeMillis());
        int id = shadowOf(widgets).createWidget(GPSUtilsWeatherWidgetProvider.class, R.layout.weather_widget_layout);

        Robolectric.buildService(WeatherWidgetService.class).create();
        fix();
        // Draining the main looper first lets the fix's pending work finish before the update
        // broadcast arrives.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // the home screen's periodic update, which the system sends to this provider only
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id});
        // Several receivers can match ACTION_APPWIDGET_UPDATE, so the weather provider is picked
        // out and called directly with the intent.
        shadowOf(app).getReceiversForIntent(update).stream().filter(r -> r instanceof GPSUtilsWeatherWidgetProvider)
                .findFirst().get().onReceive(app, update);
        WorkRuns.until(() -> text(id, R.id.tv_weatherData_Description).equals("Clouds"));

        assertEquals("68.0 \u00B0F", text(id, R.id.tv_weatherData_Temperature));
        // An empty cached sunrise is shown as "-" rather than as a time.
        assertEquals("-", text(id, R.id.tv_weatherData_Sunrise));
    }
}
