/*
 * Holds the settings of a map circle through chainable setters that return the same instance. It
 * derives the circle's outline from the center and radius on demand. getPoints feeds the current
 * values to a spherical destination-point formula and stores no point list, so any setter called
 * later changes the next result.
 */
package app.marker;

import com.lanvenor.nenativemap.LngLat;

import java.util.ArrayList;
import java.util.List;

public class CircleOptions {

    private LngLat center;
    private String strokeColor = "#333F51B5";
    private String fillColor = "#06a6d4";
    private double radius;
    private int strokeWidth = 6;
    private int zIndex = 499;
    private String tag;
    private CircleScaleLevel scaleLevel;
    private boolean visible;

    /**
     * Center stays null and radius 0 until set, so getPoints returns an empty list until both are
     * given.
     */
    public CircleOptions() {
        this.visible = true;
        this.scaleLevel = CircleScaleLevel.REGULAR;
    }

    public CircleOptions setCenter(LngLat center) {
        this.center = center;
        return this;
    }

    public CircleOptions setStrokeColor(String strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public LngLat getCenter() {
        return this.center;
    }

    public String getStrokeColor() {
        return this.strokeColor;
    }

    public String getTag() {
        return this.tag;
    }

    public boolean isVisible() {
        return this.visible;
    }

    /**
     * Builds a fresh list on each call from whatever center and radius are set at that moment.
     */
    public List getPoints() {
        return computeCirclePoints(this.getCenter(), this.getRadius());
    }

    public double getRadius() {
        return this.radius;
    }

    public String getFillColor() {
        return this.fillColor;
    }

    public int getStrokeWidth() {
        return this.strokeWidth;
    }

    public CircleScaleLevel getScaleLevel() {
        return this.scaleLevel;
    }

    public int getZIndex() {
        return this.zIndex;
    }

    // Outline of a circle of the given radius in meters, one point every two degrees around the center.
    private static List computeCirclePoints(LngLat center, double radius) {
        ArrayList points = new ArrayList();
        // A null center or a radius of exactly zero yields the empty list instead of a ring.
        if (center != null && radius != 0.0D) {
            // Steps 0 through 180 give 181 points. Bearings of 0 and 360 degrees land on the same
            // spot, so the last point closes the ring on the first.
            int steps = 180;
            // Dividing meters by this sphere radius gives the angular distance in radians; 1000 m
            // becomes about 0.000157.
            radius /= 6378137.0D;
            double latitude = Math.PI * center.latitude / 180.0D;
            double longitude = Math.PI * center.longitude / 180.0D;

            for(int step = 0; step <= steps; ++step) {
                double bearing = 2.0D * step * Math.PI / 180.0D;
                // Latitude reached by travelling the angular radius along the bearing. At latitude
                // 0 with bearing 0 this reduces to asin(sin r) = r, about 0.009 degrees north for
                // 1000 m.
                double pointLatitude = Math.asin(Math.sin(latitude) * Math.cos(radius) +
                        Math.cos(latitude) * Math.sin(radius) * Math.cos(bearing));
                double y = Math.sin(bearing) * Math.sin(radius) * Math.cos(latitude);
                double x = Math.cos(radius) - Math.sin(latitude) * Math.sin(pointLatitude);
                // atan2 of the east and north components gives the longitude change; the sum is
                // not wrapped into the ±180 range.
                double pointLongitude = longitude + Math.atan2(y, x);
                // LngLat takes longitude first, both converted back to degrees.
                points.add(new LngLat(180.0D * pointLongitude / Math.PI, 180.0D * pointLatitude / Math.PI));
            }
        }

        return points;
    }

    public CircleOptions setRadius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions setFillColor(String fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public enum CircleScaleLevel {
        SMALL,
        REGULAR,
        LARGE
    }

    public CircleOptions setScaleLevel(CircleScaleLevel scaleLevel) {
        this.scaleLevel = scaleLevel;
        return this;
    }
}
