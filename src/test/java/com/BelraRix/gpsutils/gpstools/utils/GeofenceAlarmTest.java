/*
 * Tests the geofence alarm chain. A geofencing broadcast reaches GeofenceBroadcastReceiver, which
 * enqueues work for GeofenceTrasitionService. The service then either posts the alarm and clears
 * the stored target, or only logs an error. Setup stores an armed alarm with a target and empties
 * JobIntentService's enqueuer cache. runQueuedJob confirms the job was scheduled and then runs the
 * service's work by hand on the last broadcast intent, because scheduled jobs are not executed
 * here on their own.
 */
package com.BelraRix.gpsutils.gpstools.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.core.app.JobIntentService;

import com.BelraRix.gpsutils.R;
import com.BelraRix.gpsutils.stubs.ShadowLocationServices;
import com.BelraRix.gpsutils.utils.Preferences;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** The legacy geofence GPS alarm: GeofenceBroadcastReceiver hands the event to GeofenceTrasitionService. */
@RunWith(RobolectricTestRunner.class)
public class GeofenceAlarmTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        // JobIntentService keeps one enqueuer per service for the process, bound to the JobScheduler
        // of the test that made it
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        // The field is private and static, so reflection reads it with a null receiver to reach
        // the shared map.
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        notifications = app.getSystemService(NotificationManager.class);
        Preferences.setIsGPSAlarmSetPreference(app, true);
        // The target joins a latitude, a longitude and a third value with @@; the fix used below
        // matches its coordinates.
        Preferences.setGpsAlarmTarget(app, "48.2082@@16.3738@@100");
    }

    /** Runs the job the receiver queued with the intent it got, as JobScheduler hands it on. */
    private void runQueuedJob() {
        shadowOf(Looper.getMainLooper()).idle();
        // The pending job under id 5 must name the transition service, which proves the receiver
        // enqueued it.
        assertEquals(GeofenceTrasitionService.class.getName(),
                app.getSystemService(JobScheduler.class).getPendingJob(5).getService().getClassName());
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The last broadcast is the one the receiver got, so the service handles the same extras
        // that were delivered.
        Robolectric.buildService(GeofenceTrasitionService.class).create().get()
                .onHandleWork(broadcasts.get(broadcasts.size() - 1));
    }

    @Test
    public void enteringTheAlarmGeofencePostsTheAlarmAndClearsIt() throws Exception {
        // the geofence as the alarm was set with it
        ShadowLocationServices.GEOFENCES.clear();
        // The pending intent is mutable so the extras of the fired transition can be filled into
        // it.
        ShadowLocationServices.GEOFENCES.put("gps_alarm", PendingIntent.getBroadcast(app, 0,
                new Intent(app, GeofenceBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.2082);
        fix.setLongitude(16.3738);

        // The enter transition for gps_alarm arrives with a fix at the target's own coordinates.
        ShadowLocationServices.fireTransition(app, Geofence.GEOFENCE_TRANSITION_ENTER, fix, "gps_alarm");
        runQueuedJob();

        assertEquals(app.getString(R.string.text_GPSToolsAlarmNotification_message),
                shadowOf(notifications).getNotification(0).extras.getString(Notification.EXTRA_TEXT));
        // After posting, the alarm is disarmed, its target removed and its geofence unregistered,
        // so it cannot fire twice.
        assertFalse(Preferences.getIsGPSAlarmSetPreference(app));
        assertNull(Preferences.getGpsAlarmTarget(app));
        assertTrue(ShadowLocationServices.GEOFENCES.isEmpty());
    }

    @Test
    public void geofencingErrorIsOnlyLogged() {
        // An intent that carries only an error code must leave the alarm armed and post nothing.
        app.sendBroadcast(new Intent(app, GeofenceBroadcastReceiver.class)
                .putExtra("gms_error_code", GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE));
        runQueuedJob();

        assertNull(shadowOf(notifications).getNotification(0));
        assertTrue(Preferences.getIsGPSAlarmSetPreference(app));
    }
}
