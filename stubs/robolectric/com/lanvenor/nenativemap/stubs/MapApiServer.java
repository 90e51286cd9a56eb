/*
 * Every request is recorded, then checked for the fixed token (401 otherwise), then sent by path
 * suffix to search or route. Anything else gets a 404 in the same {error, status_code} JSON.
 * Places live only in memory, added by place(..), and a search limit of 0 or below returns every
 * hit.
 */
package com.lanvenor.nenativemap.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import config.MapConfig;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the map engine's online search and routing server, on this machine (OkHttp's
 * MockWebServer on 127.0.0.1), reached through MapConfig's base URL (manifest meta-data
 * config.MAP_BASE_URL) with its access token.
 * <ul>
 * <li>Search ("/neapi/v2", NE "/admapsapi/api/v2/itcsearch"; GET q, lat, lon, limit, unified): the
 * places the run gives it whose name contains q, nearest first, each {name, lat, lon, distance
 * (m)}; as an array for a unified search, else as {"full_search": [..]}.</li>
 * <li>Directions ("/neapi/v1/directions", NE "/mapsapi/api/v2/itcroute"; POST of the routing
 * request): one route through the request's locations in order, in straight legs of great-circle
 * length (in the request's units), timed at a speed per costing; in RouteResponse's JSON form.
 * Fewer than two locations or an unknown costing get a 400.</li>
 * </ul>
 */
public final class MapApiServer extends Dispatcher {

    private static final String TOKEN = "test-token";
    private static final double EARTH_RADIUS_KM = 6371.0088;
    private static final double KM_PER_MILE = 1.609344;
    /** km/h per costing. */
    private static final Map<String, Double> SPEEDS = Map.of("auto", 50.0, "motorcycle", 50.0,
            "motor_scooter", 35.0, "truck", 40.0, "bicycle", 18.0, "pedestrian", 5.1);

    public final MockWebServer server = new MockWebServer();
    public final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    private final List<JsonObject> places = new CopyOnWriteArrayList<>();

    /** Starts the server and points MapConfig at it, with the given map SDK type ("NE", ...). */
    public MapApiServer(Context context, String mapSdkType) throws IOException {
        server.setDispatcher(this);
        server.start();
        String url = server.url("/").toString();
        ApplicationInfo info = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo;
        info.metaData = new Bundle();
        info.metaData.putString("config.MAP_BASE_URL", url.substring(0, url.length() - 1));
        info.metaData.putString("config.MAP_ACCESS_TOKEN", TOKEN);
        info.metaData.putString("config.MAP_SDK_TYPE", mapSdkType);
        MapConfig.init(context);
    }

    /** A place that searches can find. */
    public void place(String name, double lat, double lon) {
        JsonObject place = new JsonObject();
        place.addProperty("name", name);
        place.addProperty("lat", lat);
        place.addProperty("lon", lon);
        places.add(place);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        requests.add(request);
        HttpUrl url = request.getRequestUrl();
        if (!TOKEN.equals(url.queryParameter("access_token"))) {
            return error(401, "Invalid access token");
        }
        String path = url.encodedPath();
        if (path.endsWith("/neapi/v2") || path.endsWith("/admapsapi/api/v2/itcsearch")) {
            return search(url);
        }
        if (path.endsWith("/neapi/v1/directions") || path.endsWith("/mapsapi/api/v2/itcroute")) {
            return route(JsonParser.parseString(request.getBody().clone().readUtf8()).getAsJsonObject());
        }
        return error(404, "No such service");
    }

    private MockResponse search(HttpUrl url) {
        String query = url.queryParameter("q").toLowerCase(Locale.ROOT);
        double lat = Double.parseDouble(url.queryParameter("lat"));
        double lon = Double.parseDouble(url.queryParameter("lon"));
        int limit = Integer.parseInt(url.queryParameter("limit"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject place : places) {
            if (place.get("name").getAsString().toLowerCase(Locale.ROOT).contains(query)) {
                JsonObject hit = place.deepCopy();
                hit.addProperty("distance", 1000 * km(lat, lon, place.get("lat").getAsDouble(), place.get("lon").getAsDouble()));
                found.add(hit);
            }
        }
        found.sort(Comparator.comparingDouble(hit -> hit.get("distance").getAsDouble()));
        JsonArray hits = new JsonArray();
        for (JsonObject hit : found.subList(0, limit > 0 ? Math.min(limit, found.size()) : found.size())) {
            hits.add(hit);
        }
        JsonElement body = hits;
        if (!Boolean.parseBoolean(url.queryParameter("unified"))) {
            JsonObject full = new JsonObject();
            full.add("full_search", hits);
            body = full;
        }
        return json(200, body);
    }

    private MockResponse route(JsonObject request) {
        JsonArray locations = request.getAsJsonArray("locations");
        Double speed = SPEEDS.get(request.get("costing").getAsString());
        if (locations.size() < 2) {
            return error(400, "Insufficiently specified required parameter 'locations'");
        }
        if (speed == null) {
            return error(400, "No costing method found for '" + request.get("costing").getAsString() + "'");
        }
        double perUnit = "miles".equals(request.get("units").getAsString()) ? KM_PER_MILE : 1;
        JsonArray steps = new JsonArray();
        double totalDistance = 0;
        double totalTime = 0;
        for (int i = 0; i < locations.size(); i++) {
            JsonObject from = locations.get(i).getAsJsonObject();
            boolean last = i == locations.size() - 1;
            double km = 0;
            if (!last) {
                JsonObject to = locations.get(i + 1).getAsJsonObject();
                km = km(from.get("lat").getAsDouble(), from.get("lon").getAsDouble(), to.get("lat").getAsDouble(), to.get("lon").getAsDouble());
            }
            JsonObject start = new JsonObject();
            start.add("latitude", from.get("lat"));
            start.add("longitude", from.get("lon"));
            JsonObject step = new JsonObject();
            step.addProperty("instruction", last ? "You have arrived at your destination"
                    : i == locations.size() - 2 ? "Go straight to your destination" : "Go straight to stop " + (i + 1));
            step.addProperty("distance", km / perUnit);
            step.addProperty("time", km / speed * 3600);
            step.addProperty("turnType", last ? "arrive" : i == 0 ? "depart" : "straight");
            step.add("startPoint", start);
            steps.add(step);
            totalDistance += km / perUnit;
            totalTime += km / speed * 3600;
        }
        JsonObject instructions = new JsonObject();
        instructions.add("routeElementInstructions", steps);
        instructions.addProperty("totalDistance", totalDistance);
        instructions.addProperty("totalTime", totalTime);
        JsonObject body = new JsonObject();
        body.addProperty("routeCount", 1);
        body.addProperty("code", "Success");
        body.addProperty("message", "Route found");
        body.addProperty("currentRouteID", 0);
        body.add("routeInstructions", instructions);
        return json(200, body);
    }

    /** Great-circle distance in km (haversine, mean earth radius). */
    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(a));
    }

    private static MockResponse error(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error", message);
        body.addProperty("status_code", code);
        return json(code, body);
    }

    private static MockResponse json(int code, JsonElement body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body.toString());
    }
}
