/*
 * Holds three static hooks, for data, cache and views, that a language switch can call before
 * restarting. Each body is empty, so calling them in any order, or more than once, changes
 * nothing.
 */
package com.BelraRix.gpsutils.utils;

import android.content.Context;

/**
 * Drops what was made in the old language before the app restarts in a new one. Of the legacy
 * GPS tools in the build, only Locale's default depends on the language, and
 * CustomDialogManager.changeSelectedLanguage sets it itself, so there is nothing else to drop yet.
 */
public class AppStateReset {
    public static void resetLanguageDependentData(Context context) {
    }

    public static void resetLanguageDependentCache(Context context) {
    }

    public static void resetLanguageDependentViews(Context context) {
    }
}
