/*
 * Runs the legacy step-counting service under Robolectric. The stored count and the accelerometer
 * are set up first, then the service is created and started, and Walk feeds it a simulated walk.
 * The test reads back the stored count and the foreground notification's text, then destroys the
 * service and checks that the notification is gone.
 */
package com.BelraRix.gpsutils.gpstools.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import com.BelraRix.gpsutils.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

/** The legacy step-counting service, started and stopped as Android does. */
@RunWith(RobolectricTestRunner.class)
public class StepCountServicesTest {

    /**
     * In the foreground from the stored count; each step is stored and shown in notification 16,
     * which goes when the service stops.
     */
    @Test
    public void countsStepsInTheForeground() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // Added before the service starts, so the sensor exists from the service's creation on;
        // Walk.walk also needs it to find a default accelerometer.
        Walk.addAccelerometer(app);
        // This is the base count: eight simulated steps on top of 1000 give the 1008 checked
        // below.
        Preferences.setStepCount(app, 1000);
        // Calling create() and then startCommand(0, 1) mirrors how Android starts a service, with
        // flags 0 and start id 1.
        ServiceController<StepCountServices> service =
                Robolectric.buildService(StepCountServices.class).create().startCommand(0, 1);
        assertEquals(16, shadowOf(service.get()).getLastForegroundNotificationId());

        Walk.walk(app, 8);
        assertEquals(1008, Preferences.getStepCount(app));
        CharSequence text = notifications.getNotification(16).extras.getCharSequence(Notification.EXTRA_TEXT);
        assertEquals("Total Steps : 1008      Distance : 786 m", text.toString());

        // Destroying the service runs its onDestroy, after which notification 16 must no longer be
        // posted.
        service.destroy();
        assertNull(notifications.getNotification(16));
    }
}
