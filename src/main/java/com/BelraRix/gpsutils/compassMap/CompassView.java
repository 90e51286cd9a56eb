/*
 * Draws a tappable compass icon, sized in density-independent pixels and rotated to match a
 * heading. setHeading turns the icon by the shortest angular step from its current angle, keeping
 * the stored rotation continuous rather than wrapping it. Tapping the icon or calling
 * resetRotation sets every registered compass to 0 through CompassResetHelper and animates the
 * native map camera back to rotation 0. Views join that helper's registry while attached to a
 * window and leave it when detached.
 */
package com.BelraRix.gpsutils.compassMap;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.BelraRix.gpsutils.MarkerIconIds;
import com.BelraRix.gpsutils.NeBridgeModule;
import com.lanvenor.nenativemap.CameraUpdateFactory;
import com.lanvenor.nenativemap.MapController;
import com.lanvenor.nenativemap.MapPosition;

public class CompassView extends AppCompatImageView {

    /**
     * Accumulated rotation in degrees; it can grow beyond the 0 to 360 range because setHeading
     * only ever adds deltas.
     */
    private float rotation = 0f;
    /**
     * Side length in pixels used by onMeasure; it defaults to 28 dp, which is 56 px at density 2.
     */
    private float compassSize;

    public CompassView(Context context) {
        this(context, null);
    }

    public CompassView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompassView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        compassSize = 28 * context.getResources().getDisplayMetrics().density;
        initImage();
        initClickListener();
    }

    private float dpToPx(float dp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return dp * metrics.density;
    }


    private void initClickListener() {
        setClickable(true);
        setOnClickListener(this::onCompassClick);
    }

    private void initImage() {
        setImageResource(MarkerIconIds.spareIconLowerC);
        setScaleType(ScaleType.FIT_CENTER);
    }

    private void onCompassClick(View view) {
        resetRotation();
    }

    /**
     * Java's % keeps the sign of the dividend, so -30 stays -30 and is then shifted to 330, while
     * 725 becomes 5.
     */
    private float normalizeAngle(float degrees) {
        float angle = degrees % 360f;
        return angle < 0f ? angle + 360f : angle;
    }

    /**
     * Picks the signed turn of at most 180 degrees; for example, going from 350 to 10 the raw
     * delta of -340 becomes 20.
     */
    private float shortestAngleDelta(float from, float to) {
        float delta = to - from;

        if (delta > 180f) {
            delta -= 360f;
        } else if (delta < -180f) {
            delta += 360f;
        }

        return delta;
    }

    public void resetRotation() {
        MapController controller = NeBridgeModule.getMapController();
        // Without a map controller nothing happens, and neither the views nor the map are reset.
        if (controller != null) {
            // Reset all registered compass views and mark a 350 ms reset window
            CompassResetHelper.resetAll(350);
            int animDuration = 220;

            MapController.EaseType easeType = MapController.EaseType.LINEAR;
            MapPosition currentCamera = controller.getMapPosition();

            // Sets rotation 0 on the position returned by getMapPosition, keeping its other fields
            // as they are.
            MapPosition resetCamera = currentCamera;
            resetCamera.rotation = 0;

            // Animate the native map rotation
            controller.updateCameraPosition(CameraUpdateFactory.fromParams(resetCamera), animDuration, easeType);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        CompassResetHelper.registerView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        CompassResetHelper.unregisterView(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize follows exact or at-most constraints from the parent and otherwise uses
        // compassSize.
        int size = Math.round(compassSize);
        setMeasuredDimension(
                View.resolveSize(size, widthMeasureSpec),
                View.resolveSize(size, heightMeasureSpec)
        );
    }
    public void setCompassSize(float newSize) {
        // newSize is in dp; zero or negative values are ignored and the previous size is kept.
        if (newSize <= 0f) return;

        compassSize = dpToPx(newSize);

        // Force the view to re-measure after updating the size
        requestLayout();
        invalidate();
    }

    public void setHeading(float newHeading) {
        float normalizedNewHeading = normalizeAngle(newHeading);
        float normalizedCurrentHeading = normalizeAngle(rotation);

        float delta = shortestAngleDelta(normalizedCurrentHeading, normalizedNewHeading);

        // Changes smaller than 0.01 degrees are ignored, so no redundant view update is made.
        if (Math.abs(delta) < 0.01f) return;

        // For example, a rotation of 350 and a heading of 10 give a delta of 20, so rotation
        // becomes 370, which shows like 10 but avoids spinning back through 0.
        rotation += delta;

        setRotation(rotation);
    }
}
