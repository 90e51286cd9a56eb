package com.BelraRix.gpsutils.compassMap;

import android.os.Looper;
import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shared registry of compass views so they can all be reset at once.
 */
public abstract class CompassResetHelper {
    /**
     * Copy-on-write lets resetAll iterate while views attach or detach without concurrent
     * modification errors.
     */
    private static final List<CompassView> views = new CopyOnWriteArrayList<>();
    // Uptime (ms) until which the last requested reset is in effect.
    private static volatile long resetUntilMillis = 0L;

    /** Records the reset window of durationMs milliseconds and sets every registered view's heading to 0. */
    public static void resetAll(long durationMs) {
        // A negative duration is clamped to 0, so the window ends immediately.
        resetUntilMillis = SystemClock.uptimeMillis() + Math.max(0, durationMs);
        // Reset all registered views, on the main thread
        for (CompassView v : views) {
            if (v == null) continue;
            // Heading changes touch the view, so calls made off the main thread are posted to it.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                v.setHeading(0f);
            } else {
                v.post(() -> v.setHeading(0f));
            }
        }
    }

    /** Register a view so resets can target it. */
    public static void registerView(CompassView view) {
        if (view == null) return;
        views.add(view);
    }

    public static void unregisterView(CompassView view) {
        if (view == null) return;
        views.remove(view);
    }

}
