package com.BelraRix.gpsutils.helper;

import android.util.Log;

/**
 * Stand-in for the tool screens' analytics logger (Google Analytics, an outside service): it only
 * writes each event to the log.
 */
public class AnalyticsLogger {
    private static final AnalyticsLogger instance = new AnalyticsLogger();

    public static AnalyticsLogger getInstance() {
        return instance;
    }

    public void logEvent(String category, String action) {
        Log.d("AnalyticsLogger", category + ": " + action);
    }
}
