/*
 * Replaces every overlay on the map with plain polylines. Each entry's "coordinates" [lng, lat]
 * pairs become LngLat points, drawn with the entry's "color" and integer "width". No scale level
 * or pattern is set, and the camera is never moved.
 */
package app.map;

import com.lanvenor.nenativemap.LngLat;
import com.lanvenor.nenativemap.MapController;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.List;

import app.marker.PolylineOptions;

public final class PolylineManager {
    private volatile MapController mapController;

    public void setMapController(MapController mapController) {
        this.mapController = mapController;
    }

    public void drawPolylines(ReadableArray polylines) {
        // The controller is read once, so the whole call uses one controller even if it is
        // replaced meanwhile.
        MapController controller = this.mapController;
        if (controller == null)
            return;

        // The map is cleared before the null check, so drawPolylines(null) leaves it empty.
        controller.removeAllOverlays();
        if (polylines == null)
            return;

        for (int i = 0; i < polylines.size(); i++) {
            ReadableMap polylineData = polylines.getMap(i);
            // Null entries and entries without coordinates are skipped; pairs that do not have
            // exactly two values are dropped without any error.
            if (polylineData != null) {
                ReadableArray coordinates = polylineData.getArray("coordinates");
                String color = polylineData.getString("color");
                int width = polylineData.getInt("width");

                if (coordinates != null) {
                    List<LngLat> lngLatList = new ArrayList<>();
                    for (int j = 0; j < coordinates.size(); j++) {
                        ReadableArray coord = coordinates.getArray(j);
                        if (coord != null && coord.size() == 2) {
                            double lat = coord.getDouble(1);
                            double lng = coord.getDouble(0);
                            lngLatList.add(new LngLat(lng, lat));
                        }
                    }

                    // An entry whose pairs are all dropped is still added, with an empty point
                    // list.
                    PolylineOptions polylineOverlay = new PolylineOptions()
                            .addPoints(lngLatList)
                            .setColor(color)
                            .setWidth(width);

                    controller.addPolyline(polylineOverlay);
                }
            }
        }
    }
}
