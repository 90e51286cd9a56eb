/*
 * Drawing styles for a polyline; LINE is the PolylineOptions default.
 */
package app.marker;

public enum LineStyle {

    LINE,
    ARROW_LINE,
    DOT,
    ROAD_LIVE_ALERTS
}
