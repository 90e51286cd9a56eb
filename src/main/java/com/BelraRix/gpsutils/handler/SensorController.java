package com.BelraRix.gpsutils.handler;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Registers the sensors of one tool and hands their events to the tool's listener. The tools that
 * use it (the altimeter's and the activity tracker's step counting) read the accelerometer.
 */
public class SensorController {

    /** The tool's listener: it gets every event and accuracy change of the registered sensors. */
    public interface SensorControllerEventListener extends SensorEventListener {
    }

    private final SensorManager sensorManager;
    /** The tool the sensors are registered for, e.g. "altimeter". */
    private final String tool;
    private final SensorControllerEventListener listener;

    public SensorController(Context context, String tool, SensorControllerEventListener listener) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.tool = tool;
        this.listener = listener;
    }

    /** A device without an accelerometer registers nothing, so no event arrives. */
    public void registerSensors() {
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager.registerListener(listener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void unRegisterListener() {
        sensorManager.unregisterListener(listener);
    }
}
