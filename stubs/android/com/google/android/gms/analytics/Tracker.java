package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics v4's tracker (play-services-analytics, an outside service whose
 * implementation is not on Maven Central): each hit the app sends, with the screen name set on the
 * tracker, is only written to the log.
 */
public class Tracker {
    private final Map<String, String> fields = new HashMap<>();

    public void setScreenName(String screenName) {
        fields.put("&cd", screenName);
    }

    /** No advertising id is collected: hits go nowhere but the log. */
    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(fields);
        hit.putAll(params);
        Log.d("Analytics", String.valueOf(hit));
    }
}
