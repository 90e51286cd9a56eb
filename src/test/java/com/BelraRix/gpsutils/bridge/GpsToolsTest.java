/*
 * Exercises the JS-facing GPS tools module through a JsHost, settling every call through a
 * RecordingPromise whose value, code and message the tests then read. Starting a task only records
 * a service intent in Robolectric, so each test builds GpsToolsService from that intent and
 * delivers onStartCommand itself. After that, the main looper is idled or sensor events are sent,
 * and results are read back through getLatestData. Two further tests cover the minimum and default
 * task intervals, and the pending launcher icon that is applied when MainActivity is destroyed.
 */
package com.BelraRix.gpsutils.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.BelraRix.gpsutils.JsHost;
import com.BelraRix.gpsutils.MainActivity;
import com.BelraRix.gpsutils.service.GpsToolsService;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsForTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** JS GpsToolsModule: GPS tasks through GpsToolsService, task intervals, launcher icon. */
@RunWith(RobolectricTestRunner.class)
public class GpsToolsTest {

    /**
     * The Robolectric application, whose shadow grants permissions and hands out the service
     * intents that the module started.
     */
    private Application app;
    /**
     * A fresh module for each test, taken from a newly started JsHost, so task and interval state
     * does not carry over between tests.
     */
    private GpsToolsModule module;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Every test starts with fine location granted; the step test adds activity recognition
        // itself.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        module = JsHost.start().module("GpsToolsModule");
    }

    @Test
    public void liveTrackingTaskStoresFixesThatJsReads() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.2082);
        fix.setLongitude(16.3738);
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);

        JsHost.RecordingPromise started = new JsHost.RecordingPromise();
        module.startTask("livetracking", started);
        // startTask only records the intent; the assertion checks that it targets GpsToolsService
        // before the test runs that service by hand with startId 1.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(GpsToolsService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(GpsToolsService.class, intent).create().startCommand(0, 1);
        // Idling the main looper runs any location callbacks posted during startCommand, before
        // the stored data is read.
        shadowOf(Looper.getMainLooper()).idle();

        JsHost.RecordingPromise latest = new JsHost.RecordingPromise();
        module.getLatestData("livetracking", latest);
        // getLatestData resolves with a map; coordinates are compared with a tolerance of 1e-6
        // degrees.
        ReadableMap row = (ReadableMap) latest.value;
        assertEquals(48.2082, row.getDouble("lat"), 1e-6);
        assertEquals(16.3738, row.getDouble("lon"), 1e-6);
    }

    @Test
    public void trekStartedWhileCountingStepsStoresOnlyItsOwnSteps() throws Exception {
        // The step counter delivers totals since boot, so each task has to subtract the total it
        // saw first.
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(counter);
        module.startTask("stepcounter", new JsHost.RecordingPromise());
        GpsToolsService service = Robolectric.buildService(GpsToolsService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1).get();
        // These two totals, 1000 and 1100, arrive while only the stepcounter task runs.
        walkedSinceBoot(counter, 1000);
        walkedSinceBoot(counter, 1100);
        module.startTask("trek", new JsHost.RecordingPromise());
        // The trek intent goes to the service instance that is already running, with startId 2, so
        // trek starts inside a service that is already counting steps.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        Thread.sleep(1100); // a task stores its steps at most once a second
        walkedSinceBoot(counter, 1130);

        JsHost.RecordingPromise trek = new JsHost.RecordingPromise();
        module.getLatestData("trek", trek);
        // The trek baseline is 1100, the total at its start, so 1130 - 1100 = 30; a result of 130
        // would mean the 1000 seen by the stepcounter task was used as the baseline.
        assertEquals(30, ((ReadableMap) trek.value).getInt("steps"));
    }

    @Test
    public void intervalsBelowTheMinimumAreRefusedAndResetRestoresDefaults() {
        JsHost.RecordingPromise tooShort = new JsHost.RecordingPromise();
        module.setTaskInterval("livetracking", 10, tooShort);
        assertTrue(tooShort.rejected());

        JsHost.RecordingPromise ok = new JsHost.RecordingPromise();
        module.setTaskInterval("trek", 90, ok);
        assertFalse(ok.rejected());
        // getTaskIntervals reports the accepted 90 for trek.
        assertEquals(90, intervals().getInt("trek"));

        module.resetTaskIntervals(new JsHost.RecordingPromise());
        // After the reset, trek is back to its default of 30.
        assertEquals(30, intervals().getInt("trek"));
        JsHost.RecordingPromise min = new JsHost.RecordingPromise();
        module.getMinTaskIntervals(min);
        assertEquals(120, ((ReadableMap) min.value).getInt("livetracking"));
    }

    @Test
    public void pendingProIconIsAppliedWhenTheActivityCloses() {
        // The variant is only written to preferences here; the icon aliases are switched later,
        // when the activity is destroyed.
        module.writePendingLauncherVariantToPrefs("pro", new JsHost.RecordingPromise());
        // The feature flags are set up before MainActivity is built; the other tests that build it
        // do the same.
        ReactNativeFeatureFlagsForTests.INSTANCE.setUp();
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();

        PackageManager pm = app.getPackageManager();
        String pkg = app.getPackageName();
        // After the destroy, the pro alias is enabled and the default alias disabled, so exactly
        // one launcher entry stays visible.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                pm.getComponentEnabledSetting(new ComponentName(pkg, pkg + ".ProIconAlias")));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                pm.getComponentEnabledSetting(new ComponentName(pkg, pkg + ".DefaultIconAlias")));
    }

    /**
     * Sends one cumulative step-counter reading to every listener registered on the shadow
     * SensorManager.
     */
    private void walkedSinceBoot(Sensor counter, float total) {
        shadowOf(app.getSystemService(SensorManager.class)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[] {total}).build());
    }

    /**
     * Reads the interval map straight from the promise, which relies on getTaskIntervals settling
     * before it returns.
     */
    private ReadableMap intervals() {
        JsHost.RecordingPromise p = new JsHost.RecordingPromise();
        module.getTaskIntervals(p);
        return (ReadableMap) p.value;
    }
}
