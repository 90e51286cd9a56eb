/*
 * Builds one display string from Build.MANUFACTURER and Build.MODEL without naming the maker
 * twice.
 */
package com.BelraRix.gpsutils.utils;

import android.os.Build;

/**
 * Device facts of the legacy GPS tools.
 */
public class GPSToolsUtils {

    /** The device's maker and model ("Maker Model"); the model alone when it already names the maker. */
    public static String getDeviceModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The prefix test ignores case: maker "Acme" with model "ACME X1" gives "ACME X1", and
        // with model "X1" gives "Acme X1".
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return model;
        }
        return manufacturer + " " + model;
    }
}
