/*
 * Tests the location indicator service as JS starts it. startFromJs grants location and
 * foreground-service permissions, sets up React Native feature flags, resumes a real MainActivity
 * on the host context and calls startLocationIndicator, then builds the service from the intent
 * that call queued. shown() reads the indicator's notification under id 2001 from the shadow
 * NotificationManager, so the tests check what the user would see. Copy and stop actions are
 * delivered to the same service as further start commands.
 */
package com.BelraRix.gpsutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.BelraRix.gpsutils.service.LocationIndicatorService;
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsForTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LocationIndicatorTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** JS starts the indicator from the resumed app; Android then runs the service it asked for. */
    private ServiceController<LocationIndicatorService> startFromJs() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.FOREGROUND_SERVICE,
                Manifest.permission.FOREGROUND_SERVICE_LOCATION);
        // Set up before the activity and the modules are created, since React Native code reads
        // these flags.
        ReactNativeFeatureFlagsForTests.INSTANCE.setUp();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        JsHost host = JsHost.start();
        // startLocationIndicator is called with the host resumed on an activity, as from a running
        // app.
        host.context.onHostResume(activity);
        JsHost.RecordingPromise p = new JsHost.RecordingPromise();
        ((LocationIndicatorModule) host.module("LocationIndicatorModule")).startLocationIndicator(p);
        // Settled without a code, message or error: the promise resolved.
        assertTrue(p.settled && !p.rejected());
        return Robolectric.buildService(LocationIndicatorService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
    }

    private Notification shown() {
        // 2001 is the id the service shows its notification under, as the first test's foreground
        // id assertion confirms.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2001);
    }

    @Test
    public void notificationShowsTheAddressOfTheFix() throws Exception {
        ServiceController<LocationIndicatorService> service = startFromJs();
        assertEquals(2001, shadowOf(service.get()).getLastForegroundNotificationId());
        Address address = new Address(Locale.GERMANY);
        address.setAddressLine(0, "Marienplatz 1, München");
        // The service's private geocoder is given its answer before any fix arrives, so the lookup
        // for the fix returns this address.
        shadowOf((Geocoder) ReflectionHelpers.getField(service.get(), "geocoder"))
                .setFromLocation(Collections.singletonList(address));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.137154);
        fix.setLongitude(11.576124);
        fix.setAccuracy(5f);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
        // Polls for up to about five seconds, idling the main looper each time, until the address
        // text appears, because the lookup finishes asynchronously and the notification is updated
        // afterwards.
        for (int i = 0; i < 500 && !shown().extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("Marien"); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The text joins the address line and the accuracy, printed as a float: 5f shows as "5.0".
        assertEquals("Marienplatz 1, München @ 5.0m", shown().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Copy", shown().actions[0].title.toString());
        assertEquals("Refresh", shown().actions[1].title.toString());
    }

    @Test
    public void copyAndStopActions() throws Exception {
        ServiceController<LocationIndicatorService> service = startFromJs();

        // Start ids 2 and 3 follow the first start command on the same service.
        service.withIntent(new Intent(app, LocationIndicatorService.class).setAction("com.BelraRix.gpsutils.COPY_LOCATION"))
                .startCommand(0, 2);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // No fix has arrived yet, so the copied text contains the "Getting location..."
        // placeholder.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("Getting location..."));

        service.withIntent(new Intent(app, LocationIndicatorService.class).setAction("com.BelraRix.gpsutils.STOP_LOCATION"))
                .startCommand(0, 3);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // Stopping also removes the notification.
        assertNull(shown());
    }

    @Test
    public void withoutLocationPermissionNothingStarts() throws Exception {
        ReactNativeFeatureFlagsForTests.INSTANCE.setUp();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        JsHost host = JsHost.start();
        host.context.onHostResume(activity);
        JsHost.RecordingPromise p = new JsHost.RecordingPromise();
        ((LocationIndicatorModule) host.module("LocationIndicatorModule")).startLocationIndicator(p);
        // Without permission the promise rejects with PERMISSION_DENIED and no service start is
        // queued.
        assertEquals("PERMISSION_DENIED", p.code);
        assertNull(shadowOf(app).getNextStartedService());
    }
}
