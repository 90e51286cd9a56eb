/*
 * Moves the map camera to a "home" location supplied from React Native as an array whose first map
 * holds lat, lng and an optional zoom. setHomeLocation either applies the location at once or
 * queues it, and applyPendingHomeLocation applies and clears the queued value later. That split
 * lets a caller hand over the location before a map controller exists. The camera update is posted
 * to the React UI queue thread when a React instance is active, and runs on the calling thread
 * otherwise. fitBounds animates the camera to fit a box with pixel padding.
 */
package app.map;

import android.util.Log;

import com.lanvenor.nenativemap.CameraUpdateFactory;
import com.lanvenor.nenativemap.LngLat;
import com.lanvenor.nenativemap.MapController;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

public final class HomeLocationHandler {
    private final ReactContext reactContext;
    /**
     * Volatile so that a controller set on one thread is visible to the queued runnable and to
     * callers on other threads; it stays null until setMapController is called.
     */
    private volatile MapController mapController;
    /**
     * Holds only the most recent queued location, since a later setHomeLocation overwrites it.
     */
    private ReadableArray pendingHomeLocation = null;

    public HomeLocationHandler(ReactContext reactContext) {
        this.reactContext = reactContext;
    }

    public void setMapController(MapController mapController) {
        this.mapController = mapController;
    }

    /**
     * Null or empty input is ignored and leaves any queued value untouched. The location is
     * applied only when a controller exists and immediate is true; otherwise it is queued, even if
     * a controller is already set.
     */
    public void setHomeLocation(ReadableArray homeLocationData, boolean immediate) {
        if (homeLocationData == null || homeLocationData.size() == 0) {
            return;
        }

        if (mapController != null && immediate) {
            applyHomeLocation(homeLocationData);
        } else {
            pendingHomeLocation = homeLocationData;
        }
    }

    public void clearPendingHomeLocation() {
        pendingHomeLocation = null;
    }

    public boolean hasPendingHomeLocation() {
        return pendingHomeLocation != null;
    }

    /**
     * The queued value is cleared even when applyHomeLocation returns early, so running this
     * before setMapController discards the queued location.
     */
    public void applyPendingHomeLocation() {
        if (pendingHomeLocation != null) {
            applyHomeLocation(pendingHomeLocation);
            pendingHomeLocation = null;
        }
    }

    /**
     * Only element 0 is read and further elements are ignored. A missing lat or lng, a NaN, or
     * exactly (0, 0) skips the camera move without logging.
     */
    public void applyHomeLocation(ReadableArray homeLocationData) {
        if (mapController == null || homeLocationData == null || homeLocationData.size() == 0) {
            return;
        }
        
        try {
            ReadableMap firstLocation = homeLocationData.getMap(0);
            if (firstLocation.hasKey("lat") && firstLocation.hasKey("lng")) {
                double lat = firstLocation.getDouble("lat");
                double lng = firstLocation.getDouble("lng");
                
                if (Double.isNaN(lat) || Double.isNaN(lng) || (lat == 0.0 && lng == 0.0)) {
                    return;
                }
                
                // Zoom defaults to 16 when absent; a zoom of 20 becomes 18 and a zoom of 2 becomes
                // 4.
                double zoom = 16.0;
                if (firstLocation.hasKey("zoom")) {
                    zoom = firstLocation.getDouble("zoom");
                }
                // Clamp zoom to the supported range
                if (zoom > 18.0) zoom = 18.0;
                else if (zoom < 4.0) zoom = 4.0;
                
                // Final copies are needed because the anonymous Runnable captures them.
                final float zoomFinal = (float) zoom;
                final double latFinal = lat;
                final double lngFinal = lng;
                
                Runnable cameraUpdate = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The controller is checked again because the runnable may run later
                            // on the UI thread, after the field has changed.
                            if (mapController != null) {
                                // LngLat takes longitude first; the animation lasts 200 ms.
                                mapController.animateCamera(
                                    CameraUpdateFactory.fromCenterZoom(
                                        new LngLat(lngFinal, latFinal),
                                        zoomFinal
                                    ),
                                    200
                                );
                                mapController.requestRender();
                                Log.i("homeLocation", "Camera moved to lat: " + latFinal + ", lng: " + lngFinal + ", zoom: " + zoomFinal);
                            }
                        } catch (Exception e) {
                            Log.e("homeLocation", "Error updating camera in runnable", e);
                        }
                    }
                };
                
                // Without an active React instance the update runs synchronously on the caller's
                // thread.
                if (reactContext != null && reactContext.hasActiveReactInstance()) {
                    reactContext.runOnUiQueueThread(cameraUpdate);
                } else {
                    cameraUpdate.run();
                }
            }
        } catch (Exception error) {
            // Failures while reading the map values or scheduling the update are logged here and
            // not rethrown.
            Log.e("homeLocation", "Error applying homeLocation", error);
        }
    }

    /**
     * Expects [[swLng, swLat, neLng, neLat], [left, top, right, bottom]]. Unlike
     * applyHomeLocation, it runs on the caller's thread with no catch, so malformed input throws
     * to the caller. The animation lasts 500 ms.
     */
    public void fitBounds(ReadableArray bounds) {
        if (bounds == null || mapController == null) return;
        
        ReadableArray coords = bounds.getArray(0);
        ReadableArray padding = bounds.getArray(1);

        double swLng = coords.getDouble(0);
        double swLat = coords.getDouble(1);
        double neLng = coords.getDouble(2);
        double neLat = coords.getDouble(3);

        mapController.animateCamera(
            CameraUpdateFactory.fromBounds(
                new LngLat(swLng, swLat),
                new LngLat(neLng, neLat),
                new android.graphics.Rect(
                    padding.getInt(0),
                    padding.getInt(1),
                    padding.getInt(2),
                    padding.getInt(3)
                )
            ),
            500
        );
        Log.d("ZOOM", "HELLWO  22");

    }
}
