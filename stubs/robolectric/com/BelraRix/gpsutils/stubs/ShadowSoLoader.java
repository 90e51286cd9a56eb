/*
 * Every init overload ignores its context, flags, loader or mapping and only switches SoLoader to
 * test mode.
 */
package com.BelraRix.gpsutils.stubs;

import android.content.Context;

import com.facebook.soloader.ExternalSoMapping;
import com.facebook.soloader.SoFileLoader;
import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for React Native's native library loader on the JVM (Robolectric shadow): there are
 * no .so files to load, so every SoLoader.init(..) puts SoLoader into its test mode, where
 * loadLibrary(..) loads nothing.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    @Implementation
    public static void init(Context context, int flags) {
        SoLoader.setInTestMode();
    }

    @Implementation
    public static void init(Context context, int flags, SoFileLoader loader) {
        SoLoader.setInTestMode();
    }

    @Implementation
    public static void init(Context context, boolean nativeExopackage) {
        SoLoader.setInTestMode();
    }

    @Implementation
    public static void init(Context context, ExternalSoMapping mapping) {
        SoLoader.setInTestMode();
    }
}
