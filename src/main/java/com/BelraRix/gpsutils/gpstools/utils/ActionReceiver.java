package com.BelraRix.gpsutils.gpstools.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.BelraRix.gpsutils.GPSToolsEssentials;
import com.BelraRix.gpsutils.service.LocationIndicatorService;

/**
 * Handles the hide action from the location notification. Only a "Hide Now" extra equal to 1 acts;
 * a missing key reads as 0 and nothing happens. The location notification is
 * LocationIndicatorService's; hiding it stops the indicator.
 */
public class ActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int event = 0;
        if (intent != null) {
            event = intent.getExtras().getInt("Hide Now");
        }
        if (event == 1) {
            Log.e("hide", "hide");
             context.startService(new Intent(context, LocationIndicatorService.class).setAction("com.BelraRix.gpsutils.STOP_LOCATION"));
             // This flag stops GeofenceTrasitionService from posting the location notification
             // again after the user hid it.
             GPSToolsEssentials.isHideLocationNotification=true;
        }
    }
}
