/*
 * Takes the first locale, the user's top choice, and drops the region, so zh-TW gives zh.
 */
package com.belrarix.bundle_downloader.utils;

import android.content.Context;

/**
 * Language of the app's current configuration, e.g. "en", "ja" or "zh".
 */
public class LanguageUtil {

    public static String getCurrentLanguageCode(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}
