/*
 * Tracks which markers currently have an info window and routes show, remove, clear and refresh
 * requests through one InfoWindowHolder. showMarker ignores markers it already tracks. Unless the
 * holder reports it is showing, it first closes every tracked marker. It opens a window only for a
 * marker with a title or snippet, yet tracks the marker either way. The controller field is handed
 * as it stands to the marker's showInfoWindow, so it should be set first.
 */
package app.marker;

import android.util.LongSparseArray;

import com.lanvenor.nenativemap.MapController;
import com.lanvenor.nenativemap.MapView;
import com.lanvenor.nenativemap.Marker;

import java.util.ArrayList;
import java.util.List;

public class MarkerInfoManager {

    private MapController mapController;
    private final MapView mapView;
    private final LongSparseArray cache;
    private final InfoWindowHolder adapter = new InfoWindowHolder();
    private final List markers = new ArrayList();

    public MarkerInfoManager(MapView mapView, LongSparseArray cache) {
        this.mapView = mapView;
        this.cache = cache;
    }

    public MarkerInfoManager setMapController(MapController mapController) {
        this.mapController = mapController;
        return this;
    }

    public void removeMarker(Marker marker) {
        if (this.markers.contains(marker)) {
            // Hides only a window that is open before untracking; markers not in the list are left
            // alone.
            if (marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
            }

            this.markers.remove(marker);
        }

    }

    public void clearMarkers() {
        if (!this.markers.isEmpty()) {

            // Null entries are skipped. The list is emptied only after the loop, so iteration
            // never sees removals.
            for (Object o : this.markers) {
                Marker marker = (Marker) o;
                if (marker != null && marker.isInfoWindowShown()) {
                    marker.hideInfoWindow();
                }
            }

            this.markers.clear();
        }
    }

    public InfoWindowHolder getAdapter() {
        return this.adapter;
    }

    public void showMarker(Marker marker) {
        if (!this.markers.contains(marker)) {
            if (!this.adapter.isShowing()) {
                // While the holder is not showing, earlier markers close first, leaving the new
                // one as the only open window.
                this.clearMarkers();
            }

            if (this.adapter.hasContent(marker)) {
                this.adapter.addWindow(marker.showInfoWindow(this.mapController, this.mapView));
            }

            this.markers.add(marker);
        }
    }

    public void refresh() {
        this.adapter.refreshAll();
    }
}
