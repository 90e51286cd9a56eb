/*
 * Plain mutable holder for a map camera: latitude, longitude, rotation, tilt and zoom, with value
 * equality over all five fields.
 */
package com.lanvenor.nenativemap;

public class MapPosition {
    public double latitude;
    public double longitude;
    public float rotation;
    public float tilt;
    public float zoom;

    public float getTilt() {
        return tilt;
    }

    public float getRotation() {
        return rotation;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MapPosition that = (MapPosition) o;
        // Double.compare and Float.compare treat NaN as equal to NaN and 0.0 as different from
        // -0.0, unlike ==.
        return Double.compare(latitude, that.latitude) == 0 && Double.compare(longitude, that.longitude) == 0 && Float.compare(rotation, that.rotation) == 0 && Float.compare(tilt, that.tilt) == 0 && Float.compare(zoom, that.zoom) == 0;
    }
}
