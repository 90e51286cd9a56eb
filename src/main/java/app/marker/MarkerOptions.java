/*
 * Collects the settings for one map marker through chainable setters that return this instance,
 * with getters to read them back. The constructor fills the defaults, including an icon height of
 * 36, an animation duration of 500, the CENTER anchor and the MARKER type, and leaves the info
 * window off. Only two setters filter their input, setZIndex and setIconHeight; the rest store
 * values as given.
 */
package app.marker;

import android.graphics.drawable.Drawable;

import com.lanvenor.nenativemap.LngLat;

public class MarkerOptions {

    /**
     * Null until setPosition is called.
     */
    private LngLat position;
    private String iconName;
    private String iconPath;
    private String title;
    private String detail;
    private String snippet;
    private boolean visible;
    private int zIndex;
    private int iconHeight;
    private int animationDuration;
    private Drawable icon;
    private float rotation;
    private boolean draggable;
    private boolean infoWindowEnabled;
    /**
     * Its string form is the lowercase label, not the constant name.
     */
    private VerticalAnchor anchor;
    private MarkerType markerType;
    private String id;
    private boolean flat;

    public MarkerOptions() {
        this.iconHeight = 36;
        this.zIndex = 0;
        this.icon = null;
        this.animationDuration = 500;
        this.visible = true;
        this.draggable = false;
        this.infoWindowEnabled = false;
        this.rotation = 0.0F;
        this.anchor = VerticalAnchor.CENTER;
        this.markerType = MarkerType.MARKER;
    }

    public MarkerOptions setMarkerType(MarkerType markerType) {
        this.markerType = markerType;
        return this;
    }

    public MarkerOptions setId(String id) {
        this.id = id;
        return this;
    }

    public MarkerOptions setFlat(boolean flat) {
        this.flat = flat;
        return this;
    }

    /**
     * Icon name, icon path and Drawable icon are stored independently; nothing here chooses
     * between them.
     */
    public MarkerOptions setIconName(String iconName) {
        this.iconName = iconName;
        return this;
    }

    public String getId() {
        return this.id;
    }

    public MarkerOptions setDetail(String detail) {
        this.detail = detail;
        return this;
    }

    public MarkerOptions setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Stored as given, with no range check.
     */
    public MarkerOptions setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
        return this;
    }

    public MarkerOptions setAnchor(VerticalAnchor anchor) {
        this.anchor = anchor;
        return this;
    }

    /**
     * Off by default.
     */
    public MarkerOptions setInfoWindowEnabled(boolean infoWindowEnabled) {
        this.infoWindowEnabled = infoWindowEnabled;
        return this;
    }

    public VerticalAnchor getAnchor() {
        return this.anchor;
    }

    public boolean isDraggable() {
        return this.draggable;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public boolean isInfoWindowEnabled() {
        return this.infoWindowEnabled;
    }

    public String getIconName() {
        return this.iconName;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public String getIconPath() {
        return this.iconPath;
    }

    public LngLat getPosition() {
        return this.position;
    }

    public int getZIndex() {
        return this.zIndex;
    }

    public float getRotation() {
        return this.rotation;
    }

    public int getIconHeight() {
        return this.iconHeight;
    }

    public String getSnippet() {
        return this.snippet;
    }

    public MarkerType getMarkerType() {
        return this.markerType;
    }

    public String getDetail() {
        return this.detail;
    }

    public String getTitle() {
        return this.title;
    }

    public int getAnimationDuration() {
        return this.animationDuration;
    }

    public MarkerOptions setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public MarkerOptions setIconPath(String iconPath) {
        this.iconPath = iconPath;
        return this;
    }

    public MarkerOptions setPosition(LngLat position) {
        this.position = position;
        return this;
    }

    /**
     * Zero or negative input keeps the current value. For example, setZIndex(5) then setZIndex(0)
     * leaves 5.
     */
    public MarkerOptions setZIndex(int zIndex) {
        if (zIndex > 0) {
            this.zIndex = zIndex;
        }

        return this;
    }

    public MarkerOptions setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions setRotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    /**
     * Non-positive input falls back to 36, the constructor default, unlike setZIndex, which keeps
     * the previous value.
     */
    public MarkerOptions setIconHeight(int iconHeight) {
        if (iconHeight > 0) {
            this.iconHeight = iconHeight;
        } else {
            this.iconHeight = 36;
        }

        return this;
    }

    public MarkerOptions setSnippet(String snippet) {
        this.snippet = snippet;
        return this;
    }
}
