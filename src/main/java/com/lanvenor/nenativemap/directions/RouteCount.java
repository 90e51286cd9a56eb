/*
 * Pairs a route count with the index of the primary route.
 */
package com.lanvenor.nenativemap.directions;

public class RouteCount {
    int routeCount;
    int primaryRouteIndex;

    /**
     * Arguments come index first and count second, the reverse of the field order.
     */
    RouteCount(int primaryRouteIndex, int routeCount) {
        this.primaryRouteIndex = primaryRouteIndex;
        this.routeCount = routeCount;
    }

    public int getPrimaryRouteIndex() {
        return primaryRouteIndex;
    }

    public int getRouteCount() {
        return routeCount;
    }
}
