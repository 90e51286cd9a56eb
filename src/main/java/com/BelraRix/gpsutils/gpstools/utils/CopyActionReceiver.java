package com.BelraRix.gpsutils.gpstools.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.BelraRix.gpsutils.service.LocationIndicatorService;

/**
 * Handles the copy action from the notification. Only a "Copy" extra equal to 3 acts; the location
 * is LocationIndicatorService's, which copies it only while it runs.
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
            context.startService(new Intent(context, LocationIndicatorService.class).setAction("com.BelraRix.gpsutils.COPY_LOCATION"));
        }
    }
}
