/*
 * Shows a marker's info view as a child of the map view and keeps it pinned above the marker's
 * screen point. The constructor inflates the layout, and bindView wires taps to the controller.
 * updateContent fills title, snippet and icon, and show measures and places the view, keeping
 * bubble layouts inside the map edges. updatePosition and refreshPosition later re-project the
 * marker and reapply the offsets stored by show. Controller, marker and view are held only weakly,
 * so each entry point reads them again and skips its work once one has been collected.
 */
package app.marker;

import android.content.res.Resources;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvenor.nenativemap.LngLat;
import com.lanvenor.nenativemap.MapController;
import com.lanvenor.nenativemap.MapView;
import com.lanvenor.nenativemap.Marker;
import com.lanvenor.nenativemap.InfoWindowDimens;
import com.lanvenor.nenativemap.InfoWindowIds;
import com.lanvenor.nenativemap.annotations.BubbleLayout;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class InfoWindow {

    /**
     * Weak so the window never keeps the controller alive; replaced on each bindView and
     * updateContent call.
     */
    private WeakReference controllerRef;
    private WeakReference markerRef;
    /**
     * If the view has been collected, updateContent inflates and binds a new one.
     */
    protected WeakReference viewRef;
    /**
     * Last position animation; cancelled before each update so two animations never compete over
     * the translation.
     */
    private ViewPropertyAnimator animator;
    private PointF screenPoint;
    /**
     * Negated offsetX from show, subtracted again in updatePosition.
     */
    private float anchorX;
    /**
     * Distance from the marker's screen point to the view's left edge after show's clamping,
     * reused for bubble layouts when the map moves.
     */
    private float pixelOffsetX;
    /**
     * The offsetY given to show, kept so the layout listener can rebuild the vertical offset once
     * the real height is known.
     */
    private float anchorOffset;
    private float pixelOffsetY;
    private int layoutRes;
    private boolean shown;
    /**
     * Fires once per registration and re-derives the vertical offset from the laid-out height, so
     * content that changes size still ends just above the anchor.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            View view = (View) InfoWindow.this.viewRef.get();
            if (view != null) {
                ViewTreeObserver observer = view.getViewTreeObserver();
                // Removing itself first keeps this one-shot; addLayoutListener must run again to
                // catch the next layout.
                observer.removeOnGlobalLayoutListener(this);

                // Example: height 120 and offsetY -40 give -160, putting the bottom edge 40 px
                // above the marker point.
                InfoWindow.this.pixelOffsetY = -(view.getMeasuredHeight()) + InfoWindow.this.anchorOffset;
                InfoWindow.this.refreshPosition();
            }

        }
    };

    /**
     * The map is passed as parent only for layout params; the view is not attached until show.
     */
    public InfoWindow(MapView mapView, int layoutRes, MapController controller) {
        this.layoutRes = layoutRes;
        View view = LayoutInflater.from(mapView.getContext()).inflate(layoutRes, mapView, false);
        this.bindView(view, controller);
    }

    /**
     * Reports the click only if both weak targets are still alive, but hides the window in every
     * case.
     */
    private void dispatchMarkerClick() {
        MapController controller = (MapController) this.controllerRef.get();
        Marker marker = (Marker) this.markerRef.get();
        if (marker != null && controller != null) {
            controller.notifyInfoWindowClick(marker);
        }

        this.hide();
    }

    private void bindView(View view, MapController controller) {
        this.controllerRef = new WeakReference(controller);
        this.shown = false;
        this.viewRef = new WeakReference(view);
        // A tap first tells the controller of a generic window tap, then sends the marker click,
        // which also closes the window. Nothing happens once the controller is gone.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                MapController current = (MapController)InfoWindow.this.controllerRef.get();
                if (current != null) {
                    current.notifyInfoWindowTap();
                    InfoWindow.this.dispatchMarkerClick();
                }

            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View clicked) {
                MapController current = (MapController)InfoWindow.this.controllerRef.get();
                if (current != null) {
                    current.notifyInfoWindowLongClick();
                }

                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    /**
     * Each of title, snippet and icon is shown only when the marker has it: a non-empty string, or
     * an icon id above zero. Otherwise it is GONE and takes no space. Nothing is remeasured or
     * moved here; show does that.
     */
    public void updateContent(Marker marker , MapController controller, MapView mapView) {
        View view = (View)this.viewRef.get();
        if (view == null) {
            view = LayoutInflater.from(mapView.getContext()).inflate(this.layoutRes, mapView, false);
            this.bindView(view, controller);
        }

        // Repointed even when the old view survived, so taps go to the controller passed in this
        // call.
        this.controllerRef = new WeakReference(controller);
        String title = marker.getTitle();
        TextView titleView = (TextView)view.findViewById(InfoWindowIds.title);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        String snippet = marker.getSnippet();
        TextView snippetView = (TextView)view.findViewById(InfoWindowIds.snippet);
        if (!TextUtils.isEmpty(snippet)) {
            snippetView.setText(snippet);
            snippetView.setVisibility(View.VISIBLE);
        } else {
            snippetView.setVisibility(View.GONE);
        }

        int iconRes = marker.getIconInfoWindow();
        ImageView iconView = (ImageView)view.findViewById(InfoWindowIds.icon);
        if (iconRes > 0) {
            iconView.setImageResource(iconRes);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }

    }

    /**
     * Does nothing unless shown and the controller is still alive. Otherwise the view is removed,
     * shown is cleared and the marker reference is dropped.
     */
    public InfoWindow hide() {
        MapController controller = (MapController)this.controllerRef.get();
        if (this.shown && controller != null) {
            this.shown = false;
            View view = (View)this.viewRef.get();
            // The parent check skips views that were never attached or were already removed.
            if (view != null && view.getParent() != null) {
                ((ViewGroup)view.getParent()).removeView(view);
            }

            this.getMarker();
            controller.notifyInfoWindowClose();
            this.setMarker((Marker)null);
        }

        return this;
    }

    /**
     * Returns null before any setMarker call and after hide, which lets the holder drop closed
     * windows.
     */
    Marker getMarker() {
        Reference reference = this.markerRef;
        return reference == null ? null : (Marker) reference.get();
    }

    /**
     * isAlive guards against registering on an observer Android has already invalidated, which
     * would throw.
     */
    public void addLayoutListener() {
        View view = (View)this.viewRef.get();
        if (view != null) {
            ViewTreeObserver observer = view.getViewTreeObserver();
            if (observer.isAlive()) {
                observer.addOnGlobalLayoutListener(this.layoutListener);
            }
        }

    }

    /**
     * If the view or controller has been collected, only the marker is recorded and nothing is
     * drawn.
     */
    public InfoWindow show(MapView mapView, Marker marker, LngLat position, int offsetX, int offsetY) {
        this.setMarker(marker);
        // -2 is WRAP_CONTENT for both width and height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        MapController controller = (MapController)this.controllerRef.get();
        View view = (View)this.viewRef.get();
        if (view != null && controller != null) {
            // measure(0, 0) passes UNSPECIFIED specs, so the view reports its natural size for the
            // placement below.
            view.measure(0, 0);
            this.anchorOffset = (float)offsetY;
            this.anchorX = (float)(-offsetX);
            this.screenPoint = controller.lngLatToScreenPosition(position);
            // Centers the view on the point and puts its bottom there, both moved by the offsets.
            // Example: point x 500, width 200, offsetX 0 gives x 400.
            float x = this.screenPoint.x - (float)(view.getMeasuredWidth() / 2) + (float)offsetX;
            float y = this.screenPoint.y - (float)view.getMeasuredHeight() + (float)offsetY;
            if (view instanceof BubbleLayout) {
                Resources resources = mapView.getContext().getResources();
                float rightEdge = x + (float)view.getMeasuredWidth();
                float mapRight = (float)mapView.getRight();
                float mapLeft = (float)mapView.getLeft();
                float edgeMargin = resources.getDimension(InfoWindowDimens.edgeMargin);
                float arrowWidth = resources.getDimension(InfoWindowDimens.arrowWidth);
                // The arrow starts centered; width 200 with a 20 px arrow gives 90.
                float arrowPosition = (float)(view.getMeasuredWidth() / 2) - arrowWidth / 2.0F;
                // Clamping runs only while the marker point lies inside the map's width and
                // height; a point off the map keeps the unclamped x.
                if (this.screenPoint.x >= 0.0F && (float)mapView.getWidth() >= this.screenPoint.x && this.screenPoint.y >= 0.0F && (float)mapView.getHeight() >= this.screenPoint.y) {
                    // Keep the bubble inside the map bounds and move its arrow to still point at the marker.
                    float adjustedX;
                    boolean shiftedRight = false;
                    boolean shiftedLeft = false;
                    // Example: x 900, width 200, mapRight 1000 gives an overflow of 100. The
                    // bubble moves to 800 and the arrow moves right by 100 plus half its width to
                    // stay over the marker.
                    if (rightEdge > mapRight) {
                        float overflow = rightEdge - mapRight;
                        adjustedX = x - overflow;
                        arrowPosition += overflow + arrowWidth / 2.0F;
                        rightEdge = adjustedX + (float)view.getMeasuredWidth();
                        shiftedLeft = true;
                    } else {
                        adjustedX = x;
                    }

                    if (x < mapLeft) {
                        float overflow = mapLeft - x;
                        adjustedX += overflow;
                        x = adjustedX;
                        arrowPosition -= overflow + arrowWidth / 2.0F;
                        shiftedRight = true;
                    }

                    // After a shift, an edge nearer than edgeMargin pushes the bubble further in
                    // by the shortfall, and the arrow is corrected by the shortfall less half its
                    // width.
                    if (shiftedLeft && mapRight - rightEdge < edgeMargin) {
                        float shortfall = edgeMargin - (mapRight - rightEdge);
                        adjustedX -= shortfall;
                        arrowPosition += shortfall - arrowWidth / 2.0F;
                        x = adjustedX;
                    }

                    // The else branch copies adjustedX into x, so a right-side shift also reaches
                    // setX.
                    if (shiftedRight && x - mapLeft < edgeMargin) {
                        float shortfall = edgeMargin - (x - mapLeft);
                        x = adjustedX + shortfall;
                        arrowPosition -= shortfall - arrowWidth / 2.0F;
                    } else {
                        x = adjustedX;
                    }
                }

                ((BubbleLayout)view).setArrowPosition(arrowPosition);
            }

            view.setX(x);
            view.setY(y);
            // Stored for updatePosition; without clamping this is minus half the width, e.g. -100
            // for width 200.
            this.pixelOffsetX = x - this.screenPoint.x - (float)offsetX;
            this.pixelOffsetY = -view.getMeasuredHeight() + offsetY;
            // hide detaches an earlier placement and clears the marker, so the marker is set again
            // right after. On the first show, shown is still false and hide does nothing.
            this.hide();
            this.setMarker(marker);
            // shown becomes true only once the view is attached, which is what lets a later hide
            // remove it.
            mapView.addView(view, params);
            this.shown = true;
        }

        return this;
    }

    InfoWindow setMarker(Marker marker) {
        this.markerRef = new WeakReference(marker);
        return this;
    }

    /**
     * Immediate repositioning without animation.
     */
    public void refreshPosition() {
        this.updatePosition(0L);
    }

    /**
     * Cancels any running animation first. Nothing moves if the controller, marker or view is
     * gone.
     */
    public void updatePosition(long duration) {
        MapController controller = (MapController)this.controllerRef.get();
        Marker marker = (Marker)this.markerRef.get();
        View view = (View)this.viewRef.get();
        if (this.animator != null) {
            this.animator.cancel();
        }

        if (controller != null && marker != null && view != null) {
            this.screenPoint = controller.lngLatToScreenPosition(marker.getPosition());
            float x;
            if (view instanceof BubbleLayout) {
                // Bubble layouts reuse the clamped offset from show; other views are centered on
                // the point again.
                x = this.screenPoint.x + this.pixelOffsetX - this.anchorX;
            } else {
                x = this.screenPoint.x - (float)(view.getMeasuredWidth() / 2) - this.anchorX;
            }

            float y = this.screenPoint.y + this.pixelOffsetY;
            if (duration > 0L) {
                // Animates at constant speed over the given milliseconds; a zero duration places
                // the view at once instead.
                this.animator = view.animate().translationX(x).translationY(y).setDuration(duration);
                this.animator.setInterpolator(new LinearInterpolator());
                this.animator.start();
            } else {
                view.setX(x);
                view.setY(y);
            }
        }

    }

}
