/*
 * Supplies the coordinates for a one-off weather check. It returns the latitude and longitude last
 * stored in the shared weather preferences, or a fixed pair when either is missing or reading them
 * throws.
 */
package com.BelraRix.gpsutils.weatherTool;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

abstract class LocationResolver {

    static double[] resolveCoordinates(Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("weather_status_prefs", Context.MODE_PRIVATE);
            float lat = prefs.getFloat("lat", Float.NaN);
            float lon = prefs.getFloat("lon", Float.NaN);
            // Both values must be present; a stored latitude without a longitude still falls back
            // to the fixed pair.
            if (!Float.isNaN(lat) && !Float.isNaN(lon)) {
                return new double[] { lat, lon };
            }
            Log.d("WeatherUtilsHelper", "No persisted coordinates found; using defaults");
        } catch (Exception error) {
            Log.w("WeatherUtilsHelper", "Failed to resolve persisted coordinates; using defaults", error);
        }
        return new double[] { 11.108080139406294d, 77.02504590153694d };
    }
}
