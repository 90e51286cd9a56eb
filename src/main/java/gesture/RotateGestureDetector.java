/*
 * Turns raw two-finger touch events into a begin, rotate and end sequence for one listener. A
 * second finger going down sets the baseline angle and midpoint. Each move measures how the angle
 * of the line between the first two pointers has changed. Lifting any finger, or a cancel, ends
 * the gesture, and the listener reads the deltas and focus through the getters during its
 * callbacks.
 */
package gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Detects two fingers turning around their midpoint. Angles are in radians.
 */
public class RotateGestureDetector {

    public interface OnRotateGestureListener {
        boolean onRotateBegin(RotateGestureDetector detector);

        boolean onRotate(RotateGestureDetector detector);

        void onRotateEnd(RotateGestureDetector detector);
    }

    private final OnRotateGestureListener listener;
    private boolean inProgress;
    private float lastAngle;
    private float rotationDelta;
    private float totalRotation;
    private float focusX;
    private float focusY;

    public RotateGestureDetector(Context context, OnRotateGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the change to exactly two fingers starts a gesture; a third finger changes
                // nothing here.
                if (event.getPointerCount() == 2) {
                    update(event);
                    lastAngle = angle(event);
                    rotationDelta = 0f;
                    totalRotation = 0f;
                    // If the listener returns false, moves are ignored until two fingers go down
                    // again.
                    inProgress = listener.onRotateBegin(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress && event.getPointerCount() >= 2) {
                    update(event);
                    float angle = angle(event);
                    rotationDelta = angle - lastAngle;
                    // atan2 jumps between π and -π, so the raw change is folded back within ±π.
                    // For example, going from 3.1 to -3.1 gives -6.2, which becomes about +0.083.
                    if (rotationDelta > Math.PI) {
                        rotationDelta -= (float) (2 * Math.PI);
                    } else if (rotationDelta < -Math.PI) {
                        rotationDelta += (float) (2 * Math.PI);
                    }
                    totalRotation += rotationDelta;
                    lastAngle = angle;
                    listener.onRotate(this);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    inProgress = false;
                    listener.onRotateEnd(this);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void update(MotionEvent event) {
        focusX = (event.getX(0) + event.getX(1)) / 2f;
        focusY = (event.getY(0) + event.getY(1)) / 2f;
    }

    private static float angle(MotionEvent event) {
        // Screen y grows downward, so a growing angle is a clockwise turn as seen on the screen.
        return (float) Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0));
    }

    /**
     * Turn since the previous event.
     */
    public float getRotationDelta() {
        return rotationDelta;
    }

    /**
     * Turn since the gesture began.
     */
    public float getTotalRotation() {
        return totalRotation;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }
}
