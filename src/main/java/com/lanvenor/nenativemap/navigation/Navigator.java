/*
 * Connects Android location, motion and barometer input to a native navigation engine that is
 * reached through long handles, and exposes that engine's status, reroute, leg, camera and
 * simulation controls. init builds the native navigator on a worker thread, but only once a
 * location fix exists; until then, each updateLocation call retries init. Sensor callbacks batch
 * earth-frame linear acceleration and push averages with magnetic declination, plus throttled
 * pressure, while location fixes go to native from a dedicated handler thread. Every native call
 * is gated on navigatorPointer and the static mapPointer being nonzero, and sensor, location and
 * status traffic also pause while a reroute thread is alive. stopNavigation zeroes both handles
 * before it shuts the native side down.
 */
package com.lanvenor.nenativemap.navigation;

import logging.RegionConfig;
import app.logging.SdkLogger;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.opengl.Matrix;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.lanvenor.nenativemap.MapStyleDefaults;
import com.lanvenor.nenativemap.SensorDispatcher;
import com.lanvenor.nenativemap.StringResIds;
import com.lanvenor.nenativemap.directions.Directions;
import com.lanvenor.nenativemap.directions.VHRoutingRequest;
import com.google.gson.Gson;

import java.io.File;
import java.util.Date;

public class Navigator {
    public interface NavigationCleanupCallback {
        void onNavigationExitFrameRateControlCleanup();
    }

    private static final String TAG = "Navigator";
    private static final float PI = 3.141592f;
    // Checked before every native call; static so it is shared by all instances.
    private static long mapPointer;
    /**
     * Sent to native for any reading the device has not supplied, such as pressure, barometric
     * altitude, speed or vertical accuracy, and MSL altitude.
     */
    private static final double SENSOR_NOT_INITIALIZED = -361.0;
    /**
     * Minimum spacing between pressure samples sent to native. Samples that arrive sooner are
     * dropped, though the newest pressure is still stored.
     */
    private static final long BAROMETER_FORWARD_INTERVAL_MS = 1000L;
    /**
     * Limit in m/s² applied to each earth-frame axis and to the vector magnitude. Exceeding it
     * only triggers a throttled log; the sample is still batched and sent.
     */
    private static final double MAX_EXPECTED_LINEAR_ACCELERATION_METERS_PER_SEC2 = 39.2266;
    // Throttles logging of out-of-range acceleration.
    private static final long SENSOR_RANGE_LOG_INTERVAL_MS = 2000L;
    private static final int SPEED_SOURCE_UNSPECIFIED = 0;
    private static final int SPEED_SOURCE_NATIVE = 1;   // Location reported a speed for this sample.
    private static final int SPEED_SOURCE_UNAVAILABLE = 2; // Location reported no speed for this sample.
    private final Directions directionsInstance;

    // Member variables
    private long directionsPointer;
    /**
     * These settings are stored by init, even when it returns early, so that updateLocation can
     * re-run init with the same values when the first fix arrives.
     */
    private double gpsReliability;
    private double navPrecision;
    private String distanceUnit;
    private boolean isInitialized = false;
    private int currentLeg = 0;
    private boolean legIsManuallyProvided = false;
    private int totalLegs = 0;
    private Context context;
    private int routeId;
    private Thread navigationInitThread;
    private Thread navigationRerouteThread;

    private boolean showDebugMarker;
    private int navIcon_psx;

    private float m_lastPressureHpa = 0.0f; // last pressure received [hPa]
    private boolean m_hasPressureValue = false;
    private long m_lastPressureTimestampMs = 0;
    /**
     * Latched on the first call to sendBarometerUnavailableOnce, even when that call could not
     * reach native.
     */
    private boolean m_barometerUnavailableSent = false;

    // Sensor fusion values
    private double m_magneticDeclination = 0.0;
    private float[] m_accelerometer_sensor_values = new float[3];
    private float[] m_magnetic_sensor_values = new float[3];
    private float[] m_orientation_sensor_values = new float[3];
    /**
     * 3x3 rotation and inclination matrices that SensorManager.getRotationMatrix fills from the
     * accelerometer and magnetic copies above.
     */
    private float[] m_R = new float[9];
    private float[] m_I = new float[9];
    private float[] m_orientation =  new float[3];
    /**
     * Last accuracy seen per sensor type, used to drop repeated accuracy reports. Each starts at
     * -1 until its first report.
     */
    private int m_accelerometer_accuracy_value = -1;
    private int m_magnetic_accuracy_value = -1;
    private int m_orientation_accuracy_value = -1;
    private int m_rotation_vector_accuracy_value = -1;
    private int m_linear_acceleration_accuracy_value = -1;
    private boolean is_accelero_magnet_value_received ;
    private boolean is_orientation_value_received;
    private boolean is_accelerometer_value_received = false;
    private boolean is_magnetic_value_received = false;
    private float m_azimuth, m_device_angle;

    private float smoothingFactor = 0.9f; // Weight of the previous value in the low-pass filter
    /**
     * Filtered sine and cosine of the azimuth. Starting at zero does not bias the first angle:
     * atan2(0.1·sin a, 0.1·cos a) is still a.
     */
    private float lastSin = 0.0f;
    private float lastCos = 0.0f;


    /**
     * 4x4 device-to-world matrix from the rotation-vector sensor, and its inverse. Both stay all
     * zero until the first rotation-vector event, so any linear acceleration received before that
     * maps to zero.
     */
    private float[] rotationMatrix = new float[16];
    private float[] rotationMatrixInv = new float[16];
    private float[] absAcceleration = new float[4]; // x,y,z,0
    private float[] linearAcceleration = new float[4]; // x,y,z,0

    private double navBearingToleranceDegree;
    private boolean enableJV;
    private String jvMapUnit;
    private boolean loadOnlyStepEnds;
    private float jvXOffset;
    private float jvYOffset;
    private float jvXScale;
    private float jvYScale;

    /**
     * Latest fix passed to updateLocation. init reads it to decide whether it can build the native
     * navigator yet.
     */
    public Location location;
    public boolean locationUpdated = false;

    /**
     * Handle of the native navigator. A value of 0 means it has not been built or has already been
     * shut down.
     */
    public long navigatorPointer;

    public NavigationMode navigationMode = NavigationMode.RECORD;

    /**
     * Posted true when init finds no fix yet. getStatus posts false again after the first non-null
     * status.
     */
    public final MutableLiveData<Boolean> isWaitingForSignal = new MutableLiveData<>();

    /**
     * Posted true when nativeInit returns 0, and false after a successful init.
     */
    public MutableLiveData<Boolean> isInitError = new MutableLiveData<>(false);

    /**
     * Volatile because sensor callbacks and the update thread read it while callers on other
     * threads set it.
     */
    private volatile boolean accelerometerUsageEnabled = true;

    // Sensor updates batching variables
    long previousTimestamp = 0;
    int numUpdates = 0;
    double absAccNorth = 0.0;
    double absAccEast = 0.0;
    double absAccUp = 0.0;
    long lastOutOfRangeAccelerationLogMs = 0;
    /**
     * Worker thread created lazily by ensureUpdateThread; it runs the location forwarding posted
     * by updateLocation.
     */
    private HandlerThread m_updateThread;
    private Handler m_updateHandler;

    /**
     * Listener registered with the shared SensorDispatcher once init succeeds. It stores raw
     * readings, batches acceleration and derives a smoothed device heading, then gives
     * sendSensorUpdates a chance to push.
     */
    SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            // Accuracy changes carry no event time, so the current elapsed-realtime time is used,
            // in the same ms clock as every other native timestamp.
            long eventTimestampLong = SystemClock.elapsedRealtimeNanos();
            long eventTimestamp = nano2milli(eventTimestampLong);
            final int sensorType = sensor.getType();
            // For the five tracked types, a report equal to the stored accuracy returns early, so
            // native sees each change only once.
            switch (sensorType) {
                case Sensor.TYPE_ACCELEROMETER:
                    if (m_accelerometer_accuracy_value == accuracy) return;
                    m_accelerometer_accuracy_value = accuracy;
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    if (m_magnetic_accuracy_value == accuracy) return;
                    m_magnetic_accuracy_value = accuracy;
                    break;
                case Sensor.TYPE_ORIENTATION:
                    if (m_orientation_accuracy_value == accuracy) return;
                    m_orientation_accuracy_value = accuracy;
                    break;
                case Sensor.TYPE_ROTATION_VECTOR:
                    if (m_rotation_vector_accuracy_value == accuracy) return;
                    m_rotation_vector_accuracy_value = accuracy;
                    break;
                case Sensor.TYPE_LINEAR_ACCELERATION:
                    if (m_linear_acceleration_accuracy_value == accuracy) return;
                    m_linear_acceleration_accuracy_value = accuracy;
                    break;
                // Other types, pressure included, have no stored accuracy and are forwarded on
                // every call while navigation is active.
                default:
                    break;
            }

            // Forwarding also requires accelerometer usage to be on and no reroute in progress.
            // The stored value is still updated, so a change made while paused is not resent
            // later.
            if (accelerometerUsageEnabled &&
                    navigatorPointer != 0 && mapPointer != 0 && !isRerouteRunning()) {
                nativeUpdateSensorAccuracy(navigatorPointer, sensorType, accuracy, eventTimestamp);
                SdkLogger.logSensorAccuracy(sensorType, accuracy, eventTimestamp);
            }
        }

        @Override
        public void onSensorChanged(SensorEvent eventTimestamp) {
            final int sensorType = eventTimestamp.sensor.getType();

            switch (sensorType) {
                case Sensor.TYPE_ACCELEROMETER:
                    is_accelerometer_value_received = true;

                    // Events carry their own accuracy. Routing a change through onAccuracyChanged
                    // keeps one place for deduplication and forwarding.
                    if (m_accelerometer_accuracy_value != eventTimestamp.accuracy) {
                        onAccuracyChanged(eventTimestamp.sensor, eventTimestamp.accuracy);
                    }

                    System.arraycopy(eventTimestamp.values, 0, m_accelerometer_sensor_values, 0, 3);
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    is_magnetic_value_received = true;

                    if (m_magnetic_accuracy_value != eventTimestamp.accuracy) {
                        onAccuracyChanged(eventTimestamp.sensor, eventTimestamp.accuracy);
                    }

                    System.arraycopy(eventTimestamp.values, 0, m_magnetic_sensor_values, 0, 3);
                    break;
                case Sensor.TYPE_ORIENTATION:
                    is_orientation_value_received = true;
                    System.arraycopy(eventTimestamp.values, 0, m_orientation_sensor_values, 0, 3);
                    break;
                // Every pressure event updates the stored value. forwardPressureToNative then
                // decides whether enough time has passed to send it.
                case Sensor.TYPE_PRESSURE:
                    m_hasPressureValue = true;
                    m_lastPressureHpa = eventTimestamp.values[0];
                    forwardPressureToNative();
                    break;
                case Sensor.TYPE_LINEAR_ACCELERATION:
                    // With usage off, pending samples are discarded, so stale acceleration cannot
                    // be averaged in once usage is turned back on.
                    if (!accelerometerUsageEnabled) {
                        clearBatchedAcceleration();
                        break;
                    }
                    // Convert to earth-frame acceleration
                    System.arraycopy(eventTimestamp.values, 0, linearAcceleration, 0, eventTimestamp.values.length);
                    // SensorManager writes rotationMatrix row-major while android.opengl.Matrix
                    // reads column-major. Inverting it and multiplying here therefore applies the
                    // device-to-world rotation, giving world x east, y north and z up.
                    Matrix.multiplyMV(absAcceleration, 0, rotationMatrixInv, 0, linearAcceleration, 0);
                    
                    // Update batched values
                    if (navigatorPointer != 0 && mapPointer != 0 && !isRerouteRunning()) {
                        if (accelerationOutOfExpectedRange(absAcceleration[1], absAcceleration[0], absAcceleration[2])) {
                            logOutOfRangeAcceleration("raw_linear_acceleration", absAcceleration[1], absAcceleration[0], absAcceleration[2]);
                        }
                        numUpdates += 1;
                        absAccNorth += absAcceleration[1];
                        absAccEast += absAcceleration[0];
                        absAccUp += absAcceleration[2];
                    }
                    break;
                case Sensor.TYPE_ROTATION_VECTOR:
                    // A 16-element target makes SensorManager produce a 4x4 matrix. The inverse is
                    // recomputed on every rotation-vector event for the next linear-acceleration
                    // sample.
                    SensorManager.getRotationMatrixFromVector(rotationMatrix, eventTimestamp.values);
                    Matrix.invertM(rotationMatrixInv, 0, rotationMatrix, 0);
                    break;
            }

            // Latches true once both accelerometer and magnetic readings have arrived, and never
            // resets.
            if (!is_accelero_magnet_value_received) {
                if (is_accelerometer_value_received && is_magnetic_value_received) {
                    is_accelero_magnet_value_received = true;
                }
            }

            // Sensor fusion implementation
            if (is_orientation_value_received) {
                NormalizeRange(-m_orientation_sensor_values[0], 360);
            } else {
                // getRotationMatrix returns false when the inputs are unusable, for example while
                // both copies are still zero. In that case the previous m_device_angle is kept.
                if (SensorManager.getRotationMatrix(m_R, m_I, m_accelerometer_sensor_values, m_magnetic_sensor_values)) {
                    SensorManager.getOrientation(m_R, m_orientation);
                    m_azimuth = m_orientation[0];  // orientation contains: azimuth, pitch and roll

                    // Low-pass filter
                    lastSin = smoothingFactor * lastSin + (1 - smoothingFactor) * (float) Math.sin(m_azimuth);
                    lastCos = smoothingFactor * lastCos + (1 - smoothingFactor) * (float) Math.cos(m_azimuth);

                    // Convert back to angle
                    m_azimuth = (float) Math.atan2(lastSin, lastCos);
                    m_device_angle = -RadToDeg(m_azimuth);
                    m_device_angle = NormalizeRange(m_device_angle, 360.0f);
                }
            }
            // Called after every event of any type. The 60 ms throttle inside decides whether
            // anything reaches native.
            sendSensorUpdates();
        }
    };

    /**
     * mapPointer is static, so constructing any Navigator replaces the map handle used by every
     * instance.
     */
    public Navigator(long mapPointer, Directions directionsInstance) {
        Navigator.mapPointer = mapPointer;
        this.directionsInstance = directionsInstance;
    }

    /**
     * Pushes at most one sensor sample per 60 ms window: the mean of the batched earth-frame
     * acceleration plus the current declination, both to native and to SdkLogger.
     */
    private void sendSensorUpdates() {
        long currTimestamp = getSystemTimeInMilliSeconds();

        if (navigatorPointer != 0 && mapPointer != 0 && !isRerouteRunning()) {
            // For example, events at 0, 30 and 59 ms after the last push are only batched; the
            // event at 61 ms pushes their mean and restarts the window.
            if (currTimestamp - previousTimestamp >= 60) {
                previousTimestamp = currTimestamp;
                double reportedLinearAccNorth = 0.0;
                double reportedLinearAccEast = 0.0;
                double reportedLinearAccUp = 0.0;
                // With usage off or no samples, zeros are sent, so declination still reaches
                // native every window. For example, north sums of 0.3+0.6+0.9 over 3 samples
                // report 0.6.
                if (accelerometerUsageEnabled && numUpdates > 0) {
                    reportedLinearAccNorth = absAccNorth / numUpdates;
                    reportedLinearAccEast = absAccEast / numUpdates;
                    reportedLinearAccUp = absAccUp / numUpdates;
                }
                if (accelerationOutOfExpectedRange(
                        reportedLinearAccNorth,
                        reportedLinearAccEast,
                        reportedLinearAccUp)) {
                    logOutOfRangeAcceleration(
                            "batched_linear_acceleration",
                            reportedLinearAccNorth,
                            reportedLinearAccEast,
                            reportedLinearAccUp);
                }
                nativeUpdateSensorData(
                        navigatorPointer, currTimestamp,
                        reportedLinearAccNorth,
                        reportedLinearAccEast,
                        reportedLinearAccUp,
                        m_magneticDeclination);
                SdkLogger.logSensorSample(
                        currTimestamp,
                        reportedLinearAccNorth,
                        reportedLinearAccEast,
                        reportedLinearAccUp,
                        m_magneticDeclination);
                clearBatchedAcceleration();
            }
        } else {
            // While inactive, the batch is dropped and the window restarts, so the first push
            // after activation waits a full 60 ms.
            resetSensorBatchingState();
        }
    }

    /**
     * Divides by 1e6 and truncates toward zero. For example, 1,234,567,890 ns becomes 1234 ms.
     */
    private long nano2milli(long eventTimestamp) {
        return (long) (eventTimestamp / 1000000.0);
    }

    /**
     * Builds a GeomagneticField for the fix position, altitude and fix time (ms since the epoch)
     * and returns its declination in degrees.
     */
    private double getMagneticDeclination(Location location) {

        long millis = location.getTime();

        float latitude = (float) location.getLatitude();
        float longitude = (float) location.getLongitude();
        float altitude = (float) location.getAltitude();
        GeomagneticField gmf = new GeomagneticField(latitude, longitude, altitude, millis);
        double declination = gmf.getDeclination();
        return declination;
    }

    /**
     * Wraps Angle into [0, Limit) using the floor of Angle/Limit. For example, -30 gives Temp ≈
     * -0.083 and floor -1, so 0.917·360 = 330; 370 gives 10.
     */
    private static float NormalizeRange(float Angle, float Limit) {
        float Temp = Angle / Limit;
        return (Temp - (Temp >= 0 ? (int) Temp : (int) Temp - 1)) * Limit;
    }

    /**
     * Converts with the float PI constant above, so results carry float precision.
     */
    private static float RadToDeg(float Radian) {
        return (Radian * 180 / PI);
    }

    /**
     * elapsedRealtimeNanos keeps counting through deep sleep and does not jump with wall-clock
     * changes. It matches the clock of Location.getElapsedRealtimeNanos used for fixes.
     */
    private long getSystemTimeInMilliSeconds() {
        return nano2milli(SystemClock.elapsedRealtimeNanos());
    }

    /**
     * Sends pressure and barometric altitude at most once per second. The newest stored pressure
     * is sent, not necessarily the sample that triggered the call.
     */
    private void forwardPressureToNative() {
        if (navigatorPointer == 0 || mapPointer == 0 || isRerouteRunning()) return;

        long nowMs = getSystemTimeInMilliSeconds();
        if (nowMs - m_lastPressureTimestampMs < BAROMETER_FORWARD_INTERVAL_MS) return;
        m_lastPressureTimestampMs = nowMs;
        double altitudeMeters = SENSOR_NOT_INITIALIZED;
        if (m_hasPressureValue && m_lastPressureHpa > 0.0f) {
            // Standard-atmosphere barometric formula relative to 1013.25 hPa. For example, 1013.25
            // hPa gives 0 m and 900 hPa gives about 989 m. Pressure of 0 or less sends the
            // unavailable marker as altitude.
            altitudeMeters = 44330.0 * (1.0 - Math.pow(m_lastPressureHpa / 1013.25, 0.19029495718363465));
        }
        nativeUpdateVerticalSensorData(navigatorPointer, nowMs, m_lastPressureHpa, altitudeMeters);
    }

    /**
     * Called from the location path when the dispatcher reports no sensors. It tells native once
     * that both vertical readings are unavailable. The flag is set before the pointer check, so an
     * early call while inactive uses up the single send.
     */
    private void sendBarometerUnavailableOnce() {
        if (m_barometerUnavailableSent) return;
        m_barometerUnavailableSent = true;
        if (navigatorPointer == 0 || mapPointer == 0 || isRerouteRunning()) return;
        nativeUpdateVerticalSensorData(
                navigatorPointer,
                getSystemTimeInMilliSeconds(),
                SENSOR_NOT_INITIALIZED,
                SENSOR_NOT_INITIALIZED);
    }

    /**
     * All native methods are synchronized instance methods. They hold this Navigator's lock, so
     * calls from the sensor, update, init, reroute and main threads run one at a time. nativeInit
     * returns 0 when it fails.
     */
    private synchronized native long nativeInit(long mapPointer, long directionsPointer, double timestamp, String navigationMode, String mapPath, String fontPath, boolean showDebugMarker, int navIcon_psx, double navPrecision, double gpsReliability, int routeId, String distanceUnits,
                                                String hourStr, String minStr, String secStr,
                                                boolean legIsManuallyProvided, float jvXOffset, float jvYOffset,
                                                float jvXScale, float jvYScale, String junctionDBFilePath, boolean loadOnlyStepEnds,
                                                boolean applyNecache,
                                                String[][] layerSettings, String[][] layerFilterSettings);
    private synchronized native NavigationStatus nativeGetStatus(long navigatorPointer, java.util.Date date_time);
    private synchronized native void nativeShutdown(long navigatorPointer);
    private synchronized native void nativeReroute(long navigatorPointer, String routeJsonString);
    private synchronized native void nativeUpdateSensorData(long navigatorPointer, double timestamp, double absAcc1, double absAcc2, double absAcc3, double declination);
    private synchronized native void nativeUpdateSensorAccuracy(long navigatorPointer, int sensorType, int accuracy, long timestamp);
    private synchronized native void nativeUpdateVerticalSensorData(long navigatorPointer, double timestamp, double pressureHpa, double barometricAltitudeMeters);
    private synchronized native void nativeUpdateLocation(long navigatorPointer, double timestamp, double latitude, double longitude,
            double altitude, double speed, double bearing, double horizontalAccuracy,
            double speedAccuracy, double verticalAccuracy, double mslAltitude,
            double mslAltitudeAccuracy, int speedSource);
    private synchronized native boolean nativeUpdateToNextNavLeg(long navigatorPointer);
    private synchronized native boolean nativeConfirmPendingEventReroute(long navigatorPointer);
    private synchronized native boolean nativeDeclinePendingEventReroute(long navigatorPointer);
    private synchronized native boolean nativeGetNavLeg(long navigatorPointer);
    private synchronized native void nativeUpdateBearingTolerance(long navigatorPointer, double navBearingToleranceDegree);
    private synchronized native void nativeSetCamTrackingEnabled(long navigatorPointer, boolean enable);
    private synchronized native void nativeSetJunctionDBPath(long navigatorPointer, String fontPath, boolean databaseLoaded);
    private synchronized native double nativeGetForcedSimSpeed(long navigatorPointer);
    private synchronized native AnalyticData nativeGetAnalyticData(long navigatorPointer);
    private synchronized native void nativeSetCamZoomOffset(long navigatorPointer, float offsetInMercator);
    private synchronized native void nativeSetForcedSimSpeed(long navigatorPointer, double speed);
    private synchronized native void nativeSetAccelerometerUsageEnabled(long navigatorPointer, boolean enabled);
    private synchronized native void nativeSetNavLookAheadEnabled(long navigatorPointer, boolean enabled);
    private synchronized native void nativeSetNavLookAheadXY(long navigatorPointer, float forwardMeters, float lateralMeters);
    private synchronized native void nativeSetVanishingPoint(long navigatorPointer, float x, float y);
    private synchronized native void nativeInitRouteSim(long navigatorPointer, long timestamp);
    private synchronized native void nativeResetKalmanState(long navigatorPointer, long timestamp);
    private synchronized native void nativeLogState(long navigatorPointer, long timestamp, String state);

    private static final String NE_COUNTRY_CODE = "NE";

    /**
     * Joins metrics with " | ". For example, "a" plus pct 80 gives "a | android_battery_pct=80",
     * and an empty builder gets no leading separator.
     */
    private static void appendBatteryMetric(final StringBuilder out, final String name, final long value) {
        if (out.length() > 0) {
            out.append(" | ");
        }
        out.append(name).append('=').append(value);
    }

    /**
     * Returns the charge percentage, or -1 when unknown. BatteryManager's capacity property is
     * tried first; Integer.MIN_VALUE from it means unsupported.
     */
    private int getBatteryPercentage(final Context context) {
        if (context == null) return -1;

        final BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        if (batteryManager != null) {
            final int capacity = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            if (capacity != Integer.MIN_VALUE && capacity >= 0) {
                return capacity;
            }
        }

        // Registering a null receiver for ACTION_BATTERY_CHANGED returns the sticky battery intent
        // without keeping a registration.
        final Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        final int level = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
        final int scale = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;
        // Scales level to a percentage. For example, level 45 of scale 50 gives 90; a missing
        // intent or extras gives -1.
        return (level >= 0 && scale > 0) ? (int) ((level / (double) scale) * 100) : -1;
    }

    /**
     * Appends the battery percentage and any supported current, charge and energy counters to
     * baseDebugState. With a null context only the base text is returned.
     */
    private String buildBatteryLogState(final Context context, final String baseDebugState) {
        final StringBuilder state = new StringBuilder();
        if (baseDebugState != null && !baseDebugState.isEmpty()) {
            state.append(baseDebugState);
        }

        final int batteryPercentage = getBatteryPercentage(context);
        if (batteryPercentage >= 0) {
            appendBatteryMetric(state, "android_battery_pct", batteryPercentage);
        }

        if (context == null) {
            return state.toString();
        }

        final BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        if (batteryManager == null) {
            return state.toString();
        }

        // Current-now, current-average, charge and energy counters, where the device reports them.
        final long currentNowMicroAmps = batteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
        // getLongProperty returns Long.MIN_VALUE for properties the device does not support, so
        // those are left out.
        if (currentNowMicroAmps != Long.MIN_VALUE) {
            appendBatteryMetric(state, "android_battery_current_now_ua", currentNowMicroAmps);
        }

        final long currentAverageMicroAmps = batteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE);
        if (currentAverageMicroAmps != Long.MIN_VALUE) {
            appendBatteryMetric(state, "android_battery_current_avg_ua", currentAverageMicroAmps);
        }

        final long chargeCounterMicroAmpHours = batteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
        if (chargeCounterMicroAmpHours != Long.MIN_VALUE) {
            appendBatteryMetric(state, "android_battery_charge_counter_uah", chargeCounterMicroAmpHours);
        }

        // Android reports this in nWh.
        final long energyCounterNanoWattHours = batteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_ENERGY_COUNTER);
        if (energyCounterNanoWattHours != Long.MIN_VALUE) {
            appendBatteryMetric(state, "android_battery_energy_counter_nwh", energyCounterNanoWattHours);
        }

        return state.toString();
    }

    /**
     * Logs one battery snapshot to native 2 s after init, from the main thread.
     */
    private void sendBatteryPercentage(final Context context, final long timeStamp) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The logged time is shifted by the same 2000 ms as the delay, so it approximates
                // when the snapshot is actually taken.
                final long timestampMs = timeStamp + 2000;
                final String state = buildBatteryLogState(context, "");
                // Navigation may have stopped during the delay, so the handles are rechecked when
                // the task runs.
                if (navigatorPointer != 0 && mapPointer != 0) {
                    nativeLogState(navigatorPointer, timestampMs, state);
                }
            }
        }, 2000);
    }

    public boolean isNavigationActive() {
        return navigatorPointer != 0;
    }

    public boolean isNavigationInitRunning() {
        // init clears this reference after success, and a thread that returned early is no longer
        // alive, so both cases read false.
        return navigationInitThread != null && navigationInitThread.isAlive();
    }

    public boolean isRerouteRunning() {
        // While this is true, sensor, pressure, location and status calls skip native work.
        return navigationRerouteThread != null && navigationRerouteThread.isAlive();
    }

    /**
     * Starts a background thread that builds the native navigator. It needs nonzero map and
     * directions handles and an existing fix; without a fix it posts waiting-for-signal and relies
     * on updateLocation to call init again.
     */
    public void init(Context context, NavigationMode navigationMode, int routeId,
                     String distanceUnit, boolean legIsManuallyProvided, double gpsReliability, double navPrecision, int navIcon_psx,
                     boolean showDebugMarker, double navBearingToleranceDegree,
                     boolean enableJV, String jvMapUnit, boolean loadOnlyStepEnds,
                     float jvXOffset, float jvYOffset, float jvXScale, float jvYScale) {
        navigationInitThread = new Thread(new Runnable() {
            @Override
            public void run() {
                directionsPointer = directionsInstance.getDirectionsPointer();
                Navigator.this.navigationMode = navigationMode;
                Navigator.this.routeId = routeId;
                Navigator.this.distanceUnit = distanceUnit;
                Navigator.this.gpsReliability = gpsReliability;
                Navigator.this.navPrecision = navPrecision;
                Navigator.this.legIsManuallyProvided = legIsManuallyProvided;
                Navigator.this.navIcon_psx = navIcon_psx;
                Navigator.this.showDebugMarker = showDebugMarker;
                Navigator.this.navBearingToleranceDegree = navBearingToleranceDegree;
                Navigator.this.enableJV = enableJV;
                Navigator.this.jvMapUnit = jvMapUnit;
                Navigator.this.loadOnlyStepEnds = loadOnlyStepEnds;
                Navigator.this.jvXOffset = jvXOffset;
                Navigator.this.jvYOffset = jvYOffset;
                Navigator.this.jvXScale = jvXScale;
                Navigator.this.jvYScale = jvYScale;

                // Settings are already stored at this point, but nothing is retried automatically
                // when either handle is zero.
                if (mapPointer == 0 || directionsPointer == 0) {
                    return;
                }
                Location location = Navigator.this.location;
                // The context is saved only on this path, because updateLocation's later retry
                // passes this.context back into init.
                if (location == null) {
                    Navigator.this.context = context;
                    Navigator.this.isInitialized = false;
                    Navigator.this.isWaitingForSignal.postValue(true);
                    return;
                }
                // The native start time is the fix's elapsed-realtime time, in the same ms clock
                // as the later sensor and location samples.
                long timestamp = nano2milli(location.getElapsedRealtimeNanos());

                String fontPath = context.getFilesDir().getAbsolutePath();
                String hourStr = context.getResources().getString(StringResIds.hour_label);
                String minStr = context.getResources().getString(StringResIds.minute_label);
                String secStr = context.getResources().getString(StringResIds.second_label);
                // For miles, the hour and minute labels come from their miles variants; the second
                // label is the same for both units.
                if (distanceUnit.equals("miles")) {
                    hourStr = context.getResources().getString(StringResIds.hour_label_miles);
                }
                if (distanceUnit.equals("miles")) {
                    minStr = context.getResources().getString(StringResIds.minute_label_miles);
                }

                // Native never receives SIMULATE. It runs as REALTIME, and simulation is started
                // separately through initRouteSimulation after a successful init.
                NavigationMode legalNavigationMode = (navigationMode == NavigationMode.SIMULATE)
                        ? NavigationMode.REALTIME : navigationMode;

                // The junction database is passed only if files/jv/<jvMapUnit>/junctions.sqlite
                // exists; otherwise native receives an empty path.
                String jvFileDBPath = "";
                if (enableJV && jvMapUnit != null && !jvMapUnit.isEmpty()) {
                    File junctionFile = new File(context.getFilesDir(), "jv/" + jvMapUnit + "/junctions.sqlite");
                    if (junctionFile.exists()) {
                        jvFileDBPath = junctionFile.getAbsolutePath();
                    }
                }

                // True only when RegionConfig's country code equals NE_COUNTRY_CODE, ignoring
                // case.
                final boolean applyNecache = RegionConfig.getCountryCode().equalsIgnoreCase(NE_COUNTRY_CODE);
                navigatorPointer = nativeInit(mapPointer, directionsPointer, timestamp, legalNavigationMode.toString(), fontPath, fontPath, showDebugMarker, navIcon_psx, navPrecision, gpsReliability, routeId,
                        distanceUnit, hourStr, minStr, secStr, legIsManuallyProvided,
                        jvXOffset, jvYOffset, jvXScale, jvYScale, jvFileDBPath, loadOnlyStepEnds,
                        applyNecache,
                        MapStyleDefaults.getLayerSettings(), MapStyleDefaults.layerFilterSettings());
                // A zero handle signals failure: observers of isInitError get true, and
                // isInitialized is cleared so a later fix can trigger another init.
                if (navigatorPointer == 0) {
                    setInitStatus(true);
                    isInitialized = false;
                    return;
                }
                // Settings changed before the native navigator existed only updated Java fields,
                // so they are pushed now. Bearing tolerance is sent here without the 10–90 check
                // of updateBearingTolerance.
                nativeUpdateBearingTolerance(navigatorPointer, navBearingToleranceDegree);
                nativeSetAccelerometerUsageEnabled(navigatorPointer, accelerometerUsageEnabled);
                setInitStatus(false);
                isInitialized = true;
                initSensors(context);
                // Clearing the reference makes isNavigationInitRunning false as soon as setup is
                // done, before simulation and battery logging.
                navigationInitThread = null;
                if (navigationMode == NavigationMode.SIMULATE) {
                    initRouteSimulation();
                }

                sendBatteryPercentage(context, timestamp);
            }
        });
        navigationInitThread.start();
    }

    public VoiceInstruction getVoiceInstruction(int distanceToNextTurn) {
        return null;
    }

    public RouterResult getRoute(String routeJsonString) {
        return null;
    }

    /**
     * Returns null while native is inactive or a reroute runs. The caller's Date is passed through
     * to native.
     */
    public NavigationStatus getStatus(Date date) {
        if (navigatorPointer != 0 && mapPointer != 0 && !isRerouteRunning()) {
            Boolean waitingForSignal = isWaitingForSignal.getValue();
            NavigationStatus status = nativeGetStatus(navigatorPointer, date);
            // The first non-null status after waiting for a signal flips isWaitingForSignal back
            // to false.
            if (waitingForSignal != null && waitingForSignal && status != null) {
                isWaitingForSignal.postValue(false);
            }
            return status;
        }
        return null;
    }

    /**
     * Without a native navigator this returns false, as declinePendingEventReroute and getNavLeg
     * do; otherwise native decides the result.
     */
    public boolean confirmPendingEventReroute() {
        if (navigatorPointer != 0 && mapPointer != 0) {
            return nativeConfirmPendingEventReroute(navigatorPointer);
        }
        return false;
    }

    public boolean declinePendingEventReroute() {
        if (navigatorPointer != 0 && mapPointer != 0) {
            return nativeDeclinePendingEventReroute(navigatorPointer);
        }
        return false;
    }

    public boolean getNavLeg() {
        if (navigatorPointer != 0 && mapPointer != 0) {
            return nativeGetNavLeg(navigatorPointer);
        }
        return false;
    }

    /**
     * Removes the sensor listener, shuts down the native navigator and stops the update thread.
     * Because mapPointer is static, this also blocks native calls on every other instance until a
     * new Navigator is constructed.
     */
    public void stopNavigation() {
        if (navigatorPointer == 0 || mapPointer == 0) return;
        SensorDispatcher.getInstance().removeListener(sensorEventListener);
        // Both handles are zeroed before nativeShutdown, so code on other threads that checks them
        // stops issuing calls with the handle being destroyed.
        long navigatorPointerToDestroy = navigatorPointer;
        navigatorPointer = 0;
        mapPointer = 0;
        nativeShutdown(navigatorPointerToDestroy);
        // quitSafely lets already-posted location tasks run; they see navigatorPointer 0 and
        // return without touching native.
        if (m_updateThread != null) {
            m_updateThread.quitSafely();
            m_updateThread = null;
            m_updateHandler = null;
        }
    }

    /**
     * Stores the fix and forwards it to native on the update thread. Before native exists, the fix
     * instead triggers a retry of init.
     */
    public void updateLocation(Location loc) {
        location = loc;
        if (navigatorPointer == 0) {
            // Only a zero directionsPointer blocks the retry, and that field is set only by a
            // previous init thread, so the first init must come from the caller.
            if (!isInitialized && directionsPointer != 0) {
                init(context, navigationMode, routeId, distanceUnit, legIsManuallyProvided, gpsReliability, navPrecision, navIcon_psx, showDebugMarker, navBearingToleranceDegree, enableJV, jvMapUnit, loadOnlyStepEnds, jvXOffset, jvYOffset, jvXScale, jvYScale);
                // Set at once so that further fixes do not start parallel init threads. The init
                // thread sets it false again if it finds no fix or nativeInit fails.
                isInitialized = true;
            }
            return;
        } else if (mapPointer == 0) {
            Log.e(TAG, "MapPointer is null during nativeUpdateLocation");
            return;
        }
        // Simulated positions come from native, so the fix only refreshes declination and the
        // locationUpdated flag.
        if (navigationMode == NavigationMode.SIMULATE) {
            // In simulation only the magnetic declination is updated here.
            m_magneticDeclination = getMagneticDeclination(loc);
            locationUpdated = true;
            return;
        } else if (isRerouteRunning()) {
            return;
        }

        if (loc == null) {
            return;
        }

        // Location work runs off the caller's thread, and each fix is posted as its own task in
        // arrival order.
        ensureUpdateThread();
        m_updateHandler.post(new Runnable() {
            @Override
            public void run() {
                // The state is rechecked inside the task because stopNavigation or a reroute may
                // have started after posting.
                if (navigatorPointer == 0 || mapPointer == 0 || isRerouteRunning()) {
                    return;
                }

                // The speed source tells a reported 0 m/s apart from no speed at all.
                final boolean hasSpeed = loc.hasSpeed();
                // hasSpeed distinguishes a fix that reports 0 m/s from one that reports no speed.
                // In the second case speed is sent as 0.0 with the source marked unavailable.
                final int speedSource = hasSpeed ? SPEED_SOURCE_NATIVE : SPEED_SOURCE_UNAVAILABLE;
                final double speedMetersPerSecond = hasSpeed ? loc.getSpeed() : 0.0;
                // Without a bearing, -1 is sent, which lies outside the 0–360 range of real
                // bearings.
                final double bearing = loc.hasBearing() ? loc.getBearing() : -1;
                double longitude = loc.getLongitude();
                double latitude = loc.getLatitude();
                double horizontalAccuracy = loc.getAccuracy();
                long timestamp = nano2milli(loc.getElapsedRealtimeNanos());

                // Accuracies and MSL altitude default to the unavailable marker and are replaced
                // only when the platform supports and reports them.
                double speedAccuracy = SENSOR_NOT_INITIALIZED;
                double verticalAccuracy = SENSOR_NOT_INITIALIZED;
                double mslAltitude = SENSOR_NOT_INITIALIZED;
                double mslAltitudeAccuracy = SENSOR_NOT_INITIALIZED;

                // Speed and vertical accuracy accessors exist from API 26 (O).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (loc.hasSpeedAccuracy()) {
                        speedAccuracy = loc.getSpeedAccuracyMetersPerSecond();
                    }
                    if (loc.hasVerticalAccuracy()) {
                        verticalAccuracy = loc.getVerticalAccuracyMeters();
                    }
                }

                // MSL altitude and its accuracy accessors exist from API 34 (UPSIDE_DOWN_CAKE).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    if (loc.hasMslAltitude()) {
                        mslAltitude = loc.getMslAltitudeMeters();
                    }
                    if (loc.hasMslAltitudeAccuracy()) {
                        mslAltitudeAccuracy = loc.getMslAltitudeAccuracyMeters();
                    }
                }

                // Declination is refreshed per fix so that the next sensor push uses the current
                // position.
                m_magneticDeclination = getMagneticDeclination(loc);
                nativeUpdateLocation(
                        navigatorPointer,
                        timestamp,
                        latitude,
                        longitude,
                        loc.getAltitude(),
                        speedMetersPerSecond,
                        bearing,
                        horizontalAccuracy,
                        speedAccuracy,
                        verticalAccuracy,
                        mslAltitude,
                        mslAltitudeAccuracy,
                        speedSource);
                locationUpdated = true;

                // Fallback: if no real sensors are registered, drive sendSensorUpdates() here
                if (!SensorDispatcher.getInstance().hasSensors()) {
                    sendSensorUpdates();
                    sendBarometerUnavailableOnce();
                }
            }
        });
    }

    /**
     * Reads the current native status using the current wall-clock time.
     */
    public NavigationStatus changeRouteLeg(int leg, int routeId) {
        if (navigatorPointer != 0 && mapPointer != 0) {
            NavigationStatus status = nativeGetStatus(navigatorPointer, new Date());
            return status;
        }
        return null;
    }

    public BannerInstruction getBannerInstruction(int currentLeg) {
        return null;
    }

    /**
     * Reports 0.0 when native is inactive.
     */
    public double getForcedSimulationSpeed() {
        if (navigatorPointer != 0 && mapPointer != 0) {
            return nativeGetForcedSimSpeed(navigatorPointer);
        }
        return 0.0;
    }

    public void setForcedSimulationSpeed(double speed) {
        if (navigatorPointer != 0 && mapPointer != 0) {
            nativeSetForcedSimSpeed(navigatorPointer, speed);
        }
    }

    public AnalyticData getAnalyticData() {
        if (navigatorPointer != 0 && mapPointer != 0) {
            return nativeGetAnalyticData(navigatorPointer);
        }
        return null;
    }

    public boolean isFrameRateControlDebugLoggingEnabled() {
        return false;
    }

    public boolean updateAnnotations(String geoJsonLines, int lookAheadMeters, int totalRouteDistance) {
        // Annotations are ignored
        return true;
    }

    /**
     * Runs the reroute on its own thread. While that thread is alive, isRerouteRunning pauses
     * sensor, location and status traffic.
     */
    public void reroute(VHRoutingRequest request) {
        if (navigatorPointer != 0 && mapPointer != 0) {
            navigationRerouteThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The directions instance receives the request first, then native gets the
                    // same request serialized to JSON by Gson.
                    directionsInstance.setRequest(request);
                    String routeJsonString = new Gson().toJson(request);
                    nativeReroute(navigatorPointer, routeJsonString);
                }
            });
            navigationRerouteThread.start();
        }
    }

    public boolean updateToNextNavLeg() {
        if (navigatorPointer != 0 && mapPointer != 0) {
            return nativeUpdateToNextNavLeg(navigatorPointer);
        }
        return false;
    }

    public void updateBearingTolerance(double navBearingToleranceDegree) {
        // Only values from 10 to 90 inclusive reach native. For example, 5 or 120 is dropped
        // silently, and the stored field is not changed here.
        if (navigatorPointer != 0 && mapPointer != 0 && navBearingToleranceDegree >= 10 && navBearingToleranceDegree <= 90) {
            nativeUpdateBearingTolerance(navigatorPointer, navBearingToleranceDegree);
        }
    }

    /**
     * Called only after nativeInit succeeded, so listener callbacks start only once
     * navigatorPointer is nonzero.
     */
    private void initSensors(Context context) {
        // Registers the sensor listener with the shared dispatcher and starts sensor delivery.
        SensorDispatcher.getInstance().addListener(sensorEventListener);
        SensorDispatcher.getInstance().startSensors(context);
    }

    public void setNavLookAheadEnabled(boolean enabled) {
        if (navigatorPointer != 0 && mapPointer != 0) {
            nativeSetNavLookAheadEnabled(navigatorPointer, enabled);
        }
    }

    public void setNavLookAheadXY(float forwardMeters, float lateralMeters) {
        if (navigatorPointer != 0 && mapPointer != 0) {
            nativeSetNavLookAheadXY(navigatorPointer, forwardMeters, lateralMeters);
        }
    }

    public void setCameraTracking(boolean enable) {
        if (navigatorPointer != 0 && mapPointer != 0) {
            nativeSetCamTrackingEnabled(navigatorPointer, enable);
        }
    }

    public void setJunctionDBPath(String fontPath, boolean databaseLoaded) {
        if (navigatorPointer != 0 && mapPointer != 0) {
            nativeSetJunctionDBPath(navigatorPointer, fontPath, databaseLoaded);
        }
    }

    public void initRouteSimulation() {
        if (navigatorPointer != 0 && mapPointer != 0) {                      
            // Uses the last fix's elapsed-realtime time, or the current time on the same clock
            // when no fix exists.
            long timestamp = location != null ? nano2milli(location.getElapsedRealtimeNanos()) : getSystemTimeInMilliSeconds();
            nativeInitRouteSim(navigatorPointer, timestamp);
        }
    }

    public void resetKalmanState() {
        if (navigatorPointer != 0 && mapPointer != 0) {
            // Same timestamp choice as initRouteSimulation.
            long timestamp = location != null ? nano2milli(location.getElapsedRealtimeNanos()) : getSystemTimeInMilliSeconds();
            nativeResetKalmanState(navigatorPointer, timestamp);
        }
    }

    public void updateLogState(long timestamp, String state) {
        if (navigatorPointer != 0 && mapPointer != 0) {
            // Appends battery metrics to the caller's state text before logging, using the context
            // saved by init.
            nativeLogState(navigatorPointer, timestamp, buildBatteryLogState(context, state));
        }
    }

    /**
     * Unlike clearBatchedAcceleration, this also restarts the 60 ms push window from now.
     */
    private void resetSensorBatchingState() {
        previousTimestamp = getSystemTimeInMilliSeconds();
        numUpdates = 0;
        absAccNorth = 0;
        absAccEast = 0;
        absAccUp = 0;
    }

    private void setInitStatus(boolean initError) {
        // postValue lets the init worker thread update LiveData off the main thread.
        isInitError.postValue(initError);
    }

    /**
     * Turning usage off drops batched samples at once. The flag always updates locally but reaches
     * native only while it is active; otherwise init pushes it later.
     */
    public void setAccelerometerUsageEnabled(boolean enabled) {
        accelerometerUsageEnabled = enabled;
        if (!enabled) {
            resetSensorBatchingState();
        }
        if (navigatorPointer != 0 && mapPointer != 0) {
            nativeSetAccelerometerUsageEnabled(navigatorPointer, enabled);
        }
    }

    /**
     * True if any axis is not finite or exceeds the limit on its own, or if the magnitude does.
     * For example, (30, 30, 0) passes each axis check but has magnitude ≈42.4, so it is out of
     * range.
     */
    private boolean accelerationOutOfExpectedRange(double accelerationNorth, double accelerationEast, double accelerationUp) {
        double magnitude = Math.sqrt(
                accelerationNorth * accelerationNorth
                        + accelerationEast * accelerationEast
                        + accelerationUp * accelerationUp);
        return !Double.isFinite(accelerationNorth)
                || !Double.isFinite(accelerationEast)
                || !Double.isFinite(accelerationUp)
                || Math.abs(accelerationNorth) > MAX_EXPECTED_LINEAR_ACCELERATION_METERS_PER_SEC2
                || Math.abs(accelerationEast) > MAX_EXPECTED_LINEAR_ACCELERATION_METERS_PER_SEC2
                || Math.abs(accelerationUp) > MAX_EXPECTED_LINEAR_ACCELERATION_METERS_PER_SEC2
                || magnitude > MAX_EXPECTED_LINEAR_ACCELERATION_METERS_PER_SEC2;
    }

    /**
     * Logs at most once per 2 s. The timer is shared by the raw and batched sources, so one can
     * suppress the other.
     */
    private void logOutOfRangeAcceleration(String source, double accelerationNorth, double accelerationEast, double accelerationUp) {
        long nowMs = SystemClock.elapsedRealtime();
        if (nowMs - lastOutOfRangeAccelerationLogMs < SENSOR_RANGE_LOG_INTERVAL_MS) {
            return;
        }
        lastOutOfRangeAccelerationLogMs = nowMs;
        double magnitude = Math.sqrt(
                accelerationNorth * accelerationNorth
                        + accelerationEast * accelerationEast
                        + accelerationUp * accelerationUp);
        Log.e(TAG, "Linear acceleration out of expected range at " + source
                + ": north=" + accelerationNorth
                + " east=" + accelerationEast
                + " up=" + accelerationUp
                + " magnitude=" + magnitude
                + " expectedMagnitude<=" + MAX_EXPECTED_LINEAR_ACCELERATION_METERS_PER_SEC2
                + " m/s^2");
    }

    /**
     * Empties the batch but, unlike resetSensorBatchingState, keeps the current push window.
     */
    private void clearBatchedAcceleration() {
        numUpdates = 0;
        absAccNorth = 0.0;
        absAccEast = 0.0;
        absAccUp = 0.0;
    }

    public void setVanishingPoint(float x, float y) {}
    public void setCamZoomOffset(float offset) {
        if (navigatorPointer != 0 && mapPointer != 0) {
            nativeSetCamZoomOffset(navigatorPointer, offset);
        }
    }


    /**
     * Creates the background-priority HandlerThread and its Handler on first use, or when the
     * previous thread was stopped or died, for example after stopNavigation.
     */
    private void ensureUpdateThread() {
        if (m_updateThread != null && m_updateThread.isAlive()) {
            return;
        }
        m_updateThread = new HandlerThread("gartelor_nav_update_thread", Process.THREAD_PRIORITY_BACKGROUND);
        m_updateThread.start();
        m_updateHandler = new Handler(m_updateThread.getLooper());
    }
}
