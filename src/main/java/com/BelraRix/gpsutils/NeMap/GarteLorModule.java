/*
 * Backs a React Native map view. Each mount builds a MapView and a set of helpers for markers,
 * camera, shapes, polylines, search, routing, snapshots and offline downloads, and connects their
 * callbacks to a MapEventEmitter that sends events to JavaScript. The map controller arrives
 * later, in onMapReady. That callback hands the controller to every helper, installs the gesture,
 * region, marker-pick, route and location listeners, and sets the zoom limits and a starting
 * camera. The later onSceneReady callback then marks the map loaded, applies any queued home
 * location, starts search and emits map-ready. React props go to the matching helper, while host
 * lifecycle events and view drops are forwarded to the MapView and release helpers.
 */
package com.BelraRix.gpsutils.NeMap;

import android.graphics.PointF;
import android.location.Location;
import android.util.Log;

import com.BelraRix.gpsutils.NeBridgeModule;
import com.lanvenor.nenativemap.LngLat;
import com.lanvenor.nenativemap.MapChangeListener;
import com.lanvenor.nenativemap.MapController;
import com.lanvenor.nenativemap.MapGestureHandler;
import com.lanvenor.nenativemap.MapPosition;
import com.lanvenor.nenativemap.MapView;
import com.lanvenor.nenativemap.Marker;
import com.lanvenor.nenativemap.MarkerPickResult;
import com.lanvenor.nenativemap.OnLocationChangedListener;
import com.lanvenor.nenativemap.SceneError;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.navigation.MapEventEmitter;
import app.navigation.NavigationSettings;
import app.map.HomeLocationHandler;
import app.map.MapOverlayManager;
import app.map.PolylineManager;
import app.marker.MarkerManager;
import app.marker.MarkerUserData;
import offline.OfflineMapController;
import route.RouteController;
import screenshot.MapSnapshotter;
import app.search.SearchBridge;

/**
 * Serves both as the view manager for MapView and as the provider NeMapModule reads helpers from.
 * Every field is replaced on each createViewInstance, so only the most recently mounted view is
 * tracked.
 */
public class GarteLorModule extends ViewGroupManager<MapView>
        implements LifecycleEventListener, NeMapModule.ControllerProvider {

    public static final String REACT_CLASS = "GarteLorModule";

    private ThemedReactContext reactNativeContext;
    /**
     * Null until onMapReady fires, and set back to null in onDropViewInstance. setMode and the
     * long-press handler check it before use.
     */
    private MapController mapController;
    private MapView mapView;
    private HomeLocationHandler cameraController;
    private MapOverlayManager geometryRenderer;
    private MarkerManager markerController;
    private SearchBridge searchController;
    private MapSnapshotter screenshotController;
    private PolylineManager polylineController;
    private RouteController routeController;
    private MapEventEmitter events;
    private OfflineMapController offlineMapController;

    /**
     * Scene-loaded flag: 1 after onSceneReady has run for the current view, and 0 after a new
     * mount or a drop. setHomeLocation uses it to choose between applying a location now and
     * leaving it queued in the handler.
     */
    private int mapLoaded = 0;

    Set<String> markersInCreation = new HashSet<>();
    Runnable navRunnable;
    private static final double KEquatorialRadius = 6378137.0;
    private static final double KPolarRadius = 6356752.3142;
    private static final double DEG2RADFACTOR = Math.PI / 180.0;
    boolean isNavMode = false;
    /**
     * Read when the map becomes ready (language, theme) and on each route request. It is updated
     * through the settingsProps prop.
     */
    private NavigationSettings settingsProps = new NavigationSettings();

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected MapView createViewInstance(ThemedReactContext ctx) {
        this.reactNativeContext = ctx;
        // Created before any listener below, because the anonymous callbacks read the events field
        // when they fire and need an emitter to forward to.
        events = new MapEventEmitter(reactNativeContext);
        // Reset on every view mount; setHomeLocation relies on it until the scene is loaded
        mapLoaded = 0;
        mapView = new MapView(reactNativeContext);
        mapView.onCreate(null);
        markerController = new MarkerManager(mapView, reactNativeContext);
        cameraController = new HomeLocationHandler(reactNativeContext);
        geometryRenderer = new MapOverlayManager();
        searchController = new SearchBridge(reactNativeContext);
        // Route results, navigation updates and direction init/ready signals are passed straight
        // through to JavaScript as events.
        routeController = new RouteController(reactNativeContext, new RouteController.EventListener() {
            @Override
            public void onRouteReady(int routeType, int numRoutes, WritableNativeArray routesArray) {
                events.emitRouteReady(routeType, numRoutes, routesArray);
            }

            @Override
            public void onNavigation(String navigationData) {
                events.emitNavigation(navigationData);
            }
            @Override
            public void onDirectionInit() {
                events.emitDirectionInit();
            }

            @Override
            public void onDirectionReady() {
                events.emitDirectionReady();
            }
        });

        polylineController = new PolylineManager();
        // The snapshotter resolves controllers when asked. get returns this view's controller at
        // call time, which is null before onMapReady. getControllers wraps the globally registered
        // controller in a one-element list, or returns an empty list when none is registered.
        screenshotController = new MapSnapshotter(new MapSnapshotter.ControllerSource() {
            @Override
            public MapController get() {
                return mapController;
            }

            @Override
            public List<MapController> getControllers() {
                MapController c = NeBridgeModule.getMapController();
                return c != null
                        ? Collections.singletonList(c)
                        : Collections.emptyList();
            }
        });
        offlineMapController = new OfflineMapController(reactNativeContext, new OfflineMapController.EventListener() {

            @Override
            public void onDownloadFinished() {
                events.emitDownloadFinished();
            }

            @Override
            public void onDownloading(int progress, String mapName, String totalSize) {
                events.emitDownloading(progress,mapName,totalSize);
            }

            @Override
            public void onDownloadFailed(String AreaName) {
                events.emitDownloadFailed(AreaName);
            }
        });

        // Lets onHostResume, onHostPause and onHostDestroy forward activity lifecycle changes to
        // the MapView.
        reactNativeContext.addLifecycleEventListener(this);



        // These static switches are set before the map exists, so they take whatever settingsProps
        // holds at mount time.
        MapController.set3DEnabled(settingsProps.is3DEnabled());
        MapController.setExtrusionsEnabled(settingsProps.isExtrusionsEnabled());

        mapView.setMapReadyListener(new MapView.MapReadyListener() {
            @Override
            public void onMapReady(MapController controller) {
                Log.e("MapReady", "1/4 onMapReady ENTERED");
                Log.d("Success", "rendered map");
                // From here on, one controller instance is shared by every helper below. The tap
                // and long-press handlers start receiving gestures only once they are registered a
                // few steps down.
                mapController = controller;
                // Register globally for access outside this view manager
                NeBridgeModule.setMapController(mapController);
                markerController.setMapController(mapController);
                cameraController.setMapController(mapController);
                geometryRenderer.setMapController(mapController);
                routeController.attachMap(mapController, mapView);
                polylineController.setMapController(mapController);
                mapController.getGestureHandler().setTapCallback(tapResponder);
                mapController.getGestureHandler().setLongPressCallback(longPressResponder);

                mapController.set3DEnabled(false);
                mapController.setExtrusionsEnabled(false);
                mapController.setLanguage(settingsProps.getLanguage());

                // Dark theme selects NIGHT2, otherwise DAY2. valueOf needs the exact enum constant
                // name, and any other string throws IllegalArgumentException.
                mapController.setMapTheme(MapController.MapTheme.valueOf(settingsProps.isDarkThemeEnabled() ? "NIGHT2" : "DAY2"));

                mapController.setMapChangeListener(new MapChangeListener() {

                    @Override
                    public void onRegionIsChanging() {
                        // The rotation is treated as radians, so a rotation of PI/2 is emitted as
                        // 90 degrees on every frame of a camera move.
                        MapPosition mapPosition = mapController.getMapPosition();
                        float rotation = (float) Math.toDegrees(mapPosition.getRotation());
                        events.emitMapRotationChanged(rotation);

                    }

                    @Override
                    public void onRegionDidChange(boolean animated) {


                        // Fires once the camera settles, and reports the centre as longitude and
                        // latitude plus whether the move was animated.
                        LngLat centerCoordinate = new LngLat(mapController.getMapPosition().longitude, mapController.getMapPosition().latitude);
                        double longitude = centerCoordinate.longitude;
                        double latitude = centerCoordinate.latitude;
                        events.emitMapCenterChanged(longitude, latitude, animated);
                    }

                    @Override
                    public void onRegionWillChange(boolean animated) {

                    }

                    @Override
                    public void onViewComplete() {

                    }
                });

                Log.e("MAP LOADING DONE", controller.toString());

                // Set zoom constraints
                controller.setMinimumZoom(4.0f);
                controller.setMaximumZoom(18.0f);

                controller.setSourceMode(MapController.MapSourceMode.ONLINE);

                controller.setTrailedLookEnabled(true);

                // If the homeLocation prop has not queued a location, the camera starts at a fixed
                // default point at zoom 10. Otherwise the camera waits for onSceneReady to apply
                // the queued location.
                if (!cameraController.hasPendingHomeLocation()) {
                    LngLat pos = new LngLat(77.181608, 8.341317);
                    // Reuses the current position object so its other fields stay as they are.
                    // Only the centre and zoom change before the animation of duration 100.
                    MapPosition mapPosition = controller.getMapPosition();  // Get current position

                    if (mapPosition != null) {
                        mapPosition.longitude = pos.longitude;
                        mapPosition.latitude = pos.latitude;
                        mapPosition.zoom = 10.0f;

                        controller.animateToPosition(
                                mapPosition,
                                100,
                                null
                        );
                    }
                }
                controller.setSceneLoadListener(new MapController.SceneLoadListener() {
                    @Override
                    public void onSceneReady(int sceneId, SceneError sceneError) {
                        Log.e("MapReady", "2/4 onSceneReady sceneId=" + sceneId + " error=" + sceneError);
                        Log.e("AJIN",""+sceneId);

                        // Set before applyPendingHomeLocation, so any homeLocation prop that
                        // arrives from now on is applied directly instead of being queued.
                        mapLoaded = 1;
						cameraController.applyPendingHomeLocation();
                        // Search is initialised on each scene load with a fixed region. initSearch
                        // passes along the mapController assigned earlier in onMapReady.
                        initSearch("india","India");
                        events.emitMapReady();
                        mapView.showAttributionView();


                        Log.d("mapView", "mapViewattributionView "+mapView);
                    }
                });

                controller.setMarkerPickListener((MarkerPickResult markerPickResult, float x, float y) -> {
                    Log.d("AJIN", "MARKERPICK");

                    // A null result, or a result without a marker, is ignored before any event or
                    // camera move.
                    if (markerPickResult == null || markerPickResult.getMarker() == null) return;
                    MarkerPickResult result = markerPickResult;

                    Marker marker = result.getMarker();
                    if (marker == null) {
                        Log.d("AJIN", "marker is null");
                        return;
                    }

                    // User data is cast to MarkerUserData. Markers with no user data are ignored,
                    // and the id taken from the user data is what JavaScript receives in the click
                    // event.
                    MarkerUserData userData = (MarkerUserData) marker.getUserData();
                    if (userData == null) {
                        Log.d("AJIN", "userdata is null");
                        return;
                    }

                    String marker_id = userData.getMarkerId();

                    events.emitMarkerClick(marker_id);

                    MapPosition currentPosition = mapController.getMapPosition();
                    double zoom = currentPosition.zoom;

                    // Zoom is raised to at least 16 but never lowered. At zoom 12 the camera goes
                    // to 16, and at 17.5 it stays at 17.5. Because the comparison is negated, NaN
                    // also becomes 16. The picked marker becomes the new centre.
                    float minZoom = 16.0f;
                    if (!(zoom > minZoom)) {
                        zoom = minZoom;
                    }


                    currentPosition.longitude = marker.getPosition().longitude;
                    currentPosition.latitude = marker.getPosition().latitude;
                    currentPosition.zoom = (float) zoom;
                    mapController.animateToPosition(
                            currentPosition,
                            100,
                            null
                    );

                });

                controller.setRouteListener(routeController.getRouteListener());

                controller.setOnLocationChangedListener(new OnLocationChangedListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        double latitude = location.getLongitude();
                        double longitude = location.getLatitude();
                        events.emitUserLocationChange(latitude, longitude);
                    }
                });
            }
        });

        return mapView;
    }

    /**
     * Created along with the instance and registered as the tap callback in onMapReady.
     * onSingleTapUp returns false, and the work happens in onSingleTapConfirmed.
     */
    private MapGestureHandler.TapCallback tapResponder = new MapGestureHandler.TapCallback() {
        @Override
        public boolean onSingleTapUp(float x, float y) {
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(float x, float y) {
            // The controller handles the tap first. The screen point is then converted to map
            // coordinates and emitted as a map click, and returning true reports the tap as
            // consumed.
            mapController.handleTap(x, y);
            LngLat location = mapController.screenPositionToLngLat(new PointF(x, y));
            Log.e("onMapClick", "message" + location.longitude + "," + location.latitude);
            events.emitMapClick(location.longitude, location.latitude);

            return true;
        }
    };


    private MapGestureHandler.LongPressCallback longPressResponder = new MapGestureHandler.LongPressCallback() {

        @Override
        public void onLongPress(float x, float y) {
            // A long press that arrives before onMapReady, or after the view is dropped, finds no
            // controller and is ignored.
            if (mapController == null)
                return;
            LngLat location = mapController.screenPositionToLngLat(new PointF(x, y));
            Log.e("onMapLongPress", "message" + location.longitude + "," + location.latitude);
            events.emitMapLongPress(location.longitude, location.latitude);
        }
    };



    /**
     * The ControllerProvider accessors return the current field each time they are called, so
     * their result changes when a new view is mounted and is null before the first mount.
     */
    public MapSnapshotter screenshotController()  {
        return screenshotController;
    }

    public SearchBridge searchController() {
        return searchController;
    }

    public MapView mapView() {
        return mapView;
    }

    /**
     * Uses whatever mapController is set at call time. onSceneReady calls this after the
     * controller has been assigned.
     */
    public void initSearch(String regionCode, String regionName) {
        searchController.initSearch(mapController, regionCode, regionName);
    }

    public MarkerManager markerController() {
        return markerController;
    }

    @ReactProp(name = "markers")
    public void setMarkers(MapView view, ReadableArray markersArray) {
        // After onDropViewInstance clears the marker manager, marker updates are skipped.
        if (markerController == null) return;
        markerController.setMarkers(markersArray);
    }

    @ReactProp(name = "mode")
    public void setMode(MapView view, String mode)
    {
        // Before onMapReady this prop has no effect, and the initial theme comes from
        // settingsProps instead. "light" selects DAY2 and any other string selects NIGHT2.
        if (null != mapController) {
            mapController.setMapTheme(MapController.MapTheme.valueOf(mode.equals("light") ? "DAY2" : "NIGHT2"));
        }
    }

    @ReactProp(name = "polylines")
    public void setPolylines(MapView view, ReadableArray polylinesArray) {
        polylineController.drawPolylines(polylinesArray);
    }

    @ReactProp(name = "geometries")
    public void setGeometries(MapView view, ReadableArray geometryArray) {
        geometryRenderer.drawShapes(geometryArray);
    }

    @ReactProp(name = "homeLocation")
    public void setHomeLocation(MapView view, ReadableArray coordinates) {
        // Passes true only after the scene has loaded. Before that, the handler holds the location
        // and onSceneReady applies it. onDropViewInstance clears it.
        cameraController.setHomeLocation(coordinates, mapLoaded == 1);
    }


    @ReactProp(name = "offlineMap")
    public void startDownloadOfflineMap(MapView view, boolean isDownload) {
        // Toggles downloading. Progress, finish and failure are reported through the listener
        // created in createViewInstance and emitted as events.
        offlineMapController.setDownloadEnabled(isDownload);
    }


    @ReactProp(name = "bounds")
    public void zoomToBounds(MapView mapView,ReadableArray geometry)
    {
        cameraController.fitBounds(geometry);
    }

    @ReactProp(name = "settingsProps")
    public void setSettingsProps( MapView mapView, ReadableMap settings)
    {
        Log.e("SettingsProps", " " + settings);
        // New values take effect on the next read: route requests, the next mount and the next
        // onMapReady use them. The theme and language of a map that is already ready are not
        // changed here.
        settingsProps.load(settings);
    }

    @ReactProp(name = "findRoute")
    public void findRoute(MapView mapView, ReadableMap findroutePost){
        // Each update of this prop starts a route request with the current settings. Results come
        // back through the RouteController listener as route-ready events.
        routeController.findRoute(mapView,findroutePost,settingsProps);
    }

    @Override
    public void onHostResume() {
        if (mapView != null) {
            mapView.onResume();
            Log.e("RESUME", "RESUME");
        }
    }

    @Override
    public void onHostPause() {
        if (mapView != null) {
            mapView.onPause();
            Log.e("PAUSE", "PAUSE");
        }
    }

    @Override
    public void onHostDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
            Log.e("DESTROY", "DESTROY");
        }
    }

    @Override
    public void onDropViewInstance(MapView view) {

        // Search is released on every drop, even when the map never became ready.
        if(searchController != null){
            searchController.release();
        }

        // The rest of the teardown runs only if the map became ready. A view dropped before
        // onMapReady keeps its mapView, helpers and mapLoaded value.
        if (null!= mapController) {
            if (mapView != null) {
                mapView.onDestroy();
            }

            mapController = null;
            mapView = null;
            markerController = null;
            // Clearing the queued home location and resetting mapLoaded keeps the next mount from
            // applying this view's location or treating its scene as already loaded.
            if (cameraController != null) cameraController.clearPendingHomeLocation();
            mapLoaded = 0;
            if(routeController != null){
                routeController.release();
            }
        }
    }
}
