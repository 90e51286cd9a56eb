/*
 * Forwards every geofence broadcast, intent unchanged, to GeofenceTrasitionService's work queue so
 * the transition is handled in the background.
 */
package com.BelraRix.gpsutils.gpstools.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public  class GeofenceBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        GeofenceTrasitionService.enqueue(context, intent);
    }
}
