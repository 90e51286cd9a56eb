package com.lanvenor.nenativemap;

import java.util.ArrayList;

/**
 * Abstract with only a static builder, so the class is used without being instantiated.
 */
public abstract class MapStyleDefaults
{

    // Night theme overrides, as pairs of scene style path and value.
    private static ArrayList   buildNightThemeSettings()
    {
        // The list is typed with StyleProperty, but the return type is a raw ArrayList, so callers
        // see untyped elements. Every element added here is a StyleProperty.
        ArrayList<StyleProperty> nightTheme = new ArrayList<>();

        // Values are passed as plain strings, not always colours. This key takes a theme name, so
        // the value format depends on the path.
        nightTheme.add(new StyleProperty("global.poiTheme", "night"));

        // These constants are the only values shared by name. Dark fills country_1 and country_2
        // in worldplace and the continent in place. Minor is the road_label and
        // road_label_tertiary fill, and Min is their stroke, so one edit here moves all of them.
        final String earthColourFireBrickCrimsonDark = "[0.259, 0.173, 0.173, 1.00]";
        final String earthColourFireBrickCrimsonMinor =  "[0.824, 0.620, 0.620, 1.00]";
        final String earthColourFireBrickCrimsonMin =  "[0.486, 0.325, 0.298, 1.00]";


        // background
        nightTheme.add(new StyleProperty("scene.background.color", "[0.153, 0.118, 0.145, 1.00]"));

        // landcover
        nightTheme.add(new StyleProperty("layers." + "landcover" + "." + "landcover_sand" + "." + "draw." + "polygons" + "." + "color", "[0.149, 0.137, 0.000, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "landcover" + "." + "landcover_ice" + "." + "draw." + "polygons" + "." + "color", "[0.133, 0.251, 0.275, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "landcover" + "." + "landcover_wood1" + "." + "draw." + "polygons" + "." + "color", "[0.200, 0.149, 0.094, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "landcover" + "." + "landcover_wood2" + "." + "draw." + "polygons" + "." + "color", "[0.102, 0.141, 0.118, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "landcover" + "." + "landcover_wood" + "." + "draw." + "polygons" + "." + "color", "[0.165, 0.294, 0.294, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "landcover" + "." + "landcover_grass" + "." + "draw." + "polygons" + "." + "color", "[0.122, 0.157, 0.125, 1.00]"));

        // landuse1
        nightTheme.add(new StyleProperty("layers." + "landuse1" + "." + "landuse_residential" + "." + "draw." + "polygons" + "." + "color", "[0.196, 0.169, 0.157, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "landuse1" + "." + "landuse_commercial" + "." + "draw." + "polygons" + "." + "color", "[0.165, 0.149, 0.137, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "landuse1" + "." + "landuse_retail" + "." + "draw." + "polygons" + "." + "color", "[0.220, 0.173, 0.141, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "landuse1" + "." + "landuse_industrial" + "." + "draw." + "polygons" + "." + "color", "[0.129, 0.071, 0.051, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "landuse1" + "." + "landuse_railway" + "." + "draw." + "polygons" + "." + "color", "[0.161, 0.141, 0.122, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "landuse1" + "." + "landuse_college" + "." + "draw." + "polygons" + "." + "color", "[0.125, 0.129, 0.165, 1.00]"));
        // The cemetery is drawn with the polys-blended style, not polygons. The style segment in
        // the path must name the style the draw rule really uses.
        nightTheme.add(new StyleProperty("layers." + "landuse1" + "." + "landuse_cemetery" + "." + "draw." + "polys-blended" + "." + "color", "[0.118, 0.122, 0.118, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "landuse1" + "." + "landuse_hospital" + "." + "draw." + "polygons" + "." + "color", "[0.145, 0.094, 0.094, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "landuse1" + "." + "landuse_school" + "." + "draw." + "polygons" + "." + "color", "[0.149, 0.153, 0.227, 1.00]"));


        nightTheme.add(new StyleProperty("layers." + "water" + "." + "water" + "." + "draw." + "polygons" + "." + "color", "[0.094, 0.008, 0.122, 1.00]"));
        // Water and worldocean get the same value, so the seam between the two layers does not
        // show. Change them together.
        nightTheme.add(new StyleProperty("layers." + "worldocean" + "." + "water" + "." + "draw." + "polygons" + "." + "color", "[0.094, 0.008, 0.122, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "water_name" + "." + "water_label" + "." + "draw." + "text." + "font." + "fill", "[0.682, 0.502, 0.502, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "water_name" + "." + "water_label" + "." + "draw." + "text." + "font." + "stroke." + "color", "[0.435, 0.286, 0.259, 1.00]"));

        // aeroway

        nightTheme.add(new StyleProperty("layers." + "aeroway" + "." + "aeroway_roads" + "." + "draw." + "lines" + "." + "color", "[0.337, 0.302, 0.345, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "aeroway" + "." + "aeroway_roads2" + "." + "draw." + "lines" + "." + "color", "[0.306, 0.278, 0.310, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "aerodrome_label" + "." + "aerodrome_building" + "." + "draw." + "polygons" + "." + "color", "[0.278, 0.455, 0.639, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "mountain_peak" + "." + "mountain" + "." + "draw." + "text." + "font." + "fill", "[0.533, 0.714, 0.561, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "mountain_peak" + "." + "mountain" + "." + "draw." + "text." + "font." + "stroke." + "color", "[0.153, 0.118, 0.145, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "housenumber" + "." + "house_numbers" + "." + "draw." + "text." + "font." + "fill", "[0.675, 0.733, 0.792, 1.00]"));


        // park
        nightTheme.add(new StyleProperty("layers." + "park" + "." + "parks" + "." + "draw." + "polygons" + "." + "outline." + "color", "[0.082, 0.145, 0.145, 1.00]"));
        // The literal path equals what the concatenated form would build, and it is a different
        // key from the outline colour set just above.
        nightTheme.add(new StyleProperty("layers.park.parks.draw.polygons.color", "[0.165, 0.294, 0.294, 1.00]"));
        // park_outline
        nightTheme.add(new StyleProperty("layers." + "park" + "." + "park_outline" + "." + "draw." + "lines-dash" + "." + "color", "[0.000, 0.000, 0.000, 1.00]")); // black
        nightTheme.add(new StyleProperty("layers." + "park" + "." + "park_forest" + "." + "draw." + "polygons" + "." + "color", "[0.082, 0.169, 0.118, 1.00]"));

        // roads

        nightTheme.add(new StyleProperty("layers.roads.tunnel_motorway_link.draw.lines-case.color", "[0.231, 0.204, 0.235, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads.tunnel_motorway_link.draw.lines-road.color", "[0.110, 0.090, 0.114, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads2.tunnel_secondary.draw.lines-road.color", "[0.290, 0.227, 0.314, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads2.tunnel_secondary-case.draw.lines-case.color", "[0.451, 0.361, 0.486, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads.tunnel_trunk_primary.draw.lines-road.color", "[0.176, 0.067, 0.047, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads.tunnel_trunk_primary-case.draw.lines-case.color", "[0.318, 0.133, 0.098, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads.tunnel_motorway.draw.lines-road.color", "[0.251, 0.259, 0.345, 1.00]"));
        // Each road class is set three times, as tunnel, road and bridge, with the same fill and
        // case pair. Change all three together, or that class shifts colour where it passes under
        // or over something.
        nightTheme.add(new StyleProperty("layers.roads.tunnel_motorway-case.draw.lines-case.color", "[0.384, 0.392, 0.514, 1.00]"));

        nightTheme.add(new StyleProperty("layers.roads.road_motorway_link.draw.lines-road.color", "[0.231, 0.204, 0.235, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads.road_motorway_link.draw.lines-case.color", "[0.373, 0.333, 0.380, 1.00]"));

        nightTheme.add(new StyleProperty("layers.roads2.road_secondary.draw.lines-road.color", "[0.290, 0.227, 0.314, 1.00]"));
        // For this class the case colour lives on a separate sublayer named with a "-case" suffix,
        // while motorway_link and the minor roads set lines-case on the same sublayer as
        // lines-road. The path has to follow whichever form the layer uses, or the entry matches
        // nothing.
        nightTheme.add(new StyleProperty("layers.roads2.road_secondary-case.draw.lines-case.color", "[0.451, 0.361, 0.486, 1.00]"));


        nightTheme.add(new StyleProperty("layers.roads.road_trunk_primary.draw.lines-road.color", "[0.176, 0.067, 0.047, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads.road_trunk_primary-case.draw.lines-case.color", "[0.318, 0.133, 0.098, 1.00]"));

        nightTheme.add(new StyleProperty("layers.roads.road_motorway.draw.lines-road.color", "[0.251, 0.259, 0.345, 1.00]"));
        // Case colours run about 1.5 times the fill on each channel, so the lighter edge frames
        // the darker road. For example, 0.251 becomes 0.384 and 0.345 becomes 0.514. Keep that
        // ratio if the fill changes.
        nightTheme.add(new StyleProperty("layers.roads.road_motorway-case.draw.lines-case.color", "[0.384, 0.392, 0.514, 1.00]"));

        // Bridge

        nightTheme.add(new StyleProperty("layers.roads.bridge_motorway_link.draw.lines-road.color", "[0.251, 0.259, 0.345, 1.00]"));
        // This bridge link takes the motorway fill and case values, not the link values used by
        // road_motorway_link above and not the darker fill used by tunnel_motorway_link, so the
        // three link variants do not match each other.
        nightTheme.add(new StyleProperty("layers.roads.bridge_motorway_link.draw.lines-case.color", "[0.384, 0.392, 0.514, 1.00]"));

        nightTheme.add(new StyleProperty("layers.roads2.bridge_secondary.draw.lines-road.color", "[0.290, 0.227, 0.314, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads2.bridge_secondary-case.draw.lines-case.color", "[0.451, 0.361, 0.486, 1.00]"));

        nightTheme.add(new StyleProperty("layers.roads.bridge_trunk_primary.draw.lines-road.color", "[0.176, 0.067, 0.047, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads.bridge_trunk_primary-case.draw.lines-case.color", "[0.318, 0.133, 0.098, 1.00]"));

        nightTheme.add(new StyleProperty("layers.roads.bridge_motorway.draw.lines-road.color", "[0.251, 0.259, 0.345, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads.bridge_motorway-case.draw.lines-case.color", "[0.384, 0.392, 0.514, 1.00]"));


        nightTheme.add(new StyleProperty("layers.roads2.tunnel_tertiary.draw.lines-road.color", "[0.251, 0.196, 0.271, 1.00]"));
        // Tertiary case shares the secondary case value. Only the tertiary fill differs.
        nightTheme.add(new StyleProperty("layers.roads2.tunnel_tertiary-case.draw.lines-case.color", "[0.451, 0.361, 0.486, 1.00]"));

        nightTheme.add(new StyleProperty("layers.roads2.road_tertiary.draw.lines-road.color", "[0.251, 0.196, 0.271, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads2.road_tertiary-case.draw.lines-case.color", "[0.451, 0.361, 0.486, 1.00]"));

        nightTheme.add(new StyleProperty("layers.roads2.bridge_tertiary.draw.lines-road.color", "[0.251, 0.196, 0.271, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads2.bridge_tertiary-case.draw.lines-case.color", "[0.451, 0.361, 0.486, 1.00]"));
        ////////////////////////////////////
        // roads 2

        nightTheme.add(new StyleProperty("layers.roads2.tunnel_minor.draw.lines.color", "[0.231, 0.204, 0.235, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads2.road_service_track.draw.lines-road.color", "[0.231, 0.204, 0.235, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads2.road_service_track.draw.lines-case.color", "[0.373, 0.333, 0.380, 1.00]"));
        
         nightTheme.add(new StyleProperty("layers.roads2.road_link.draw.lines-road.color", "[0.231, 0.204, 0.235, 1.00]"));
         nightTheme.add(new StyleProperty("layers.roads2.road_link.draw.lines-case.color", "[0.373, 0.333, 0.380, 1.00]"));


        nightTheme.add(new StyleProperty("layers.roads2.road_minor.draw.lines-road.color", "[0.231, 0.204, 0.235, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads2.road_minor.draw.lines-case.color", "[0.373, 0.333, 0.380, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads2.road_minor2.draw.lines-road.color", "[0.231, 0.204, 0.235, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads2.road_minor2.draw.lines-case.color", "[0.373, 0.333, 0.380, 1.00]"));

        nightTheme.add(new StyleProperty("layers.roads2.tunnel_major_rail.draw.lines.color", "[0.380, 0.361, 0.376, 1.00]"));
        // The rail line and its rail-dash hatching share one colour in tunnel, road and bridge
        // alike. Change the six rail entries together.
        nightTheme.add(new StyleProperty("layers.roads2.tunnel_major_rail_hatching.draw.rail-dash.color", "[0.380, 0.361, 0.376, 1.00]"));

        // Pedestrian paths, cycle lanes, and their tunnel and bridge forms all share this one
        // value.
        nightTheme.add(new StyleProperty("layers.roads2.road_path_pedestrian.draw.lines-dash.color", "[0.000, 0.365, 0.365, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads2.road_cycle.draw.lines-cycle.color", "[0.000, 0.365, 0.365, 1.00]"));

        nightTheme.add(new StyleProperty("layers.roads2.tunnel_service_track.draw.lines-road.color", "[0.231, 0.204, 0.235, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads2.tunnel_service_track.draw.lines-case.color", "[0.373, 0.333, 0.380, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads2.tunnel_link.draw.lines-road.color", "[0.231, 0.204, 0.235, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads2.tunnel_link.draw.lines-case.color", "[0.373, 0.333, 0.380, 1.00]"));
        // This sets the outline of the lines style rather than a separate case draw, and it uses
        // the road fill value, not the case value.
        nightTheme.add(new StyleProperty("layers.roads2.tunnel_street_case.draw.lines.outline.color", "[0.231, 0.204, 0.235, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads2.tunnel_path_pedestrian.draw.lines-dash.color", "[0.000, 0.365, 0.365, 1.00]"));

        nightTheme.add(new StyleProperty("layers.roads2.road_major_rail.draw.lines.color", "[0.380, 0.361, 0.376, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads2.road_major_rail_hatching.draw.rail-dash.color", "[0.380, 0.361, 0.376, 1.00]"));

        // start bridge roads
        nightTheme.add(new StyleProperty("layers.roads2.bridge_service_track.draw.lines.color", "[0.231, 0.204, 0.235, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads2.bridge_link_case.draw.lines.color", "[0.373, 0.333, 0.380, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads2.bridge_street_case.draw.lines.color", "[0.373, 0.333, 0.380, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads2.bridge_path_pedestrian_case.draw.lines-dash.color", "[0.000, 0.365, 0.365, 1.00]"));

        nightTheme.add(new StyleProperty("layers.roads2.bridge_major_rail.draw.lines.color", "[0.380, 0.361, 0.376, 1.00]"));
        nightTheme.add(new StyleProperty("layers.roads2.bridge_major_rail_hatching.draw.rail-dash.color", "[0.380, 0.361, 0.376, 1.00]"));


        // building
        nightTheme.add(new StyleProperty("layers."+ "building" + "." + "base" + "." + "draw." + "polygons" + "." + "color", "[0.133, 0.102, 0.125, 1.00]"));
        // Extruded polygons and their edge lines use the base building colour, so extruded and
        // flat buildings look the same from above.
        nightTheme.add(new StyleProperty("layers."+ "building" + "." + "extruded" + "." + "draw." + "polygons" + "." + "color", "[0.133, 0.102, 0.125, 1.00]"));
        nightTheme.add(new StyleProperty("layers."+ "building" + "." + "extruded" + "." + "draw." + "lines" + "." + "color", "[0.133, 0.102, 0.125, 1.00]"));
        nightTheme.add(new StyleProperty("layers."+ "boundary" + "." + "boundary_3" + "." + "draw." + "lines-dash" + "." + "color", "[0.580, 0.478, 0.396, 1.00]"));
        nightTheme.add(new StyleProperty("layers."+ "boundary" + "." + "boundary_2" + "." + "draw." + "lines-dash" + "." + "color", "[0.424, 0.612, 0.678, 1.00]"));

        // poi
        nightTheme.add(new StyleProperty("layers." + "poi" + "." + "building3d" + "." + "draw." + "poi3d" + "." + "text." + "font." + "fill", "[0.682, 0.502, 0.502, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "poi" + "." + "building3d" + "." + "draw." + "poi3d" + "." + "text." + "font." + "stroke." + "color", "[0.435, 0.286, 0.259, 1.00]"));
        // ALL types of poi Z11, Z12, Z13, ...
        nightTheme.add(new StyleProperty("layers." + "poi" + "." + "poi_z11" + "." + "draw.icons." + "text." + "font." + "fill", "[0.282, 0.596, 1.000, 1.00]"));
        // This stroke equals scene.background.color, so the label halo takes the map background.
        // Changing the background alone leaves every stroke that uses this value at the old shade.
        nightTheme.add(new StyleProperty("layers." + "poi" + "." + "poi_z11" + "." + "draw." + "icons" + "." + "text." + "font." + "stroke." + "color", "[0.153, 0.118, 0.145, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "poi" + "." + "poi_z12" + "." + "draw.icons." + "text." + "font." + "fill", "[0.282, 0.596, 1.000, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "poi" + "." + "poi_z12" + "." + "draw." + "icons" + "." + "text." + "font." + "stroke." + "color", "[0.153, 0.118, 0.145, 1.00]"));
        // From poi_z13 up, labels switch to the warmer fill and stroke pair also used for water
        // and building3d labels. Only z11, z12 and poi_interactive keep the blue fill.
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
        nightTheme.add(new StyleProperty("layers." + "road_name" + "." + "road_label" + "." + "draw." + "text." + "font." + "stroke." + "color", earthColourFireBrickCrimsonMin));
        // The minor label stroke equals the minor road case colour.
        nightTheme.add(new StyleProperty("layers." + "road_name" + "." + "road_label_minor" + "." + "draw." + "text." + "font." + "fill", "[0.690, 0.592, 0.710, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "road_name" + "." + "road_label_minor" + "." + "draw." + "text." + "font." + "stroke." + "color", "[0.373, 0.333, 0.380, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "road_name" + "." + "road_label_tertiary" + "." + "draw." + "text." + "font." + "fill", earthColourFireBrickCrimsonMinor));
        nightTheme.add(new StyleProperty("layers." + "road_name" + "." + "road_label_tertiary" + "." + "draw." + "text." + "font." + "stroke." + "color", earthColourFireBrickCrimsonMin));

        // worldplace
        nightTheme.add(new StyleProperty("layers." + "worldplace" + "." + "state" + "." + "draw." + "text." + "font." + "fill", "[0.714, 0.533, 0.537, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "worldplace" + "." + "state" + "." + "draw." + "text." + "font." + "stroke." + "color", "[0.153, 0.118, 0.145, 1.00]"));

        nightTheme.add(new StyleProperty("layers." + "worldplace" + "." + "country_3" + "." + "draw." + "text." + "font." + "fill", "[0.631, 0.529, 0.604, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "worldplace" + "." + "country_3" + "." + "draw." + "text." + "font." + "stroke." + "color", "[0.545, 0.455, 0.522, 1.00]"));

        nightTheme.add(new StyleProperty("layers." + "worldplace" + "." + "country_2" + "." + "draw." + "text." + "font." + "fill", earthColourFireBrickCrimsonDark));
        // Country names use the dark constant with a white stroke, unlike the light fill and dark
        // stroke pattern of most other labels.
        nightTheme.add(new StyleProperty("layers." + "worldplace" + "." + "country_2" + "." + "draw." + "text." + "font." + "stroke." + "color", "[1.000, 1.000, 1.000, 1.00]"));

        nightTheme.add(new StyleProperty("layers." + "worldplace" + "." + "country_1" + "." + "draw." + "text." + "font." + "fill", earthColourFireBrickCrimsonDark));
        nightTheme.add(new StyleProperty("layers." + "worldplace" + "." + "country_1" + "." + "draw." + "text." + "font." + "stroke." + "color", "[1.000, 1.000, 1.000, 1.00]"));

        // The continent label in worldplace uses black on white, while place.continent below uses
        // the dark constant with a muted stroke.
        nightTheme.add(new StyleProperty("layers." + "worldplace" + "." + "continent" + "." + "draw." + "text." + "font." + "fill", "[0.000, 0.000, 0.000, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "worldplace" + "." + "continent" + "." + "draw." + "text." + "font." + "stroke." + "color", "[1.000, 1.000, 1.000, 1.00]"));


        //place2
        nightTheme.add(new StyleProperty("layers." + "place2" + "." + "place_other" + "." + "draw." + "text." + "font." + "fill", "[0.714, 0.533, 0.537, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "place2" + "." + "place_other" + "." + "draw." + "text." + "font." + "stroke." + "color", "[0.153, 0.118, 0.145, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "place2" + "." + "place_other1" + "." + "draw." + "text." + "font." + "fill", "[0.714, 0.533, 0.537, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "place2" + "." + "place_other1" + "." + "draw." + "text." + "font." + "stroke." + "color", "[0.153, 0.118, 0.145, 1.00]"));



        // place
        nightTheme.add(new StyleProperty("layers." + "place" + "." + "place_village" + "." + "icon_text" + "." + "draw.icons." + "text." + "font." + "fill", "[0.620, 0.533, 0.714, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "place" + "." + "place_village" + "." + "icon_text" + "." + "draw." + "icons" + "." + "text." + "font." + "stroke." + "color", "[0.153, 0.118, 0.145, 1.00]"));
        // Village labels exist twice: once under icon_text, where text is nested in draw.icons,
        // and once under text, which uses draw.text directly. Both need fill and stroke, because
        // setting one does not recolour the other.
        nightTheme.add(new StyleProperty("layers." + "place" + "." + "place_village" + "." + "text" + "." + "draw.text." + "font." + "fill", "[0.620, 0.533, 0.714, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "place" + "." + "place_village" + "." + "text" + "." + "draw." + "text" + "." + "font." + "stroke." + "color", "[0.153, 0.118, 0.145, 1.00]"));

        nightTheme.add(new StyleProperty("layers." + "place" + "." + "areaHighlightedName" + "." + "draw.text." + "font." + "fill", "[0.620, 0.533, 0.714, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "place" + "." + "areaHighlightedName" + "." + "draw." + "text" + "." + "font." + "stroke." + "color", "[0.153, 0.118, 0.145, 1.00]"));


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

        nightTheme.add(new StyleProperty("layers." + "place" + "." + "state" + "." + "draw." + "text." + "font." + "fill", "[0.773, 0.557, 0.557, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "place" + "." + "state" + "." + "draw." + "text." + "font." + "stroke." + "color", "[0.153, 0.118, 0.145, 1.00]"));

        nightTheme.add(new StyleProperty("layers." + "place" + "." + "country_3" + "." + "draw." + "text." + "font." + "fill", "[0.631, 0.529, 0.604, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "place" + "." + "country_3" + "." + "draw." + "text." + "font." + "stroke." + "color", "[0.545, 0.455, 0.522, 1.00]"));

        // This fill is the same value as aerodrome_building, so recolouring one does not follow to
        // the other.
        nightTheme.add(new StyleProperty("layers." + "place" + "." + "country_2" + "." + "draw." + "text." + "font." + "fill", "[0.278, 0.455, 0.639, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "place" + "." + "country_2" + "." + "draw." + "text." + "font." + "stroke." + "color", "[0.545, 0.455, 0.522, 1.00]"));

        nightTheme.add(new StyleProperty("layers." + "place" + "." + "country_1" + "." + "draw." + "text." + "font." + "fill", "[0.278, 0.455, 0.639, 1.00]"));
        nightTheme.add(new StyleProperty("layers." + "place" + "." + "country_1" + "." + "draw." + "text." + "font." + "stroke." + "color", "[0.545, 0.455, 0.522, 1.00]"));

        nightTheme.add(new StyleProperty("layers." + "place" + "." + "continent" + "." + "draw." + "text." + "font." + "fill", earthColourFireBrickCrimsonDark));
        nightTheme.add(new StyleProperty("layers." + "place" + "." + "continent" + "." + "draw." + "text." + "font." + "stroke." + "color", "[0.545, 0.455, 0.522, 1.00]"));

        // Each call builds and returns a new list, so the caller owns it and can change it without
        // affecting later calls. No path is added twice, so the order of entries does not decide
        // between two values for one key.
        return  nightTheme;
    }

}
