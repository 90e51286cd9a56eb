/*
 * Collects the points, colours and border settings for one polygon. Each setter stores its value
 * and returns the same builder, so calls can be chained in any order.
 */
package overlay;

import com.lanvenor.nenativemap.LngLat;

import java.util.ArrayList;
import java.util.List;

import app.marker.LineStyle;

/**
 * Chained builder for a filled polygon with a border.
 */
public class PolygonOptions {

    public enum BorderWidth {
        SMALL,
        REGULAR,
        LARGE
    }

    private final List<LngLat> points = new ArrayList<>();
    private String fillColor;
    private String strokeColor;
    /**
     * The defaults are a SMALL border, the LINE pattern, a stroke width of 0 and null colours
     * until they are set.
     */
    private BorderWidth borderWidth = BorderWidth.SMALL;
    private int strokeWidth;
    private LineStyle pattern = LineStyle.LINE;

    public PolygonOptions points(List<LngLat> points) {
        // Appends rather than replaces, so two calls join both lists in order.
        this.points.addAll(points);
        return this;
    }

    public PolygonOptions fillColor(String fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public PolygonOptions strokeColor(String strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public PolygonOptions borderWidth(BorderWidth borderWidth) {
        this.borderWidth = borderWidth;
        return this;
    }

    public PolygonOptions strokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public PolygonOptions pattern(LineStyle pattern) {
        this.pattern = pattern;
        return this;
    }

    public List<LngLat> getPoints() {
        // Returns the builder's own list, so changes the caller makes to it change these options.
        return points;
    }

    public String getFillColor() {
        return fillColor;
    }

    public String getStrokeColor() {
        return strokeColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }
}
