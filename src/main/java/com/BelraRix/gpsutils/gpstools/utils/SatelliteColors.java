package com.BelraRix.gpsutils.gpstools.utils;

import android.graphics.Color;

/**
 * Dot colours of the sky plot (SatelliteView), by signal strength in the view's SNR bands: red
 * below 10, orange below 20, yellow below 30 and green from 30 on, the hues of its screenshot
 * satellites. Satellites not used in the fix are drawn pale.
 */
public class SatelliteColors {

    public static int getColor(boolean usedInFix, float snr) {
        float hue;
        if (snr < 10) {
            hue = 0;
        } else if (snr < 20) {
            hue = 30;
        } else if (snr < 30) {
            hue = 60;
        } else {
            hue = 90;
        }
        return Color.HSVToColor(255, new float[]{hue, usedInFix ? 1f : 0.35f, 0.98f});
    }
}
