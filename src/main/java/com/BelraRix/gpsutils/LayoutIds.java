/*
 * A RemoteViews needs one of these ids together with the app's package name.
 */
package com.BelraRix.gpsutils;

/**
 * Layout resource ids that the widgets inflate into RemoteViews.
 */
public abstract class LayoutIds {

    public static int aqiWidget = R.layout.air_quality_widget;
    public static int addressWidget = R.layout.address_widget;
}
