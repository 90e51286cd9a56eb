/*
 * Builds the map's style overrides as lists of StyleProperty objects, each pairing a dotted scene
 * path such as "layers.water.water.draw.polygons.color" with a string value, plus two String[][]
 * tables with the same key-then-value shape. Each public method picks its set from one input: the
 * speech language picks font files, the map theme together with MapConfig's SDK type picks one of
 * six private colour builders, the display density picks POI and road-emblem spacing, and a night
 * flag picks label colours and road-layer toggles. Nothing is cached or shared between calls,
 * since every call allocates a new list or array, so the methods can be called in any order.
 */
package com.lanvenor.nenativemap;

import android.content.Context;

import java.util.ArrayList;

import config.MapConfig;

/**
 * Has only static methods and no fields, and being abstract it cannot be instantiated directly.
 * Every list it hands out is a raw ArrayList whose elements are StyleProperty objects, so a caller
 * that wants typed access has to cast each element. Most colour values are bracketed strings of
 * four numbers between 0 and 1, and they are passed on exactly as written.
 */
public abstract class MapStyleDefaults {

    /**
     * Font overrides for the map, tailored to the given language
     * (Arabic uses its own font for every font slot).
     */
    public static ArrayList getFontOverrides(String speechLanguageCode) {
        // A new list is created on every call. Both branches below add the same six keys in the
        // same order, so the result always has six entries and only the font file paths differ
        // between them.
        ArrayList<StyleProperty> setFonts = new ArrayList<>();
        // The match is exact and case-sensitive: "ar" takes the Arabic branch, while "AR" or
        // "ar-SA" fall through to the OpenSans files. The argument must not be null, because
        // equals is called on it directly and a null reference throws NullPointerException before
        // any entry is added.
        if (speechLanguageCode.equals("ar")) {
            // Every slot points at the same normal-weight file, including the bold, semibold,
            // medium and extra-bold ones. Text styled with any of these weights is therefore drawn
            // with that one face in this branch, and adding a new weight slot means adding another
            // key with this same path.
            setFonts.add(new StyleProperty("fonts.default.url", "fonts/tajawal-normal.woff"));
            setFonts.add(new StyleProperty("fonts.OpenSans.url", "fonts/tajawal-normal.woff"));
            setFonts.add(new StyleProperty("fonts.OpenSans-Bold.url", "fonts/tajawal-normal.woff"));
            setFonts.add(new StyleProperty("fonts.OpenSans-SemiBold.url", "fonts/tajawal-normal.woff"));
            setFonts.add(new StyleProperty("fonts.OpenSans-Medium.url", "fonts/tajawal-normal.woff"));
            setFonts.add(new StyleProperty("fonts.OpenSans-ExtraBold.url", "fonts/tajawal-normal.woff"));
        } else {
            // Outside Arabic each weight slot gets its own file. The default slot and the plain
            // OpenSans slot share the regular file, so changing the body font means changing both
            // of these first two entries, not just the default one.
            setFonts.add(new StyleProperty("fonts.default.url", "fonts/OpenSans-Regular.woff"));
            setFonts.add(new StyleProperty("fonts.OpenSans.url", "fonts/OpenSans-Regular.woff"));
            setFonts.add(new StyleProperty("fonts.OpenSans-Bold.url", "fonts/OpenSans-Bold.woff"));
            setFonts.add(new StyleProperty("fonts.OpenSans-SemiBold.url", "fonts/OpenSans-Semibold.woff"));
            setFonts.add(new StyleProperty("fonts.OpenSans-Medium.url", "fonts/OpenSans-Medium.woff"));
            setFonts.add(new StyleProperty("fonts.OpenSans-ExtraBold.url", "fonts/OpenSans-ExtraBold.woff"));
        }
        // Built as ArrayList<StyleProperty> but returned through a raw ArrayList signature, so the
        // element type is not visible to callers.
        return setFonts;
    }

    /**
     * Hides the direction-arrow overlays of some layers.  These may override
     * the default style settings.
     */
    public static ArrayList getLayerVisibilityOverrides() {
        // Builds two fixed entries on each call. Both set a visibility flag to the string "false",
        // not a boolean; every value in this class is a string, including flags and numbers.
        ArrayList<StyleProperty> layerVis = new ArrayList<>();
        // Both keys end in the same draw group, ux-route-line-dirarrow-overlay, but sit under
        // different layers: the selected route line and location tracking. Each layer needs its
        // own key, so hiding the overlay on any further layer means adding another entry of this
        // form.
        layerVis.add(new StyleProperty("layers.route_line_dirarrow_selected.draw.ux-route-line-dirarrow-overlay.visible", "false"));
        layerVis.add(new StyleProperty("layers.location_tracking.draw.ux-route-line-dirarrow-overlay.visible", "false"));
        return layerVis;
    }

    /**
     * Style overrides for the given map theme; the "NE" map SDK type has its own sets.
     */
    public static ArrayList getStyleOverrides(MapController.MapTheme mapTheme) {
        // Any theme other than DAY, NIGHT and DAY2, including a null theme, takes the last branch.
        // The map SDK type is read again on every call and compared ignoring case, so "ne" also
        // matches. For that type DAY and DAY2 share one set, and NIGHT and the fallback share
        // another.
        if (mapTheme == MapController.MapTheme.DAY)
            return MapConfig.getMapSdkType().equalsIgnoreCase("NE") ? defaultStyleProperties() : createDefaultStyle();
        else if (mapTheme == MapController.MapTheme.NIGHT)
            return MapConfig.getMapSdkType().equalsIgnoreCase("NE") ? nightThemeProperties2() : nightThemeProperties();
        else if (mapTheme == MapController.MapTheme.DAY2)
            return MapConfig.getMapSdkType().equalsIgnoreCase("NE") ? defaultStyleProperties() : dayThemeProperties();
        else
            return MapConfig.getMapSdkType().equalsIgnoreCase("NE") ? nightThemeProperties2() : buildNightThemeSettings();
    }

    /**
     * Overides for scaling based on screen density.
     */
    public static ArrayList getDensityOverrides(Context context) {
        // Only delegates, so the public and private names give identical results. The Context is
        // used for nothing but reading the display density.
        return getPoiDensityStyles(context);
    }

    /**
     * Style changes based on screen density.
     */
    private static ArrayList getPoiDensityStyles(Context context) {
        // Holds DisplayMetrics.density, the Android scale factor where 1.0 is the baseline screen,
        // widened from float to double; despite the variable name it is not a dots-per-inch count.
        // For example, a screen with density 2.625 yields 2.625 here and lands in the >= 2.0
        // branch below.
        double dpi = context.getResources().getDisplayMetrics().density;
        ArrayList<StyleProperty> styleOverrideList = new ArrayList();
        // Thresholds are tested from highest to lowest, so each density lands in exactly one
        // branch, the first bound it meets or exceeds. Reordering them breaks this: testing >= 1.0
        // first would send a 4.0 screen into the 1.0 branch and the higher branches would never
        // run.
        if (dpi >= 4.0) {
            // Each branch writes the same six keys in the same order. poiDensity is the branch's
            // own threshold written as a string, not the measured density, so a 4.5 screen still
            // reports "4" and a 3.9 screen reports "3".
            styleOverrideList.add(new StyleProperty("global.poiDensity", "4"));
            // poiSize is "24" in all six branches, so only the density value and the emblem
            // spacing lists change with the screen.
            styleOverrideList.add(new StyleProperty("global.poiSize", "24"));
            // Each ratio value is a bracketed list of two-number pairs whose first numbers rise:
            // motorway starts at 6, trunk and primary at 7, and secondary has only three pairs
            // starting at 11. The second numbers are the smallest in this top branch; the
            // motorway's first pair holds 0.02 here, then 0.1, 0.2, 0.4, 0.8 and 1 in the lower
            // branches, so spacing values grow as density falls.
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_motorway.textured_emblem.draw.points.placement_min_length_ratio", "[[6, 0.02], [11,0.1], [14,0.2], [16,0.5]]"));
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_trunk.textured_emblem.draw.points.placement_min_length_ratio", "[[7, 0.02], [11,0.1], [14,0.2], [16,0.5]]"));
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_primary.textured_emblem.draw.points.placement_min_length_ratio", "[[7, 0.02], [11,0.1], [14,0.2], [16,0.5]]"));
            // The secondary road list omits the leading 6 or 7 pair the other three roads begin
            // with. Its remaining pairs, at 11, 14 and 16, match the other roads' pairs at those
            // first numbers within this branch.
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_secondary.textured_emblem.draw.points.placement_min_length_ratio", "[[11,0.1], [14,0.2], [16,0.5]]"));
        } else if (dpi >= 3.0) {
            // Densities from 3.0 up to but not including 4.0 land here; for example 3.5 reports
            // poiDensity "3".
            styleOverrideList.add(new StyleProperty("global.poiDensity", "3"));
            styleOverrideList.add(new StyleProperty("global.poiSize", "24"));
            // Compared with the branch above, the first two pairs grow (0.1 instead of 0.02 at 6,
            // 0.15 instead of 0.1 at 11), while the pairs at 14 and 16 stay at 0.2 and 0.5.
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_motorway.textured_emblem.draw.points.placement_min_length_ratio", "[[6, 0.1], [11,0.15], [14,0.2], [16,0.5]]"));
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_trunk.textured_emblem.draw.points.placement_min_length_ratio", "[[7, 0.1], [11,0.15], [14,0.2], [16,0.5]]"));
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_primary.textured_emblem.draw.points.placement_min_length_ratio", "[[7, 0.1], [11,0.15], [14,0.2], [16,0.5]]"));
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_secondary.textured_emblem.draw.points.placement_min_length_ratio", "[[11,0.15], [14,0.2], [16,0.5]]"));
        } else if (dpi >= 2.0) {
            // Covers densities in [2.0, 3.0), such as 2.625. Here the pairs at 11 and 14 share the
            // value 0.3, and 16 stays at 0.5 as in the two denser branches.
            styleOverrideList.add(new StyleProperty("global.poiDensity", "2"));
            styleOverrideList.add(new StyleProperty("global.poiSize", "24"));
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_motorway.textured_emblem.draw.points.placement_min_length_ratio", "[[6, 0.2], [11,0.3], [14,0.3], [16,0.5]]"));
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_trunk.textured_emblem.draw.points.placement_min_length_ratio", "[[7, 0.2], [11,0.3], [14,0.3], [16,0.5]]"));
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_primary.textured_emblem.draw.points.placement_min_length_ratio", "[[7, 0.2], [11,0.3], [14,0.3], [16,0.5]]"));
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_secondary.textured_emblem.draw.points.placement_min_length_ratio", "[[11,0.3], [14,0.3], [16,0.5]]"));
        } else if (dpi >= 1.5) {
            // Densities from 1.5 up to just under 2.0 take this branch. "1.5" is the only
            // non-integer poiDensity among the branches from 1.0 upward.
            styleOverrideList.add(new StyleProperty("global.poiDensity", "1.5"));
            styleOverrideList.add(new StyleProperty("global.poiSize", "24"));
            // From this branch on, the pair at 16 rises above 0.5 (0.8 here), so every pair of
            // each list is larger than in the denser branches above.
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_motorway.textured_emblem.draw.points.placement_min_length_ratio", "[[6, 0.4], [11,0.5], [14,0.6], [16,0.8]]"));
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_trunk.textured_emblem.draw.points.placement_min_length_ratio", "[[7, 0.4], [11,0.5], [14,0.6], [16,0.8]]"));
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_primary.textured_emblem.draw.points.placement_min_length_ratio", "[[7, 0.4], [11,0.5], [14,0.6], [16,0.8]]"));
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_secondary.textured_emblem.draw.points.placement_min_length_ratio", "[[11,0.5], [14,0.6], [16,0.8]]"));
        } else if (dpi >= 1.0) {
            // Densities in [1.0, 1.5) land here, including exactly 1.0, because the test is >=
            // rather than >.
            styleOverrideList.add(new StyleProperty("global.poiDensity", "1"));
            styleOverrideList.add(new StyleProperty("global.poiSize", "24"));
            // In this branch the second numbers rise to 3 at 14 and fall back to 2.3 at 16. The
            // motorway's pair at 11 is 1.3 while trunk and primary use 1.5, so the four lists are
            // not copies of one another and must be edited one by one.
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_motorway.textured_emblem.draw.points.placement_min_length_ratio", "[[6, 0.8], [11,1.3], [14,3], [16,2.3]]"));
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_trunk.textured_emblem.draw.points.placement_min_length_ratio", "[[7, 0.8], [11,1.5], [14,3], [16,2.3]]"));
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_primary.textured_emblem.draw.points.placement_min_length_ratio", "[[7, 0.8], [11,1.5], [14,3], [16,2.3]]"));
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_secondary.textured_emblem.draw.points.placement_min_length_ratio", "[[11,1.5], [14,3], [16,2.3]]"));
        } else {
            // Catches every density below 1.0, such as 0.75 or 0.5, and also NaN, because every >=
            // comparison with NaN is false. All of these report poiDensity "0.75", whatever the
            // measured value.
            styleOverrideList.add(new StyleProperty("global.poiDensity", "0.75"));
            styleOverrideList.add(new StyleProperty("global.poiSize", "24"));
            // The fallback lists carry the largest numbers, up to 10 at the pair for 16, with the
            // same 6, 7 and 11 starting pairs as the other branches.
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_motorway.textured_emblem.draw.points.placement_min_length_ratio", "[[6, 1], [11,2], [14,6], [16,10]]"));
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_trunk.textured_emblem.draw.points.placement_min_length_ratio", "[[7, 1], [11,2], [14,6], [16,10]]"));
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_primary.textured_emblem.draw.points.placement_min_length_ratio", "[[7, 1], [11,2], [14,6], [16,10]]"));
            styleOverrideList.add(new StyleProperty("layers.roads.roaddetails.road_emblem_secondary.textured_emblem.draw.points.placement_min_length_ratio", "[[11,2], [14,6], [16,10]]"));
        }
        // Always holds exactly six entries, newly built on each call.
        return styleOverrideList;
    }

    /**
     * A fixed set of layer settings: enabled house-number and POI layers and POI filters.
     */
    public static String[][] getLayerSettings() {
        // A new array is built on each call, so editing a row never reaches later callers. Each
        // row is a key and a value: nine rows set the house-number layer and poi_z11 to poi_z18 to
        // "true", the same keys defaultLayerSettings and layerFilterSettings write with "false".
        // The two filter values are multi-line strings of two "- " items, a class list and a
        // minimum $zoom; the explicit "\n" breaks inside the z15 class list spread it over four
        // lines, while the z17 list stays on one.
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

    //
    // Private methods - Day theme defaults
    //

    private static ArrayList dayThemeProperties()
    {
        // getStyleOverrides returns this set for DAY2 when the SDK type is not "NE". Entries are
        // appended in the order written and the list is returned as is. Every value is a bracketed
        // string of four numbers between 0 and 1, and the fourth number is 1.00 throughout this
        // set.
        ArrayList props = new ArrayList();

        // Every theme builder in this class starts with global.poiTheme and then
        // scene.background.color; the three day builders write "day" and the three night builders
        // "night", so this flag always follows the branch getStyleOverrides chose.
        props.add(new StyleProperty(
                "global.poiTheme",
                "day"
        ));

        // The background value recurs below as the text stroke of place2.place_other1, marked as
        // the background there. Changing it here without changing that entry breaks the match
        // between the two.
        props.add(new StyleProperty(
                "scene.background.color",
                "[0.929, 0.902, 0.882, 1.00]"
        )); // Background color

        // Landcover ======
        props.add(new StyleProperty(
                "layers.landcover.landcover_sand.draw.polygons.color",
                "[1.000, 0.949, 0.698, 1.00]"
        ));
        // Ice, like the other landcover kinds, is a single polygons colour key; each kind needs
        // its own key because there is no shared landcover colour entry.
        props.add(new StyleProperty(
                "layers.landcover.landcover_ice.draw.polygons.color",
                "[0.678, 0.910, 0.957, 1.00]"
        ));
        props.add(new StyleProperty(
                "layers.landcover.landcover_wood1.draw.polygons.color",
                "[0.941, 0.863, 0.788, 1.00]"
        ));
        props.add(new StyleProperty(
                "layers.landcover.landcover_wood2.draw.polygons.color",
                "[0.718, 0.894, 0.780, 1.00]"
        ));
        // landcover_wood uses the same value as the park polygons further down, so woods and parks
        // fill alike in this set, while wood1 and wood2 carry their own values.
        props.add(new StyleProperty(
                "layers.landcover.landcover_wood.draw.polygons.color",
                "[0.639, 0.898, 0.769, 1.00]"
        ));
        props.add(new StyleProperty(
                "layers.landcover.landcover_grass.draw.polygons.color",
                "[0.729, 0.835, 0.745, 1.00]"
        ));

        // Landuse ======

        props.add(new StyleProperty(
                "layers.landuse1.landuse_residential.draw.polygons.color",
                "[0.965, 0.949, 0.941, 1.00]"
        ));
        // The landuse1 keys give each land use its own polygon colour; commercial, retail and
        // industrial are close but distinct values.
        props.add(new StyleProperty(
                "layers.landuse1.landuse_commercial.draw.polygons.color",
                "[1.000, 0.945, 0.910, 1.00]"
        ));
        props.add(new StyleProperty(
                "layers.landuse1.landuse_retail.draw.polygons.color",
                "[0.988, 0.918, 0.875, 1.00]"
        ));
        props.add(new StyleProperty(
                "layers.landuse1.landuse_industrial.draw.polygons.color",
                "[0.902, 0.859, 0.843, 1.00]"
        ));
        props.add(new StyleProperty(
                "layers.landuse1.landuse_railway.draw.polygons.color",
                "[0.965, 0.945, 0.929, 1.00]"
        ));
        props.add(new StyleProperty(
                "layers.landuse1.landuse_college.draw.polygons.color",
                "[0.902, 0.906, 0.937, 1.00]"
        ));
        // The cemetery entry addresses the polys-blended draw group rather than polygons, and
        // every theme set here does the same; a key written with polygons would name a different
        // draw group.
        props.add(new StyleProperty(
                "layers.landuse1.landuse_cemetery.draw.polys-blended.color",
                "[0.902, 0.910, 0.898, 1.00]"
        ));
        props.add(new StyleProperty(
                "layers.landuse1.landuse_hospital.draw.polygons.color",
                "[0.992, 0.878, 0.878, 1.00]"
        ));
        props.add(new StyleProperty(
                "layers.landuse1.landuse_school.draw.polygons.color",
                "[0.886, 0.890, 0.941, 1.00]"
        ));

        // Water ======
        props.add(new StyleProperty(
                "layers.water.water.draw.polygons.color",
                "[0.553, 0.792, 0.973, 1.00]"
        ));

        // The world-ocean layer reuses the water layer's value. All six theme sets keep these two
        // keys equal, so a change to one of them normally goes with the other.
        props.add(new StyleProperty(
                "layers.worldocean.water.draw.polygons.color",
                "[0.553, 0.792, 0.973, 1.00]"
        ));

        // Water name ======
        props.add(new StyleProperty(
                "layers.water_name.water_label.draw.text.font.fill",
                "[0.000, 0.000, 0.000, 1.00]"
        )); // black
        // The water label stroke is a mid grey around the black fill just above;
        // createDefaultStyle uses white for this stroke instead.
        props.add(new StyleProperty(
                "layers.water_name.water_label.draw.text.font.stroke.color",
                "[0.459, 0.459, 0.459, 1.00]"
        ));


        // Aeroway =======

        props.add(new StyleProperty("layers.aeroway.aeroway_roads.draw.lines.color",
                "[1.000, 1.000, 1.000, 1.00]"));

        // Both aeroway line layers are white in this set; createDefaultStyle and
        // defaultStyleProperties give them grey values instead.
        props.add(new StyleProperty("layers.aeroway.aeroway_roads2.draw.lines.color",
                "[1.000, 1.000, 1.000, 1.00]"));

        // Aerodome label =======

        props.add(new StyleProperty(
                "layers.aerodrome_label.aerodrome_building.draw.polygons.color",
                "[0.000, 0.000, 0.000, 1.00]"
        )); // black


        // Mountain labels, like most label keys in this class, come as a fill key plus a stroke
        // key; here the fill is black and the stroke white.
        props.add(new StyleProperty(
                "layers.mountain_peak.mountain.draw.text.font.fill",
                "[0.000, 0.000, 0.000, 1.00]"
        ));

        props.add(new StyleProperty(
                "layers.mountain_peak.mountain.draw.text.font.stroke.color",
                "[1.000, 1.000, 1.000, 1.00]"
        ));

        // Housenumber =====
        props.add(new StyleProperty(
                "layers.housenumber.house_numbers.draw.text.font.fill",
                "[0.467, 0.400, 0.333, 1.00]"
        ));

        // Parks =======
        props.add(new StyleProperty(
                "layers.park.parks.draw.polygons.outline.color",
                "[0.373, 0.816, 0.392, 1.00]"
        ));

        // The park polygon fill equals landcover_wood above; the park outline just before it uses
        // a different green.
        props.add(new StyleProperty(
                "layers.park.parks.draw.polygons.color",
                "[0.639, 0.898, 0.769, 1.00]"
        ));

        // park_outline is drawn through a lines-dash group, and it shares its value with
        // park_forest on the next entry rather than with the parks outline above.
        props.add(new StyleProperty(
                "layers.park.park_outline.draw.lines-dash.color",
                "[0.275, 0.588, 0.408, 1.00]"
        ));

        props.add(new StyleProperty(
                "layers.park.park_forest.draw.polygons.color",
                "[0.275, 0.588, 0.408, 1.00]"
        ));

        // Roads ======
        props.add(new StyleProperty(
                "layers.roads.tunnel_motorway_link.draw.lines-case.color",
                "[0.784, 0.769, 0.769, 1.00]"
        ));
        // Road keys follow two patterns: motorway links keep one layer name with lines-road and
        // lines-case groups, while secondary, trunk/primary and motorway put the case in a sibling
        // layer whose name ends in "-case". Both patterns have to be kept exactly when keys are
        // added or renamed, or the value lands on a different path.
        props.add(new StyleProperty(
                "layers.roads.tunnel_motorway_link.draw.lines-road.color",
                "[1.000, 1.000, 1.000, 1.00]"
        )); // white

        props.add(new StyleProperty(
                "layers.roads2.tunnel_secondary.draw.lines-road.color",
                "[1.000, 1.000, 1.000, 1.00]"
        )); // white
        // Tunnel secondary roads use the white fill and grey case shared by most minor road types
        // in this set; the case sits in the sibling tunnel_secondary-case layer.
        props.add(new StyleProperty(
                "layers.roads2.tunnel_secondary-case.draw.lines-case.color",
                "[0.784, 0.769, 0.769, 1.00]"
        ));

        // The trunk/primary road fill equals the main road_label stroke set later in this method,
        // so main road names are outlined in the trunk colour.
        props.add(new StyleProperty(
                "layers.roads.tunnel_trunk_primary.draw.lines-road.color",
                "[0.773, 0.718, 0.718, 1.00]"
        ));
        props.add(new StyleProperty(
                "layers.roads.tunnel_trunk_primary-case.draw.lines-case.color",
                "[0.498, 0.459, 0.459, 1.00]"
        ));

        // Motorways use one fill and case pair across the tunnel, road and bridge variants of this
        // set.
        props.add(new StyleProperty(
                "layers.roads.tunnel_motorway.draw.lines-road.color",
                "[0.953, 0.706, 0.706, 1.00]"
        ));
        props.add(new StyleProperty(
                "layers.roads.tunnel_motorway-case.draw.lines-case.color",
                "[0.710, 0.525, 0.525, 1.00]"
        ));

        // At ground level motorway links are white with the grey case shared by secondary and
        // tertiary roads, not the motorway pair.
        props.add(new StyleProperty(
                "layers.roads.road_motorway_link.draw.lines-road.color",
                "[1.000, 1.000, 1.000, 1.00]"
        )); // white
        props.add(new StyleProperty(
                "layers.roads.road_motorway_link.draw.lines-case.color",
                "[0.784, 0.769, 0.769, 1.00]"
        ));

        props.add(new StyleProperty(
                "layers.roads2.road_secondary.draw.lines-road.color",
                "[1.000, 1.000, 1.000, 1.00]"
        )); // white
        props.add(new StyleProperty(
                "layers.roads2.road_secondary-case.draw.lines-case.color",
                "[0.784, 0.769, 0.769, 1.00]"
        ));

        props.add(new StyleProperty(
                "layers.roads.road_trunk_primary.draw.lines-road.color",
                "[0.773, 0.718, 0.718, 1.00]"
        ));
        props.add(new StyleProperty(
                "layers.roads.road_trunk_primary-case.draw.lines-case.color",
                "[0.498, 0.459, 0.459, 1.00]"
        ));

        props.add(new StyleProperty(
                "layers.roads.road_motorway.draw.lines-road.color",
                "[0.953, 0.706, 0.706, 1.00]"
        ));
        props.add(new StyleProperty(
                "layers.roads.road_motorway-case.draw.lines-case.color",
                "[0.710, 0.525, 0.525, 1.00]"
        ));

        // Roads - bridges
        props.add(new StyleProperty(
                "layers.roads.bridge_motorway_link.draw.lines-road.color",
                "[0.678, 0.714, 0.714, 1.00]"
        ));
        // Bridge motorway links, unlike the tunnel and ground-level links, get their own fill and
        // a darker case in the same tint.
        props.add(new StyleProperty(
                "layers.roads.bridge_motorway_link.draw.lines-case.color",
                "[0.584, 0.616, 0.616, 1.00]"
        ));

        // Bridge secondary repeats the white-and-grey pair of the tunnel and ground-level
        // secondary entries.
        props.add(new StyleProperty(
                "layers.roads2.bridge_secondary.draw.lines-road.color",
                "[1.000, 1.000, 1.000, 1.00]"
        )); // white
        props.add(new StyleProperty(
                "layers.roads2.bridge_secondary-case.draw.lines-case.color",
                "[0.784, 0.769, 0.769, 1.00]"
        ));

        props.add(new StyleProperty(
                "layers.roads.bridge_trunk_primary.draw.lines-road.color",
                "[0.773, 0.718, 0.718, 1.00]"
        ));
        props.add(new StyleProperty(
                "layers.roads.bridge_trunk_primary-case.draw.lines-case.color",
                "[0.498, 0.459, 0.459, 1.00]"
        ));

        props.add(new StyleProperty(
                "layers.roads.bridge_motorway.draw.lines-road.color",
                "[0.953, 0.706, 0.706, 1.00]"
        ));
        props.add(new StyleProperty(
                "layers.roads.bridge_motorway-case.draw.lines-case.color",
                "[0.710, 0.525, 0.525, 1.00]"
        ));

        // Roads tertiary
        props.add(new StyleProperty(
                "layers.roads2.tunnel_tertiary.draw.lines-road.color",
                "[1.000, 1.000, 1.000, 1.00]"
        )); // white
        // Tertiary roads reuse the secondary pair in all three variants, so editing secondary
        // colours usually means editing these three pairs too.
        props.add(new StyleProperty(
                "layers.roads2.tunnel_tertiary-case.draw.lines-case.color",
                "[0.784, 0.769, 0.769, 1.00]"
        ));

        props.add(new StyleProperty(
                "layers.roads2.road_tertiary.draw.lines-road.color",
                "[1.000, 1.000, 1.000, 1.00]"
        )); // white
        props.add(new StyleProperty(
                "layers.roads2.road_tertiary-case.draw.lines-case.color",
                "[0.784, 0.769, 0.769, 1.00]"
        ));

        props.add(new StyleProperty(
                "layers.roads2.bridge_tertiary.draw.lines-road.color",
                "[1.000, 1.000, 1.000, 1.00]"
        )); // white
        props.add(new StyleProperty(
                "layers.roads2.bridge_tertiary-case.draw.lines-case.color",
                "[0.784, 0.769, 0.769, 1.00]"
        ));

        // Streets ========
        props.add(new StyleProperty(
                "layers.roads2.tunnel_minor.draw.lines.color",
                "[1.000, 1.000, 1.000, 1.00 ]"
        )); // white
        // Service tracks, links and minor roads use the same white fill and grey case as secondary
        // and tertiary roads.
        props.add(new StyleProperty(
                "layers.roads2.road_service_track.draw.lines-road.color",
                "[1.000, 1.000, 1.000, 1.00]"
        )); // white
        props.add(new StyleProperty(
                "layers.roads2.road_service_track.draw.lines-case.color",
                "[0.784, 0.769, 0.769, 1.00]"
        ));
        props.add(new StyleProperty(
                "layers.roads2.road_link.draw.lines-road.color",
                "[1.000, 1.000, 1.000, 1.00]"
        )); // white
        props.add(new StyleProperty(
                "layers.roads2.road_link.draw.lines-case.color",
                "[0.784, 0.769, 0.769, 1.00]"
        ));

        props.add(new StyleProperty(
                "layers.roads2.road_minor.draw.lines-road.color",
                "[1.000, 1.000, 1.000, 1.00 ]"
        )); // white
        props.add(new StyleProperty(
                "layers.roads2.road_minor.draw.lines-case.color",
                "[0.784, 0.769, 0.769, 1.00]"
        ));

        props.add(new StyleProperty(
                "layers.roads2.road_minor2.draw.lines-road.color",
                "[1.000, 1.000, 1.000, 1.00 ]"
        )); // white
        props.add(new StyleProperty(
                "layers.roads2.road_minor2.draw.lines-case.color",
                "[0.784, 0.769, 0.769, 1.00]"
        ));

        // Railways ========
        props.add(new StyleProperty(
                "layers.roads2.tunnel_major_rail.draw.lines.color",
                "[0.678, 0.663, 0.663, 1.00]"
        ));
        // Rail hatching uses a rail-dash group in the same colour as the rail line, and the
        // ground-level and bridge rails below repeat it.
        props.add(new StyleProperty(
                "layers.roads2.tunnel_major_rail_hatching.draw.rail-dash.color",
                "[0.678, 0.663, 0.663, 1.00]"
        ));
        // Bicycle/pedestrian movement
        props.add(new StyleProperty(
                "layers.roads2.road_path_pedestrian.draw.lines-dash.color",
                "[0.506, 0.529, 0.529, 1.00]"
        ));
        // Cycle paths use a lines-cycle group and take the pedestrian dash colour.
        props.add(new StyleProperty(
                "layers.roads2.road_cycle.draw.lines-cycle.color",
                "[0.506, 0.529, 0.529, 1.00]"
        ));

        // Tunnels ========
        // Tunnels - roads
        props.add(new StyleProperty(
                "layers.roads2.tunnel_service_track.draw.lines-road.color",
                "[1.000, 1.000, 1.000, 1.00]"
        )); // white
        props.add(new StyleProperty(
                "layers.roads2.tunnel_service_track.draw.lines-case.color",
                "[0.784, 0.769, 0.769, 1.00]"
        ));
        props.add(new StyleProperty(
                "layers.roads2.tunnel_link.draw.lines-road.color",
                "[1.000, 1.000, 1.000, 1.00]"
        )); // white
        props.add(new StyleProperty(
                "layers.roads2.tunnel_link.draw.lines-case.color",
                "[0.784, 0.769, 0.769, 1.00]"
        ));

        // tunnel_street_case is set through lines.outline rather than a lines-case group, and here
        // it is white like the road fills.
        props.add(new StyleProperty(
                "layers.roads2.tunnel_street_case.draw.lines.outline.color",
                "[1.000, 1.000, 1.000, 1.00]"
        )); // white
        // The pedestrian tunnel dash repeats the ground-level pedestrian value.
        props.add(new StyleProperty(
                "layers.roads2.tunnel_path_pedestrian.draw.lines-dash.color",
                "[0.506, 0.529, 0.529, 1.00]"
        ));
        // Railways
        props.add(new StyleProperty(
                "layers.roads2.road_major_rail.draw.lines.color",
                "[0.678, 0.663, 0.663, 1.00]"
        ));
        props.add(new StyleProperty(
                "layers.roads2.road_major_rail_hatching.draw.rail-dash.color",
                "[0.678, 0.663, 0.663, 1.00]"
        ));

        // Bridges ========
        // Bridges - roads
        props.add(new StyleProperty(
                "layers.roads2.bridge_service_track.draw.lines.color",
                "[1.000, 1.000, 1.000, 1.00]"
        )); // white
        // Bridge link and street cases use a plain lines group and take the grey of the other
        // cases.
        props.add(new StyleProperty(
                "layers.roads2.bridge_link_case.draw.lines.color",
                "[0.784, 0.769, 0.769, 1.00]"
        ));
        props.add(new StyleProperty(
                "layers.roads2.bridge_street_case.draw.lines.color",
                "[0.784, 0.769, 0.769, 1.00]"
        ));
        // The pedestrian bridge case uses the road case grey, not the pedestrian dash colour.
        props.add(new StyleProperty(
                "layers.roads2.bridge_path_pedestrian_case.draw.lines-dash.color",
                "[0.784, 0.769, 0.769, 1.00]"
        ));
        // Bridges - railways
        props.add(new StyleProperty(
                "layers.roads2.bridge_major_rail.draw.lines.color",
                "[0.678, 0.663, 0.663, 1.00]"
        ));
        props.add(new StyleProperty(
                "layers.roads2.bridge_major_rail_hatching.draw.rail-dash.color",
                "[0.678, 0.663, 0.663, 1.00]"
        ));

        // Building =======

        props.add(new StyleProperty(
                "layers.building.base.draw.polygons.color",
                "[0.875, 0.827, 0.796, 1.00]"
        ));


        // Base buildings and extruded polygons and lines all share one value, so extruded outlines
        // match their fill.
        props.add(new StyleProperty(
                "layers.building.extruded.draw.polygons.color",
                "[0.875, 0.827, 0.796, 1.00]"
        ));
        props.add(new StyleProperty(
                "layers.building.extruded.draw.lines.color",
                "[0.875, 0.827, 0.796, 1.00]"
        ));


        // Boundaries =====

        props.add(new StyleProperty(
                "layers.boundary.boundary_3.draw.lines-dash.color",
                "[0.580, 0.478, 0.396, 1.00]"
        ));
        // boundary_2 differs from boundary_3. These two values appear unchanged in
        // defaultStyleProperties and buildNightThemeSettings as well.
        props.add(new StyleProperty(
                "layers.boundary.boundary_2.draw.lines-dash.color",
                "[0.424, 0.612, 0.678, 1.00]"
        ));

        // POI =====

        props.add(new StyleProperty( // Buildings
                "layers.poi.building3d.draw.poi3d.text.font.fill",
                "[0.000, 0.000, 0.000, 1.00]"
        ));
        // building3d labels are drawn through a poi3d group, unlike the icons groups of the zoom
        // layers that follow.
        props.add(new StyleProperty(
                "layers.poi.building3d.draw.poi3d.text.font.stroke.color",
                "[1.000, 1.000, 1.000, 1.00]"
        ));


        // Each POI zoom layer from poi_z11 to poi_z18, and poi_interactive, gets the same black
        // fill and white stroke; a new zoom layer would need both keys added.
        props.add(new StyleProperty( // Icons at zoom 11
                "layers.poi.poi_z11.draw.icons.text.font.fill",
                "[0.000, 0.000, 0.000, 1.00]" // black
        ));
        props.add(new StyleProperty(
                "layers.poi.poi_z11.draw.icons.text.font.stroke.color",
                "[1.000, 1.000, 1.000, 1.00]" // white
        ));

        props.add(new StyleProperty( // Icons at zoom 12
                "layers.poi.poi_z12.draw.icons.text.font.fill",
                "[0.000, 0.000, 0.000, 1.00]" // black
        ));
        props.add(new StyleProperty(
                "layers.poi.poi_z12.draw.icons.text.font.stroke.color",
                "[1.000, 1.000, 1.000, 1.00]" // white
        ));

        props.add(new StyleProperty( // Icons at zoom 13
                "layers.poi.poi_z13.draw.icons.text.font.fill",
                "[0.000, 0.000, 0.000, 1.00]" // black
        ));
        props.add(new StyleProperty(
                "layers.poi.poi_z13.draw.icons.text.font.stroke.color",
                "[1.000, 1.000, 1.000, 1.00]" // white
        ));

        props.add(new StyleProperty( // Icons 14
                "layers.poi.poi_z14.draw.icons.text.font.fill",
                "[0.000, 0.000, 0.000, 1.00]" // black
        ));
        props.add(new StyleProperty(
                "layers.poi.poi_z14.draw.icons.text.font.stroke.color",
                "[1.000, 1.000, 1.000, 1.00]" // white
        ));

        props.add(new StyleProperty( // Icons 15
                "layers.poi.poi_z15.draw.icons.text.font.fill",
                "[0.000, 0.000, 0.000, 1.00]"
        ));
        props.add(new StyleProperty(
                "layers.poi.poi_z15.draw.icons.text.font.stroke.color",
                "[1.000, 1.000, 1.000, 1.00]"
        ));


        props.add(new StyleProperty(
                "layers.poi.poi_z16.draw.icons.text.font.fill",
                "[0.000, 0.000, 0.000, 1.00]" // black
        ));
        props.add(new StyleProperty(
                "layers.poi.poi_z16.draw.icons.text.font.stroke.color",
                "[1.000, 1.000, 1.000, 1.00]" // white
        ));

        props.add(new StyleProperty(
                "layers.poi.poi_z17.draw.icons.text.font.fill",
                "[0.000, 0.000, 0.000, 1.00]" // black
        ));
        props.add(new StyleProperty(
                "layers.poi.poi_z17.draw.icons.text.font.stroke.color",
                "[1.000, 1.000, 1.000, 1.00]" // white
        ));

        props.add(new StyleProperty(
                "layers.poi.poi_z18.draw.icons.text.font.fill",
                "[0.000, 0.000, 0.000, 1.00]" // black
        ));
        props.add(new StyleProperty(
                "layers.poi.poi_z18.draw.icons.text.font.stroke.color",
                "[1.000, 1.000, 1.000, 1.00]" // white
        ));

        // poi_interactive follows the zoom layers' black-on-white pair.
        props.add(new StyleProperty(
                "layers.poi.poi_interactive.draw.icons.text.font.fill",
                "[0.000, 0.000, 0.000, 1.00]" // black
        ));
        props.add(new StyleProperty(
                "layers.poi.poi_interactive.draw.icons.text.font.stroke.color",
                "[1.000, 1.000, 1.000, 1.00]" // white
        ));

        // Roads, road numbers ====
        props.add(new StyleProperty(
                "layers.road_name.road_label.draw.text.font.fill",
                "[0.000, 0.000, 0.000, 1.00]" // black
        ));
        // The main road label stroke takes the trunk colour, not the white used by the minor and
        // tertiary labels below.
        props.add(new StyleProperty(
                "layers.road_name.road_label.draw.text.font.stroke.color",
                "[0.773, 0.718, 0.718, 1.00]"
        ));

        props.add(new StyleProperty(
                "layers.road_name.road_label_minor.draw.text.font.fill",
                "[0.000, 0.000, 0.000, 1.00]" // black
        ));
        // Minor and tertiary road labels are black with a white stroke.
        props.add(new StyleProperty(
                "layers.road_name.road_label_minor.draw.text.font.stroke.color",
                "[1.000, 1.000, 1.000, 1.00]" // white
        ));

        props.add(new StyleProperty(
                "layers.road_name.road_label_tertiary.draw.text.font.fill",
                "[0.000, 0.000, 0.000, 1.00]" // black
        ));
        props.add(new StyleProperty(
                "layers.road_name.road_label_tertiary.draw.text.font.stroke.color",
                "[1.000, 1.000, 1.000, 1.00]" // white
        ));

        // Worldplaces ====
        // State
        props.add(new StyleProperty(
                "layers.worldplace.state.draw.text.font.fill",
                " [0.569, 0.325, 0.325, 1.00]"
        ));
        // worldplace.state shares its fill with worldplace.country_3 below; country_2, country_1
        // and continent use a darker value.
        props.add(new StyleProperty(
                "layers.worldplace.state.draw.text.font.stroke.color",
                "[0.855, 0.835, 0.835, 1.00]"
        ));
        // Country
        props.add(new StyleProperty(
                "layers.worldplace.country_3.draw.text.font.fill",
                "[0.569, 0.325, 0.325, 1.00]"
        ));
        props.add(new StyleProperty(
                "layers.worldplace.country_3.draw.text.font.stroke.color",
                "[1.000, 1.000, 1.000, 1.00]" // white
        ));

        // country_2 and country_1 carry identical fill and stroke in this set.
        props.add(new StyleProperty(
                "layers.worldplace.country_2.draw.text.font.fill",
                "[0.259, 0.173, 0.173, 1.00]"
        ));
        props.add(new StyleProperty(
                "layers.worldplace.country_2.draw.text.font.stroke.color",
                "[1.000, 1.000, 1.000, 1.00]" // white
        ));

        props.add(new StyleProperty(
                "layers.worldplace.country_1.draw.text.font.fill",
                "[0.259, 0.173, 0.173, 1.00]"
        ));
        props.add(new StyleProperty(
                "layers.worldplace.country_1.draw.text.font.stroke.color",
                "[1.000, 1.000, 1.000, 1.00]" // white
        ));
        // Continent
        props.add(new StyleProperty(
                "layers.worldplace.continent.draw.text.font.fill",
                "[0.259, 0.173, 0.173, 1.00]"
        ));
        props.add(new StyleProperty(
                "layers.worldplace.continent.draw.text.font.stroke.color",
                "[1.000, 1.000, 1.000, 1.00]" // white
        ));

        // Place label ====
        props.add(new StyleProperty(
                "layers.place2.place_other.draw.text.font.fill",
                "[0.000, 0.000, 0.000, 1.00]" // black
        ));
        // place_other is outlined in light grey, while the place_other1 stroke below repeats the
        // background.
        props.add(new StyleProperty(
                "layers.place2.place_other.draw.text.font.stroke.color",
                "[0.835, 0.835, 0.835, 1.00]"
        ));

        props.add(new StyleProperty(
                "layers.place2.place_other1.draw.text.font.fill",
                "[0.000, 0.000, 0.000, 1.00]" // black
        ));
        // Equal to scene.background.color at the top of this method.
        props.add(new StyleProperty(
                "layers.place2.place_other1.draw.text.font.stroke.color",
                "[0.929, 0.902, 0.882, 1.00]" // background
        ));

        // Each place layer has an icon_text sub-layer drawn through draw.icons.text and a text
        // sub-layer drawn through draw.text, so each sub-layer needs its own fill and stroke keys.
        props.add(new StyleProperty(
                "layers.place.place_village.icon_text.draw.icons.text.font.fill",
                "[0.208, 0.208, 0.208, 1.00]"
        ));
        props.add(new StyleProperty(
                "layers.place.place_village.icon_text.draw.icons.text.font.stroke.color",
                "[0.200, 0.200, 0.200, 1.00]"
        ));

        props.add(new StyleProperty(
                "layers.place.place_village.text.draw.text.font.fill",
                "[0.188, 0.188, 0.188, 1.00]"
        ));
        props.add(new StyleProperty(
                "layers.place.place_village.text.draw.text.font.stroke.color",
                "[0.000, 0.000, 0.000, 1.00]" // black
        ));


        props.add(new StyleProperty(
                "layers.place.areaHighlightedName.draw.text.font.fill",
                "[0.000, 0.000, 0.000, 1.00]"
        ));
        props.add(new StyleProperty(
                "layers.place.areaHighlightedName.draw.text.font.stroke.color",
                "[0.561, 0.561, 0.561, 1.00]"
        ));


        // Town icon labels have a black fill with a grey stroke, while the plain town text below
        // uses the same dark grey fill and black stroke as village text.
        props.add(new StyleProperty(
                "layers.place.place_town.icon_text.draw.icons.text.font.fill",
                "[0.000, 0.000, 0.000, 1.00]" // black
        ));
        props.add(new StyleProperty(
                "layers.place.place_town.icon_text.draw.icons.text.font.stroke.color",
                "[0.459, 0.459, 0.459, 1.00]"
        ));

        props.add(new StyleProperty(
                "layers.place.place_town.text.draw.text.font.fill",
                "[0.188, 0.188, 0.188, 1.00]"
        ));
        props.add(new StyleProperty(
                "layers.place.place_town.text.draw.text.font.stroke.color",
                "[0.000, 0.000, 0.000, 1.00]" // black
        ));


        // District labels use one grey fill with a white stroke in both sub-layers.
        props.add(new StyleProperty(
                "layers.place.place_district.icon_text.draw.icons.text.font.fill",
                "[0.459, 0.459, 0.459, 1.00]"
        ));
        props.add(new StyleProperty(
                "layers.place.place_district.icon_text.draw.icons.text.font.stroke.color",
                "[1.000, 1.000, 1.000, 1.00]" // white
        ));

        props.add(new StyleProperty(
                "layers.place.place_district.text.draw.text.font.fill",
                "[0.459, 0.459, 0.459, 1.00]"
        ));
        props.add(new StyleProperty(
                "layers.place.place_district.text.draw.text.font.stroke.color",
                "[1.000, 1.000, 1.000, 1.00]" // white
        ));


        // City icon labels use black for both fill and stroke; the plain city text below is dark
        // grey on white.
        props.add(new StyleProperty(
                "layers.place.place_city.icon_text.draw.icons.text.font.fill",
                "[0.000, 0.000, 0.000, 1.00]" // black
        ));
        props.add(new StyleProperty(
                "layers.place.place_city.icon_text.draw.icons.text.font.stroke.color",
                "[0.000, 0.000, 0.000, 1.00]" // black
        ));

        props.add(new StyleProperty(
                "layers.place.place_city.text.draw.text.font.fill",
                "[0.188, 0.188, 0.188, 1.00]"
        ));
        props.add(new StyleProperty(
                "layers.place.place_city.text.draw.text.font.stroke.color",
                "[1.000, 1.000, 1.000, 1.00]" // white
        ));

        // place.state repeats the worldplace.state fill and stroke, so both layers draw state
        // names alike.
        props.add(new StyleProperty(
                "layers.place.state.draw.text.font.fill",
                "[0.569, 0.325, 0.325, 1.00]"
        ));
        props.add(new StyleProperty(
                "layers.place.state.draw.text.font.stroke.color",
                "[0.855, 0.835, 0.835, 1.00]"
        ));

        // Unlike worldplace.country_3, place.country_3 uses the darker fill shared with country_2
        // and country_1.
        props.add(new StyleProperty(
                "layers.place.country_3.draw.text.font.fill",
                "[0.259, 0.173, 0.173, 1.00]"

        ));
        props.add(new StyleProperty(
                "layers.place.country_3.draw.text.font.stroke.color",
                "[1.000, 1.000, 1.000, 1.00]" // white
        ));


        props.add(new StyleProperty(
                "layers.place.country_2.draw.text.font.fill",
                "[0.259, 0.173, 0.173, 1.00]"
        ));
        props.add(new StyleProperty(
                "layers.place.country_2.draw.text.font.stroke.color",
                "[1.000, 1.000, 1.000, 1.00]" // white
        ));

        props.add(new StyleProperty(
                "layers.place.country_1.draw.text.font.fill",
                "[0.259, 0.173, 0.173, 1.00]"
        ));
        props.add(new StyleProperty(
                "layers.place.country_1.draw.text.font.stroke.color",
                "[1.000, 1.000, 1.000, 1.00]" // white
        ));

        // Continent labels are black with a white stroke, as in worldplace.continent.
        props.add(new StyleProperty(
                "layers.place.continent.draw.text.font.fill",
                "[0.000, 0.000, 0.000, 1.00]" // black
        ));
        props.add(new StyleProperty(
                "layers.place.continent.draw.text.font.stroke.color",
                "[1.000, 1.000, 1.000, 1.00]" // white
        ));

        // Returned without copying; since the list is new on each call, callers can change it
        // without affecting later calls.
        return props;
    }

    private static ArrayList createDefaultStyle() {
        // getStyleOverrides returns this set for DAY when the SDK type is not "NE". The reference
        // is final but the list is filled below. It writes the same keys as dayThemeProperties,
        // with the two boundary entries moved to the end instead of before the POIs.
        final ArrayList styles = new ArrayList();

        // Same poiTheme as the other day sets.
        styles.add(new StyleProperty("global.poiTheme", "day"));

        // A different background from dayThemeProperties; no label stroke in this set repeats it.
        styles.add(new StyleProperty("scene.background.color", "[0.914, 0.925, 0.937, 1.00]")); // 0xE9ECEF


        styles.add(new StyleProperty("layers.landcover.landcover_sand.draw.polygons.color", "[1.000, 0.980, 0.796, 1.00]"));
        styles.add(new StyleProperty("layers.landcover.landcover_ice.draw.polygons.color", "[0.792, 0.941, 0.973, 1.00]"));
        styles.add(new StyleProperty("layers.landcover.landcover_wood1.draw.polygons.color", "[0.969, 0.918, 0.875, 1.00]"));
        styles.add(new StyleProperty("layers.landcover.landcover_wood2.draw.polygons.color", "[0.886, 0.941, 0.831, 1.00]"));
        // landcover_wood here takes the value dayThemeProperties gives to landcover_wood2, and the
        // park polygons below are paler, so woods and parks no longer share a value in this set.
        styles.add(new StyleProperty("layers.landcover.landcover_wood.draw.polygons.color", "[0.718, 0.894, 0.780, 1.00]"));
        styles.add(new StyleProperty("layers.landcover.landcover_grass.draw.polygons.color", "[0.824, 0.918, 0.835, 1.00]"));
        styles.add(new StyleProperty("layers.landuse1.landuse_residential.draw.polygons.color", "[0.969, 0.961, 0.933, 1.00]"));
        styles.add(new StyleProperty("layers.landuse1.landuse_commercial.draw.polygons.color", "[0.992, 0.949, 0.922, 1.00]"));
        styles.add(new StyleProperty("layers.landuse1.landuse_retail.draw.polygons.color", "[0.992, 0.953, 0.929, 1.00]"));
        styles.add(new StyleProperty("layers.landuse1.landuse_industrial.draw.polygons.color", "[0.961, 0.937, 0.902, 1.00]"));
        styles.add(new StyleProperty("layers.landuse1.landuse_railway.draw.polygons.color", "[0.965, 0.965, 0.965, 1.00]"));
        styles.add(new StyleProperty("layers.landuse1.landuse_college.draw.polygons.color", "[0.902, 0.906, 0.937, 1.00]"));
        styles.add(new StyleProperty("layers.landuse1.landuse_cemetery.draw.polys-blended.color", "[0.902, 0.910, 0.898, 1.00]"));
        styles.add(new StyleProperty("layers.landuse1.landuse_hospital.draw.polygons.color", "[0.992, 0.878, 0.878, 1.00]"));
        styles.add(new StyleProperty("layers.landuse1.landuse_school.draw.polygons.color", "[0.886, 0.890, 0.941, 1.00]"));

        // Water and ocean share one value, and the water label below gets a white stroke instead
        // of grey.
        styles.add(new StyleProperty("layers.water.water.draw.polygons.color", "[0.698, 0.922, 0.949, 1.00]"));
        styles.add(new StyleProperty("layers.worldocean.water.draw.polygons.color", "[0.698, 0.922, 0.949, 1.00]"));
        styles.add(new StyleProperty("layers.water_name.water_label.draw.text.font.fill", "[0.000, 0.000, 0.000, 1.00]"));
        styles.add(new StyleProperty("layers.water_name.water_label.draw.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));

        // Aeroway lines share one grey with every rail line and rail hatching entry in this set.
        styles.add(new StyleProperty("layers.aeroway.aeroway_roads.draw.lines.color", "[0.867, 0.867, 0.867, 1.00]"));
        styles.add(new StyleProperty("layers.aeroway.aeroway_roads2.draw.lines.color", "[0.867, 0.867, 0.867, 1.00]"));
        styles.add(new StyleProperty("layers.aerodrome_label.aerodrome_building.draw.polygons.color", "[0.000, 0.000, 0.000, 1.00]"));

        styles.add(new StyleProperty("layers.mountain_peak.mountain.draw.text.font.fill", "[0.000, 0.000, 0.000, 1.00]"));
        styles.add(new StyleProperty("layers.mountain_peak.mountain.draw.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));

        styles.add(new StyleProperty("layers.housenumber.house_numbers.draw.text.font.fill", "[0.467, 0.400, 0.333, 1.00]"));

        styles.add(new StyleProperty("layers.park.parks.draw.polygons.outline.color", "[0.373, 0.816, 0.392, 1.00]"));
        styles.add(new StyleProperty("layers.park.parks.draw.polygons.color", "[0.867, 0.937, 0.851, 1.00]"));
        // The park outline repeats the green of the parks outline two entries up rather than the
        // park_forest value, unlike dayThemeProperties.
        styles.add(new StyleProperty("layers.park.park_outline.draw.lines-dash.color", "[0.373, 0.816, 0.392, 1.00]"));
        styles.add(new StyleProperty("layers.park.park_forest.draw.polygons.color", "[0.275, 0.588, 0.408, 1.00]"));

        // Road colours come in three pairs, each used unchanged across the tunnel, road and bridge
        // variants: motorways and motorway links take fill [1.000, 0.857, 0.665] with case [0.8,
        // 0.6, 0.4]; secondary and tertiary take [1.000, 0.957, 0.865] with case [0.85, 0.65,
        // 0.45]; trunk/primary keeps that case with fill [1.000, 0.957, 0.765].
        styles.add(new StyleProperty("layers.roads.tunnel_motorway_link.draw.lines-case.color", "[0.8, 0.6, 0.4, 1.00]"));
        styles.add(new StyleProperty("layers.roads.tunnel_motorway_link.draw.lines-road.color", "[1.000, 0.857, 0.665, 1.00]"));
        styles.add(new StyleProperty("layers.roads2.tunnel_secondary.draw.lines-road.color", "[1.000, 0.957, 0.865, 1.00]"));
        styles.add(new StyleProperty("layers.roads2.tunnel_secondary-case.draw.lines-case.color", "[0.85, 0.65, 0.45, 1.00]"));
        styles.add(new StyleProperty("layers.roads.tunnel_trunk_primary.draw.lines-road.color", "[1.000, 0.957, 0.765, 1.00]"));
        styles.add(new StyleProperty("layers.roads.tunnel_trunk_primary-case.draw.lines-case.color", "[0.85, 0.65, 0.45, 1.00]"));
        styles.add(new StyleProperty("layers.roads.tunnel_motorway.draw.lines-road.color", "[1.000, 0.857, 0.665, 1.00]"));
        styles.add(new StyleProperty("layers.roads.tunnel_motorway-case.draw.lines-case.color", "[0.8, 0.6, 0.4, 1.00]"));
        styles.add(new StyleProperty("layers.roads.road_motorway_link.draw.lines-road.color", "[1.000, 0.857, 0.665, 1.00]"));
        styles.add(new StyleProperty("layers.roads.road_motorway_link.draw.lines-case.color", "[0.8, 0.6, 0.4, 1.00]"));
        styles.add(new StyleProperty("layers.roads2.road_secondary.draw.lines-road.color", "[1.000, 0.957, 0.865, 1.00]"));
        styles.add(new StyleProperty("layers.roads2.road_secondary-case.draw.lines-case.color", "[0.85, 0.65, 0.45, 1.00]"));

        // Same trunk/primary pair as the tunnel entry above; the short forms such as 0.85 are
        // parsed the same way as the three-decimal values elsewhere.
        styles.add(new StyleProperty("layers.roads.road_trunk_primary.draw.lines-road.color", "[1.000, 0.957, 0.765, 1.00]"));
        styles.add(new StyleProperty("layers.roads.road_trunk_primary-case.draw.lines-case.color", "[0.85, 0.65, 0.45, 1.00]"));
        styles.add(new StyleProperty("layers.roads.road_motorway.draw.lines-road.color", "[1.000, 0.857, 0.665, 1.00]"));
        styles.add(new StyleProperty("layers.roads.road_motorway-case.draw.lines-case.color", "[0.8, 0.6, 0.4, 1.00]"));
        styles.add(new StyleProperty("layers.roads.bridge_motorway_link.draw.lines-road.color", "[1.000, 0.857, 0.665, 1.00]"));
        styles.add(new StyleProperty("layers.roads.bridge_motorway_link.draw.lines-case.color", "[0.8, 0.6, 0.4, 1.00]"));
        styles.add(new StyleProperty("layers.roads2.bridge_secondary.draw.lines-road.color", "[1.000, 0.957, 0.865, 1.00]"));
        styles.add(new StyleProperty("layers.roads2.bridge_secondary-case.draw.lines-case.color", "[0.85, 0.65, 0.45, 1.00]"));
        styles.add(new StyleProperty("layers.roads.bridge_trunk_primary.draw.lines-road.color", "[1.000, 0.957, 0.765, 1.00]"));
        styles.add(new StyleProperty("layers.roads.bridge_trunk_primary-case.draw.lines-case.color", "[0.85, 0.65, 0.45, 1.00]"));
        styles.add(new StyleProperty("layers.roads.bridge_motorway.draw.lines-road.color", "[1.000, 0.857, 0.665, 1.00]"));
        styles.add(new StyleProperty("layers.roads.bridge_motorway-case.draw.lines-case.color", "[0.8, 0.6, 0.4, 1.00]"));
        styles.add(new StyleProperty("layers.roads2.tunnel_tertiary.draw.lines-road.color", "[1.000, 0.957, 0.865, 1.00]"));
        styles.add(new StyleProperty("layers.roads2.tunnel_tertiary-case.draw.lines-case.color", "[0.85, 0.65, 0.45, 1.00]"));
        styles.add(new StyleProperty("layers.roads2.road_tertiary.draw.lines-road.color", "[1.000, 0.957, 0.865, 1.00]"));
        styles.add(new StyleProperty("layers.roads2.road_tertiary-case.draw.lines-case.color", "[0.85, 0.65, 0.45, 1.00]"));
        styles.add(new StyleProperty("layers.roads2.bridge_tertiary.draw.lines-road.color", "[1.000, 0.957, 0.865, 1.00]"));
        styles.add(new StyleProperty("layers.roads2.bridge_tertiary-case.draw.lines-case.color", "[0.85, 0.65, 0.45, 1.00]"));
        // Minor streets are white throughout, but their cases differ by type: [0.85, 0.7, 0.5] for
        // minor and minor2, [0.85, 0.75, 0.55] for service tracks, and [0.85, 0.75, 0.65] for
        // links and for the bridge link and street cases.
        styles.add(new StyleProperty("layers.roads2.tunnel_minor.draw.lines.color", "[1.000, 1.000, 1.000, 1.00 ]"));
        styles.add(new StyleProperty("layers.roads2.road_service_track.draw.lines-road.color", "[1.000, 1.000, 1.000, 1.00]"));
        styles.add(new StyleProperty("layers.roads2.road_service_track.draw.lines-case.color", "[0.85, 0.75, 0.55, 1.00]"));
        styles.add(new StyleProperty("layers.roads2.road_link.draw.lines-road.color", "[1.000, 1.000, 1.000, 1.00]"));
        styles.add(new StyleProperty("layers.roads2.road_link.draw.lines-case.color", "[0.85, 0.75, 0.65, 1.00]"));
        styles.add(new StyleProperty("layers.roads2.road_minor.draw.lines-road.color", "[1.000, 1.000, 1.000, 1.00 ]"));
        styles.add(new StyleProperty("layers.roads2.road_minor.draw.lines-case.color", "[0.85, 0.7, 0.5, 1.00]"));
        styles.add(new StyleProperty("layers.roads2.road_minor2.draw.lines-road.color", "[1.000, 1.000, 1.000, 1.00 ]"));
        styles.add(new StyleProperty("layers.roads2.road_minor2.draw.lines-case.color", "[0.85, 0.7, 0.5, 1.00]"));
        styles.add(new StyleProperty("layers.roads2.tunnel_major_rail.draw.lines.color", "[0.867, 0.867, 0.867, 1.00]"));
        styles.add(new StyleProperty("layers.roads2.tunnel_major_rail_hatching.draw.rail-dash.color", "[0.867, 0.867, 0.867, 1.00]"));
        // Pedestrian paths, cycle lanes and the pedestrian tunnel and bridge entries are all white
        // here, unlike the grey of dayThemeProperties.
        styles.add(new StyleProperty("layers.roads2.road_path_pedestrian.draw.lines-dash.color", "[1.000, 1.000, 1.000, 1.00 ]"));
        styles.add(new StyleProperty("layers.roads2.road_cycle.draw.lines-cycle.color", "[1.000, 1.000, 1.000, 1.00 ]"));
        styles.add(new StyleProperty("layers.roads2.tunnel_service_track.draw.lines-road.color", "[1.000, 1.000, 1.000, 1.00]"));
        styles.add(new StyleProperty("layers.roads2.tunnel_service_track.draw.lines-case.color", "[0.85, 0.75, 0.55, 1.00]"));
        styles.add(new StyleProperty("layers.roads2.tunnel_link.draw.lines-road.color", "[1.000, 1.000, 1.000, 1.00]"));
        styles.add(new StyleProperty("layers.roads2.tunnel_link.draw.lines-case.color", "[0.85, 0.75, 0.65, 1.00]"));
        styles.add(new StyleProperty("layers.roads2.tunnel_street_case.draw.lines.outline.color", "[1.000, 1.000, 1.000, 1.00]"));
        styles.add(new StyleProperty("layers.roads2.tunnel_path_pedestrian.draw.lines-dash.color", "[1.000, 1.000, 1.000, 1.00]"));
        styles.add(new StyleProperty("layers.roads2.road_major_rail.draw.lines.color", "[0.867, 0.867, 0.867, 1.00]"));
        styles.add(new StyleProperty("layers.roads2.road_major_rail_hatching.draw.rail-dash.color", "[0.867, 0.867, 0.867, 1.00]"));
        styles.add(new StyleProperty("layers.roads2.bridge_service_track.draw.lines.color", "[1.000, 1.000, 1.000, 1.00]"));
        styles.add(new StyleProperty("layers.roads2.bridge_link_case.draw.lines.color", "[0.85, 0.75, 0.65, 1.00]"));
        styles.add(new StyleProperty("layers.roads2.bridge_street_case.draw.lines.color", "[0.85, 0.75, 0.65, 1.00]"));
        styles.add(new StyleProperty("layers.roads2.bridge_path_pedestrian_case.draw.lines-dash.color", "[1.000, 1.000, 1.000, 1.00]"));
        styles.add(new StyleProperty("layers.roads2.bridge_major_rail.draw.lines.color", "[0.867, 0.867, 0.867, 1.00]"));
        styles.add(new StyleProperty("layers.roads2.bridge_major_rail_hatching.draw.rail-dash.color", "[0.867, 0.867, 0.867, 1.00]"));

        styles.add(new StyleProperty("layers.building.base.draw.polygons.color", "[0.871, 0.886, 0.902, 1.00]")); // 0xDEE2E6
        styles.add(new StyleProperty("layers.building.extruded.draw.polygons.color", "[0.871, 0.886, 0.902, 1.00]")); // 0xDEE2E6
        styles.add(new StyleProperty("layers.building.extruded.draw.lines.color", "[0.871, 0.886, 0.902, 1.00]")); // 0xDEE2E6

        styles.add(new StyleProperty("layers.poi.building3d.draw.poi3d.text.font.fill", "[0.000, 0.000, 0.000, 1.00]"));
        styles.add(new StyleProperty("layers.poi.building3d.draw.poi3d.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));
        // All POI zoom layers and poi_interactive keep black text with a white stroke, matching
        // dayThemeProperties.
        styles.add(new StyleProperty("layers.poi.poi_z11.draw.icons.text.font.fill", "[0.000, 0.000, 0.000, 1.00]"));
        styles.add(new StyleProperty("layers.poi.poi_z11.draw.icons.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));
        styles.add(new StyleProperty("layers.poi.poi_z12.draw.icons.text.font.fill", "[0.000, 0.000, 0.000, 1.00]"));
        styles.add(new StyleProperty("layers.poi.poi_z12.draw.icons.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));
        styles.add(new StyleProperty("layers.poi.poi_z13.draw.icons.text.font.fill", "[0.000, 0.000, 0.000, 1.00]"));
        styles.add(new StyleProperty("layers.poi.poi_z13.draw.icons.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));
        styles.add(new StyleProperty("layers.poi.poi_z14.draw.icons.text.font.fill", "[0.000, 0.000, 0.000, 1.00]"));
        styles.add(new StyleProperty("layers.poi.poi_z14.draw.icons.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));
        styles.add(new StyleProperty("layers.poi.poi_z15.draw.icons.text.font.fill", "[0.000, 0.000, 0.000, 1.00]"));
        styles.add(new StyleProperty("layers.poi.poi_z15.draw.icons.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));
        styles.add(new StyleProperty("layers.poi.poi_z16.draw.icons.text.font.fill", "[0.000, 0.000, 0.000, 1.00]"));
        styles.add(new StyleProperty("layers.poi.poi_z16.draw.icons.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));
        styles.add(new StyleProperty("layers.poi.poi_z17.draw.icons.text.font.fill", "[0.000, 0.000, 0.000, 1.00]"));
        styles.add(new StyleProperty("layers.poi.poi_z17.draw.icons.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));
        styles.add(new StyleProperty("layers.poi.poi_z18.draw.icons.text.font.fill", "[0.000, 0.000, 0.000, 1.00]"));
        styles.add(new StyleProperty("layers.poi.poi_z18.draw.icons.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));
        styles.add(new StyleProperty("layers.poi.poi_interactive.draw.icons.text.font.fill", "[0.000, 0.000, 0.000, 1.00]"));
        styles.add(new StyleProperty("layers.poi.poi_interactive.draw.icons.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));
        // All three road label kinds use one dark fill with a white stroke, whereas
        // dayThemeProperties outlines the main road label in the trunk colour.
        styles.add(new StyleProperty("layers.road_name.road_label.draw.text.font.fill", "[0.157, 0.133, 0.110, 1.00]"));
        styles.add(new StyleProperty("layers.road_name.road_label.draw.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));
        styles.add(new StyleProperty("layers.road_name.road_label_minor.draw.text.font.fill", "[0.157, 0.133, 0.110, 1.00]"));
        styles.add(new StyleProperty("layers.road_name.road_label_minor.draw.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));
        styles.add(new StyleProperty("layers.road_name.road_label_tertiary.draw.text.font.fill", "[0.157, 0.133, 0.110, 1.00]"));
        styles.add(new StyleProperty("layers.road_name.road_label_tertiary.draw.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));
        styles.add(new StyleProperty("layers.worldplace.state.draw.text.font.fill", " [0.569, 0.325, 0.325, 1.00]")); // 0x915353
        styles.add(new StyleProperty("layers.worldplace.state.draw.text.font.stroke.color", "[0.855, 0.835, 0.835, 1.00]")); // 0xDAD5D5
        styles.add(new StyleProperty("layers.worldplace.country_3.draw.text.font.fill", "[0.569, 0.325, 0.325, 1.00]"));
        styles.add(new StyleProperty("layers.worldplace.country_3.draw.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));

        styles.add(new StyleProperty("layers.worldplace.country_2.draw.text.font.fill", "[0.259, 0.173, 0.173, 1.00]"));
        styles.add(new StyleProperty("layers.worldplace.country_2.draw.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));
        styles.add(new StyleProperty("layers.worldplace.country_1.draw.text.font.fill", "[0.259, 0.173, 0.173, 1.00]"));
        styles.add(new StyleProperty("layers.worldplace.country_1.draw.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));
        styles.add(new StyleProperty("layers.worldplace.continent.draw.text.font.fill", "[0.259, 0.173, 0.173, 1.00]"));
        styles.add(new StyleProperty("layers.worldplace.continent.draw.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));
        styles.add(new StyleProperty("layers.place2.place_other.draw.text.font.fill", "[0.000, 0.000, 0.000, 1.00]"));
        styles.add(new StyleProperty("layers.place2.place_other.draw.text.font.stroke.color", "[0.561, 0.561, 0.561, 1.00]")); //0x8F8F8F
        styles.add(new StyleProperty("layers.place2.place_other1.draw.text.font.fill", "[0.000, 0.000, 0.000, 1.00]"));
        styles.add(new StyleProperty("layers.place2.place_other1.draw.text.font.stroke.color", "[0.561, 0.561, 0.561, 1.00]")); //0x8F8F8F

        styles.add(new StyleProperty("layers.place.place_village.icon_text.draw.icons.text.font.fill", "[0.188, 0.188, 0.188, 1.00]")); // 0x303030
        styles.add(new StyleProperty("layers.place.place_village.icon_text.draw.icons.text.font.stroke.color", "[0.000, 0.000, 0.000, 1.00]")); // #000000 0xFF000000
        styles.add(new StyleProperty("layers.place.place_village.text.draw.text.font.fill", "[0.188, 0.188, 0.188, 1.00]"));   // 0x303030
        styles.add(new StyleProperty("layers.place.place_village.text.draw.text.font.stroke.color", "[0.000, 0.000, 0.000, 1.00]"));   // #000000 0xFF000000
        styles.add(new StyleProperty("layers.place.areaHighlightedName.draw.text.font.fill", "[0.000, 0.000, 0.000, 1.00]")); //0xFF000000
        styles.add(new StyleProperty("layers.place.areaHighlightedName.draw.text.font.stroke.color", "[0.561, 0.561, 0.561, 1.00]")); //0x8F8F8F
        styles.add(new StyleProperty("layers.place.place_town.icon_text.draw.icons.text.font.fill", "[0.188, 0.188, 0.188, 1.00]")); // 0x303030
        styles.add(new StyleProperty("layers.place.place_town.icon_text.draw.icons.text.font.stroke.color", "[0.000, 0.000, 0.000, 1.00]")); // 0xFF000000
        styles.add(new StyleProperty("layers.place.place_town.text.draw.text.font.fill", "[0.188, 0.188, 0.188, 1.00]")); // 0x303030
        styles.add(new StyleProperty("layers.place.place_town.text.draw.text.font.stroke.color", "[0.000, 0.000, 0.000, 1.00]")); // 0xFF000000
        styles.add(new StyleProperty("layers.place.place_district.icon_text.draw.icons.text.font.fill", "[0.459, 0.459, 0.459, 1.00]")); //0x757575
        styles.add(new StyleProperty("layers.place.place_district.icon_text.draw.icons.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]")); //0xFFFFFF
        styles.add(new StyleProperty("layers.place.place_district.text.draw.text.font.fill", "[0.459, 0.459, 0.459, 1.00]")); //0x757575
        styles.add(new StyleProperty("layers.place.place_district.text.draw.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]")); //0xFFFFFF
        // City icon labels take the district grey and white here, not the black-on-black of
        // dayThemeProperties, while the plain city text stays dark grey on white.
        styles.add(new StyleProperty("layers.place.place_city.icon_text.draw.icons.text.font.fill", "[0.459, 0.459, 0.459, 1.00]")); //0x757575
        styles.add(new StyleProperty("layers.place.place_city.icon_text.draw.icons.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]")); //0xFFFFFF
        styles.add(new StyleProperty("layers.place.place_city.text.draw.text.font.fill", "[0.188, 0.188, 0.188, 1.00]")); //0x303030
        styles.add(new StyleProperty("layers.place.place_city.text.draw.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]")); //0xFFFFFF

        // place.state uses the district grey and white instead of the worldplace.state values set
        // above, so the two state layers differ in this set.
        styles.add(new StyleProperty("layers.place.state.draw.text.font.fill", "[0.459, 0.459, 0.459, 1.00]")); //0x757575
        styles.add(new StyleProperty("layers.place.state.draw.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]")); //0xFFFFFF
        styles.add(new StyleProperty("layers.place.country_3.draw.text.font.fill", "[0.259, 0.173, 0.173, 1.00]")); // 0x422C2C
        styles.add(new StyleProperty("layers.place.country_3.draw.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]")); //0xFFFFFF
        styles.add(new StyleProperty("layers.place.country_2.draw.text.font.fill", "[0.259, 0.173, 0.173, 1.00]")); // 0x422C2C
        styles.add(new StyleProperty("layers.place.country_2.draw.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]")); //0xFFFFFF
        styles.add(new StyleProperty("layers.place.country_1.draw.text.font.fill", "[0.259, 0.173, 0.173, 1.00]")); // 0x422C2C
        styles.add(new StyleProperty("layers.place.country_1.draw.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]")); //0xFFFFFF
        // Continent labels are black on black here, in contrast to the white stroke
        // worldplace.continent gets above.
        styles.add(new StyleProperty("layers.place.continent.draw.text.font.fill", "[0.000, 0.000, 0.000, 1.00]")); // 0xFF000000
        styles.add(new StyleProperty("layers.place.continent.draw.text.font.stroke.color", "[0.000, 0.000, 0.000, 1.00]"));// 0xFF000000

        // boundary_3 gets a light grey here, while boundary_2 keeps the value the other day sets
        // use.
        styles.add(new StyleProperty("layers.boundary.boundary_3.draw.lines-dash.color", "[0.667, 0.667, 0.667, 1.00]")); //0xAAAAAA
        styles.add(new StyleProperty("layers.boundary.boundary_2.draw.lines-dash.color", "[0.424, 0.612, 0.678, 1.00]")); //0x6C9CAD

        // A new list on each call, returned without copying.
        return styles;
    }

    private static ArrayList defaultStyleProperties() {
        // getStyleOverrides returns this set for both DAY and DAY2 when the SDK type matches "NE".
        // It writes no poi_z11, poi_z12 or poi_z13 colour entries; POI text colours start at
        // poi_z14, so those three zoom layers get nothing from this set.
        ArrayList arrayList = new ArrayList();

        arrayList.add(new StyleProperty("global.poiTheme","day"));
        // A near-white background. The place_other1 stroke further down uses dayThemeProperties'
        // background value, not this one.
        arrayList.add(new StyleProperty("scene.background.color", "[0.988, 0.988, 0.988, 1.00]"));
        arrayList.add(new StyleProperty("layers.landcover.landcover_sand.draw.polygons.color", "[1.000, 0.980, 0.871, 1.00]"));
        arrayList.add(new StyleProperty("layers.landcover.landcover_ice.draw.polygons.color", "[0.796, 0.957, 0.992, 1.00]"));
        arrayList.add(new StyleProperty("layers.landcover.landcover_wood1.draw.polygons.color", "[0.976, 0.922, 0.867, 1.00]"));
        arrayList.add(new StyleProperty("layers.landcover.landcover_wood2.draw.polygons.color", "[0.808, 0.949, 0.855, 1.00]"));
        arrayList.add(new StyleProperty("layers.landcover.landcover_wood.draw.polygons.color", "[0.682, 0.925, 0.804, 1.00]"));
        arrayList.add(new StyleProperty("layers.landcover.landcover_grass.draw.polygons.color", "[0.765, 0.945, 0.835, 1.00]"));
        arrayList.add(new StyleProperty("layers.landuse1.landuse_residential.draw.polygons.color", "[0.961, 0.961, 0.961, 1.00]"));
        arrayList.add(new StyleProperty("layers.landuse1.landuse_commercial.draw.polygons.color", "[1.000, 0.976, 0.961, 1.00]"));
        arrayList.add(new StyleProperty("layers.landuse1.landuse_retail.draw.polygons.color", "[0.992, 0.933, 0.898, 1.00]"));
        arrayList.add(new StyleProperty("layers.landuse1.landuse_industrial.draw.polygons.color", "[0.984, 0.953, 0.941, 1.00]"));
        arrayList.add(new StyleProperty("layers.landuse1.landuse_railway.draw.polygons.color", "[0.965, 0.945, 0.929, 1.00]"));
        arrayList.add(new StyleProperty("layers.landuse1.landuse_college.draw.polygons.color", "[0.902, 0.906, 0.937, 1.00]"));
        arrayList.add(new StyleProperty("layers.landuse1.landuse_cemetery.draw.polys-blended.color", "[0.902, 0.910, 0.898, 1.00]"));
        arrayList.add(new StyleProperty("layers.landuse1.landuse_hospital.draw.polygons.color", "[1.000, 0.949, 0.949, 1.00]"));
        arrayList.add(new StyleProperty("layers.landuse1.landuse_school.draw.polygons.color", "[0.886, 0.918, 0.941, 1.00]"));
        // Water and ocean share a value lower in every component than in the other two day sets.
        arrayList.add(new StyleProperty("layers.water.water.draw.polygons.color", "[0.498, 0.733, 0.761, 1.00]"));
        arrayList.add(new StyleProperty("layers.worldocean.water.draw.polygons.color", "[0.498, 0.733, 0.761, 1.00]"));
        arrayList.add(new StyleProperty("layers.water_name.water_label.draw.text.font.fill", "[0.000, 0.000, 0.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.water_name.water_label.draw.text.font.stroke.color", "[0.459, 0.459, 0.459, 1.00]"));
        arrayList.add(new StyleProperty("layers.aeroway.aeroway_roads.draw.lines.color", "[0.914, 0.925, 0.937, 1.00]"));
        arrayList.add(new StyleProperty("layers.aeroway.aeroway_roads2.draw.lines.color", "[0.914, 0.925, 0.937, 1.00]"));
        arrayList.add(new StyleProperty("layers.aerodrome_label.aerodrome_building.draw.polygons.color", "[0.000, 0.000, 0.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.mountain_peak.mountain.draw.text.font.fill", "[0.000, 0.000, 0.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.mountain_peak.mountain.draw.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));
        // House numbers use a value found only here; the other two day sets share [0.467, 0.400,
        // 0.333, 1.00].
        arrayList.add(new StyleProperty("layers.housenumber.house_numbers.draw.text.font.fill", "[0.361, 0.416, 0.471, 1.00]"));
        arrayList.add(new StyleProperty("layers.park.parks.draw.polygons.outline.color", "[0.373, 0.816, 0.392, 1.00]"));
        arrayList.add(new StyleProperty("layers.park.parks.draw.polygons.color", "[0.725, 0.914, 0.820, 1.00]"));
        arrayList.add(new StyleProperty("layers.park.park_outline.draw.lines-dash.color", "[0.275, 0.588, 0.408, 1.00]"));
        arrayList.add(new StyleProperty("layers.park.park_forest.draw.polygons.color", "[0.275, 0.588, 0.408, 1.00]"));
        // Most secondary, tertiary, minor and motorway-link entries use fill [0.882, 0.882, 0.882]
        // with case [0.761, 0.761, 0.761]; trunk/primary has its own pair [0.757, 0.800, 0.847]
        // and [0.655, 0.690, 0.729], and motorways another.
        arrayList.add(new StyleProperty("layers.roads.tunnel_motorway_link.draw.lines-case.color", "[0.882, 0.882, 0.882, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads.tunnel_motorway_link.draw.lines-road.color", "[0.761, 0.761, 0.761, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.tunnel_secondary.draw.lines-road.color", "[0.882, 0.882, 0.882, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.tunnel_secondary-case.draw.lines-case.color", "[0.761, 0.761, 0.761, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads.tunnel_trunk_primary.draw.lines-road.color", "[0.757, 0.800, 0.847, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads.tunnel_trunk_primary-case.draw.lines-case.color", "[0.655, 0.690, 0.729, 1.00]"));
        // Motorway values vary slightly by variant: tunnel and bridge fills are [0.980, 0.780,
        // 0.576] and the road fill [0.984, 0.784, 0.580]; the bridge case [0.718, 0.541, 0.361] is
        // darker than the tunnel and road case.
        arrayList.add(new StyleProperty("layers.roads.tunnel_motorway.draw.lines-road.color", "[0.980, 0.780, 0.576, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads.tunnel_motorway-case.draw.lines-case.color", "[0.847, 0.675, 0.498, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads.road_motorway_link.draw.lines-road.color", "[0.882, 0.882, 0.882, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads.road_motorway_link.draw.lines-case.color", "[0.761, 0.761, 0.761, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.road_secondary.draw.lines-road.color", "[0.882, 0.882, 0.882, 1.0]"));
        arrayList.add(new StyleProperty("layers.roads2.road_secondary-case.draw.lines-case.color", "[0.761, 0.761, 0.761, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads.road_trunk_primary.draw.lines-road.color", "[0.757, 0.800, 0.847, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads.road_trunk_primary-case.draw.lines-case.color", "[0.655, 0.690, 0.729, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads.road_motorway.draw.lines-road.color", "[0.984, 0.784, 0.580, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads.road_motorway-case.draw.lines-case.color", "[0.847, 0.675, 0.498, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads.bridge_motorway_link.draw.lines-road.color", "[0.882, 0.882, 0.882, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads.bridge_motorway_link.draw.lines-case.color", "[0.761, 0.761, 0.761, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.bridge_secondary.draw.lines-road.color", "[0.882, 0.882, 0.882, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.bridge_secondary-case.draw.lines-case.color", "[0.761, 0.761, 0.761, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads.bridge_trunk_primary.draw.lines-road.color", "[0.757, 0.800, 0.847, 1.00]"));
        // The bridge trunk/primary case is darker than the tunnel and road case of the same class.
        arrayList.add(new StyleProperty("layers.roads.bridge_trunk_primary-case.draw.lines-case.color", "[0.565, 0.596, 0.627, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads.bridge_motorway.draw.lines-road.color", "[0.980, 0.780, 0.576, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads.bridge_motorway-case.draw.lines-case.color", "[0.718, 0.541, 0.361, 1.00]"));
        // tunnel_tertiary keeps the white fill and grey case, while the road and bridge tertiary
        // entries follow the grey road pair.
        arrayList.add(new StyleProperty("layers.roads2.tunnel_tertiary.draw.lines-road.color", "[1.000, 1.000, 1.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.tunnel_tertiary-case.draw.lines-case.color", "[0.784, 0.769, 0.769, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.road_tertiary.draw.lines-road.color", "[0.882, 0.882, 0.882, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.road_tertiary-case.draw.lines-case.color", "[0.761, 0.761, 0.761, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.bridge_tertiary.draw.lines-road.color", "[0.882, 0.882, 0.882, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.bridge_tertiary-case.draw.lines-case.color", "[0.761, 0.761, 0.761, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.tunnel_minor.draw.lines.color", "[1.000, 1.000, 1.000, 1.00 ]"));
        arrayList.add(new StyleProperty("layers.roads2.road_service_track.draw.lines-road.color", "[1.000, 1.000, 1.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.road_service_track.draw.lines-case.color", "[0.784, 0.769, 0.769, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.road_link.draw.lines-road.color", "[1.000, 1.000, 1.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.road_link.draw.lines-case.color", "[0.784, 0.769, 0.769, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.road_minor.draw.lines-road.color", "[0.882, 0.882, 0.882, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.road_minor.draw.lines-case.color", "[0.761, 0.761, 0.761, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.road_minor2.draw.lines-road.color", "[0.882, 0.882, 0.882, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.road_minor2.draw.lines-case.color", "[0.761, 0.761, 0.761, 1.00]"));
        // Rails and their hatching share one grey in all three variants.
        arrayList.add(new StyleProperty("layers.roads2.tunnel_major_rail.draw.lines.color", "[0.557, 0.580, 0.604, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.tunnel_major_rail_hatching.draw.rail-dash.color", "[0.557, 0.580, 0.604, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.road_path_pedestrian.draw.lines-dash.color", "[0.506, 0.529, 0.529, 1.00]"));
        // The cycle lane value differs from the pedestrian path value only in its second number,
        // 0.514 against 0.529.
        arrayList.add(new StyleProperty("layers.roads2.road_cycle.draw.lines-cycle.color", "[0.506, 0.514, 0.529, 1.00 ]"));
        arrayList.add(new StyleProperty("layers.roads2.tunnel_service_track.draw.lines-road.color", "[1.000, 1.000, 1.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.tunnel_service_track.draw.lines-case.color", "[0.784, 0.769, 0.769, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.tunnel_link.draw.lines-road.color", "[1.000, 1.000, 1.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.tunnel_link.draw.lines-case.color", "[0.784, 0.769, 0.769, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.tunnel_street_case.draw.lines.outline.color", "[0.784, 0.769, 0.769, 1.0]"));
        arrayList.add(new StyleProperty("layers.roads2.tunnel_path_pedestrian.draw.lines-dash.color", "[1.000, 1.000, 1.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.road_major_rail.draw.lines.color", "[0.557, 0.580, 0.604, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.road_major_rail_hatching.draw.rail-dash.color", "[0.557, 0.580, 0.604, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.bridge_service_track.draw.lines.color", "[1.000, 1.000, 1.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.bridge_link_case.draw.lines.color", "[0.784, 0.769, 0.769, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.bridge_street_case.draw.lines.color", "[0.784, 0.769, 0.769, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.bridge_path_pedestrian_case.draw.lines-dash.color", "[0.784, 0.769, 0.769, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.bridge_major_rail.draw.lines.color", "[0.557, 0.580, 0.604, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.bridge_major_rail_hatching.draw.rail-dash.color", "[0.557, 0.580, 0.604, 1.00]"));
        // Building polygons share one light grey, and extruded lines are slightly darker at 0.878;
        // among the three day sets only this one gives lines and fill different values.
        arrayList.add(new StyleProperty("layers.building.base.draw.polygons.color", "[0.933, 0.933, 0.933, 1.00]"));
        arrayList.add(new StyleProperty("layers.building.extruded.draw.polygons.color", "[0.933, 0.933, 0.933, 1.00]"));
        arrayList.add(new StyleProperty("layers.building.extruded.draw.lines.color", "[0.878, 0.878, 0.878, 1.0]"));
        arrayList.add(new StyleProperty("layers.poi.building3d.draw.poi3d.text.font.fill", "[0.000, 0.000, 0.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.poi.building3d.draw.poi3d.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.poi.poi_z14.draw.icons.text.font.fill", "[0.000, 0.000, 0.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.poi.poi_z14.draw.icons.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.poi.poi_z15.draw.icons.text.font.fill", "[0.000, 0.000, 0.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.poi.poi_z15.draw.icons.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.poi.poi_z16.draw.icons.text.font.fill", "[0.000, 0.000, 0.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.poi.poi_z16.draw.icons.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.poi.poi_z17.draw.icons.text.font.fill", "[0.000, 0.000, 0.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.poi.poi_z17.draw.icons.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.poi.poi_z18.draw.icons.text.font.fill", "[0.000, 0.000, 0.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.poi.poi_z18.draw.icons.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.poi.poi_interactive.draw.icons.text.font.fill", "[0.000, 0.000, 0.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.poi.poi_interactive.draw.icons.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));
        // All three road labels are black with white strokes here.
        arrayList.add(new StyleProperty("layers.road_name.road_label.draw.text.font.fill", "[0.000, 0.000, 0.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.road_name.road_label.draw.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.road_name.road_label_minor.draw.text.font.fill", "[0.000, 0.000, 0.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.road_name.road_label_minor.draw.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.road_name.road_label_tertiary.draw.text.font.fill", "[0.000, 0.000, 0.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.road_name.road_label_tertiary.draw.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));
        // worldplace.state keeps a dark value while every other worldplace fill in this set is
        // black; place.state and the place country layers below reuse that state fill.
        arrayList.add(new StyleProperty("layers.worldplace.state.draw.text.font.fill", " [0.188, 0.235, 0.290, 1.00]"));
        arrayList.add(new StyleProperty("layers.worldplace.state.draw.text.font.stroke.color", "[0.855, 0.835, 0.835, 1.00]"));
        arrayList.add(new StyleProperty("layers.worldplace.country_3.draw.text.font.fill", "[0.000, 0.000, 0.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.worldplace.country_3.draw.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.worldplace.country_2.draw.text.font.fill", "[0.000, 0.000, 0.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.worldplace.country_2.draw.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.worldplace.country_1.draw.text.font.fill", "[0.000, 0.000, 0.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.worldplace.country_1.draw.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.worldplace.continent.draw.text.font.fill", "[0.000, 0.000, 0.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.worldplace.continent.draw.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.place2.place_other.draw.text.font.fill", "[0.000, 0.000, 0.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.place2.place_other.draw.text.font.stroke.color", "[0.835, 0.835, 0.835, 1.00]"));
        arrayList.add(new StyleProperty("layers.place2.place_other1.draw.text.font.fill", "[0.000, 0.000, 0.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.place2.place_other1.draw.text.font.stroke.color", "[0.929, 0.902, 0.882, 1.00]"));
        arrayList.add(new StyleProperty("layers.place.place_village.icon_text.draw.icons.text.font.fill", "[0.208, 0.208, 0.208, 1.00]"));
        arrayList.add(new StyleProperty("layers.place.place_village.icon_text.draw.icons.text.font.stroke.color", "[0.200, 0.200, 0.200, 1.00]"));
        arrayList.add(new StyleProperty("layers.place.place_village.text.draw.text.font.fill", "[0.188, 0.188, 0.188, 1.00]"));
        arrayList.add(new StyleProperty("layers.place.place_village.text.draw.text.font.stroke.color", "[0.000, 0.000, 0.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.place.areaHighlightedName.draw.text.font.fill", "[0.000, 0.000, 0.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.place.areaHighlightedName.draw.text.font.stroke.color", "[0.561, 0.561, 0.561, 1.00]"));
        arrayList.add(new StyleProperty("layers.place.place_town.icon_text.draw.icons.text.font.fill", "[0.000, 0.000, 0.000, 1.000]"));
        arrayList.add(new StyleProperty("layers.place.place_town.icon_text.draw.icons.text.font.stroke.color", "[0.459, 0.459, 0.459, 1.00]"));
        arrayList.add(new StyleProperty("layers.place.place_town.text.draw.text.font.fill", "[0.188, 0.188, 0.188, 1.00]"));
        arrayList.add(new StyleProperty("layers.place.place_town.text.draw.text.font.stroke.color", "[0.000, 0.000, 0.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.place.place_district.icon_text.draw.icons.text.font.fill", "[0.459, 0.459, 0.459, 1.00]"));
        arrayList.add(new StyleProperty("layers.place.place_district.icon_text.draw.icons.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.place.place_district.text.draw.text.font.fill", "[0.459, 0.459, 0.459, 1.00]"));
        arrayList.add(new StyleProperty("layers.place.place_district.text.draw.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));
        // City icon labels keep black fill and stroke, as in dayThemeProperties.
        arrayList.add(new StyleProperty("layers.place.place_city.icon_text.draw.icons.text.font.fill", "[0.000, 0.000, 0.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.place.place_city.icon_text.draw.icons.text.font.stroke.color", "[0.000, 0.000, 0.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.place.place_city.text.draw.text.font.fill", "[0.188, 0.188, 0.188, 1.00]"));
        arrayList.add(new StyleProperty("layers.place.place_city.text.draw.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.place.state.draw.text.font.fill", "[0.188, 0.235, 0.290, 1.00]"));
        arrayList.add(new StyleProperty("layers.place.state.draw.text.font.stroke.color", "[0.855, 0.835, 0.835, 1.00]"));
        arrayList.add(new StyleProperty("layers.place.country_3.draw.text.font.fill", "[0.188, 0.235, 0.290, 1.00]"));
        arrayList.add(new StyleProperty("layers.place.country_3.draw.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.place.country_2.draw.text.font.fill", "[0.188, 0.235, 0.290, 1.00]"));
        arrayList.add(new StyleProperty("layers.place.country_2.draw.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.place.country_1.draw.text.font.fill", "[0.188, 0.235, 0.290, 1.00]"));
        arrayList.add(new StyleProperty("layers.place.country_1.draw.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.place.continent.draw.text.font.fill", "[0.000, 0.000, 0.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.place.continent.draw.text.font.stroke.color", "[0.000, 0.000, 0.000, 1.00]"));
        // Boundary values equal those of dayThemeProperties and buildNightThemeSettings.
        arrayList.add(new StyleProperty("layers.boundary.boundary_3.draw.lines-dash.color", "[0.580, 0.478, 0.396, 1.00]"));
        arrayList.add(new StyleProperty("layers.boundary.boundary_2.draw.lines-dash.color", "[0.424, 0.612, 0.678, 1.00]"));
        // A new list on each call, returned without copying.
        return arrayList;
    }

    // Night theme overrides, as pairs of scene style path and value.
    private static ArrayList   buildNightThemeSettings()
    {
        // getStyleOverrides returns this set for any theme other than DAY, NIGHT or DAY2, null
        // included, when the SDK type is not "NE". Unlike the other builders the list is typed
        // ArrayList<StyleProperty>, though it still leaves through the raw ArrayList signature.
        ArrayList<StyleProperty> nightTheme = new ArrayList<>();

        nightTheme.add(new StyleProperty("global.poiTheme", "night"));

        // Three shared values: earthColourFireBrickCrimsonDark fills worldplace country_2 and
        // country_1 and place.continent, earthColourFireBrickCrimsonMinor fills the main and
        // tertiary road labels, and earthColourFireBrickCrimsonMin outlines those same two labels.
        // Changing one constant changes every entry that names it.
        final String earthColourFireBrickCrimsonDark = "[0.259, 0.173, 0.173, 1.00]";
        final String earthColourFireBrickCrimsonMinor =  "[0.824, 0.620, 0.620, 1.00]";
        final String earthColourFireBrickCrimsonMin =  "[0.486, 0.325, 0.298, 1.00]";


        // background
        nightTheme.add(new StyleProperty("scene.background.color", "[0.153, 0.118, 0.145, 1.00]"));

        // landcover
        nightTheme.add(new StyleProperty("layers." + "landcover" + "." + "landcover_sand" + "." + "draw." + "polygons" + "." + "color", "[0.149, 0.137, 0.000, 1.00]"));
        // Keys are assembled from pieces: "layers." + "landcover" + "." + "landcover_ice" + "." +
        // "draw." + "polygons" + "." + "color" yields
        // "layers.landcover.landcover_ice.draw.polygons.color", the same key the other sets write
        // as one literal. Each piece has to carry its own dot, or the joined key changes.
        nightTheme.add(new StyleProperty("layers." + "landcover" + "." + "landcover_ice" + "." + "draw." + "polygons" + "." + "color", "[0.133, 0.251, 0.275, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "landcover" + "." + "landcover_wood1" + "." + "draw." + "polygons" + "." + "color", "[0.200, 0.149, 0.094, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "landcover" + "." + "landcover_wood2" + "." + "draw." + "polygons" + "." + "color", "[0.102, 0.141, 0.118, 1.00]"));
        // landcover_wood and the park polygons share [0.165, 0.294, 0.294], just as the two match
        // in dayThemeProperties.
        nightTheme.add(new StyleProperty("layers." + "landcover" + "." + "landcover_wood" + "." + "draw." + "polygons" + "." + "color", "[0.165, 0.294, 0.294, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "landcover" + "." + "landcover_grass" + "." + "draw." + "polygons" + "." + "color", "[0.122, 0.157, 0.125, 1.00]"));

        // landuse1
        nightTheme.add(new StyleProperty("layers." + "landuse1" + "." + "landuse_residential" + "." + "draw." + "polygons" + "." + "color", "[0.196, 0.169, 0.157, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "landuse1" + "." + "landuse_commercial" + "." + "draw." + "polygons" + "." + "color", "[0.165, 0.149, 0.137, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "landuse1" + "." + "landuse_retail" + "." + "draw." + "polygons" + "." + "color", "[0.220, 0.173, 0.141, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "landuse1" + "." + "landuse_industrial" + "." + "draw." + "polygons" + "." + "color", "[0.129, 0.071, 0.051, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "landuse1" + "." + "landuse_railway" + "." + "draw." + "polygons" + "." + "color", "[0.161, 0.141, 0.122, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "landuse1" + "." + "landuse_college" + "." + "draw." + "polygons" + "." + "color", "[0.125, 0.129, 0.165, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "landuse1" + "." + "landuse_cemetery" + "." + "draw." + "polys-blended" + "." + "color", "[0.118, 0.122, 0.118, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "landuse1" + "." + "landuse_hospital" + "." + "draw." + "polygons" + "." + "color", "[0.145, 0.094, 0.094, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "landuse1" + "." + "landuse_school" + "." + "draw." + "polygons" + "." + "color", "[0.149, 0.153, 0.227, 1.00]"));


        // Water and world ocean share one value, as in every theme set.
        nightTheme.add(new StyleProperty("layers." + "water" + "." + "water" + "." + "draw." + "polygons" + "." + "color", "[0.094, 0.008, 0.122, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "worldocean" + "." + "water" + "." + "draw." + "polygons" + "." + "color", "[0.094, 0.008, 0.122, 1.00]"));
        // The water label pair, fill [0.682, 0.502, 0.502] and stroke [0.435, 0.286, 0.259], is
        // reused for building3d labels and for poi_z13 to poi_z18.
        nightTheme.add(new StyleProperty("layers." + "water_name" + "." + "water_label" + "." + "draw." + "text." + "font." + "fill", "[0.682, 0.502, 0.502, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "water_name" + "." + "water_label" + "." + "draw." + "text." + "font." + "stroke." + "color", "[0.435, 0.286, 0.259, 1.00]"));

        // aeroway

        nightTheme.add(new StyleProperty("layers." + "aeroway" + "." + "aeroway_roads" + "." + "draw." + "lines" + "." + "color", "[0.337, 0.302, 0.345, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "aeroway" + "." + "aeroway_roads2" + "." + "draw." + "lines" + "." + "color", "[0.306, 0.278, 0.310, 1.00]"));
        // The aerodrome building value reappears as the fill of place.country_2 and
        // place.country_1.
        nightTheme.add(new StyleProperty("layers." + "aerodrome_label" + "." + "aerodrome_building" + "." + "draw." + "polygons" + "." + "color", "[0.278, 0.455, 0.639, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "mountain_peak" + "." + "mountain" + "." + "draw." + "text." + "font." + "fill", "[0.533, 0.714, 0.561, 1.00]"));
        // The mountain stroke equals the scene background; the same value outlines many labels
        // below, among them poi_z11, worldplace.state and the village, town, district, city and
        // state place labels.
        nightTheme.add(new StyleProperty("layers." + "mountain_peak" + "." + "mountain" + "." + "draw." + "text." + "font." + "stroke." + "color", "[0.153, 0.118, 0.145, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "housenumber" + "." + "house_numbers" + "." + "draw." + "text." + "font." + "fill", "[0.675, 0.733, 0.792, 1.00]"));


        // park
        nightTheme.add(new StyleProperty("layers." + "park" + "." + "parks" + "." + "draw." + "polygons" + "." + "outline." + "color", "[0.082, 0.145, 0.145, 1.00]"));
        // Written as one literal while its neighbours are concatenated; the key is the same either
        // way.
        nightTheme.add(new StyleProperty("layers.park.parks.draw.polygons.color", "[0.165, 0.294, 0.294, 1.00]"));
        // park_outline
        nightTheme.add(new StyleProperty("layers." + "park" + "." + "park_outline" + "." + "draw." + "lines-dash" + "." + "color", "[0.000, 0.000, 0.000, 1.00]")); // black
        nightTheme.add(new StyleProperty("layers." + "park" + "." + "park_forest" + "." + "draw." + "polygons" + "." + "color", "[0.082, 0.169, 0.118, 1.00]"));

        // roads

        nightTheme.add(new StyleProperty("layers.roads.tunnel_motorway_link.draw.lines-case.color", "[0.231, 0.204, 0.235, 1.00]"));
        // Motorway links differ per variant: in tunnels the fill [0.110, 0.090, 0.114] is darker
        // than its case, at ground level they use the minor-road pair, and on bridges the motorway
        // pair.
        nightTheme.add(new StyleProperty("layers.roads.tunnel_motorway_link.draw.lines-road.color", "[0.110, 0.090, 0.114, 1.00]"));
        // Secondary uses [0.290, 0.227, 0.314] with case [0.451, 0.361, 0.486] in all three
        // variants, trunk/primary [0.176, 0.067, 0.047] with [0.318, 0.133, 0.098], and motorway
        // [0.251, 0.259, 0.345] with [0.384, 0.392, 0.514].
        nightTheme.add(new StyleProperty("layers.roads2.tunnel_secondary.draw.lines-road.color", "[0.290, 0.227, 0.314, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads2.tunnel_secondary-case.draw.lines-case.color", "[0.451, 0.361, 0.486, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads.tunnel_trunk_primary.draw.lines-road.color", "[0.176, 0.067, 0.047, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads.tunnel_trunk_primary-case.draw.lines-case.color", "[0.318, 0.133, 0.098, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads.tunnel_motorway.draw.lines-road.color", "[0.251, 0.259, 0.345, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads.tunnel_motorway-case.draw.lines-case.color", "[0.384, 0.392, 0.514, 1.00]"));

        nightTheme.add(new StyleProperty("layers.roads.road_motorway_link.draw.lines-road.color", "[0.231, 0.204, 0.235, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads.road_motorway_link.draw.lines-case.color", "[0.373, 0.333, 0.380, 1.00]"));

        nightTheme.add(new StyleProperty("layers.roads2.road_secondary.draw.lines-road.color", "[0.290, 0.227, 0.314, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads2.road_secondary-case.draw.lines-case.color", "[0.451, 0.361, 0.486, 1.00]"));


        nightTheme.add(new StyleProperty("layers.roads.road_trunk_primary.draw.lines-road.color", "[0.176, 0.067, 0.047, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads.road_trunk_primary-case.draw.lines-case.color", "[0.318, 0.133, 0.098, 1.00]"));

        nightTheme.add(new StyleProperty("layers.roads.road_motorway.draw.lines-road.color", "[0.251, 0.259, 0.345, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads.road_motorway-case.draw.lines-case.color", "[0.384, 0.392, 0.514, 1.00]"));

        // Bridge

        nightTheme.add(new StyleProperty("layers.roads.bridge_motorway_link.draw.lines-road.color", "[0.251, 0.259, 0.345, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads.bridge_motorway_link.draw.lines-case.color", "[0.384, 0.392, 0.514, 1.00]"));

        nightTheme.add(new StyleProperty("layers.roads2.bridge_secondary.draw.lines-road.color", "[0.290, 0.227, 0.314, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads2.bridge_secondary-case.draw.lines-case.color", "[0.451, 0.361, 0.486, 1.00]"));

        nightTheme.add(new StyleProperty("layers.roads.bridge_trunk_primary.draw.lines-road.color", "[0.176, 0.067, 0.047, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads.bridge_trunk_primary-case.draw.lines-case.color", "[0.318, 0.133, 0.098, 1.00]"));

        nightTheme.add(new StyleProperty("layers.roads.bridge_motorway.draw.lines-road.color", "[0.251, 0.259, 0.345, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads.bridge_motorway-case.draw.lines-case.color", "[0.384, 0.392, 0.514, 1.00]"));


        // Tertiary roads have their own fill [0.251, 0.196, 0.271] but share the secondary case in
        // every variant.
        nightTheme.add(new StyleProperty("layers.roads2.tunnel_tertiary.draw.lines-road.color", "[0.251, 0.196, 0.271, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads2.tunnel_tertiary-case.draw.lines-case.color", "[0.451, 0.361, 0.486, 1.00]"));

        nightTheme.add(new StyleProperty("layers.roads2.road_tertiary.draw.lines-road.color", "[0.251, 0.196, 0.271, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads2.road_tertiary-case.draw.lines-case.color", "[0.451, 0.361, 0.486, 1.00]"));

        nightTheme.add(new StyleProperty("layers.roads2.bridge_tertiary.draw.lines-road.color", "[0.251, 0.196, 0.271, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads2.bridge_tertiary-case.draw.lines-case.color", "[0.451, 0.361, 0.486, 1.00]"));
        ////////////////////////////////////
        // roads 2

        nightTheme.add(new StyleProperty("layers.roads2.tunnel_minor.draw.lines.color", "[0.231, 0.204, 0.235, 1.00]"));
        // Service tracks, links and minor roads, in tunnel and ground-level variants, share fill
        // [0.231, 0.204, 0.235] and case [0.373, 0.333, 0.380], the pair ground-level motorway
        // links use.
        nightTheme.add(new StyleProperty("layers.roads2.road_service_track.draw.lines-road.color", "[0.231, 0.204, 0.235, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads2.road_service_track.draw.lines-case.color", "[0.373, 0.333, 0.380, 1.00]"));
        
         nightTheme.add(new StyleProperty("layers.roads2.road_link.draw.lines-road.color", "[0.231, 0.204, 0.235, 1.00]"));
         nightTheme.add(new StyleProperty("layers.roads2.road_link.draw.lines-case.color", "[0.373, 0.333, 0.380, 1.00]"));


        nightTheme.add(new StyleProperty("layers.roads2.road_minor.draw.lines-road.color", "[0.231, 0.204, 0.235, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads2.road_minor.draw.lines-case.color", "[0.373, 0.333, 0.380, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads2.road_minor2.draw.lines-road.color", "[0.231, 0.204, 0.235, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads2.road_minor2.draw.lines-case.color", "[0.373, 0.333, 0.380, 1.00]"));

        // Rails and hatching share [0.380, 0.361, 0.376] in the tunnel, ground-level and bridge
        // variants.
        nightTheme.add(new StyleProperty("layers.roads2.tunnel_major_rail.draw.lines.color", "[0.380, 0.361, 0.376, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads2.tunnel_major_rail_hatching.draw.rail-dash.color", "[0.380, 0.361, 0.376, 1.00]"));

        // Pedestrian and cycle lines, and the pedestrian tunnel and bridge entries, share [0.000,
        // 0.365, 0.365].
        nightTheme.add(new StyleProperty("layers.roads2.road_path_pedestrian.draw.lines-dash.color", "[0.000, 0.365, 0.365, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads2.road_cycle.draw.lines-cycle.color", "[0.000, 0.365, 0.365, 1.00]"));

        nightTheme.add(new StyleProperty("layers.roads2.tunnel_service_track.draw.lines-road.color", "[0.231, 0.204, 0.235, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads2.tunnel_service_track.draw.lines-case.color", "[0.373, 0.333, 0.380, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads2.tunnel_link.draw.lines-road.color", "[0.231, 0.204, 0.235, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads2.tunnel_link.draw.lines-case.color", "[0.373, 0.333, 0.380, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads2.tunnel_street_case.draw.lines.outline.color", "[0.231, 0.204, 0.235, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads2.tunnel_path_pedestrian.draw.lines-dash.color", "[0.000, 0.365, 0.365, 1.00]"));

        nightTheme.add(new StyleProperty("layers.roads2.road_major_rail.draw.lines.color", "[0.380, 0.361, 0.376, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads2.road_major_rail_hatching.draw.rail-dash.color", "[0.380, 0.361, 0.376, 1.00]"));

        // start bridge roads
        nightTheme.add(new StyleProperty("layers.roads2.bridge_service_track.draw.lines.color", "[0.231, 0.204, 0.235, 1.00]"));
        // Bridge link and street cases take the minor-road case colour, and the bridge service
        // track above takes the minor fill.
        nightTheme.add(new StyleProperty("layers.roads2.bridge_link_case.draw.lines.color", "[0.373, 0.333, 0.380, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads2.bridge_street_case.draw.lines.color", "[0.373, 0.333, 0.380, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads2.bridge_path_pedestrian_case.draw.lines-dash.color", "[0.000, 0.365, 0.365, 1.00]"));

        nightTheme.add(new StyleProperty("layers.roads2.bridge_major_rail.draw.lines.color", "[0.380, 0.361, 0.376, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads2.bridge_major_rail_hatching.draw.rail-dash.color", "[0.380, 0.361, 0.376, 1.00]"));


        // building
        nightTheme.add(new StyleProperty("layers."+ "building" + "." + "base" + "." + "draw." + "polygons" + "." + "color", "[0.133, 0.102, 0.125, 1.00]"));
        // Base buildings and extruded polygons and lines share one value, as in
        // dayThemeProperties.
        nightTheme.add(new StyleProperty("layers."+ "building" + "." + "extruded" + "." + "draw." + "polygons" + "." + "color", "[0.133, 0.102, 0.125, 1.00]"));
        nightTheme.add(new StyleProperty("layers."+ "building" + "." + "extruded" + "." + "draw." + "lines" + "." + "color", "[0.133, 0.102, 0.125, 1.00]"));
        // Boundaries keep the two values dayThemeProperties and defaultStyleProperties use, so
        // they stay the same between those day sets and this night set.
        nightTheme.add(new StyleProperty("layers."+ "boundary" + "." + "boundary_3" + "." + "draw." + "lines-dash" + "." + "color", "[0.580, 0.478, 0.396, 1.00]"));
        nightTheme.add(new StyleProperty("layers."+ "boundary" + "." + "boundary_2" + "." + "draw." + "lines-dash" + "." + "color", "[0.424, 0.612, 0.678, 1.00]"));

        // poi
        nightTheme.add(new StyleProperty("layers." + "poi" + "." + "building3d" + "." + "draw." + "poi3d" + "." + "text." + "font." + "fill", "[0.682, 0.502, 0.502, 1.00]"));
        // building3d labels take the water label pair described above.
        nightTheme.add(new StyleProperty("layers." + "poi" + "." + "building3d" + "." + "draw." + "poi3d" + "." + "text." + "font." + "stroke." + "color", "[0.435, 0.286, 0.259, 1.00]"));
        // ALL types of poi Z11, Z12, Z13, ...
        nightTheme.add(new StyleProperty("layers." + "poi" + "." + "poi_z11" + "." + "draw.icons." + "text." + "font." + "fill", "[0.282, 0.596, 1.000, 1.00]"));
        // poi_z11, poi_z12 and poi_interactive use fill [0.282, 0.596, 1.000] with the background
        // as stroke, while poi_z13 to poi_z18 use the water label pair. Fill keys are built with
        // "draw.icons." as one piece and stroke keys with "draw." + "icons" + "."; both give the
        // same path.
        nightTheme.add(new StyleProperty("layers." + "poi" + "." + "poi_z11" + "." + "draw." + "icons" + "." + "text." + "font." + "stroke." + "color", "[0.153, 0.118, 0.145, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "poi" + "." + "poi_z12" + "." + "draw.icons." + "text." + "font." + "fill", "[0.282, 0.596, 1.000, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "poi" + "." + "poi_z12" + "." + "draw." + "icons" + "." + "text." + "font." + "stroke." + "color", "[0.153, 0.118, 0.145, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "poi" + "." + "poi_z13" + "." + "draw.icons." + "text." + "font." + "fill", "[0.682, 0.502, 0.502, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "poi" + "." + "poi_z13" + "." + "draw." + "icons" + "." + "text." + "font." + "stroke." + "color", "[0.435, 0.286, 0.259, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "poi" + "." + "poi_z14" + "." + "draw.icons." + "text." + "font." + "fill", "[0.682, 0.502, 0.502, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "poi" + "." + "poi_z14" + "." + "draw." + "icons" + "." + "text." + "font." + "stroke." + "color", "[0.435, 0.286, 0.259, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "poi" + "." + "poi_z15" + "." + "draw.icons." + "text." + "font." + "fill", "[0.682, 0.502, 0.502, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "poi" + "." + "poi_z15" + "." + "draw." + "icons" + "." + "text." + "font." + "stroke." + "color", "[0.435, 0.286, 0.259, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "poi" + "." + "poi_z16" + "." + "draw.icons." + "text." + "font." + "fill", "[0.682, 0.502, 0.502, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "poi" + "." + "poi_z16" + "." + "draw." + "icons" + "." + "text." + "font." + "stroke." + "color", "[0.435, 0.286, 0.259, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "poi" + "." + "poi_z17" + "." + "draw.icons." + "text." + "font." + "fill", "[0.682, 0.502, 0.502, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "poi" + "." + "poi_z17" + "." + "draw." + "icons" + "." + "text." + "font." + "stroke." + "color", "[0.435, 0.286, 0.259, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "poi" + "." + "poi_z18" + "." + "draw.icons." + "text." + "font." + "fill", "[0.682, 0.502, 0.502, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "poi" + "." + "poi_z18" + "." + "draw." + "icons" + "." + "text." + "font." + "stroke." + "color", "[0.435, 0.286, 0.259, 1.00]"));
        // poi other
        nightTheme.add(new StyleProperty("layers." + "poi" + "." + "poi_interactive" + "." + "draw.icons." + "text." + "font." + "fill", "[0.282, 0.596, 1.000, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "poi" + "." + "poi_interactive" + "." + "draw." + "icons" + "." + "text." + "font." + "stroke." + "color", "[0.153, 0.118, 0.145, 1.00]"));
        // roadname
        nightTheme.add(new StyleProperty("layers." + "road_name" + "." + "road_label" + "." + "draw." + "text." + "font." + "fill", earthColourFireBrickCrimsonMinor));
        // Only road_label_minor, two entries down, departs from the shared constants, using
        // [0.690, 0.592, 0.710] with the minor-road case colour as its stroke.
        nightTheme.add(new StyleProperty("layers." + "road_name" + "." + "road_label" + "." + "draw." + "text." + "font." + "stroke." + "color", earthColourFireBrickCrimsonMin));
        nightTheme.add(new StyleProperty("layers." + "road_name" + "." + "road_label_minor" + "." + "draw." + "text." + "font." + "fill", "[0.690, 0.592, 0.710, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "road_name" + "." + "road_label_minor" + "." + "draw." + "text." + "font." + "stroke." + "color", "[0.373, 0.333, 0.380, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "road_name" + "." + "road_label_tertiary" + "." + "draw." + "text." + "font." + "fill", earthColourFireBrickCrimsonMinor));
        nightTheme.add(new StyleProperty("layers." + "road_name" + "." + "road_label_tertiary" + "." + "draw." + "text." + "font." + "stroke." + "color", earthColourFireBrickCrimsonMin));

        // worldplace
        nightTheme.add(new StyleProperty("layers." + "worldplace" + "." + "state" + "." + "draw." + "text." + "font." + "fill", "[0.714, 0.533, 0.537, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "worldplace" + "." + "state" + "." + "draw." + "text." + "font." + "stroke." + "color", "[0.153, 0.118, 0.145, 1.00]"));

        // worldplace.country_3 and place.country_3 carry identical fill and stroke in this set.
        nightTheme.add(new StyleProperty("layers." + "worldplace" + "." + "country_3" + "." + "draw." + "text." + "font." + "fill", "[0.631, 0.529, 0.604, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "worldplace" + "." + "country_3" + "." + "draw." + "text." + "font." + "stroke." + "color", "[0.545, 0.455, 0.522, 1.00]"));

        // country_2 and country_1 pair earthColourFireBrickCrimsonDark with a white stroke, and
        // worldplace.continent below is black on white.
        nightTheme.add(new StyleProperty("layers." + "worldplace" + "." + "country_2" + "." + "draw." + "text." + "font." + "fill", earthColourFireBrickCrimsonDark));
        nightTheme.add(new StyleProperty("layers." + "worldplace" + "." + "country_2" + "." + "draw." + "text." + "font." + "stroke." + "color", "[1.000, 1.000, 1.000, 1.00]"));

        nightTheme.add(new StyleProperty("layers." + "worldplace" + "." + "country_1" + "." + "draw." + "text." + "font." + "fill", earthColourFireBrickCrimsonDark));
        nightTheme.add(new StyleProperty("layers." + "worldplace" + "." + "country_1" + "." + "draw." + "text." + "font." + "stroke." + "color", "[1.000, 1.000, 1.000, 1.00]"));

        nightTheme.add(new StyleProperty("layers." + "worldplace" + "." + "continent" + "." + "draw." + "text." + "font." + "fill", "[0.000, 0.000, 0.000, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "worldplace" + "." + "continent" + "." + "draw." + "text." + "font." + "stroke." + "color", "[1.000, 1.000, 1.000, 1.00]"));


        //place2
        nightTheme.add(new StyleProperty("layers." + "place2" + "." + "place_other" + "." + "draw." + "text." + "font." + "fill", "[0.714, 0.533, 0.537, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "place2" + "." + "place_other" + "." + "draw." + "text." + "font." + "stroke." + "color", "[0.153, 0.118, 0.145, 1.00]"));
        // place_other and place_other1 share the worldplace.state fill [0.714, 0.533, 0.537] and
        // the background stroke.
        nightTheme.add(new StyleProperty("layers." + "place2" + "." + "place_other1" + "." + "draw." + "text." + "font." + "fill", "[0.714, 0.533, 0.537, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "place2" + "." + "place_other1" + "." + "draw." + "text." + "font." + "stroke." + "color", "[0.153, 0.118, 0.145, 1.00]"));



        // place
        nightTheme.add(new StyleProperty("layers." + "place" + "." + "place_village" + "." + "icon_text" + "." + "draw.icons." + "text." + "font." + "fill", "[0.620, 0.533, 0.714, 1.00]"));
        // Both village sub-layers and areaHighlightedName share fill [0.620, 0.533, 0.714] with
        // the background stroke.
        nightTheme.add(new StyleProperty("layers." + "place" + "." + "place_village" + "." + "icon_text" + "." + "draw." + "icons" + "." + "text." + "font." + "stroke." + "color", "[0.153, 0.118, 0.145, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "place" + "." + "place_village" + "." + "text" + "." + "draw.text." + "font." + "fill", "[0.620, 0.533, 0.714, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "place" + "." + "place_village" + "." + "text" + "." + "draw." + "text" + "." + "font." + "stroke." + "color", "[0.153, 0.118, 0.145, 1.00]"));

        nightTheme.add(new StyleProperty("layers." + "place" + "." + "areaHighlightedName" + "." + "draw.text." + "font." + "fill", "[0.620, 0.533, 0.714, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "place" + "." + "areaHighlightedName" + "." + "draw." + "text" + "." + "font." + "stroke." + "color", "[0.153, 0.118, 0.145, 1.00]"));


        // Town labels have their own fill [0.745, 0.553, 0.702]; district and city labels below
        // share [1.000, 0.639, 0.604].
        nightTheme.add(new StyleProperty("layers." + "place" + "." + "place_town" + "." + "icon_text" + "." + "draw.icons." + "text." + "font." + "fill", "[0.745, 0.553, 0.702, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "place" + "." + "place_town" + "." + "icon_text" + "." + "draw.icons." + "text." + "font." + "stroke." + "color", "[0.153, 0.118, 0.145, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "place" + "." + "place_town" + "." + "text" + "." + "draw.text." + "font." + "fill", "[0.745, 0.553, 0.702, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "place" + "." + "place_town" + "." + "text" + "." + "draw." + "text" + "." + "font." + "stroke." + "color", "[0.153, 0.118, 0.145, 1.00]"));

        nightTheme.add(new StyleProperty("layers." + "place" + "." + "place_district" + "." + "icon_text" + "." + "draw.icons." + "text." + "font." + "fill", "[1.000, 0.639, 0.604, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "place" + "." + "place_district" + "." + "icon_text" + "." + "draw.icons." + "text." + "font." + "stroke." + "color", "[0.153, 0.118, 0.145, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "place" + "." + "place_district" + "." + "text" + "." + "draw.text." + "font." + "fill", "[1.000, 0.639, 0.604, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "place" + "." + "place_district" + "." + "text" + "." + "draw." + "text" + "." + "font." + "stroke." + "color", "[0.153, 0.118, 0.145, 1.00]"));

        nightTheme.add(new StyleProperty("layers." + "place" + "." + "place_city" + "." + "icon_text" + "." + "draw.icons." + "text." + "font." + "fill", "[1.000, 0.639, 0.604, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "place" + "." + "place_city" + "." + "icon_text" + "." + "draw.icons." + "text." + "font." + "stroke." + "color", "[0.153, 0.118, 0.145, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "place" + "." + "place_city" + "." + "text" + "." + "draw.text." + "font." + "fill", "[1.000, 0.639, 0.604, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "place" + "." + "place_city" + "." + "text" + "." + "draw." + "text" + "." + "font." + "stroke." + "color", "[0.153, 0.118, 0.145, 1.00]"));

        // place.state uses [0.773, 0.557, 0.557], distinct from the worldplace.state fill.
        nightTheme.add(new StyleProperty("layers." + "place" + "." + "state" + "." + "draw." + "text." + "font." + "fill", "[0.773, 0.557, 0.557, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "place" + "." + "state" + "." + "draw." + "text." + "font." + "stroke." + "color", "[0.153, 0.118, 0.145, 1.00]"));

        nightTheme.add(new StyleProperty("layers." + "place" + "." + "country_3" + "." + "draw." + "text." + "font." + "fill", "[0.631, 0.529, 0.604, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "place" + "." + "country_3" + "." + "draw." + "text." + "font." + "stroke." + "color", "[0.545, 0.455, 0.522, 1.00]"));

        // place.country_2 and country_1 reuse the aerodrome building value as fill, and all place
        // country and continent labels are outlined with [0.545, 0.455, 0.522] rather than the
        // background.
        nightTheme.add(new StyleProperty("layers." + "place" + "." + "country_2" + "." + "draw." + "text." + "font." + "fill", "[0.278, 0.455, 0.639, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "place" + "." + "country_2" + "." + "draw." + "text." + "font." + "stroke." + "color", "[0.545, 0.455, 0.522, 1.00]"));

        nightTheme.add(new StyleProperty("layers." + "place" + "." + "country_1" + "." + "draw." + "text." + "font." + "fill", "[0.278, 0.455, 0.639, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "place" + "." + "country_1" + "." + "draw." + "text." + "font." + "stroke." + "color", "[0.545, 0.455, 0.522, 1.00]"));

        // place.continent takes earthColourFireBrickCrimsonDark, the fill worldplace country_2 and
        // country_1 also use.
        nightTheme.add(new StyleProperty("layers." + "place" + "." + "continent" + "." + "draw." + "text." + "font." + "fill", earthColourFireBrickCrimsonDark));
        nightTheme.add(new StyleProperty("layers." + "place" + "." + "continent" + "." + "draw." + "text." + "font." + "stroke." + "color", "[0.545, 0.455, 0.522, 1.00]"));

        // A new typed list on each call.
        return  nightTheme;
    }

    // Scene property overrides for the night theme.
    private static ArrayList nightThemeProperties(){
        // getStyleOverrides returns this set for NIGHT when the SDK type is not "NE". Its
        // background value, [0.016, 0.043, 0.075], is reused as the stroke of all three road
        // labels and of both city label sub-layers.
        ArrayList list = new ArrayList();
        list.add(new StyleProperty("global.poiTheme", "night"));
        list.add(new StyleProperty(
                "scene.background.color",
                "[0.016, 0.043, 0.075, 1.00]"));
        list.add(new StyleProperty(
                "layers.landcover.landcover_sand.draw.polygons.color",
                "[0.094, 0.098, 0.000, 1.00]"));
        list.add(new StyleProperty(
                "layers.landcover.landcover_ice.draw.polygons.color",
                "[0.000, 0.059, 0.075, 1.00]"));
        list.add(new StyleProperty(
                "layers.landcover.landcover_wood1.draw.polygons.color",
                "[0.055, 0.027, 0.000, 1.00]"));
        list.add(new StyleProperty(
                "layers.landcover.landcover_wood2.draw.polygons.color",
                "[0.055, 0.102, 0.008, 1.00]"));
        // landcover_wood equals park_outline and park_forest below, while the park polygons and
        // their outline share the slightly different [0.000, 0.067, 0.071].
        list.add(new StyleProperty(
                "layers.landcover.landcover_wood.draw.polygons.color",
                "[0.000, 0.082, 0.090, 1.00]"));
        list.add(new StyleProperty(
                "layers.landcover.landcover_grass.draw.polygons.color",
                "[0.000, 0.098, 0.012, 1.00]"));
        list.add(new StyleProperty(
                "layers.landuse1.landuse_residential.draw.polygons.color",
                "[0.043, 0.035, 0.000, 1.00]"));
        list.add(new StyleProperty(
                "layers.landuse1.landuse_commercial.draw.polygons.color",
                "[0.047, 0.020, 0.000, 1.00]"));
        list.add(new StyleProperty(
                "layers.landuse1.landuse_retail.draw.polygons.color",
                "[0.043, 0.016, 0.000, 1.00]"));
        list.add(new StyleProperty(
                "layers.landuse1.landuse_industrial.draw.polygons.color",
                "[0.055, 0.035, 0.000, 1.00]"));
        list.add(new StyleProperty(
                "layers.landuse1.landuse_railway.draw.polygons.color",
                "[0.063, 0.063, 0.063, 1.00]"));
        list.add(new StyleProperty(
                "layers.landuse1.landuse_college.draw.polygons.color",
                "[0.000, 0.008, 0.067, 1.00]"));
        list.add(new StyleProperty(
                "layers.landuse1.landuse_cemetery.draw.polys-blended.color",
                "[0.016, 0.043, 0.000, 1.00]"));
        list.add(new StyleProperty(
                "layers.landuse1.landuse_hospital.draw.polygons.color",
                "[0.078, 0.000, 0.000, 1.00]"));
        list.add(new StyleProperty(
                "layers.landuse1.landuse_school.draw.polygons.color",
                "[0.000, 0.004, 0.071, 1.00]"));
        // Water and ocean share one value, as in every theme set.
        list.add(new StyleProperty(
                "layers.water.water.draw.polygons.color",
                "[0.000, 0.008, 0.016, 1.00]"));
        list.add(new StyleProperty(
                "layers.worldocean.water.draw.polygons.color",
                "[0.000, 0.008, 0.016, 1.00]"));
        list.add(new StyleProperty(
                "layers.water_name.water_label.draw.text.font.fill",
                "[0.537, 0.655, 0.784, 1.00]"));
        list.add(new StyleProperty(
                "layers.water_name.water_label.draw.text.font.stroke.color",
                "[0.235, 0.400, 0.584, 1.00]"));
        list.add(new StyleProperty(
                "layers.aeroway.aeroway_roads.draw.lines.color",
                "[0.102, 0.129, 0.157, 1.00]"));
        list.add(new StyleProperty(
                "layers.aeroway.aeroway_roads2.draw.lines.color",
                "[0.102, 0.129, 0.157, 1.00]"));
        // The aerodrome value is also the fill of place.state, the place country layers and
        // place.continent.
        list.add(new StyleProperty(
                "layers.aerodrome_label.aerodrome_building.draw.polygons.color",
                "[0.278, 0.455, 0.639, 1.00]"));
        // The mountain label fill matches the city label fill; its stroke is the common road case
        // colour [0.118, 0.149, 0.180].
        list.add(new StyleProperty(
                "layers.mountain_peak.mountain.draw.text.font.fill",
                "[0.349, 0.529, 0.839, 1.00]"));
        list.add(new StyleProperty(
                "layers.mountain_peak.mountain.draw.text.font.stroke.color",
                "[0.118, 0.149, 0.180, 1.00]"));
        list.add(new StyleProperty(
                "layers.housenumber.house_numbers.draw.text.font.fill",
                "[0.675, 0.733, 0.792, 1.00]"));
        list.add(new StyleProperty(
                "layers.park.parks.draw.polygons.outline.color",
                "[0.000, 0.067, 0.071, 1.00]"));
        list.add(new StyleProperty(
                "layers.park.parks.draw.polygons.color",
                "[0.000, 0.067, 0.071, 1.00]"));
        list.add(new StyleProperty(
                "layers.park.park_outline.draw.lines-dash.color",
                "[0.000, 0.082, 0.090, 1.00]"));
        list.add(new StyleProperty(
                "layers.park.park_forest.draw.polygons.color",
                "[0.000, 0.082, 0.090, 1.00]"));
        // Every lines-case value in this set, whether tunnel, ground-level or bridge, is [0.118,
        // 0.149, 0.180]; only fills tell classes apart: [0.255, 0.341, 0.482] for motorways and
        // motorway links, [0.259, 0.322, 0.396] for trunk/primary, and [0.188, 0.235, 0.290] for
        // secondary, tertiary and road_link.
        list.add(new StyleProperty(
                "layers.roads.tunnel_motorway_link.draw.lines-case.color",
                "[0.118, 0.149, 0.180, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads.tunnel_motorway_link.draw.lines-road.color",
                "[0.255, 0.341, 0.482, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads2.tunnel_secondary.draw.lines-road.color",
                "[0.188, 0.235, 0.290, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads2.tunnel_secondary-case.draw.lines-case.color",
                "[0.118, 0.149, 0.180, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads.tunnel_trunk_primary.draw.lines-road.color",
                "[0.259, 0.322, 0.396, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads.tunnel_trunk_primary-case.draw.lines-case.color",
                "[0.118, 0.149, 0.180, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads.tunnel_motorway.draw.lines-road.color",
                "[0.255, 0.341, 0.482, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads.tunnel_motorway-case.draw.lines-case.color",
                "[0.118, 0.149, 0.180, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads.road_motorway_link.draw.lines-road.color",
                "[0.255, 0.341, 0.482, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads.road_motorway_link.draw.lines-case.color",
                "[0.118, 0.149, 0.180, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads2.road_secondary.draw.lines-road.color",
                "[0.188, 0.235, 0.290, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads2.road_secondary-case.draw.lines-case.color",
                "[0.118, 0.149, 0.180, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads.road_trunk_primary.draw.lines-road.color",
                "[0.259, 0.322, 0.396, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads.road_trunk_primary-case.draw.lines-case.color",
                "[0.118, 0.149, 0.180, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads.road_motorway.draw.lines-road.color",
                "[0.255, 0.341, 0.482, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads.road_motorway-case.draw.lines-case.color",
                "[0.118, 0.149, 0.180, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads.bridge_motorway_link.draw.lines-road.color",
                "[0.255, 0.341, 0.482, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads.bridge_motorway_link.draw.lines-case.color",
                "[0.118, 0.149, 0.180, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads2.bridge_secondary.draw.lines-road.color",
                "[0.188, 0.235, 0.290, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads2.bridge_secondary-case.draw.lines-case.color",
                "[0.118, 0.149, 0.180, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads.bridge_trunk_primary.draw.lines-road.color",
                "[0.259, 0.322, 0.396, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads.bridge_trunk_primary-case.draw.lines-case.color",
                "[0.118, 0.149, 0.180, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads.bridge_motorway.draw.lines-road.color",
                "[0.255, 0.341, 0.482, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads.bridge_motorway-case.draw.lines-case.color",
                "[0.118, 0.149, 0.180, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads2.tunnel_tertiary.draw.lines-road.color",
                "[0.188, 0.235, 0.290, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads2.tunnel_tertiary-case.draw.lines-case.color",
                "[0.118, 0.149, 0.180, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads2.road_tertiary.draw.lines-road.color",
                "[0.188, 0.235, 0.290, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads2.road_tertiary-case.draw.lines-case.color",
                "[0.118, 0.149, 0.180, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads2.bridge_tertiary.draw.lines-road.color",
                "[0.188, 0.235, 0.290, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads2.bridge_tertiary-case.draw.lines-case.color",
                "[0.118, 0.149, 0.180, 1.00]"));
        // Minor roads, service tracks, tunnel links, tunnel street cases and rails take the case
        // colour as their fill too, so their fill and case match.
        list.add(new StyleProperty(
                "layers.roads2.tunnel_minor.draw.lines.color",
                "[0.118, 0.149, 0.180, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads2.road_service_track.draw.lines-road.color",
                "[0.118, 0.149, 0.180, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads2.road_service_track.draw.lines-case.color",
                "[0.118, 0.149, 0.180, 1.00]"));
        // road_link takes the secondary fill, unlike the other minor road types.
        list.add(new StyleProperty(
                "layers.roads2.road_link.draw.lines-road.color",
                "[0.188, 0.235, 0.290, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads2.road_link.draw.lines-case.color",
                "[0.118, 0.149, 0.180, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads2.road_minor.draw.lines-road.color",
                "[0.118, 0.149, 0.180, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads2.road_minor.draw.lines-case.color",
                "[0.118, 0.149, 0.180, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads2.road_minor2.draw.lines-road.color",
                "[0.118, 0.149, 0.180, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads2.road_minor2.draw.lines-case.color",
                "[0.118, 0.149, 0.180, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads2.tunnel_major_rail.draw.lines.color",
                "[0.118, 0.149, 0.180, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads2.tunnel_major_rail_hatching.draw.rail-dash.color",
                "[0.118, 0.149, 0.180, 1.00]"));
        // Pedestrian paths, cycle lanes and the pedestrian tunnel and bridge entries share [0.122,
        // 0.161, 0.192].
        list.add(new StyleProperty(
                "layers.roads2.road_path_pedestrian.draw.lines-dash.color",
                "[0.122, 0.161, 0.192, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads2.road_cycle.draw.lines-cycle.color",
                "[0.122, 0.161, 0.192, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads2.tunnel_service_track.draw.lines-road.color",
                "[0.118, 0.149, 0.180, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads2.tunnel_service_track.draw.lines-case.color",
                "[0.118, 0.149, 0.180, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads2.tunnel_link.draw.lines-road.color",
                "[0.118, 0.149, 0.180, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads2.tunnel_link.draw.lines-case.color",
                "[0.118, 0.149, 0.180, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads2.tunnel_street_case.draw.lines.outline.color",
                "[0.118, 0.149, 0.180, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads2.tunnel_path_pedestrian.draw.lines-dash.color",
                "[0.122, 0.161, 0.192, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads2.road_major_rail.draw.lines.color",
                "[0.118, 0.149, 0.180, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads2.road_major_rail_hatching.draw.rail-dash.color",
                "[0.118, 0.149, 0.180, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads2.bridge_service_track.draw.lines.color",
                "[0.118, 0.149, 0.180, 1.00]"));
        // The bridge link case and bridge street case leave the shared case colour, using [0.149,
        // 0.200, 0.286] and the secondary fill.
        list.add(new StyleProperty(
                "layers.roads2.bridge_link_case.draw.lines.color",
                "[0.149, 0.200, 0.286, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads2.bridge_street_case.draw.lines.color",
                "[0.188, 0.235, 0.290, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads2.bridge_path_pedestrian_case.draw.lines-dash.color",
                "[0.122, 0.161, 0.192, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads2.bridge_major_rail.draw.lines.color",
                "[0.118, 0.149, 0.180, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads2.bridge_major_rail_hatching.draw.rail-dash.color",
                "[0.118, 0.149, 0.180, 1.00]"));
        list.add(new StyleProperty(
                "layers.building.base.draw.polygons.color",
                "[0.047, 0.075, 0.102, 1.00]"));
        list.add(new StyleProperty(
                "layers.building.extruded.draw.polygons.color",
                "[0.047, 0.075, 0.102, 1.00]"));
        // Extruded building lines are slightly lighter than the building fill above.
        list.add(new StyleProperty(
                "layers.building.extruded.draw.lines.color",
                "[0.067, 0.090, 0.122, 1.00]"));
        list.add(new StyleProperty(
                "layers.poi.building3d.draw.poi3d.text.font.fill",
                "[0.537, 0.655, 0.784, 1.00]"));
        list.add(new StyleProperty(
                "layers.poi.building3d.draw.poi3d.text.font.stroke.color",
                "[0.235, 0.400, 0.584, 1.00]"));
        // The poi_z11 to poi_z13 values match buildNightThemeSettings exactly, including a stroke
        // equal to that set's background rather than this one's; from poi_z14 on, and for
        // poi_interactive and building3d, this set's water label pair is used.
        list.add(new StyleProperty(
                "layers.poi.poi_z11.draw.icons.text.font.fill",
                "[0.282, 0.596, 1.000, 1.00]"));
        list.add(new StyleProperty(
                "layers.poi.poi_z11.draw.icons.text.font.stroke.color",
                "[0.153, 0.118, 0.145, 1.00]"));
        list.add(new StyleProperty(
                "layers.poi.poi_z12.draw.icons.text.font.fill",
                "[0.282, 0.596, 1.000, 1.00]"));
        list.add(new StyleProperty(
                "layers.poi.poi_z12.draw.icons.text.font.stroke.color",
                "[0.153, 0.118, 0.145, 1.00]"));
        list.add(new StyleProperty(
                "layers.poi.poi_z13.draw.icons.text.font.fill",
                "[0.682, 0.502, 0.502, 1.00]"));
        list.add(new StyleProperty(
                "layers.poi.poi_z13.draw.icons.text.font.stroke.color",
                "[0.435, 0.286, 0.259, 1.00]"));
        list.add(new StyleProperty(
                "layers.poi.poi_z14.draw.icons.text.font.fill",
                "[0.537, 0.655, 0.784, 1.00]"));
        list.add(new StyleProperty(
                "layers.poi.poi_z14.draw.icons.text.font.stroke.color",
                "[0.235, 0.400, 0.584, 1.00]"));
        list.add(new StyleProperty(
                "layers.poi.poi_z15.draw.icons.text.font.fill",
                "[0.537, 0.655, 0.784, 1.00]"));
        list.add(new StyleProperty(
                "layers.poi.poi_z15.draw.icons.text.font.stroke.color",
                "[0.235, 0.400, 0.584, 1.00]"));
        list.add(new StyleProperty(
                "layers.poi.poi_z16.draw.icons.text.font.fill",
                "[0.537, 0.655, 0.784, 1.00]"));
        list.add(new StyleProperty(
                "layers.poi.poi_z16.draw.icons.text.font.stroke.color",
                "[0.235, 0.400, 0.584, 1.00]"));
        list.add(new StyleProperty(
                "layers.poi.poi_z17.draw.icons.text.font.fill",
                "[0.537, 0.655, 0.784, 1.00]"));
        list.add(new StyleProperty(
                "layers.poi.poi_z17.draw.icons.text.font.stroke.color",
                "[0.235, 0.400, 0.584, 1.00]"));
        list.add(new StyleProperty(
                "layers.poi.poi_z18.draw.icons.text.font.fill",
                "[0.537, 0.655, 0.784, 1.00]"));
        list.add(new StyleProperty(
                "layers.poi.poi_z18.draw.icons.text.font.stroke.color",
                "[0.235, 0.400, 0.584, 1.00]"));
        list.add(new StyleProperty(
                "layers.poi.poi_interactive.draw.icons.text.font.fill",
                "[0.537, 0.655, 0.784, 1.00]"));
        list.add(new StyleProperty(
                "layers.poi.poi_interactive.draw.icons.text.font.stroke.color",
                "[0.235, 0.400, 0.584, 1.00]"));
        // All three road labels share fill [0.882, 0.922, 1.000] with the background as stroke.
        list.add(new StyleProperty(
                "layers.road_name.road_label.draw.text.font.fill",
                "[0.882, 0.922, 1.000, 1.00]"));
        list.add(new StyleProperty(
                "layers.road_name.road_label.draw.text.font.stroke.color",
                "[0.016, 0.043, 0.075, 1.00]"));
        list.add(new StyleProperty(
                "layers.road_name.road_label_minor.draw.text.font.fill",
                "[0.882, 0.922, 1.000, 1.00]"));
        list.add(new StyleProperty(
                "layers.road_name.road_label_minor.draw.text.font.stroke.color",
                "[0.016, 0.043, 0.075, 1.00]"));
        list.add(new StyleProperty(
                "layers.road_name.road_label_tertiary.draw.text.font.fill",
                "[0.882, 0.922, 1.000, 1.00]"));
        list.add(new StyleProperty(
                "layers.road_name.road_label_tertiary.draw.text.font.stroke.color",
                "[0.016, 0.043, 0.075, 1.00]"));
        // Every worldplace entry here matches buildNightThemeSettings value for value, as does
        // areaHighlightedName further down.
        list.add(new StyleProperty(
                "layers.worldplace.state.draw.text.font.fill",
                "[0.714, 0.533, 0.537, 1.00]"));
        list.add(new StyleProperty(
                "layers.worldplace.state.draw.text.font.stroke.color",
                "[0.153, 0.118, 0.145, 1.00]"));
        list.add(new StyleProperty(
                "layers.worldplace.country_3.draw.text.font.fill",
                "[0.631, 0.529, 0.604, 1.00]"));
        list.add(new StyleProperty(
                "layers.worldplace.country_3.draw.text.font.stroke.color",
                "[0.545, 0.455, 0.522, 1.00]"));
        list.add(new StyleProperty(
                "layers.worldplace.country_2.draw.text.font.fill",
                "[0.259, 0.173, 0.173, 1.00]"));
        list.add(new StyleProperty(
                "layers.worldplace.country_2.draw.text.font.stroke.color",
                "[1.000, 1.000, 1.000, 1.00]"));
        list.add(new StyleProperty(
                "layers.worldplace.country_1.draw.text.font.fill",
                "[0.259, 0.173, 0.173, 1.00]"));
        list.add(new StyleProperty(
                "layers.worldplace.country_1.draw.text.font.stroke.color",
                "[1.000, 1.000, 1.000, 1.00]"));
        list.add(new StyleProperty(
                "layers.worldplace.continent.draw.text.font.fill",
                "[0.000, 0.000, 0.000, 1.00]"));
        list.add(new StyleProperty(
                "layers.worldplace.continent.draw.text.font.stroke.color",
                "[1.000, 1.000, 1.000, 1.00]"));
        // place_other and place_other1 share a fill but differ in stroke: [0.188, 0.235, 0.290]
        // and [0.788, 0.835, 0.890].
        list.add(new StyleProperty(
                "layers.place2.place_other.draw.text.font.fill",
                "[0.573, 0.682, 0.812, 1.00]"));
        list.add(new StyleProperty(
                "layers.place2.place_other.draw.text.font.stroke.color",
                "[0.188, 0.235, 0.290, 1.00]"));
        list.add(new StyleProperty(
                "layers.place2.place_other1.draw.text.font.fill",
                "[0.573, 0.682, 0.812, 1.00]"));
        list.add(new StyleProperty(
                "layers.place2.place_other1.draw.text.font.stroke.color",
                "[0.788, 0.835, 0.890, 1.00]"));
        // Both village sub-layers use fill [0.725, 0.831, 0.957] and stroke [0.788, 0.835, 0.890].
        list.add(new StyleProperty(
                "layers.place.place_village.icon_text.draw.icons.text.font.fill",
                "[0.725, 0.831, 0.957, 1.00]"));
        list.add(new StyleProperty(
                "layers.place.place_village.icon_text.draw.icons.text.font.stroke.color",
                "[0.788, 0.835, 0.890, 1.00]"));
        list.add(new StyleProperty(
                "layers.place.place_village.text.draw.text.font.fill",
                "[0.725, 0.831, 0.957, 1.00]"));
        list.add(new StyleProperty(
                "layers.place.place_village.text.draw.text.font.stroke.color",
                "[0.788, 0.835, 0.890, 1.00]"));
        list.add(new StyleProperty(
                "layers.place.areaHighlightedName.draw.text.font.fill",
                "[0.620, 0.533, 0.714, 1.00]"));
        list.add(new StyleProperty(
                "layers.place.areaHighlightedName.draw.text.font.stroke.color",
                "[0.153, 0.118, 0.145, 1.00]"));
        // Town and district labels, in both sub-layers, share fill [0.816, 0.894, 0.988] and
        // stroke [0.188, 0.235, 0.290].
        list.add(new StyleProperty(
                "layers.place.place_town.icon_text.draw.icons.text.font.fill",
                "[0.816, 0.894, 0.988, 1.00]"));
        list.add(new StyleProperty(
                "layers.place.place_town.icon_text.draw.icons.text.font.stroke.color",
                "[0.188, 0.235, 0.290, 1.00]"));
        list.add(new StyleProperty(
                "layers.place.place_town.text.draw.text.font.fill",
                "[0.816, 0.894, 0.988, 1.00]"));
        list.add(new StyleProperty(
                "layers.place.place_town.text.draw.text.font.stroke.color",
                "[0.188, 0.235, 0.290, 1.00]"));
        list.add(new StyleProperty(
                "layers.place.place_district.icon_text.draw.icons.text.font.fill",
                "[0.816, 0.894, 0.988, 1.00]"));
        list.add(new StyleProperty(
                "layers.place.place_district.icon_text.draw.icons.text.font.stroke.color",
                "[0.188, 0.235, 0.290, 1.00]"));
        list.add(new StyleProperty(
                "layers.place.place_district.text.draw.text.font.fill",
                "[0.816, 0.894, 0.988, 1.00]"));
        list.add(new StyleProperty(
                "layers.place.place_district.text.draw.text.font.stroke.color",
                "[0.188, 0.235, 0.290, 1.00]"));
        // City labels take the mountain label fill and the background as stroke.
        list.add(new StyleProperty(
                "layers.place.place_city.icon_text.draw.icons.text.font.fill",
                "[0.349, 0.529, 0.839, 1.00]"));
        list.add(new StyleProperty(
                "layers.place.place_city.icon_text.draw.icons.text.font.stroke.color",
                "[0.016, 0.043, 0.075, 1.00]"));
        list.add(new StyleProperty(
                "layers.place.place_city.text.draw.text.font.fill",
                "[0.349, 0.529, 0.839, 1.00]"));
        list.add(new StyleProperty(
                "layers.place.place_city.text.draw.text.font.stroke.color",
                "[0.016, 0.043, 0.075, 1.00]"));
        // State, the three country layers and the continent all use the aerodrome value as fill,
        // with stroke [0.125, 0.212, 0.302].
        list.add(new StyleProperty(
                "layers.place.state.draw.text.font.fill",
                "[0.278, 0.455, 0.639, 1.00]"));
        list.add(new StyleProperty(
                "layers.place.state.draw.text.font.stroke.color",
                "[0.125, 0.212, 0.302, 1.00]"));
        list.add(new StyleProperty(
                "layers.place.country_3.draw.text.font.fill",
                "[0.278, 0.455, 0.639, 1.00]"));
        list.add(new StyleProperty(
                "layers.place.country_3.draw.text.font.stroke.color",
                "[0.125, 0.212, 0.302, 1.00]"));
        list.add(new StyleProperty(
                "layers.place.country_2.draw.text.font.fill",
                "[0.278, 0.455, 0.639, 1.00]"));
        list.add(new StyleProperty(
                "layers.place.country_2.draw.text.font.stroke.color",
                "[0.125, 0.212, 0.302, 1.00]"));
        list.add(new StyleProperty(
                "layers.place.country_1.draw.text.font.fill",
                "[0.278, 0.455, 0.639, 1.00]"));
        list.add(new StyleProperty(
                "layers.place.country_1.draw.text.font.stroke.color",
                "[0.125, 0.212, 0.302, 1.00]"));
        list.add(new StyleProperty(
                "layers.place.continent.draw.text.font.fill",
                "[0.278, 0.455, 0.639, 1.00]"));
        list.add(new StyleProperty(
                "layers.place.continent.draw.text.font.stroke.color",
                "[0.125, 0.212, 0.302, 1.00]"));
        // Both boundary levels use the secondary road fill here, whereas the day sets give
        // boundary_2 and boundary_3 different values.
        list.add(new StyleProperty(
                "layers.boundary.boundary_3.draw.lines-dash.color",
                "[0.188, 0.235, 0.290, 1.00]"));
        list.add(new StyleProperty(
                "layers.boundary.boundary_2.draw.lines-dash.color",
                "[0.188, 0.235, 0.290, 1.00]"));
        // A new list on each call.
        return list;
    }

   // Scene property overrides (key, value) for the night theme.
   private static ArrayList nightThemeProperties2(){
       // getStyleOverrides returns this set for NIGHT and for every theme outside DAY and DAY2
       // when the SDK type matches "NE". Most values equal nightThemeProperties, but this set
       // writes no poi_z11 to poi_z13, worldplace or areaHighlightedName keys.
       ArrayList set = new ArrayList();
       set.add(new StyleProperty("global.poiTheme", "night"));
       // The background and the landcover, landuse, water, aeroway, mountain, house-number and
       // park entries repeat nightThemeProperties value for value.
       set.add(new StyleProperty("scene.background.color", "[0.016, 0.043, 0.075, 1.00]"));
       set.add(new StyleProperty("layers.landcover.landcover_sand.draw.polygons.color", "[0.094, 0.098, 0.000, 1.00]"));
       set.add(new StyleProperty("layers.landcover.landcover_ice.draw.polygons.color", "[0.000, 0.059, 0.075, 1.00]"));
       set.add(new StyleProperty("layers.landcover.landcover_wood1.draw.polygons.color", "[0.055, 0.027, 0.000, 1.00]"));
       set.add(new StyleProperty("layers.landcover.landcover_wood2.draw.polygons.color", "[0.055, 0.102, 0.008, 1.00]"));
       set.add(new StyleProperty("layers.landcover.landcover_wood.draw.polygons.color", "[0.000, 0.082, 0.090, 1.00]"));
       set.add(new StyleProperty("layers.landcover.landcover_grass.draw.polygons.color", "[0.000, 0.098, 0.012, 1.00]"));

       set.add(new StyleProperty("layers.landuse1.landuse_residential.draw.polygons.color", "[0.043, 0.035, 0.000, 1.00]"));
       set.add(new StyleProperty("layers.landuse1.landuse_commercial.draw.polygons.color", "[0.047, 0.020, 0.000, 1.00]"));
       set.add(new StyleProperty("layers.landuse1.landuse_retail.draw.polygons.color", "[0.043, 0.016, 0.000, 1.00]"));
       set.add(new StyleProperty("layers.landuse1.landuse_industrial.draw.polygons.color", "[0.055, 0.035, 0.000, 1.00]"));
       set.add(new StyleProperty("layers.landuse1.landuse_railway.draw.polygons.color", "[0.063, 0.063, 0.063, 1.00]"));
       set.add(new StyleProperty("layers.landuse1.landuse_college.draw.polygons.color", "[0.000, 0.008, 0.067, 1.00]"));
       set.add(new StyleProperty("layers.landuse1.landuse_cemetery.draw.polys-blended.color", "[0.016, 0.043, 0.000, 1.00]"));
       set.add(new StyleProperty("layers.landuse1.landuse_hospital.draw.polygons.color", "[0.078, 0.000, 0.000, 1.00]"));
       set.add(new StyleProperty("layers.landuse1.landuse_school.draw.polygons.color", "[0.000, 0.004, 0.071, 1.00]"));

       set.add(new StyleProperty("layers.water.water.draw.polygons.color", "[0.000, 0.008, 0.016, 1.00]"));
       set.add(new StyleProperty("layers.worldocean.water.draw.polygons.color", "[0.000, 0.008, 0.016, 1.00]"));
       set.add(new StyleProperty("layers.water_name.water_label.draw.text.font.fill", "[0.537, 0.655, 0.784, 1.00]"));
       set.add(new StyleProperty("layers.water_name.water_label.draw.text.font.stroke.color", "[0.235, 0.400, 0.584, 1.00]"));
       set.add(new StyleProperty("layers.aeroway.aeroway_roads.draw.lines.color", "[0.102, 0.129, 0.157, 1.00]"));
       set.add(new StyleProperty("layers.aeroway.aeroway_roads2.draw.lines.color", "[0.102, 0.129, 0.157, 1.00]"));
       set.add(new StyleProperty("layers.aerodrome_label.aerodrome_building.draw.polygons.color", "[0.278, 0.455, 0.639, 1.00]"));
       set.add(new StyleProperty("layers.mountain_peak.mountain.draw.text.font.fill", "[0.349, 0.529, 0.839, 1.00]"));
       set.add(new StyleProperty("layers.mountain_peak.mountain.draw.text.font.stroke.color", "[0.118, 0.149, 0.180, 1.00]"));
       set.add(new StyleProperty("layers.housenumber.house_numbers.draw.text.font.fill", "[0.675, 0.733, 0.792, 1.00]"));
       set.add(new StyleProperty("layers.park.parks.draw.polygons.outline.color", "[0.000, 0.067, 0.071, 1.00]"));
       set.add(new StyleProperty("layers.park.parks.draw.polygons.color", "[0.000, 0.067, 0.071, 1.00]"));
       set.add(new StyleProperty("layers.park.park_outline.draw.lines-dash.color", "[0.000, 0.082, 0.090, 1.00]"));
       set.add(new StyleProperty("layers.park.park_forest.draw.polygons.color", "[0.000, 0.082, 0.090, 1.00]"));
       set.add(new StyleProperty("layers.roads.tunnel_motorway_link.draw.lines-case.color", "[0.118, 0.149, 0.180, 1.00]"));
       // This tunnel motorway link fill, [0.149, 0.200, 0.286], differs from nightThemeProperties,
       // which gives tunnel links the motorway fill.
       set.add(new StyleProperty("layers.roads.tunnel_motorway_link.draw.lines-road.color", "[0.149, 0.200, 0.286, 1.00]"));
        set.add(new StyleProperty("layers.roads2.tunnel_secondary.draw.lines-road.color", "[0.188, 0.235, 0.290, 1.00]"));
        set.add(new StyleProperty("layers.roads2.tunnel_secondary-case.draw.lines-case.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads.tunnel_trunk_primary.draw.lines-road.color", "[0.259, 0.322, 0.396, 1.00]"));
        set.add(new StyleProperty("layers.roads.tunnel_trunk_primary-case.draw.lines-case.color", "[0.118, 0.149, 0.180, 1.00]"));
        // The tunnel motorway fill equals its case here, while the ground-level and bridge
        // motorways below keep [0.255, 0.341, 0.482].
        set.add(new StyleProperty("layers.roads.tunnel_motorway.draw.lines-road.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads.tunnel_motorway-case.draw.lines-case.color", "[0.118, 0.149, 0.180, 1.00]"));
        // Ground-level motorway links use the secondary fill rather than the motorway one.
        set.add(new StyleProperty("layers.roads.road_motorway_link.draw.lines-road.color", "[0.188, 0.235, 0.290, 1.00]"));
        set.add(new StyleProperty("layers.roads.road_motorway_link.draw.lines-case.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads2.road_secondary.draw.lines-road.color", "[0.188, 0.235, 0.290, 1.00]"));
        set.add(new StyleProperty("layers.roads2.road_secondary-case.draw.lines-case.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads.road_trunk_primary.draw.lines-road.color", "[0.259, 0.322, 0.396, 1.00]"));
        set.add(new StyleProperty("layers.roads.road_trunk_primary-case.draw.lines-case.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads.road_motorway.draw.lines-road.color", "[0.255, 0.341, 0.482, 1.00]"));
        set.add(new StyleProperty("layers.roads.road_motorway-case.draw.lines-case.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads.bridge_motorway_link.draw.lines-road.color", "[0.255, 0.341, 0.482, 1.00]"));
        // The bridge motorway link case is [0.149, 0.200, 0.286], where every other lines-case in
        // this set is [0.118, 0.149, 0.180].
        set.add(new StyleProperty("layers.roads.bridge_motorway_link.draw.lines-case.color", "[0.149, 0.200, 0.286, 1.00]"));
        set.add(new StyleProperty("layers.roads2.bridge_secondary.draw.lines-road.color", "[0.188, 0.235, 0.290, 1.00]"));
        set.add(new StyleProperty("layers.roads2.bridge_secondary-case.draw.lines-case.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads.bridge_trunk_primary.draw.lines-road.color", "[0.259, 0.322, 0.396, 1.00]"));
        set.add(new StyleProperty("layers.roads.bridge_trunk_primary-case.draw.lines-case.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads.bridge_motorway.draw.lines-road.color", "[0.255, 0.341, 0.482, 1.00]"));
        set.add(new StyleProperty("layers.roads.bridge_motorway-case.draw.lines-case.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads2.tunnel_tertiary.draw.lines-road.color", "[0.188, 0.235, 0.290, 1.00]"));
        set.add(new StyleProperty("layers.roads2.tunnel_tertiary-case.draw.lines-case.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads2.road_tertiary.draw.lines-road.color", "[0.188, 0.235, 0.290, 1.00]"));
        set.add(new StyleProperty("layers.roads2.road_tertiary-case.draw.lines-case.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads2.bridge_tertiary.draw.lines-road.color", "[0.188, 0.235, 0.290, 1.00]"));
        set.add(new StyleProperty("layers.roads2.bridge_tertiary-case.draw.lines-case.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads2.tunnel_minor.draw.lines.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads2.road_service_track.draw.lines-road.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads2.road_service_track.draw.lines-case.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads2.road_link.draw.lines-road.color", "[0.188, 0.235, 0.290, 1.00]"));
        set.add(new StyleProperty("layers.roads2.road_link.draw.lines-case.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads2.road_minor.draw.lines-road.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads2.road_minor.draw.lines-case.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads2.road_minor2.draw.lines-road.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads2.road_minor2.draw.lines-case.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads2.tunnel_major_rail.draw.lines.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads2.tunnel_major_rail_hatching.draw.rail-dash.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads2.road_path_pedestrian.draw.lines-dash.color", "[0.122, 0.161, 0.192, 1.00]"));
        set.add(new StyleProperty("layers.roads2.road_cycle.draw.lines-cycle.color", "[0.122, 0.161, 0.192, 1.00]"));
        set.add(new StyleProperty("layers.roads2.tunnel_service_track.draw.lines-road.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads2.tunnel_service_track.draw.lines-case.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads2.tunnel_link.draw.lines-road.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads2.tunnel_link.draw.lines-case.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads2.tunnel_street_case.draw.lines.outline.color", "[0.118, 0.149, 0.180, 1.00]"));
        // The pedestrian tunnel uses [0.149, 0.200, 0.286] and the pedestrian bridge case [0.078,
        // 0.102, 0.122], while the ground-level pedestrian and cycle lines keep [0.122, 0.161,
        // 0.192].
        set.add(new StyleProperty("layers.roads2.tunnel_path_pedestrian.draw.lines-dash.color", "[0.149, 0.200, 0.286, 1.00]"));
        set.add(new StyleProperty("layers.roads2.road_major_rail.draw.lines.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads2.road_major_rail_hatching.draw.rail-dash.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads2.bridge_service_track.draw.lines.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads2.bridge_link_case.draw.lines.color", "[0.149, 0.200, 0.286, 1.00]"));
        set.add(new StyleProperty("layers.roads2.bridge_street_case.draw.lines.color", "[0.188, 0.235, 0.290, 1.00]"));
        set.add(new StyleProperty("layers.roads2.bridge_path_pedestrian_case.draw.lines-dash.color", "[0.078, 0.102, 0.122, 1.00]"));
        set.add(new StyleProperty("layers.roads2.bridge_major_rail.draw.lines.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads2.bridge_major_rail_hatching.draw.rail-dash.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.building.base.draw.polygons.color", "[0.047, 0.075, 0.102, 1.00]"));
        set.add(new StyleProperty("layers.building.extruded.draw.polygons.color", "[0.047, 0.075, 0.102, 1.00]"));
        set.add(new StyleProperty("layers.building.extruded.draw.lines.color", "[0.067, 0.090, 0.122, 1.00]"));
        set.add(new StyleProperty("layers.poi.building3d.draw.poi3d.text.font.fill", "[0.537, 0.655, 0.784, 1.00]"));
        set.add(new StyleProperty("layers.poi.building3d.draw.poi3d.text.font.stroke.color", "[0.235, 0.400, 0.584, 1.00]"));
        // POI text colours start at poi_z14, as in defaultStyleProperties, the day set chosen for
        // the same SDK type.
        set.add(new StyleProperty("layers.poi.poi_z14.draw.icons.text.font.fill", "[0.537, 0.655, 0.784, 1.00]"));
        set.add(new StyleProperty("layers.poi.poi_z14.draw.icons.text.font.stroke.color", "[0.235, 0.400, 0.584, 1.00]"));
        set.add(new StyleProperty("layers.poi.poi_z15.draw.icons.text.font.fill", "[0.537, 0.655, 0.784, 1.00]"));
        set.add(new StyleProperty("layers.poi.poi_z15.draw.icons.text.font.stroke.color", "[0.235, 0.400, 0.584, 1.00]"));
        set.add(new StyleProperty("layers.poi.poi_z16.draw.icons.text.font.fill", "[0.537, 0.655, 0.784, 1.00]"));
        set.add(new StyleProperty("layers.poi.poi_z16.draw.icons.text.font.stroke.color", "[0.235, 0.400, 0.584, 1.00]"));
        set.add(new StyleProperty("layers.poi.poi_z17.draw.icons.text.font.fill", "[0.537, 0.655, 0.784, 1.00]"));
        set.add(new StyleProperty("layers.poi.poi_z17.draw.icons.text.font.stroke.color", "[0.235, 0.400, 0.584, 1.00]"));
        set.add(new StyleProperty("layers.poi.poi_z18.draw.icons.text.font.fill", "[0.537, 0.655, 0.784, 1.00]"));
        set.add(new StyleProperty("layers.poi.poi_z18.draw.icons.text.font.stroke.color", "[0.235, 0.400, 0.584, 1.00]"));
        set.add(new StyleProperty("layers.poi.poi_interactive.draw.icons.text.font.fill", "[0.537, 0.655, 0.784, 1.00]"));
        set.add(new StyleProperty("layers.poi.poi_interactive.draw.icons.text.font.stroke.color", "[0.235, 0.400, 0.584, 1.00]"));
        // The road label fill [0.882, 0.992, 1.000] differs from nightThemeProperties only in its
        // second number.
        set.add(new StyleProperty("layers.road_name.road_label.draw.text.font.fill", "[0.882, 0.992, 1.000, 1.00]"));
        set.add(new StyleProperty("layers.road_name.road_label.draw.text.font.stroke.color", "[0.016, 0.043, 0.075, 1.00]"));
        set.add(new StyleProperty("layers.road_name.road_label_minor.draw.text.font.fill", "[0.882, 0.992, 1.000, 1.00]"));
        set.add(new StyleProperty("layers.road_name.road_label_minor.draw.text.font.stroke.color", "[0.016, 0.043, 0.075, 1.00]"));
        set.add(new StyleProperty("layers.road_name.road_label_tertiary.draw.text.font.fill", "[0.882, 0.992, 1.000, 1.00]"));
        set.add(new StyleProperty("layers.road_name.road_label_tertiary.draw.text.font.stroke.color", "[0.016, 0.043, 0.075, 1.00]"));
        // The list moves from the road labels straight to place2 and place; no worldplace keys are
        // written.
        set.add(new StyleProperty("layers.place2.place_other.draw.text.font.fill", "[0.573, 0.682, 0.812, 1.00]"));
        set.add(new StyleProperty("layers.place2.place_other.draw.text.font.stroke.color", "[0.188, 0.235, 0.290, 1.00]"));
        set.add(new StyleProperty("layers.place2.place_other1.draw.text.font.fill", "[0.573, 0.682, 0.812, 1.00]"));
        set.add(new StyleProperty("layers.place2.place_other1.draw.text.font.stroke.color", "[0.788, 0.835, 0.890, 1.00]"));
        set.add(new StyleProperty("layers.place.place_village.icon_text.draw.icons.text.font.fill", "[0.725, 0.831, 0.957, 1.00]"));
        set.add(new StyleProperty("layers.place.place_village.icon_text.draw.icons.text.font.stroke.color", "[0.788, 0.835, 0.890, 1.00]"));
        set.add(new StyleProperty("layers.place.place_village.text.draw.text.font.fill", "[0.725, 0.831, 0.957, 1.00]"));
        set.add(new StyleProperty("layers.place.place_village.text.draw.text.font.stroke.color", "[0.788, 0.835, 0.890, 1.00]"));
        set.add(new StyleProperty("layers.place.place_town.icon_text.draw.icons.text.font.fill", "[0.816, 0.894, 0.988, 1.00]"));
        set.add(new StyleProperty("layers.place.place_town.icon_text.draw.icons.text.font.stroke.color", "[0.188, 0.235, 0.290, 1.00]"));
        set.add(new StyleProperty("layers.place.place_town.text.draw.text.font.fill", "[0.816, 0.894, 0.988, 1.00]"));
        set.add(new StyleProperty("layers.place.place_town.text.draw.text.font.stroke.color", "[0.188, 0.235, 0.290, 1.00]"));
        // District labels take the state and country pair here, instead of the town pair
        // nightThemeProperties uses.
        set.add(new StyleProperty("layers.place.place_district.icon_text.draw.icons.text.font.fill", "[0.278, 0.455, 0.639, 1.00]"));
        set.add(new StyleProperty("layers.place.place_district.icon_text.draw.icons.text.font.stroke.color", "[0.125, 0.212, 0.302, 1.00]"));
        set.add(new StyleProperty("layers.place.place_district.text.draw.text.font.fill", "[0.278, 0.455, 0.639, 1.00]"));
        set.add(new StyleProperty("layers.place.place_district.text.draw.text.font.stroke.color", "[0.125, 0.212, 0.302, 1.00]"));
        set.add(new StyleProperty("layers.place.place_city.icon_text.draw.icons.text.font.fill", "[0.349, 0.529, 0.839, 1.00]"));
        set.add(new StyleProperty("layers.place.place_city.icon_text.draw.icons.text.font.stroke.color", "[0.016, 0.043, 0.075, 1.00]"));
        set.add(new StyleProperty("layers.place.place_city.text.draw.text.font.fill", "[0.349, 0.529, 0.839, 1.00]"));
        set.add(new StyleProperty("layers.place.place_city.text.draw.text.font.stroke.color", "[0.016, 0.043, 0.075, 1.00]"));
        set.add(new StyleProperty("layers.place.state.draw.text.font.fill", "[0.278, 0.455, 0.639, 1.00]"));
        set.add(new StyleProperty("layers.place.state.draw.text.font.stroke.color", "[0.125, 0.212, 0.302, 1.00]"));
        set.add(new StyleProperty("layers.place.country_3.draw.text.font.fill", "[0.278, 0.455, 0.639, 1.00]"));
        set.add(new StyleProperty("layers.place.country_3.draw.text.font.stroke.color", "[0.125, 0.212, 0.302, 1.00]"));
        set.add(new StyleProperty("layers.place.country_2.draw.text.font.fill", "[0.278, 0.455, 0.639, 1.00]"));
        set.add(new StyleProperty("layers.place.country_2.draw.text.font.stroke.color", "[0.125, 0.212, 0.302, 1.00]"));
        set.add(new StyleProperty("layers.place.country_1.draw.text.font.fill", "[0.278, 0.455, 0.639, 1.00]"));
        set.add(new StyleProperty("layers.place.country_1.draw.text.font.stroke.color", "[0.125, 0.212, 0.302, 1.00]"));
        set.add(new StyleProperty("layers.place.continent.draw.text.font.fill", "[0.278, 0.455, 0.639, 1.00]"));
        set.add(new StyleProperty("layers.place.continent.draw.text.font.stroke.color", "[0.125, 0.212, 0.302, 1.00]"));
        // Both boundary levels share the secondary road fill, as in nightThemeProperties.
        set.add(new StyleProperty("layers.boundary.boundary_3.draw.lines-dash.color", "[0.188, 0.235, 0.290, 1.00]"));
        set.add(new StyleProperty("layers.boundary.boundary_2.draw.lines-dash.color", "[0.188, 0.235, 0.290, 1.00]"));
       // A new list on each call.
       return set;

   }

    public static ArrayList defaultLayerSettings() {
        // Builds ten entries on each call: nine layer flags and one camera flag. getLayerSettings
        // writes the same nine layer keys with "true", and layerFilterSettings writes seven of
        // them with "false".
        ArrayList settings = new ArrayList();

        // Hide house numbers and all POI layers by default.
        settings.add(new StyleProperty("layers.housenumber.house_numbers.enabled", "false"));
        settings.add(new StyleProperty("layers.poi.poi_z11.enabled", "false"));
        settings.add(new StyleProperty("layers.poi.poi_z12.enabled", "false"));
        settings.add(new StyleProperty("layers.poi.poi_z13.enabled", "false"));
        settings.add(new StyleProperty("layers.poi.poi_z14.enabled", "false"));
        settings.add(new StyleProperty("layers.poi.poi_z15.enabled", "false"));
        settings.add(new StyleProperty("layers.poi.poi_z16.enabled", "false"));
        settings.add(new StyleProperty("layers.poi.poi_z17.enabled", "false"));
        settings.add(new StyleProperty("layers.poi.poi_z18.enabled", "false"));
        // The one entry that is not a layer flag and the only "true" here; it addresses a camera
        // named navigation-camera under the cameras section.
        settings.add(new StyleProperty("cameras.navigation-camera.active", "true"));

        // A new raw list on each call.
        return settings;
    }


    public static String[][] layerFilterSettings() {
        // Builds nine rows in a new array on each call. poi_z15 and poi_z17 get no enabled row and
        // receive filters instead. Once its literals are joined, the z15 value reads "- class:
        // [restaurant, fuel, charging_station, natural_gas, cafe,fuel station, charge station]"
        // plus a second line "- $zoom: {min: 15}"; the comma after the last row is allowed in Java
        // array initializers.
        return new String[][] {
                // Keep generic infrastructure hidden.
                { "layers.housenumber.house_numbers.enabled", "false" },
                { "layers.poi.poi_z11.enabled", "false" },
                { "layers.poi.poi_z12.enabled", "false" },
                { "layers.poi.poi_z13.enabled", "false" },
                { "layers.poi.poi_z14.enabled", "false" },
                { "layers.poi.poi_z16.enabled", "false" },
                { "layers.poi.poi_z18.enabled", "false" },

                // Only a very small set of useful POIs.
                { "layers.poi.poi_z15.filter.all",
                        "- class: [restaurant, fuel, charging_station, natural_gas, cafe," +
                        "fuel station, charge station]\n" +
                        "- $zoom: {min: 15}" },
                { "layers.poi.poi_z17.filter.all",
                        "- class: [bank, atm , parking, toilets, toilet, department store, supermarket, mall]\n" +
                        "- $zoom: {min: 17}" },
        };
    }

    public static ArrayList themeColorSettings(boolean nightMode) {
        // Both branches return 34 entries with the same keys in the same order: four layer flags,
        // then fifteen fill and stroke pairs. Only the values depend on nightMode, and a new list
        // is built on each call.
        ArrayList settings = new ArrayList();

        // Night mode writes "false" to the enabled flags of aeroway, roads_hack, roads and roads2,
        // and day mode writes "true"; the ternaries mean the value is always one of these two
        // strings.
        settings.add(new StyleProperty("layers.aeroway.enabled", (nightMode ? "false" : "true")));
        settings.add(new StyleProperty("layers.roads_hack.enabled", (nightMode ? "false" : "true")));
        settings.add(new StyleProperty("layers.roads.enabled", (nightMode ? "false" : "true")));
        settings.add(new StyleProperty("layers.roads2.enabled", (nightMode ? "false" : "true")));

        // The night branch returns early, so the day entries below are never added to a night
        // list.
        if (nightMode) {
            // These POI keys sit at the poi layer level, layers.poi.draw..., not on the per-zoom
            // sub-layers that the theme sets write.
            settings.add(new StyleProperty("layers.poi.draw.icons.text.font.fill",
                    "[1.000, 1.000, 1.000, 1.00]"));
            // Night fills are white, and strokes are near-black values whose fourth number is
            // below 1, either 0.96 or 0.98.
            settings.add(new StyleProperty("layers.poi.draw.icons.text.font.stroke.color",
                    "[0.070, 0.086, 0.102, 0.96]"));
            settings.add(new StyleProperty("layers.worldplace.country_1.draw.text.font.fill",
                    "[1.000, 1.000, 1.000, 1.00]"));
            settings.add(new StyleProperty("layers.worldplace.country_1.draw.text.font.stroke.color",
                    "[0.050, 0.060, 0.075, 0.98]"));
            settings.add(new StyleProperty("layers.worldplace.country_2.draw.text.font.fill",
                    "[1.000, 1.000, 1.000, 1.00]"));
            settings.add(new StyleProperty("layers.worldplace.country_2.draw.text.font.stroke.color",
                    "[0.050, 0.060, 0.075, 0.98]"));
            settings.add(new StyleProperty("layers.place2.place_other1.draw.text.font.fill",
                    "[1.000, 1.000, 1.000, 1.00]"));
            settings.add(new StyleProperty("layers.place2.place_other1.draw.text.font.stroke.color",
                    "[0.070, 0.086, 0.102, 0.96]"));
            settings.add(new StyleProperty("layers.place2.place_other.draw.text.font.fill",
                    "[1.000, 1.000, 1.000, 1.00]"));
            settings.add(new StyleProperty("layers.place2.place_other.draw.text.font.stroke.color",
                    "[0.050, 0.060, 0.075, 0.96]"));
            settings.add(new StyleProperty("layers.place.country_3.draw.text.font.fill",
                    "[1.000, 1.000, 1.000, 1.00]"));
            settings.add(new StyleProperty("layers.place.country_3.draw.text.font.stroke.color",
                    "[0.050, 0.060, 0.075, 0.98]"));
            settings.add(new StyleProperty("layers.place.state.draw.text.font.fill",
                    "[1.000, 1.000, 1.000, 1.00]"));
            settings.add(new StyleProperty("layers.place.state.draw.text.font.stroke.color",
                    "[0.070, 0.086, 0.102, 0.96]"));
            settings.add(new StyleProperty("layers.road_name.road_label.draw.text.font.fill",
                    "[1.000, 1.000, 1.000, 1.00]"));
            settings.add(new StyleProperty("layers.road_name.road_label.draw.text.font.stroke.color",
                    "[0.070, 0.086, 0.102, 0.96]"));
            settings.add(new StyleProperty("layers.road_name.road_label_minor.draw.text.font.fill",
                    "[1.000, 1.000, 1.000, 1.00]"));
            settings.add(new StyleProperty("layers.road_name.road_label_minor.draw.text.font.stroke.color",
                    "[0.070, 0.086, 0.102, 0.96]"));
            settings.add(new StyleProperty("layers.road_name.road_label_tertiary.draw.text.font.fill",
                    "[1.000, 1.000, 1.000, 1.00]"));
            settings.add(new StyleProperty("layers.road_name.road_label_tertiary.draw.text.font.stroke.color",
                    "[0.070, 0.086, 0.102, 0.96]"));
            // City, town and village keys here address icon_text.draw.text, while the theme sets
            // write icon_text.draw.icons.text; the two are different key strings.
            settings.add(new StyleProperty("layers.place.place_city.icon_text.draw.text.font.fill",
                    "[1.000, 1.000, 1.000, 1.00]"));
            settings.add(new StyleProperty("layers.place.place_city.icon_text.draw.text.font.stroke.color",
                    "[0.050, 0.060, 0.075, 0.98]"));
            settings.add(new StyleProperty("layers.place.place_town.icon_text.draw.text.font.fill",
                    "[1.000, 1.000, 1.000, 1.00]"));
            settings.add(new StyleProperty("layers.place.place_town.icon_text.draw.text.font.stroke.color",
                    "[0.070, 0.086, 0.102, 0.96]"));
            // The district fills are the only night fills with a fourth number below 1, at 0.92.
            settings.add(new StyleProperty("layers.place.place_district.icon_text.draw.text.font.fill",
                    "[1.000, 1.000, 1.000, 0.92]"));
            settings.add(new StyleProperty("layers.place.place_district.icon_text.draw.text.font.stroke.color",
                    "[0.070, 0.086, 0.102, 0.96]"));
            settings.add(new StyleProperty("layers.place.place_district.text.draw.text.font.fill",
                    "[1.000, 1.000, 1.000, 0.92]"));
            settings.add(new StyleProperty("layers.place.place_district.text.draw.text.font.stroke.color",
                    "[0.070, 0.086, 0.102, 0.96]"));
            settings.add(new StyleProperty("layers.place.place_village.icon_text.draw.text.font.fill",
                    "[1.000, 1.000, 1.000, 1.00]"));
            settings.add(new StyleProperty("layers.place.place_village.icon_text.draw.text.font.stroke.color",
                    "[0.070, 0.086, 0.102, 0.96]"));
            // A night list holds exactly 34 entries.
            return settings;
        }

        // Day mode: dark label text with light outlines.
        settings.add(new StyleProperty("layers.poi.draw.icons.text.font.fill",
                "[ 0.10, 0.11, 0.12, 1.00 ]"));
        // The day POI stroke is white with 0.95 as its fourth number.
        settings.add(new StyleProperty("layers.poi.draw.icons.text.font.stroke.color",
                "[ 1.000, 1.000, 1.000, 0.95 ]"));
        settings.add(new StyleProperty("layers.worldplace.country_1.draw.text.font.fill",
                "[ 0.071, 0.098, 0.137, 1.00 ]"));
        settings.add(new StyleProperty("layers.worldplace.country_1.draw.text.font.stroke.color",
                "[ 1.000, 1.000, 1.000, 1.00 ]"));
        settings.add(new StyleProperty("layers.worldplace.country_2.draw.text.font.fill",
                "[ 0.188, 0.231, 0.290, 1.00 ]"));
        settings.add(new StyleProperty("layers.worldplace.country_2.draw.text.font.stroke.color",
                "[ 1.000, 1.000, 1.000, 1.00 ]"));
        settings.add(new StyleProperty("layers.place2.place_other1.draw.text.font.fill",
                "[ 0.196, 0.227, 0.278, 1.00 ]"));
        settings.add(new StyleProperty("layers.place2.place_other1.draw.text.font.stroke.color",
                "[ 1.000, 1.000, 1.000, 1.00 ]"));
        // place_other's day stroke has 0.90 as its fourth number, the only day place stroke below
        // 1.
        settings.add(new StyleProperty("layers.place2.place_other.draw.text.font.fill",
                "[ 0.063, 0.122, 0.208, 1.00 ]"));
        settings.add(new StyleProperty("layers.place2.place_other.draw.text.font.stroke.color",
                "[ 1.000, 1.000, 1.000, 0.90 ]"));
        settings.add(new StyleProperty("layers.place.country_3.draw.text.font.fill",
                "[0.196, 0.227, 0.278, 1.00]"));
        settings.add(new StyleProperty("layers.place.country_3.draw.text.font.stroke.color",
                "[ 1.000, 1.000, 1.000, 1.00 ]"));
        settings.add(new StyleProperty("layers.place.state.draw.text.font.fill",
                "[ 0.196, 0.227, 0.278, 1.00 ]"));
        settings.add(new StyleProperty("layers.place.state.draw.text.font.stroke.color",
                "[ 1.000, 1.000, 1.000, 1.00 ]"));
        // Road label values are lists of three pairs rather than a single colour: the pairs at 13
        // and 17 hold the same dark fill and the pair at 18 a light one, [0.863, 0.882, 0.902,
        // 1.00]. The matching strokes go from white at 0.90 to [0.314, 0.353, 0.392, 0.70], so
        // fill and stroke swap lightness at the last pair.
        settings.add(new StyleProperty("layers.road_name.road_label.draw.text.font.fill",
                "[[13, [0.239, 0.294, 0.349, 1.00]], [17, [0.239, 0.294, 0.349, 1.00]], [18, [0.863, 0.882, 0.902, 1.00]] ]"));
        settings.add(new StyleProperty("layers.road_name.road_label.draw.text.font.stroke.color",
                "[[13, [1.000, 1.000, 1.000, 0.90]], [17, [1.000, 1.000, 1.000, 0.90]], [18, [0.314, 0.353, 0.392, 0.70]]]"));
        settings.add(new StyleProperty("layers.road_name.road_label_minor.draw.text.font.fill",
                "[[13, [0.239, 0.294, 0.349, 1.00]], [17, [0.239, 0.294, 0.349, 1.00]], [18, [0.863, 0.882, 0.902, 1.00]]]"));
        settings.add(new StyleProperty("layers.road_name.road_label_minor.draw.text.font.stroke.color",
                "[[13, [1.000, 1.000, 1.000, 0.90]], [17, [1.000, 1.000, 1.000, 0.90]], [18, [0.314, 0.353, 0.392, 0.70]]]"));
        settings.add(new StyleProperty("layers.road_name.road_label_tertiary.draw.text.font.fill",
                "[[13, [0.239, 0.294, 0.349, 1.00]], [17, [0.239, 0.294, 0.349, 1.00]], [18, [0.863, 0.882, 0.902, 1.00]]]"));
        settings.add(new StyleProperty("layers.road_name.road_label_tertiary.draw.text.font.stroke.color",
                "[[13, [1.000, 1.000, 1.000, 0.90]], [17, [1.000, 1.000, 1.000, 0.90]], [18, [0.314, 0.353, 0.392, 0.70]]]"));
        settings.add(new StyleProperty("layers.place.place_city.icon_text.draw.text.font.fill",
                "[ 0.169, 0.204, 0.255, 1.00 ]"));
        settings.add(new StyleProperty("layers.place.place_city.icon_text.draw.text.font.stroke.color",
                "[ 1.000, 1.000, 1.000, 1.00 ]"));
        settings.add(new StyleProperty("layers.place.place_town.icon_text.draw.text.font.fill",
                "[ 0.227, 0.267, 0.314, 1.00 ]"));
        settings.add(new StyleProperty("layers.place.place_town.icon_text.draw.text.font.stroke.color",
                "[ 1.000, 1.000, 1.000, 1.00 ]"));
        // District fills use two-decimal values with 0.88 as the fourth number, lower than the
        // 0.92 of the night branch.
        settings.add(new StyleProperty("layers.place.place_district.icon_text.draw.text.font.fill",
                "[ 0.26, 0.30, 0.36, 0.88 ]"));
        settings.add(new StyleProperty("layers.place.place_district.icon_text.draw.text.font.stroke.color",
                "[1.000, 1.000, 1.000, 1.00]"));
        settings.add(new StyleProperty("layers.place.place_district.text.draw.text.font.fill",
                "[ 0.26, 0.30, 0.36, 0.88 ]"));
        settings.add(new StyleProperty("layers.place.place_district.text.draw.text.font.stroke.color",
                "[1.000, 1.000, 1.000, 1.00]"));
        settings.add(new StyleProperty("layers.place.place_village.icon_text.draw.text.font.fill",
                "[ 0.310, 0.361, 0.420, 1.00 ]"));
        settings.add(new StyleProperty("layers.place.place_village.icon_text.draw.text.font.stroke.color",
                "[1.000, 1.000, 1.000, 1.00]"));
        // A day list holds exactly 34 entries, the same keys the night branch writes.
        return settings;
    }
}
