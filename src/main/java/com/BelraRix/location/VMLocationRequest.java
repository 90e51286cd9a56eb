/*
 * Holds location request settings, with -1 in each field meaning unset. GmsLocation.applyRequest
 * copies only fields that are not -1 into a LocationRequest, so a fresh instance leaves every
 * builder default in place.
 */
package com.belrarix.location;

public class VMLocationRequest {
    /**
     * GmsLocation maps these codes as follows: HIGH and HD become high accuracy, LOW_POWER becomes
     * low power, NO_POWER becomes passive, and BALANCED or any other value becomes balanced.
     */
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_HD_ACCURACY = 200;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
    public static final int PRIORITY_LOW_POWER = 104;
    public static final int PRIORITY_NO_POWER = 105;

    public final int NONE = -1;
    /**
     * Intervals and durations are milliseconds and displacement is metres, since applyRequest
     * passes them to the builder's Millis setters and to setMinUpdateDistanceMeters.
     */
    public long interval = -1;
    public float smallestDisplacement = -1;
    public int priority = -1;
    public long fastestInterval = -1;
    public long maxWaitTime = -1;
    public long expirationDuration = -1;
    public int numUpdates = -1;

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public float getSmallestDisplacement() {
        return smallestDisplacement;
    }

    public void setSmallestDisplacement(float smallestDisplacement) {
        this.smallestDisplacement = smallestDisplacement;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public long getFastestInterval() {
        return fastestInterval;
    }

    public void setFastestInterval(long fastestInterval) {
        this.fastestInterval = fastestInterval;
    }

    public long getMaxWaitTime() {
        return maxWaitTime;
    }

    public void setMaxWaitTime(long maxWaitTime) {
        this.maxWaitTime = maxWaitTime;
    }

    public long getExpirationDuration() {
        return expirationDuration;
    }

    public void setExpirationDuration(long expirationDuration) {
        this.expirationDuration = expirationDuration;
    }

    public int getNumUpdates() {
        return numUpdates;
    }

    public void setNumUpdates(int numUpdates) {
        this.numUpdates = numUpdates;
    }
}
