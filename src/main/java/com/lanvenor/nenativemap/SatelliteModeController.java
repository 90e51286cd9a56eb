/*
 * Switches a map style between its normal look and a satellite look built from two raster tile
 * layers. setSatelliteMode is the entry point: it first ensures the satellite sources and layers
 * exist, then shows or hides them. It then walks every style layer, hiding background, base-source
 * and traffic layers on entry and bringing them back on exit. Which layers count as base comes
 * from a JSON list of layer ids and source names, parsed on each call; traffic layers are matched
 * by id through MapLayerNames. Traffic visibility is saved on the first switch in and replayed on
 * the switch out, with satelliteActive marking the current phase.
 */
package com.lanvenor.nenativemap;

import org.maplibre.android.style.layers.BackgroundLayer;
import org.maplibre.android.style.layers.Layer;
import org.maplibre.android.style.layers.RasterLayer;
import org.maplibre.android.style.sources.RasterSource;

public final class SatelliteModeController {

    private static final String TAG = "SatelliteMode";

    private static final String SATELLITE_LAYER_ID = "satellite";
    private static final String SATELLITE_SOURCE_ID = "satellite";
    private static final String SATELLITE_URL = "https://tiles.example/satellite/{z}/{x}/{y}.jpg";
    private static final String SATELLITE_HIGH_ZOOM_LAYER_ID = "satellite_high_zoom";
    private static final String SATELLITE_HIGH_ZOOM_SOURCE_ID = "satellite_high_zoom";
    private static final String SATELLITE_HIGH_ZOOM_URL = "https://tiles.example/statictiles/GoogleMapsTiles/{z}/{y}/{x}.png";

    /**
     * Maps each traffic layer id to whether it was visible before satellite mode hid it; filled
     * only on the first enabling call and emptied on disabling.
     */
    private final java.util.Map<String, Boolean> savedOverlayVisibility =
            new java.util.HashMap<>();
    /**
     * Set to true after an enabling call completes, so repeated enabling calls do not overwrite
     * saved states with the none value already applied.
     */
    private boolean satelliteActive = false;

    /**
     * Adds each source and layer only when its id is missing, so it can run on every toggle
     * without duplicates and re-adds them if the style no longer has them.
     */
    private void addSatelliteLayers(org.maplibre.android.maps.Style map) {
        if (map.getSource(SATELLITE_SOURCE_ID) == null) {
            org.maplibre.android.style.sources.TileSet options =
                    new org.maplibre.android.style.sources.TileSet(
                            "2.1.0",
                            SATELLITE_URL);
            map.addSource(new RasterSource(SATELLITE_SOURCE_ID, options));
        }

        if (map.getLayer(SATELLITE_LAYER_ID) == null) {
            RasterLayer raster = new RasterLayer(SATELLITE_LAYER_ID, SATELLITE_SOURCE_ID);
            String topLayerId = null;
            String backgroundLayerId = null;

            // Scans the listed layers, remembering the first non-null one and stopping at the
            // first BackgroundLayer.
            for (Layer layer : map.getLayers()) {
                if (layer == null) {
                    continue;
                }
                if (topLayerId == null) {
                    topLayerId = layer.getId();
                }
                if (layer instanceof BackgroundLayer) {
                    backgroundLayerId = layer.getId();
                    break;
                }
            }

            // Placement order: just above a background layer if one was found, else below the
            // first listed layer, else appended to an empty style.
            if (backgroundLayerId != null) {
                map.addLayerAbove(raster, backgroundLayerId);
            } else if (topLayerId != null) {
                map.addLayerBelow(raster, topLayerId);
            } else {
                map.addLayer(raster);
            }
        }

        if (map.getSource(SATELLITE_HIGH_ZOOM_SOURCE_ID) == null) {
            org.maplibre.android.style.sources.TileSet options =
                    new org.maplibre.android.style.sources.TileSet(
                            "2.1.0",
                            SATELLITE_HIGH_ZOOM_URL);
            // Caps the zoom levels whose tiles this source supplies at 19.
            options.setMaxZoom(19f);
            map.addSource(new RasterSource(SATELLITE_HIGH_ZOOM_SOURCE_ID, options));
        }

        if (map.getLayer(SATELLITE_HIGH_ZOOM_LAYER_ID) == null) {
            RasterLayer raster = new RasterLayer(
                    SATELLITE_HIGH_ZOOM_LAYER_ID,
                    SATELLITE_HIGH_ZOOM_SOURCE_ID);
            // Below zoom 15 this layer is not rendered, which leaves only the base satellite
            // layer.
            raster.setMinZoom(15f);

            // This is normally true because the base satellite layer was added just before, so the
            // high zoom layer sits directly above it. The fallback scan below repeats the first
            // placement rule.
            if (map.getLayer(SATELLITE_LAYER_ID) != null) {
                map.addLayerAbove(raster, SATELLITE_LAYER_ID);
                return;
            }

            String topLayerId = null;
            String backgroundLayerId = null;

            for (Layer layer : map.getLayers()) {
                if (layer == null) {
                    continue;
                }
                if (topLayerId == null) {
                    topLayerId = layer.getId();
                }
                if (layer instanceof BackgroundLayer) {
                    backgroundLayerId = layer.getId();
                    break;
                }
            }

            if (backgroundLayerId != null) {
                map.addLayerAbove(raster, backgroundLayerId);
            } else if (topLayerId != null) {
                map.addLayerBelow(raster, topLayerId);
            } else {
                map.addLayer(raster);
            }
        }
    }

    /**
     * Expects an object with a layers array of objects carrying id and source strings, and skips
     * entries missing either. Null input or a missing array gives an empty map. On a parse failure
     * the error is logged and the entries collected so far are returned.
     */
    private java.util.Map<String, String> parseLayerSources(String layersJson) {
        java.util.Map<String, String> sourceByLayerId = new java.util.HashMap<>();
        try {
            if (layersJson == null) {
                return sourceByLayerId;
            }

            org.json.JSONArray layers =
                    new org.json.JSONObject(layersJson).optJSONArray("layers");
            if (layers == null) {
                return sourceByLayerId;
            }

            for (int index = 0; index < layers.length(); index++) {
                org.json.JSONObject layer = layers.optJSONObject(index);
                if (layer == null) {
                    continue;
                }

                String layerId = layer.optString("id", null);
                String sourceName = layer.optString("source", null);
                if (layerId != null && sourceName != null) {
                    sourceByLayerId.put(layerId, sourceName);
                }
            }
        } catch (Throwable t) {
            android.util.Log.e(TAG, "parseLayerSources failed", t);
        }

        return sourceByLayerId;
    }

    /**
     * A null style does nothing. Every exception is caught and logged, so a failure part way
     * through leaves some layers changed and satelliteActive unchanged.
     */
    public void setSatelliteMode(org.maplibre.android.maps.Style map, boolean enabled, String layersJson) {
        try {
            if (map == null) {
                return;
            }

            addSatelliteLayers(map);

            Layer satelliteLayer = map.getLayer(SATELLITE_LAYER_ID);
            if (satelliteLayer != null) {
                // On every call, both satellite layers are shown when enabled and hidden
                // otherwise.
                satelliteLayer.setProperties(org.maplibre.android.style.layers.PropertyFactory.visibility(enabled ? "visible" : "none"));
            }
            Layer satelliteHighZoomLayer = map.getLayer(SATELLITE_HIGH_ZOOM_LAYER_ID);
            if (satelliteHighZoomLayer != null) {
                satelliteHighZoomLayer.setProperties(org.maplibre.android.style.layers.PropertyFactory.visibility(enabled ? "visible" : "none"));
            }

            java.util.Map<String, String> sourceByLayerId = parseLayerSources(layersJson);

            for (Layer layer : map.getLayers()) {
                if (layer == null) {
                    continue;
                }

                boolean isBackground = layer instanceof BackgroundLayer;
                // A layer counts as base when its source, looked up by id in the parsed JSON, is a
                // base name; layers absent from the JSON never count.
                boolean isBaseLayer = MapLayerNames.isBaseLayer(sourceByLayerId.get(layer.getId()));
                boolean isTrafficLayer = MapLayerNames.isTrafficLayer(layer.getId());

                // Layers of none of the three kinds keep their visibility in both modes.
                if (!isBackground && !isBaseLayer && !isTrafficLayer) {
                    continue;
                }

                if (enabled) {
                    // Remember overlay visibility only on the first switch into satellite mode
                    if (isTrafficLayer && !satelliteActive) {
                        org.maplibre.android.style.layers.PropertyValue<String> vis = layer.getVisibility();
                        String raw = (vis == null) ? "null" : String.valueOf(vis.getValue());
                        // An unset visibility or any value other than none counts as visible.
                        // Example: a visible traffic_minor saves true; a second enabling call
                        // skips saving because satelliteActive is set, so the saved true survives
                        // and is restored on disabling.
                        boolean visibleViaGetter = (vis == null) || !"none".equals(vis.getValue());
                        savedOverlayVisibility.put(layer.getId(), visibleViaGetter);
                        android.util.Log.d(TAG, "SAVE overlay " + layer.getId() + " raw=" + raw + " wasVisible=" + visibleViaGetter);
                    }
                    // Background, base and traffic layers are all hidden while satellite mode is
                    // on.
                    layer.setProperties(org.maplibre.android.style.layers.PropertyFactory.visibility("none"));
                } else if (isTrafficLayer) {
                    // Traffic is checked before base, so a layer matching both is restored from
                    // its saved state rather than forced visible.
                    Boolean wasVisible = savedOverlayVisibility.get(layer.getId());
                    // A traffic layer with no saved entry is left as it is.
                    if (wasVisible == null) {
                        android.util.Log.d(TAG, "RESTORE overlay " + layer.getId() + " skipped (no saved state)");
                        continue;
                    }
                    android.util.Log.d(TAG, "RESTORE overlay " + layer.getId() + " saved=" + wasVisible);
                    layer.setProperties(org.maplibre.android.style.layers.PropertyFactory.visibility(wasVisible ? "visible" : "none"));
                } else if (isBaseLayer || isBackground) {
                    // Base and background layers are forced visible on exit, whatever they were
                    // before entry.
                    layer.setProperties(org.maplibre.android.style.layers.PropertyFactory.visibility("visible"));
                }
            }

            if (enabled) {
                satelliteActive = true;
            } else {
                satelliteActive = false;
                // Clearing the saved states lets the next switch into satellite mode record fresh
                // ones.
                savedOverlayVisibility.clear();
            }
        } catch (Throwable t) {
            android.util.Log.e(TAG, "apply satellite mode failed", t);
        }
    }
}
