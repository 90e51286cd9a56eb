/*
 * Turns the raw touch stream of a map view into pan, tap, long-press, scale, rotate and shove
 * callbacks. onTouch passes every event to four detectors: the platform GestureDetector and
 * ScaleGestureDetector, plus a rotate and a shove detector. Their listeners are inner classes that
 * report back through the callback interfaces. All listeners share the activeGestures set, the
 * per-gesture exclusion sets and one GestureTracker, and isAllowed consults these before a
 * callback fires. A fresh pan begins once the averaged touch point moves past the touch slop, and
 * a scale that has settled can hand over to pan updates in the middle of a gesture.
 */
package com.lanvenor.nenativemap;

import android.content.Context;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import gesture.RotateGestureDetector;
import gesture.ShoveGestureDetector;

import java.util.EnumMap;
import java.util.EnumSet;

/**
 * panCallback, rotateCallback, scaleCallback and shoveCallback are called without a null check in
 * onDown, in the begin and end handlers and in onTouch, so they need to be set before touches
 * arrive.
 */
public class MapGestureHandler implements View.OnTouchListener {
    /**
     * Read once when the class loads, from the system-wide ViewConfiguration.
     */
    private static final long DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();
    /**
     * A scale factor within 0.02 of 1 counts as a stable frame. For example, 1.015 is stable and
     * 0.97 is not.
     */
    private static final float GESTURE_LOCK_THRESHOLD = 0.02f;

    /**
     * Floored at 1 pixel, so exceedsSlop and scaleAround never work with a zero slop. A scaled
     * slop of 8 stays 8, and 0 becomes 1.
     */
    private final float touchSlop;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private RotateGestureDetector rotateDetector;
    private ShoveGestureDetector shoveDetector;

    private final ScaleGestureListener scaleListener;
    /**
     * Starts at -256 so the 256 ms rule in isAllowed passes from the first touch: an uptime of 0
     * minus -256 gives 256, which is at least 256.
     */
    private long lastMultiTouchTime;
    private EnumSet enabledGestures;
    /**
     * Gestures in progress: beginGesture adds them, endGesture removes them, and onTouch clears
     * the set on up or cancel.
     */
    private EnumSet activeGestures;
    /**
     * Maps each gesture to the gestures that may be active while it starts. Every set starts full,
     * so no gesture blocks another until removeExclusion narrows a set.
     */
    private EnumMap exclusions;

    private final GestureTracker gestureTracker;
    private PanCallback panCallback;
    /**
     * Incremented once each time a pan begins in onScroll.
     */
    private long panEventCount;
    /**
     * Sums, over pan starts, the tracker's distance from the start point at the moment the slop
     * was crossed.
     */
    private float panDistance;

    private RotateCallback rotateCallback;
    /**
     * Incremented in onRotateBegin only when ROTATE is allowed.
     */
    private long rotateEventCount;
    /**
     * Adds the detector's total rotation at each allowed rotate start.
     */
    private float rotateAngle;

    private ScaleCallback scaleCallback;
    private ShoveCallback shoveCallback;

    /**
     * Incremented in onShoveBegin only when SHOVE is allowed.
     */
    private long shoveEventCount;
    /**
     * Adds the detector's shove distance at each allowed shove start.
     */
    private float shoveDistance;

    private TapCallback tapCallback;

    /**
     * Counted in onTouch on up or cancel when the touch moved but no pan was active.
     */
    private long tapCount;

    private LongPressCallback longPressCallback;

    /**
     * scaleListener is kept in a field because onScroll reads its stability and sets its
     * handedOver flag. The other listeners are reached only through their detectors.
     */
    public MapGestureHandler(Context context) {
        scaleListener = new ScaleGestureListener();
        lastMultiTouchTime = -256L;
        gestureTracker = new GestureTracker();
        panEventCount = 0L;
        rotateEventCount = 0L;
        shoveEventCount = 0L;
        tapCount = 0L;
        panDistance = 0.0f;
        rotateAngle = 0.0f;
        shoveDistance = 0.0f;

        touchSlop = Math.max(1.0f, ViewConfiguration.get(context).getScaledTouchSlop() * 1.0f);
        gestureDetector = new GestureDetector(context, this.new GestureListener());
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
        rotateDetector = new RotateGestureDetector(context, this.new RotateGestureListener());
        shoveDetector = new ShoveGestureDetector(context, this.new ShoveGestureListener());
        enabledGestures = EnumSet.allOf(GestureType.class);
        activeGestures = EnumSet.noneOf(GestureType.class);
        exclusions = new EnumMap(GestureType.class);
        GestureType[] gestureTypeArr = GestureType.values();
        // Gives every gesture a full exclusion set, so everything may start alongside everything
        // else by default.
        for (GestureType gestureType : gestureTypeArr) {
            exclusions.put(gestureType, EnumSet.allOf(GestureType.class));
        }
    }

    // Single-touch gestures are blocked for 256 ms after a multi-touch gesture ends.
    private boolean isAllowed(GestureType gestureType) {
        if (!this.enabledGestures.contains(gestureType)) {
            return false;
        }
        // Refuses the gesture if any active gesture has been taken out of its exclusion set. When
        // nothing is active, containsAll of the empty set passes.
        if (!((EnumSet) this.exclusions.get(gestureType)).containsAll(this.activeGestures)) {
            return false;
        }
        if (gestureType.isMultiTouch()) {
            return true;
        }
        // For example, if a rotate ended at 1000 ms, a tap at 1200 ms is refused (200 < 256) and
        // one at 1256 ms is allowed.
        return SystemClock.uptimeMillis() - this.lastMultiTouchTime >= 256;
    }

    private void removeActiveGesture(GestureType gestureType) {
        this.activeGestures.remove(gestureType);
        // Only multi-touch ends stamp the time. The stamp happens even if the gesture was not in
        // the set.
        if (gestureType.isMultiTouch()) {
            this.lastMultiTouchTime = SystemClock.uptimeMillis();
        }
    }

    private void addActiveGesture(GestureType gestureType) {
        this.activeGestures.add(gestureType);
    }

    /**
     * One pan step from the previously reported point to the new one, passed field by field to
     * PanCallback.onPan.
     */
    private static class PanSegment {
        final float endX;
        final float endY;
        final float startX;
        final float startY;

        PanSegment(float startX, float startY, float endX, float endY) {
            this.startX = startX;
            this.startY = startY;
            this.endX = endX;
            this.endY = endY;
        }
    }

    /**
     * Follows the single focal point of the current touch: its start, the last point reported to
     * pan, whether it has moved, and whether it is primed (the scaling flag) to emit pan segments.
     */
    private static class GestureTracker {
        /**
         * While false, the next exceedsSlop call starts the tracker at its point instead of
         * measuring from a stale start.
         */
        private boolean active;
        private float anchorX;
        private float anchorY;
        private boolean moved;
        private boolean scaling;
        private float spanDistance;
        private float startX;
        private float startY;
        private float lastX;
        private float lastY;

        private float distanceFrom(float x, float y) {
            return (float) Math.hypot(x - this.startX, y - this.startY);
        }

        /**
         * Pulls the last point back to the slop circle around the start, so the first pan segment
         * covers only the motion beyond the slop. For example, with start (0,0), point (30,40) and
         * slop 8: distance 50, ratio 0.16, last (4.8,6.4), spanDistance 50.
         */
        void scaleAround(float x, float y, float slop) {
            float dx = x - this.startX;
            float dy = y - this.startY;
            // The 0.01 floor avoids dividing by zero when the point equals the start. The ratio is
            // then 1 and the last point stays at the start.
            float distance = Math.max(distanceFrom(x, y), 0.01f);
            float ratio = Math.min(slop / distance, 1.0f);
            this.lastX = this.startX + (dx * ratio);
            this.lastY = this.startY + (dy * ratio);
            this.anchorX = this.lastX;
            this.anchorY = this.lastY;
            this.spanDistance = distance;
            this.scaling = true;
        }

        /**
         * Returns null until scaleAround has primed the tracker. Each segment runs from the last
         * reported point to this one and then moves the last point forward, so consecutive
         * segments join end to start.
         */
        PanSegment nextPanSegment(float x, float y) {
            if (!this.scaling) {
                return null;
            }
            this.anchorX = x;
            this.anchorY = y;
            // Movement under 0.01 pixels produces no segment, which avoids zero-length onPan
            // calls.
            if (((float) Math.hypot(this.anchorX - this.lastX, this.anchorY - this.lastY)) < 0.01f) {
                return null;
            }
            PanSegment panSegment = new PanSegment(this.lastX, this.lastY, this.anchorX, this.anchorY);
            this.lastX = this.anchorX;
            this.lastY = this.anchorY;
            return panSegment;
        }

        float getSpanDistance() {
            return this.spanDistance;
        }

        boolean isScaling() {
            return this.scaling;
        }

        /**
         * True for a touch that moved but was never primed for panning, that is, one that stayed
         * inside the slop or whose pan start was refused.
         */
        boolean isPanning() {
            return this.moved && !this.scaling;
        }

        void startAt(float x, float y) {
            this.startX = x;
            this.startY = y;
            this.lastX = x;
            this.lastY = y;
            this.anchorX = x;
            this.anchorY = y;
            this.spanDistance = 0.0f;
            this.active = true;
            this.scaling = false;
            this.moved = false;
        }

        void reset() {
            this.startX = 0.0f;
            this.startY = 0.0f;
            this.lastX = 0.0f;
            this.lastY = 0.0f;
            this.anchorX = 0.0f;
            this.anchorY = 0.0f;
            this.spanDistance = 0.0f;
            this.active = false;
            this.scaling = false;
            this.moved = false;
        }

        /**
         * Measures from the start point, not from the last point, so slow drift adds up. For
         * example, with slop 8, a point 8 pixels from the start returns true.
         */
        boolean exceedsSlop(float x, float y, float slop) {
            if (!this.active) {
                startAt(x, y);
                return false;
            }
            float distance = distanceFrom(x, y);
            // Sticky: once any move over 0.01 pixels is seen, moved stays true until startAt or
            // reset.
            this.moved = this.moved || distance > 0.01f;
            return distance >= slop;
        }
    }

    /**
     * The booleans returned here are passed back to GestureDetector as the listener's result.
     */
    public interface TapCallback {

        boolean onSingleTapConfirmed(float x, float y);

        boolean onSingleTapUp(float x, float y);
    }

    /**
     * If onPanBegin returns false, the pan start is undone and the slop is measured again from the
     * current point. The coordinates passed to onPan are view coordinates averaged over all
     * pointers.
     */
    public interface PanCallback {

        boolean onPanEnd();

        boolean onPan(float startX, float startY, float endX, float endY);

        boolean onDown();

        boolean onFling(float x, float y, float velocityX, float velocityY);

        boolean onPanBegin();
    }

    public interface RotateCallback {

        boolean onRotateEnd();

        boolean onRotateBegin();

        boolean onRotate(float x, float y, float rotation);
    }

    public interface ScaleCallback {

        boolean onScale(float x, float y, float scale, float velocity);

        boolean onScaleEnd();

        boolean onScaleBegin();
    }

    public interface ShoveCallback {

        boolean onShoveBegin();

        boolean onShoveEnd();

        boolean onShove(float distance);
    }

    public interface LongPressCallback {

        void onLongPress(float x, float y);
    }

    /**
     * Declares no methods, and getDoubleTapCallback returns null for any handler.
     */
    public interface DoubleTapCallback {

    }

    class GestureListener implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
        /**
         * Reset to 0 on down, so the first scroll with one pointer does not restart the tracker
         * that onDown already started.
         */
        private int lastPointerCount;

        GestureListener() {
            lastPointerCount = 0;
        }

        @Override // android.view.GestureDetector.OnDoubleTapListener
        public boolean onDoubleTap(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {
        }

        @Override // android.view.GestureDetector.OnDoubleTapListener
        public boolean onDoubleTapEvent(MotionEvent motionEvent) {
            int actionMasked = motionEvent.getActionMasked();
            // Looks only at an ACTION_UP of the second tap that comes within the double-tap
            // timeout of its own down. Every path returns false, so the event is never consumed.
            if (actionMasked != 1 || motionEvent.getEventTime() - motionEvent.getDownTime() > MapGestureHandler.DOUBLE_TAP_TIMEOUT || !MapGestureHandler.this.isAllowed(GestureType.DOUBLE_TAP) || MapGestureHandler.getDoubleTapCallback(MapGestureHandler.this) == null) {
                return false;
            }
            return false;
        }

        @Override // android.view.GestureDetector.OnGestureListener
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            // GestureDetector sends this on the up of every tap, before it knows whether a second
            // tap follows. onSingleTapConfirmed waits for that.
            if (!MapGestureHandler.this.isAllowed(GestureType.TAP) || MapGestureHandler.getTapCallback(MapGestureHandler.this) == null) {
                return false;
            }
            return MapGestureHandler.getTapCallback(MapGestureHandler.this).onSingleTapUp(motionEvent.getX(), motionEvent.getY());
        }

        @Override // android.view.GestureDetector.OnGestureListener
        public boolean onDown(MotionEvent motionEvent) {
            this.lastPointerCount = 0;
            // Starts the tracker at the down point, so the slop in onScroll is measured from where
            // the finger landed.
            MapGestureHandler.getGestureTracker(MapGestureHandler.this).startAt(motionEvent.getX(), motionEvent.getY());
            return MapGestureHandler.getPanCallback(MapGestureHandler.this).onDown();
        }

        @Override // android.view.GestureDetector.OnGestureListener
        public void onLongPress(MotionEvent motionEvent) {
            // Both the gesture check and a set callback are needed. Otherwise the long press is
            // dropped silently.
            if (!MapGestureHandler.this.isAllowed(GestureType.LONG_PRESS) || MapGestureHandler.getLongPressCallback(MapGestureHandler.this) == null) {
                return;
            }
            MapGestureHandler.getLongPressCallback(MapGestureHandler.this).onLongPress(motionEvent.getX(), motionEvent.getY());
        }

        @Override // android.view.GestureDetector.OnGestureListener
        public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
            int pointerCount;
            if (!MapGestureHandler.this.isAllowed(GestureType.PAN) || MapGestureHandler.getPanCallback(MapGestureHandler.this) == null) {
                return false;
            }
            float x = 0.0f;
            float y = 0.0f;
            // Averages all pointers into one focal point. For example, fingers at (100,0) and
            // (200,0) give (150,0).
            for (int i = 0; i < (pointerCount = moveEvent.getPointerCount()); i++) {
                x += moveEvent.getX(i) / pointerCount;
                y += moveEvent.getY(i) / pointerCount;
            }
            int previousPointerCount = this.lastPointerCount;
            // When the pointer count changes, for example from 1 to 2, the tracker restarts at the
            // new centroid, so the jump of the midpoint is not read as movement. The 0 to 1 case
            // right after down is skipped.
            if (previousPointerCount != pointerCount && (previousPointerCount != 0 || pointerCount != 1)) {
                MapGestureHandler.getGestureTracker(MapGestureHandler.this).startAt(x, y);
            }
            this.lastPointerCount = pointerCount;
            // Hand-over: once a pan is under way and the concurrent scale has stayed stable for 5
            // frames, scaling ends and the same fingers keep panning.
            if (MapGestureHandler.getGestureTracker(MapGestureHandler.this).isScaling() && MapGestureHandler.getActiveGestures(MapGestureHandler.this).contains(GestureType.SCALE) && MapGestureHandler.getScaleListener(MapGestureHandler.this).isStable()) {
                // Removing SCALE directly skips endGesture, so lastMultiTouchTime is not stamped
                // and the pan updates that follow are not held back by the 256 ms rule.
                MapGestureHandler.getActiveGestures(MapGestureHandler.this).remove(GestureType.SCALE);
                MapGestureHandler.getScaleCallback(MapGestureHandler.this).onScaleEnd();
                // Makes later onScale calls return without calling back, and stops the listener's
                // own onScaleEnd from sending a second end.
                MapGestureHandler.getScaleListener(MapGestureHandler.this).handedOver = true;
                MapGestureHandler.getGestureTracker(MapGestureHandler.this).startAt(x, y);
                // Start and point are the same, so the ratio is 1 and the last point stays put.
                // The nextPanSegment call below then returns null for this frame.
                MapGestureHandler.getGestureTracker(MapGestureHandler.this).scaleAround(x, y, MapGestureHandler.this.touchSlop);
            }
            if (!MapGestureHandler.getGestureTracker(MapGestureHandler.this).isScaling()) {
                if (!MapGestureHandler.getGestureTracker(MapGestureHandler.this).exceedsSlop(x, y, MapGestureHandler.this.touchSlop)) {
                    // Inside the slop nothing is reported, and false tells GestureDetector the
                    // scroll was not consumed.
                    return false;
                }
                MapGestureHandler.beginGesture(MapGestureHandler.this, GestureType.PAN);
                if (!MapGestureHandler.getPanCallback(MapGestureHandler.this).onPanBegin()) {
                    // PAN is not multi-touch, so ending it here does not stamp lastMultiTouchTime.
                    MapGestureHandler.endGesture(MapGestureHandler.this, GestureType.PAN);
                    // Reset and restart so the slop is measured again from the current point
                    // rather than the original down.
                    MapGestureHandler.getGestureTracker(MapGestureHandler.this).reset();
                    MapGestureHandler.getGestureTracker(MapGestureHandler.this).startAt(x, y);
                    return false;
                }
                // Primes the tracker so this frame yields the first segment, from the clamped slop
                // point to the current point.
                MapGestureHandler.getGestureTracker(MapGestureHandler.this).scaleAround(x, y, MapGestureHandler.this.touchSlop);
                MapGestureHandler.setPanEventCount(MapGestureHandler.this, MapGestureHandler.getPanEventCount(MapGestureHandler.this) + 1);
                // getSpanDistance holds the raw distance from the start at the moment of crossing.
                // In the 50-pixel example, 50 is added.
                MapGestureHandler.setPanDistance(MapGestureHandler.this, MapGestureHandler.getPanDistance(MapGestureHandler.this) + MapGestureHandler.getGestureTracker(MapGestureHandler.this).getSpanDistance());
            }
            PanSegment segment = MapGestureHandler.getGestureTracker(MapGestureHandler.this).nextPanSegment(x, y);
            if (segment == null) {
                // Nothing moved far enough to report, but the scroll still counts as handled.
                return true;
            }
            return MapGestureHandler.getPanCallback(MapGestureHandler.this).onPan(segment.startX, segment.startY, segment.endX, segment.endY);
        }

        @Override // android.view.GestureDetector.OnGestureListener
        public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
            if (!MapGestureHandler.this.isAllowed(GestureType.PAN) || MapGestureHandler.getPanCallback(MapGestureHandler.this) == null) {
                return false;
            }
            // Reports the position of the latest move event, not of the down.
            return MapGestureHandler.getPanCallback(MapGestureHandler.this).onFling(moveEvent.getX(), moveEvent.getY(), velocityX, velocityY);
        }

        @Override // android.view.GestureDetector.OnGestureListener
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            if (!MapGestureHandler.this.isAllowed(GestureType.TAP) || MapGestureHandler.getTapCallback(MapGestureHandler.this) == null) {
                return false;
            }
            return MapGestureHandler.getTapCallback(MapGestureHandler.this).onSingleTapConfirmed(motionEvent.getX(), motionEvent.getY());
        }
    }

    class RotateGestureListener implements RotateGestureDetector.OnRotateGestureListener {
        @Override // gesture.RotateGestureDetector.OnRotateGestureListener
        public void onRotateEnd(RotateGestureDetector detector) {
            // Going through endGesture stamps lastMultiTouchTime, which holds off single-touch
            // gestures for 256 ms.
            MapGestureHandler.endGesture(MapGestureHandler.this, GestureType.ROTATE);
            MapGestureHandler.getRotateCallback(MapGestureHandler.this).onRotateEnd();
        }

        @Override // gesture.RotateGestureDetector.OnRotateGestureListener
        public boolean onRotateBegin(RotateGestureDetector detector) {
            // A refused start records nothing and returns false to the detector.
            if (!MapGestureHandler.this.isAllowed(GestureType.ROTATE)) {
                return false;
            }
            MapGestureHandler.beginGesture(MapGestureHandler.this, GestureType.ROTATE);
            MapGestureHandler.setRotateEventCount(MapGestureHandler.this, MapGestureHandler.getRotateEventCount(MapGestureHandler.this) + 1);
            // Adds whatever total rotation the detector reports at the start.
            MapGestureHandler.setRotateAngle(MapGestureHandler.this, MapGestureHandler.getRotateAngle(MapGestureHandler.this) + detector.getTotalRotation());
            return MapGestureHandler.getRotateCallback(MapGestureHandler.this).onRotateBegin();
        }

        @Override // gesture.RotateGestureDetector.OnRotateGestureListener
        public boolean onRotate(RotateGestureDetector detector) {
            if (!MapGestureHandler.this.isAllowed(GestureType.ROTATE) || MapGestureHandler.getRotateCallback(MapGestureHandler.this) == null) {
                return false;
            }
            // The delta is negated before it is passed on, so the callback's sign is opposite to
            // the detector's.
            float rotation = -detector.getRotationDelta();
            float focusX = detector.getFocusX();
            float focusY = detector.getFocusY();
            return MapGestureHandler.getRotateCallback(MapGestureHandler.this).onRotate(focusX, focusY, rotation);
        }


    }

    class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
        /**
         * Consecutive onScale frames whose factor stayed within GESTURE_LOCK_THRESHOLD of 1. Any
         * larger change resets it to 0.
         */
        private int stableFrameCount;
        private float scaleFactor;
        /**
         * Set by onScroll when a stable scale is turned into a pan, and cleared at each scale
         * begin and end.
         */
        private boolean handedOver;

        ScaleGestureListener() {
            stableFrameCount = 0;
            this.scaleFactor = 1.0f;
        }

        boolean isStable() {
            // Five stable frames in a row are needed. For example, four stable frames and then a
            // factor of 1.05 starts the count over.
            return stableFrameCount >= 5;
        }

        @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
        public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
            // Both are reset before the allowed check, so a refused start still clears state left
            // over from the last scale.
            stableFrameCount = 0;
            handedOver = false;
            // For the platform ScaleGestureDetector, returning false from onScaleBegin makes it
            // ignore the rest of this scale.
            if (!MapGestureHandler.this.isAllowed(GestureType.SCALE)) {
                return false;
            }
            MapGestureHandler.beginGesture(MapGestureHandler.this, GestureType.SCALE);
            return MapGestureHandler.getScaleCallback(MapGestureHandler.this).onScaleBegin();
        }

        @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
        public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
            stableFrameCount = 0;
            MapGestureHandler.endGesture(MapGestureHandler.this, GestureType.SCALE);
            // After a hand-over, onScroll has already sent onScaleEnd, so it is not sent again.
            if (!handedOver) {
                MapGestureHandler.getScaleCallback(MapGestureHandler.this).onScaleEnd();
            }
            handedOver = false;
        }

        @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            float scaleFactor = scaleGestureDetector.getScaleFactor();
            this.scaleFactor = scaleFactor;
            float delta = scaleFactor - 1.0f;
            if (Math.abs(delta) < MapGestureHandler.GESTURE_LOCK_THRESHOLD) {
                // Stability is counted before the hand-over and allowed checks, so it keeps
                // updating even while callbacks are suppressed.
                stableFrameCount++;
            } else {
                stableFrameCount = 0;
            }
            if (handedOver || !MapGestureHandler.this.isAllowed(GestureType.SCALE) || MapGestureHandler.getScaleCallback(MapGestureHandler.this) == null) {
                return false;
            }
            long timeDelta = scaleGestureDetector.getTimeDelta();
            // The factor change per second. For example, a factor of 1.05 over 16 ms gives 0.05 /
            // 0.016 = 3.125. A zero time delta divides by 1 instead of 0.
            float velocity = delta / (timeDelta > 0 ? timeDelta / 1000.0f : 1.0f);
            float focusX = scaleGestureDetector.getFocusX();
            float focusY = scaleGestureDetector.getFocusY();
            return MapGestureHandler.getScaleCallback(MapGestureHandler.this).onScale(focusX, focusY, scaleFactor, velocity);
        }
    }

    public enum GestureType {
        TAP,
        DOUBLE_TAP,
        LONG_PRESS,
        PAN,
        ROTATE,
        SCALE,
        SHOVE;

        public boolean isMultiTouch() {
            int ordinal = ordinal();
            // Ordinals 4, 5 and 6 are ROTATE, SCALE and SHOVE, so reordering the constants changes
            // which gestures count as multi-touch.
            return ordinal == 4 || ordinal == 5 || ordinal == 6;
        }
    }

    class ShoveGestureListener implements ShoveGestureDetector.OnShoveGestureListener {
        @Override // gesture.ShoveGestureDetector.OnShoveGestureListener
        public void onShoveEnd(ShoveGestureDetector detector) {
            // Stamps lastMultiTouchTime through endGesture before telling the callback.
            MapGestureHandler.endGesture(MapGestureHandler.this, GestureType.SHOVE);
            MapGestureHandler.getShoveCallback(MapGestureHandler.this).onShoveEnd();
        }


        @Override // gesture.ShoveGestureDetector.OnShoveGestureListener
        public boolean onShoveBegin(ShoveGestureDetector detector) {
            if (!MapGestureHandler.this.isAllowed(GestureType.SHOVE)) {
                return false;
            }
            MapGestureHandler.beginGesture(MapGestureHandler.this, GestureType.SHOVE);
            MapGestureHandler.setShoveEventCount(MapGestureHandler.this, MapGestureHandler.getShoveEventCount(MapGestureHandler.this) + 1);
            // Adds the detector's shove distance at the moment the shove starts.
            MapGestureHandler.setShoveDistance(MapGestureHandler.this, MapGestureHandler.getShoveDistance(MapGestureHandler.this) + detector.getShoveDistance());
            return MapGestureHandler.getShoveCallback(MapGestureHandler.this).onShoveBegin();
        }

        @Override // gesture.ShoveGestureDetector.OnShoveGestureListener
        public boolean onShove(ShoveGestureDetector detector) {
            if (!MapGestureHandler.this.isAllowed(GestureType.SHOVE) || MapGestureHandler.getShoveCallback(MapGestureHandler.this) == null) {
                return false;
            }
            // Passes the detector's per-event delta rather than its running total.
            return MapGestureHandler.getShoveCallback(MapGestureHandler.this).onShove(detector.getShoveDelta());
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Action 0 is ACTION_DOWN. The tracker starts here as well as in onDown, so the slop
        // origin is set even if GestureDetector does not deliver onDown.
        if (motionEvent.getActionMasked() == 0) {
            gestureTracker.startAt(motionEvent.getX(), motionEvent.getY());
        }
        // Actions 1 and 3 are ACTION_UP and ACTION_CANCEL. onPanEnd fires only if a pan actually
        // began.
        if (motionEvent.getActionMasked() == 1 || motionEvent.getActionMasked() == 3) {
            if (activeGestures.contains(GestureType.PAN)) {
                removeActiveGesture(GestureType.PAN);
                panCallback.onPanEnd();
            } else if (gestureTracker.isPanning()) {
                tapCount++;
            }
            // State is cleared before the detectors see this up or cancel. Their end callbacks
            // then remove from an already empty set, but multi-touch ends still stamp the time.
            gestureTracker.reset();
            activeGestures.clear();
        }
        // Every event goes to all four detectors, so several gestures can be recognised from the
        // same stream.
        gestureDetector.onTouchEvent(motionEvent);
        scaleDetector.onTouchEvent(motionEvent);
        shoveDetector.onTouchEvent(motionEvent);
        rotateDetector.onTouchEvent(motionEvent);
        // Returning true consumes the event, so the view keeps delivering the rest of the touch
        // stream to this listener.
        return true;
    }

    static long getDoubleTapTimeout() {
        return DOUBLE_TAP_TIMEOUT;
    }

    /**
     * These static accessors give the inner listener classes read and write access to the
     * handler's private fields.
     */
    static EnumSet getActiveGestures(MapGestureHandler mapGestureHandler) {
        return mapGestureHandler.activeGestures;
    }

    static DoubleTapCallback getDoubleTapCallback(MapGestureHandler mapGestureHandler) {
        return null;
    }

    static LongPressCallback getLongPressCallback(MapGestureHandler mapGestureHandler) {
        return mapGestureHandler.longPressCallback;
    }

    static PanCallback getPanCallback(MapGestureHandler mapGestureHandler) {
        return mapGestureHandler.panCallback;
    }

    static GestureTracker getGestureTracker(MapGestureHandler mapGestureHandler) {
        return mapGestureHandler.gestureTracker;
    }

    static float getTouchSlop(MapGestureHandler mapGestureHandler) {
        return mapGestureHandler.touchSlop;
    }

    static RotateCallback getRotateCallback(MapGestureHandler mapGestureHandler) {
        return mapGestureHandler.rotateCallback;
    }

    static ScaleGestureListener getScaleListener(MapGestureHandler mapGestureHandler) {
        return mapGestureHandler.scaleListener;
    }

    static ScaleCallback getScaleCallback(MapGestureHandler mapGestureHandler) {
        return mapGestureHandler.scaleCallback;
    }

    static ShoveCallback getShoveCallback(MapGestureHandler mapGestureHandler) {
        return mapGestureHandler.shoveCallback;
    }

    static TapCallback getTapCallback(MapGestureHandler mapGestureHandler) {
        return mapGestureHandler.tapCallback;
    }

    static float getPanDistance(MapGestureHandler mapGestureHandler) {
        return mapGestureHandler.panDistance;
    }

    static long getPanEventCount(MapGestureHandler mapGestureHandler) {
        return mapGestureHandler.panEventCount;
    }

    static float getRotateAngle(MapGestureHandler mapGestureHandler) {
        return mapGestureHandler.rotateAngle;
    }

    static long getRotateEventCount(MapGestureHandler mapGestureHandler) {
        return mapGestureHandler.rotateEventCount;
    }

    static float getShoveDistance(MapGestureHandler mapGestureHandler) {
        return mapGestureHandler.shoveDistance;
    }

    static long getShoveEventCount(MapGestureHandler mapGestureHandler) {
        return mapGestureHandler.shoveEventCount;
    }

    static void setPanDistance(MapGestureHandler mapGestureHandler, float value) {
        mapGestureHandler.panDistance = value;
    }

    static void setPanEventCount(MapGestureHandler mapGestureHandler, long value) {
        mapGestureHandler.panEventCount = value;
    }

    static void setRotateAngle(MapGestureHandler mapGestureHandler, float value) {
        mapGestureHandler.rotateAngle = value;
    }

    static void setRotateEventCount(MapGestureHandler mapGestureHandler, long value) {
        mapGestureHandler.rotateEventCount = value;
    }

    static void setShoveDistance(MapGestureHandler mapGestureHandler, float value) {
        mapGestureHandler.shoveDistance = value;
    }

    static void setShoveEventCount(MapGestureHandler mapGestureHandler, long value) {
        mapGestureHandler.shoveEventCount = value;
    }

    static boolean isGestureAllowed(MapGestureHandler mapGestureHandler, GestureType gestureType) {
        return mapGestureHandler.isAllowed(gestureType);
    }

    /**
     * Goes through removeActiveGesture, so ending a multi-touch gesture also stamps
     * lastMultiTouchTime.
     */
    static void endGesture(MapGestureHandler mapGestureHandler, GestureType gestureType) {
        mapGestureHandler.removeActiveGesture(gestureType);
    }

    static void beginGesture(MapGestureHandler mapGestureHandler, GestureType gestureType) {
        mapGestureHandler.addActiveGesture(gestureType);
    }

    public LongPressCallback getLongPressCallback() {
        return this.longPressCallback;
    }

    public TapCallback getTapCallback() {
        return this.tapCallback;
    }

    public void setLongPressCallback(LongPressCallback longPressCallback) {
        this.longPressCallback = longPressCallback;
    }

    public void setPanCallback(PanCallback panCallback) {
        this.panCallback = panCallback;
    }

    public void setRotateCallback(RotateCallback rotateCallback) {
        this.rotateCallback = rotateCallback;
    }

    public void setScaleCallback(ScaleCallback scaleCallback) {
        this.scaleCallback = scaleCallback;
    }

    public void setShoveCallback(ShoveCallback shoveCallback) {
        this.shoveCallback = shoveCallback;
    }

    /**
     * After removeExclusion(A, B), B is refused while A is active. For example,
     * removeExclusion(SCALE, PAN) blocks new pans during a scale. A pair of identical types is
     * ignored, so a gesture never blocks itself.
     */
    public void removeExclusion(GestureType gestureType, GestureType gestureType2) {
        if (gestureType != gestureType2) {
            ((EnumSet) this.exclusions.get(gestureType2)).remove(gestureType);
        }
    }

    public void setTapCallback(TapCallback tapCallback) {
        this.tapCallback = tapCallback;
    }
}
