/*
 * Streams the device heading to JavaScript as onHeadingChanged events from the rotation vector
 * sensor. The constructor looks up the sensor once. start registers this object as its listener
 * and stop removes it, so events flow only between those calls. Each reading is throttled to at
 * most one emit per 100 ms, turned into a rotation matrix, then into an azimuth in degrees from 0
 * up to 360. Events are dropped while React has no active instance.
 */
package com.BelraRix.gpsutils.compass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class CompassModule extends ReactContextBaseJavaModule implements SensorEventListener {
    private static final String TAG = "CompassModule";
    private final ReactApplicationContext reactContext;
    private SensorManager sensorManager;
    private Sensor rotationVectorSensor;

    /**
     * Wall-clock time of the last emitted event; starting at 0 lets the first reading through.
     */
    private long lastUpdateTime = 0;


    public CompassModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        sensorManager = (SensorManager) reactContext.getSystemService(Context.SENSOR_SERVICE);
        rotationVectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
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
        return "CompassModule";
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Readings that arrive within 100 ms of the last emitted one are dropped; for example,
        // readings at 0, 40, 90 and 110 ms after an emit yield only the one at 110.
        long currentTime = System.currentTimeMillis();

        // 10Hz throttle (100ms)
        if (currentTime - lastUpdateTime < 100) {
            return;
        }

        lastUpdateTime = currentTime;

        float[] rotationMatrix = new float[9];
        SensorManager.getRotationMatrixFromVector(rotationMatrix, sensorEvent.values);

        float[] orientationAngles = new float[3];
        SensorManager.getOrientation(rotationMatrix, orientationAngles);

        // getOrientation gives the azimuth in radians from -π to π, so after conversion a reading
        // of -90 degrees becomes 270 and the heading stays in 0 to 360.
        float azimuth = (float) Math.toDegrees(orientationAngles[0]);
        if (azimuth < 0) azimuth += 360;

        WritableMap params = Arguments.createMap();
        params.putDouble("heading", azimuth);

        sendEvent("onHeadingChanged", params);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @ReactMethod
    public void start() {
        // 10000 is the sampling period in microseconds, asking for about 100 readings per second,
        // which onSensorChanged thins to 10.
        sensorManager.registerListener(this, rotationVectorSensor, 10000);
    }

    @ReactMethod
    public void stop() {
        // Removes this listener from every sensor it was registered for.
        sensorManager.unregisterListener(this);
        Log.d(TAG, "Compass stopped and listener unregistered");
    }
}
