/*
 * Holds one turn instruction of a route: its text, distance, time, turn type and the point where
 * it starts.
 */
package com.lanvenor.nenativemap.directions;

import com.lanvenor.nenativemap.LngLat;

public final class RouteElementInstructionsDisplay {
    /**
     * Fields are public and mutable, so the getters may return values changed after construction.
     */
    public String instruction;
    public double distance;
    public double time;
    public String turnType;
    public LngLat startPoint;


    public RouteElementInstructionsDisplay(String instruction, double distance, double time, String turnType, LngLat startPoint) {
        this.instruction = instruction;
        this.distance = distance;
        this.time = time;
        this.turnType = turnType;
        this.startPoint = startPoint;
    }

    public double getDistance() {
        return distance;
    }

    /**
     * Duration is read straight from the time field, with no conversion.
     */
    public double getDuration() {
        return time;
    }

    public String getInstruction() {
        return instruction;
    }

    public LngLat getStartPoint() {
        return startPoint;
    }

    public String getTurnType() {
        return turnType;
    }
}
