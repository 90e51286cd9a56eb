package com.lanvenor.nenativemap;

import java.util.ArrayList;

// Default map style settings: layer visibility, POI layer filters and theme label colors.
public abstract class MapStyleDefaults {

    /**
     * Builds a new list on every call, so a caller may change it without affecting later calls.
     * Elements are StyleProperty key/value pairs in a raw list, so callers must cast when reading.
     */
    public static ArrayList defaultLayerSettings() {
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
        // Unlike the lines above, this turns something on: the navigation camera is made the
        // active camera alongside the layer defaults.
        settings.add(new StyleProperty("cameras.navigation-camera.active", "true"));

        return settings;
    }


    /**
     * Each row is exactly {key, value}. A new row must keep two elements so readers can index [0]
     * and [1] without a length check.
     */
    public static String[][] layerFilterSettings() {
        // poi_z15 and poi_z17 are left out of the disabled rows, so they stay on and are narrowed
        // by the filters below. Disabling either here would hide its filtered POIs as well.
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

    /**
     * Every call returns a new list holding the 4 layer toggles followed by one mode's 16
     * fill/stroke label pairs, 36 entries in all. Colors are four components in 0-1 with alpha
     * last, so [1.000, 1.000, 1.000, 0.92] is white at 92% opacity.
     */
    public static ArrayList themeColorSettings(boolean nightMode) {
        ArrayList settings = new ArrayList();

        // These four road and aeroway layers are on only in day mode; night mode turns all four
        // off. The toggles are written before the branch so both modes set them.
        settings.add(new StyleProperty("layers.aeroway.enabled", (nightMode ? "false" : "true")));
        settings.add(new StyleProperty("layers.roads_hack.enabled", (nightMode ? "false" : "true")));
        settings.add(new StyleProperty("layers.roads.enabled", (nightMode ? "false" : "true")));
        settings.add(new StyleProperty("layers.roads2.enabled", (nightMode ? "false" : "true")));

        // The early return keeps day colors from being appended after the night ones, so the list
        // holds one value per key. Both branches must set the same 16 label keys, or a key set in
        // only one mode keeps its other-mode value when the mode changes.
        if (nightMode) {
            settings.add(new StyleProperty("layers.poi.draw.icons.text.font.fill",
                    "[1.000, 1.000, 1.000, 1.00]"));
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
            settings.add(new StyleProperty("layers.place.place_city.icon_text.draw.text.font.fill",
                    "[1.000, 1.000, 1.000, 1.00]"));
            settings.add(new StyleProperty("layers.place.place_city.icon_text.draw.text.font.stroke.color",
                    "[0.050, 0.060, 0.075, 0.98]"));
            settings.add(new StyleProperty("layers.place.place_town.icon_text.draw.text.font.fill",
                    "[1.000, 1.000, 1.000, 1.00]"));
            settings.add(new StyleProperty("layers.place.place_town.icon_text.draw.text.font.stroke.color",
                    "[0.070, 0.086, 0.102, 0.96]"));
            // District labels are the only night fills below full opacity (0.92), so they draw a
            // little fainter than the surrounding place names.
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
            return settings;
        }

        // Day mode: dark label text with light outlines.
        settings.add(new StyleProperty("layers.poi.draw.icons.text.font.fill",
                "[ 0.10, 0.11, 0.12, 1.00 ]"));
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
        // The three road-label keys in day mode use zoom stops instead of a single color. Stops 13
        // and 17 hold the same dark fill with a white 0.90 stroke. Only the stop at 18 differs,
        // switching to a light fill over a grey 0.70 stroke. Keep these three keys' stops matching
        // so road-name tiers change together.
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
        // Day district fills use 0.88 alpha, again fainter than other place labels, matching the
        // reduced opacity used for districts at night.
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
        return settings;
    }

}
