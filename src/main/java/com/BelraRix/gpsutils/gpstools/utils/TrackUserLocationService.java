package com.BelraRix.gpsutils.gpstools.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import androidx.core.app.NotificationCompat;
import android.util.Log;
import android.view.View;

import com.BelraRix.gpsutils.AppResources;
import com.BelraRix.gpsutils.GoogleApiClientHandler;
import com.BelraRix.gpsutils.MainActivity;
import com.BelraRix.gpsutils.NetworkUtils;
import com.BelraRix.gpsutils.application.GPSUtilsGoogleAnalytics;
import com.BelraRix.gpsutils.gpstools.fragments.TrackingFragment;
import com.BelraRix.gpsutils.gpstools.widgets.WidgetGPSTracker;
import com.BelraRix.gpsutils.parser.JSONParser;
import com.BelraRix.gpsutils.utils.Preferences;
import com.BelraRix.gpsutils.utils.GPSDistanceService;
import com.BelraRix.gpsutils.utils.URLConstants;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started service that shows the tracking notification and makes sure WidgetGPSTracker is
 * delivering locations. The actual sends are driven by static calls from that tracker, not by this
 * instance.
 */
public class TrackUserLocationService extends Service {

    Context serviceContext;
    public static NotificationCompat.Builder notificationBuilder;
    public static NotificationManager notificationManager;
    public static Location lastLocation;

    public static int notificationId = 6;
    static String channelId = "my_channel_01";



    /**
     * The location is stored even when null, but only a non-null fix triggers a send attempt.
     */
    public static void updateLocation(Context context, Location location)
    {
        lastLocation = location;
        if(location!=null){
            sendLocationToServer(context);
        }
    }

    /**
     * A send needs a stored location, a due update, a non-null token and tracking status on.
     * isUpdateDue runs first and stamps the send time, so a due slot is used up even when the
     * token or status check then skips the send.
     */
    public static void sendLocationToServer(Context context)
    {
        if(lastLocation!=null)
        {
            if (isUpdateDue(context))
            {
                if (GPSUtilsGoogleAnalytics.getAppPrefs().getUserTrackingToken("user_tracking_token")!=null && GPSUtilsGoogleAnalytics.getAppPrefs().getUserTrackingStatus("user_tracking_status")) {
                    // This instance is never started by the system. It exists only because
                    // LocationSaveTask is an inner class and needs an enclosing object.
                    TrackUserLocationService trackUserService = new TrackUserLocationService();
                    LocationSaveTask saveTask = trackUserService.new LocationSaveTask(context);
                    // Argument order must match the indices read in buildAndPostLocation: 0 token,
                    // 1 userid, 2 deviceid, 3 lat, 4 lon, 5 battery, 6 shutdown. The eighth value
                    // is not read.
                    saveTask.execute(GPSUtilsGoogleAnalytics.getAppPrefs().getUserTrackingToken("user_tracking_token"),
                            GPSUtilsGoogleAnalytics.getAppPrefs().getUserTrackingUserid("user_tracking_id"),
                            GPSUtilsGoogleAnalytics.getAppPrefs().getUserTrackingDeviceid("user_tracking_deviceid"),
                            lastLocation.getLatitude()+"",
                            lastLocation.getLongitude()+"",
                            GPSUtilsGoogleAnalytics.getAppPrefs().getDeviceBattaryStatus("user_device_battary_status"),
                            GPSUtilsGoogleAnalytics.getAppPrefs().getDeviceShutDownStatus("user_device_shutdown_status"),
                            "");
                }
            }
        }
        else{
            Log.e("Loc" ,"Save to server ");
        }
    }

    /**
     * Returns true at most once per period and has side effects: it records the send time and
     * hides the fragment's status view. Offline it returns false without recording, so the next
     * location retries.
     */
    static boolean isUpdateDue(Context context)
    {
        if(GPSUtilsGoogleAnalytics.getAppPrefs()==null)
        {
            GPSUtilsGoogleAnalytics.setAppPrefs(context);
        }

        // due once the tracking frequency, less five minutes, has passed since the last send
        if((Calendar.getInstance().getTimeInMillis() - GPSUtilsGoogleAnalytics.getAppPrefs().getTimeOfLastUpdatedTrackingDetailsSent("tracking_update_time")) >= (GPSUtilsGoogleAnalytics.getAppPrefs().getUpdateFrequencyOfTracking("tracking_update_frequency")-(5*60*1000))) {
            if(NetworkUtils.isNetworkAvailable(context)) {
                // The time is stamped before the request is made, so a failed post still waits a
                // full period.
                GPSUtilsGoogleAnalytics.getAppPrefs().setTimeOfLastUpdatedTrackingDetailsSent(Calendar.getInstance().getTimeInMillis());
                if(TrackingFragment.getInstance()!=null) {
                    TrackingFragment.getInstance().trackingStatusView.setVisibility(View.GONE);
                }
                return true;
            }
            else{
                return false;
            }
        }
        else{
            return false;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {

        // Passing this service as the context makes isTrackingServiceRunning skip it. The shared
        // tracker is stopped only when no other consumer is left. Otherwise its request is rebuilt
        // so this service's frequency no longer applies.
        cancelTrackingNotification(getBaseContext());
        if(WidgetGPSTracker.isTrackingServiceRunning(TrackUserLocationService.this)==false){
            stopService(new Intent(this, WidgetGPSTracker.class));
        }
        else{
            WidgetGPSTracker.restartLocationUpdates(TrackUserLocationService.this);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY makes the system recreate the service after it is killed, which re-runs
        // this setup.
        serviceContext = this;
        startTrackingAlarm(getBaseContext(),getString(AppResources.StringResources.text_GPSAlarm_notification_msg));
        // If another consumer already runs the tracker, only its request is rebuilt so this
        // service's frequency is picked up.
        if(WidgetGPSTracker.isTrackingServiceRunning(TrackUserLocationService.this)==false){
            startService(new Intent(this, WidgetGPSTracker.class));
        }
        else{
            WidgetGPSTracker.restartLocationUpdates(TrackUserLocationService.this);
        }
        return START_STICKY;
    }


    /**
     * With the GPS alarm off, the tracking notification is shown. With it on, GPSDistanceService
     * is stopped and started again so it re-runs its own start.
     */
    static  void startTrackingAlarm(Context context,String notificationText)
    {

        if(!Preferences.getIsGPSAlarmSetPreference(context)) {

            showTrackingNotification(context,notificationText);

        }
        else{
            if(Preferences.getIsGPSAlarmSetPreference(context)==true)
            {
                context.stopService(new Intent(context, GPSDistanceService.class));
            }
            context.startService(new Intent(context, GPSDistanceService.class));
        }

    }

    /**
     * Posts, or replaces, the tracking notification under notificationId.
     * cancelTrackingNotification removes it with the same id.
     */
    public static void showTrackingNotification(Context context,String notificationText) {

        if(notificationManager==null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        CharSequence notificationTitle = context.getString(AppResources.StringResources.text_phone_tracking_enabled);


        Intent intent = new Intent(context,MainActivity.class);
        intent.putExtra("paramName","phone_track");

        // FLAG_UPDATE_CURRENT with request code 1 reuses an existing pending intent and replaces
        // its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // From API 26 a notification needs a channel. Creating an existing channel again does not
        // replace it.
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.O){
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel  notificationChannel = new NotificationChannel(channelId,
                    "CH GPSAlarm", importance);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        notificationBuilder = new NotificationCompat.Builder(context,channelId)
                        .setContentTitle(notificationTitle.toString())
                        .setContentText(notificationText.toString())
                        .setContentIntent(pendingIntent)
                        .setOngoing(true)
                        .setPriority(NotificationCompat.PRIORITY_HIGH);

        // From API 21 a dedicated status icon and colour are used. Older versions fall back to the
        // launcher icon.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(AppResources.DrawableResources.ic_stat_gps_tools_notification);
            notificationBuilder.setColor(context.getResources().getColor(AppResources.ColorResources.notification_color));
        }else{
            notificationBuilder.setSmallIcon(AppResources.MipmapResources.ic_launcher);
        }

        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    public static void cancelTrackingNotification(Context context)
    {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        if(notificationManager!=null) {
            notificationManager.cancel(notificationId);
        }
    }

    /**
     * Posts one location off the main thread and applies the server's reply on the main thread.
     */
    public class LocationSaveTask extends AsyncTask<String, Void, String> {

        private Context context;

        public LocationSaveTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... params) {
            return buildAndPostLocation(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleServerResponse(result);
        }

        /**
         * The reply is expected to be JSON with "error" set to "ok" or "fail", plus a "message" on
         * failure. Missing keys, or the "" returned when the request cannot be built, throw
         * JSONException, which is only logged. Unknown messages are ignored.
         */
        protected void handleServerResponse(String result) {

            try {
                if (result != null) {
                    JSONObject jsonObject = new JSONObject(result.toString());

                    if (jsonObject.getString("error").equalsIgnoreCase("ok")) {

                        Log.e("Location" ,"Saved to server");
                    }else if(jsonObject.getString("error").equalsIgnoreCase("fail")){

                        String message = jsonObject.getString("message");
                        if(message.equals("deviceid not available")) {

                            // A visible fragment handles the reset itself. Otherwise the same
                            // state is cleared here without UI.
                            if(TrackingFragment.getInstance()!=null && (TrackingFragment.getInstance()).isAdded()) {
                                TrackingFragment.getInstance().onDeviceNotAvailable();
                            }else{

                                if (GPSUtilsGoogleAnalytics.getAppPrefs() == null) {
                                    GPSUtilsGoogleAnalytics.setAppPrefs(context);
                                }

                                // Forces the push token to sync again. The device id is then
                                // cleared, tracking is turned off, this service is stopped and the
                                // frequency goes back to its initial value.
                                Preferences.setIsFCMTokenSync(context, false);

                                GPSUtilsGoogleAnalytics.getAppPrefs().setUserTrackingDeviceid(null);
                                GPSUtilsGoogleAnalytics.getAppPrefs().setUserTrackingStatus(false);
                                context.stopService(new Intent(context, TrackUserLocationService.class));
                                GPSUtilsGoogleAnalytics.getAppPrefs().setUpdateFrequencyOfTracking(GPSUtilsGoogleAnalytics.getAppPrefs().getInitialTrackingUpdateFrequency());

                            }

                        }
                        else if(message.equals("userid not available")) {

                            if(TrackingFragment.getInstance()!=null && (TrackingFragment.getInstance()).isAdded()) {
                                TrackingFragment.getInstance().onUserNotAvailable();
                            }
                            else{

                                // The user is gone, so the Google sign-in is dropped when
                                // connected. Login, email, token, ids and tracking status are then
                                // all cleared as well.
                                GoogleApiClient googleApiClient = GoogleApiClientHandler.getGoogleApiClient(context);
                                if ((googleApiClient != null) && googleApiClient.isConnected())  {
                                    Auth.GoogleSignInApi.signOut(googleApiClient);

                                }
                                if (GPSUtilsGoogleAnalytics.getAppPrefs() == null) {
                                    GPSUtilsGoogleAnalytics.setAppPrefs(context);
                                }
                                Preferences.setTrackUserLoginStatusPreference(context, false);
                                Preferences.setTrackUseEmailPreference(context, null);

                                Preferences.setIsFCMTokenSync(context, false);
                                GPSUtilsGoogleAnalytics.getAppPrefs().setUserTrackingToken(null);
                                GPSUtilsGoogleAnalytics.getAppPrefs().setUserTrackingUserid(null);
                                GPSUtilsGoogleAnalytics.getAppPrefs().setUserTrackingDeviceid(null);
                                GPSUtilsGoogleAnalytics.getAppPrefs().setUserTrackingStatus(false);
                                context.stopService(new Intent(context, TrackUserLocationService.class));
                                GPSUtilsGoogleAnalytics.getAppPrefs().setUpdateFrequencyOfTracking(GPSUtilsGoogleAnalytics.getAppPrefs().getInitialTrackingUpdateFrequency());
                            }
                        }
                    }
                } else {
                    Log.e("Error", "" + result);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Builds the JSON body from the positional params. Returns "" if building fails, without
         * contacting the server.
         */
        protected String buildAndPostLocation(String... params) {

            // Server setting: prefs "server_urls", key "gtapi" (the production host by default)
            String url = context.getSharedPreferences("server_urls", Context.MODE_PRIVATE)
                    .getString("gtapi", "https://api.gt.example") + "/track/send.php";

            JSONObject objRequest = new JSONObject();
            try {
                objRequest.put("token", params[0]);
                objRequest.put("userid", params[1]);
                objRequest.put("deviceid", params[2]);
                objRequest.put("lat", params[3]);
                objRequest.put("lon", params[4]);
                objRequest.put("battery", params[5]);
                objRequest.put("shutdown", params[6]);

            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }

            HashMap<String, String> postDataParams = new HashMap<>();
            // The whole JSON text is sent as a single form value under an empty key.
            postDataParams.put("", objRequest.toString());

            JSONParser jsonParser = new JSONParser();
            String response = jsonParser.sendPostRequest(url, postDataParams);
            return response;
        }
    }
}
