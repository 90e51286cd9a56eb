/*
 * Factory that gives callers a LocationFunctions without tying them to its concrete class.
 */
package com.belrarix.location;

import android.content.Context;

public class VMLocationProvider {
    /**
     * Returns a new GmsLocation (Play services fused location) on every call.
     */
    public static LocationFunctions getLocation(Context context) {
        return new GmsLocation(context);
    }
}
