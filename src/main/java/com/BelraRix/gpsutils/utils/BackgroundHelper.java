/*
 * Sets the bg_trans_black drawable on the given image view on every call; the context and layout
 * parameters are not read, so the layout's background is left as it was.
 */
package com.BelraRix.gpsutils.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Puts the app's background behind a dialog: the layout's own background stays, and the image
 * view shows the app's background art.
 */
public class BackgroundHelper {
    public static void applyBackground(Context context, RelativeLayout layout, ImageView backgroundImage) {
        backgroundImage.setImageResource(com.BelraRix.gpsutils.R.drawable.bg_trans_black);
    }
}
