package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Google Analytics v4's tracker (play-services-analytics, an outside service whose
 * implementation is not on Maven Central): each hit the app sends is only written to the log.
 */
public class Tracker {

    public void send(Map<String, String> params) {
        Log.d("Analytics", String.valueOf(params));
    }
}
