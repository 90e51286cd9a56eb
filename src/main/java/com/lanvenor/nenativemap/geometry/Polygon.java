/*
 * Flattens rings into one coordinate array and a per-ring point count, both built once at
 * construction.
 */
package com.lanvenor.nenativemap.geometry;

import com.lanvenor.nenativemap.LngLat;

import java.util.List;

/**
 * A polygon for a marker: its rings' longitude, latitude pairs one after another, and the point
 * count of each ring.
 */
public class Polygon {
    private final double[] coordinates;
    private final int[] rings;

    public Polygon(List<List<LngLat>> polygon) {
        int count = 0;
        rings = new int[polygon.size()];
        for (int r = 0; r < polygon.size(); r++) {
            rings[r] = polygon.get(r).size();
            count += rings[r];
        }
        // Two doubles per point: rings of 4 and 3 points give rings {4, 3} and 14 doubles, with
        // ring 1 starting at index 8.
        coordinates = new double[count * 2];
        int i = 0;
        for (List<LngLat> ring : polygon) {
            for (LngLat point : ring) {
                coordinates[i++] = point.longitude;
                coordinates[i++] = point.latitude;
            }
        }
    }

    /**
     * Returns the internal array itself, so writes by a caller change this polygon.
     */
    public double[] getCoordinateArray() {
        return coordinates;
    }

    public int[] getRingArray() {
        return rings;
    }
}
