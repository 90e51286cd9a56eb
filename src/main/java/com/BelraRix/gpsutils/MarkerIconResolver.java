/*
 * Turns a marker name into a drawable id through one exact, case-sensitive switch. Some names
 * return a fixed id from MarkerIconIds, others look up a drawable by file name at runtime through
 * getDrawableId, and several are aliases for the same target. Any name not listed, including a
 * different spelling or case such as "Sedan", gets MarkerIconIds.defaultIcon, so the result is
 * never null. A null iconName makes the switch throw NullPointerException before any case is
 * tried.
 */
package com.BelraRix.gpsutils;

import android.content.Context;

public abstract class MarkerIconResolver {

    /**
     * Resolve marker icon name (string) to a drawable resource ID.
     * Some names are looked up as drawables by name, others use fixed ids;
     * unknown names fall back to the default marker icon.
     */
    public static Integer resolveMarkerIcon(String iconName, Context context) {
        // Each case returns the field's value at call time, so a reassigned MarkerIconIds field
        // changes the result.
        return switch (iconName) {

            case "a" -> MarkerIconIds.markerIconA;

            // "viewpoint" and "view_point_icon" both look up the same drawable name; these lookups
            // need a context, or they fall back to the default icon.
            case "viewpoint" -> MarkerIconResolver.getDrawableId(context, "view_point_icon");

            case "view_point_icon" -> MarkerIconResolver.getDrawableId(context, "view_point_icon");

            case "rest_stop_icons" -> MarkerIconResolver.getDrawableId(context, "rest_stop_icons");

            case "water_source_icon" -> MarkerIconResolver.getDrawableId(context, "water_source_icon");

            case "campsite_icon" -> MarkerIconResolver.getDrawableId(context, "campsite_icon");

            case "peak_icon" -> MarkerIconResolver.getDrawableId(context, "peak_icon");

            case "flag_icon" -> MarkerIconResolver.getDrawableId(context, "flag_icon");

            case "highest_elevation_icon" -> MarkerIconResolver.getDrawableId(context, "highest_elevation_icon");

            case "fast_icon" -> MarkerIconResolver.getDrawableId(context, "fast_icon");

            case "slow_icon" -> MarkerIconResolver.getDrawableId(context, "slow_icon");

            case "start_hiker_icon" -> MarkerIconResolver.getDrawableId(context, "start_hiker_icon");

            case "end_hiker_icon" -> MarkerIconResolver.getDrawableId(context, "end_hiker_icon");

            // From here the cases return fixed ids and never consult the context, so a null
            // context still works.
            case "hatchback" -> MarkerIconIds.hatchbackIcon;

            case "sedan" -> MarkerIconIds.sedanIcon;

            case "auto" -> MarkerIconIds.autoIcon;

            case "suv" -> MarkerIconIds.suvIcon;

            case "b" -> MarkerIconIds.markerIconB;

            case "c" -> MarkerIconIds.markerIconC;

            case "d" -> MarkerIconIds.markerIconD;

            case "e" -> MarkerIconIds.markerIconE;

            case "f" -> MarkerIconIds.markerIconF;

            case "g" -> MarkerIconIds.markerIconG;

            case "h" -> MarkerIconIds.markerIconH;

            case "i" -> MarkerIconIds.markerIconI;

            case "j" -> MarkerIconIds.markerIconJ;

            case "k" -> MarkerIconIds.markerIconK;

            case "l" -> MarkerIconIds.markerIconL;

            case "m" -> MarkerIconIds.markerIconM;

            case "n" -> MarkerIconIds.markerIconN;

            // Aliases reuse the drawable names above: "highest" uses highest_elevation_icon,
            // "lowest" flag_icon, "fastestAscent" fast_icon and "fastestDescent" slow_icon.
            case "highest" -> MarkerIconResolver.getDrawableId(context, "highest_elevation_icon");

            case "lowest" -> MarkerIconResolver.getDrawableId(context, "flag_icon");

            case "fastestAscent" -> MarkerIconResolver.getDrawableId(context, "fast_icon");

            case "fastestDescent" -> MarkerIconResolver.getDrawableId(context, "slow_icon");

            case "marker_start" -> MarkerIconIds.markerStartIcon;

            case "marker_end" -> MarkerIconIds.markerEndIcon;

            case "lap" -> MarkerIconIds.lapIcon;

            case "drop_point" -> MarkerIconIds.dropPointIcon;

            case "find_device" -> MarkerIconIds.findDeviceIcon;

            case "marker_elevation" -> MarkerIconIds.markerElevationIcon;

            case "start_location" -> MarkerIconIds.startLocationIcon;

            case "end_location" -> MarkerIconIds.endLocationIcon;

            // Both waypoint-style names return the default icon here, while plain "waypoint" below
            // returns startLocationIcon.
            case "marker_waypoint" -> MarkerIconIds.defaultIcon;

            case "location_pin" -> MarkerIconIds.defaultIcon;

            case "waypoint" -> MarkerIconIds.startLocationIcon;

            case "hikestart" -> MarkerIconIds.hikeStartIcon;

            case "hikeend" -> MarkerIconIds.hikeEndIcon;

            case "runstart" -> MarkerIconIds.runStartIcon;

            case "runend" -> MarkerIconIds.runEndIcon;

            case "cyclestart" -> MarkerIconIds.cycleStartIcon;

            case "cycleend" -> MarkerIconIds.cycleEndIcon;

            case "walkstart" -> MarkerIconIds.walkStartIcon;

            case "walkend" -> MarkerIconIds.walkEndIcon;

            // "vehicle" returns the same id as "suv".
            case "vehicle" -> MarkerIconIds.suvIcon;

            // Short aliases for the lookups by name: "camp", "water", "rest", "peak", "start" and
            // "end" map to the matching drawable names above.
            case "camp" -> MarkerIconResolver.getDrawableId(context, "campsite_icon");

            case "water" -> MarkerIconResolver.getDrawableId(context, "water_source_icon");

            case "rest" -> MarkerIconResolver.getDrawableId(context, "rest_stop_icons");

            case "peak" -> MarkerIconResolver.getDrawableId(context, "peak_icon");

            case "start" -> MarkerIconResolver.getDrawableId(context, "start_hiker_icon");

            case "end" -> MarkerIconResolver.getDrawableId(context, "end_hiker_icon");

            // Catches every name not listed above, so unknown names never fail.
            default -> MarkerIconIds.defaultIcon;
        };
    }

    /**
     * Helper method to get drawable resource ID by filename
     * Tries to find drawable by name, falls back to default if not found
     */
    private static Integer getDrawableId(Context context, String drawableName) {
        if (context != null) {
            // getIdentifier searches this package's drawable resources by name and returns 0 when
            // nothing matches.
            int resId = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
            // Zero means not found; for example a missing "peak_icon" falls through to the default
            // icon.
            if (resId != 0) {
                return resId;
            }
        }
        // Reached both when the context is null and when the name matched no drawable.
        return MarkerIconIds.defaultIcon;
    }
}
