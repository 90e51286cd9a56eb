package com.BelraRix.gpsutils.newarchitecture.components;

import com.facebook.jni.HybridData;
import com.facebook.react.fabric.ComponentFactory;
import com.facebook.soloader.SoLoader;

import com.facebook.jni.annotations.DoNotStrip;

/**
 * The annotation keeps these members by name, because native code reaches them through JNI.
 */
@DoNotStrip
public class MainComponentsRegistry {
    static {
        // Signalizes to SoLoader that fabric native implementation and core view Components
        // implementation should be used
        SoLoader.loadLibrary("fabricjni");
    }

    // HybridData is a helper for loading Cxx code into Java
    @DoNotStrip private final HybridData mHybridData;
    @DoNotStrip private native HybridData initHybrid(ComponentFactory componentFactory);

    @DoNotStrip
    private MainComponentsRegistry(ComponentFactory componentFactory) {
        // mHybridData holds the C++ peer made by initHybrid and ties its lifetime to this object.
        mHybridData = initHybrid(componentFactory);
    }

    @DoNotStrip
    public static MainComponentsRegistry register(ComponentFactory componentFactory) {
        // This is the only way to construct the registry, since the constructor is private.
        return new MainComponentsRegistry(componentFactory);
    }
}
