/*
 * Each call builds fresh location-indicator and movement-watcher module instances around the
 * supplied React context, and the package exposes no custom views.
 */
package com.BelraRix.gpsutils;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * React Native package providing LocationIndicatorModule and MovementWatcherModule.
 */
public class GpsUtilsPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new LocationIndicatorModule(reactContext));
        modules.add(new MovementWatcherModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // An empty list means this package adds no native UI components to React Native.
        return Collections.emptyList();
    }
}
