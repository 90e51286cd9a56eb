/*
 * Provides two fixed name lists with membership checks that accept null and are backed by hash
 * sets. SatelliteModeController tests a layer's source name with isBaseLayer and a layer's id with
 * isTrafficLayer. Those checks decide which layers satellite mode hides and later restores.
 */
package com.lanvenor.nenativemap;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public abstract class MapLayerNames {

    public static final String[] baseLayerNames = {
            "main",
            "hd_Lbw",
            "r2hb",
            "hd_area",
            "hd_buildings",
            "hd_merged",
            "hd_streetview",
            "indoor"
    };

    public static final String[] trafficLayerNames = {
            "traffic_highways",
            "traffic_highways_outline",
            "traffic_primary",
            "traffic_primary_outline",
            "traffic_secondary_tertiary",
            "traffic_secondary_tertiary_outline",
            "traffic_minor",
            "traffic_minor_outline",
            "streetview_line",
            "streetview_outline",
            "streetview_points",
            "building_extruded",
            "building_extruded_outline1",
            "org.maplibre.models3d",
            "busstop_clusters_icon",
            "busstop_clusters_badge",
            "busstop_clusters_count",
            "busstop_individual"
    };

    /**
     * The sets copy the arrays once at class load, so later writes to an array element are not
     * seen by the checks.
     */
    private static final Set<String> baseLayerSet = new HashSet<>(Arrays.asList(baseLayerNames));
    private static final Set<String> trafficLayerSet = new HashSet<>(Arrays.asList(trafficLayerNames));

    /**
     * A null name gives false; otherwise the match is exact and case-sensitive.
     */
    public static boolean isBaseLayer(String name) {
        return name != null && baseLayerSet.contains(name);
    }

    public static boolean isTrafficLayer(String name) {
        return name != null && trafficLayerSet.contains(name);
    }
}
