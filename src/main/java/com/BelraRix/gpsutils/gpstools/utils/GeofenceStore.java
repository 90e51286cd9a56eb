package com.BelraRix.gpsutils.gpstools.utils;

import android.content.Context;

/**
 * The stored copies of the GPS alarm's geofences (those delivered to GeofenceBroadcastReceiver).
 */
public class GeofenceStore {
    private static final String PREFS_NAME = "gps_alarm_geofences";

    public static void clearGeofences(Context context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
