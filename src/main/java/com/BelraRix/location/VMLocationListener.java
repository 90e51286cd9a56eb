/*
 * Set through setVMLocationListener and called again for every new fix.
 */
package com.belrarix.location;

import android.location.Location;

/**
 * Receives each location of the running updates.
 */
public interface VMLocationListener {
    void onLocationChanged(Location location);
}
