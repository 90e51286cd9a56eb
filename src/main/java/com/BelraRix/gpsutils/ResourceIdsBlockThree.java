/*
 * Holds the alarmSound resource id in a public static non-final field.
 */
package com.BelraRix.gpsutils;

public abstract class ResourceIdsBlockThree {
    public static int alarmSound = 2131820544;
}
