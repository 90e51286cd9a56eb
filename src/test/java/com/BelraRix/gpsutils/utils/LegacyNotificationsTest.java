/*
 * Covers two legacy notification paths. For the GPS alarm, a stored target makes
 * GPSDistanceService post a notification, and a tracker fix at that target raises the alarm,
 * clears the target and stops the service. For the daily weather notice, a broadcast makes the app
 * request a GPS fix. With a network, the fix leads to a forecast request to a MockWebServer and a
 * rain notice; without a network or cache, the location request is dropped.
 */
package com.BelraRix.gpsutils.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.location.Location;
import android.location.LocationManager;

import com.BelraRix.gpsutils.R;
import com.BelraRix.gpsutils.WorkRuns;
import com.BelraRix.gpsutils.gpstools.widgets.WidgetGPSTracker;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The legacy GPS alarm (GPSDistanceService, GPSDistanceNotification) and the daily rain notice. */
@RunWith(RobolectricTestRunner.class)
public class LegacyNotificationsTest {

    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = app.getSystemService(NotificationManager.class);
    }

    private static Location at(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    @Test
    public void gpsAlarmGoesOffWhenTheTrackersFixReachesTheTarget() throws Exception {
        Preferences.setIsGPSAlarmSetPreference(app, true);
        // Three @@-separated fields; the first two are the coordinates that the fix below is
        // placed at.
        Preferences.setGpsAlarmTarget(app, "48.2082@@16.3738@@100");
        Robolectric.buildService(GPSDistanceService.class).create().startCommand(0, 1);
        // While armed, the service shows notification id 1 with the alarm message.
        assertEquals(app.getString(R.string.text_GPSAlarm_notification_msg),
                shadowOf(notifications).getNotification(1).extras.getString(Notification.EXTRA_TEXT));

        // The tracker is only created: the test calls onLocationChanged itself instead of sending
        // fixes through the location manager.
        WidgetGPSTracker tracker = Robolectric.buildService(WidgetGPSTracker.class).create().get();
        tracker.onLocationChanged(at(48.2082, 16.3738));
        // The alarm is raised asynchronously, so the test polls until notification id 0 appears.
        WorkRuns.until(() -> shadowOf(notifications).getNotification(0) != null);

        assertEquals(app.getString(R.string.text_GPSToolsAlarmNotification_message),
                shadowOf(notifications).getNotification(0).extras.getString(Notification.EXTRA_TEXT));
        // Going off clears the stored target.
        assertNull(Preferences.getGpsAlarmTarget(app));
        // The alarm also stops GPSDistanceService.
        assertEquals(GPSDistanceService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    /** Sends the daily notice's broadcast and then one GPS fix; returns the location manager. */
    private LocationManager fixForTheDailyNotice() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // setPackage limits the broadcast to this app's receivers.
        app.sendBroadcast(new Intent(WeatherNotification.locationUpdateAction).setPackage(app.getPackageName()));
        // Idling runs the receiver, which must request location updates before the fix is
        // simulated.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        shadowOf(locationManager).simulateLocation(at(48.2082, 16.3738));
        return locationManager;
    }

    @Test
    public void dailyNoticeWarnsOfRainForecastForTodayAtTheFix() throws Exception {
        MockWebServer server = new MockWebServer();
        // One forecast entry dated now in Unix seconds, with Rain and a minimum and maximum of 41
        // and 59.
        server.enqueue(new MockResponse().setBody("{\"list\":[{\"dt\":" + System.currentTimeMillis() / 1000
                + ",\"weather\":[{\"main\":\"Rain\",\"description\":\"light rain\",\"icon\":\"10d\"}],"
                + "\"main\":{\"temp\":50,\"pressure\":1010,\"humidity\":80,\"temp_min\":41,\"temp_max\":59}}]}"));
        server.start();
        app.getSharedPreferences("server_urls", Context.MODE_PRIVATE).edit()
                .putString("openweather", server.url("/").toString().replaceAll("/$", "")).commit();
        fixForTheDailyNotice();
        WorkRuns.until(() -> shadowOf(notifications).getNotification(0) != null);

        String text = shadowOf(notifications).getNotification(0).extras.getString(Notification.EXTRA_TEXT);
        // The temperatures appear as sent, 41 and 59, labelled in degrees Fahrenheit.
        assertEquals(app.getString(R.string.text_weather_daily_notification_rain)
                + " \nMinimum Temperature 41 \u00B0F, Maximum Temperature 59 \u00B0F", text);
        server.shutdown();
    }

    @Test
    public void dailyNoticeStopsListeningAfterAFixWithoutNetworkOrCache() {
        // A null active network means there is no connection.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        LocationManager locationManager = fixForTheDailyNotice();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // After that fix, no GPS location request remains registered.
        assertEquals(0, shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).size());
    }
}
