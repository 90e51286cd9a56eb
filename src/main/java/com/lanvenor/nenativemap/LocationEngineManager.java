/*
 * Receives location fixes from the location engine and decides which ones advance the map. The
 * constructor builds two callbacks that hold the manager only through weak references and funnel
 * into processLocation, tagging each fix as live or last-known. While tracking is off, a fix is
 * only stored in lastLocation. While it is on, fixes are throttled by comparing the
 * elapsed-realtime clock against lastUpdateTime and minUpdateInterval, and an accepted fix
 * notifies the map controller and becomes the new lastLocation.
 */
package com.lanvenor.nenativemap;

import android.location.Location;
import android.os.SystemClock;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

import locationengine.LocationUpdateCallback;
import locationengine.LocationUpdateRequest;
import locationengine.LocationUpdateResult;

public final class LocationEngineManager {

    private final MapController mapController;

    private LocationHolder state = new LocationHolder();
    private Location lastLocation;
    private long minUpdateInterval;
    private boolean tracking;

    private LocationUpdateRequest locationRequest;

    private LocationUpdateCallback currentLocationCallback;

    private LocationUpdateCallback lastLocationCallback;

    public LocationEngineManager(MapController mapController) {
        this.mapController = mapController;
        // Interval and fastest interval are both 1000 ms; the priority value is passed to the
        // builder unchanged.
        this.locationRequest = new LocationUpdateRequest.Builder(1000L).setFastestInterval(1000L).setPriority(0).build();
        // Both callbacks are created once and reused, and each keeps only a weak reference to this
        // manager, so a pending engine callback does not keep it reachable.
        currentLocationCallback = new CurrentLocationCallback(this);
        lastLocationCallback = new LastLocationCallback(this);
    }

    /**
     * This static entry point lets the nested callbacks reach the private processLocation. isLast
     * is true for last-known fixes and false for live updates.
     */
    static void handleLocation(LocationEngineManager manager,
                               Location location,
                               boolean isLast) {
        manager.processLocation(location, isLast);
    }

    private void processLocation(Location location, boolean isLast) {
        // Null fixes are dropped, leaving lastLocation unchanged.
        if (location == null) {
            return;
        }

        // Without tracking, the newest fix is remembered but nothing is forwarded. lastUpdateTime
        // is not touched, so the first fix after tracking starts is judged against the older
        // timestamp.
        if (!tracking) {
            lastLocation = location;
            return;
        }


        // elapsedRealtime is monotonic and keeps counting through sleep, so wall-clock changes
        // cannot distort the interval check.
        long elapsedRealTime = SystemClock.elapsedRealtime();

        // Example: with minUpdateInterval 1000 and lastUpdateTime 5000, a fix at 5600 is skipped
        // (600 < 1000), while one at 6000 is accepted and becomes the new base. With both fields
        // at their default 0, every fix passes.
        if (elapsedRealTime - lastUpdateTime >= minUpdateInterval) {
            // The timestamp is recorded on acceptance rather than on arrival, so skipped fixes do
            // not push the window forward.
            lastUpdateTime = elapsedRealTime;

            startLocationUpdates();

            if (!isLast) {
                throw null;
            }
            mapController.onLocationUpdated();
            getTrackingMode();
            notifyLocationChanged(location, false);

            // lastLocation is assigned only after the notification, so while listeners run it
            // still holds the previously accepted fix.
            lastLocation = location;
        }
    }

    public int getTrackingMode() {
        throw null;
    }

    private void notifyLocationChanged(Location latestLocation, boolean useGpsBearing) {

    }

    private long lastUpdateTime;

    private void startLocationUpdates() {
    }

    static class LocationHolder {
    }

    static final class CurrentLocationCallback implements LocationUpdateCallback {

        /**
         * Once the manager has been collected, get() returns null and results are ignored instead
         * of dispatched.
         */
        private final WeakReference<LocationEngineManager> owner;

        CurrentLocationCallback(LocationEngineManager locationEngine) {
            owner = new WeakReference<>(locationEngine);
        }

        public void onLocationResult(LocationUpdateResult result) {
            LocationEngineManager locationComponent = owner.get();
            if (locationComponent != null) {
                LocationEngineManager.handleLocation(locationComponent, result.getLastLocation(), false);
            }
        }

        @Override
        public void onFailure(Exception exception) {
            Log.e("Mbgl-LocationComponent", "Failed to obtain location update", exception);
        }

        @Override
        public void onSuccess(Object result) {
            onLocationResult((LocationUpdateResult) result);
        }
    }

    static final class LastLocationCallback implements LocationUpdateCallback {

        private final WeakReference<LocationEngineManager> owner;

        LastLocationCallback(LocationEngineManager locationComponent) {
            owner = new WeakReference<>(locationComponent);
        }

        /**
         * This matches CurrentLocationCallback except that fixes are flagged as last-known, with
         * isLast set to true.
         */
        public void onLocationResult(LocationUpdateResult result) {
            LocationEngineManager locationComponent = owner.get();
            if (locationComponent != null) {
                LocationEngineManager.handleLocation(locationComponent, result.getLastLocation(), true);
            }
        }

        @Override
        public void onFailure(Exception exception) {
            Log.e("Mbgl-LocationComponent", "Failed to obtain last location update", exception);
        }

        @Override
        public void onSuccess(Object result) {
            onLocationResult((LocationUpdateResult) result);
        }
    }


    /**
     * Copy-on-write lists let listeners be added or removed while another thread iterates them;
     * each mutation copies the backing array.
     */
    private final CopyOnWriteArrayList cameraIdleListeners = new CopyOnWriteArrayList<>();

    private final CopyOnWriteArrayList cameraMoveListeners = new CopyOnWriteArrayList<>();

    private final CopyOnWriteArrayList cameraMoveStartedListeners = new CopyOnWriteArrayList<>();

    private final CopyOnWriteArrayList scrollListeners = new CopyOnWriteArrayList<>();

    private final CopyOnWriteArrayList rotateListeners = new CopyOnWriteArrayList<>();


    private MapController.CameraIdleListener cameraIdleListener = new MapController.CameraIdleListener() {
    };

    private MapController.CameraMoveListener cameraMoveListener = new MapController.CameraMoveListener() {
    };

    private MapController.CameraMoveStartedListener stateChangeListener = new MapController.CameraMoveStartedListener() {
    };

    private MapController.ScrollListener scrollListener = new MapController.ScrollListener() {
    };

    private MapController.RotateListener rotateListener = new MapController.RotateListener() {
    };

    private MapController.ZoomListener zoomListener = new MapController.ZoomListener() {
    };

    private MapController.FpsChangedListener fpsListener = new MapController.FpsChangedListener() {
    };

    private MapController.StyleLoadedListener styleListener = new MapController.StyleLoadedListener() {
    };

    private MapController.CameraChangedListener cameraChangeListener = new MapController.CameraChangedListener() {
    };

}
