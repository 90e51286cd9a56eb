package com.lanvenor.nenativemap;

import java.util.ArrayList;

/**
 * Holds built-in style presets as static builders. Being abstract, the class cannot be
 * instantiated, and everything in it is reached statically.
 */
public abstract class MapStyleDefaults {

   // Scene property overrides (key, value) for the night theme.
   private static ArrayList nightThemeProperties2(){
       // Each call builds a fresh list, so a caller may add, remove or reorder entries without
       // affecting later calls. The list is a raw type, so elements come back as Object and must
       // be cast to StyleProperty when read.
       ArrayList set = new ArrayList();
       // This is the only entry that is not a colour. It sets a plain string under "global" rather
       // than a path under "layers".
       set.add(new StyleProperty("global.poiTheme", "night"));
       // Every colour value is a string of four numbers in 0..1, read as red, green, blue and
       // alpha. Alpha is 1.00 in every entry here. For example, 0.016, 0.043 and 0.075 times 255
       // give about 4, 11 and 19 on a 0..255 scale. This exact background colour is reused as the
       // outline of road labels and city labels, so change them together to keep that match.
       set.add(new StyleProperty("scene.background.color", "[0.016, 0.043, 0.075, 1.00]"));
       set.add(new StyleProperty("layers.landcover.landcover_sand.draw.polygons.color", "[0.094, 0.098, 0.000, 1.00]"));
       set.add(new StyleProperty("layers.landcover.landcover_ice.draw.polygons.color", "[0.000, 0.059, 0.075, 1.00]"));
       set.add(new StyleProperty("layers.landcover.landcover_wood1.draw.polygons.color", "[0.055, 0.027, 0.000, 1.00]"));
       set.add(new StyleProperty("layers.landcover.landcover_wood2.draw.polygons.color", "[0.055, 0.102, 0.008, 1.00]"));
       set.add(new StyleProperty("layers.landcover.landcover_wood.draw.polygons.color", "[0.000, 0.082, 0.090, 1.00]"));
       set.add(new StyleProperty("layers.landcover.landcover_grass.draw.polygons.color", "[0.000, 0.098, 0.012, 1.00]"));

       // Each key is a dotted path from the layer, through its sublayer and draw group, to the
       // property. A key only lands if every segment matches the scene's own names.
       set.add(new StyleProperty("layers.landuse1.landuse_residential.draw.polygons.color", "[0.043, 0.035, 0.000, 1.00]"));
       set.add(new StyleProperty("layers.landuse1.landuse_commercial.draw.polygons.color", "[0.047, 0.020, 0.000, 1.00]"));
       set.add(new StyleProperty("layers.landuse1.landuse_retail.draw.polygons.color", "[0.043, 0.016, 0.000, 1.00]"));
       set.add(new StyleProperty("layers.landuse1.landuse_industrial.draw.polygons.color", "[0.055, 0.035, 0.000, 1.00]"));
       set.add(new StyleProperty("layers.landuse1.landuse_railway.draw.polygons.color", "[0.063, 0.063, 0.063, 1.00]"));
       set.add(new StyleProperty("layers.landuse1.landuse_college.draw.polygons.color", "[0.000, 0.008, 0.067, 1.00]"));
       // Cemetery is drawn through a "polys-blended" group rather than "polygons", so its key
       // differs from its neighbours. Renaming it to match them would point at a different draw
       // group.
       set.add(new StyleProperty("layers.landuse1.landuse_cemetery.draw.polys-blended.color", "[0.016, 0.043, 0.000, 1.00]"));
       set.add(new StyleProperty("layers.landuse1.landuse_hospital.draw.polygons.color", "[0.078, 0.000, 0.000, 1.00]"));
       set.add(new StyleProperty("layers.landuse1.landuse_school.draw.polygons.color", "[0.000, 0.004, 0.071, 1.00]"));

       // Inland water and the ocean layer share one colour. Change both lines together, or the two
       // areas will differ in colour.
       set.add(new StyleProperty("layers.water.water.draw.polygons.color", "[0.000, 0.008, 0.016, 1.00]"));
       set.add(new StyleProperty("layers.worldocean.water.draw.polygons.color", "[0.000, 0.008, 0.016, 1.00]"));
       // This fill and stroke pair is repeated for every POI label below, from building3d through
       // poi_interactive. Editing it here alone splits water labels from POI labels.
       set.add(new StyleProperty("layers.water_name.water_label.draw.text.font.fill", "[0.537, 0.655, 0.784, 1.00]"));
       set.add(new StyleProperty("layers.water_name.water_label.draw.text.font.stroke.color", "[0.235, 0.400, 0.584, 1.00]"));
       set.add(new StyleProperty("layers.aeroway.aeroway_roads.draw.lines.color", "[0.102, 0.129, 0.157, 1.00]"));
       set.add(new StyleProperty("layers.aeroway.aeroway_roads2.draw.lines.color", "[0.102, 0.129, 0.157, 1.00]"));
       set.add(new StyleProperty("layers.aerodrome_label.aerodrome_building.draw.polygons.color", "[0.278, 0.455, 0.639, 1.00]"));
       set.add(new StyleProperty("layers.mountain_peak.mountain.draw.text.font.fill", "[0.349, 0.529, 0.839, 1.00]"));
       set.add(new StyleProperty("layers.mountain_peak.mountain.draw.text.font.stroke.color", "[0.118, 0.149, 0.180, 1.00]"));
       set.add(new StyleProperty("layers.housenumber.house_numbers.draw.text.font.fill", "[0.675, 0.733, 0.792, 1.00]"));
       set.add(new StyleProperty("layers.park.parks.draw.polygons.outline.color", "[0.000, 0.067, 0.071, 1.00]"));
       // The park fill and its outline carry the same value, so the outline does not stand out
       // from the fill.
       set.add(new StyleProperty("layers.park.parks.draw.polygons.color", "[0.000, 0.067, 0.071, 1.00]"));
       set.add(new StyleProperty("layers.park.park_outline.draw.lines-dash.color", "[0.000, 0.082, 0.090, 1.00]"));
       set.add(new StyleProperty("layers.park.park_forest.draw.polygons.color", "[0.000, 0.082, 0.090, 1.00]"));
       // Roads are split across two layers. Motorways and trunk/primary sit under "roads", while
       // secondary, tertiary, minor, rail and paths sit under "roads2". Moving a key to the other
       // prefix changes which layer it targets.
       set.add(new StyleProperty("layers.roads.tunnel_motorway_link.draw.lines-case.color", "[0.118, 0.149, 0.180, 1.00]"));
       set.add(new StyleProperty("layers.roads.tunnel_motorway_link.draw.lines-road.color", "[0.149, 0.200, 0.286, 1.00]"));
        set.add(new StyleProperty("layers.roads2.tunnel_secondary.draw.lines-road.color", "[0.188, 0.235, 0.290, 1.00]"));
        // Casings are addressed two ways. Some use a separate sublayer named with a "-case"
        // suffix, as here. Others, such as road_motorway_link, use a "lines-case" group inside the
        // same sublayer. Follow the pattern of the road being edited.
        set.add(new StyleProperty("layers.roads2.tunnel_secondary-case.draw.lines-case.color", "[0.118, 0.149, 0.180, 1.00]"));
        // Road fill brightness rises with road class. Minor roads use 0.118…, secondary and
        // tertiary 0.188…, trunk/primary 0.259…, and surface motorways 0.255, 0.341, 0.482. Most
        // casings stay at 0.118, 0.149, 0.180.
        set.add(new StyleProperty("layers.roads.tunnel_trunk_primary.draw.lines-road.color", "[0.259, 0.322, 0.396, 1.00]"));
        set.add(new StyleProperty("layers.roads.tunnel_trunk_primary-case.draw.lines-case.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads.tunnel_motorway.draw.lines-road.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads.tunnel_motorway-case.draw.lines-case.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads.road_motorway_link.draw.lines-road.color", "[0.188, 0.235, 0.290, 1.00]"));
        set.add(new StyleProperty("layers.roads.road_motorway_link.draw.lines-case.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads2.road_secondary.draw.lines-road.color", "[0.188, 0.235, 0.290, 1.00]"));
        set.add(new StyleProperty("layers.roads2.road_secondary-case.draw.lines-case.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads.road_trunk_primary.draw.lines-road.color", "[0.259, 0.322, 0.396, 1.00]"));
        set.add(new StyleProperty("layers.roads.road_trunk_primary-case.draw.lines-case.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads.road_motorway.draw.lines-road.color", "[0.255, 0.341, 0.482, 1.00]"));
        set.add(new StyleProperty("layers.roads.road_motorway-case.draw.lines-case.color", "[0.118, 0.149, 0.180, 1.00]"));
        // Bridge motorway links take the motorway fill rather than the darker link fill used on
        // surface links. Their casing is also lighter than the usual 0.118 casing.
        set.add(new StyleProperty("layers.roads.bridge_motorway_link.draw.lines-road.color", "[0.255, 0.341, 0.482, 1.00]"));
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
        // Rail hatching uses its own "rail-dash" group and is listed separately from the rail
        // line, once for tunnel, road and bridge. All three carry the casing colour.
        set.add(new StyleProperty("layers.roads2.tunnel_major_rail_hatching.draw.rail-dash.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads2.road_path_pedestrian.draw.lines-dash.color", "[0.122, 0.161, 0.192, 1.00]"));
        set.add(new StyleProperty("layers.roads2.road_cycle.draw.lines-cycle.color", "[0.122, 0.161, 0.192, 1.00]"));
        set.add(new StyleProperty("layers.roads2.tunnel_service_track.draw.lines-road.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads2.tunnel_service_track.draw.lines-case.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads2.tunnel_link.draw.lines-road.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads2.tunnel_link.draw.lines-case.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads2.tunnel_street_case.draw.lines.outline.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads2.tunnel_path_pedestrian.draw.lines-dash.color", "[0.149, 0.200, 0.286, 1.00]"));
        set.add(new StyleProperty("layers.roads2.road_major_rail.draw.lines.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads2.road_major_rail_hatching.draw.rail-dash.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads2.bridge_service_track.draw.lines.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads2.bridge_link_case.draw.lines.color", "[0.149, 0.200, 0.286, 1.00]"));
        set.add(new StyleProperty("layers.roads2.bridge_street_case.draw.lines.color", "[0.188, 0.235, 0.290, 1.00]"));
        set.add(new StyleProperty("layers.roads2.bridge_path_pedestrian_case.draw.lines-dash.color", "[0.078, 0.102, 0.122, 1.00]"));
        set.add(new StyleProperty("layers.roads2.bridge_major_rail.draw.lines.color", "[0.118, 0.149, 0.180, 1.00]"));
        set.add(new StyleProperty("layers.roads2.bridge_major_rail_hatching.draw.rail-dash.color", "[0.118, 0.149, 0.180, 1.00]"));
        // The flat and extruded building fills match. The extruded edge lines are slightly
        // lighter, so wall edges show against the fill.
        set.add(new StyleProperty("layers.building.base.draw.polygons.color", "[0.047, 0.075, 0.102, 1.00]"));
        set.add(new StyleProperty("layers.building.extruded.draw.polygons.color", "[0.047, 0.075, 0.102, 1.00]"));
        set.add(new StyleProperty("layers.building.extruded.draw.lines.color", "[0.067, 0.090, 0.122, 1.00]"));
        set.add(new StyleProperty("layers.poi.building3d.draw.poi3d.text.font.fill", "[0.537, 0.655, 0.784, 1.00]"));
        set.add(new StyleProperty("layers.poi.building3d.draw.poi3d.text.font.stroke.color", "[0.235, 0.400, 0.584, 1.00]"));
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
        // Road labels of all three kinds use a near-white fill over a stroke equal to the
        // background colour.
        set.add(new StyleProperty("layers.road_name.road_label.draw.text.font.fill", "[0.882, 0.992, 1.000, 1.00]"));
        set.add(new StyleProperty("layers.road_name.road_label.draw.text.font.stroke.color", "[0.016, 0.043, 0.075, 1.00]"));
        set.add(new StyleProperty("layers.road_name.road_label_minor.draw.text.font.fill", "[0.882, 0.992, 1.000, 1.00]"));
        set.add(new StyleProperty("layers.road_name.road_label_minor.draw.text.font.stroke.color", "[0.016, 0.043, 0.075, 1.00]"));
        set.add(new StyleProperty("layers.road_name.road_label_tertiary.draw.text.font.fill", "[0.882, 0.992, 1.000, 1.00]"));
        set.add(new StyleProperty("layers.road_name.road_label_tertiary.draw.text.font.stroke.color", "[0.016, 0.043, 0.075, 1.00]"));
        // place_other and place_other1 share a fill but differ in stroke. One is dark (0.188…) and
        // the other light (0.788…).
        set.add(new StyleProperty("layers.place2.place_other.draw.text.font.fill", "[0.573, 0.682, 0.812, 1.00]"));
        set.add(new StyleProperty("layers.place2.place_other.draw.text.font.stroke.color", "[0.188, 0.235, 0.290, 1.00]"));
        set.add(new StyleProperty("layers.place2.place_other1.draw.text.font.fill", "[0.573, 0.682, 0.812, 1.00]"));
        set.add(new StyleProperty("layers.place2.place_other1.draw.text.font.stroke.color", "[0.788, 0.835, 0.890, 1.00]"));
        // Each place class is set twice, once for the icon_text sublayer and once for the text
        // sublayer, which have different draw groups ("icons.text" and "text"). Change both to
        // keep icon labels and plain labels alike.
        set.add(new StyleProperty("layers.place.place_village.icon_text.draw.icons.text.font.fill", "[0.725, 0.831, 0.957, 1.00]"));
        set.add(new StyleProperty("layers.place.place_village.icon_text.draw.icons.text.font.stroke.color", "[0.788, 0.835, 0.890, 1.00]"));
        set.add(new StyleProperty("layers.place.place_village.text.draw.text.font.fill", "[0.725, 0.831, 0.957, 1.00]"));
        set.add(new StyleProperty("layers.place.place_village.text.draw.text.font.stroke.color", "[0.788, 0.835, 0.890, 1.00]"));
        set.add(new StyleProperty("layers.place.place_town.icon_text.draw.icons.text.font.fill", "[0.816, 0.894, 0.988, 1.00]"));
        set.add(new StyleProperty("layers.place.place_town.icon_text.draw.icons.text.font.stroke.color", "[0.188, 0.235, 0.290, 1.00]"));
        set.add(new StyleProperty("layers.place.place_town.text.draw.text.font.fill", "[0.816, 0.894, 0.988, 1.00]"));
        set.add(new StyleProperty("layers.place.place_town.text.draw.text.font.stroke.color", "[0.188, 0.235, 0.290, 1.00]"));
        // District, state, every country level and continent all share one fill and stroke pair.
        // Editing only some of them breaks that uniformity.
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
        // The two boundary levels share one dash colour.
        set.add(new StyleProperty("layers.boundary.boundary_3.draw.lines-dash.color", "[0.188, 0.235, 0.290, 1.00]"));
        set.add(new StyleProperty("layers.boundary.boundary_2.draw.lines-dash.color", "[0.188, 0.235, 0.290, 1.00]"));
       // Every key in the list appears once. Keep it that way, because a repeated key would put
       // two values for the same path into the returned list.
       return set;

   }



}
