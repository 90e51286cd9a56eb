/*
 * Sends each notification-button receiver a broadcast with its extra and checks that it forwards a
 * LocationIndicatorService start with the matching action. The press helper drains the main looper
 * after sending and returns the started service's action. The hide button must also set the static
 * hide flag.
 */
package com.BelraRix.gpsutils.gpstools.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.BelraRix.gpsutils.GPSToolsEssentials;
import com.BelraRix.gpsutils.service.LocationIndicatorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The legacy location notification's buttons reach the app's location indicator. */
@RunWith(RobolectricTestRunner.class)
public class NotificationButtonsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private String press(Class<?> receiver, String key, int value) {
        // The receiver class is set on the intent, so only that receiver gets the broadcast, with
        // the key and value exactly as given.
        app.sendBroadcast(new Intent(app, receiver).putExtra(key, value));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // getNextStartedService consumes the recorded start, so consecutive presses each see only
        // their own.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationIndicatorService.class.getName(), started.getComponent().getClassName());
        return started.getAction();
    }

    @Test
    public void copyRefreshAndHideGoToTheLocationIndicator() {
        assertEquals("com.BelraRix.gpsutils.COPY_LOCATION", press(CopyActionReceiver.class, "Copy", 3));
        assertEquals("com.BelraRix.gpsutils.REFRESH_LOCATION", press(RefreshActionReceiver.class, "Refresh", 2));
        assertEquals("com.BelraRix.gpsutils.STOP_LOCATION", press(ActionReceiver.class, "Hide Now", 1));
        assertTrue(GPSToolsEssentials.isHideLocationNotification);
    }
}
