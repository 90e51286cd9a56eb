package com.BelraRix.gpsutils.gpstools.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.BelraRix.gpsutils.gpstools.GPSToolsActivity;

/**
 * Handles the copy action from the notification. Only a "Copy" extra equal to 3 acts, and only
 * while a GPSToolsActivity instance exists.
 */
public class CopyActionReceiver extends BroadcastReceiver {
    Context context;
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context=context;
        int event=0;
        if(intent!=null) {
             event = intent.getExtras().getInt("Copy");
        }
        if (event == 3) {
            if (GPSToolsActivity.instance != null) {
                GPSToolsActivity.instance.copyLocation();
            }
        }
    }
}
