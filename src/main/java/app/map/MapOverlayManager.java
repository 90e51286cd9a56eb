/*
 * Turns React Native shape descriptions into map overlays. drawShapes removes every overlay and
 * then dispatches each entry by its "type" string to the polyline, circle or polygon drawer, so
 * each call describes the full set to show. Each drawer builds LngLat points, tracks a lat/lng
 * bounding box, optionally animates the camera to fit that box with pixel padding, and then adds
 * the overlay. Widths can be given as a number, which sets the pixel width, or as
 * "medium"/"large", which also picks a scale level. Each method reads the volatile controller once
 * into a local, so the whole call uses one controller.
 */
package app.map;

import android.graphics.Rect;
import android.util.Log;

import com.lanvenor.nenativemap.CameraUpdateFactory;
import com.lanvenor.nenativemap.LngLat;
import com.lanvenor.nenativemap.MapController;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;

import java.util.ArrayList;
import java.util.List;

import app.marker.CircleOptions;
import app.marker.LineStyle;
import app.marker.PolylineOptions;
import overlay.PolygonOptions;

public final class MapOverlayManager {
    /**
     * Null until setMapController; every draw method returns without effect while it is null.
     */
    private volatile MapController mapController;

    public void setMapController(MapController mapController) {
        this.mapController = mapController;
    }

    /**
     * A null array only clears the map; otherwise the map is cleared and then redrawn, in array
     * order.
     */
    public void drawShapes(ReadableArray shapes) {
        MapController controller = this.mapController;
        if (controller == null) return;
        if (shapes == null) {
            controller.removeAllOverlays();
            return;
        }

        controller.removeAllOverlays();

        for (int i = 0; i < shapes.size(); i++) {
            ReadableMap shape = shapes.getMap(i);
            // Types other than "polyline", "circle" and "polygon" are skipped.
            String type = shape.getString("type");
            Log.d("AJIN", type);
            if (type.equals("polyline")) {
                drawPolyline(shape);
            } else if (type.equals("circle")) {
                Log.d("CIRCLE", "circle");
                drawCircle(shape);
            } else if (type.equals("polygon")) {
                Log.d("POLYGON", "polygon");
                drawPolygon(shape);
            }
        }
    }

    /**
     * Reads coordinates, color, padding and pattern. Focus defaults to true, so the camera fits
     * the line when padding is given, unless focus is false.
     */
    public void drawPolyline(ReadableMap polyline) {
        // Called directly, this adds a line without clearing existing overlays.
        MapController controller = this.mapController;
        if (controller == null) return;

        ReadableArray coordinates = polyline.getArray("coordinates");
        String color = polyline.getString("color");
        boolean focus = polyline.hasKey("focus") ? polyline.getBoolean("focus") : true;
        ReadableArray padding = polyline.getArray("padding");
        String pattern = polyline.getString("pattern");

        List<LngLat> path = new ArrayList<>();
        // The bounds start at opposite infinities so that the first point sets all four.
        double minLat = Double.POSITIVE_INFINITY;
        double maxLat = Double.NEGATIVE_INFINITY;
        double minLng = Double.POSITIVE_INFINITY;
        double maxLng = Double.NEGATIVE_INFINITY;

        for (int j = 0; j < coordinates.size(); j++) {
            ReadableArray coord = coordinates.getArray(j);
            // Each coordinate is a [lng, lat] pair, so index 1 is latitude.
            double lat = coord.getDouble(1);
            double lng = coord.getDouble(0);

            path.add(new LngLat(lng, lat));

            if (lat < minLat)
                minLat = lat;
            if (lat > maxLat)
                maxLat = lat;
            if (lng < minLng)
                minLng = lng;
            if (lng > maxLng)
                maxLng = lng;
        }

        // The padding is read as left, top, right, bottom and needs four entries. The camera
        // animation starts before the overlay is added.
        if (focus && padding != null) {
            controller.animateCamera(
                    CameraUpdateFactory.fromBounds(
                            new LngLat(minLng, minLat),
                            new LngLat(maxLng, maxLat),
                            new Rect(
                                    padding.getInt(0),
                                    padding.getInt(1),
                                    padding.getInt(2),
                                    padding.getInt(3))),
                    500);
        }

        // Defaults are SMALL and 2 px. A numeric width changes only the pixel width and keeps
        // SMALL. "medium" gives REGULAR and 4, "large" gives LARGE and 6, both case-insensitive,
        // so "Large" also gives LARGE and 6; any other string keeps the defaults.
        PolylineOptions.PolylineScaleLevel width_enum = PolylineOptions.PolylineScaleLevel.SMALL;
        int width_int = 2;

        if (polyline.hasKey("width")) {
            if (polyline.getType("width") == ReadableType.Number) {
                width_int = polyline.getInt("width");
            } else {
                String w = polyline.getString("width");
                if ("medium".equalsIgnoreCase(w)) {
                    width_enum = PolylineOptions.PolylineScaleLevel.REGULAR;
                    width_int = 4;
                } else if ("large".equalsIgnoreCase(w)) {
                    width_enum = PolylineOptions.PolylineScaleLevel.LARGE;
                    width_int = 6;
                }
            }
        }

        PolylineOptions polylineOverlay = new PolylineOptions()
                .addPoints(path)
                .setColor(color)
                .setScaleLevel(width_enum)
                .setWidth(width_int);

        // Only the exact lowercase "dashed" switches to DOT; any other value keeps the default
        // style of PolylineOptions.
        if ("dashed".equals(pattern)) {
            polylineOverlay.setStyle(LineStyle.DOT);
        }

        controller.addPolyline(polylineOverlay);
    }

    /**
     * Unlike polylines, focus defaults to false, and the colors, stroke width and pattern all fall
     * back to defaults when their keys are absent.
     */
    public void drawCircle(ReadableMap circle) {
        MapController controller = this.mapController;
        if (controller == null) return;
        double lat = circle.getDouble("lat");
        double lng = circle.getDouble("lng");
        double radius = circle.getDouble("radius");
        boolean focus = circle.hasKey("focus") ? circle.getBoolean("focus") : false;
        ReadableArray padding = circle.hasKey("padding") ? circle.getArray("padding") : null;
        String fillColor = circle.hasKey("fillColor") ? circle.getString("fillColor") : "#1A7d5fff";
        String strokeColor = circle.hasKey("strokeColor") ? circle.getString("strokeColor") : "#7d5fff";
        // Only a string strokeWidth sets the fill's scale level. A numeric one falls back to
        // "medium", so strokeWidth 5 gives REGULAR here and a 5 px border below.
        String strokeWidth = circle.hasKey("strokeWidth") && circle.getType("strokeWidth") == ReadableType.String ? circle.getString("strokeWidth") : "medium";
        String pattern = circle.hasKey("pattern") ? circle.getString("pattern") : "dashed";
        LngLat center = new LngLat(lng, lat);
        CircleOptions circleOverlay = new CircleOptions();
        CircleOptions.CircleScaleLevel widthEnum = CircleOptions.CircleScaleLevel.SMALL;
        if ("medium".equalsIgnoreCase(strokeWidth)) {
            widthEnum = CircleOptions.CircleScaleLevel.REGULAR;
        } else if ("large".equalsIgnoreCase(strokeWidth)) {
            widthEnum = CircleOptions.CircleScaleLevel.LARGE;
        }
        Log.d("AJIN", strokeColor);
        Log.d("AJIN", fillColor);
        // The ring returned by getPoints, built from this radius and center, serves both for the
        // camera bounds and for the border line.
        circleOverlay.setRadius(radius).setCenter(center).setStrokeColor(strokeColor).setScaleLevel(widthEnum).setFillColor(fillColor);
        List<LngLat> points = circleOverlay.getPoints();
        double minLat = Double.POSITIVE_INFINITY, maxLat = Double.NEGATIVE_INFINITY;
        double minLng = Double.POSITIVE_INFINITY, maxLng = Double.NEGATIVE_INFINITY;
        if (points != null) {
            for (int i = 0; i < points.size(); i++) {
                LngLat pt = points.get(i);
                double plat = pt.latitude, plng = pt.longitude;
                if (plat < minLat) minLat = plat;
                if (plat > maxLat) maxLat = plat;
                if (plng < minLng) minLng = plng;
                if (plng > maxLng) maxLng = plng;
            }
        }
        // Focus needs at least four padding entries, which are read as left, top, right, bottom.
        if (focus && padding != null && padding.size() >= 4) {
            controller.animateCamera(
                CameraUpdateFactory.fromBounds(
                    new LngLat(minLng, minLat),
                    new LngLat(maxLng, maxLat),
                    new Rect(
                        padding.getInt(0),
                        padding.getInt(1),
                        padding.getInt(2),
                        padding.getInt(3)
                    )
                ),
                500
            );
        }
        controller.addCircle(circleOverlay, 0.3f);
        // The border is a separate polyline added after the fill. Setting pattern "none" or having
        // no ring points skips it. "solid" or "line" gives LINE, and every other value, including
        // the default "dashed", gives DOT.
        if (points != null && !points.isEmpty() && !"none".equalsIgnoreCase(pattern)) {
            // Close the ring so the border line connects back to its start
            List<LngLat> borderPath = new ArrayList<>(points);
            LngLat first = borderPath.get(0);
            LngLat last = borderPath.get(borderPath.size()-1);
            // The ring is closed only when the end points differ exactly.
            if(first.latitude!=last.latitude || first.longitude!=last.longitude) {
                borderPath.add(first);
            }
            LineStyle pat = "solid".equalsIgnoreCase(pattern)||"line".equalsIgnoreCase(pattern) ? LineStyle.LINE : LineStyle.DOT;
            // Border defaults are REGULAR and 3 px. A numeric strokeWidth sets only the pixel
            // width. "small" gives SMALL and 2, "large" gives LARGE and 5, and "medium" keeps
            // REGULAR and 3, which differs from the polyline mapping.
            PolylineOptions.PolylineScaleLevel bWidthEnum = PolylineOptions.PolylineScaleLevel.REGULAR;
            int borderWidthInt = 3;
            if (circle.hasKey("strokeWidth")) {
                if (circle.getType("strokeWidth") == ReadableType.Number) {
                    borderWidthInt = circle.getInt("strokeWidth");
                } else {
                    String w = circle.getString("strokeWidth");
                    if ("small".equalsIgnoreCase(w)) { bWidthEnum = PolylineOptions.PolylineScaleLevel.SMALL; borderWidthInt=2; }
                    else if ("large".equalsIgnoreCase(w)) { bWidthEnum = PolylineOptions.PolylineScaleLevel.LARGE; borderWidthInt=5; }
                }
            }
            PolylineOptions border = new PolylineOptions()
                .addPoints(borderPath)
                .setColor(strokeColor)
                .setScaleLevel(bWidthEnum)
                .setWidth(borderWidthInt)
                .setStyle(pat);
            controller.addPolyline(border);
        }
    }

    /**
     * Draws nothing and does not move the camera when the coordinates are null or number fewer
     * than three. That count is taken before a closing duplicate is dropped.
     */
    public void drawPolygon(ReadableMap polygon) {
        MapController controller = this.mapController;
        if (controller == null) return;

        ReadableArray coordinates = polygon.getArray("coordinates");
        if (coordinates == null || coordinates.size() < 3) return;

        String fillColor = "#174EA6"; 
        if (polygon.hasKey("fillColor")) {
            fillColor = polygon.getString("fillColor");
        }

        // Key precedence is strokeColor, then borderColor, then color; with none of them the
        // stroke uses the same default as the fill.
        String strokeColor = "#174EA6";
        if (polygon.hasKey("strokeColor")) {
            strokeColor = polygon.getString("strokeColor");
        } else if (polygon.hasKey("borderColor")) {
            strokeColor = polygon.getString("borderColor");
        } else if (polygon.hasKey("color")) {
            strokeColor = polygon.getString("color");
        }

        PolygonOptions.BorderWidth strokeWidthEnum = PolygonOptions.BorderWidth.SMALL;
        int strokeWidthInt = 2;
        
        // The width key follows the same kind of precedence: strokeWidth, then borderWidth, then
        // width. The value maps as in drawPolyline: a number sets only the pixel width, "medium"
        // gives REGULAR and 4, and "large" gives LARGE and 6.
        String widthKey = null;
        if (polygon.hasKey("strokeWidth")) widthKey = "strokeWidth";
        else if (polygon.hasKey("borderWidth")) widthKey = "borderWidth";
        else if (polygon.hasKey("width")) widthKey = "width";

        if (widthKey != null) {
            if (polygon.getType(widthKey) == ReadableType.Number) {
                strokeWidthInt = polygon.getInt(widthKey);
            } else {
                String w = polygon.getString(widthKey);
                if ("medium".equalsIgnoreCase(w)) {
                    strokeWidthEnum = PolygonOptions.BorderWidth.REGULAR;
                    strokeWidthInt = 4;
                } else if ("large".equalsIgnoreCase(w)) {
                    strokeWidthEnum = PolygonOptions.BorderWidth.LARGE;
                    strokeWidthInt = 6;
                }
            }
        }

        boolean focus = polygon.hasKey("focus") ? polygon.getBoolean("focus") : false;
        ReadableArray padding = polygon.hasKey("padding") ? polygon.getArray("padding") : null;
        String pattern = polygon.hasKey("pattern") ? polygon.getString("pattern") : "default";
        double minLat = Double.POSITIVE_INFINITY;
        double maxLat = Double.NEGATIVE_INFINITY;
        double minLng = Double.POSITIVE_INFINITY;
        double maxLng = Double.NEGATIVE_INFINITY;

        List<LngLat> path = new ArrayList<>();
        for (int i = 0; i < coordinates.size(); i++) {
            ReadableArray coord = coordinates.getArray(i);
            double lat = coord.getDouble(1);
            double lng = coord.getDouble(0);

            // Skip a closing point that repeats the first one
            if (i == coordinates.size() - 1 && i > 0) {
                ReadableArray first = coordinates.getArray(0);
                if (first.getDouble(0) == lng && first.getDouble(1) == lat)
                    continue;
            }

            path.add(new LngLat(lng, lat));
            if (lat < minLat)
                minLat = lat;
            if (lat > maxLat)
                maxLat = lat;
            if (lng < minLng)
                minLng = lng;
            if (lng > maxLng)
                maxLng = lng;
        }

        if (focus && padding != null && padding.size() >= 4) {
            controller.animateCamera(
                    CameraUpdateFactory.fromBounds(
                            new LngLat(minLng, minLat),
                            new LngLat(maxLng, maxLat),
                            new Rect(
                                    padding.getInt(0),
                                    padding.getInt(1),
                                    padding.getInt(2),
                                    padding.getInt(3))),
                    500);
        }

        PolygonOptions polygonOverlay = new PolygonOptions()
                .points(path)
                .fillColor(fillColor)
                .strokeColor(strokeColor)
                .borderWidth(strokeWidthEnum)
                .strokeWidth(strokeWidthInt);
        
        // The match is case-insensitive here, unlike drawPolyline; the default "default" leaves
        // the style unchanged.
        if ("dashed".equalsIgnoreCase(pattern)) {
             polygonOverlay.pattern(LineStyle.DOT);
        }
        
        // Defaults to 0.35 when no "alpha" key is given; a caller's value is cast to float and
        // passed through without clamping.
        float alpha = 0.35f;
        if (polygon.hasKey("alpha")) {
             alpha = (float) polygon.getDouble("alpha");
        }

        controller.addPolygon(polygonOverlay, alpha);
    }
}
