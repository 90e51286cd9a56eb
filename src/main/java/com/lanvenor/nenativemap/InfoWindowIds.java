/*
 * Static view ids for findViewById on the inflated info window, taken from this library's R class.
 */
package com.lanvenor.nenativemap;

import com.BelraRix.gpsutils.R;

/**
 * View ids of the info window layout (StyleResIds.infoWindowLayout).
 */
public abstract class InfoWindowIds {
    public static int title = R.id.info_window_title;
    public static int snippet = R.id.info_window_snippet;
    public static int icon = R.id.info_window_icon;
}
