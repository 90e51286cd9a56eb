/*
 * React Native asks this package for modules when it builds a context; listing the package in the
 * app is what makes ServiceModule reachable from JS.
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
 * Registers ServiceModule as the package's only native module. No view managers are provided.
 */
public class ServiceModulePackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        // A new module on each call, built on the context React Native passes in.
        modules.add(new ServiceModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
