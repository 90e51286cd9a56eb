/*
 * Turns raw touch events from a view into pan, tap, long-press, scale, rotate and shove callbacks
 * on optional listener objects. onTouch passes every event to a platform GestureDetector, a
 * ScaleGestureDetector and the rotation and shove detectors, and the four inner classes handle
 * their callbacks. Before a gesture is reported, canStartGesture checks it against three things:
 * the shared set of active gestures, the per-gesture conflict sets that removeConflict edits, and
 * a short cooldown after a multi-touch gesture ends. Listeners are set through the setters and may
 * stay null.
 */
package com.lanvenor.nenativemap;

import android.content.Context;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.EnumMap;
import java.util.EnumSet;

import gestures.RotationGestureDetector;
import gestures.ShoveGestureDetector;

/**
 * Handles gestures such as panning, zooming, rotating and shoving.
 */
public class GestureHandler implements View.OnTouchListener {

    /**
     * Upper limit on how long the press in onDoubleTapEvent may last, read once from the platform
     * when the class loads.
     */
    private static final long doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
    // time (in milliseconds) after a multi-touch gesture ends during which
    // single-touch gestures are not started
    private final long DOUBLE_TAP_EVENT_TIMEOUT = 256;
    // time the last multi-touch gesture ended
    private long lastTapTime = -DOUBLE_TAP_EVENT_TIMEOUT;
    /**
     * Each of the four detectors gets every event from onTouch and reports through its own inner
     * listener class below.
     */
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private RotationGestureDetector rotationDetector;
    private ShoveGestureDetector shoveDetector;

    // map from GestureType -> EnumSet of gestures
    private EnumMap<GestureType, EnumSet<GestureType>> conflictMap;

    // which gestures are currently active? which gestures
    // are even allowed to run?
    private EnumSet<GestureType> allowedGestures;

    /**
     * Gestures begun and not yet ended; canStartGesture tests against it, and onTouch empties it
     * on every ACTION_UP.
     */
    private EnumSet<GestureType> activeGestures;

    /**
     * Any listener may be null; every call site checks first and skips the call if it is missing.
     */
    private ShoveListener shoveListener;
    private RotateListener rotateListener;
    private PanListener panListener;
    private ScaleListener scaleListener;
    private LongPressListener longPressListener;

    private TapListener tapListener;

    /**
     * Each type starts with a conflict set holding all types, so at first any gesture may start
     * beside any other; removeConflict narrows these sets.
     */
    public GestureHandler(Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener());
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureHandler());
        rotationDetector = new RotationGestureDetector(context, new RotateGestureListener());
        shoveDetector = new ShoveGestureDetector(context, new ShoveGestureListener());

        allowedGestures = EnumSet.allOf(GestureType.class);
        activeGestures = EnumSet.noneOf(GestureType.class);

        conflictMap = new EnumMap<>(GestureType.class);
        for (GestureType type : GestureType.values()) {
            conflictMap.put(type, EnumSet.allOf(GestureType.class));
        }
    }

    /**
     * Tells whether a combination of gestures is able to start
     */
    private boolean canStartGesture(GestureType type) {
        // allowed and not conflicting?
        if (!allowedGestures.contains(type)) {
            return false;
        }

        // is this gesture allowed to start given the set of currently active gestures?
        if (!conflictMap.get(type).containsAll(activeGestures)) {
            // Passes only when every active gesture is in this type's set. Example: after
            // removeConflict(SCALE, PAN), PAN's set lacks SCALE, so while SCALE is active a scroll
            // neither starts nor continues a pan.
            return false;
        }

        // Multi-touch types pass at once; single-touch types wait 256 ms after the last
        // multi-touch end. Example: a scale ends at uptime 10000; a tap at 10100 gives 100 < 256
        // and is dropped, while one at 10300 passes. lastTapTime starts at -256, so at startup the
        // difference is at least 256.
        return type.isMultiTouch() || SystemClock.uptimeMillis() - lastTapTime >= DOUBLE_TAP_EVENT_TIMEOUT;
    }

    public interface GestureAction {

    }

    /**
     * onPanDown fires on each first touch, onPanStart once when a scroll begins PAN, onPanMove on
     * each scroll, onPanFling on a fling, and onPanEnd from onTouch on ACTION_UP.
     */
    public interface PanListener {
        boolean onPanDown();

        boolean onPanStart();

        boolean onPanMove(float gesx, float gesy, float dx, float dy);

        boolean onPanFling(float x, float y, float velocityX, float velocityY);

        boolean onPanEnd();
    }

    public interface RotateListener {
        boolean onRotateBegin();

        /**
         * Receives the focus point as f and f2, and the angle in degrees negated from the
         * detector's delta in onRotation.
         */
        boolean onRotate(float f, float f2, float angle);

        boolean onRotateEnd();
    }

    public interface ScaleListener {
        boolean onScaleBegin2();

        /**
         * scaleRate is the change of scaleFactor away from 1 per second of the detector's time
         * delta, as worked out in onScale.
         */
        boolean onScale2(float focusX, float focusY, float scaleFactor, float scaleRate);

        boolean onScaleEnd2();
    }

    public interface ShoveListener {
        boolean onShoveBegin();

        boolean onShove(float distance);

        boolean onShoveEnd();
    }

    /**
     * onTapUp fires when the finger lifts; onTapConfirmed fires only once the platform detector
     * rules out a double tap. Both pass the view-relative position.
     */
    public interface TapListener {

        public boolean onTapConfirmed(float x, float y);

        public boolean onTapUp(float x, float y);
    }

    public interface LongPressListener {
        public void onLongPressMove(float x, float y);
    }

    public enum GestureType {
        TAP,
        DOUBLE_TAP,
        LONG_PRESS,
        PAN,
        ROTATE,
        SCALE,
        SHOVE;

        // rotating, scaling and shoving use more than one finger
        public boolean isMultiTouch() {
            // The types that return true are exempt from the cooldown in canStartGesture and stamp
            // lastTapTime when they end.
            switch (this) {
                case ROTATE:
                case SCALE:
                case SHOVE:
                    return true;
            }
            return false;
        }
    }

    /**
     * Begins the gesture process
     */
    private void beginGesture(GestureType gesture) {
        // EnumSet ignores a second add, so repeated begins leave a single entry.
        activeGestures.add(gesture);
    }

    /**
     * Ends the gesture process
     */
    private void endGesture(GestureType gesture) {
        activeGestures.remove(gesture);
        // Stamping the time here starts the cooldown that canStartGesture applies to taps, pans
        // and long presses, so lifting one finger of a pinch does not turn straight into a pan.
        if (gesture.isMultiTouch()) {
            // remember when the multi-touch gesture ended
            lastTapTime = SystemClock.uptimeMillis();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On the final lift, a running pan is ended and reported before the detectors see the
        // event.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (activeGestures.contains(GestureType.PAN)) {
                endGesture(GestureType.PAN);
                if (panListener != null) {
                    panListener.onPanEnd();
                }
            }
            // This runs before the detectors, so a fling reported on this same ACTION_UP is
            // checked against an empty set and arrives after onPanEnd.
            activeGestures.clear();
        }
        // Every event goes to all four detectors in this order, whatever the others did with it.
        gestureDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        shoveDetector.onTouchEvent(event);
        rotationDetector.onTouchEvent(event);

        // Returning true claims the whole touch stream, so the view keeps getting the moves and
        // lifts the detectors need.
        return true;
    }

    /**
     * Passing null to any setter turns that group of callbacks off.
     */
    public void setLongPressListener(LongPressListener longPressListener) {
        this.longPressListener = longPressListener;
    }

    public void setPanListener(PanListener panListener) {
        this.panListener = panListener;
    }

    public void setRotateListener(RotateListener rotateListener) {
        this.rotateListener = rotateListener;
    }

    public void setScaleListener(ScaleListener scaleListener) {
        this.scaleListener = scaleListener;
    }

    public void setShoveListener(ShoveListener shoveListener) {
        this.shoveListener = shoveListener;
    }

    public void removeConflict(GestureType whichGesture, GestureType notWithThis) {
        // A type is never put in conflict with itself, which keeps onScale, onShove and onRotation
        // passing canStartGesture while their own type is active.
        if (whichGesture == notWithThis) {
            return;
        }

        // Removes whichGesture from notWithThis's set, so notWithThis cannot start while
        // whichGesture is active; the reverse direction is unchanged.
        conflictMap.get(notWithThis).remove(whichGesture);
    }

    /**
     * Event for one finger tapped
     */
    public void setTapListener(TapListener tapListener) {
        this.tapListener = tapListener;
    }

    /**
     * Listener for GestureDetector events
     */
    class GestureListener implements
            GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // Fires on the lift of a single tap, before the platform knows whether a second tap
            // follows.
            if (canStartGesture(GestureType.TAP) && (tapListener != null)) {
                return tapListener.onTapUp(event.getX(), event.getY());
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent event, float distanceX, float distanceY) {
            // The first scroll that passes the check begins PAN and calls onPanStart; later
            // scrolls only move. Without a pan listener, PAN is still begun and the scroll is
            // reported as unhandled.
            if (canStartGesture(GestureType.PAN)) {
                if (!activeGestures.contains(GestureType.PAN)) {
                    beginGesture(GestureType.PAN);
                    if (panListener != null) {
                        panListener.onPanStart();
                    }
                }

                if (panListener != null) {
                    // Averages the positions of all pointers, dividing each by the count before
                    // adding; two pointers at x 100 and 300 give 50 + 150 = 200.
                    final int count = event.getPointerCount();
                    float avgX = 0;
                    float avgY = 0;
                    for (int i = 0; i < count; i++) {
                        avgX += event.getX(i) / count;
                        avgY += event.getY(i) / count;
                    }
                    // The platform's distance values are the last position minus the new one, so
                    // the first pair is the point moved from and the second pair the point moved
                    // to.
                    return panListener.onPanMove(avgX + distanceX, avgY + distanceY, avgX, avgY);
                }
            }
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent event, float velocityX,
                               float velocityY) {
            // A fling does not begin PAN. Its coordinates come from the lifting event, which
            // onTouch has already used to end the pan.
            if (canStartGesture(GestureType.PAN) && panListener != null) {
                return panListener.onPanFling(event.getX(), event.getY(), velocityX, velocityY);
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent event) {
            if (canStartGesture(GestureType.LONG_PRESS) && longPressListener != null) {
                longPressListener.onLongPressMove(event.getX(), event.getY());
            }
        }

        @Override
        public boolean onDown(MotionEvent event) {
            return panListener != null && panListener.onPanDown();
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            if (canStartGesture(GestureType.TAP) && (tapListener != null)) {
                return tapListener.onTapConfirmed(event.getX(), event.getY());
            }
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent event) {
            int action = event.getActionMasked();
            // Time from this event's down to this event; on the lift it is how long the second
            // press was held.
            long downTime = event.getEventTime() - event.getDownTime();
            if (action == MotionEvent.ACTION_UP && downTime <= doubleTapTimeout) {
                if (canStartGesture(GestureType.DOUBLE_TAP)) {

                }
            }
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            return false;
        }
    }

    /**
     * Wrapper for ScaleGestureDetector.OnScaleGestureListener
     */
    class ScaleGestureHandler implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Ends SCALE and starts the single-touch cooldown before notifying the listener.
            endGesture(GestureType.SCALE);
            if (scaleListener != null) {
                scaleListener.onScaleEnd2();
            }
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // SCALE is added even when no listener is set. Returning false then makes the
            // ScaleGestureDetector skip the rest of this gesture, so SCALE stays in the set until
            // onTouch clears it on ACTION_UP.
            if (canStartGesture(GestureType.SCALE)) {
                beginGesture(GestureType.SCALE);
                return scaleListener != null && scaleListener.onScaleBegin2();
            }
            return false;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Checked on every step, so a conflict that appears mid-pinch stops the reports
            // without ending SCALE.
            if (canStartGesture(GestureType.SCALE) && scaleListener != null) {
                //calculate focal point scaling rate
                long timeDelta = detector.getTimeDelta();
                float t = timeDelta > 0 ? timeDelta / 1000.0f : 1; //must not be 0, otherwise div by zero
                // Example: a scale factor of 1.1 over a 20 ms delta gives t = 0.02 and a rate of
                // 0.1 / 0.02 = 5 per second; a zero delta uses t = 1, giving 0.1.
                float scaleRate = (detector.getScaleFactor() - 1) / t;
                return scaleListener.onScale2(detector.getFocusX(), detector.getFocusY(), detector.getScaleFactor(), scaleRate);
            }
            return false;
        }
    }

    class ShoveGestureListener implements ShoveGestureDetector.ShoveGestureCallback {
        @Override
        public void onShoveEnd(ShoveGestureDetector detector) {
            // Same order as scale: end the gesture, stamp the cooldown, then notify the listener.
            endGesture(GestureType.SHOVE);
            if (shoveListener != null) {
                shoveListener.onShoveEnd();
            }
        }

        @Override
        public boolean onShove(ShoveGestureDetector detector) {
            if (canStartGesture(GestureType.SHOVE) && shoveListener != null) {
                return shoveListener.onShove(detector.getShoveDelta());
            }
            return false;
        }

        @Override
        public boolean onShoveBegin(ShoveGestureDetector detector) {
            // Begins SHOVE on acceptance even without a listener, as the scale and rotate begins
            // do.
            if (canStartGesture(GestureType.SHOVE)) {
                beginGesture(GestureType.SHOVE);
                return shoveListener != null && shoveListener.onShoveBegin();
            }
            return false;
        }
    }

    class RotateGestureListener implements RotationGestureDetector.RotationGestureCallback {
        @Override
        public void onRotationEnd(RotationGestureDetector detector) {
            endGesture(GestureType.ROTATE);
            if (rotateListener != null) {
                rotateListener.onRotateEnd();
            }
        }

        @Override
        public boolean onRotationBegin(RotationGestureDetector detector) {
            if (canStartGesture(GestureType.ROTATE)) {
                beginGesture(GestureType.ROTATE);
                return rotateListener != null && rotateListener.onRotateBegin();
            }
            return false;
        }

        @Override
        public boolean onRotation(RotationGestureDetector detector) {
            // Checked on every step like onScale; the focus point and the negated angle go to
            // onRotate.
            if (canStartGesture(GestureType.ROTATE) && (rotateListener != null)) {
                //screen vs degree rotation is opposite clockwise
                float angleDeg = -detector.getRotationDegreesDelta();
                float focusX = detector.getFocusX();
                float focusY = detector.getFocusY();
                return rotateListener.onRotate(focusX, focusY, angleDeg);
            }
            return false;
        }
    }
}
