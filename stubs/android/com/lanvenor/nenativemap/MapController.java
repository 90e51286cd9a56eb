package com.lanvenor.nenativemap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.util.LongSparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.marker.CircleOptions;
import app.marker.MarkerInfoManager;
import app.marker.MarkerOptions;
import app.marker.PolylineOptions;
import overlay.PolygonOptions;
import render.RendererHolder;

/**
 * Stand-in for the maker's native map renderer (com.lanvenor.nenativemap core, not served). It
 * keeps markers, overlays and the camera in Java, projects lng/lat to screen points over the
 * view's size (Web Mercator, 256 px tiles, north up), moves the camera on the view's gestures and
 * draws overlays and markers for captureScreenshot. It has no tiles or scene; search and router
 * take the native handle L1, which the map gets once it is ready (their native side is a test
 * stand-in, stubs/robolectric). Only the members the project calls.
 */
public class MapController {

    public enum EaseType { LINEAR }

    public enum MapTheme { DAY, NIGHT, DAY2, NIGHT2 }

    public enum SceneErrorType { NO_VALID_SCENE, SCENE_UPDATE_PATH_NOT_FOUND, SCENE_UPDATE_PATH_YAML_SYNTAX_ERROR, SCENE_UPDATE_VALUE_YAML_SYNTAX_ERROR }

    public enum MapSourceMode { ONLINE }

    public interface SceneLoadListener {
        void onSceneReady(int sceneId, SceneError sceneError);
    }

    public interface MarkerPickListener {
        void onMarkerPickComplete(MarkerPickResult result, float x, float y);
    }

    public interface CaptureCallback {
        void onCaptured(Bitmap bitmap);
    }

    public interface CameraAnimationCallback {
        void onFinish();
    }

    /**
     * Route events; the stand-in has no router, so it raises none.
     */
    public interface RouteListener {
    }

    public interface InfoWindowRenderer {
    }

    public interface InfoWindowClickListener {
    }

    public interface InfoWindowContentProvider {
    }

    private static final int SET_LNGLAT = 1;
    private static final int SET_ZOOM = 2;
    private static final int SET_ROTATION = 8;
    private static final int SET_TILT = 32;
    private static final int SET_BOUNDS = 128;
    private static final double TILE_SIZE = 256.0;

    private static String accessToken;
    private static boolean enable3D;
    private static boolean enableExtrusions;

    private static long lastHandle;

    /**
     * Native map handle: non-zero from the moment the map is ready.
     */
    public long L1;

    private final MapView mapView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MapGestureHandler gestureHandler;
    private final MarkerInfoManager infoWindows;
    private final MapPosition position = new MapPosition();
    private float minZoom = 0f;
    private float maxZoom = 20f;
    private final Map<Long, Marker> markers = new LinkedHashMap<>();
    private final Map<Long, Bitmap> markerBitmaps = new LinkedHashMap<>();
    private final List<Object[]> overlays = new ArrayList<>();
    private long nextMarkerId = 1;
    private MapTheme mapTheme = MapTheme.DAY;
    private String language;
    private MapSourceMode sourceMode;
    private boolean trailedLook;
    private MapChangeListener mapChangeListener;
    private MarkerPickListener markerPickListener;
    private RouteListener routeListener;
    private OnLocationChangedListener locationChangedListener;

    /**
     * The map SDK's one-time set-up, run by the Application before any map is shown.
     */
    public static void init(Context context, String token) {
        accessToken = token;
    }

    public static void set3DEnabled(boolean enabled) {
        enable3D = enabled;
    }

    public static void setExtrusionsEnabled(boolean enabled) {
        enableExtrusions = enabled;
    }

    MapController(MapView mapView) {
        this.mapView = mapView;
        this.L1 = ++lastHandle;
        this.infoWindows = new MarkerInfoManager(mapView, new LongSparseArray()).setMapController(this);
        this.gestureHandler = new MapGestureHandler(mapView.getContext());
        gestureHandler.setPanCallback(new MapGestureHandler.PanCallback() {
            @Override public boolean onDown() { return true; }
            @Override public boolean onPanBegin() { return true; }
            @Override public boolean onPan(float startX, float startY, float endX, float endY) {
                LngLat from = screenPositionToLngLat(new PointF(startX, startY));
                LngLat to = screenPositionToLngLat(new PointF(endX, endY));
                position.longitude += from.longitude - to.longitude;
                position.latitude += from.latitude - to.latitude;
                cameraMoving();
                return true;
            }
            @Override public boolean onFling(float x, float y, float velocityX, float velocityY) { return true; }
            @Override public boolean onPanEnd() { cameraMoved(true); return true; }
        });
        gestureHandler.setScaleCallback(new MapGestureHandler.ScaleCallback() {
            @Override public boolean onScaleBegin() { return true; }
            @Override public boolean onScale(float x, float y, float scale, float velocity) {
                position.zoom = clampZoom(position.zoom + (float) (Math.log(scale) / Math.log(2)));
                cameraMoving();
                return true;
            }
            @Override public boolean onScaleEnd() { cameraMoved(true); return true; }
        });
        gestureHandler.setRotateCallback(new MapGestureHandler.RotateCallback() {
            @Override public boolean onRotateBegin() { return true; }
            @Override public boolean onRotate(float x, float y, float rotation) {
                position.rotation += rotation;
                cameraMoving();
                return true;
            }
            @Override public boolean onRotateEnd() { cameraMoved(true); return true; }
        });
        gestureHandler.setShoveCallback(new MapGestureHandler.ShoveCallback() {
            @Override public boolean onShoveBegin() { return true; }
            @Override public boolean onShove(float distance) {
                position.tilt = Math.max(0f, Math.min(60f, position.tilt + distance / 4f));
                cameraMoving();
                return true;
            }
            @Override public boolean onShoveEnd() { cameraMoved(true); return true; }
        });
    }

    public MapGestureHandler getGestureHandler() {
        return gestureHandler;
    }

    public View getMapView() {
        return mapView;
    }

    /**
     * The map view is the renderer's surface here.
     */
    public RendererHolder getRendererHolder() {
        return null;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMapTheme(MapTheme mapTheme) {
        this.mapTheme = mapTheme;
        requestRender();
    }

    public void setSourceMode(MapSourceMode sourceMode) {
        this.sourceMode = sourceMode;
    }

    public void setTrailedLookEnabled(boolean enabled) {
        this.trailedLook = enabled;
    }

    public void setMinimumZoom(float zoom) {
        minZoom = zoom;
    }

    public void setMaximumZoom(float zoom) {
        maxZoom = zoom;
    }

    public void setMapChangeListener(MapChangeListener listener) {
        mapChangeListener = listener;
    }

    /**
     * The scene (style) loads once a listener asks for it; the answer comes on the main thread.
     */
    public void setSceneLoadListener(final SceneLoadListener listener) {
        if (listener == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSceneReady(0, null);
            }
        });
    }

    public void setMarkerPickListener(MarkerPickListener listener) {
        markerPickListener = listener;
    }

    public void setRouteListener(RouteListener listener) {
        routeListener = listener;
    }

    public void setOnLocationChangedListener(OnLocationChangedListener listener) {
        locationChangedListener = listener;
    }

    public void requestRender() {
        mapView.postInvalidate();
    }

    // ---------------- Camera ----------------

    /**
     * A copy: changes to it reach the map only through animateToPosition or a camera update.
     */
    public MapPosition getMapPosition() {
        MapPosition copy = new MapPosition();
        copy.longitude = position.longitude;
        copy.latitude = position.latitude;
        copy.zoom = position.zoom;
        copy.rotation = position.rotation;
        copy.tilt = position.tilt;
        return copy;
    }

    public void animateToPosition(MapPosition mapPosition, int duration, CameraAnimationCallback callback) {
        animateCamera(CameraUpdateFactory.fromParams(mapPosition), duration);
        if (callback != null) callback.onFinish();
    }

    public void updateCameraPosition(CameraUpdateData update, int duration, EaseType ease) {
        animateCamera(update, duration);
    }

    /**
     * Applies the update at once (the stand-in does not animate) and reports the move.
     */
    public void animateCamera(CameraUpdateData update, int duration) {
        boolean animated = duration > 0;
        if (mapChangeListener != null) mapChangeListener.onRegionWillChange(animated);
        if ((update.type & SET_LNGLAT) != 0) {
            position.longitude = update.longitude;
            position.latitude = update.latitude;
        }
        if ((update.type & SET_ZOOM) != 0) position.zoom = clampZoom(update.zoom);
        if ((update.type & SET_ROTATION) != 0) position.rotation = update.value;
        if ((update.type & SET_TILT) != 0) position.tilt = update.tilt;
        if ((update.type & SET_BOUNDS) != 0) fitBounds(update);
        cameraMoving();
        cameraMoved(animated);
    }

    private void fitBounds(CameraUpdateData update) {
        double x1 = mercatorX(update.firstLongitude), y1 = mercatorY(update.firstLatitude);
        double x2 = mercatorX(update.secondLongitude), y2 = mercatorY(update.secondLatitude);
        int[] pad = update.padding != null ? update.padding : new int[4];
        double width = Math.max(1, mapView.getWidth() - pad[0] - pad[2]);
        double height = Math.max(1, mapView.getHeight() - pad[1] - pad[3]);
        double spanX = Math.max(Math.abs(x2 - x1), 1e-9), spanY = Math.max(Math.abs(y2 - y1), 1e-9);
        position.zoom = clampZoom((float) (Math.log(Math.min(width / spanX, height / spanY) / TILE_SIZE) / Math.log(2)));
        double scale = scale();
        // The padded box is centred on the bounds' centre
        double cx = (x1 + x2) / 2 - (pad[2] - pad[0]) / 2.0 / scale;
        double cy = (y1 + y2) / 2 - (pad[3] - pad[1]) / 2.0 / scale;
        position.longitude = longitudeOf(cx);
        position.latitude = latitudeOf(cy);
    }

    private float clampZoom(float zoom) {
        return Math.max(minZoom, Math.min(maxZoom, zoom));
    }

    private void cameraMoving() {
        if (mapChangeListener != null) mapChangeListener.onRegionIsChanging();
        requestRender();
    }

    private void cameraMoved(boolean animated) {
        if (mapChangeListener != null) mapChangeListener.onRegionDidChange(animated);
    }

    // ---------------- Projection ----------------

    private double scale() {
        return TILE_SIZE * Math.pow(2, position.zoom);
    }

    private static double mercatorX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double longitudeOf(double x) {
        return x * 360.0 - 180.0;
    }

    private static double latitudeOf(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }

    public PointF lngLatToScreenPosition(LngLat lngLat) {
        double scale = scale();
        float x = (float) ((mercatorX(lngLat.longitude) - mercatorX(position.longitude)) * scale + mapView.getWidth() / 2.0);
        float y = (float) ((mercatorY(lngLat.latitude) - mercatorY(position.latitude)) * scale + mapView.getHeight() / 2.0);
        return new PointF(x, y);
    }

    public LngLat screenPositionToLngLat(PointF point) {
        double scale = scale();
        double x = mercatorX(position.longitude) + (point.x - mapView.getWidth() / 2.0) / scale;
        double y = mercatorY(position.latitude) + (point.y - mapView.getHeight() / 2.0) / scale;
        return new LngLat(longitudeOf(x), latitudeOf(y));
    }

    /**
     * Reports the topmost visible marker within its size of the tap, or null, to the pick
     * listener.
     */
    public void handleTap(float x, float y) {
        if (markerPickListener == null) return;
        Marker picked = null;
        for (Marker marker : markers.values()) {
            if (!marker.isVisible() || marker.getPosition() == null) continue;
            PointF p = lngLatToScreenPosition(marker.getPosition());
            float reach = marker.getMarkerSize() * mapView.getResources().getDisplayMetrics().density / 2f;
            if (Math.abs(p.x - x) <= reach && Math.abs(p.y - y) <= reach) picked = marker;
        }
        markerPickListener.onMarkerPickComplete(picked != null ? new MarkerPickResult(picked) : null, x, y);
    }

    // ---------------- Markers ----------------

    /**
     * The marker is made and handed to the listener on the main thread.
     */
    public void addMarker(final MarkerOptions options, final MarkerCreateListener listener) {
        final Marker marker = new Marker(mapView.getContext(), mapView, nextMarkerId++, options.getId(), this);
        marker.setMarkerOptions(options);
        marker.setTitle(options.getTitle());
        marker.setSnippet(options.getSnippet());
        markers.put(marker.getMarkerId(), marker);
        if (options.getPosition() != null) marker.setPoint(options.getPosition());
        marker.setVisible(options.isVisible());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (markers.get(marker.getMarkerId()) == marker) {
                    listener.onMarkerCreated(marker);
                } else {
                    listener.onMarkerCreateFailed(options.getId());
                }
            }
        });
    }

    public void updateMarkerOptions(Marker marker, MarkerOptions options) {
        marker.setMarkerOptions(options);
        requestRender();
    }

    public void removeMarker(long markerId) {
        Marker marker = markers.remove(markerId);
        markerBitmaps.remove(markerId);
        if (marker != null) infoWindows.removeMarker(marker);
        requestRender();
    }

    public void removeAllMarkers() {
        infoWindows.clearMarkers();
        markers.clear();
        markerBitmaps.clear();
        requestRender();
    }

    /**
     * Opens the marker's info window when it has a title or snippet.
     */
    public void selectMarker(Marker marker) {
        infoWindows.showMarker(marker);
    }

    public void deselectMarker(Marker marker) {
        infoWindows.removeMarker(marker);
    }

    public void setMarkerRotation(Marker marker, double angle) {
        marker.setMarkerAngle(angle);
    }

    boolean setMarkerDrawOrder(long markerId, int drawOrder) {
        return markers.containsKey(markerId);
    }

    void setMarkerVisible(long markerId, boolean visible) {
        requestRender();
    }

    void setMarkerStylingFromString(long markerId, String styling) {
    }

    boolean setMarkerStylingFromPath(long markerId, String styling) {
        return markers.containsKey(markerId);
    }

    boolean setMarkerPolyline(long markerId, double[] coordinates, int count) {
        return markers.containsKey(markerId);
    }

    boolean setMarkerPolygon(long markerId, double[] coordinates, int[] rings, int count) {
        return markers.containsKey(markerId);
    }

    void setMarkerPoint(long markerId, double longitude, double latitude) {
        requestRender();
    }

    void setMarkerPointEased(long markerId, double longitude, double latitude, int duration, EaseType ease) {
        requestRender();
    }

    void setMarkerAngle(long markerId, double angle) {
        requestRender();
    }

    void setMarkerBitmap(long markerId, Bitmap bitmap, float density) {
        if (markers.containsKey(markerId)) markerBitmaps.put(markerId, bitmap);
        requestRender();
    }

    boolean setMarkerSpriteImage(long markerId, String spriteKey, String overlay) {
        return markers.containsKey(markerId);
    }

    public void notifyInfoWindowClick(Marker marker) {
    }

    public void notifyInfoWindowTap() {
    }

    public void notifyInfoWindowLongClick() {
    }

    public void notifyInfoWindowClose() {
    }

    // ---------------- Overlays ----------------

    public void removeAllOverlays() {
        overlays.clear();
        requestRender();
    }

    public void addPolyline(PolylineOptions options) {
        overlays.add(new Object[] {options, 1f});
        requestRender();
    }

    public void addCircle(CircleOptions options, float alpha) {
        overlays.add(new Object[] {options, alpha});
        requestRender();
    }

    public void addPolygon(PolygonOptions options, float alpha) {
        overlays.add(new Object[] {options, alpha});
        requestRender();
    }

    // ---------------- Drawing ----------------

    /**
     * Draws the current frame into a bitmap of the view's size; null while the view has no size
     * or is paused.
     */
    public void captureScreenshot(CaptureCallback callback, boolean waitForCompleteView) {
        if (mapView.getWidth() <= 0 || mapView.getHeight() <= 0 || mapView.isPaused()) {
            callback.onCaptured(null);
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        callback.onCaptured(bitmap);
    }

    void draw(Canvas canvas) {
        boolean night = mapTheme == MapTheme.NIGHT || mapTheme == MapTheme.NIGHT2;
        canvas.drawColor(night ? Color.rgb(0x24, 0x2f, 0x3e) : Color.rgb(0xf2, 0xef, 0xe9));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (Object[] overlay : overlays) {
            Object options = overlay[0];
            float alpha = (Float) overlay[1];
            if (options instanceof PolylineOptions) {
                PolylineOptions line = (PolylineOptions) options;
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.parseColor(line.getColor()));
                paint.setStrokeWidth(line.getWidth());
                canvas.drawPath(path(line.getPoints(), false), paint);
            } else if (options instanceof CircleOptions) {
                CircleOptions circle = (CircleOptions) options;
                fill(canvas, paint, path(circle.getPoints(), true), circle.getFillColor(), alpha);
            } else if (options instanceof PolygonOptions) {
                PolygonOptions polygon = (PolygonOptions) options;
                Path shape = path(polygon.getPoints(), true);
                fill(canvas, paint, shape, polygon.getFillColor(), alpha);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.parseColor(polygon.getStrokeColor()));
                paint.setStrokeWidth(polygon.getStrokeWidth());
                canvas.drawPath(shape, paint);
            }
        }
        for (Marker marker : markers.values()) {
            Bitmap bitmap = markerBitmaps.get(marker.getMarkerId());
            if (bitmap == null || !marker.isVisible() || marker.getPosition() == null) continue;
            PointF p = lngLatToScreenPosition(marker.getPosition());
            canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() / 2f, p.y - bitmap.getHeight() / 2f, null);
        }
    }

    private void fill(Canvas canvas, Paint paint, Path shape, String color, float alpha) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(color));
        paint.setAlpha((int) (Color.alpha(paint.getColor()) * alpha));
        canvas.drawPath(shape, paint);
    }

    private Path path(List points, boolean close) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            PointF p = lngLatToScreenPosition((LngLat) points.get(i));
            if (i == 0) path.moveTo(p.x, p.y); else path.lineTo(p.x, p.y);
        }
        if (close) path.close();
        return path;
    }
}
