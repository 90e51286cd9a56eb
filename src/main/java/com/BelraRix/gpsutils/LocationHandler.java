/*
 * A process-wide static slot; every reader must handle null first.
 */
package com.BelraRix.gpsutils;

import android.location.Location;

/**
 * The user's current location as the legacy GPS tools share it; null until something sets it.
 */
public class LocationHandler {
    public static Location currentUserLocation;
}
