/*
 * Drives CompassModule and MagneticField with sensors added to Robolectric's SensorManager and
 * events pushed to the registered listeners. It then checks the payloads that JsHost records for
 * each emitted event. A rotation-vector quaternion is turned into a heading in degrees from north.
 * A magnetometer reading yields its axes and field strength, and accuracy changes map to the
 * calibration-needed and calibration-sufficient events.
 */
package com.BelraRix.gpsutils.compass;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.BelraRix.gpsutils.JsHost;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class CompassTest {

    /**
     * The application's SensorManager; both tests add their sensor to its shadow so the modules
     * can find it.
     */
    private static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    @Test
    public void headingIsSentInDegreesFromNorth() throws Exception {
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        shadowOf(sensors()).addSensor(rotation);
        CompassModule compass = JsHost.start().module("CompassModule");

        // start must register the listener before the event is sent, or the shadow has no one to
        // deliver it to.
        compass.start();
        // device turned 90 degrees counter-clockwise about the vertical axis: it points west
        float half = (float) Math.sqrt(0.5);
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(rotation).setValues(new float[] {0f, 0f, half, half}).build());
        compass.stop();

        // Takes the first recorded onHeadingChanged emission; element 1 of the recorded array is
        // the payload map.
        ReadableMap heading = (ReadableMap) JsHost.events("onHeadingChanged").get(0)[1];
        assertEquals(270.0, heading.getDouble("heading"), 0.01);
    }

    @Test
    public void fieldStrengthAndCalibrationAreSent() throws Exception {
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors()).addSensor(magnetometer);
        MagneticField field = JsHost.start().module("MagneticField");

        field.start();
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(magnetometer).setValues(new float[] {30f, 40f, 0f}).build());
        // The shadow has no way to send accuracy changes, so they are delivered to each registered
        // listener by hand.
        for (SensorEventListener l : shadowOf(sensors()).getListeners()) {
            l.onAccuracyChanged(magnetometer, SensorManager.SENSOR_STATUS_ACCURACY_LOW);
            l.onAccuracyChanged(magnetometer, SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM);
            l.onAccuracyChanged(magnetometer, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
        }

        assertEquals(JavaOnlyMap.of("x", 30.0, "y", 40.0, "z", 0.0, "fieldStrength", 50.0),
                JsHost.events("onMagneticFieldChanged").get(0)[1]);
        assertEquals(1, JsHost.events("onCalibrationNeeded").size());
        // Three changes give one needed event and one sufficient event, so going from MEDIUM to
        // HIGH emits no second sufficient event.
        assertEquals(1, JsHost.events("onCalibrationSufficient").size());
    }
}
