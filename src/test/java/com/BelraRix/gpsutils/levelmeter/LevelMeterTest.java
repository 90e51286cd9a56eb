/*
 * Checks that the level-meter module forwards accelerometer readings to JS as onAccelerometerData
 * events only between startSensorUpdates and stopSensorUpdates. The sensor is added to the shadow
 * sensor manager before the module registers, readings are pushed to the registered listeners, and
 * JsHost keeps the emitted events.
 */
package com.BelraRix.gpsutils.levelmeter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.BelraRix.gpsutils.JsHost;
import com.facebook.react.bridge.JavaOnlyMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class LevelMeterTest {

    @Test
    public void accelerometerReadingsReachJsUntilStopped() throws Exception {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(accelerometer);
        LevelMeterModule module = JsHost.start().module("LevelMeterModule");

        module.startSensorUpdates();
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {0.5f, -1f, 9.75f}).build());
        module.stopSensorUpdates();
        // This reading is sent after stopping; if the listener were still registered, it would
        // produce a second event.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {1f, 1f, 1f}).build());

        assertEquals(1, JsHost.events("onAccelerometerData").size());
        // 0.5, -1 and 9.75 are exact in float, so the widened doubles in the map compare equal.
        // Element 1 of a recorded event is its payload.
        assertEquals(JavaOnlyMap.of("x", 0.5, "y", -1.0, "z", 9.75), JsHost.events("onAccelerometerData").get(0)[1]);
    }
}
