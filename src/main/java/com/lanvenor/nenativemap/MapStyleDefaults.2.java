package com.lanvenor.nenativemap;

import java.util.ArrayList;

/**
 * Default style property values for the map scene.
 */

abstract public class MapStyleDefaults
{

    //
    // Private methods - Day theme defaults
    //

    private static ArrayList dayThemeProperties()
    {
        // Builds a new list on every call, so a caller may add to, remove from or reorder the
        // result without changing what the next call returns. Entries stay in insertion order.
        // Each key is a dotted path, either layers.<layer>.<sublayer>.draw.<group>.<property> or a
        // scene. or global. path, and each value is a string. Colours are written as "[r, g, b,
        // a]" with each channel between 0 and 1. For the background, 0.929 × 255 ≈ 237, 0.902 ×
        // 255 ≈ 230 and 0.882 × 255 ≈ 225. Every colour in this list has alpha 1.00, so none of
        // them is translucent.
        ArrayList props = new ArrayList();

        // This is the only value here that is not a colour array. It names the POI theme, so code
        // that reads these values cannot assume every value is four numbers.
        props.add(new StyleProperty(
                "global.poiTheme",
                "day"
        ));

        // The place_other1 label stroke uses this same value. Keep the two in step.
        props.add(new StyleProperty(
                "scene.background.color",
                "[0.929, 0.902, 0.882, 1.00]"
        )); // Background color

        // Landcover ======
        props.add(new StyleProperty(
                "layers.landcover.landcover_sand.draw.polygons.color",
                "[1.000, 0.949, 0.698, 1.00]"
        ));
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
        // This is the same value as layers.park.parks polygons. Changing only one of them makes
        // wood and parks look different.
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
        // Cemetery is set through the polys-blended draw group, not polygons like the other
        // landuse entries. Writing polygons here would target a different draw group.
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

        // This matches the water layer fill, so inland water and ocean draw in one colour. Change
        // them together.
        props.add(new StyleProperty(
                "layers.worldocean.water.draw.polygons.color",
                "[0.553, 0.792, 0.973, 1.00]"
        ));

        // Water name ======
        props.add(new StyleProperty(
                "layers.water_name.water_label.draw.text.font.fill",
                "[0.000, 0.000, 0.000, 1.00]"
        )); // black
        // The water label stroke is a mid grey, about 117 on an 8-bit scale (0.459 × 255 ≈ 117).
        props.add(new StyleProperty(
                "layers.water_name.water_label.draw.text.font.stroke.color",
                "[0.459, 0.459, 0.459, 1.00]"
        ));


        // Aeroway =======

        props.add(new StyleProperty("layers.aeroway.aeroway_roads.draw.lines.color",
                "[1.000, 1.000, 1.000, 1.00]"));

        // Both aeroway road sublayers are white and are set separately.
        props.add(new StyleProperty("layers.aeroway.aeroway_roads2.draw.lines.color",
                "[1.000, 1.000, 1.000, 1.00]"));

        // Aerodome label =======

        props.add(new StyleProperty(
                "layers.aerodrome_label.aerodrome_building.draw.polygons.color",
                "[0.000, 0.000, 0.000, 1.00]"
        )); // black


        props.add(new StyleProperty(
                "layers.mountain_peak.mountain.draw.text.font.fill",
                "[0.000, 0.000, 0.000, 1.00]"
        ));

        // Mountain labels pair a black fill with a white stroke.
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

        // The park fill is lighter than the outline colour set just above it.
        props.add(new StyleProperty(
                "layers.park.parks.draw.polygons.color",
                "[0.639, 0.898, 0.769, 1.00]"
        ));

        props.add(new StyleProperty(
                "layers.park.park_outline.draw.lines-dash.color",
                "[0.275, 0.588, 0.408, 1.00]"
        ));

        // park_forest shares the park_outline dash colour, which is darker than the park fill.
        props.add(new StyleProperty(
                "layers.park.park_forest.draw.polygons.color",
                "[0.275, 0.588, 0.408, 1.00]"
        ));

        // Roads ======
        props.add(new StyleProperty(
                "layers.roads.tunnel_motorway_link.draw.lines-case.color",
                "[0.784, 0.769, 0.769, 1.00]"
        ));
        props.add(new StyleProperty(
                "layers.roads.tunnel_motorway_link.draw.lines-road.color",
                "[1.000, 1.000, 1.000, 1.00]"
        )); // white

        // Secondary, tertiary and some other road classes keep their casing in a separate sublayer
        // whose name ends in -case. Motorway links, service tracks, links and minor roads instead
        // put a lines-road and a lines-case group on one sublayer. A new entry must follow the
        // pattern of the layer it belongs to.
        props.add(new StyleProperty(
                "layers.roads2.tunnel_secondary.draw.lines-road.color",
                "[1.000, 1.000, 1.000, 1.00]"
        )); // white
        props.add(new StyleProperty(
                "layers.roads2.tunnel_secondary-case.draw.lines-case.color",
                "[0.784, 0.769, 0.769, 1.00]"
        ));

        // The trunk/primary fill and case repeat for the tunnel, road and bridge variants. The
        // fill is also reused as the road_label stroke, so recolouring these roads means editing
        // all four places.
        props.add(new StyleProperty(
                "layers.roads.tunnel_trunk_primary.draw.lines-road.color",
                "[0.773, 0.718, 0.718, 1.00]"
        ));
        props.add(new StyleProperty(
                "layers.roads.tunnel_trunk_primary-case.draw.lines-case.color",
                "[0.498, 0.459, 0.459, 1.00]"
        ));

        props.add(new StyleProperty(
                "layers.roads.tunnel_motorway.draw.lines-road.color",
                "[0.953, 0.706, 0.706, 1.00]"
        ));
        props.add(new StyleProperty(
                "layers.roads.tunnel_motorway-case.draw.lines-case.color",
                "[0.710, 0.525, 0.525, 1.00]"
        ));

        props.add(new StyleProperty(
                "layers.roads.road_motorway_link.draw.lines-road.color",
                "[1.000, 1.000, 1.000, 1.00]"
        )); // white
        // The values 0.784, 0.769, 0.769 are the shared casing grey, about 200, 196, 196 on an
        // 8-bit scale. Most casings below repeat it, so changing it everywhere means replacing
        // every copy.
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

        // The motorway fill and case are the same for tunnel, road and bridge. Only the motorway
        // links differ between bridge and non-bridge.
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
        // Bridge motorway links use their own grey pair. Tunnel and road links use a white fill
        // with the shared 0.784 casing.
        props.add(new StyleProperty(
                "layers.roads.bridge_motorway_link.draw.lines-case.color",
                "[0.584, 0.616, 0.616, 1.00]"
        ));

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
        // The hatching dash repeats the rail line colour. The tunnel, road and bridge rail entries
        // all keep this pairing.
        props.add(new StyleProperty(
                "layers.roads2.tunnel_major_rail_hatching.draw.rail-dash.color",
                "[0.678, 0.663, 0.663, 1.00]"
        ));
        // Bicycle/pedestrian movement
        props.add(new StyleProperty(
                "layers.roads2.road_path_pedestrian.draw.lines-dash.color",
                "[0.506, 0.529, 0.529, 1.00]"
        ));
        // Cycle paths use the pedestrian dash grey, but through their own lines-cycle group.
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

        // This colour sits one level deeper, under lines.outline, so it sets the outline of the
        // line rather than its main colour.
        props.add(new StyleProperty(
                "layers.roads2.tunnel_street_case.draw.lines.outline.color",
                "[1.000, 1.000, 1.000, 1.00]"
        )); // white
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
        // On bridges the case sublayers set draw.lines.color directly, because the sublayer itself
        // is the casing. There is no lines-case group here to target.
        props.add(new StyleProperty(
                "layers.roads2.bridge_link_case.draw.lines.color",
                "[0.784, 0.769, 0.769, 1.00]"
        ));
        props.add(new StyleProperty(
                "layers.roads2.bridge_street_case.draw.lines.color",
                "[0.784, 0.769, 0.769, 1.00]"
        ));
        // Pedestrian bridge casing uses a dash group, and its colour is the shared casing grey
        // rather than the pedestrian dash grey.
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


        // Extruded buildings use the base colour for both faces and lines, so edges do not stand
        // out from the walls.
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
        // Each boundary level has its own dash colour. boundary_3 is brown and boundary_2 is
        // blue-grey.
        props.add(new StyleProperty(
                "layers.boundary.boundary_2.draw.lines-dash.color",
                "[0.424, 0.612, 0.678, 1.00]"
        ));

        // POI =====

        props.add(new StyleProperty( // Buildings
                "layers.poi.building3d.draw.poi3d.text.font.fill",
                "[0.000, 0.000, 0.000, 1.00]"
        ));
        // 3D building labels sit under the poi3d draw group, not icons like the zoom sublayers.
        props.add(new StyleProperty(
                "layers.poi.building3d.draw.poi3d.text.font.stroke.color",
                "[1.000, 1.000, 1.000, 1.00]"
        ));


        // Each zoom level from 11 to 18 has its own sublayer with the same black fill and white
        // stroke. Recolouring POI labels at every zoom means editing each pair, plus
        // poi_interactive.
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

        // The interactive POI labels are styled separately from the per-zoom sublayers.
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
        // This stroke is the trunk/primary road fill, not the white used by the minor and tertiary
        // labels.
        props.add(new StyleProperty(
                "layers.road_name.road_label.draw.text.font.stroke.color",
                "[0.773, 0.718, 0.718, 1.00]"
        ));

        props.add(new StyleProperty(
                "layers.road_name.road_label_minor.draw.text.font.fill",
                "[0.000, 0.000, 0.000, 1.00]" // black
        ));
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

        // country_2 and country_1 share one fill, which is darker than country_3.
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
        props.add(new StyleProperty(
                "layers.place2.place_other.draw.text.font.stroke.color",
                "[0.835, 0.835, 0.835, 1.00]"
        ));

        props.add(new StyleProperty(
                "layers.place2.place_other1.draw.text.font.fill",
                "[0.000, 0.000, 0.000, 1.00]" // black
        ));
        // This stroke repeats scene.background.color exactly, so the outline blends into the
        // background. Change both values together, or the outline will show as a visible ring.
        props.add(new StyleProperty(
                "layers.place2.place_other1.draw.text.font.stroke.color",
                "[0.929, 0.902, 0.882, 1.00]" // background
        ));

        // Villages, towns, districts and cities each take two label styles. icon_text sets text
        // drawn with icons, and text sets plain text. Recolouring one place type means editing
        // both.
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


        // The highlighted area name has its own fill and stroke, separate from the place type
        // labels.
        props.add(new StyleProperty(
                "layers.place.areaHighlightedName.draw.text.font.fill",
                "[0.000, 0.000, 0.000, 1.00]"
        ));
        props.add(new StyleProperty(
                "layers.place.areaHighlightedName.draw.text.font.stroke.color",
                "[0.561, 0.561, 0.561, 1.00]"
        ));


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

        // place.state repeats the worldplace.state values, but the two layers are set
        // independently. Keep them matching by editing both.
        props.add(new StyleProperty(
                "layers.place.state.draw.text.font.fill",
                "[0.569, 0.325, 0.325, 1.00]"
        ));
        props.add(new StyleProperty(
                "layers.place.state.draw.text.font.stroke.color",
                "[0.855, 0.835, 0.835, 1.00]"
        ));

        // place.country_3 uses the darker country fill, while worldplace.country_3 uses the state
        // fill. The parallel keys under place and worldplace do not share values, so copy between
        // them deliberately.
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

        // place.continent is black, while worldplace.continent uses the dark brown country fill.
        props.add(new StyleProperty(
                "layers.place.continent.draw.text.font.fill",
                "[0.000, 0.000, 0.000, 1.00]" // black
        ));
        props.add(new StyleProperty(
                "layers.place.continent.draw.text.font.stroke.color",
                "[1.000, 1.000, 1.000, 1.00]" // white
        ));

        // Returns the filled list. It has one entry for each props.add call above, in the same
        // order.
        return props;
    }

}
