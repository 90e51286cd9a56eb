package com.lanvenor.nenativemap;

import java.util.ArrayList;

/**
 * Declared abstract so it cannot be instantiated directly. It holds only the static builder for
 * the default style entries.
 */
public abstract class MapStyleDefaults {

    /**
     * Builds a new list and new StyleProperty objects on every call, so a caller can edit or
     * reorder the result without affecting later calls. Every element is a StyleProperty made from
     * a dot-separated key and a string value. The list is raw, so readers cast each element.
     * Entries keep the insertion order below.
     */
    private static ArrayList createDefaultStyle() {
        final ArrayList styles = new ArrayList();

        // Not every value is a colour. This key takes a plain word, so the value format depends on
        // the key.
        styles.add(new StyleProperty("global.poiTheme", "day"));

        // Colour values are four numbers in 0..1 in red, green, blue, alpha order, each channel
        // being the byte value divided by 255. For 0xE9ECEF: 0xE9 = 233, and 233 / 255 ≈ 0.914;
        // 0xEC = 236 → 0.925; 0xEF = 239 → 0.937. Alpha 1.00 makes a colour fully opaque, and
        // every entry here uses it.
        styles.add(new StyleProperty("scene.background.color", "[0.914, 0.925, 0.937, 1.00]")); // 0xE9ECEF


        styles.add(new StyleProperty("layers.landcover.landcover_sand.draw.polygons.color", "[1.000, 0.980, 0.796, 1.00]"));
        styles.add(new StyleProperty("layers.landcover.landcover_ice.draw.polygons.color", "[0.792, 0.941, 0.973, 1.00]"));
        styles.add(new StyleProperty("layers.landcover.landcover_wood1.draw.polygons.color", "[0.969, 0.918, 0.875, 1.00]"));
        styles.add(new StyleProperty("layers.landcover.landcover_wood2.draw.polygons.color", "[0.886, 0.941, 0.831, 1.00]"));
        styles.add(new StyleProperty("layers.landcover.landcover_wood.draw.polygons.color", "[0.718, 0.894, 0.780, 1.00]"));
        styles.add(new StyleProperty("layers.landcover.landcover_grass.draw.polygons.color", "[0.824, 0.918, 0.835, 1.00]"));
        styles.add(new StyleProperty("layers.landuse1.landuse_residential.draw.polygons.color", "[0.969, 0.961, 0.933, 1.00]"));
        styles.add(new StyleProperty("layers.landuse1.landuse_commercial.draw.polygons.color", "[0.992, 0.949, 0.922, 1.00]"));
        styles.add(new StyleProperty("layers.landuse1.landuse_retail.draw.polygons.color", "[0.992, 0.953, 0.929, 1.00]"));
        styles.add(new StyleProperty("layers.landuse1.landuse_industrial.draw.polygons.color", "[0.961, 0.937, 0.902, 1.00]"));
        styles.add(new StyleProperty("layers.landuse1.landuse_railway.draw.polygons.color", "[0.965, 0.965, 0.965, 1.00]"));
        styles.add(new StyleProperty("layers.landuse1.landuse_college.draw.polygons.color", "[0.902, 0.906, 0.937, 1.00]"));
        // This key names polys-blended rather than polygons as its draw group. A key with a
        // different group name addresses a different entry.
        styles.add(new StyleProperty("layers.landuse1.landuse_cemetery.draw.polys-blended.color", "[0.902, 0.910, 0.898, 1.00]"));
        styles.add(new StyleProperty("layers.landuse1.landuse_hospital.draw.polygons.color", "[0.992, 0.878, 0.878, 1.00]"));
        styles.add(new StyleProperty("layers.landuse1.landuse_school.draw.polygons.color", "[0.886, 0.890, 0.941, 1.00]"));

        // Inland water and ocean use the same colour under two different layer keys. Change both
        // together to keep them matching.
        styles.add(new StyleProperty("layers.water.water.draw.polygons.color", "[0.698, 0.922, 0.949, 1.00]"));
        styles.add(new StyleProperty("layers.worldocean.water.draw.polygons.color", "[0.698, 0.922, 0.949, 1.00]"));
        // Labels pair a fill with a contrasting stroke colour. Changing one without the other
        // narrows the difference between them.
        styles.add(new StyleProperty("layers.water_name.water_label.draw.text.font.fill", "[0.000, 0.000, 0.000, 1.00]"));
        styles.add(new StyleProperty("layers.water_name.water_label.draw.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));

        // Aeroway lines and all major-rail entries below share one grey: 0xDD = 221, and 221 / 255
        // ≈ 0.867.
        styles.add(new StyleProperty("layers.aeroway.aeroway_roads.draw.lines.color", "[0.867, 0.867, 0.867, 1.00]"));
        styles.add(new StyleProperty("layers.aeroway.aeroway_roads2.draw.lines.color", "[0.867, 0.867, 0.867, 1.00]"));
        styles.add(new StyleProperty("layers.aerodrome_label.aerodrome_building.draw.polygons.color", "[0.000, 0.000, 0.000, 1.00]"));

        styles.add(new StyleProperty("layers.mountain_peak.mountain.draw.text.font.fill", "[0.000, 0.000, 0.000, 1.00]"));
        styles.add(new StyleProperty("layers.mountain_peak.mountain.draw.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));

        styles.add(new StyleProperty("layers.housenumber.house_numbers.draw.text.font.fill", "[0.467, 0.400, 0.333, 1.00]"));

        // The park outline and the dashed park_outline line use the same green. Keep them equal
        // when editing either.
        styles.add(new StyleProperty("layers.park.parks.draw.polygons.outline.color", "[0.373, 0.816, 0.392, 1.00]"));
        styles.add(new StyleProperty("layers.park.parks.draw.polygons.color", "[0.867, 0.937, 0.851, 1.00]"));
        styles.add(new StyleProperty("layers.park.park_outline.draw.lines-dash.color", "[0.373, 0.816, 0.392, 1.00]"));
        styles.add(new StyleProperty("layers.park.park_forest.draw.polygons.color", "[0.275, 0.588, 0.408, 1.00]"));

        // Motorway, motorway link, trunk/primary, secondary and tertiary each appear as tunnel_,
        // road_ and bridge_ keys with identical road and case colours, so a road class looks the
        // same in all three places. Change all three together. Fills differ by class: 1.000,
        // 0.857, 0.665 for motorways; 1.000, 0.957, 0.765 for trunk/primary; 1.000, 0.957, 0.865
        // for secondary and tertiary.
        styles.add(new StyleProperty("layers.roads.tunnel_motorway_link.draw.lines-case.color", "[0.8, 0.6, 0.4, 1.00]"));
        styles.add(new StyleProperty("layers.roads.tunnel_motorway_link.draw.lines-road.color", "[1.000, 0.857, 0.665, 1.00]"));
        styles.add(new StyleProperty("layers.roads2.tunnel_secondary.draw.lines-road.color", "[1.000, 0.957, 0.865, 1.00]"));
        // The secondary case lives under its own -case sublayer, while the motorway link case
        // above shares the road sublayer. The two layouts need differently shaped keys.
        styles.add(new StyleProperty("layers.roads2.tunnel_secondary-case.draw.lines-case.color", "[0.85, 0.65, 0.45, 1.00]"));
        styles.add(new StyleProperty("layers.roads.tunnel_trunk_primary.draw.lines-road.color", "[1.000, 0.957, 0.765, 1.00]"));
        styles.add(new StyleProperty("layers.roads.tunnel_trunk_primary-case.draw.lines-case.color", "[0.85, 0.65, 0.45, 1.00]"));
        styles.add(new StyleProperty("layers.roads.tunnel_motorway.draw.lines-road.color", "[1.000, 0.857, 0.665, 1.00]"));
        styles.add(new StyleProperty("layers.roads.tunnel_motorway-case.draw.lines-case.color", "[0.8, 0.6, 0.4, 1.00]"));
        styles.add(new StyleProperty("layers.roads.road_motorway_link.draw.lines-road.color", "[1.000, 0.857, 0.665, 1.00]"));
        styles.add(new StyleProperty("layers.roads.road_motorway_link.draw.lines-case.color", "[0.8, 0.6, 0.4, 1.00]"));
        styles.add(new StyleProperty("layers.roads2.road_secondary.draw.lines-road.color", "[1.000, 0.957, 0.865, 1.00]"));
        styles.add(new StyleProperty("layers.roads2.road_secondary-case.draw.lines-case.color", "[0.85, 0.65, 0.45, 1.00]"));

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
        // Minor roads, links, service tracks, paths and cycle ways use a white fill. Only their
        // case colours vary: 0.85, 0.75, 0.55 for service tracks; 0.85, 0.75, 0.65 for links;
        // 0.85, 0.7, 0.5 for minor roads.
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

        // Building base, extruded fill and extruded lines share 0xDEE2E6: 0xDE = 222 → 0.871, 0xE2
        // = 226 → 0.886, 0xE6 = 230 → 0.902.
        styles.add(new StyleProperty("layers.building.base.draw.polygons.color", "[0.871, 0.886, 0.902, 1.00]")); // 0xDEE2E6
        styles.add(new StyleProperty("layers.building.extruded.draw.polygons.color", "[0.871, 0.886, 0.902, 1.00]")); // 0xDEE2E6
        styles.add(new StyleProperty("layers.building.extruded.draw.lines.color", "[0.871, 0.886, 0.902, 1.00]")); // 0xDEE2E6

        // Every POI sublayer from poi_z11 to poi_z18, plus poi_interactive and building3d, gets
        // its own fill and stroke pair. A sublayer with no entries here gets none of these
        // colours.
        styles.add(new StyleProperty("layers.poi.building3d.draw.poi3d.text.font.fill", "[0.000, 0.000, 0.000, 1.00]"));
        styles.add(new StyleProperty("layers.poi.building3d.draw.poi3d.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));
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
        styles.add(new StyleProperty("layers.road_name.road_label.draw.text.font.fill", "[0.157, 0.133, 0.110, 1.00]"));
        styles.add(new StyleProperty("layers.road_name.road_label.draw.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));
        styles.add(new StyleProperty("layers.road_name.road_label_minor.draw.text.font.fill", "[0.157, 0.133, 0.110, 1.00]"));
        styles.add(new StyleProperty("layers.road_name.road_label_minor.draw.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));
        styles.add(new StyleProperty("layers.road_name.road_label_tertiary.draw.text.font.fill", "[0.157, 0.133, 0.110, 1.00]"));
        styles.add(new StyleProperty("layers.road_name.road_label_tertiary.draw.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));
        // Both worldplace and place define state and country_1..3 under separate keys, and their
        // colours differ, so editing one layer leaves the other unchanged. Here 0x91 = 145, and
        // 145 / 255 ≈ 0.569; 0x53 = 83 → 0.325.
        styles.add(new StyleProperty("layers.worldplace.state.draw.text.font.fill", " [0.569, 0.325, 0.325, 1.00]")); // 0x915353
        // 0xDA = 218 → 0.855; 0xD5 = 213 → 0.835.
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
        // 0x8F = 143, and 143 / 255 ≈ 0.561 for all three channels.
        styles.add(new StyleProperty("layers.place2.place_other.draw.text.font.stroke.color", "[0.561, 0.561, 0.561, 1.00]")); //0x8F8F8F
        styles.add(new StyleProperty("layers.place2.place_other1.draw.text.font.fill", "[0.000, 0.000, 0.000, 1.00]"));
        styles.add(new StyleProperty("layers.place2.place_other1.draw.text.font.stroke.color", "[0.561, 0.561, 0.561, 1.00]")); //0x8F8F8F

        // Villages and towns use a dark grey fill, 0x30 = 48, and 48 / 255 ≈ 0.188, over a black
        // stroke. Districts and cities below use a white stroke instead.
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
        // 0x75 = 117 → 0.459. City icon text uses this grey while plain city text uses 0.188, so
        // the two sublayers of one place differ.
        styles.add(new StyleProperty("layers.place.place_district.icon_text.draw.icons.text.font.fill", "[0.459, 0.459, 0.459, 1.00]")); //0x757575
        styles.add(new StyleProperty("layers.place.place_district.icon_text.draw.icons.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]")); //0xFFFFFF
        styles.add(new StyleProperty("layers.place.place_district.text.draw.text.font.fill", "[0.459, 0.459, 0.459, 1.00]")); //0x757575
        styles.add(new StyleProperty("layers.place.place_district.text.draw.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]")); //0xFFFFFF
        styles.add(new StyleProperty("layers.place.place_city.icon_text.draw.icons.text.font.fill", "[0.459, 0.459, 0.459, 1.00]")); //0x757575
        styles.add(new StyleProperty("layers.place.place_city.icon_text.draw.icons.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]")); //0xFFFFFF
        styles.add(new StyleProperty("layers.place.place_city.text.draw.text.font.fill", "[0.188, 0.188, 0.188, 1.00]")); //0x303030
        styles.add(new StyleProperty("layers.place.place_city.text.draw.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]")); //0xFFFFFF

        styles.add(new StyleProperty("layers.place.state.draw.text.font.fill", "[0.459, 0.459, 0.459, 1.00]")); //0x757575
        styles.add(new StyleProperty("layers.place.state.draw.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]")); //0xFFFFFF
        // 0x42 = 66 → 0.259; 0x2C = 44 → 0.173.
        styles.add(new StyleProperty("layers.place.country_3.draw.text.font.fill", "[0.259, 0.173, 0.173, 1.00]")); // 0x422C2C
        styles.add(new StyleProperty("layers.place.country_3.draw.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]")); //0xFFFFFF
        styles.add(new StyleProperty("layers.place.country_2.draw.text.font.fill", "[0.259, 0.173, 0.173, 1.00]")); // 0x422C2C
        styles.add(new StyleProperty("layers.place.country_2.draw.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]")); //0xFFFFFF
        styles.add(new StyleProperty("layers.place.country_1.draw.text.font.fill", "[0.259, 0.173, 0.173, 1.00]")); // 0x422C2C
        styles.add(new StyleProperty("layers.place.country_1.draw.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]")); //0xFFFFFF
        styles.add(new StyleProperty("layers.place.continent.draw.text.font.fill", "[0.000, 0.000, 0.000, 1.00]")); // 0xFF000000
        styles.add(new StyleProperty("layers.place.continent.draw.text.font.stroke.color", "[0.000, 0.000, 0.000, 1.00]"));// 0xFF000000

        // 0xAA = 170, and 170 / 255 ≈ 0.667 for all three channels.
        styles.add(new StyleProperty("layers.boundary.boundary_3.draw.lines-dash.color", "[0.667, 0.667, 0.667, 1.00]")); //0xAAAAAA
        // 0x6C = 108 → 0.424, 0x9C = 156 → 0.612, 0xAD = 173 → 0.678.
        styles.add(new StyleProperty("layers.boundary.boundary_2.draw.lines-dash.color", "[0.424, 0.612, 0.678, 1.00]")); //0x6C9CAD

        return styles;
    }
}
