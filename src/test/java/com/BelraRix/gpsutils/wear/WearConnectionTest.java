/*
 * Checks the left-behind alert. setUp stores a disconnect position in the prefs MainActivity's
 * check reads, with flags marking the check enabled and active. Each test places the phone's GPS
 * fix some distance from that point and launches MainActivity, so the check runs in the
 * background. The alert is then looked for by notification id 445233. When the alert fires, the
 * check also records that it was sent and ends monitoring; staying close leaves monitoring on.
 */
package com.BelraRix.gpsutils.wear;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;

import com.BelraRix.gpsutils.MainActivity;
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsForTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The watch left-behind check that MainActivity's WearConnectionManager runs. */
@RunWith(RobolectricTestRunner.class)
public class WearConnectionTest {

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Location lets the check read the phone's fix, and POST_NOTIFICATIONS lets it post the
        // alert.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        // the watch disconnected here while the check was on
        prefs = app.getSharedPreferences("wear_left_behind_prefs", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("left_behind_enabled", true).putBoolean("monitoring_active", true)
                .putString("last_disconnect_lat", "52.5200").putString("last_disconnect_lng", "13.4050").commit();
    }

    @Test
    public void walkingAwayFromTheWatchNotifiesOnce() throws Exception {
        // 0.001° of latitude is about 111 m, far enough to fire the alert.
        NotificationManager nm = startWithPhoneAt(52.5210, 13.4050); // about 111 m north
        assertNotNull(awaitNotification(nm));
        assertTrue(prefs.getBoolean("left_behind_alert_sent", false));
        assertFalse(prefs.getBoolean("monitoring_active", true));
    }

    @Test
    public void stayingNearTheWatchDoesNotNotify() throws Exception {
        // 0.0003° of latitude is about 33 m. Since this stays silent while 111 m alerts, the
        // check's limit lies between the two.
        NotificationManager nm = startWithPhoneAt(52.5203, 13.4050); // about 33 m
        // Absence can't be polled for, so the background check gets a fixed 1.5 s to run before
        // the test asserts that nothing was posted.
        Thread.sleep(1500);
        assertNull(shadowOf(nm).getNotification(445233));
        assertTrue(prefs.getBoolean("monitoring_active", false));
    }

    private NotificationManager startWithPhoneAt(double lat, double lng) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        // The fix is simulated before the activity is built, so it is already the last known
        // location when the check starts.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
        // React Native's test feature flags are set up before MainActivity is created.
        ReactNativeFeatureFlagsForTests.INSTANCE.setUp();
        Robolectric.buildActivity(MainActivity.class).setup();
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Waits for the alert and for the check that shows it to record it (it does so after showing it). */
    private Object awaitNotification(NotificationManager nm) throws InterruptedException {
        // Polls every 100 ms for at most 50 rounds, about 5 s. Returns null if the alert never
        // appears, and otherwise waits until the sent flag is written too.
        for (int i = 0; i < 50 && (shadowOf(nm).getNotification(445233) == null
                || !prefs.getBoolean("left_behind_alert_sent", false)); i++) {
            Thread.sleep(100);
        }
        return shadowOf(nm).getNotification(445233);
    }
}
