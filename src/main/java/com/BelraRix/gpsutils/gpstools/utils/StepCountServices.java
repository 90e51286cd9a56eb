/*
 * Runs a started, bindable foreground service whose step total lives in the static stepCount.
 * onStartCommand builds a SensorController around sensorListener, registers it, wires a
 * StepDetector back to this service, reloads the stored total and starts in the foreground. Each
 * accelerometer sample goes to the detector, which calls onStep; onStep bumps the total, saves it
 * and reposts the notification. onDestroy unregisters the sensors and then removes the
 * notification. The sensorsRegistered flag keeps registerSensors and unRegisterListener paired, so
 * repeated start or stop calls do nothing extra.
 */
package com.BelraRix.gpsutils.gpstools.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import androidx.core.app.NotificationCompat;
import android.util.Log;

import com.BelraRix.gpsutils.GPSToolsEssentials;
import com.BelraRix.gpsutils.MainActivity;
import com.BelraRix.gpsutils.handler.SensorController;
import com.BelraRix.gpsutils.AppResources;
import com.BelraRix.gpsutils.gpstools.GpsToolsNotifications;
import com.BelraRix.gpsutils.stepcounter.StepListener;
import com.BelraRix.gpsutils.utils.Preferences;

/**
 * Foreground service that counts steps from accelerometer samples, keeps the total in Preferences
 * and mirrors it in a notification.
 */
public class StepCountServices extends Service implements StepListener {
    /**
     * One id is shared by startForeground, notifyStepCount and cancelStepNotification, so each
     * update replaces the foreground notification instead of adding a second one.
     */
    public static int notificationId = 16;
    /**
     * Static, so there is one counter per process; onStartCommand overwrites it with the value
     * stored in Preferences.
     */
    public static int stepCount = 0;
    boolean stepSensed;
    private final IBinder binder = new StepCountBinder();
    /**
     * Set only after registerSensors succeeds and cleared on unregister, so start and stop are
     * idempotent.
     */
    boolean sensorsRegistered = false;
    private StepDetector stepDetector;
    private SensorController sensorController;
    SensorController.SensorControllerEventListener sensorListener = new SensorController
            .SensorControllerEventListener() {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent)
        {
            // Only accelerometer events drive the detector; values[0..2] are the x, y and z
            // acceleration, and the timestamp is in nanoseconds.
            if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
            {
                stepSensed = true;
                stepDetector.updateAcceleration(sensorEvent.timestamp, sensorEvent.values[0], sensorEvent.values[1], sensorEvent.values[2]);
            }
        }
        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
            if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                switch (i) {
                    default:
                        break;
                }
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // startStepCounting does nothing while sensorController is null, so the controller has to
        // exist before that call.
        sensorController = new SensorController(getBaseContext(), "altimeter", sensorListener);
        startStepCounting();
        stepDetector = new StepDetector();
        stepDetector.listener = this;
        // Loading the stored total before startForeground makes the first notification show the
        // saved count rather than 0.
        stepCount = Preferences.getStepCount(getBaseContext());
        startForeground(notificationId, buildStepNotification(getBaseContext(), stepCount));
        // START_STICKY lets the system recreate the service after killing it; onStartCommand then
        // runs again and reloads the count from Preferences.
        return START_STICKY;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true makes the system call onRebind, not onBind, when a client binds again.
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public void onDestroy() {
        // Sensors are stopped first so that no late onStep can repost the notification after it
        // has been cancelled.
        stopStepCounting();
        cancelStepNotification(getBaseContext());
    }

    public static void notifyStepCount(Context context, int stepCount) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, buildStepNotification(context, stepCount));
    }

    /**
     * The distance uses 78 cm per step: 1000 steps gives 78000 cm, which is divided by 100 to give
     * 780 m for getFormattedDistance. On Android O and later the shared channel is created on
     * every call, and re-creating an existing channel id does not duplicate it.
     */
    public static Notification buildStepNotification(Context context, int stepCount) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        float stepDistanceCm = stepCount * 78;// 78 cm per step
        CharSequence title = "Step Counter";
        CharSequence bigText = "Total Steps : " + stepCount + "      Distance : " + GPSToolsEssentials.getFormattedDistance(context, stepDistanceCm / 100f);
        Intent anIntent = new Intent(context, MainActivity.class);
        anIntent.putExtra("paramName", "step_count");
        // Intents that differ only in extras match, so request code 1 with FLAG_UPDATE_CURRENT
        // shares one PendingIntent with the tracking notification's MainActivity intent, and
        // the latest extras apply to both.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, anIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel androidChannel = new NotificationChannel(GpsToolsNotifications.channelId,
                    title, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(androidChannel);
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, GpsToolsNotifications.channelId)
                .setContentTitle(title.toString())
                .setContentText(bigText.toString())
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        // On API 21 and later a status-bar icon is used and tinted with the notification color;
        // older versions fall back to the launcher icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(AppResources.DrawableResources.ic_stat_gps_tools_notification);
            mBuilder.setColor(context.getResources().getColor(AppResources.ColorResources.notification_color));
        } else {
            mBuilder.setSmallIcon(AppResources.MipmapResources.ic_launcher);
        }

        Notification notification = mBuilder.build();

        return notification;
    }

    public static void cancelStepNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
    }

    @Override
    public void onStep() {
        // The total is saved on every step, so a restart of the service loses no counted steps.
        stepCount += 1;
        Preferences.setStepCount(getBaseContext(),stepCount);
        Log.e("Steps NS", "Step Detect " + stepCount);
        notifyStepCount(getBaseContext(), stepCount);
    }

    public void startStepCounting() {
        if (!sensorsRegistered && sensorController != null) {
            sensorController.registerSensors();
            sensorsRegistered = true;
        }
    }

    public void stopStepCounting() {
        if (sensorsRegistered) {
            if (sensorController != null) {
                sensorController.unRegisterListener();
            }
            sensorsRegistered = false;
        }
    }

    /**
     * Bound clients receive only this binder, and it exposes no methods.
     */
    public class StepCountBinder extends Binder {
    }

}
