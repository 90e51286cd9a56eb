/*
 * Forwards every location call to one LocationFunctions instance obtained from VMLocationProvider
 * at construction, and skips the call when that instance is null. The no-argument variants pass a
 * null status callback, so the outcomes of starting or stopping updates are only logged by the
 * implementation.
 */
package com.belrarix.location;

import android.content.Context;

public class VMLocationManager {
    public LocationFunctions locationFunctions;

    public VMLocationManager(Context context) {
        // The field is still null when the constructor runs, so the provider is always asked. A
        // null result makes every later method do nothing.
        if (locationFunctions == null) {
            locationFunctions = VMLocationProvider.getLocation(context);
        }
    }

    public void setVMLocationListener(VMLocationListener vmLocationListener) {
        if(this.locationFunctions != null) {
            this.locationFunctions.setVMLocationListener(vmLocationListener);
        }
    }

    public void lastLocationUpdate(VMLastLocationListener vmLastLocationListener) {
        if (this.locationFunctions != null) {
            this.locationFunctions.lastLocation(vmLastLocationListener);
        }
    }

    public void updateLocationRequest(VMLocationRequest vmLocationRequest) {
        if (this.locationFunctions != null) {
            this.locationFunctions.updateLocationRequest(vmLocationRequest);
        }
    }

    public void requestLocationUpdate(OnLocationStatusCallback locationCallback) {
        if (this.locationFunctions != null) {
            this.locationFunctions.requestLocationUpdate(locationCallback);
        }
    }

    public void requestLocationUpdate() {
        requestLocationUpdate(null);
    }

    public void removeLocationUpdates(OnLocationStatusCallback locationCallback) {
        if (this.locationFunctions != null) {
            this.locationFunctions.removeLocationUpdates(locationCallback);
        }
    }

    public void removeLocationUpdates() {
        removeLocationUpdates(null);
    }
}
