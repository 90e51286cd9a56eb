/*
 * Flattens a point list into one array at construction.
 */
package com.lanvenor.nenativemap.geometry;

import com.lanvenor.nenativemap.LngLat;

import java.util.List;

/**
 * A line for a marker, as longitude, latitude pairs.
 */
public class Polyline {
    private final double[] coordinates;

    public Polyline(List<LngLat> points) {
        // Point i lands at 2i and 2i+1, so three points fill six doubles; an empty list gives an
        // empty array.
        coordinates = new double[points.size() * 2];
        for (int i = 0; i < points.size(); i++) {
            coordinates[2 * i] = points.get(i).longitude;
            coordinates[2 * i + 1] = points.get(i).latitude;
        }
    }

    /**
     * Returns the internal array, not a copy.
     */
    public double[] getCoordinateArray() {
        return coordinates;
    }
}
