/*
 * Runs while a GPS distance alarm is armed: on start it makes sure WidgetGPSTracker is tracking
 * and posts an ongoing low-importance notice under notificationId. Each fix reaching
 * onLocationUpdate calls sendDistanceUpdate. That method broadcasts the refresh action to
 * GPSDistanceNotification for the proximity check, then rewrites the notice with the remaining
 * distance. The static updateInterval and currentSpeed are written by
 * GPSDistanceNotification.checkProximity. instance and locationUpdateListener are set in onCreate
 * and cleared in onDestroy, which also cancels the notice.
 */
package com.BelraRix.gpsutils.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;
import androidx.core.app.NotificationCompat;
import android.util.Log;

import com.BelraRix.gpsutils.GPSToolsEssentials;
import com.BelraRix.gpsutils.R;
import com.BelraRix.gpsutils.MainActivity;
import com.BelraRix.gpsutils.gpstools.widgets.WidgetGPSTracker;
import com.google.android.gms.maps.model.LatLng;

import java.text.DecimalFormat;

public class GPSDistanceService extends Service implements GPSToolsEssentials.LocationUpdateListener {

    /**
     * Id 1 for the ongoing notice; the arrival alarm posts under id 0, so the two notices can be
     * shown together.
     */
    public static int notificationId = 1;

    public static NotificationManager notificationManager;

    // for Android 8
    String channelId = "my_channel_01";

    /**
     * Starts at 15 minutes in milliseconds; checkProximity switches it between 60000 and 900000
     * and restarts location updates after each change.
     */
    public static long updateInterval = 15 * 60 * 1000;

    /**
     * Speed of the last fix in metres per second, set by checkProximity before it chooses the
     * interval.
     */
    public static float currentSpeed;

    public static GPSDistanceService instance = null;

    /**
     * Told of each fix WidgetGPSTracker gets while this service is alive.
     */
    public static GPSToolsEssentials.LocationUpdateListener locationUpdateListener = null;

    @Override
    public void onCreate() {
        super.onCreate();

        // Only the first created instance is stored; onDestroy resets it to null.
        if (instance == null) {

            instance = GPSDistanceService.this;
        }
        locationUpdateListener = this;
        Log.v("GPSDist", "OnCreate");
        Context context = getBaseContext();

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v("GPSDist", "OnStart" + flags);

        // When the tracker is not running it is started, and when it is, its location updates are
        // restarted instead.
        if (!WidgetGPSTracker.isTrackingServiceRunning(GPSDistanceService.this)) {

            startService(new Intent(GPSDistanceService.this, WidgetGPSTracker.class));

        } else {

            WidgetGPSTracker.restartLocationUpdates(GPSDistanceService.this);
        }

        // The default text is shown until the first fix supplies a distance.
        showNotification(null);

        // START_STICKY asks the system to recreate the service after it is killed, so watching
        // resumes.
        return START_STICKY;
    }

    void showNotification(String message){
        CharSequence from = getBaseContext().getResources()
                .getString(R.string.text_GPSAlarm_notification_title);
        // A null message selects the default text from resources.
        if (message == null) {
            message = getBaseContext().getResources().getString(
                    R.string.text_GPSAlarm_notification_msg);
        }

        Intent notificationIntent = new Intent(getBaseContext(), MainActivity.class);
        notificationIntent.putExtra("paramName", "gps_alarm");

        PendingIntent contentIntent = PendingIntent.getActivity(getBaseContext(), 1, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            NotificationChannel mChannel = null;
            // Low importance keeps this frequently rewritten notice quiet; creating the channel on
            // each call leaves an existing channel as it is.
            mChannel = new NotificationChannel(channelId, "CH GPSAlarm", NotificationManager.IMPORTANCE_LOW);

            notificationManager.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(GPSDistanceService.this, channelId);
        // Ongoing keeps the notice from being swiped away, and onlyAlertOnce stops each distance
        // rewrite from alerting again.
        notificationBuilder.setContentTitle((CharSequence) from.toString())
                .setContentText(message.toString()).setContentIntent(contentIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setOngoing(true).setOnlyAlertOnce(true);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            notificationBuilder
                    .setSmallIcon(R.drawable.ic_stat_gps_tools_notification);
            notificationBuilder.setColor(getResources().getColor(
                    R.color.notification_color));

        } else {

            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        }

        // Reusing notificationId replaces the previous notice, so every fix updates the same
        // notice in place.
        notificationManager.notify(notificationId,
                notificationBuilder.build());
    }

    @Override
    public void onLocationUpdate(Location location) {
        // The location argument is not read; sendDistanceUpdate uses WidgetGPSTracker.lastLocation
        // instead.
        sendDistanceUpdate();
    }

    @Override
    public void onGpsEnabled() {
    }

    @Override
    public void onGpsDisabled() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the statics stops other code from reaching this service through them once it is
        // destroyed.
        instance = null;
        locationUpdateListener = null;

        if (!WidgetGPSTracker.isTrackingServiceRunning(GPSDistanceService.this)) {

            stopService(new Intent(GPSDistanceService.this, WidgetGPSTracker.class));

        } else {

            WidgetGPSTracker.restartLocationUpdates(GPSDistanceService.this);
        }

        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
    }

    /**
     * Sends the refresh broadcast and shows the remaining distance in the notification
     */
    public void sendDistanceUpdate() {
        // setPackage keeps the broadcast inside this app, where GPSDistanceNotification runs the
        // proximity check and may end the alarm.
        Intent intent = new Intent("com.belrarix.gpsutils.ACTION_REFRESH_SCHEDULE_ALARM").setPackage(getPackageName());
        sendBroadcast(intent);

        LatLng targetLatlng = null;
        double targetRadius = 10;
        String savedTarget = Preferences.getGpsAlarmTarget(getBaseContext());

        // Without a saved target there is nothing to measure, so the notice keeps its last text.
        if (savedTarget != null) {

            String[] latlng = savedTarget.split("@@");
            double lat = Double.valueOf(latlng[0].trim());
            double lng = Double.valueOf(latlng[1].trim());
            targetLatlng = new LatLng(lat, lng);
            targetRadius = Double.parseDouble(latlng[2]);

            if (targetLatlng != null && WidgetGPSTracker.lastLocation != null) {

                Location targetLocation = new Location("gps");
                targetLocation.setLatitude(targetLatlng.latitude);
                targetLocation.setLongitude(targetLatlng.longitude);
                float distance = 0;
                // distanceTo measures in metres, separately from the AppUtils.distanceBetween
                // value the proximity check uses.
                distance = WidgetGPSTracker.lastLocation.distanceTo(targetLocation);
                String messageminDistance = getString(R.string.text_notification_distancereach);
                // Above 1000 m the text shows kilometres: 2345 m becomes 2.345 and prints "2.3
                // km", while 850.46 m prints "850.5 m".
                if (distance > 1000) {

                    distance = distance / 1000;
                    DecimalFormat decimalFormat = new DecimalFormat("##.#");
                    String distanceobj = decimalFormat.format(distance);
                    messageminDistance = messageminDistance + " " + distanceobj + " km" ;
                } else {

                    DecimalFormat df = new DecimalFormat("##.#");
                    String angleFormated = df.format(distance);

                    messageminDistance = messageminDistance + " " + angleFormated + " m";
                }

                showNotification(messageminDistance);
            }

        }
    }

    /**
     * Static so that the service notice can be removed without a running instance; it uses the
     * same id 1.
     */
    public static void cancelNotification(Context context){
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(context.NOTIFICATION_SERVICE);
        if(notificationManager != null){
            notificationManager.cancel(notificationId);
        }
    }
}
