package com.lanvenor.nenativemap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import com.lanvenor.nenativemap.geometry.Polygon;
import com.lanvenor.nenativemap.geometry.Polyline;

import app.marker.InfoWindow;
import app.marker.MarkerOptions;
import app.marker.VerticalAnchor;

/**
 * Java-side handle for a native marker. Most setters forward to the MapController keyed by
 * markerId, while info-window state is kept here.
 */
@Keep
public class Marker {

    /**
     * Set to 0 by invalidate. Every forwarded call passes whatever value is stored at that moment.
     */
    private long markerId = 0;

    private String markerName;

    private final MapController map;

    private MarkerOptions markerOptions;

    private InfoWindow infoWindow;
    private int iconInfoWindow;

    private final Context context;

    private final MapView mapView;

    /**
     * Tracks only the show and hide calls made through this class.
     */
    private boolean infoWindowShown;

    private String groupId;

    private int rightOffsetPixels;
    private int topOffsetPixels;
    private boolean visible = true;

    private Object userData = null;

    @Keep
    private LngLat position;
    private String title;
    private String snippet;


    /**
     * Creates a marker.
     *
     * @param context  A {@link Context} instance through which to access resources.
     * @param mapView  The {@link MapView} the marker belongs to.
     * @param markerId The unique marker ID.
     * @param name     The marker name.
     * @param map      The {@link MapController} that owns the marker.
     */
    Marker(Context context, MapView mapView, long markerId, String name, MapController map) {
        this.context = context;
        this.mapView = mapView;
        this.markerId = markerId;
        this.markerName = name;
        this.map = map;
    }

    /**
     * Sets the current marker drawOrder.
     *
     * @param drawOrder An int specifying the new draw order.
     */
    public boolean setDrawOrder(final int drawOrder) {
        // The result comes straight from the controller.
        return this.map.setMarkerDrawOrder(markerId, drawOrder);
    }

    /**
     * Sets the markers visibility in the scene.
     *
     * @param visible If true (the default) the marker is visible, otherwise, marker wont be rendered.
     */
    public void setVisible(boolean visible) {
        // The native call goes first. The local flag is updated whatever that call returns.
        this.map.setMarkerVisible(this.markerId, visible);
        this.visible = visible;
    }

    /**
     * hides information window if any displayed for this marker
     */
    public void hideInfoWindow() {
        // Marks the window as hidden even when none was ever created.
        if (infoWindow != null) infoWindow.hide();
        infoWindowShown = false;
    }

    /**
     * Returns the info window of this marker, creating it on first use.
     */
    private InfoWindow getInfoWindow(final MapView mapView) {
        // Created lazily and then reused. It stays null while the view has no context, so callers
        // receive null in that case.
        if (infoWindow == null && mapView.getContext() != null) {
            infoWindow = new InfoWindow(mapView, StyleResIds.infoWindowLayout, map);
        }
        return infoWindow;
    }

    /**
     * Sets the style of the marker from a style string.
     *
     * @param styling the style string
     */
    public void setStylingFromString(String styling) {

        // Every string styling call also resets the info-window top offset to 18 dp.
        this.setTopOffsetPixels(18);
        this.map.setMarkerStylingFromString(markerId, styling);
    }

    /**
     * Sets the style of the marker from a path.
     *
     * @param styling the style path
     */
    public boolean setStylingFromPath(String styling) {

        return this.map.setMarkerStylingFromPath(markerId, styling);
    }

    /**
     * Attaches a polyline to the marker.
     *
     * @param polyline the polyline to draw
     */
    public boolean setPolyline(Polyline polyline) {
        if (polyline == null) return false;
        // The point count is half the array length, since the array holds two values per point.
        // For example, 10 values give 5 points.
        return this.map.setMarkerPolyline(markerId, polyline.getCoordinateArray(), polyline.getCoordinateArray().length / 2);
    }

    /**
     * Attaches a polygon to the marker.
     *
     * @param polygon the polygon to draw
     */
    public boolean setPolygon(Polygon polygon) {

        if (polygon == null) return false;

        // The ring count passed on is the length of the ring array.
        return this.map.setMarkerPolygon(markerId, polygon.getCoordinateArray(), polygon.getRingArray(), polygon.getRingArray().length);
    }


    /**
     * Gets Anchor Position
     */
    public VerticalAnchor getMarkerAnchor() {
        // Falls back to CENTER when no options, or no anchor, have been assigned.
        return (markerOptions != null && markerOptions.getAnchor() != null ? markerOptions.getAnchor() : VerticalAnchor.CENTER);
    }


    /**
     * Gets the current marker Position.
     */
    public LngLat getPosition() {
        // Null until setPoint or setPointEased runs. The stored reference is shared with the
        // caller, so later changes to that object show here.
        return position;
    }

    /**
     * Sets the top offset of the info window, given in dp.
     *
     * @param numberOfDP the offset in dp
     */
    public void setTopOffsetPixels(int numberOfDP) {

        Resources r = context.getResources();
        float density = r.getDisplayMetrics().density;
        // Stored as a negative pixel value, truncated toward zero. For example, 18 dp at density
        // 2.0 gives -36, and 13 dp at density 1.5 gives -19.
        this.topOffsetPixels = -(int) (numberOfDP * density);
    }

    /**
     * Sets the current marker position(longitude, latitude).
     *
     * @param position {@link LngLat} A LngLat object with new marker's position.
     */
    public void setPoint(LngLat position) {
        // position must not be null, because it is dereferenced below. Unlike setPointEased, there
        // is no guard.
        this.position = position;
        this.map.setMarkerPoint(markerId, position.longitude, position.latitude);
        if (infoWindow != null) {
            infoWindow.refreshPosition();
        }
    }


    /**
     * Sets the current marker position.
     *
     * @param lngLat   {@link LngLat} A LngLat object with new marker's position.
     * @param duration The duration to easing time in milliseconds.
     * @param ease     An {@link MapController.EaseType} to easing function in use during the animated transition.
     */
    public void setPointEased(LngLat lngLat, int duration, MapController.EaseType ease) {
        // A null target is ignored and leaves the stored position unchanged.
        if (lngLat == null) return;
        this.position = lngLat;
        this.map.setMarkerPointEased(markerId, lngLat.longitude, lngLat.latitude, duration, ease);
        if (infoWindow != null) {
            // The open window animates over the same duration as the marker.
            infoWindow.updatePosition(duration);
        }
    }

    /**
     * Shows the info window for this marker.
     *
     * @param mapController the controller passed to the info window
     * @param mapView the view the info window is shown in
     * @return the shown info window
     */
    public InfoWindow showInfoWindow(MapController mapController, MapView mapView) {
        InfoWindow iw = getInfoWindow(mapView);
        // Binds the window only when the view has a context.
        if (mapView.getContext() != null) iw.updateContent(this, mapController, mapView);
        return showInfoWindow(iw, mapView);
    }

    /**
     * Opens the given InfoWindow for this marker.
     *
     * @param infoWindow A InfoWindow instance.
     * @param mapView    The MapView instance where is the  InfoWindow will be displayed.
     * @return the given InfoWindow instance.
     */
    private InfoWindow showInfoWindow(InfoWindow infoWindow, MapView mapView) {

        // Opens at the last stored position with the current right and top offsets.
        infoWindow.show(mapView, this, getPosition(), rightOffsetPixels, topOffsetPixels);
        infoWindowShown = true;

        return infoWindow;
    }

    /**
     * Verify if in the current marker exists a visible MarkerInfoWindow.
     *
     * @return True, if exists an visible one. Otherwise, is false.
     */
    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    /**
     * Gets the current marker visibility.
     *
     * @return A boolean with current marker visibility.
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * @param markerOptions A {@link MarkerOptions} instance to be assigned to this marker.
     */
    void setMarkerOptions(MarkerOptions markerOptions) {
        this.markerOptions = markerOptions;
    }

    /**
     * Gets the current marker MarkerOptions.
     *
     * @return {@link MarkerOptions} object, or null if none was assigned.
     */
    public MarkerOptions getMarkerOptions() {
        return markerOptions;
    }

    /**
     * @param angle A double containing the angle to be rotated
     */
    public void setMarkerAngle(double angle) {
        map.setMarkerAngle(markerId, angle);
    }

    /**
     * Gets the currently marker size in pixels.
     *
     * @return An int specifying the marker's current size in pixels.
     */
    public int getMarkerSize() {
        // Returns 36 when no options have been assigned.
        return markerOptions != null ? markerOptions.getIconHeight() : 36;
    }

    /**
     * Gets the current marker icon id for the MarkerInfoWindow.
     *
     * @return An int containing the current marker icon ID.
     */
    public int getIconInfoWindow() {
        return iconInfoWindow;
    }

    /**
     * Modifies the current marker icon for the MarkerInfoWindow
     *
     * @param iconInfoWindow An int containing the new marker icon for the MarkerInfoWindow ID.
     */
    public void setInfoWindowIcon(int iconInfoWindow) {
        this.iconInfoWindow = iconInfoWindow;
        // The window is redrawn only while it is shown.
        refreshInfoWindowContent();
    }

    /**
     * Gets the associated groupId for a set of markers.
     */
    public String getGroupId() {
        return this.groupId;
    }

    /**
     * Sets a groupId for a set of markers.
     *
     * @param groupId A String with a group identifier.
     */
    public void setGroupId(String groupId) {
        this.groupId = groupId;
        refreshInfoWindowContent();
    }


    /**
     * Clears the marker ID.
     */
    void invalidate() {
        // After this call, forwarded calls carry id 0.
        markerId = 0;
    }

    /**
     * Sets a custom title to MarkerInfoWindow.
     *
     * @param title A title string.
     */
    public void setTitle(String title) {
        this.title = title;
        refreshInfoWindowContent();
    }

    /**
     * Sets a custom snippet text to MarkerInfoWindow.
     *
     * @param snippet A text string.
     */
    public void setSnippet(String snippet) {
        this.snippet = snippet;
        refreshInfoWindowContent();
    }

    /**
     * Gets the current marker ID.
     *
     * @return A long with current marker ID.
     */
    public long getMarkerId() {
        return this.markerId;
    }

    /**
     * Sets the right offset bias in pixels from the anchor position on the screen for the MarkerInfoWindow.
     *
     * @param numberOfPixels An int with the number of pixels.
     */
    public void setRightOffsetPixels(int numberOfPixels) {
        this.rightOffsetPixels = numberOfPixels;
    }


    private void refreshInfoWindowContent() {
        // Content changes made while the window is hidden are picked up by binding when it is next
        // shown.
        if (isInfoWindowShown()) { //re render info window
            if (mapView != null && map != null) {
                InfoWindow infoWindow = getInfoWindow(mapView);
                if (mapView.getContext() != null) {
                    infoWindow.updateContent(this, map, mapView);
                }
                infoWindow.addLayoutListener();
            }
        }
    }


    /**
     * Assigns a bitmap as the marker image.
     *
     * @param bitmap with the new marker image.
     */
    private void setBitmap(Bitmap bitmap) {

        Resources r = context.getResources();
        float density = r.getDisplayMetrics().density;
        // Passes the scale factor, for example 2.0, rather than densityDpi.
        this.map.setMarkerBitmap(markerId, bitmap, density);
    }

    /**
     * Sets a new marker drawable Image.
     *
     * @param drawable A BitmapDrawable with the new marker image.
     */
    public void setDrawable(Drawable drawable) {

        Resources r = context.getResources();
        int densityDpi = r.getDisplayMetrics().densityDpi;

        // Only BitmapDrawable is accepted. Any other Drawable throws ClassCastException here.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        bitmapDrawable.setTargetDensity(densityDpi);

        Bitmap bitmap = bitmapDrawable.getBitmap();
        // Changes the density of the drawable's own bitmap in place, not of a copy.
        bitmap.setDensity(densityDpi);
        setBitmap(bitmap);
    }

    /**
     * Sets a new marker drawable Image.
     *
     * @param drawableResourceId A valid Drawable Resource ID with the new marker image.
     */
    public void setDrawable(final int drawableResourceId) {

        Drawable vectorDrawable;

        // An unknown id throws. The drawable needs a positive intrinsic size, because createBitmap
        // throws for 0 or -1.
        vectorDrawable = ContextCompat.getDrawable(context, drawableResourceId);

        // Render the drawable into a bitmap of its intrinsic size
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before drawing, or draw paints nothing.
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);

        setBitmap(bitmap);
    }

    /**
     * Holds an arbitrary platform-specific object to associate with this marker
     *
     * @param userData Object to associate with the marker.
     */
    public void setUserData(final Object userData) {
        this.userData = userData;
    }


    /**
     * Gets the current marker title.
     *
     * @return A string with the current title.
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * Gets the current marker snippet.
     *
     * @return A string with the current snippet.
     */
    public String getSnippet() {
        return this.snippet;
    }

    /**
     * Gets the current marker name.
     *
     * @return A string with the current name.
     */
    public String getMarkerName() {
        return this.markerName;
    }

    /**
     * Gets the current marker userData; this is an object that is associated with the marker.
     *
     * @return An Object with current user data.
     */
    public Object getUserData() {
        return this.userData;
    }

    /**
     * Sets a new Texture Atlas Sprite ID with the "poi_highlighted" overlay. {@link #setSpriteImage(String, String)}
     *
     * @param spriteKey A string to be used as prefix in the ".sprite" attribute.
     * @return the result reported by the map controller.
     */
    public boolean setSpriteImage(String spriteKey) {
        // The overlay defaults to "poi_highlighted".
        return this.map.setMarkerSpriteImage(markerId, spriteKey, "poi_highlighted");
    }

    /**
     * Sets a new Texture Atlas Sprite ID.
     *
     * @param spriteKey     A string to be used as prefix in the ".sprite" attribute.
     * @param overlayString A string to compose the final spriteKey.
     * @return the result reported by the map controller.
     */
    public boolean setSpriteImage(String spriteKey, String overlayString) {
        return this.map.setMarkerSpriteImage(markerId, spriteKey, overlayString);
    }

}
