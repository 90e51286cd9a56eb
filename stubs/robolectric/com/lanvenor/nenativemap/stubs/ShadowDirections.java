/*
 * One shadow per Directions object holds its URL, token and last route. The pointer arguments are
 * never read, so handles from nativeInitOnline only count up from 1.
 */
package com.lanvenor.nenativemap.stubs;

import com.google.gson.Gson;
import com.lanvenor.nenativemap.directions.Directions;
import com.lanvenor.nenativemap.directions.RouteCallback;
import com.lanvenor.nenativemap.directions.RouteCount;
import com.lanvenor.nenativemap.directions.RouteInstructionsDisplay;
import com.lanvenor.nenativemap.directions.RouteResponse;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the native side of the map engine's router (the maker's library, not served), as a
 * Robolectric shadow of Directions' JNI methods. Only the online router: init keeps the URL and
 * "access_token=.." the Java side sets; a route request POSTs the serialised VHRoutingRequest to
 * that URL on a thread of its own and hands the answer (RouteResponse's JSON form) to the
 * callback; the route is kept for its instructions and count until cleared. No offline tiles, no
 * traffic or events feeds (their settings are taken and left unused).
 */
@Implements(Directions.class)
public class ShadowDirections {

    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final AtomicLong HANDLES = new AtomicLong();
    private static final MediaType JSON = MediaType.get("application/json");

    private volatile String url;
    private volatile String accessToken;
    private volatile RouteResponse route;

    @Implementation
    protected long nativeInitOnline(long mapPointer) {
        return HANDLES.incrementAndGet();
    }

    @Implementation
    protected void nativeSetRoutingEngineRootUrl(long directionsPointer, String url) {
        this.url = url;
    }

    @Implementation
    protected void nativeSetRoutingEngineTokenUrl(long directionsPointer, String urlToken) {
        this.accessToken = urlToken;
    }

    @Implementation
    protected void nativeGetRouteAsync(long directionsPointer, String routeOptions, double bearing, int arg, final RouteCallback callback) {
        // bearing and arg are ignored. The target is url?accessToken as set by the two setters, so
        // both must be set first, or the URL holds "null".
        final String to = url + "?" + accessToken;
        new Thread(() -> {
            Request request = new Request.Builder().url(to).post(RequestBody.create(routeOptions, JSON)).build();
            try (Response response = HTTP.newCall(request).execute()) {
                String body = response.body().string();
                if (response.isSuccessful()) {
                    RouteResponse answer = new Gson().fromJson(body, RouteResponse.class);
                    route = new RouteResponse(answer.getRouteCount(), false, answer.getCode(), answer.getMessage(), to,
                            answer.getCurrentRouteID(), body, null, answer.getMessage(), answer.getRouteInstructions(),
                            answer.getElevationData());
                    // The callback runs on the NativeDirections thread, not the caller's.
                    callback.onSuccess(route);
                    return;
                }
                String message = "response error -> Unexpected response code: " + response.code();
                callback.onFailure(new RouteResponse(0, false, "fail", message, to, 0, body, null, message, null, null));
            } catch (IOException e) {
                String message = "request error -> " + e.getMessage();
                callback.onFailure(new RouteResponse(0, false, "fail", message, to, 0, null, null, message, null, null));
            }
        }, "NativeDirections").start();
    }

    @Implementation
    protected void nativeClear(long directionsPointer) {
        route = null;
    }

    @Implementation
    protected boolean nativeHasRoute(long directionsPointer) {
        return route != null;
    }

    @Implementation
    protected RouteResponse nativeGetRouteResponse(long directionsPointer) {
        return route;
    }

    /**
     * The server answers one route, the one with the response's route id.
     */
    @Implementation
    protected RouteInstructionsDisplay nativeGetRouteInstructions(long directionsPointer, int routeIndex) {
        RouteResponse current = route;
        return current != null && current.getCurrentRouteID() == routeIndex ? current.getRouteInstructions() : null;
    }

    /**
     * RouteCount's constructor is the package's own, which JNI reaches as reflection does.
     */
    @Implementation
    protected RouteCount nativeGetRouteCount(long directionsPointer) {
        RouteResponse current = route;
        try {
            Constructor<RouteCount> make = RouteCount.class.getDeclaredConstructor(int.class, int.class);
            make.setAccessible(true);
            return current == null ? make.newInstance(0, 0) : make.newInstance(current.getCurrentRouteID(), current.getRouteCount());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected void nativeDispose(long directionsPointer) {
        route = null;
    }
}
