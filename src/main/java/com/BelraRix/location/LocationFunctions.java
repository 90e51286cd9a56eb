/*
 * Declares location access in two styles: a one-off last-known lookup, and running updates. Fixes
 * from running updates go to the listener set by setVMLocationListener, while
 * requestLocationUpdate and removeLocationUpdates report only status.
 */
package com.belrarix.location;

/**
 * Location contract. VMLocationManager forwards every call to one implementation of it, obtained
 * from VMLocationProvider.
 */
public interface LocationFunctions {

    void setVMLocationListener(VMLocationListener locationListener);

    void lastLocation(VMLastLocationListener vmLastLocationListener);

    void updateLocationRequest(VMLocationRequest vmLocationRequest);

    void requestLocationUpdate(OnLocationStatusCallback locationCallback);

    void removeLocationUpdates(OnLocationStatusCallback locationCallback);
}
