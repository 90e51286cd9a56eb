/*
 * Registers a React Native package that exposes a DeviceTrackingModule built on the app's React
 * context, and no view managers.
 */
package com.BelraRix.gpsutils;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// DeviceTrackingPackage.java - React Native package registration
public class DeviceTrackingPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        // A new module instance is created for each React context passed in.
        modules.add(new DeviceTrackingModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Returns an empty list because this package contributes no native UI components.
        return Collections.emptyList();
    }
}
