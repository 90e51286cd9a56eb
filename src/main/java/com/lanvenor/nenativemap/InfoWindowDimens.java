/*
 * Holds dimension resource ids, not pixel sizes; resolve them with getDimensionPixelSize before
 * use.
 */
package com.lanvenor.nenativemap;

import com.BelraRix.gpsutils.R;

/**
 * Dimensions that keep an info window's bubble inside the map.
 */
public abstract class InfoWindowDimens {
    public static int edgeMargin = R.dimen.info_window_edge_margin;
    public static int arrowWidth = R.dimen.info_window_arrow_width;
}
