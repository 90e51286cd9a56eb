/*
 * Exposes imperative map commands to JavaScript. On every call it looks up the marker manager, map
 * view, search bridge or snapshotter from the provider, without caching them, so each call sees
 * the currently mounted view. When a helper is missing, the void commands do nothing, while search
 * and takeGLScreenshot reject their promise with an error code.
 */
package com.BelraRix.gpsutils.NeMap;

import android.util.Log;

import com.lanvenor.nenativemap.MapView;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import app.marker.MarkerManager;
import screenshot.MapSnapshotter;
import app.search.SearchBridge;

public final class NeMapModule extends ReactContextBaseJavaModule {

    public static final String REACT_CLASS = "NeMapModule";

    /**
     * GarteLorPackage passes the same GarteLorModule instance it registers as the view manager, so
     * these calls reach the view that is actually mounted.
     */
    private final ControllerProvider source;

    /**
     * Contract for reaching per-view helpers. Implementations may return null, as GarteLorModule
     * does before its first mount, and every caller here checks for that.
     */
    public interface ControllerProvider {
        MapView mapView();
        MarkerManager markerController();
        SearchBridge searchController();
        MapSnapshotter screenshotController();
    }

    public NeMapModule(ReactApplicationContext ctx, ControllerProvider source) {
        super(ctx);
        this.source = source;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
    @ReactMethod
    public void removeMarkers(ReadableArray markerIds) {
        MarkerManager c = source.markerController();
        if (c == null) return;
        c.removeMarkers(markerIds);
    }
    /**
     * Lets JavaScript pause and resume rendering directly, in addition to the host lifecycle calls
     * that the view manager forwards.
     */
    @ReactMethod public void pauseMap() {
        MapView mv = source.mapView();
        if (mv != null) { mv.onPause(); Log.e("PAUSE", "PAUSE"); }
    }
    @ReactMethod public void resumeMap() {
        MapView mv = source.mapView();
        if (mv != null) { mv.onResume(); Log.e("RESUME", "RESUME"); }
    }
    @ReactMethod
    public void removeStateVector(String routeId, int stateId) {
        SearchBridge c = source.searchController();
        if (c == null) return;
        c.removeStateVector(routeId, stateId);
    }

    @ReactMethod
    public void clearStateVector() {
        SearchBridge c = source.searchController();
        if (c == null) return;
        c.clearStateVector();
    }

    @ReactMethod
    public void search(
            double fromLat,
            double fromLng,
            String query,
            String category,
            ReadableMap routeParams,
            int page,
            String stateId,
            boolean suggest,
            boolean is_instant_search,
            boolean is_from_screen,
            boolean is_viewport,
            double threshold,
            String controlString,
            Promise promise
    ) {
        SearchBridge c = source.searchController();
        // With GarteLorModule as provider, this is null only before the first view mount.
        // Otherwise the promise is handed to SearchBridge along with the query arguments, and
        // SearchBridge settles it.
        if (c == null) {
            promise.reject(
                    "SEARCH_NOT_READY",
                    "Search is not initialised yet"
            );
            return;
        }

        c.search(
                fromLat,
                fromLng,
                query,
                category,
                routeParams,
                page,
                stateId,
                suggest,
                is_instant_search,
                is_from_screen,
                is_viewport,
                threshold,
                promise
        );
    }


    @ReactMethod
    public void takeGLScreenshot(boolean preserveOverlays, Promise promise) {
        Log.d("NeMapModule", "TAKE_GL_SCREENSHOT");

        // When no snapshotter exists yet, the promise is rejected with NO_CONTROLLER. Otherwise
        // preserveOverlays and the promise are passed through unchanged.
        MapSnapshotter controller = source.screenshotController();

        if (controller == null) {
            Log.d("NeMapModule", "Controller is null");
            promise.reject("NO_CONTROLLER", "MapController is not initialized");
            return;
        }

        controller.takeScreenshot(preserveOverlays, promise);
    }



}
