/*
 * Follows the average height of the first two pointers and reports a tilt gesture once both
 * fingers move the same vertical way. A second finger going down sets the baseline. Moves update
 * the per-event delta even before a gesture has begun. Lifting any finger, or a cancel, ends the
 * gesture.
 */
package gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Detects two fingers moving up or down together (a shove, which tilts the map). Distances are in
 * pixels, positive downwards.
 */
public class ShoveGestureDetector {

    public interface OnShoveGestureListener {
        boolean onShoveBegin(ShoveGestureDetector detector);

        boolean onShove(ShoveGestureDetector detector);

        void onShoveEnd(ShoveGestureDetector detector);
    }

    private final OnShoveGestureListener listener;
    private boolean inProgress;
    private float lastY;
    private float shoveDelta;
    private float shoveDistance;

    public ShoveGestureDetector(Context context, OnShoveGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    lastY = midY(event);
                    shoveDelta = 0f;
                    shoveDistance = 0f;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float y = midY(event);
                    // This is updated on every two-finger move, even before the shove begins, so
                    // the baseline always follows the last event.
                    shoveDelta = y - lastY;
                    lastY = y;
                    // Both fingers must move the same way
                    boolean together = event.getHistorySize() > 0
                            && (event.getY(0) - event.getHistoricalY(0, 0)) * (event.getY(1) - event.getHistoricalY(1, 0)) > 0;
                    if (!inProgress && together) {
                        // The delta of the begin event seeds the distance. Fingers at 400 and 500
                        // moving to 410 and 512 shift the midpoint from 450 to 461, so the
                        // distance starts at 11.
                        shoveDistance = shoveDelta;
                        inProgress = listener.onShoveBegin(this);
                    } else if (inProgress) {
                        shoveDistance += shoveDelta;
                        listener.onShove(this);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    inProgress = false;
                    listener.onShoveEnd(this);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private static float midY(MotionEvent event) {
        return (event.getY(0) + event.getY(1)) / 2f;
    }

    /**
     * Vertical move since the previous event.
     */
    public float getShoveDelta() {
        return shoveDelta;
    }

    /**
     * Vertical move since the gesture began.
     */
    public float getShoveDistance() {
        return shoveDistance;
    }
}
