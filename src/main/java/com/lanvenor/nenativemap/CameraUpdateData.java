/*
 * Mutable record of one camera move; only the fields for type's set bits matter, so type 3 (bits 1
 * and 2) moves the centre to longitude, latitude and sets zoom.
 */
package com.lanvenor.nenativemap;

/**
 * One camera move, as CameraUpdateFactory builds it. type is a set of flags: 1 centre, 2 zoom,
 * 8 rotation (in value), 32 tilt, 128 bounds (the two corners, with padding left, top, right,
 * bottom).
 */
public class CameraUpdateData {
    public int type;
    public double longitude;
    public double latitude;
    public double firstLongitude;
    public double firstLatitude;
    public double secondLongitude;
    public double secondLatitude;
    public float value;
    public float tilt;
    public float zoom;
    public int[] padding;
}
