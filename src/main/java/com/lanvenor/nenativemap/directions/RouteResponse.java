/*
 * Carries the outcome of a route call: result code and messages, URL, raw response text, route
 * count, current route ID, offline flag, time slot, and the parsed instructions and elevation
 * data. Fields are private with getters only, so a response is fixed once built, though the
 * objects it refers to stay mutable. RouteCallback hands it to both its failure and success
 * methods.
 */
package com.lanvenor.nenativemap.directions;

public class RouteResponse {
    private int routeCount;
    private boolean isOfflineCall;
    private String code;
    private String message;
    private RouteInstructionsDisplay routeInstructions;
    /**
     * Set independently of the elevation data held inside routeInstructions; the constructor does
     * not keep the two in step.
     */
    private ElevationData elevationData;
    private String url;
    private int currentRouteID;
    private String responseStr;
    private String timeSlot;

    private String displayMessage;

    public RouteResponse(int routeCount, boolean isOfflineCall, String code, String message, String url, int currentRouteID, String responseStr, String timeSlot, String displayMessage, RouteInstructionsDisplay routeInstructions, ElevationData elevationData) {
        this.routeCount = routeCount;
        this.isOfflineCall = isOfflineCall;
        this.code = code;
        this.message = message;
        this.url = url;
        this.currentRouteID = currentRouteID;
        this.responseStr = responseStr;
        this.timeSlot = timeSlot;
        this.displayMessage = displayMessage;
        this.routeInstructions = routeInstructions;
        this.elevationData = elevationData;
    }

    /**
     * A failure without a route: only the code and the messages.
     */
    public RouteResponse(String code, String message, String displayMessage) {
        // Fields not set here keep Java defaults: routeCount and currentRouteID 0, isOfflineCall
        // false, and routeInstructions, elevationData, url, responseStr and timeSlot null, so
        // callers must check for null before using them.
        this.code = code;
        this.message = message;
        this.displayMessage = displayMessage;
    }

    public String getCode() {
        return code;
    }

    public int getCurrentRouteID() {
        return currentRouteID;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public ElevationData getElevationData() {
        return elevationData;
    }

    public String getMessage() {
        return message;
    }

    public String getResponseStr() {
        return responseStr;
    }

    public int getRouteCount() {
        return routeCount;
    }

    public RouteInstructionsDisplay getRouteInstructions() {
        return routeInstructions;
    }

    public String getTimeSlot() {
        return timeSlot;
    }

    public String getUrl() {
        return url;
    }

    public boolean isOfflineCall() {
        return isOfflineCall;
    }


}
