package com.BelraRix.gpsutils.gpstools.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.BelraRix.gpsutils.gpstools.GPSToolsActivity;

/**
 * Handles the refresh action from the notification. Only a "Refresh" extra equal to 2 acts, and
 * only while GPSToolsActivity.instance exists.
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
            if (GPSToolsActivity.instance != null) {
                GPSToolsActivity.instance.refreshLocation();
            }
        }
    }
}
