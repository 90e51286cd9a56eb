/*
 * Wraps the fused location client so that callers get the last known position through a
 * LocationResultListener rather than a Task.
 */
package location;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

/**
 * The app's location client, over Google Play services' fused location provider.
 */
public class LocationProvider {

    private final FusedLocationProviderClient client;

    private LocationProvider(Context context) {
        client = LocationServices.getFusedLocationProviderClient(context);
    }

    /**
     * Every call builds a new wrapper and a new client; nothing is cached.
     */
    public static LocationProvider getClient(Context context) {
        return new LocationProvider(context);
    }

    /**
     * The last known fix, without asking for a new one. The caller checks the location permission.
     */
    @SuppressLint("MissingPermission")
    public void requestLastLocation(LocationResultListener<LocationFix> listener) {
        // Having no fix still counts as success and delivers a LocationFix with a null location;
        // only a failed task reaches onFailure.
        client.getLastLocation()
                .addOnSuccessListener(location -> listener.onSuccess(new LocationFix(location)))
                .addOnFailureListener(listener::onFailure);
    }
}
