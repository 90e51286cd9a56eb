package com.lanvenor.nenativemap;

import java.util.ArrayList;

/**
 * The class holds no fields or instance methods. All of its content is the static builder below,
 * which returns the defaults as an ordered list.
 */
public abstract class MapStyleDefaults {
    /**
     * Builds a new list on every call, so a caller that edits or reorders the result leaves later
     * calls untouched. Each entry pairs a dotted key path with a value string. Nothing here parses
     * or checks either part, so a typo in a key or a malformed value passes through unchanged.
     */
    private static ArrayList defaultStyleProperties() {
        ArrayList arrayList = new ArrayList();

        // This is the only entry whose value is a bare word. Every other value is a bracketed list
        // of four numbers between 0 and 1 whose last number is 1. New color entries should follow
        // that bracketed form.
        arrayList.add(new StyleProperty("global.poiTheme","day"));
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
        // Cemetery is the one landuse key that names a polys-blended draw group instead of
        // polygons. Copying a neighbour's key pattern here would address a different path.
        arrayList.add(new StyleProperty("layers.landuse1.landuse_cemetery.draw.polys-blended.color", "[0.902, 0.910, 0.898, 1.00]"));
        arrayList.add(new StyleProperty("layers.landuse1.landuse_hospital.draw.polygons.color", "[1.000, 0.949, 0.949, 1.00]"));
        arrayList.add(new StyleProperty("layers.landuse1.landuse_school.draw.polygons.color", "[0.886, 0.918, 0.941, 1.00]"));
        // The water and worldocean layers take the same value; change both together to keep them
        // matching.
        arrayList.add(new StyleProperty("layers.water.water.draw.polygons.color", "[0.498, 0.733, 0.761, 1.00]"));
        arrayList.add(new StyleProperty("layers.worldocean.water.draw.polygons.color", "[0.498, 0.733, 0.761, 1.00]"));
        arrayList.add(new StyleProperty("layers.water_name.water_label.draw.text.font.fill", "[0.000, 0.000, 0.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.water_name.water_label.draw.text.font.stroke.color", "[0.459, 0.459, 0.459, 1.00]"));
        // Both aeroway road entries share one value.
        arrayList.add(new StyleProperty("layers.aeroway.aeroway_roads.draw.lines.color", "[0.914, 0.925, 0.937, 1.00]"));
        arrayList.add(new StyleProperty("layers.aeroway.aeroway_roads2.draw.lines.color", "[0.914, 0.925, 0.937, 1.00]"));
        arrayList.add(new StyleProperty("layers.aerodrome_label.aerodrome_building.draw.polygons.color", "[0.000, 0.000, 0.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.mountain_peak.mountain.draw.text.font.fill", "[0.000, 0.000, 0.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.mountain_peak.mountain.draw.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.housenumber.house_numbers.draw.text.font.fill", "[0.361, 0.416, 0.471, 1.00]"));
        arrayList.add(new StyleProperty("layers.park.parks.draw.polygons.outline.color", "[0.373, 0.816, 0.392, 1.00]"));
        arrayList.add(new StyleProperty("layers.park.parks.draw.polygons.color", "[0.725, 0.914, 0.820, 1.00]"));
        arrayList.add(new StyleProperty("layers.park.park_outline.draw.lines-dash.color", "[0.275, 0.588, 0.408, 1.00]"));
        arrayList.add(new StyleProperty("layers.park.park_forest.draw.polygons.color", "[0.275, 0.588, 0.408, 1.00]"));
        // Road keys come in tunnel, road and bridge variants of each class, and each variant sets
        // a fill (lines-road) and a casing (lines-case) separately. For motorway_link both draw
        // groups sit under one layer name. Secondary, trunk_primary and motorway put the casing
        // under a sibling layer with a "-case" suffix. A new casing entry must use whichever form
        // its class already uses.
        arrayList.add(new StyleProperty("layers.roads.tunnel_motorway_link.draw.lines-case.color", "[0.882, 0.882, 0.882, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads.tunnel_motorway_link.draw.lines-road.color", "[0.761, 0.761, 0.761, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.tunnel_secondary.draw.lines-road.color", "[0.882, 0.882, 0.882, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.tunnel_secondary-case.draw.lines-case.color", "[0.761, 0.761, 0.761, 1.00]"));
        // Motorway and trunk classes live under the roads layer, while secondary, tertiary, minor
        // and rail live under roads2. The layer segment is therefore part of the key and differs
        // between classes.
        arrayList.add(new StyleProperty("layers.roads.tunnel_trunk_primary.draw.lines-road.color", "[0.757, 0.800, 0.847, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads.tunnel_trunk_primary-case.draw.lines-case.color", "[0.655, 0.690, 0.729, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads.tunnel_motorway.draw.lines-road.color", "[0.980, 0.780, 0.576, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads.tunnel_motorway-case.draw.lines-case.color", "[0.847, 0.675, 0.498, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads.road_motorway_link.draw.lines-road.color", "[0.882, 0.882, 0.882, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads.road_motorway_link.draw.lines-case.color", "[0.761, 0.761, 0.761, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.road_secondary.draw.lines-road.color", "[0.882, 0.882, 0.882, 1.0]"));
        arrayList.add(new StyleProperty("layers.roads2.road_secondary-case.draw.lines-case.color", "[0.761, 0.761, 0.761, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads.road_trunk_primary.draw.lines-road.color", "[0.757, 0.800, 0.847, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads.road_trunk_primary-case.draw.lines-case.color", "[0.655, 0.690, 0.729, 1.00]"));
        // The plain motorway fill differs slightly from the tunnel and bridge motorway fills
        // (0.984, 0.784, 0.580 against 0.980, 0.780, 0.576). A shared edit must touch all three
        // entries.
        arrayList.add(new StyleProperty("layers.roads.road_motorway.draw.lines-road.color", "[0.984, 0.784, 0.580, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads.road_motorway-case.draw.lines-case.color", "[0.847, 0.675, 0.498, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads.bridge_motorway_link.draw.lines-road.color", "[0.882, 0.882, 0.882, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads.bridge_motorway_link.draw.lines-case.color", "[0.761, 0.761, 0.761, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.bridge_secondary.draw.lines-road.color", "[0.882, 0.882, 0.882, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.bridge_secondary-case.draw.lines-case.color", "[0.761, 0.761, 0.761, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads.bridge_trunk_primary.draw.lines-road.color", "[0.757, 0.800, 0.847, 1.00]"));
        // The bridge casings for trunk_primary and motorway carry lower values than their tunnel
        // and road casings. For trunk_primary the first component is 0.565 on the bridge against
        // 0.655 on tunnel and road.
        arrayList.add(new StyleProperty("layers.roads.bridge_trunk_primary-case.draw.lines-case.color", "[0.565, 0.596, 0.627, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads.bridge_motorway.draw.lines-road.color", "[0.980, 0.780, 0.576, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads.bridge_motorway-case.draw.lines-case.color", "[0.718, 0.541, 0.361, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.tunnel_tertiary.draw.lines-road.color", "[1.000, 1.000, 1.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.tunnel_tertiary-case.draw.lines-case.color", "[0.784, 0.769, 0.769, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.road_tertiary.draw.lines-road.color", "[0.882, 0.882, 0.882, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.road_tertiary-case.draw.lines-case.color", "[0.761, 0.761, 0.761, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.bridge_tertiary.draw.lines-road.color", "[0.882, 0.882, 0.882, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.bridge_tertiary-case.draw.lines-case.color", "[0.761, 0.761, 0.761, 1.00]"));
        // Minor, service_track and link entries mix both key forms. tunnel_minor and
        // bridge_service_track set a single lines group, while road_service_track and road_link
        // set lines-road and lines-case under one layer.
        arrayList.add(new StyleProperty("layers.roads2.tunnel_minor.draw.lines.color", "[1.000, 1.000, 1.000, 1.00 ]"));
        arrayList.add(new StyleProperty("layers.roads2.road_service_track.draw.lines-road.color", "[1.000, 1.000, 1.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.road_service_track.draw.lines-case.color", "[0.784, 0.769, 0.769, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.road_link.draw.lines-road.color", "[1.000, 1.000, 1.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.road_link.draw.lines-case.color", "[0.784, 0.769, 0.769, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.road_minor.draw.lines-road.color", "[0.882, 0.882, 0.882, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.road_minor.draw.lines-case.color", "[0.761, 0.761, 0.761, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.road_minor2.draw.lines-road.color", "[0.882, 0.882, 0.882, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.road_minor2.draw.lines-case.color", "[0.761, 0.761, 0.761, 1.00]"));
        // Rail entries set the line and its rail-dash hatching to one value, repeated for tunnel,
        // road and bridge. All six must change together to stay matched.
        arrayList.add(new StyleProperty("layers.roads2.tunnel_major_rail.draw.lines.color", "[0.557, 0.580, 0.604, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.tunnel_major_rail_hatching.draw.rail-dash.color", "[0.557, 0.580, 0.604, 1.00]"));
        arrayList.add(new StyleProperty("layers.roads2.road_path_pedestrian.draw.lines-dash.color", "[0.506, 0.529, 0.529, 1.00]"));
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
        // Building base and extruded polygons share 0.933 in each of the first three components.
        // The extruded outline lines use 0.878.
        arrayList.add(new StyleProperty("layers.building.base.draw.polygons.color", "[0.933, 0.933, 0.933, 1.00]"));
        arrayList.add(new StyleProperty("layers.building.extruded.draw.polygons.color", "[0.933, 0.933, 0.933, 1.00]"));
        arrayList.add(new StyleProperty("layers.building.extruded.draw.lines.color", "[0.878, 0.878, 0.878, 1.0]"));
        // Each POI layer, poi_z14 to poi_z18 plus building3d and poi_interactive, carries its own
        // fill and stroke pair with the same values. A restyle needs an entry per layer, since
        // this list has no shared key for them.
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
        arrayList.add(new StyleProperty("layers.road_name.road_label.draw.text.font.fill", "[0.000, 0.000, 0.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.road_name.road_label.draw.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.road_name.road_label_minor.draw.text.font.fill", "[0.000, 0.000, 0.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.road_name.road_label_minor.draw.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.road_name.road_label_tertiary.draw.text.font.fill", "[0.000, 0.000, 0.000, 1.00]"));
        arrayList.add(new StyleProperty("layers.road_name.road_label_tertiary.draw.text.font.stroke.color", "[1.000, 1.000, 1.000, 1.00]"));
        // The worldplace and place layers repeat the sublayer names state, country_1 to country_3
        // and continent, but these are separate keys with their own values. Only the state pair
        // matches between the two layers, so editing one layer leaves the other as it is.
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
        // Each settlement class has an icon_text and a text sublayer. The icon label's colors sit
        // under draw.icons.text.font and the plain label's under draw.text.font, so the two paths
        // differ beyond the sublayer name.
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
        arrayList.add(new StyleProperty("layers.boundary.boundary_3.draw.lines-dash.color", "[0.580, 0.478, 0.396, 1.00]"));
        arrayList.add(new StyleProperty("layers.boundary.boundary_2.draw.lines-dash.color", "[0.424, 0.612, 0.678, 1.00]"));
        // ArrayList keeps insertion order, so entries reach the caller in the order added above.
        return arrayList;
    }
}
