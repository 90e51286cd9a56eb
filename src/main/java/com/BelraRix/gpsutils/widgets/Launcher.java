/*
 * Restores background location work when this receiver gets a broadcast. It ensures the shared app
 * preferences exist and raises the tracking update frequency to its initial value if set lower.
 * Then it starts TrackUserLocationService and GPSDistanceService according to saved settings.
 */
package com.BelraRix.gpsutils.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.BelraRix.gpsutils.application.GPSUtilsGoogleAnalytics;
import com.BelraRix.gpsutils.utils.Preferences;
import com.BelraRix.gpsutils.gpstools.utils.TrackUserLocationService;
import com.BelraRix.gpsutils.utils.GPSDistanceService;

public class Launcher extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Every call below goes through getAppPrefs, so it is created here when not yet set.
        if (GPSUtilsGoogleAnalytics.getAppPrefs() == null) {
            GPSUtilsGoogleAnalytics.setAppPrefs(context);
        }


        // A frequency at or below the initial value is overwritten with it, so the initial value
        // acts as a floor.
        if (GPSUtilsGoogleAnalytics.getAppPrefs().getUpdateFrequencyOfTracking("tracking_update_frequency") <= GPSUtilsGoogleAnalytics.getAppPrefs().getInitialTrackingUpdateFrequency()) {
            GPSUtilsGoogleAnalytics.getAppPrefs().setUpdateFrequencyOfTracking(GPSUtilsGoogleAnalytics.getAppPrefs().getInitialTrackingUpdateFrequency());
        }

        //Start the location tracking service
        if (GPSUtilsGoogleAnalytics.getAppPrefs().getUserTrackingToken("user_tracking_token") != null && GPSUtilsGoogleAnalytics.getAppPrefs().getUserTrackingStatus("user_tracking_status") || GPSUtilsGoogleAnalytics.getAppPrefs().getUserGeoId("user_geo_Id") != null && GPSUtilsGoogleAnalytics.getAppPrefs().isGeoIdTrackingEnabled("geouid_tracking_status")) {
            Log.e("after update", "Track Service BroadcastReceiver Working");
            context.startService(new Intent(context, TrackUserLocationService.class));
        }

        if (Preferences.getIsGPSAlarmSetPreference(context)) {
            Log.e("after update", "GPS distance Service started");
            context.startService(new Intent(context, GPSDistanceService.class));
        }

    }
}
