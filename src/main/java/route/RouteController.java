/*
 * Turns a JS route request into a routing request for the map's Directions router and reports the
 * result as a flat list of steps. For any non-null request, findRoute fires direction-init. It
 * then either asks the router at once or, if attachMap has not yet made a router, keeps the
 * request for attachMap to send. requestRoute builds the locations, costing options from the
 * navigation settings, units and call order, then flattens the current route's instructions into
 * maps for the listener. release destroys the router and drops the pending request.
 */
package route;

import android.content.Context;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.lanvenor.nenativemap.MapController;
import com.lanvenor.nenativemap.MapView;
import com.lanvenor.nenativemap.directions.Directions;
import com.lanvenor.nenativemap.directions.DirectionsCriteria;
import com.lanvenor.nenativemap.directions.RouteCallback;
import com.lanvenor.nenativemap.directions.RouteElementInstructionsDisplay;
import com.lanvenor.nenativemap.directions.RouteInstructionsDisplay;
import com.lanvenor.nenativemap.directions.RouteResponse;
import com.lanvenor.nenativemap.directions.VHRoutingRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.navigation.NavigationSettings;

/**
 * Asks the map's router for routes (the findRoute prop) and reports routing to the view manager.
 * The router itself is the native engine's (see lanvenor directions and navigation).
 */
public class RouteController {

    public interface EventListener {
        /**
         * routeType receives the primary route's index, numRoutes the route count, and routesArray
         * the steps of the current route only.
         */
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
    /**
     * Only the newest request waits; a second findRoute before the map is attached replaces the
     * first.
     */
    private ReadableMap pendingRequest;
    private NavigationSettings pendingSettings;
    private Directions directions;
    /**
     * Incremented before each call, so the first request is numbered 1.
     */
    private int routeCallOrder;

    public RouteController(Context context, EventListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The router works on the map's native handle; a request that came before the map was ready
     * is asked now.
     */
    public void attachMap(MapController mapController, MapView mapView) {
        this.mapController = mapController;
        this.mapView = mapView;
        directions = new Directions(context, mapController.L1);
        if (pendingRequest != null) {
            requestRoute(pendingRequest, pendingSettings);
        }
    }

    public MapController.RouteListener getRouteListener() {
        return routeListener;
    }

    /**
     * Starts a route request; JS hears "direction-init", then "direction-ready" with the routes.
     * The request map: "locations", an array of {lat, lng} in travel order, and "costing" (auto,
     * pedestrian, bicycle, ...; auto when missing).
     */
    public void findRoute(MapView mapView, ReadableMap request, NavigationSettings settings) {
        if (request == null) return;
        // Stored before the router check so that attachMap can send it later; requestRoute clears
        // it again when the request goes out now.
        pendingRequest = request;
        pendingSettings = settings;
        listener.onDirectionInit();
        if (directions != null) {
            requestRoute(request, settings);
        }
    }

    private void requestRoute(ReadableMap request, NavigationSettings settings) {
        // Cleared first so that a later attachMap does not send the same request twice.
        pendingRequest = null;
        List<VHRoutingRequest.Location> locations = new ArrayList<>();
        // Each point is read by index in travel order, and its lng becomes the router's lon.
        ReadableArray points = request.getArray("locations");
        for (int i = 0; i < points.size(); i++) {
            ReadableMap point = points.getMap(i);
            locations.add(VHRoutingRequest.Location.builder()
                    .lat(point.getDouble("lat"))
                    .lon(point.getDouble("lng"))
                    .build());
        }
        // The route preferences as the router's use_* factors: 0 avoids, 1 prefers
        Map<String, Object> auto = new HashMap<>();
        // With ferries set to Avoid and highways to Prefer, auto gets use_ferry 0.0 and
        // use_highways 1.0. Tolls and living streets get 0.5 if they hold any value outside the
        // four known ones.
        auto.put("use_ferry", preference(settings.getFerryPreference()));
        auto.put("use_highways", preference(settings.getHighwaysPreference()));
        auto.put("use_tolls", preference(settings.getTollsPreference()));
        auto.put("use_living_streets", preference(settings.getLivingStreetPreference()));
        // Bicycle and pedestrian share one map that holds only the ferry and living-street
        // factors; highways and tolls apply to auto alone.
        Map<String, Object> other = new HashMap<>();
        other.put("use_ferry", auto.get("use_ferry"));
        other.put("use_living_streets", auto.get("use_living_streets"));
        // The router is given 30 seconds online, the costing from the request or the car profile,
        // and kilometres or miles according to the settings.
        VHRoutingRequest routingRequest = VHRoutingRequest.builder()
                .locations(locations)
                .costing(request.hasKey("costing") ? request.getString("costing") : DirectionsCriteria.PROFILE_CAR)
                .costing_options(VHRoutingRequest.CostingOptions.builder()
                        .auto(auto)
                        .bicycle(other)
                        .pedestrian(other)
                        .build())
                .units(settings.usesKilometers() ? DirectionsCriteria.KILOMETERS : DirectionsCriteria.MILES)
                // No live traffic asked for; the calls are numbered in the order they are made
                .traffic_type("none")
                .onlineRouteTimeoutMs(30000)
                .routeCallOrder(++routeCallOrder)
                .build();
        // Kept in a local so that the callback asks the same router for instructions even if
        // attachMap or release replaces the field in the meantime.
        final Directions router = directions;
        router.getRouteAsync(context, routingRequest, 0, new RouteCallback() {
            @Override
            public void onSuccess(RouteResponse route) {
                // Only the current route's instructions are sent, however many routes came back.
                RouteInstructionsDisplay display = router.getRouteInstructions(route.getCurrentRouteID());
                WritableNativeArray steps = new WritableNativeArray();
                for (RouteElementInstructionsDisplay element : display.getRouteElementInstructions()) {
                    WritableNativeMap step = new WritableNativeMap();
                    step.putString("instruction", element.getInstruction());
                    step.putDouble("distance", element.getDistance());
                    step.putDouble("time", element.getDuration());
                    step.putString("turnType", element.getTurnType());
                    // Each step's position is where that instruction starts.
                    step.putDouble("latitude", element.getStartPoint().latitude);
                    step.putDouble("longitude", element.getStartPoint().longitude);
                    steps.pushMap(step);
                }
                listener.onRouteReady(display.getPrimaryRouteIndex(), display.getRouteCount(), steps);
            }

            @Override
            public void onFailure(RouteResponse route) {
                // The listener has no failure event: JS hears "direction-ready" without routes
                listener.onRouteReady(0, 0, new WritableNativeArray());
            }
        });
    }

    /**
     * Maps the five-level wording of the settings to a factor; any other text gives the middle
     * value 0.5.
     */
    private static double preference(String value) {
        switch (value) {
            case "Avoid":
                return 0.0;
            case "Slightly Avoid":
                return 0.25;
            case "Slightly Prefer":
                return 0.75;
            case "Prefer":
                return 1.0;
            default:
                return 0.5;
        }
    }

    /**
     * After release, findRoute only stores its request until attachMap builds a new router.
     */
    public void release() {
        pendingRequest = null;
        if (directions != null) {
            directions.onDestroy();
            directions = null;
        }
        mapController = null;
        mapView = null;
    }
}
