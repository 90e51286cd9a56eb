package com.BelraRix.gpsutils.gpstools.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.BelraRix.gpsutils.GPSToolsEssentials;
import com.BelraRix.gpsutils.notification.LocationNotifier;
import com.BelraRix.gpsutils.gpstools.GPSToolsActivity;

/**
 * Handles the hide action from the location notification. Only a "Hide Now" extra equal to 1 acts;
 * a missing key reads as 0 and nothing happens.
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
             GPSToolsActivity.hideLocationNotification();
             // This flag stops GeofenceTrasitionService from posting the location notification
             // again after the user hid it.
             GPSToolsEssentials.isHideLocationNotification=true;
            if(LocationNotifier.getInstance()!=null){
                LocationNotifier.getInstance().hideNotification();
            }
        }
    }
}
