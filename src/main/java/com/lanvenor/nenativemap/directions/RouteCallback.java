/*
 * Receives a route outcome, and both failure and success get a RouteResponse.
 */
package com.lanvenor.nenativemap.directions;

public interface RouteCallback {
    public void onFailure(RouteResponse route);
    public void onSuccess(RouteResponse route);
}
