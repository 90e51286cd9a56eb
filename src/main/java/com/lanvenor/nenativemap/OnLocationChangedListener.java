package com.lanvenor.nenativemap;

import android.location.Location;

/**
 * CurrentLocationCallback calls this with the last location of each result.
 */
public interface OnLocationChangedListener {
  void onLocationChanged(Location location);
}
