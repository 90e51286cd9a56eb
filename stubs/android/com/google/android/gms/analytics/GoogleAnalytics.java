package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Google Analytics v4's entry point (see {@link Tracker}): makes the log-only
 * trackers (the tracker configuration resource names no server here), and writes the activity
 * starts and stops it is told of to the log.
 */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * configResId is ignored and every call returns a new Tracker with no settings. The real
     * GoogleAnalytics reads the tracker's settings from that XML resource.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }

    public void reportActivityStart(Activity activity) {
        Log.d("Analytics", "activity start: " + activity.getClass().getName());
    }

    public void reportActivityStop(Activity activity) {
        Log.d("Analytics", "activity stop: " + activity.getClass().getName());
    }
}
