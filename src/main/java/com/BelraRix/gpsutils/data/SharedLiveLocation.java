/*
 * Pairs a sharing session's server id with its end time; both are fixed at construction and only
 * read back.
 */
package com.BelraRix.gpsutils.data;

/**
 * One live-location sharing session: its id on the server and when it ends (epoch millis).
 */
public class SharedLiveLocation {
    private final String sessionId;
    /**
     * The session has ended once System.currentTimeMillis() exceeds this value.
     */
    private final long expiryTime;

    public SharedLiveLocation(String sessionId, long expiryTime) {
        this.sessionId = sessionId;
        this.expiryTime = expiryTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getExpiryTime() {
        return expiryTime;
    }
}
