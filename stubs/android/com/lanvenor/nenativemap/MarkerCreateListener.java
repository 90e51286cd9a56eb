package com.lanvenor.nenativemap;

/**
 * Stand-in for the maker's native map renderer (not served): the answer to
 * MapController.addMarker, which creates markers asynchronously.
 */
public interface MarkerCreateListener {

    void onMarkerCreated(Marker marker);

    void onMarkerCreateFailed(String markerName);
}
