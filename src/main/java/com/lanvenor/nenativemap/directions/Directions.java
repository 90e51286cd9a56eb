/*
 * Wraps a native directions engine whose handle is kept in directionsPointer and tied to a native
 * map handle. init builds an offline engine when the active map unit's routing config and tile
 * archive exist on disk, and an online one otherwise. It then sets routing and traffic endpoints
 * from custom values stored earlier or from MapConfig. Both async route methods start a thread
 * that locks this instance and re-initialises when there is no engine or the map unit changed.
 * That thread then calls native code with a callback that posts results to the main thread. Query
 * methods return null or false, or do nothing, while the handle is 0.
 */
package com.lanvenor.nenativemap.directions;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import config.MapConfig;

import java.io.File;

public class Directions {
    /**
     * A value of 0 means no native engine exists, and every public native call is guarded by a
     * nonzero check.
     */
    private long directionsPointer;
    public long mapPointer;
    public Context context;

    private VHRoutingRequest request;

    private Thread directionInitThread;

    /**
     * When no custom path is set, init overwrites this according to the SDK type.
     */
    private String baseURLPath = "/neapi/v1/directions";
    private String customURLPath = "";
    private String accessToken = "";

    private static final String EVENTS_API_BASE_URL_NE = "https://maps.example/mapsapi/api/v2/liveSystems/events";
    private static final String EVENTS_API_KEY_NE = "";
    private static final String EVENTS_API_KEY_HEADER_NE = "x-api-key";
    private static final int EVENTS_POLL_INTERVAL_SECONDS_NE = 30;

    /**
     * Used by init only when both the URL and the token are non-empty.
     */
    private String customTrafficURL = "";
    private String customTrafficAccessToken = "";
    private String customTrafficSourceId = "NE";

    public String activeMapUnitPath = "";
    public String activeMapUnit = "";
    /**
     * The map unit the current engine was last built for. When it differs from activeMapUnit, the
     * next route call rebuilds the engine.
     */
    public String configuredMapUnit = "";

    /**
     * No engine is created here. init runs lazily from the async route methods the first time they
     * find directionsPointer at 0.
     */
    public Directions(Context context, long mapPointer){
        this.context = context;
        this.mapPointer = mapPointer;
    }

    public void init(Context context, String activeMapUnitPath, String activeMapUnit, long mapPointer){
        this.context = context;
        this.mapPointer = mapPointer;

        // A zero map handle skips all work and leaves directionsPointer as it was.
        if(mapPointer != 0) {
            try {
                String defaultDataDir = context.getFilesDir().getAbsolutePath();
                File configFile = new File(
                        context.getFilesDir() +
                                "/" +
                                activeMapUnitPath +
                                "/offline/routingTiles/" +
                                activeMapUnit +
                                "/valhalla.json");

                File tileFile = new File(
                        context.getFilesDir() +
                                "/" +
                                activeMapUnitPath +
                                "/offline/routingTiles/" +
                                activeMapUnit +
                                "/valhalla_tiles.zip");
                // The offline engine needs both files. Any existing engine is disposed first so
                // that only one handle is held.
                if (configFile.exists() && tileFile.exists()) {
                    if (directionsPointer != 0) {
                        nativeDispose(directionsPointer);
                        directionsPointer = 0;
                    }
                    directionsPointer = nativeInit(mapPointer, activeMapUnitPath, activeMapUnit, defaultDataDir, defaultDataDir);
                } else if (directionsPointer == 0) {
                    directionsPointer = nativeInitOnline(mapPointer);
                }
            } catch (Exception e) {
                Log.e("Directions", "Error in initializing directions");
                directionsPointer = nativeInitOnline(mapPointer);
            }
            // Either native init may return 0, in which case no endpoints are configured.
            if (directionsPointer != 0) {
                // A custom path takes priority over MapConfig, and the token is passed as the
                // fragment "access_token=" followed by the token.
                if (!customURLPath.isEmpty()) {
                    nativeSetRoutingEngineRootUrl(directionsPointer, customURLPath);
                    nativeSetRoutingEngineTokenUrl(directionsPointer, "access_token=" + accessToken);
                } else {
                    // For example, SDK type "NE" gives the MapConfig base URL followed by
                    // "/mapsapi/api/v2/itcroute".
                    if (MapConfig.getMapSdkType().equals("NE")) {
                        baseURLPath = "/mapsapi/api/v2/itcroute";
                    } else {
                        baseURLPath = "/neapi/v1/directions";
                    }
                    nativeSetRoutingEngineRootUrl(directionsPointer, MapConfig.getBaseUrl() + baseURLPath);
                    nativeSetRoutingEngineTokenUrl(directionsPointer, "access_token=" + MapConfig.getAccessToken());
                }
                // Values exist here only if setTrafficCustomUrl stored them, and it stores them
                // only for SDK type "NE".
                if (!customTrafficURL.isEmpty() && !customTrafficAccessToken.isEmpty()) {
                    nativeSetTrafficRootUrl(directionsPointer, customTrafficURL, customTrafficSourceId);
                    nativeSetTrafficAccessToken(directionsPointer, customTrafficAccessToken);
                }
                // Non-NE SDK types pass empty strings for the traffic and events settings but keep
                // the same poll interval.
                if (MapConfig.getMapSdkType().equals("NE")) {
                    String traffic = MapConfig.getBaseUrl();
                    nativeSetTrafficLosBaseUrl(directionsPointer, traffic == null ? "" : traffic);
                    nativeSetEventsApiConfig(
                            directionsPointer,
                            EVENTS_API_BASE_URL_NE,
                            EVENTS_API_KEY_NE,
                            EVENTS_API_KEY_HEADER_NE,
                            EVENTS_POLL_INTERVAL_SECONDS_NE
                    );
                } else {
                    nativeSetTrafficLosBaseUrl(directionsPointer, "");
                    nativeSetEventsApiConfig(directionsPointer, "", "", "", EVENTS_POLL_INTERVAL_SECONDS_NE);
                }
            }
        }
    }

    /**
     * Shares its lock with the worker threads, so disposal cannot interleave with their init or
     * native calls. Because mapPointer becomes 0, a later route call runs init as a no-op and
     * reports "Directions not initialized".
     */
    public synchronized void onDestroy(){
        if(directionsPointer != 0) {
            nativeDispose(directionsPointer);
        }
        mapPointer = 0;
        directionsPointer = 0;
    }

    public long getDirectionsPointer() {
        return directionsPointer;
    }

    /**
     * Loads an already serialised route together with its options and returns at once. The result
     * arrives through callback on the main thread.
     */
    public void setRouteAsync(Context context, String serializedRoute, String serializedRouteOptions, int primaryRouteIndex, RouteCallback callback) {
        // this.context is filled in only if it is unset, while the worker thread passes the
        // argument context to init.
        if(this.context == null) this.context = context;
        directionInitThread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (Directions.this) {
                    // clearRoute runs before init, so the stored request and the old engine's
                    // route are dropped before the engine can be replaced.
                    if (directionsPointer == 0 || !configuredMapUnit.equals(activeMapUnit)) {
                        clearRoute();
                        init(context, activeMapUnitPath, activeMapUnit, mapPointer);
                        configuredMapUnit = activeMapUnit;
                    }
                    if (directionsPointer != 0) {
                        nativeSetRouteAsync(directionsPointer, serializedRoute, serializedRouteOptions, primaryRouteIndex, getRouteCallback(callback));
                    } else {
                        // The failure is posted to the main looper, so the callback runs on the
                        // same thread as in the success path.
                        RouteResponse response = new RouteResponse("fail", "Directions not initialized", "Directions not initialized");
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(() -> callback.onFailure(response));
                    }
                }
                directionInitThread = null;
            }
        }, "DirectionInitThread");
        directionInitThread.start();
    }

    public void setRequest(VHRoutingRequest request) {
        this.request = request;
    }

    public VHRoutingRequest getRequest() {
        return this.request;
    }

    /**
     * Serialises request to JSON with Gson and passes currBearing through unchanged; the fourth
     * native argument is always 0.
     */
    public void getRouteAsync(Context context, VHRoutingRequest request, double currBearing, RouteCallback callback) {
        if(this.context == null) this.context = context;
        directionInitThread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (Directions.this) {
                    if (directionsPointer == 0 || !configuredMapUnit.equals(activeMapUnit)) {
                        clearRoute();
                        init(context, activeMapUnitPath, activeMapUnit, mapPointer);
                        configuredMapUnit = activeMapUnit;
                    }
                    if (directionsPointer != 0) {
                        // Storing the request lets getRequest return the last one sent, until
                        // clearRoute sets it back to null.
                        setRequest(request);
                        final String serializedRequest = new Gson().toJson(request);
                        nativeGetRouteAsync(directionsPointer, serializedRequest, currBearing, 0, getRouteCallback(callback));
                    } else {
                        RouteResponse response = new RouteResponse("fail", "Directions not initialized", "Directions not initialized");
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(() -> callback.onFailure(response));
                    }
                }
                directionInitThread = null;
            }
        }, "DirectionInitThread");
        directionInitThread.start();
    }

    /**
     * The Handler is bound to the main looper, so it works when created on a worker thread that
     * has no looper of its own.
     */
    private RouteCallback getRouteCallback(RouteCallback callback) {
        // Return a new callback that wraps the provided callback to run it on the UI thread
        Handler handler = new Handler(Looper.getMainLooper());
        return new RouteCallback() {
            @Override
            public void onSuccess(RouteResponse response) {
                handler.post(() -> callback.onSuccess(response));
            }

            @Override
            public void onFailure(RouteResponse response) {
                handler.post(() -> callback.onFailure(response));
            }
        };
    }

    /**
     * Does nothing when no engine exists.
     */
    public void cancelAsyncRouteCall() {
        if(directionsPointer != 0) {
            nativeCancelAsyncRouteCall(directionsPointer);
        }
    }

    /**
     * Clears the stored Java request as well as the native route, and only when an engine exists.
     */
    public void clearRoute() {
        if (directionsPointer != 0) {
            request = null;
            nativeClear(directionsPointer);
        }
    }

    public boolean hasRoute(){
        if(directionsPointer == 0){
            return false;
        }
        return nativeHasRoute(directionsPointer);
    }

    public RouteResponse getRouteResponse(){
        if(directionsPointer == 0){
            return null;
        }
        return nativeGetRouteResponse(directionsPointer);
    }

    /**
     * Combines the instructions with the route count and primary index from a second native call.
     * For example, a count of 3 and a primary index of 1 are both copied onto the returned object.
     */
    public RouteInstructionsDisplay getRouteInstructions(int routeIndex){
        if(directionsPointer == 0){
            return null;
        }
        RouteInstructionsDisplay routeInstructionsDisplay = nativeGetRouteInstructions(directionsPointer, routeIndex);
        RouteCount routeCount = nativeGetRouteCount(directionsPointer);
        routeInstructionsDisplay.setRouteCount(routeCount.getRouteCount());
        routeInstructionsDisplay.setPrimaryRouteIndex(routeCount.getPrimaryRouteIndex());
        return routeInstructionsDisplay;
    }

    public ElevationData getElevationData(){
        if(directionsPointer != 0){
            return nativeGetElevationProfile(directionsPointer);
        }
        return null;
    }

    public void selectRoute(int routeIndex){
        if(directionsPointer != 0){
            nativeSelectRoute(directionsPointer, routeIndex);
        }
    }

    public void zoomRoute( int[] paddings, float mapPadding, int duration){
        if(directionsPointer != 0){
            nativeFocusCameraOnRoute(directionsPointer, paddings, mapPadding, duration);
        }
    }

    public RouteCount getPrimaryRoute(){
        if(directionsPointer != 0){
            return nativeGetRouteCount(directionsPointer);
        }
        return null;
    }

    /**
     * Only stores the values. An existing engine keeps its old endpoints until init runs again, on
     * a missing engine or a map unit change.
     */
    public void setCustomUrl(String customURLPath, String accessToken) {
        this.customURLPath = customURLPath;
        this.accessToken = accessToken;
    }

    /**
     * Applies immediately to the current engine and turns null strings into empty strings. With no
     * engine the call is dropped and not kept, and the next init sets its own events
     * configuration.
     */
    public void setEventsApiConfig(String baseUrl, String apiKey, String apiKeyHeader, int pollIntervalSeconds) {
        if (directionsPointer == 0) {
            return;
        }
        nativeSetEventsApiConfig(
                directionsPointer,
                baseUrl == null ? "" : baseUrl,
                apiKey == null ? "" : apiKey,
                apiKeyHeader == null ? "" : apiKeyHeader,
                pollIntervalSeconds
        );
    }

    /**
     * Ignored unless the SDK type is "NE", and takes effect only at the next init.
     */
    public void setTrafficCustomUrl(String customTrafficURL, String customTrafficAccessToken, String customTrafficSourceId) {
        if (!MapConfig.getMapSdkType().equals("NE")) {
            return;
        }
        this.customTrafficURL = customTrafficURL;
        this.customTrafficAccessToken = customTrafficAccessToken;
        this.customTrafficSourceId = customTrafficSourceId;
    }

    /**
     * Applies immediately, but the next init overwrites it with its own choice.
     */
    public void setTrafficLosBaseUrl(String baseUrl) {
        if (directionsPointer == 0) {
            return;
        }
        nativeSetTrafficLosBaseUrl(directionsPointer, baseUrl == null ? "" : baseUrl);
    }

    /**
     * Native methods lock this instance, the same monitor the worker threads hold. The monitor is
     * reentrant, so calling them from inside those synchronized blocks cannot deadlock.
     */
    private synchronized native long nativeInit(long mapPointer, String activeMapUnitPath, String activeMapUnit, String dataDirectory, String styleDirectory);

    private synchronized native long nativeInitOnline(long mapPointer);

    private synchronized native void nativeSetRoutingEngineRootUrl(long directionsPointer, String url);
    private synchronized native void nativeSetRoutingEngineTokenUrl(long directionsPointer, String urlToken);
    private synchronized native void nativeSetTrafficRootUrl(long directionsPointer, String rootUrl, String sourceId);
    private synchronized native void nativeSetTrafficAccessToken(long directionsPointer, String accessToken);
    private synchronized native void nativeSetTrafficLosBaseUrl(long directionsPointer, String baseUrl);
    private synchronized native void nativeSetEventsApiConfig(long directionsPointer, String baseUrl, String apiKey, String apiKeyHeader, int pollIntervalSeconds);

    private synchronized native void nativeSetRouteAsync(long directionsPointer, String serializedRoute, String serializedRouteOptions, int primaryRouteIndex, RouteCallback callback);

    private synchronized native void nativeGetRouteAsync(long directionsPointer, String routeOptions, double bearing, int arg, RouteCallback callback);

    private synchronized native void nativeCancelAsyncRouteCall(long directionsPointer);

    private synchronized native void nativeClear(long directionsPointer);

    private synchronized native boolean nativeHasRoute(long directionsPointer);

    private synchronized native RouteResponse nativeGetRouteResponse(long directionsPointer);

    private synchronized native RouteInstructionsDisplay nativeGetRouteInstructions(long directionsPointer, int routeToIndex);

    private synchronized native ElevationData nativeGetElevationProfile(long directionsPointer);

    private synchronized native RouteCount nativeGetRouteCount(long directionsPointer);

    private synchronized native void nativeSelectRoute(long directionsPointer, int routeIndex);

    private synchronized native void nativeFocusCameraOnRoute(long directionsPointer, int[] paddings, float mapPadding, int duration);

    private synchronized native void nativeDispose(long directionsPointer);

}
