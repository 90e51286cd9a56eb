package com.BelraRix.gpsutils.newarchitecture.components;

import com.facebook.jni.HybridData;
import com.facebook.react.fabric.ComponentFactory;
import com.facebook.soloader.SoLoader;

import annotations.KeepForNative;

/**
 * The annotation keeps these members by name, because native code reaches them through JNI.
 */
@KeepForNative
public class MainComponentsRegistry {
    static {
        // Signalizes to SoLoader that fabric native implementation and core view Components
        // implementation should be used
        SoLoader.loadLibrary("fabricjni");
    }

    // HybridData is a helper for loading Cxx code into Java
    @KeepForNative private final HybridData mHybridData;
    @KeepForNative private native HybridData initHybrid(ComponentFactory componentFactory);

    @KeepForNative
    private MainComponentsRegistry(ComponentFactory componentFactory) {
        // mHybridData holds the C++ peer made by initHybrid and ties its lifetime to this object.
        mHybridData = initHybrid(componentFactory);
    }

    @KeepForNative
    public static MainComponentsRegistry register(ComponentFactory componentFactory) {
        // This is the only way to construct the registry, since the constructor is private.
        return new MainComponentsRegistry(componentFactory);
    }
}
