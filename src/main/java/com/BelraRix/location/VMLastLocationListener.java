/*
 * Answers one lastLocation call; check the location for null before reading its coordinates.
 */
package com.belrarix.location;

import android.location.Location;

/**
 * Receives the last known location (null when there is none), or the failure.
 */
public interface VMLastLocationListener {
    void onLocationChanged(Location location);
    void onFailed(String message, Exception e);
}
