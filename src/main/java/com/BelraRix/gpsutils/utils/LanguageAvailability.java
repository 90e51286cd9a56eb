/*
 * Scans every locale the runtime lists and returns true at the first one whose language name
 * equals the given name, ignoring case. The name is checked both in that locale itself and in
 * English, so "Deutsch" and "german" both match a German locale. The context is not read.
 */
package com.BelraRix.gpsutils.utils;

import android.content.Context;

import java.util.Locale;

/**
 * Whether the device knows a language, by the name the language list shows for it (its own name,
 * or its English name).
 */
public class LanguageAvailability {
    public static boolean isLanguageAvailable(Context context, String languageName) {
        for (Locale locale : Locale.getAvailableLocales()) {
            if (languageName.equalsIgnoreCase(locale.getDisplayLanguage(locale))
                    || languageName.equalsIgnoreCase(locale.getDisplayLanguage(Locale.ENGLISH))) {
                return true;
            }
        }
        return false;
    }
}
