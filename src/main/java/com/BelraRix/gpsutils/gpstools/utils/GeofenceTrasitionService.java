/*
 * Handles geofence events that GeofenceBroadcastReceiver queues, on a JobIntentService worker
 * thread. onHandleWork parses the GeofencingEvent, logs and drops errors, and on an entry
 * transition calls showAlarmNotification. That method hands off to AlarmController, or clears the
 * stored alarm and its geofences when no controller exists, then plays a tone through the
 * controller's ringtone field and posts a high-priority notification. After any valid transition,
 * it asks LocationIndicatorService to refresh when no alarm remains set. State is shared through
 * Preferences and static fields of GPSToolsEssentials and AlarmController.
 */
package com.BelraRix.gpsutils.gpstools.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;
import android.util.Log;

import com.BelraRix.gpsutils.AppResources;
import com.BelraRix.gpsutils.GPSToolsEssentials;
import com.BelraRix.gpsutils.MainActivity;
import com.BelraRix.gpsutils.gpstools.alarm.AlarmController;
import com.BelraRix.gpsutils.service.LocationIndicatorService;
import com.BelraRix.gpsutils.utils.Preferences;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.LocationServices;

public class GeofenceTrasitionService extends JobIntentService {
    private static final String TAG = "GeofenceTrasitionService";
    /**
     * Used as the channel id only below Android O; from O on, showAlarmNotification replaces it
     * with one of the two alarm channel ids.
     */
    static String channelId="my_channel_01";


    public GeofenceTrasitionService() {
        super();
    }

    /**
     * JobIntentService needs one fixed job id per service class, so every enqueue uses 5.
     */
    public static void enqueue(Context context, Intent intent) {
        enqueueWork(context, GeofenceTrasitionService.class,5, intent);
    }


    /**
     * Id for the alarm notification; posting again under the same id replaces the earlier alarm
     * notification.
     */
    public static int notificationId;

    @Override
    protected void onHandleWork(Intent intent) {
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        // An event with an error carries no transition, so returning here skips both the alarm and
        // the location refresh.
        if (geofencingEvent.hasError()) {
            String errorMessage = getErrorMessage(geofencingEvent.getErrorCode());
            Log.e(TAG,errorMessage);

            return;
        }


        // Only an entry raises the alarm; exit and dwell events reach only the refresh check
        // below.
        int geofenceTransition = geofencingEvent.getGeofenceTransition();

        // Test that the reported transition was of interest.
        if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {

            // The fixed distance is passed through unchanged to AlarmController.triggerAlarm.
            showAlarmNotification(getBaseContext(), 100);
        }
        // Refreshes only when no alarm is still set, the location notification is up (it is
        // LocationIndicatorService's), notifications are enabled and the user has not hidden them.
        if(!Preferences.getIsGPSAlarmSetPreference(getBaseContext())){
            // The service is found by its class name, so the refresh is requested only while the
            // indicator is already running.
            if (GPSToolsEssentials.isServiceRunning(getBaseContext(), LocationIndicatorService.class.getName())) {
                boolean notificationStatus=Preferences.getIsGPSNotificationSettingStatus(this);
                if (notificationStatus&& !GPSToolsEssentials.isHideLocationNotification) {
                    startService(new Intent(getBaseContext(), LocationIndicatorService.class).setAction("com.BelraRix.gpsutils.REFRESH_LOCATION"));
                }
            }
        }
    }

    /**
     * Triggers the alarm through AlarmController. If there is no controller, the stored alarm and
     * its geofences are cleared so it cannot fire again. Then it plays a tone and posts a
     * notification that opens MainActivity with paramName "gps_alarm".
     */
    public void showAlarmNotification(Context context, double distance) {
       if(AlarmController.getInstance()!= null)
            AlarmController.getInstance().triggerAlarm(context, distance);
        else{
            // Clearing the flag before returning means onHandleWork's refresh check, which runs
            // after this method, sees no alarm set and may refresh on this same event.
            Preferences.setIsGPSAlarmSetPreference(getBaseContext(), false);
            Preferences.setGpsAlarmTarget(getBaseContext(), null);
            removeGeofences();
        }

        CharSequence contentTitle = context.getResources().getString(AppResources.StringResources.app_name);
        CharSequence contentText = context.getResources().getString(AppResources.StringResources.text_GPSToolsAlarmNotification_message);
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("paramName", "gps_alarm");
        // FLAG_UPDATE_CURRENT updates the extras of a matching pending intent with request code 1
        // instead of keeping stale ones. Apps targeting Android 12 and later must state
        // mutability, which is why it carries FLAG_IMMUTABLE.
        PendingIntent pending = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Any exception from the tone is printed, and the notification below is still posted.
        try {
            // A tone chosen for the alarm wins; otherwise the system's default notification sound
            // is used. Either way, the playing Ringtone is kept on the controller instance.
            if (AlarmController.instance.alarmToneUri!= null) {
                Uri alertRingtone = AlarmController.instance.alarmToneUri;
                AlarmController.instance.ringtone = RingtoneManager.getRingtone(context.getApplicationContext(), alertRingtone);
                AlarmController.instance.ringtone.play();
            } else {
                Uri alertRingtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                AlarmController.instance.ringtone = RingtoneManager.getRingtone(context.getApplicationContext(), alertRingtone);
                AlarmController.instance.ringtone.play();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O. The alarm uses GPSDistanceNotification's
        // high-importance channels, because creating an existing channel again does not change
        // its importance.
        String alarmChannelId = channelId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            CharSequence name = "CH GPSAlarm";
            boolean vibrate = Preferences.getGpsAlarmVibration(context) == 1;
            // A channel's vibration setting cannot be changed once it is created, so each
            // vibration choice gets its own channel id.
            alarmChannelId = vibrate ? "gps_alarm_vibrate_01" : "gps_alarm_01";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(alarmChannelId, name, importance);
            // The ringtone is played above, so the channel itself stays silent.
            mChannel.setSound(null, null);
            mChannel.enableVibration(vibrate);
            if (vibrate) {
                // Android reads the pattern as a 1 s delay, then alternating 1 s of vibration and
                // 1 s of pause.
                mChannel.setVibrationPattern(new long[]{1000, 1000, 1000, 1000, 1000});
            }
            notificationManager.createNotificationChannel(mChannel);
        }
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context,alarmChannelId).setContentTitle( contentTitle.toString())
                        .setContentText(contentText.toString()).setContentIntent(pending).setPriority(NotificationCompat.PRIORITY_HIGH).setAutoCancel(true);
        // Below Android O there are no channels, so vibration has to be set on the notification
        // itself. On O and later the channel's setting applies.
        if(Preferences.getGpsAlarmVibration(context) == 1) {

            // Vibrate the mobile phone
            long[] pattern = new long[]{1000, 1000, 1000, 1000, 1000};
            notificationBuilder.setVibrate(pattern);
        }
        // From Lollipop on, the small icon is the status-bar glyph, tinted by setColor. Older
        // versions show the launcher icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(AppResources.DrawableResources.ic_stat_gps_tools_notification);

            notificationBuilder.setColor(context.getResources().getColor(	AppResources.ColorResources.notification_color));
        } else {
            notificationBuilder.setSmallIcon(AppResources.MipmapResources.ic_launcher);
        }

        notificationManager.notify(notificationId, notificationBuilder.build());
    }
    /**
     * Removes the geofences registered with Play services through the matching PendingIntent, then
     * calls GeofenceStore.clearGeofences.
     */
    private void removeGeofences() {
        LocationServices.getGeofencingClient(this).removeGeofences(getGeofencePendingIntent());
        GeofenceStore.clearGeofences(this);
    }

    private PendingIntent getGeofencePendingIntent() {
        Intent intent = new Intent(this, GeofenceBroadcastReceiver.class);
        // The receiver class and request code 0 must match the PendingIntent used to register the
        // geofences, or removal finds nothing. Mutable, as Play services adds the geofencing event.
        return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }


    /**
     * Converts the three listed geofencing status codes into log text. Any other code logs as
     * "Unknown error.".
     */
    private static String getErrorMessage(int errorCode) {
        switch (errorCode) {
            case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                return "GeoFence not available";
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                return "Too many GeoFences";
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
                return "Too many pending intents";
            default:
                return "Unknown error.";
        }
    }
}
