/*
 * Reports raw magnetometer readings and calibration state to JavaScript. start registers this
 * object for the default magnetic field sensor and stop unregisters it. Between those calls,
 * onSensorChanged emits onMagneticFieldChanged with the three axis values and their vector length
 * at most every 100 ms. onAccuracyChanged turns the sensor's accuracy status into
 * onCalibrationNeeded or onCalibrationSufficient events. Events are skipped while React has no
 * active instance.
 */
package com.BelraRix.gpsutils.compass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class MagneticField extends ReactContextBaseJavaModule implements SensorEventListener {


    private final ReactApplicationContext reactContext;
    private SensorManager sensorManager;
    private Sensor magneticFieldSensor;

    /**
     * Wall-clock time of the last emitted reading, used only by the throttle in onSensorChanged.
     */
    private long lastUpdateTime = 0;

    public MagneticField(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        sensorManager = (SensorManager) reactContext.getSystemService(Context.SENSOR_SERVICE);
        magneticFieldSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    private void sendEvent(String eventName, @Nullable WritableMap params) {
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        }
    }


    @NonNull
    @Override
    public String getName() {
        return "MagneticField";
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

        // Unreliable or low accuracy asks JS to calibrate, while medium accuracy passes both
        // checks and sends nothing; the payload carries the raw SensorManager status constant.
        if (i == SensorManager.SENSOR_STATUS_UNRELIABLE || i == SensorManager.SENSOR_STATUS_ACCURACY_LOW) {
            WritableMap params = Arguments.createMap();
            params.putInt("accuracy", i);
            sendEvent("onCalibrationNeeded",params);
        }
        if(i== SensorManager.SENSOR_STATUS_ACCURACY_HIGH){
            WritableMap params = Arguments.createMap();
            params.putInt("accuracy", i);
            sendEvent("onCalibrationSufficient",params);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

        // The same 100 ms throttle as the compass module: a reading is emitted only if at least
        // 100 ms have passed since the last emitted one.
        long currentTime = System.currentTimeMillis();

        // 10 times per second = every 100ms
        if (currentTime - lastUpdateTime < 100) {
            return;
        }
        lastUpdateTime = currentTime;

        // Magnetic field values are in microtesla along the device's x, y and z axes.
        float x = sensorEvent.values[0];
        float y = sensorEvent.values[1];
        float z = sensorEvent.values[2];

        // Euclidean length of the field vector; for example, x=3, y=4, z=0 gives 5.
        float magnetude = (float) Math.sqrt(x*x+y*y+z*z);

        WritableMap params = Arguments.createMap();
        params.putDouble("x", x);
        params.putDouble("y", y);
        params.putDouble("z", z);
        params.putDouble("fieldStrength",magnetude);
        sendEvent("onMagneticFieldChanged",params);
    }

    @ReactMethod
    public void start() {
        // 10000 microseconds requests roughly 100 readings per second before throttling.
        sensorManager.registerListener(this, magneticFieldSensor, 10000);
    }

    @ReactMethod
    public void stop() {
        sensorManager.unregisterListener(this);
    }
}
