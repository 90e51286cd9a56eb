/*
 * Keeps a foreground service with a low-priority ongoing notification running while geofences are
 * monitored. Any start other than STOP_MONITORING, including a null intent, enters the foreground
 * and returns START_STICKY. STOP_MONITORING briefly enters the foreground, then removes the
 * notification and stops. When the app task is removed, the service sends itself a new
 * START_MONITORING request.
 */
package com.BelraRix.gpsutils.geofence;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.BelraRix.gpsutils.MarkerIconIds;
import com.BelraRix.gpsutils.NotificationChannelHelper;

public class GeofenceMonitorService extends Service {

    /**
     * Every notification goes to geofence_monitor_channel, which createChannel registers on
     * Android O and later.
     */
    private Notification buildNotification(String text) {
        return new NotificationCompat.Builder(this, "geofence_monitor_channel")
            .setSmallIcon(MarkerIconIds.notificationIcon)
            .setContentTitle("Geofence monitoring active")
            .setContentText(text)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setOngoing(true)
            .build();
    }

    private void createChannel() {
        // Notification channels only exist from Android O; earlier versions ignore the channel id
        // given to the builder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (nm == null) return;
            NotificationChannel ch = NotificationChannelHelper.createNotificationChannel(
                "geofence_monitor_channel",
                    "Geofence Monitor",
                    NotificationManager.IMPORTANCE_LOW
            );
        ch.setDescription("Keeps geofence monitoring alive in background");
        nm.createNotificationChannel(ch);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("GeofenceModule", "GeofenceMonitorService onCreate");
    }

    @Override
    public void onDestroy() {
        Log.d("GeofenceModule", "GeofenceMonitorService onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After a sticky restart the system can pass a null intent; that falls through to the
        // monitoring branch, and the service enters the foreground again.
        String action = intent == null ? null : intent.getAction();
        createChannel();

        if ("com.BelraRix.gpsutils.geofence.action.STOP_MONITORING".equals(action)) {
            Log.d("GeofenceModule", "GeofenceMonitorService stopping by action");
            // A stop request can arrive through startForegroundService, which obliges the service
            // to call startForeground before stopping. A failure here is only logged, because the
            // service stops anyway.
            try {
                startForeground(7022,
                        buildNotification("Stopping geofence monitor"));
            } catch (Throwable t) {
                Log.w("GeofenceModule", "GeofenceMonitorService STOP action could not enter foreground", t);
            }
            stopForeground(STOP_FOREGROUND_REMOVE);
            stopSelf();
            return START_NOT_STICKY;
        }

        Notification notification = buildNotification("Keeping geofence tracking reliable in the background");
        try {
            // This uses the same id 7022 as the stop branch, so the single notification is updated
            // rather than duplicated.
            startForeground(7022, notification);
            Log.d("GeofenceModule", "GeofenceMonitorService entered foreground");
            // START_STICKY asks the system to recreate the service after it is killed.
            return START_STICKY;
        } catch (Throwable t) {
            Log.e("GeofenceModule", "GeofenceMonitorService failed to enter foreground", t);
            // If entering the foreground throws, the service stops, and START_NOT_STICKY keeps it
            // from being recreated.
            stopSelf();
            return START_NOT_STICKY;
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.w("GeofenceModule", "GeofenceMonitorService onTaskRemoved - reasserting monitor service");
        try {
            // A failure of this restart request is only logged, and the default handling below
            // still runs.
            Intent restartServiceIntent = new Intent(getApplicationContext(), GeofenceMonitorService.class);
            restartServiceIntent.setAction("com.BelraRix.gpsutils.geofence.action.START_MONITORING");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getApplicationContext().startForegroundService(restartServiceIntent);
            } else {
                getApplicationContext().startService(restartServiceIntent);
            }
        } catch (Throwable t) {
            Log.e("GeofenceModule", "GeofenceMonitorService restart on task removal failed", t);
        }
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
