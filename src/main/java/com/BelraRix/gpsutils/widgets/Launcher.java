package com.BelraRix.gpsutils.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.BelraRix.gpsutils.application.GPSUtilsGoogleAnalytics;
import com.BelraRix.gpsutils.utils.AppPrefs;
import com.BelraRix.gpsutils.utils.GPSDistanceService;

public class Launcher extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // The preferences may not exist yet when this receiver runs first, so they are created
        // before any read below.
        if (GPSUtilsGoogleAnalytics.getPreferences() == null) {
            GPSUtilsGoogleAnalytics.initPreferences(context);
        }


        // The stored frequency is raised to the minimum when it is below or equal to it.
        if (GPSUtilsGoogleAnalytics.getPreferences().getTrackingUpdateFrequency("tracking_update_frequency") <= GPSUtilsGoogleAnalytics.getPreferences().getMinimumTrackingFrequency()) {
            GPSUtilsGoogleAnalytics.getPreferences().setTrackingUpdateFrequency(GPSUtilsGoogleAnalytics.getPreferences().getMinimumTrackingFrequency());
        }

        //Start the location tracking service
        if (GPSUtilsGoogleAnalytics.getPreferences().getUserTrackingToken("user_tracking_token") != null && GPSUtilsGoogleAnalytics.getPreferences().isUserTrackingEnabled("user_tracking_status") || GPSUtilsGoogleAnalytics.getPreferences().getUserGeoId("user_geo_Id") != null && GPSUtilsGoogleAnalytics.getPreferences().isGeoIdTrackingEnabled("geouid_tracking_status")) {
            Log.e("after update", "Track Service BroadcastReceiver Working");
            // && binds tighter than ||, so this starts when a tracking token exists with user
            // tracking on, or when a geo id exists with geo-id tracking on.
            context.startService(new Intent(context, TrackUserLocationService.class));
        }

        // The distance service is started on its own flag, independently of the tracking condition
        // above.
        if (AppPrefs.isGpsDistanceServiceEnabled(context)) {
            Log.e("after update", "GPS distance Service started");
            context.startService(new Intent(context, GPSDistanceService.class));
        }

    }
}
