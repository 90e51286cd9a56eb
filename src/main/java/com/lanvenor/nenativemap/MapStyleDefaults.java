package com.lanvenor.nenativemap;

import android.content.Context;

import java.util.ArrayList;

/**
 * Holds only static builders of style property lists and has no instance state.
 */
public abstract class MapStyleDefaults {

    /**
     * Font overrides for the map, tailored to the given language
     * (Arabic uses its own font for every font slot).
     */
    public static ArrayList getFontOverrides(String speechLanguageCode) {
        // A new list is built on each call. Both branches fill the same six font slots in the same
        // order; only the files differ.
        ArrayList<StyleProperty> setFonts = new ArrayList<>();
        // Only the exact lower-case code "ar" matches, so "AR" or "ar-SA" get the Open Sans set,
        // and a null code throws. Every font slot points at the same Tajawal file, so bold and the
        // other weights look alike in Arabic.
        if (speechLanguageCode.equals("ar")) {
            setFonts.add(new StyleProperty("fonts.default.url", "fonts/tajawal-normal.woff"));
            setFonts.add(new StyleProperty("fonts.OpenSans.url", "fonts/tajawal-normal.woff"));
            setFonts.add(new StyleProperty("fonts.OpenSans-Bold.url", "fonts/tajawal-normal.woff"));
            setFonts.add(new StyleProperty("fonts.OpenSans-SemiBold.url", "fonts/tajawal-normal.woff"));
            setFonts.add(new StyleProperty("fonts.OpenSans-Medium.url", "fonts/tajawal-normal.woff"));
            setFonts.add(new StyleProperty("fonts.OpenSans-ExtraBold.url", "fonts/tajawal-normal.woff"));
        } else {
            setFonts.add(new StyleProperty("fonts.default.url", "fonts/OpenSans-Regular.woff"));
            setFonts.add(new StyleProperty("fonts.OpenSans.url", "fonts/OpenSans-Regular.woff"));
            setFonts.add(new StyleProperty("fonts.OpenSans-Bold.url", "fonts/OpenSans-Bold.woff"));
            setFonts.add(new StyleProperty("fonts.OpenSans-SemiBold.url", "fonts/OpenSans-Semibold.woff"));
            setFonts.add(new StyleProperty("fonts.OpenSans-Medium.url", "fonts/OpenSans-Medium.woff"));
            setFonts.add(new StyleProperty("fonts.OpenSans-ExtraBold.url", "fonts/OpenSans-ExtraBold.woff"));
        }
        return setFonts;
    }

    /**
     * Hides the direction-arrow overlays of some layers.  These may override
     * the default style settings.
     */
    public static ArrayList getLayerVisibilityOverrides() {
        // A new list is built on each call, so a caller adding to it does not change later
        // results.
        ArrayList<StyleProperty> layerVis = new ArrayList<>();
        // The value is the string "false", as with every style value in this class.
        layerVis.add(new StyleProperty("layers.route_line_dirarrow_selected.draw.ux-route-line-dirarrow-overlay.visible", "false"));
        layerVis.add(new StyleProperty("layers.location_tracking.draw.ux-route-line-dirarrow-overlay.visible", "false"));
        return layerVis;
    }

    /**
     * Style overrides for the given map theme; the "NE" country code has its own sets.
     */
    public static ArrayList getStyleOverrides(MapController.MapTheme mapTheme) {
        // Any theme other than DAY, NIGHT and DAY2, including a null theme, takes the last branch.
        // The country code is read again on every call and compared ignoring case, so "ne" also
        // matches. For that code DAY and DAY2 share one set, and NIGHT and the fallback share
        // another.
        if (mapTheme == MapController.MapTheme.DAY)
            return AppConfig.countryConfig.getCountryCode().equalsIgnoreCase("NE") ? defaultStyleProperties() : createDefaultStyle();
        else if (mapTheme == MapController.MapTheme.NIGHT)
            return AppConfig.countryConfig.getCountryCode().equalsIgnoreCase("NE") ? nightThemeProperties2() : nightThemeProperties();
        else if (mapTheme == MapController.MapTheme.DAY2)
            return AppConfig.countryConfig.getCountryCode().equalsIgnoreCase("NE") ? defaultStyleProperties() : dayThemeProperties();
        else
            return AppConfig.countryConfig.getCountryCode().equalsIgnoreCase("NE") ? nightThemeProperties2() : buildNightThemeSettings();
    }

    /**
     * Overides for scaling based on screen density.
     */
    public static ArrayList getDensityOverrides(Context context) {
        return getPoiDensityStyles(context);
    }

    /**
     * Style changes based on screen density.
     */
    private static ArrayList getPoiDensityStyles(Context context) {
        double dpi = context.getResources().getDisplayMetrics().density;
        ArrayList<StyleProperty> styleOverrideList = new ArrayList();
        // Thresholds are tested from the highest down and the first match wins, so a new tier must
        // be inserted in order. The value is the density scale factor: a 440 dpi screen gives 440
        // / 160 = 2.75 and lands in the 2.0 tier. Anything under 1.0, such as 0.75, takes the last
        // branch.
        if (dpi >= 4.0) {
            styleOverrideList.add(new StyleProperty("global.poiDensity", "4"));
            // poiSize is 24 in every tier; only poiDensity follows the screen.
            styleOverrideList.add(new StyleProperty("global.poiSize", "24"));
            // Every tier uses the same zoom keys and changes only the ratios, which grow as
            // density falls. For example, motorway at zoom 6 goes from 0.02 here to 1 in the
            // lowest tier. The secondary road list starts at zoom 11 in every tier.
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_motorway.textured_emblem.draw.points.placement_min_length_ratio", "[[6, 0.02], [11,0.1], [14,0.2], [16,0.5]]"));
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_trunk.textured_emblem.draw.points.placement_min_length_ratio", "[[7, 0.02], [11,0.1], [14,0.2], [16,0.5]]"));
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_primary.textured_emblem.draw.points.placement_min_length_ratio", "[[7, 0.02], [11,0.1], [14,0.2], [16,0.5]]"));
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_secondary.textured_emblem.draw.points.placement_min_length_ratio", "[[11,0.1], [14,0.2], [16,0.5]]"));
        } else if (dpi >= 3.0) {
            styleOverrideList.add(new StyleProperty("global.poiDensity", "3"));
            styleOverrideList.add(new StyleProperty("global.poiSize", "24"));
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_motorway.textured_emblem.draw.points.placement_min_length_ratio", "[[6, 0.1], [11,0.15], [14,0.2], [16,0.5]]"));
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_trunk.textured_emblem.draw.points.placement_min_length_ratio", "[[7, 0.1], [11,0.15], [14,0.2], [16,0.5]]"));
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_primary.textured_emblem.draw.points.placement_min_length_ratio", "[[7, 0.1], [11,0.15], [14,0.2], [16,0.5]]"));
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_secondary.textured_emblem.draw.points.placement_min_length_ratio", "[[11,0.15], [14,0.2], [16,0.5]]"));
        } else if (dpi >= 2.0) {
            styleOverrideList.add(new StyleProperty("global.poiDensity", "2"));
            styleOverrideList.add(new StyleProperty("global.poiSize", "24"));
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_motorway.textured_emblem.draw.points.placement_min_length_ratio", "[[6, 0.2], [11,0.3], [14,0.3], [16,0.5]]"));
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_trunk.textured_emblem.draw.points.placement_min_length_ratio", "[[7, 0.2], [11,0.3], [14,0.3], [16,0.5]]"));
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_primary.textured_emblem.draw.points.placement_min_length_ratio", "[[7, 0.2], [11,0.3], [14,0.3], [16,0.5]]"));
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_secondary.textured_emblem.draw.points.placement_min_length_ratio", "[[11,0.3], [14,0.3], [16,0.5]]"));
        } else if (dpi >= 1.5) {
            styleOverrideList.add(new StyleProperty("global.poiDensity", "1.5"));
            styleOverrideList.add(new StyleProperty("global.poiSize", "24"));
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_motorway.textured_emblem.draw.points.placement_min_length_ratio", "[[6, 0.4], [11,0.5], [14,0.6], [16,0.8]]"));
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_trunk.textured_emblem.draw.points.placement_min_length_ratio", "[[7, 0.4], [11,0.5], [14,0.6], [16,0.8]]"));
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_primary.textured_emblem.draw.points.placement_min_length_ratio", "[[7, 0.4], [11,0.5], [14,0.6], [16,0.8]]"));
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_secondary.textured_emblem.draw.points.placement_min_length_ratio", "[[11,0.5], [14,0.6], [16,0.8]]"));
        } else if (dpi >= 1.0) {
            styleOverrideList.add(new StyleProperty("global.poiDensity", "1"));
            styleOverrideList.add(new StyleProperty("global.poiSize", "24"));
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_motorway.textured_emblem.draw.points.placement_min_length_ratio", "[[6, 0.8], [11,1.3], [14,3], [16,2.3]]"));
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_trunk.textured_emblem.draw.points.placement_min_length_ratio", "[[7, 0.8], [11,1.5], [14,3], [16,2.3]]"));
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_primary.textured_emblem.draw.points.placement_min_length_ratio", "[[7, 0.8], [11,1.5], [14,3], [16,2.3]]"));
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_secondary.textured_emblem.draw.points.placement_min_length_ratio", "[[11,1.5], [14,3], [16,2.3]]"));
        } else {
            styleOverrideList.add(new StyleProperty("global.poiDensity", "0.75"));
            styleOverrideList.add(new StyleProperty("global.poiSize", "24"));
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_motorway.textured_emblem.draw.points.placement_min_length_ratio", "[[6, 1], [11,2], [14,6], [16,10]]"));
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_trunk.textured_emblem.draw.points.placement_min_length_ratio", "[[7, 1], [11,2], [14,6], [16,10]]"));
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_primary.textured_emblem.draw.points.placement_min_length_ratio", "[[7, 1], [11,2], [14,6], [16,10]]"));
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_secondary.textured_emblem.draw.points.placement_min_length_ratio", "[[11,2], [14,6], [16,10]]"));
        }
        return styleOverrideList;
    }

    /**
     * A fixed set of layer settings: enabled house-number and POI layers and POI filters.
     */
    public static String[][] getLayerSettings() {
        // A new array is built on each call, so a caller may change it without affecting later
        // calls. Each filter is a single string with embedded line breaks, laid out as a
        // YAML-style list. The "- " prefixes and the indentation are part of the value. Each zoom
        // minimum matches its layer name: 15 for poi_z15 and 17 for poi_z17.
        return new String[][] {
                {"layers.housenumber.house_numbers.enabled", "true"},
                {"layers.poi.poi_z11.enabled", "true"},
                {"layers.poi.poi_z12.enabled", "true"},
                {"layers.poi.poi_z13.enabled", "true"},
                {"layers.poi.poi_z14.enabled", "true"},
                {"layers.poi.poi_z15.enabled", "true"},
                {"layers.poi.poi_z16.enabled", "true"},
                {"layers.poi.poi_z17.enabled", "true"},
                {"layers.poi.poi_z18.enabled", "true"},
                {"layers.poi.poi_z15.filter.all", "- class: [airport, rail, bus, restaurant, grocery, amusement_park, roadblock,\n" +
                        "            bank, building, wood, forest, wetland, beach, sand, farmland, farm, orchard,\n" +
                        "            vineyard, plant_nursery, glacier, ice_shelf, grassland, grass, meadow,\n" +
                        "            allotments, park, village_green, recreation_ground, garden, golf_course]\n" +
                        "- $zoom: {min: 15}"},
                {"layers.poi.poi_z17.filter.all", "- class: [laundry, prison, dam, cinema, theatre, alcohol_shop, theater]\n" +
                        "- $zoom: {min: 17}"}
        };
    }
}
