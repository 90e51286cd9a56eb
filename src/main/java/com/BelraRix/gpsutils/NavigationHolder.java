/*
 * Keeps one process-wide reference each to a route instructions display, a map view and an
 * activity in public static fields. The setters overwrite them, any code may read them, and each
 * stays null until set.
 */
package com.BelraRix.gpsutils;

import android.app.Activity;

import com.lanvenor.nenativemap.MapView;
import com.lanvenor.nenativemap.directions.RouteInstructionsDisplay;

public abstract class NavigationHolder {
    public static RouteInstructionsDisplay routeInstructionsDisplay;
    public static MapView mapListener;
    public static Activity activity;

    public static void setActivity(Activity activity) {
        NavigationHolder.activity = activity;
    }

    public static void setMapListener(MapView mapListener) {
        NavigationHolder.mapListener = mapListener;
    }

    public static void setRouteInstructionsDisplay(RouteInstructionsDisplay routeInstructionsDisplay) {
        NavigationHolder.routeInstructionsDisplay = routeInstructionsDisplay;
    }

}
