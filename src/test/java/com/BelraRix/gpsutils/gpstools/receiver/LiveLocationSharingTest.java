/*
 * Covers live-location sharing through LocationUpdatesBroadcastReceiver. Sessions are stored in
 * preferences with an expiry, and resuming sharing posts an ongoing notification and requests
 * updates. Each simulated fix is then posted to the live send endpoint under the gtapi base URL.
 * The sharingUntil helper writes a list with one session, and the fix helper delivers one GPS
 * location through the shadow LocationManager and drains the main looper. One test checks that
 * stopping removes the updates, so a restart does not double the posts; the other checks that a
 * fix arriving after expiry ends sharing.
 */
package com.BelraRix.gpsutils.gpstools.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.BelraRix.gpsutils.R;
import com.BelraRix.gpsutils.data.SharedLiveLocation;
import com.BelraRix.gpsutils.utils.Preferences;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** Legacy live-location sharing: fused updates to LocationUpdatesBroadcastReceiver, each fix posted. */
@RunWith(RobolectricTestRunner.class)
public class LiveLocationSharingTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private NotificationManager notifications;

    @Before
    public void setUp() {
        notifications = app.getSystemService(NotificationManager.class);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void sharingUntil(long expiryTime) {
        // Replaces the whole stored list with the single session s1, ending at the given epoch
        // milliseconds.
        Preferences.saveSharedLiveLocations(app, Collections.singletonList(new SharedLiveLocation("s1", expiryTime)));
    }

    private void fix() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.2082);
        fix.setLongitude(16.3738);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        // Delivery runs on the main looper, so idling lets the receiver handle the fix before the
        // test inspects the server.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachFixOfAnActiveSessionIsPostedToTheServer() throws Exception {
        MockWebServer server = new MockWebServer();
        // Three answers are queued although at most two posts are expected, so a duplicate post
        // would still get a reply and be caught by the final null check.
        for (int i = 0; i < 3; i++) {
            server.enqueue(new MockResponse().setBody("{\"error\":\"ok\"}"));
        }
        server.start();
        app.getSharedPreferences("server_urls", Context.MODE_PRIVATE).edit()
                .putString("gtapi", server.url("/").toString().replaceAll("/$", "")).commit();
        // An expiry one hour ahead keeps the session active for the whole test.
        sharingUntil(System.currentTimeMillis() + 60 * 60 * 1000);

        LocationUpdatesBroadcastReceiver.resumeLiveSharing(app);
        assertEquals(app.getString(R.string.text_notification_sharing_your_live_location),
                shadowOf(notifications).getNotification(1001).extras.getString(Notification.EXTRA_TITLE));
        fix();
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);

        assertEquals("/live/send.php", request.getPath());
        String json = URLDecoder.decode(request.getBody().readUtf8(), "UTF-8");
        // The decoded body lists the session ids as objects and carries the latitude as a bare
        // number.
        assertTrue(json, json.contains("\"sessionids\":[{\"sessionid\":\"s1\"}]") && json.contains("\"lat\":48.2082"));

        // stopped and shared again: the updates were removed, so the next fix posts once
        LocationUpdatesBroadcastReceiver.stopLiveSharing(app);
        sharingUntil(System.currentTimeMillis() + 60 * 60 * 1000);
        LocationUpdatesBroadcastReceiver.resumeLiveSharing(app);
        fix();
        // Exactly one post is expected after the restart. A listener left over from the first
        // start would send a second request, so the one-second wait for another request must come
        // back null.
        assertEquals("/live/send.php", server.takeRequest(10, TimeUnit.SECONDS).getPath());
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));
        server.shutdown();
    }

    @Test
    public void fixAfterTheSessionsExpiredStopsSharing() {
        // An expiry one second in the past means the session is already over when the fix arrives.
        sharingUntil(System.currentTimeMillis() - 1000);
        LocationUpdatesBroadcastReceiver.startLocationUpdates(app);

        fix();

        // The expired list is removed entirely rather than left empty, and the sharing
        // notification is cancelled.
        assertNull(Preferences.getSharedLiveLocations(app));
        assertNull(shadowOf(notifications).getNotification(1001));
    }
}
