package com.lanvenor.nenativemap;

/**
 * MapData is a handle for a data object on the map used to add geometry through MapController.
 */
public class MapData {

    private MapController mapController;

    final String dataName;

    long nativeHandle = 0;

    MapData(String dataName, long nativeHandle, MapController mapController) {
        this.dataName = dataName;
        this.nativeHandle = nativeHandle;
        this.mapController = mapController;
    }

    /**
     * Adds a polygon to this MapData.
     * @param polygonData data of the polygon
     * @param coordinates the coordinate data
     * @param fillcolor the fill color as a hex string, optionally prefixed with '#'
     * @param strokecolor the stroke color as a hex string, optionally prefixed with '#'
     * @param properties the properties of the polygon
     */
    public void addPolygon(MapData polygonData, double[] coordinates, String fillcolor, String strokecolor, String[] properties) {
        // Does nothing once dispose has run, because dispose clears the controller.
        if (mapController == null) {
            return;
        }
        // Serialises calls on this instance, so two threads cannot add geometry to the same handle
        // at once.
        synchronized (this) {
            if (mapController == null) {
                return;
            }

            // Strips one leading '#', so "#FF0000" and "FF0000" parse the same. A null colour
            // string throws here.
            if (fillcolor.startsWith("#")) {
                fillcolor = fillcolor.substring(1);
            }
            if (strokecolor.startsWith("#")) {
                strokecolor = strokecolor.substring(1);
            }

            // For example, "FF00FF00" exceeds Integer.MAX_VALUE. The cast below keeps the low 32
            // bits, which gives a negative int. Non-hex text throws NumberFormatException.
            long fillColor = Long.parseLong(fillcolor, 16); // Parse hex string as long (allows values >0x7fffffff)
            long strokeColor = Long.parseLong(strokecolor, 16);

            // polygonData must not be null, because its native handle is read here.
            nativeAddPolygon(nativeHandle, polygonData.nativeHandle, coordinates, (int) fillColor, (int) strokeColor);

        }
    }

    /**
     * add line to the MapData
     * @param coordinates the coordinate for the line
     * @param rings  the ring for the line
     * @param numRings the number of the rings
     * @param numPoints the second count passed to the native layer
     * @param properties the properties of the line
     */
    public void addLine(double[] coordinates, int[] rings, int numRings, int numPoints, String[] properties) {
        // Does nothing once dispose has run.
        if (mapController == null) {
            return;
        }
        synchronized (this) {
            if (mapController == null) {
                return;
            }
            nativeAddLine(nativeHandle, coordinates, rings, numRings, numPoints, properties);
        }
    }


    private native void nativeAddGeoJson(long nativeMapData, String geoJson);

    private native void nativeAddFeature(long nativeMapData, double[] coordinates,
                                         int[] rings, String[] properties, String geoJson);

    private native void nativeGenerateTiles(long nativeMapData);

    private native void nativeAddLine(long nativeMapData, double[] coordinates, int[] rings,
                                      int numRings, int numPoints, String[] properties);

    private native void nativeAddPolygon(long nativeMapData, long nativePolygonData, double[] coordinates, int fillcolor, int strokecolor);
    /**
     * Passes this data's native handle to the map controller.
     */
    public void detach() {
        // Does nothing after dispose. Unlike dispose, it leaves the handle and controller in
        // place.
        if (mapController != null) {
            mapController.detachMapData(nativeHandle);
        }
    }
    /**
     * Removes this MapData from its map controller and clears the native handle.
     */

    public synchronized void dispose() {
        // A second dispose is a no-op.
        if (mapController == null) {
            return;
        }
        // The controller removes this object while its handle is still set. Only after that are
        // the reference and the handle cleared.
        mapController.removeMapData(this);
        mapController = null;
        nativeHandle = 0;
    }
}
