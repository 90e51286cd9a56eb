package app.annotation;

import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.MapView;

/**
 * Base abstraction for map annotations, identified and ordered by id
 */
public abstract class MapAnnotation implements Comparable {

    protected MapLibreMap map;
    protected MapView mapView;
    /**
     * Stays -1 until setId is called, so all annotations without an ID compare equal to each
     * other.
     */
    private long id = -1;

    protected MapAnnotation() {

    }

    /**
     * Compare two annotations by their ID, higher IDs first
     *
     * @param o annotation to compare with
     * @return 1 if this ID is lower, -1 if higher, 0 if equal
     */
    public int compareById(MapAnnotation o) {
        // Sorting is descending by ID, so the annotation with the highest ID comes first.
        if (id < o.getId()) {
            return 1;
        } else if (id > o.getId()) {
            return -1;
        }
        return 0;
    }

    public long getId() {
        return id;
    }

    protected MapLibreMap getMap() {
        return map;
    }

    @Override
    public int compareTo(Object another) {
        // Throws ClassCastException when given anything other than a MapAnnotation.
        return compareById((MapAnnotation) another);
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality depends only on the ID, so map and mapView play no part in it.
        if (this == obj) {
            return true;
        }
        if ((obj instanceof MapAnnotation) && obj != null) {
            MapAnnotation poi = (MapAnnotation) obj;
            if (id == poi.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param map the map this annotation belongs to
     */
    public void setMap(MapLibreMap map) {
        this.map = map;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit ID into 32 bits and stays consistent with equals; for example, an ID of
        // -1 hashes to 0.
        return (int) (getId() ^ (getId() >>> 32));
    }

    public void setMapView(MapView mapView) {
        this.mapView = mapView;
    }
}
