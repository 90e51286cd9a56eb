/*
 * Holds the string constants used as routing profile and distance unit values, plus three marker
 * annotations for those kinds of value.
 */
package com.lanvenor.nenativemap.directions;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class DirectionsCriteria {
    public DirectionsCriteria(){
    };
    /**
     * SOURCE retention means these annotations are dropped at compile time, and they declare no
     * members, so they check nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProfileCriteria {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DistanceUnitCriteria {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface VoiceUnitCriteria {
    }

    public static final String PROFILE_CAR = "auto";
    public static final String PROFILE_MOTORCYCLE = "motorcycle";
    public static final String PROFILE_PEDESTRIAN = "pedestrian";
    public static final String PROFILE_BICYCLE = "bicycle";
    public static final String PROFILE_MOTOR_SCOOTER = "motor_scooter";
    public static final String PROFILE_TRUCK = "truck";
    /**
     * KILOMETERS is the units default that VHRoutingRequest.builder sets.
     */
    public static final String KILOMETERS = "kilometers";
    public static final String MILES = "miles";
    public static final String IMPERIAL = "imperial";
    public static final String METRIC = "metric";
}
