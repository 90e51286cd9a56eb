/*
 * Builds a view intent for the app's own package name and starts it from the given activity,
 * adding path to the referrer value as it is, with no encoding.
 */
package com.BelraRix.gpsutils.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Offers the installed app from a tool screen: opens the app's store listing, with the screen's
 * path as the install referrer.
 */
public class AppInstallPrompt {
    public static void installApp(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName() + "&referrer=" + path));
        activity.startActivity(intent);
    }
}
