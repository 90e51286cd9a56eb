package route;

import android.content.Context;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.lanvenor.nenativemap.MapController;
import com.lanvenor.nenativemap.MapView;

import app.navigation.NavigationSettings;

/**
 * Asks the map's router for routes (the findRoute prop) and reports routing to the view manager.
 * The router itself is the native engine's (see lanvenor directions and navigation).
 */
public class RouteController {

    public interface EventListener {
        void onRouteReady(int routeType, int numRoutes, WritableNativeArray routesArray);

        void onNavigation(String navigationData);

        void onDirectionInit();

        void onDirectionReady();
    }

    private final Context context;
    private final EventListener listener;
    private final MapController.RouteListener routeListener = new MapController.RouteListener() {
    };
    private MapController mapController;
    private MapView mapView;
    private ReadableMap pendingRequest;

    public RouteController(Context context, EventListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void attachMap(MapController mapController, MapView mapView) {
        this.mapController = mapController;
        this.mapView = mapView;
    }

    public MapController.RouteListener getRouteListener() {
        return routeListener;
    }

    /**
     * Starts a route request; JS hears "direction-init".
     */
    public void findRoute(MapView mapView, ReadableMap request, NavigationSettings settings) {
        if (request == null) return;
        pendingRequest = request;
        listener.onDirectionInit();
    }

    public void release() {
        pendingRequest = null;
        mapController = null;
        mapView = null;
    }
}
