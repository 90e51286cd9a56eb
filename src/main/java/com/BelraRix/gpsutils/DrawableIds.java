/*
 * Plain public static ints, not final, so javac reads them at each use instead of inlining them;
 * an assignment anywhere changes what every later reader gets.
 */
package com.BelraRix.gpsutils;

/**
 * Background drawables of the air-quality levels, from good to hazardous.
 */
public abstract class DrawableIds {

    public static int levelGood = R.drawable.aqi_level_good;
    public static int levelModerate = R.drawable.aqi_level_moderate;
    public static int levelUnhealthySensitive = R.drawable.aqi_level_unhealthy_sensitive;
    public static int levelUnhealthy = R.drawable.aqi_level_unhealthy;
    public static int levelVeryUnhealthy = R.drawable.aqi_level_very_unhealthy;
    public static int levelHazardous = R.drawable.aqi_level_hazardous;
}
