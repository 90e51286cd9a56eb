/*
 * Runs a foreground service that counts the steps of one walking session and shows the live count
 * in a notification. On creation it picks the hardware step counter, or the step detector if there
 * is no counter, and each sensor event recomputes stepCount. The new count is pushed to JS and to
 * the notification. onStartCommand promotes the service to foreground only for
 * ACTION_START_INSTANT and stops it on any other start. On destruction it saves the session's
 * start time, end time and steps as the newest of at most five stored entries, then emits a stop
 * event to JS.
 */
package com.BelraRix.gpsutils.stepCounter;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.BelraRix.gpsutils.MainActivity;
import com.BelraRix.gpsutils.ResourceIdsBlockTwo;
import com.BelraRix.gpsutils.PreferenceStore;
import com.BelraRix.gpsutils.NotificationChannelHelper;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.ReactApplication;

import org.json.JSONArray;
import org.json.JSONObject;

public class StepInstantTrackService extends Service implements SensorEventListener {
    private SensorManager sensorManager;
    private Sensor stepCounterSensor;
    private Sensor stepDetectorSensor;

    private boolean usingStepCounter = false;
    /**
     * A value of -1 means no baseline yet; the first counter reading replaces it.
     */
    private float baseSensorValue = -1f;
    private int stepCount = 0;
    private boolean foregroundStarted = false;
    /**
     * Static and volatile so the module's isRunning call, on another thread, sees the latest value
     * without holding a reference to the service.
     */
    private static volatile boolean serviceActive = false;
    private long startTime = 0;



    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        serviceActive = true;
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (sensorManager != null) {
            stepCounterSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            stepDetectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
            // The counter sensor is preferred. If the device has neither sensor, no listener is
            // registered, the count stays 0, and the service still runs and saves a 0-step
            // session.
            if (stepCounterSensor != null) {
                usingStepCounter = true;
                sensorManager.registerListener(this, stepCounterSensor, SensorManager.SENSOR_DELAY_NORMAL);
            } else if (stepDetectorSensor != null) {
                usingStepCounter = false;
                sensorManager.registerListener(this, stepDetectorSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
        createNotificationChannel();
        startTime = System.currentTimeMillis();
    }

    /**
     * The Stop action sends ACTION_STOP back to this service. Request codes 0 and 1 keep the two
     * PendingIntents distinct.
     */
    private Notification buildNotification(int steps) {
        Intent openAppIntent = new Intent(this, MainActivity.class);
        PendingIntent pi = PendingIntent.getActivity(
                this,
                0,
                openAppIntent,
                PendingIntent.FLAG_IMMUTABLE
        );

        Intent stopIntent = new Intent(this, StepInstantTrackService.class);
        stopIntent.setAction(ACTION_STOP);
        PendingIntent stopPendingIntent = PendingIntent.getService(
                this,
                1,
                stopIntent,
                PendingIntent.FLAG_IMMUTABLE
        );
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                this,
                CHANNEL_ID
        )
                .setSmallIcon(ResourceIdsBlockTwo.launcherIcon)
                .setContentTitle("Step Instant Tracking")
                .setContentText("Steps: " + steps)
                .setContentIntent(pi)
                .setOngoing(true)
                .addAction(new NotificationCompat.Action(0, "Stop", stopPendingIntent));
        return builder.build();
    }

    private static final String CHANNEL_ID = "step_instant_tracking_channel";
    private static final String ACTION_STOP = "com.BelraRix.gpsutils.stepCounter.ACTION_STOP";
    public static final String ACTION_START_INSTANT = "com.BelraRix.gpsutils.stepCounter.ACTION_START_INSTANT";
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = NotificationChannelHelper.createNotificationChannel(
                    CHANNEL_ID,
                    "Step Instant Tracking",
                    NotificationManager.IMPORTANCE_LOW
            );
            channel.setDescription("Tracks your steps in the background");
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Uses the same ID, 445002, that startForeground used, so each update replaces the foreground
     * notification instead of adding a new one.
     */
    private void updateNotification(int steps) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(445002, buildNotification(steps));
        }
    }

    /**
     * Returns null when the application is not a ReactApplication, when a lookup throws, or when
     * no React context exists yet. In all of these cases the emit methods skip sending.
     */
    private ReactContext getReactContext() {
        try {
            ReactApplication app = (ReactApplication) getApplication();
            return app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();

        }
        catch (Exception e){
            return null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // TYPE_STEP_COUNTER reports total steps since boot, so the session count is the difference
        // from the first reading. For example, a first reading of 10500 sets the baseline to 10500
        // and emits 0; a later reading of 10523 emits 23. A reading below the baseline is clamped
        // to 0.
        if (usingStepCounter && event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            float totalSinceBoot = event.values[0];
            if (baseSensorValue < 0) {
                baseSensorValue = totalSinceBoot;
            }
            stepCount = Math.max(0, Math.round(totalSinceBoot - baseSensorValue));
            emitStepEvent(stepCount);
            updateNotification(stepCount);
        } else if (!usingStepCounter && event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {
            stepCount += (int) event.values[0];
            emitStepEvent(stepCount);
            updateNotification(stepCount);
        }
    }

    /**
     * Builds a new array with the current session first, followed by the stored entries, then
     * writes it back as a string.
     */
    private void saveLastTrack(){
        JSONArray trackList = PreferenceStore.getJsonArray(getApplicationContext(),"@last_track_data");
        if (trackList == null)trackList = new JSONArray();
        try {
            JSONObject trackData = new JSONObject();
            trackData.put("startTime",startTime);
            trackData.put("endTime",System.currentTimeMillis());
            trackData.put("steps",stepCount);
            JSONArray newList = new JSONArray();
            newList.put(trackData);
            // Copies at most four older entries, so the stored list never exceeds five. For
            // example, with six stored entries, the new list holds the new session plus the first
            // four, five in total.
            int length = Math.min(4, trackList.length());
            for (int i = 0; i < length; i++) {
                newList.put(trackList.get(i));
            }
            PreferenceStore.putString(getApplicationContext(), "@last_track_data",newList.toString());
        }
        catch (Exception e){
            Log.e("StepInstantTrackService","Failed to persist last track data",e);
        }

        // Runs even when persisting failed, so JS is still told the session ended.
        emitStopEvent();

    }
    private void emitStepEvent(int steps) {
        ReactContext context = getReactContext();
        if (context == null)return;
        WritableMap params = Arguments.createMap();
        params.putInt("steps", steps);
        params.putDouble("timestamp", System.currentTimeMillis());
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("StepCounterStepEventInstant", params);
    }


    /**
     * Sent on "StepCounterStepEvent" with steps 0 and status "STOP", not on the
     * "StepCounterStepEventInstant" name used for live counts, so JS listeners must subscribe to
     * both names.
     */
    private void emitStopEvent() {
        ReactContext context = getReactContext();
        if (context == null)return;
        WritableMap params = Arguments.createMap();
        params.putInt("steps", 0);
        params.putDouble("timestamp", System.currentTimeMillis());
        params.putString("status", "STOP");
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit( "StepCounterStepEvent", params);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String action = intent != null ? intent.getAction() : null;

        if (action == null) {
            // No start request; stop rather than run without a foreground notification.
            stopSelfResult(startId);
            return START_NOT_STICKY;
        }

        // stopSelf leads to onDestroy, which saves the session and emits the stop event.
        if (ACTION_STOP.equals(action)) {
            stopSelf();
            return START_NOT_STICKY;
        }

        // Unknown actions are logged and left running; if the service was started for foreground
        // and never promoted, nothing here promotes it.
        if (!ACTION_START_INSTANT.equals(action)) {
            Log.w("StepInstantTrackService", "Ignoring unsupported action: " + action);
            return START_NOT_STICKY;
        }

        // The flag prevents a second start request from calling startForeground again while the
        // session keeps running.
        if (!foregroundStarted) {
            boolean started = startForegroundSafely();
            if (!started) {
                Log.w("StepInstantTrackService", "startForeground not allowed; stopping instant tracking service");
                stopSelfResult(startId);
                return START_NOT_STICKY;
            }
        }

        // START_NOT_STICKY means the system does not recreate the service if its process is
        // killed.
        return START_NOT_STICKY;
    }


    /**
     * Returns false instead of throwing, so onStartCommand can stop the service cleanly when
     * foreground start is refused. The initial notification shows the current stepCount.
     */
    private boolean startForegroundSafely() {
        try {
            Notification n = buildNotification(stepCount);
            // Android 14 and later require a foreground service type at start; this service
            // declares the health type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(445002, n, ServiceInfo.FOREGROUND_SERVICE_TYPE_HEALTH);
            } else {
                startForeground(445002, n);
            }
            foregroundStarted = true;
            return true;
        } catch (SecurityException e) {
            Log.e("StepInstantTrackService", "startForeground denied", e);
        } catch (RuntimeException e) {
            Log.e("StepInstantTrackService", "startForeground failed", e);
        }
        foregroundStarted = false;
        return false;
    }


    public static boolean isRunning() {
        return serviceActive;
    }

    /**
     * Listeners are removed first so no sensor event changes stepCount after it is saved. The flag
     * is cleared only after the save and the stop event.
     */
    @Override
    public void onDestroy() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        if (foregroundStarted) {
            stopForeground(true);
            foregroundStarted = false;
        }
        saveLastTrack();
        serviceActive = false;
        super.onDestroy();
    }
}
