package com.lanvenor.nenativemap;

/**
 * Stand-in for the maker's native map renderer (not served): the marker found under a tap.
 */
public class MarkerPickResult {

    private final Marker marker;

    MarkerPickResult(Marker marker) {
        this.marker = marker;
    }

    public Marker getMarker() {
        return marker;
    }
}
