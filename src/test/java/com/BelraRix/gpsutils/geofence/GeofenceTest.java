/*
 * Drives GeofenceModule through a test JS host, with a shadow of the location services that keeps
 * registered geofences in a static map and can fire transitions. A transition fired by id runs the
 * app's receiver and the work it starts: notifications, a text-to-speech readout, the activity
 * log, a family event POSTed to a MockWebServer, or the media alarm. The left-behind tests link a
 * Bluetooth device to the geofence, break the link while the phone is far away, then fire the
 * scheduled recheck alarm. setUp resets the static map and gives the host a resumed activity,
 * which adding a geofence needs.
 */
package com.BelraRix.gpsutils.geofence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.BelraRix.gpsutils.JsHost;
import com.BelraRix.gpsutils.MainActivity;
import com.BelraRix.gpsutils.stubs.ShadowLocationServices;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsForTests;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.android.gms.location.Geofence;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.time.Instant;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * JS GeofenceModule: geofences registered with Play services (stand-in), their transitions
 * through GeofenceReceiver (notes, activity log, family events, GPS alarm) and the left-behind
 * check on a Bluetooth disconnect.
 */
@RunWith(RobolectricTestRunner.class)
public class GeofenceTest {

    /**
     * Ids carry a suffix after the name. The activity log shows this one as Home, and ids ending
     * in GPS_ALARM, used below, lead to the media alarm instead.
     */
    private static final String HOME = "Home-ACTIVITY_TRACKER";

    private Application app;
    private JsHost host;
    private GeofenceModule module;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        // GEOFENCES is static and outlives a test, so each test starts from an empty map.
        ShadowLocationServices.GEOFENCES.clear();
        host = JsHost.start();
        module = host.module("GeofenceModule");
        ReactNativeFeatureFlagsForTests.INSTANCE.setUp();
        // Gives the module a current activity; destroying the host later removes it.
        host.context.onHostResume(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    @Test
    public void addedGeofenceIsRegisteredMonitoredAndRestoredAfterReboot() throws Exception {
        JsHost.RecordingPromise added = add(HOME, "", "none");
        assertEquals("Geofence added successfully", added.value);
        assertTrue(ShadowLocationServices.GEOFENCES.containsKey(HOME));
        // Adding a geofence also starts the monitor service, which the test builds and runs
        // itself.
        Intent monitor = shadowOf(app).getNextStartedService();
        assertEquals(GeofenceMonitorService.class.getName(), monitor.getComponent().getClassName());
        GeofenceMonitorService service = Robolectric.buildService(GeofenceMonitorService.class, monitor).create().startCommand(0, 1).get();
        // The monitor runs in the foreground under notification id 7022.
        assertEquals(7022, shadowOf(service).getLastForegroundNotificationId());

        // The map is emptied before the boot broadcast, so finding HOME again afterwards shows the
        // app re-registered it from what it stored.
        ShadowLocationServices.GEOFENCES.clear();
        WorkManagerTestInitHelper.initializeTestWorkManager(app); // the steps' boot receivers use it
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLocationServices.GEOFENCES.containsKey(HOME));
    }

    @Test
    public void refusedWithoutPermissionsOrActivityAndUnknownNotesAreNotFound() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // Without background location, the module rejects with code PERMISSION_REQUIRED.
        assertEquals("PERMISSION_REQUIRED", add(HOME, "", "none").code);
        // With no current activity, adding rejects with the message Activity is null.
        host.context.onHostDestroy();
        assertEquals("Activity is null", add(HOME, "", "none").message);
        // Neither refused add registered anything.
        assertTrue(ShadowLocationServices.GEOFENCES.isEmpty());

        JsHost.RecordingPromise update = new JsHost.RecordingPromise();
        // Updating the note of a name that was never added rejects with NOT_FOUND.
        module.updateGeofenceNoteConfig("Nowhere", "note", "both", true, true, update);
        assertEquals("NOT_FOUND", update.code);
    }

    @Test
    public void enteringShowsAndReadsTheNoteAndLogsOncePerMinute() throws Exception {
        // Mode both shows the note in the notification and also reads it aloud.
        add(HOME, "Buy milk", "both");
        // Drops the monitor service's intent, so the next started service is the readout.
        shadowOf(app).clearStartedServices();
        enter(HOME);

        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertTrue(shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith("Note: Buy milk"));
        Intent readout = shadowOf(app).getNextStartedService();
        // The readout service is built from the queued intent; the speech follows the engine's
        // init success below.
        Robolectric.buildService(GeofenceNoteReadoutService.class, readout).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS); // the engine is ready
        // The spoken text joins the transition, the name without its suffix, and the note.
        assertEquals("Entered Home. Buy milk", shadowOf(tts).getLastSpokenText());

        // A second entry within the same minute adds no second log entry.
        enter(HOME);
        JsHost.RecordingPromise logs = new JsHost.RecordingPromise();
        module.getActivityLogs(logs);
        ReadableArray entries = (ReadableArray) logs.value;
        assertEquals(1, entries.size());
        assertEquals("Home", entries.getMap(0).getString("name"));
        assertEquals("Entered", entries.getMap(0).getString("activity"));
    }

    @Test
    public void familyEventIsPostedAndRetriedUnderGpstoolsOn404() throws Exception {
        // TimeZone's default is JVM-wide, so it is restored in finally for the tests that run
        // after this one.
        TimeZone phoneZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo")); // a phone set to Japan time
        try (MockWebServer server = new MockWebServer()) {
            // Replies are served in order: 404 to the first request, 201 to the retry.
            server.enqueue(new MockResponse().setResponseCode(404));
            server.enqueue(new MockResponse().setResponseCode(201));
            add(HOME, "", "none");
            // Links HOME to the user, geofence and phone ids, and to the base URL /api/ that event
            // paths are appended to.
            module.setFamilyLeftBehindEventContext(HOME, "user-1", "fence-9", "phone-3", server.url("/api/").toString(), new JsHost.RecordingPromise());
            enter(HOME);

            // A 404 on /api/v1/geofence-events makes the sender retry the same event with gpstools
            // inserted after the base path.
            assertEquals("/api/v1/geofence-events", server.takeRequest(5, TimeUnit.SECONDS).getPath());
            RecordedRequest retried = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("/api/gpstools/v1/geofence-events", retried.getPath());
            JSONObject body = new JSONObject(retried.getBody().readUtf8());
            assertEquals("user-1", body.getString("userId"));
            assertEquals("fence-9", body.getString("geofenceId"));
            assertEquals("entered", body.getString("eventType"));
            // eventAt parses as an ISO instant and lies within a minute of now despite the Tokyo
            // zone, so it is not local time written as UTC.
            assertTrue(Math.abs(Duration.between(Instant.parse(body.getString("eventAt")), Instant.now()).toMinutes()) < 1);
        } finally {
            TimeZone.setDefault(phoneZone);
        }
    }

    @Test
    public void gpsAlarmRingsTheSavedSoundUntilJsStopsIt() throws Exception {
        Uri sound = Uri.parse("content://media/external/audio/media/7");
        // Registers the sound with a 1000 ms duration and no preparation delay, so the shadow
        // player can load it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Stores the chosen sound that GPS_ALARM transitions play.
        module.saveAlarmUri(sound.toString(), true);
        add("Station-Active-GPS_ALARM", "", "none");
        shadowOf(app).clearStartedServices();
        enter("Station-Active-GPS_ALARM");

        Intent start = shadowOf(app).getNextStartedService();
        // The alarm service receives the saved sound as the ALARM_SOUND_URI extra.
        assertEquals(sound.toString(), start.getStringExtra("ALARM_SOUND_URI"));
        Robolectric.buildService(MediaAlarmService.class, start).create().startCommand(0, 1);
        assertTrue(ringing());
        // Stopping queues another intent, which is delivered here with start id 2.
        module.stopMediaAlarmService();
        Robolectric.buildService(MediaAlarmService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 2);
        assertFalse(ringing());
    }

    @Test
    public void gpsAlarmWhoseSoundCannotLoadStopsCleanly() throws Exception {
        Uri sound = Uri.parse("content://media/external/audio/media/8");
        // Loading this sound throws, so the alarm service cannot start playing.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, sound), new IOException("no such sound"));
        // a player used in the wrong state throws, as Android's does
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        module.saveAlarmUri(sound.toString(), true);
        add("Station-Active-GPS_ALARM", "", "none");
        shadowOf(app).clearStartedServices();
        enter("Station-Active-GPS_ALARM");

        ServiceController<MediaAlarmService> alarm =
                Robolectric.buildService(MediaAlarmService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // On the load failure, the service stops itself and nothing rings.
        assertTrue(shadowOf(alarm.get()).isStoppedBySelf());
        assertFalse(ringing());
        // Destroying the service runs its teardown on the player left in its failed state, which
        // must not throw under ASSERT.
        alarm.destroy();
    }

    @Test
    public void deviceLeftBehindOutsideTheGeofenceIsReportedAfterTheGracePeriod() throws Exception {
        disconnectOutsideHome("Keys");
        // Fires the recheck after the grace period. The device is still gone, so the alert is
        // posted.
        recheckAfterGrace();

        Notification alert = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Alert: You left your Keys behind.", alert.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void headsetThatReconnectsWithinTheGracePeriodIsNotReported() throws Exception {
        BluetoothDevice headset = disconnectOutsideHome("Headset");
        // The headset links again before the recheck runs.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, headset));
        shadowOf(Looper.getMainLooper()).idle();
        recheckAfterGrace();

        // A device that is back before the grace period ends raises no alert.
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    /** A device assigned to HOME drops its link while the phone is 11 km away. */
    private BluetoothDevice disconnectOutsideHome(String name) {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        add(HOME, "", "none");
        // Turns on left-behind checking for HOME and then assigns it the one device to watch.
        module.setFamilyLeftBehindEnabled(HOME, true, new JsHost.RecordingPromise());
        module.syncFamilyGeofenceDevices(HOME, JavaOnlyArray.of(
                JavaOnlyMap.of("bluetoothAddress", "AA:BB:CC:DD:EE:FF", "deviceName", name)), new JsHost.RecordingPromise());
        // 0.1 degrees of latitude north of the centre is about 11.1 km, far outside the 100 m
        // radius.
        Location away = location(47.1, 11.0);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(away);

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:FF");
        // Losing the link starts the grace period, and the recheck is scheduled with AlarmManager.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
        return device;
    }

    private void recheckAfterGrace() throws Exception {
        // Sends the scheduled alarm's PendingIntent at once instead of moving the clock to its
        // time.
        shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7)); // the 6 s BLE scan finds nothing
    }

    private JsHost.RecordingPromise add(String name, String note, String mode) {
        JsHost.RecordingPromise p = new JsHost.RecordingPromise();
        // The centre is 47.0, 11.0 with a 100 m radius; note and mode decide what an entry shows
        // or reads.
        module.addGeofenceWithNote(name, 47.0, 11.0, 100f, note, mode, true, false, p);
        // Idling lets registration finish before the promise is read.
        shadowOf(Looper.getMainLooper()).idle();
        return p;
    }

    /** Play services reports an ENTER transition of this geofence. */
    private void enter(String id) throws Exception {
        // The triggering location is the geofence's centre.
        ShadowLocationServices.fireTransition(app, Geofence.GEOFENCE_TRANSITION_ENTER, location(47.0, 11.0), id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Location location(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    private boolean ringing() {
        JsHost.RecordingPromise p = new JsHost.RecordingPromise();
        module.isMediaAlarmRinging(p);
        // The module answers through the promise with a Boolean.
        return (Boolean) p.value;
    }
}
