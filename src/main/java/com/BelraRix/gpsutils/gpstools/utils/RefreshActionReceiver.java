package com.BelraRix.gpsutils.gpstools.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.BelraRix.gpsutils.service.LocationIndicatorService;

/**
 * Handles the refresh action from the notification. Only a "Refresh" extra equal to 2 acts; the
 * location is LocationIndicatorService's, which refreshes it only while it runs.
 */
public class RefreshActionReceiver extends BroadcastReceiver {
    Context context;
    @Override
    public void onReceive(Context context, Intent intent) {
       this.context=context;
        int event=0;
        Log.e("intent",intent.toString());
        if(intent!=null) {
            event = intent.getExtras().getInt("Refresh");
        }
        if(event==2) {
            context.startService(new Intent(context, LocationIndicatorService.class).setAction("com.BelraRix.gpsutils.REFRESH_LOCATION"));
        }
    }
}
