/*
 * Wraps the platform distance call for map LatLng points: a one-slot array receives the distance
 * at index 0, and that float is returned widened to double.
 */
package com.BelraRix.gpsutils.utils;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

/**
 * Small helpers of the legacy GPS tools.
 */
public class AppUtils {

    /** The distance between two points in metres, as Location.distanceBetween measures it. */
    public static double distanceBetween(LatLng from, LatLng to) {
        float[] results = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        return results[0];
    }
}
