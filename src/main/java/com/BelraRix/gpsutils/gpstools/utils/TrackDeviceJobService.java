/*
 * Reports this device's location to a tracking server from a periodic JobScheduler job.
 * scheduleTracking posts the ongoing tracking notification and schedules job 0 at the stored
 * frequency. Each run, onStartJob asks LocationTracker for a fix. onLocationReceived stores it,
 * and sendTrackingUpdate starts a LocationUploadTask when a tracking token exists and tracking is
 * enabled. The task posts the data as JSON off the main thread and reads the reply on it. An "ok"
 * reply refreshes the notification and any visible DeviceTrackingFragment. A "fail" reply about a
 * missing device or user clears the stored tracking state and cancels job 0. jobParameters carries
 * the run from onStartJob to jobFinished.
 */
package com.BelraRix.gpsutils.gpstools.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import androidx.core.app.NotificationCompat;
import android.util.Log;

import com.BelraRix.gpsutils.AppResources;
import com.BelraRix.gpsutils.GoogleApiClientHandler;
import com.BelraRix.gpsutils.MainActivity;
import com.BelraRix.gpsutils.application.GPSUtilsGoogleAnalytics;
import com.BelraRix.gpsutils.gpstools.tracking.DeviceTrackingFragment;
import com.BelraRix.gpsutils.gpstools.widgets.LocationTracker;
import com.BelraRix.gpsutils.parser.JSONParser;
import com.BelraRix.gpsutils.utils.Preferences;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.belrarix.push.PushManager;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackDeviceJobService extends JobService implements LocationTracker.LocationListener
{
    /**
     * Used by both showTrackingNotification and cancelTrackingNotification, so a repost replaces
     * the previous tracking notification.
     */
    public static int trackingNotificationId = 6;
    static String channelId = "my_channel_01";
    LocationTracker locationTracker;
    /**
     * Kept from onStartJob so that the asynchronous location and upload callbacks can call
     * jobFinished for this run.
     */
    JobParameters jobParameters;
    public Location lastLocation = null;

    /**
     * Needs lastLocation to be set, and sends nothing unless a tracking token is stored and
     * tracking status is true. The eight execute arguments go in a fixed order: token, user id,
     * device id, latitude, longitude, battery, shutdown and push token. sendLocationRequest reads
     * them back by index 0 to 7, so the two lists must change together.
     */
    public void sendTrackingUpdate(Context context)
    {
        if(GPSUtilsGoogleAnalytics.getAppPrefs()==null)
            GPSUtilsGoogleAnalytics.setAppPrefs(context);

        if(GPSUtilsGoogleAnalytics.getAppPrefs().getUserTrackingToken("user_tracking_token")!=null) {

            if (GPSUtilsGoogleAnalytics.getAppPrefs().getUserTrackingStatus("user_tracking_status")) {
                // Stays an empty string when the push manager is null or getToken throws, so an
                // upload still goes out without a push token.
                String fcmToken = "";
                try {
                    if (PushManager.getInstance() != null)
                        fcmToken = PushManager.getInstance().getToken();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LocationUploadTask locationUploadTask = new LocationUploadTask(context);
                locationUploadTask.execute(GPSUtilsGoogleAnalytics.getAppPrefs().getUserTrackingToken("user_tracking_token"),
                        GPSUtilsGoogleAnalytics.getAppPrefs().getUserTrackingUserid("user_tracking_id"),
                        GPSUtilsGoogleAnalytics.getAppPrefs().getUserTrackingDeviceid("user_tracking_deviceid"),
                        lastLocation.getLatitude() + "",
                        lastLocation.getLongitude() + "",
                        GPSUtilsGoogleAnalytics.getAppPrefs().getDeviceBattaryStatus("user_device_battary_status"),
                        GPSUtilsGoogleAnalytics.getAppPrefs().getDeviceShutDownStatus("user_device_shutdown_status"),
                        fcmToken);
            }
        }
    }

    static void postTrackingNotification(Context context, String msg)
    {
        showTrackingNotification(context, msg);
    }

    /**
     * Posts an ongoing notification on this class's own channel, carrying msgBody. Tapping it
     * opens MainActivity with paramName set to phone_track.
     */
    public static void showTrackingNotification(Context context, String msgBody) {
        CharSequence title = context.getString(AppResources.StringResources.text_phone_tracking_enabled);

        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.putExtra("paramName", "phone_track");
        // Shares request code 1 and MainActivity with the step notification, so
        // FLAG_UPDATE_CURRENT replaces whichever extras were set last.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


        // The channel is only needed on Android O and later; creating it again with the same id
        // does not duplicate it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel androidChannel = new NotificationChannel(channelId,
                    "CH GPSAlarm", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(androidChannel);
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId)
                .setContentTitle(title.toString())
                .setContentText(msgBody)
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(AppResources.DrawableResources.ic_stat_gps_tools_notification);
            mBuilder.setColor(context.getResources().getColor(AppResources.ColorResources.notification_color));
        } else {
            mBuilder.setSmallIcon(AppResources.MipmapResources.ic_launcher);
        }

        Notification notification = mBuilder.build();

        // Posting under the fixed id replaces any earlier tracking notification instead of
        // stacking a new one.
        notificationManager.notify(trackingNotificationId, notification);

    }

    /**
     * Stops phone tracking on this device: the tracking service the boot receiver starts and the
     * tracking notification (callers cancel the tracking job themselves).
     */
    public static void stopTracking(Context context)
    {
        context.stopService(new Intent(context, TrackUserLocationService.class));
        cancelTrackingNotification(context);
    }

    public static void cancelTrackingNotification(Context context)
    {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(trackingNotificationId);
        }
    }

    @Override
    public boolean onStartJob(JobParameters params)
    {
        // Saved before requesting a location, because the callback may end the run through
        // jobFinished(jobParameters, ...).
        jobParameters = params;
        locationTracker = new LocationTracker();
        locationTracker.requestLocation(this);
        // Returning true tells JobScheduler that work continues asynchronously and that the run
        // lasts until jobFinished is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params)
    {
        // Returning false means an interrupted run is not retried with backoff; the periodic
        // schedule carries on as before.
        return false;
    }

    @Override
    public void onLocationReceived(Location location, Context context)
    {
        // A null fix ends this run; lastLocation is set first because sendTrackingUpdate reads it.
        if(location!=null)
        {
            lastLocation = location;
            sendTrackingUpdate(TrackDeviceJobService.this);
        }
        else
            jobFinished(jobParameters, false);
    }

    /**
     * An inner class, so its callbacks can reach the enclosing service's jobParameters and
     * jobFinished. doInBackground runs on a worker thread, and onPostExecute runs on the main
     * thread.
     */
    public class LocationUploadTask extends AsyncTask<String,Void,String>
    {
        private Context context;
        public LocationUploadTask(Context context)
        {
            super();
            this.context = context;
        }

        @Override
        protected String doInBackground(String... pidlat) {
            return sendLocationRequest(pidlat);
        }

        @Override
        protected void onPostExecute(String result)
        {
            handleUploadResponse(result);
        }

        /**
         * Expects a JSON reply with an "error" field that is compared case-insensitively against
         * "ok" and "fail". On "fail", a "message" field is matched exactly. A missing field, or
         * the empty string that sendLocationRequest returns when building the body fails, throws a
         * JSONException, which is caught. Every path, including a null result, reaches jobFinished
         * at the end.
         */
        protected void handleUploadResponse(String result)
        {
            try{
                if (result != null) {
                    JSONObject json = new JSONObject((result.toString()));
                    String error = json.getString("error");
                    if(error.equalsIgnoreCase("ok")) {

                        if(GPSUtilsGoogleAnalytics.getAppPrefs()==null)
                            GPSUtilsGoogleAnalytics.setAppPrefs(TrackDeviceJobService.this);

                        // Records the time of this successful upload, in epoch milliseconds.
                        GPSUtilsGoogleAnalytics.getAppPrefs().setTimeOfLastUpdatedTrackingDetailsSent(Calendar.getInstance().getTimeInMillis());
                        postTrackingNotification(getBaseContext(), getString(AppResources.StringResources.text_GPSAlarm_notification_msg));

                        // The fragment is touched only when it exists, is attached and has device
                        // details, so nothing is updated on a detached UI.
                        if (DeviceTrackingFragment.getInstance() != null && DeviceTrackingFragment.getInstance().isAdded()
                                && DeviceTrackingFragment.getInstance().deviceDetails!=null) {
                            DeviceTrackingFragment.getInstance().deviceDetails.setStatus("0");
                            DeviceTrackingFragment.getInstance().deviceDetails.setBatteryStatus(GPSUtilsGoogleAnalytics.getAppPrefs().getDeviceBattaryStatus("user_device_battary_status"));
                            DeviceTrackingFragment.getInstance().updateStatus("0");
                        }
                    }
                    else if(error.equalsIgnoreCase("fail"))
                    {
                        String message = json.getString("message");
                        if(message.equals("deviceid not available")){
                            // If the fragment is on screen it performs the reset itself; otherwise
                            // the same state is cleared here. Clearing the push-token sync flag
                            // lets the token be sent again later.
                            if(DeviceTrackingFragment.getInstance() != null && DeviceTrackingFragment.getInstance().isAdded())
                                DeviceTrackingFragment.getInstance().resetDeviceTracking();
                            else {
                                if(GPSUtilsGoogleAnalytics.getAppPrefs()==null)
                                    GPSUtilsGoogleAnalytics.setAppPrefs(context);
                                Preferences.setIsFCMTokenSync(context, false);
                                GPSUtilsGoogleAnalytics.getAppPrefs().setUserTrackingDeviceid(null);
                                GPSUtilsGoogleAnalytics.getAppPrefs().setUserTrackingStatus(false);
                                cancelTrackingNotification(context);
                                JobScheduler jobScheduler = (JobScheduler) TrackDeviceJobService.this.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                                // Id 0 matches the JobInfo built in scheduleTracking, so this
                                // stops the periodic tracking job.
                                jobScheduler.cancel(0);
                                // Restores the initial frequency, so the next scheduleTracking
                                // starts from the default period.
                                GPSUtilsGoogleAnalytics.getAppPrefs().setUpdateFrequencyOfTracking(GPSUtilsGoogleAnalytics.getAppPrefs().getInitialTrackingUpdateFrequency());
                            }
                        }else if(message.equals("userid not available"))
                        {
                            // A missing user triggers a full sign-out: the Google sign-out runs
                            // only when the client is connected, then the login, email, token,
                            // user id and device id are cleared.
                            if(DeviceTrackingFragment.getInstance() != null && DeviceTrackingFragment.getInstance().isAdded())
                                DeviceTrackingFragment.getInstance().signOutTracking();
                            else {
                                GoogleApiClient client = GoogleApiClientHandler.getGoogleApiClient(context);
                                if (client != null && client.isConnected())
                                    Auth.GoogleSignInApi.signOut(client);
                                if(GPSUtilsGoogleAnalytics.getAppPrefs()==null)
                                    GPSUtilsGoogleAnalytics.setAppPrefs(context);
                                Preferences.setTrackUserLoginStatusPreference(context, false);
                                Preferences.setTrackUseEmailPreference(context, null);
                                Preferences.setIsFCMTokenSync(context, false);
                                GPSUtilsGoogleAnalytics.getAppPrefs().setUserTrackingToken(null);
                                GPSUtilsGoogleAnalytics.getAppPrefs().setUserTrackingUserid(null);
                                GPSUtilsGoogleAnalytics.getAppPrefs().setUserTrackingDeviceid(null);
                                GPSUtilsGoogleAnalytics.getAppPrefs().setUserTrackingStatus(false);
                                cancelTrackingNotification(context);
                                JobScheduler jobScheduler = (JobScheduler) TrackDeviceJobService.this.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                                jobScheduler.cancel(0);
                                GPSUtilsGoogleAnalytics.getAppPrefs().setUpdateFrequencyOfTracking(GPSUtilsGoogleAnalytics.getAppPrefs().getInitialTrackingUpdateFrequency());
                            }
                        }
                    }
                } else {
                    Log.e("Error", "" + result);
                }
            }catch (JSONException e)
            {
                e.printStackTrace();
            }

            // Passing false ends this run without a retry; later runs still follow the periodic
            // schedule.
            jobFinished(jobParameters,false);
        }

        protected String sendLocationRequest(String... pidlat) {

            // Server setting: prefs "server_urls", key "gtapi" (the production host by default)
            String urlLink = context.getSharedPreferences("server_urls", Context.MODE_PRIVATE)
                    .getString("gtapi", "https://api.gt.example") + "/track/send.php";
            // Keys are filled from the execute arguments by position, in the order that
            // sendTrackingUpdate passes them.
            JSONObject json = new JSONObject();
            try {
                json.put("token", pidlat[0]);
                json.put("userid", pidlat[1]);
                json.put("deviceid",pidlat[2]);
                json.put("lat", pidlat[3]);
                json.put("lon", pidlat[4]);
                json.put("battery", pidlat[5]);
                json.put("shutdown", pidlat[6]);
                json.put("fcmtoken", pidlat[7]);
            } catch (JSONException e) {
                e.printStackTrace();
                // The empty string makes handleUploadResponse fail to parse, so the run still ends
                // through jobFinished.
                return "";
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("", json.toString());

            JSONParser jParser = new JSONParser();
            // Runs on the worker thread; a null result is handled in handleUploadResponse.
            String result = jParser.sendPostRequest(urlLink, params);
            return result;
        }

    }

    /**
     * Posts the tracking notification before scheduling job 0. The job needs any network
     * connection and repeats at the stored frequency in milliseconds. Scheduling again with the
     * same id replaces the existing job. On Android 7.0 and later, JobScheduler raises periods
     * shorter than 15 minutes to 15 minutes.
     */
    public static void scheduleTracking(Context context)
    {
        if(GPSUtilsGoogleAnalytics.getAppPrefs()==null)
            GPSUtilsGoogleAnalytics.setAppPrefs(context);

        postTrackingNotification(context, context.getString(AppResources.StringResources.text_GPSAlarm_notification_msg));
        int updateFrequency = GPSUtilsGoogleAnalytics.getAppPrefs().getUpdateFrequencyOfTracking("tracking_update_frequency");
        JobInfo jobInfo = new JobInfo.Builder(0, new ComponentName(context, TrackDeviceJobService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPeriodic(updateFrequency)
                .build();
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(jobInfo);
    }

}
