/*
 * Robolectric tests that place AddressWidgetProvider widgets and check the text they show in three
 * states. The first has a fix that the shadow geocoder turns into an address, the second has no
 * location permission, and the third has no fix until a refresh broadcast. A fourth test drives
 * AddressWidgetModule as JS would, through JsHost, and reads the widget back. Every test starts
 * from setUp, which points the weather URL at a local MockWebServer and loads one geocoder result.
 */
package com.BelraRix.gpsutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.BelraRix.gpsutils.stubs.ShadowGeocoderBackend;
import com.facebook.react.bridge.ReadableMap;

import java.time.Duration;
import java.util.Locale;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Address widget: AddressWidgetProvider, its workers and JS AddressWidgetModule. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGeocoderBackend.class)
public class AddressWidgetTest {

    private Application app;
    private AppWidgetManager widgets;
    /**
     * Stands in for the weather service that the location work calls; it is started in setUp and
     * shut down after each test.
     */
    private final MockWebServer weatherServer = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        WorkRuns.init(app);
        widgets = AppWidgetManager.getInstance(app);
        // the location work chains a weather fetch: it goes to this machine
        weatherServer.start();
        // replaceAll strips the trailing slash, so a server URL ending in "/" is stored without
        // it. commit writes synchronously, before any widget is placed.
        app.getSharedPreferences("server_urls", Context.MODE_PRIVATE).edit()
                .putString("openweather", weatherServer.url("/").toString().replaceAll("/$", "")).commit();
        // The shadow geocoder returns this address, and its feature name and locality are the
        // parts that later appear joined as "Stephansplatz 1, Wien".
        Address address = new Address(Locale.US);
        address.setFeatureName("Stephansplatz 1");
        address.setLocality("Wien");
        ShadowGeocoderBackend.ADDRESSES.add(address);
    }

    @After
    public void tearDown() throws Exception {
        weatherServer.shutdown();
    }

    private String text(int widgetId, int viewId) {
        return ((TextView) shadowOf(widgets).getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    /**
     * Feeds one GPS fix, stamped with the current time, to the shadow LocationManager.
     */
    private void simulateFix() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.2082);
        fix.setLongitude(16.3738);
        // An accuracy of 12.6 m appears on the widget rounded to "13 m".
        fix.setAccuracy(12.6f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
    }

    @Test
    public void placedWidgetShowsTheAddressOfTheFixAndKeepsItUpdated() throws Exception {
        // Permission is granted before the fix; without it the widget shows the prompt that the
        // second test checks.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        simulateFix();

        int id = shadowOf(widgets).createWidget(AddressWidgetProvider.class, R.layout.address_widget);
        // Waits on the condition instead of reading once, since the address text is set
        // asynchronously.
        WorkRuns.until(() -> text(id, R.id.addressText).equals("Stephansplatz 1, Wien"));
        assertEquals("13 m", text(id, R.id.accuracyText));

        WorkManager workManager = WorkManager.getInstance(app);
        // Both unique works remain ENQUEUED after the first update, so they are scheduled to run
        // again and have not simply finished.
        for (String name : new String[] {"address_update_work", "location_update_work"}) {
            assertEquals(name, WorkInfo.State.ENQUEUED, workManager.getWorkInfosForUniqueWork(name).get().get(0).getState());
        }
    }

    @Test
    public void withoutLocationPermissionTheWidgetAsksForIt() {
        int id = shadowOf(widgets).createWidget(AddressWidgetProvider.class, R.layout.address_widget);
        // Idling the main looper runs the provider's update broadcast before the text is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Location permission required", text(id, R.id.addressText));
        assertEquals(View.VISIBLE, shadowOf(widgets).getViewFor(id).findViewById(R.id.refreshButton).getVisibility());
    }

    @Test
    public void withoutFixTheWidgetSaysSoAndItsRefreshButtonTriesAgain() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        int id = shadowOf(widgets).createWidget(AddressWidgetProvider.class, R.layout.address_widget);
        // Fifteen seconds of main-looper time pass with no simulated fix, after which the widget
        // shows its no-location text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals("Location not available", text(id, R.id.addressText));

        // the refresh button's broadcast
        simulateFix();
        // Sends the same broadcast the refresh button carries, with the action and the widget ids
        // the provider reads.
        app.sendBroadcast(new Intent(app, AddressWidgetProvider.class)
                .setAction("com.BelraRix.gpsutils.ADDRESS_REFRESH")
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        WorkRuns.until(() -> text(id, R.id.addressText).equals("Stephansplatz 1, Wien"));
    }

    @Test
    public void jsWritesTheWidgetReadsItsStatusAndClearsIt() throws Exception {
        int id = shadowOf(widgets).createWidget(AddressWidgetProvider.class, R.layout.address_widget);
        AddressWidgetModule module = JsHost.start().module("AddressWidgetModule");

        JsHost.RecordingPromise updated = new JsHost.RecordingPromise();
        module.updateAddressWidget("Main St 5", "2.0 km", updated);
        assertEquals(true, updated.value);
        assertEquals("Main St 5", text(id, R.id.addressText));

        JsHost.RecordingPromise status = new JsHost.RecordingPromise();
        module.getWidgetStatus(status);
        ReadableMap map = (ReadableMap) status.value;
        assertEquals("Main St 5", map.getString("address"));
        // widgetCount is 1 because this test placed only one widget.
        assertEquals(1, map.getInt("widgetCount"));

        module.clearWidgetData(new JsHost.RecordingPromise());
        JsHost.RecordingPromise cleared = new JsHost.RecordingPromise();
        module.getWidgetStatus(cleared);
        // After clearWidgetData the status map is still returned, but its address is null.
        assertNull(((ReadableMap) cleared.value).getString("address"));
    }
}
