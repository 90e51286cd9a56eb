/*
 * Gathers a route's per-step instructions with its total distance and time, the primary route
 * index, the number of routes and the elevation data. Either constructor fills it. The list and
 * totals are fixed afterwards, while elevation data, index and count can still be replaced through
 * setters.
 */
package com.lanvenor.nenativemap.directions;

import java.util.List;

public final class RouteInstructionsDisplay {
    private List<RouteElementInstructionsDisplay> routeElementInstructions;
    private double totalDistance;
    private double totalTime;
    private int primaryRouteIndex;
    private int routeCount;
    private ElevationData elevationData;

    /**
     * This form leaves primaryRouteIndex and routeCount at 0 until setPrimaryRouteIndex and
     * setRouteCount are called.
     */
    public RouteInstructionsDisplay(
            List<RouteElementInstructionsDisplay> routeElementInstructions,
            double totalDistance,
            double totalTime,
            ElevationData elevationData) {
        // The list is kept as passed, so later changes by the caller show through
        // getRouteElementInstructions.
        this.routeElementInstructions = routeElementInstructions;
        this.totalDistance = totalDistance;
        this.totalTime = totalTime;
        this.elevationData = elevationData;
    }

    public RouteInstructionsDisplay(
            List<RouteElementInstructionsDisplay> routeElementInstructions,
            double totalDistance,
            double totalTime,
            int primaryRouteIndex,
            int routeCount,
            ElevationData elevationData
            ) {
        this.routeElementInstructions = routeElementInstructions;
        this.totalDistance = totalDistance;
        this.totalTime = totalTime;
        this.primaryRouteIndex = primaryRouteIndex;
        this.routeCount = routeCount;
        this.elevationData = elevationData;
    }

    public ElevationData getElevationData() {
        return elevationData;
    }

    public int getPrimaryRouteIndex() {
        return this.primaryRouteIndex;
    }

    public int getRouteCount() {
        return this.routeCount;
    }

    public List<RouteElementInstructionsDisplay> getRouteElementInstructions() {
        return routeElementInstructions;
    }

    public double getTotalDistance() {
        return totalDistance;
    }

    /**
     * Returns totalTime under the name duration, matching getDuration on each element.
     */
    public double getTotalDuration() {
        return totalTime;
    }

    public void setElevationData(ElevationData elevationData) {
        this.elevationData = elevationData;
    }

    public void setPrimaryRouteIndex(int index) {
        this.primaryRouteIndex = index;
    }

    public void setRouteCount(int count) {
        this.routeCount = count;
    }
}
