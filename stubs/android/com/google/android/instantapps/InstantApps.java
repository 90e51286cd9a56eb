package com.google.android.instantapps;

import android.content.Context;

/**
 * Stand-in for Google's Instant Apps library (com.google.android.instantapps:instantapps, not on
 * Maven Central): only isInstantApp, answered by the platform as the library does from Android 8 on.
 */
public final class InstantApps {

    private InstantApps() {
    }

    public static boolean isInstantApp(Context context) {
        return context.getPackageManager().isInstantApp();
    }
}
