/*
 * Returns the InstructionDialog style for every selectedTheme value, so the argument never changes
 * the result.
 */
package com.BelraRix.gpsutils.utils;

import com.BelraRix.gpsutils.R;

/**
 * Dialog theme for the app theme chosen in Preferences.getSelectedTheme; the app has one.
 */
public class DialogThemes {
    public static int getDialogTheme(int selectedTheme) {
        return R.style.InstructionDialog;
    }
}
