/*
 * Streams accelerometer readings to JavaScript. startSensorUpdates() registers this module with
 * the default accelerometer at the UI delay rate. onSensorChanged then emits each reading's x, y
 * and z as an "onAccelerometerData" event, and stopSensorUpdates() detaches the module from every
 * sensor.
 */
package com.BelraRix.gpsutils.levelmeter;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class LevelMeterModule extends ReactContextBaseJavaModule implements SensorEventListener {

    private final ReactApplicationContext reactContext;
    private SensorManager sensorManager;
    private Sensor accelerometer;

    public LevelMeterModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;

        sensorManager = (SensorManager) reactContext.getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null on a device with no accelerometer.
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    @Override
    public String getName() {
        return "LevelMeterModule";
    }

    @ReactMethod
    public void startSensorUpdates() {
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    @ReactMethod
    public void stopSensorUpdates() {
        // Unregistering without naming a sensor removes this listener from all sensors it was
        // registered with.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Create a new WritableMap directly
        WritableMap params = Arguments.createMap();
        // The values are in m/s² along the device axes, and gravity is included.
        params.putDouble("x", event.values[0]);
        params.putDouble("y", event.values[1]);
        params.putDouble("z", event.values[2]);

        // Readings that arrive while no active instance exists are discarded.
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("onAccelerometerData", params); // Use "onAccelerometerData" event name
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
