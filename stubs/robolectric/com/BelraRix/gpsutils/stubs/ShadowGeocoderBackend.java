package com.BelraRix.gpsutils.stubs;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's geocoding backend (Robolectric shadow of Geocoder): every Geocoder
 * the code creates answers a reverse lookup with the addresses the run set here.
 */
@Implements(Geocoder.class)
public class ShadowGeocoderBackend {

    public static final List<Address> ADDRESSES = new ArrayList<>();

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // Coordinates are ignored here: every point gets the preset addresses, unlike a real
        // backend.
        return new ArrayList<>(ADDRESSES.subList(0, Math.min(maxResults, ADDRESSES.size())));
    }

    @Resetter
    public static void reset() {
        ADDRESSES.clear();
    }
}
