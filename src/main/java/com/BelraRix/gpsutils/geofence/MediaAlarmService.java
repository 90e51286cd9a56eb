/*
 * Plays a looping alarm sound in a foreground service whose notification tap or Stop button ends
 * it. START_ALARM enters the foreground and plays either the given sound URI or a bundled sound.
 * STOP_ALARM releases the player and stops the service. The public static alarmActive flag tracks
 * whether the sound is playing.
 */
package com.BelraRix.gpsutils.geofence;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.BelraRix.gpsutils.MarkerIconIds;
import com.BelraRix.gpsutils.ResourceIdsBlockThree;
import com.BelraRix.gpsutils.NotificationChannelHelper;

public class MediaAlarmService extends Service {
    /**
     * Non-null only while a sound is set up or playing; startAlarm uses it to skip a second start.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Static, so other code in the process can read it without binding; it starts false in each
     * new process.
     */
    public static boolean alarmActive = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("MediaAlarmService", "Service started");

        if (intent == null) {
            Log.e("MediaAlarmService", "Intent is null");
            return START_NOT_STICKY;
        }

        String soundUriString = intent.getStringExtra("ALARM_SOUND_URI");        
        String action = intent.getAction();

        // Actions other than STOP_ALARM and START_ALARM only log and leave the service as it was.
        if ("STOP_ALARM".equals(action)) {
            stopAlarm();
            stopSelf();
            return START_NOT_STICKY;
        } else if ("START_ALARM".equals(action)) {
            // The foreground starts before playback, so the notification appears even if the sound
            // then fails and the service stops.
            showAlarmNotification();
            startAlarm(soundUriString);
        }

        Log.d("MediaAlarmService", "Action: " + intent.getAction());
        return START_NOT_STICKY;
    }

    private void startAlarm(String soundUriString) {
        Log.d("MediaAlarmService", "startAlarm() called");
        // A START_ALARM while a sound is already playing keeps that sound and ignores any new URI.
        if (mediaPlayer == null) {
            try {
                Uri soundUri;
                // Without an ALARM_SOUND_URI extra, the bundled resource is addressed by an
                // android.resource URI built from the package name and resource id.
                if (soundUriString != null) {
                    soundUri = Uri.parse(soundUriString);
                } else {
                    // fall back to the bundled sound resource
                    soundUri = Uri.parse("android.resource://" + getPackageName() + "/" + ResourceIdsBlockThree.alarmSound);
                }

                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(this, soundUri);
                // The stream type has to be set before prepare; the alarm stream follows the alarm
                // volume, not the media volume.
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                mediaPlayer.setLooping(true);
                mediaPlayer.prepare();
                mediaPlayer.start();

                alarmActive = true;
            } catch (Exception e) {
                e.printStackTrace();
                // Releases a half-built player so the next START_ALARM can create a new one;
                // alarmActive stays false.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                stopSelf(); // stop if sound can’t be started
            }
        }
    }

    private void showAlarmNotification() {
        String channelId = "media_alarm_channel";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            if (manager.getNotificationChannel(channelId) == null) {
                NotificationChannel channel;
                channel = NotificationChannelHelper.createNotificationChannel(channelId, "GPS Alarm", NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription("GPS alarm is active");
                manager.createNotificationChannel(channel);
            }
        }

        Intent stopIntent = new Intent(this, MediaAlarmService.class);
        stopIntent.setAction("STOP_ALARM");
        
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        flags |= PendingIntent.FLAG_IMMUTABLE;
        // Request code 0 with FLAG_UPDATE_CURRENT means every alarm notification shares this one
        // stop intent.
        PendingIntent stopPendingIntent = PendingIntent.getService(this, 0, stopIntent, flags);

        Notification notification = new NotificationCompat.Builder(this, channelId)
            .setContentTitle("GPS Alarm Active")
            .setContentText("Tap to stop the alarm")
            .setSmallIcon(MarkerIconIds.notificationIcon)
            .setOngoing(true)
            .addAction(MarkerIconIds.notificationIcon, "Stop", stopPendingIntent)
            .setContentIntent(stopPendingIntent)
            .build();

        startForeground(101, notification);
    }

    private void stopAlarm() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Reset even when there was no player, so a failed start still leaves the flag false.
        alarmActive = false;
    }

    @Override
    public void onDestroy() {
        // Also runs after the stopSelf from STOP_ALARM, so stopAlarm can run twice; the second
        // call finds no player and only resets the flag.
        stopAlarm();
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
