package com.BelraRix.gpsutils.gpstools.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

/**
 * One location for whoever asks (TrackDeviceJobService's periodic run): the fused provider's
 * current fix, handed to the asking context, which is the listener, on the main thread.
 */
public class LocationTracker {

    public interface LocationListener {
        void onLocationReceived(Location location, Context context);
    }

    @SuppressLint("MissingPermission")
    public <T extends Context & LocationListener> void requestLocation(final T listener) {
        LocationServices.getFusedLocationProviderClient(listener)
                .getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, null)
                .addOnSuccessListener(location -> listener.onLocationReceived(location, listener));
    }
}
