/*
 * Collects polyline settings through chainable setters that return this instance. Points and
 * colors build up in lists the constructor creates: addPoints appends every given point and
 * addColor appends one. Since no setter replaces these lists, repeated calls extend them.
 * getPoints and getColors return those same lists, so changes made through the returned lists show
 * up here too.
 */
package app.marker;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {

    private String color;
    private int width;
    private int offset;
    private boolean visible;
    private LineStyle style;
    private PolylineScaleLevel scaleLevel;
    /**
     * Final and never null; it grows only through addPoints or the list returned by getPoints.
     */
    private final List points;
    private final List colors;
    private String title;
    private String snippet;
    private String detail;

    public PolylineOptions() {
        this.color = "#06a6d4";
        this.width = 6;
        this.offset = 0;
        this.visible = true;
        this.style = LineStyle.LINE;
        this.points = new ArrayList();
        this.colors = new ArrayList();
        this.scaleLevel = PolylineScaleLevel.REGULAR;
    }

    public PolylineOptions setScaleLevel(PolylineScaleLevel scaleLevel) {
        this.scaleLevel = scaleLevel;
        return this;
    }

    /**
     * Appends in order, and an empty list changes nothing. A null argument makes ArrayList.addAll
     * throw.
     */
    public PolylineOptions addPoints(List points) {
        this.points.addAll(points);
        return this;
    }

    /**
     * Colors are integers here while the single line color is a string; the two are kept
     * separately.
     */
    public PolylineOptions addColor(Integer color) {
        this.colors.add(color);
        return this;
    }

    public enum PolylineScaleLevel {
        SMALL,
        REGULAR,
        LARGE
    }

    public PolylineOptions setStyle(LineStyle style) {
        this.style = style;
        return this;
    }

    public PolylineOptions setColor(String color) {
        this.color = color;
        return this;
    }

    public PolylineOptions setTitle(String title) {
        this.title = title;
        return this;
    }

    public PolylineOptions setSnippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public PolylineOptions setWidth(int width) {
        this.width = width;
        return this;
    }

    public String getColor() {
        return this.color;
    }

    public String getDetail() {
        return this.detail;
    }

    /**
     * Stored as given; zero by default, with no range check.
     */
    public PolylineOptions setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSnippet() {
        return this.snippet;
    }

    public LineStyle getStyle() {
        return this.style;
    }

    public List getPoints() {
        return this.points;
    }

    public List getColors() {
        return this.colors;
    }

    public int getWidth() {
        return this.width;
    }

    public int getOffset() {
        return this.offset;
    }

    public PolylineOptions setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public PolylineScaleLevel getScaleLevel() {
        return this.scaleLevel;
    }
}
