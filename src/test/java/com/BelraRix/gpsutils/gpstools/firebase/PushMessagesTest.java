/*
 * Drives MyFirebaseMessagingService with hand-built data messages and checks the side effects:
 * stored tracking preferences, stopped services, posted notifications and the activities their
 * intents open. Each test creates a fresh service through the receive helper. The helper delivers
 * one message, drains the main looper and returns whatever notification is posted under the shared
 * GpsToolsNotifications id, or null. The update tests also fire the notification's pending intents
 * to see where the user lands, and one test checks that a new token clears the sync flag.
 */
package com.BelraRix.gpsutils.gpstools.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.BelraRix.gpsutils.MainActivity;
import com.BelraRix.gpsutils.R;
import com.BelraRix.gpsutils.application.GPSUtilsGoogleAnalytics;
import com.BelraRix.gpsutils.gpstools.GpsToolsNotifications;
import com.BelraRix.gpsutils.gpstools.utils.TrackUserLocationService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The legacy GPS tools' FCM handler: device-tracking pushes, the update notice and the token. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns null when handling the message posted nothing, which the ignore test relies on.
     */
    private Notification receive(RemoteMessage message) {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(message);
        // Runs any work the handler posted to the main thread before the notification is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(GpsToolsNotifications.notificationId);
    }

    @Test
    public void deviceRemovedOnTheServerStopsPhoneTrackingHere() {
        // Tracking is enabled for the same device id the push names, so the delete applies to this
        // phone.
        GPSUtilsGoogleAnalytics.getAppPrefs().setUserTrackingDeviceid("dev-1");
        GPSUtilsGoogleAnalytics.getAppPrefs().setUserTrackingStatus(true);

        Notification notice = receive(new RemoteMessage.Builder("gt@fcm.googleapis.com")
                .addData("category", "device_tracking").addData("action", "delete_device").addData("deviceid", "dev-1").build());

        // These getters take the preference key as their argument; after the delete, both the
        // device id and the status must be cleared.
        assertNull(GPSUtilsGoogleAnalytics.getAppPrefs().getUserTrackingDeviceid("user_tracking_deviceid"));
        assertFalse(GPSUtilsGoogleAnalytics.getAppPrefs().getUserTrackingStatus("user_tracking_status"));
        // The next stopped service proves the handler called stopService on the tracking service.
        assertEquals(TrackUserLocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(app.getString(R.string.text_notification_title_device_deleted), notice.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void dataMessageWithoutCategoryIsIgnored() {
        // A message with no category matches no branch, so no notification is posted.
        assertNull(receive(new RemoteMessage.Builder("gt@fcm.googleapis.com").addData("action", "update_available").build()));
    }

    @Test
    public void updateNoticeOpensTheMainScreenWithTheVersionAndNewTokenNeedsSync() throws Exception {
        Notification notice = receive(new RemoteMessage.Builder("gt@fcm.googleapis.com")
                .addData("category", "app_update").addData("action", "update_available").addData("value", "5.2").build());
        // Firing the content intent acts like a tap, and idling lets the activity start that
        // follows be recorded.
        notice.contentIntent.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("5.2", opened.getStringExtra("appVersion"));
        // Opening the main screen also cancels the update notification.
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(GpsToolsNotifications.notificationId));

        SharedPreferences prefs = app.getSharedPreferences("com.BelraRix.gpsutils_preferences", Context.MODE_PRIVATE);
        // The flag is forced to true so the check below proves that onNewToken resets it to false;
        // because the getter's default is true, a removed key would also fail the check.
        prefs.edit().putBoolean("fcm_token_sync", true).commit();
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("new-token");
        assertFalse(prefs.getBoolean("fcm_token_sync", true));
    }

    @Test
    public void updateButtonOpensTheAppsStorePage() throws Exception {
        Notification notice = receive(new RemoteMessage.Builder("gt@fcm.googleapis.com")
                .addData("category", "app_update").addData("action", "update_available").addData("value", "5.2").build());
        // The first action is the update button, and its intent must view the store listing for
        // this package.
        notice.actions[0].actionIntent.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), opened.getDataString());
    }
}
