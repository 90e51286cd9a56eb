/*
 * Keeps live location sharing running. Fused location updates are requested with a broadcast
 * PendingIntent aimed at this receiver, and each delivered batch posts the first location with the
 * unexpired sharing session ids through LiveLocationUploadTask. The list of sharing sessions is
 * stored in Preferences. Both the receive path and hasActiveLiveSharing prune expired entries and
 * write the survivors back, and when none remain the list is cleared and updates are stopped.
 * startLocationUpdates and stopLocationUpdates build the same PendingIntent so that removal
 * matches the request, and they also show and cancel the ongoing notification with id 1001.
 */
package com.BelraRix.gpsutils.gpstools.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import android.util.Log;

import com.BelraRix.gpsutils.AppResources;
import com.BelraRix.gpsutils.MainActivity;
import com.BelraRix.gpsutils.common.network.LiveLocationUploadTask;
import com.BelraRix.gpsutils.application.GPSUtilsGoogleAnalytics;
import com.BelraRix.gpsutils.data.SharedLiveLocation;
import com.BelraRix.gpsutils.gpstools.notification.NotificationBuilder;
import com.BelraRix.gpsutils.utils.Preferences;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationUpdatesBroadcastReceiver extends BroadcastReceiver
{

    /**
     * The same action string is set on the PendingIntent and checked in onReceive. Broadcasts with
     * any other action are ignored.
     */
    private static final String ACTION_PROCESS_UPDATES = "com.BelraRix.gpsutils.PROCESS_UPDATES";

    @Override
    public void onReceive(final Context context, Intent intent)
    {
        if (intent != null)
        {
            final String action = intent.getAction();
            if (ACTION_PROCESS_UPDATES.equals(action))
            {
                // Extracts the LocationResult attached to the broadcast. A null result or an empty
                // location list means nothing is uploaded.
                LocationResult result = LocationResult.extractResult(intent);
                if (result != null)
                {
                    List<Location> locations = result.getLocations();
                    if (!locations.isEmpty())
                    {
                        uploadLiveLocations(context, locations);


                    }
                }
            }
        }
    }

    /**
     * Example: sessions expiring at now plus 5 minutes and now minus 1 minute give one session id
     * in the payload, and only the first session is saved back. If no sessions are stored at all,
     * updates are stopped.
     */
    private void uploadLiveLocations(Context context, List<Location> locations)
    {
        try {
                List<SharedLiveLocation> sharedLiveLocations=Preferences.getSharedLiveLocations(context);

                if(sharedLiveLocations !=null && !sharedLiveLocations.isEmpty())
                {

                    JSONArray jsonArray=new JSONArray();

                    List<SharedLiveLocation> dummy=new ArrayList<>();

                    // Keep only the sessions that have not expired yet
                    for (SharedLiveLocation sharedLiveLocation:sharedLiveLocations)
                    {

                        // A session stays while its expiry time in milliseconds is at or after the
                        // current time. The current time is read again for each entry.
                        if(sharedLiveLocation.getExpiryTime()>= Calendar.getInstance().getTimeInMillis())
                        {
                            jsonArray.put(new JSONObject().put("sessionid", sharedLiveLocation.getSessionId()));
                            dummy.add(sharedLiveLocation);

                        }

                    }

                    if(jsonArray.length()>0)
                    {
                        if (GPSUtilsGoogleAnalytics.getAppPrefs()==null)
                            GPSUtilsGoogleAnalytics.setAppPrefs(context);

                        // Only the first location of the batch is sent; any later ones are
                        // dropped.
                        Location t = locations.get(0);
                        // The pruned list is saved before the payload is built. Expired sessions
                        // are therefore removed even if a later put throws or the upload fails.
                        Preferences.saveSharedLiveLocations(context, dummy);

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("token", "a1b2c3d4e5f6g7h8i9j0");
                        jsonObject.put("sessionids", jsonArray);
                        jsonObject.put("lat", t.getLatitude());
                        jsonObject.put("lon", t.getLongitude());
                        jsonObject.put("accuracy", t.getAccuracy());
                        // The battery value is read from the app prefs, which is why those prefs
                        // were initialised just above.
                        jsonObject.put("battery", GPSUtilsGoogleAnalytics.getAppPrefs().getDeviceBattaryStatus("user_device_battary_status"));


                        // The JSON string is handed to the upload task, and its outcome is not
                        // checked here.
                        new LiveLocationUploadTask(context).execute(jsonObject.toString());

                        Log.v("Location Update", "Live location updated " + Calendar.getInstance().getTime());

                    }else
                    {
                        // Every session has expired, so the stored list is cleared and updates
                        // stop, which also cancels the notification.
                        Preferences.saveSharedLiveLocations(context, null);
                        stopLocationUpdates(context);

                    }
                }else
                    stopLocationUpdates(context);


        } catch (JSONException e)
        {
            // A JSONException is only printed. The pruning already saved at that point stays in
            // effect.
            e.printStackTrace();
        }


    }


    /**
     * Returns whether any session is still unexpired. As a side effect it rewrites the stored list
     * to just those sessions, or clears it when none remain.
     */
    public static boolean hasActiveLiveSharing(Context context)
    {

        List<SharedLiveLocation> sharedLiveLocations=Preferences.getSharedLiveLocations(context);
        if(sharedLiveLocations !=null && !sharedLiveLocations.isEmpty())
        {


            List<SharedLiveLocation> dummy=new ArrayList<>();
            for (SharedLiveLocation sharedLiveLocation:sharedLiveLocations)
            {

                if(sharedLiveLocation.getExpiryTime()>= Calendar.getInstance().getTimeInMillis())
                    dummy.add(sharedLiveLocation);
            }

            if(dummy.isEmpty())
            {
                Preferences.saveSharedLiveLocations(context, null);

                return false;
            }else
            {
                Preferences.saveSharedLiveLocations(context, dummy);

                return true;
            }



        }else
        {
            return false;
        }
    }

    /**
     * Starts updates only when an unexpired session remains, and prunes the stored sessions on the
     * way through hasActiveLiveSharing.
     */
    public static void resumeLiveSharing(@NonNull Context context)
    {
        if(hasActiveLiveSharing(context))
            startLocationUpdates(context);

    }


    /**
     * Builds a high-accuracy request with a 60000 ms interval and the same fastest interval, so
     * updates arrive at most once a minute. A location settings check is started, but its returned
     * task is not observed, so the request is returned either way.
     */
    private static LocationRequest createLocationRequest(Context context)
    {
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(1000 * 60);  //60 sec
        locationRequest.setFastestInterval(1000 * 60);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        LocationSettingsRequest locationSettingsRequest = builder.build();
        SettingsClient settingsClient = LocationServices.getSettingsClient(context);
        settingsClient.checkLocationSettings(locationSettingsRequest);
        return locationRequest;
    }


    public static void startLocationUpdates(@NonNull final Context context)
    {
        // Without fine location permission, no updates are requested and no notification is shown,
        // with no other signal to the caller.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        {
            FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
            // Updates are delivered by broadcast to this receiver, so they are processed even with
            // no activity running.
            fusedLocationProviderClient.requestLocationUpdates(createLocationRequest(context), createLocationPendingIntent(context));
            showLiveLocationNotification(context, context.getResources().getString(AppResources.StringResources.text_notification_tap_here_to_menage));

        }

    }


    /**
     * Clears all stored sessions before stopping updates, whereas stopLocationUpdates alone leaves
     * the stored list intact.
     */
    public static void stopLiveSharing(Context context)
    {
        Preferences.saveSharedLiveLocations(context,null);
        stopLocationUpdates(context);

    }

    public static void stopLocationUpdates(Context context)
    {
        Log.i("LUBroadcastReceiver", "Removing location updates");
        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
        fusedLocationProviderClient.removeLocationUpdates(createLocationPendingIntent(context));
        cancelLiveLocationNotification(context);
    }

    /**
     * Request code 0 and the fixed action make every call produce an equal intent.
     * removeLocationUpdates can therefore match the PendingIntent that was registered, and
     * FLAG_UPDATE_CURRENT reuses it instead of creating another.
     */
    public static PendingIntent createLocationPendingIntent(Context context)
    {
        Intent intent = new Intent(context, LocationUpdatesBroadcastReceiver.class);
        intent.setAction(ACTION_PROCESS_UPDATES);
        // Mutable, so Play services can add the location result to the intent it sends
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }


    /**
     * The channel "live_location_share_id" and id 1001 are used here, and the tap intent is built
     * for MainActivity. The id must match the one in cancelLiveLocationNotification.
     */
    public static void showLiveLocationNotification(Context context, String contextInfo)
    {
        NotificationBuilder.showNotification(context,
                "live_location_share_id",
                1001,
                context.getString(AppResources.StringResources.text_notification_sharing_your_live_location),
                contextInfo,
                NotificationBuilder.createPendingIntent(context, MainActivity.class));
    }

    public static void cancelLiveLocationNotification(Context context)
    {
        // Cancels the notification with the same id 1001 that showLiveLocationNotification posts.
        NotificationBuilder.cancelNotification(context, 1001);

    }


}
