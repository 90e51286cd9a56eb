package com.lanvenor.nenativemap;

import java.util.ArrayList;

/**
 * This holds the default scene style overrides. The class is abstract and has only static members,
 * so it is used without creating an instance.
 */
public abstract class MapStyleDefaults {

    // Scene property overrides for the night theme.
    private static ArrayList nightThemeProperties(){
        // This builds a new list on each call, so a caller may modify the returned list without
        // affecting later calls. Entries stay in insertion order.
        ArrayList list = new ArrayList();
        // This is the only entry whose value is a plain word rather than a color array.
        list.add(new StyleProperty("global.poiTheme", "night"));
        // Every color value is a string "[r, g, b, a]" with each channel from 0 to 1, written to
        // three decimals and kept as text rather than parsed here. The three decimals track steps
        // of 1/255. For example, this background is about 4, 11 and 19 out of 255, since 0.016 ×
        // 255 ≈ 4, 0.043 × 255 ≈ 11 and 0.075 × 255 ≈ 19. Alpha is 1.00 in every entry of this
        // list, so all overrides are fully opaque.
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
        // Inland water and world ocean share one color so they match where they meet. Change both
        // together.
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
        list.add(new StyleProperty(
                "layers.aerodrome_label.aerodrome_building.draw.polygons.color",
                "[0.278, 0.455, 0.639, 1.00]"));
        list.add(new StyleProperty(
                "layers.mountain_peak.mountain.draw.text.font.fill",
                "[0.349, 0.529, 0.839, 1.00]"));
        list.add(new StyleProperty(
                "layers.mountain_peak.mountain.draw.text.font.stroke.color",
                "[0.118, 0.149, 0.180, 1.00]"));
        list.add(new StyleProperty(
                "layers.housenumber.house_numbers.draw.text.font.fill",
                "[0.675, 0.733, 0.792, 1.00]"));
        // The park fill and the park outline have the same value, so the outline does not show
        // against the fill.
        list.add(new StyleProperty(
                "layers.park.parks.draw.polygons.outline.color",
                "[0.000, 0.067, 0.071, 1.00]"));
        list.add(new StyleProperty(
                "layers.park.parks.draw.polygons.color",
                "[0.000, 0.067, 0.071, 1.00]"));
        // The park outline dash and park forest reuse the landcover_wood color, [0.000, 0.082,
        // 0.090]. Keep them in step if that color changes.
        list.add(new StyleProperty(
                "layers.park.park_outline.draw.lines-dash.color",
                "[0.000, 0.082, 0.090, 1.00]"));
        list.add(new StyleProperty(
                "layers.park.park_forest.draw.polygons.color",
                "[0.000, 0.082, 0.090, 1.00]"));
        // Motorway, motorway link, trunk/primary, secondary and tertiary each appear three times,
        // as tunnel_, road_ and bridge_ entries with the same fill and casing. Recoloring one road
        // class means changing all three entries, or tunnels and bridges will stop matching the
        // surface road.
        list.add(new StyleProperty(
                "layers.roads.tunnel_motorway_link.draw.lines-case.color",
                "[0.118, 0.149, 0.180, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads.tunnel_motorway_link.draw.lines-road.color",
                "[0.255, 0.341, 0.482, 1.00]"));
        // Casing keys follow two patterns that must be kept as they stand. Some sublayers carry
        // both lines-road and lines-case, such as road_motorway_link. Others put the casing in a
        // separate "-case" sublayer, such as road_secondary-case. The key must use whichever
        // pattern that layer has.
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
        // The value [0.118, 0.149, 0.180] serves as the shared casing color. It also fills minor
        // roads, tunnels for minor roads and service tracks, and major rail with its hatching.
        list.add(new StyleProperty(
                "layers.roads2.tunnel_minor.draw.lines.color",
                "[0.118, 0.149, 0.180, 1.00]"));
        // Service tracks, minor roads and tunnel links give lines-road and lines-case the same
        // color, [0.118, 0.149, 0.180]. As a result these roads show no edge in contrast with
        // their fill.
        list.add(new StyleProperty(
                "layers.roads2.road_service_track.draw.lines-road.color",
                "[0.118, 0.149, 0.180, 1.00]"));
        list.add(new StyleProperty(
                "layers.roads2.road_service_track.draw.lines-case.color",
                "[0.118, 0.149, 0.180, 1.00]"));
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
        // Bridge link and bridge street casings use the lines style, not lines-case.
        // Bridge_link_case has its own shade, [0.149, 0.200, 0.286], found nowhere else in this
        // list.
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
        // The building base and the extruded fill share one color. Only the extruded lines get a
        // lighter value, [0.067, 0.090, 0.122].
        list.add(new StyleProperty(
                "layers.building.base.draw.polygons.color",
                "[0.047, 0.075, 0.102, 1.00]"));
        list.add(new StyleProperty(
                "layers.building.extruded.draw.polygons.color",
                "[0.047, 0.075, 0.102, 1.00]"));
        list.add(new StyleProperty(
                "layers.building.extruded.draw.lines.color",
                "[0.067, 0.090, 0.122, 1.00]"));
        list.add(new StyleProperty(
                "layers.poi.building3d.draw.poi3d.text.font.fill",
                "[0.537, 0.655, 0.784, 1.00]"));
        list.add(new StyleProperty(
                "layers.poi.building3d.draw.poi3d.text.font.stroke.color",
                "[0.235, 0.400, 0.584, 1.00]"));
        // POI label colors come in zoom tiers. Zoom 11 and 12 share one blue fill, and zoom 13 has
        // its own pair. Zoom 14 to 18 and poi_interactive share the pair also used by building3d
        // and the water labels.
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
        // Road label outlines use the same color as scene.background.color, [0.016, 0.043, 0.075].
        // Changing the background without these strokes changes how labels stand out against it.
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
        // The worldplace entries and the place entries further down both style state, country_1 to
        // country_3 and continent. They use different palettes, so editing one group leaves the
        // other untouched. Country_1, country_2 and continent here pair a dark fill with a white
        // stroke (1.000 on every channel).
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
        // Boundary dashes reuse the secondary and tertiary road fill, [0.188, 0.235, 0.290].
        list.add(new StyleProperty(
                "layers.boundary.boundary_3.draw.lines-dash.color",
                "[0.188, 0.235, 0.290, 1.00]"));
        list.add(new StyleProperty(
                "layers.boundary.boundary_2.draw.lines-dash.color",
                "[0.188, 0.235, 0.290, 1.00]"));
        return list;
    }



}
