/*
 * Registers the GPS tools native module with React Native: createNativeModules builds one
 * GpsToolsModule for the given React context, and createViewManagers supplies no views.
 */
package com.BelraRix.gpsutils.bridge;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GpsToolsPackage implements ReactPackage {

    @Override
    public List createNativeModules(ReactApplicationContext reactContext) {
        List modules = new ArrayList<>();
        modules.add(new GpsToolsModule(reactContext));
        return modules;
    }

    @Override
    public List createViewManagers(ReactApplicationContext reactContext) {
        // An empty list means this package adds no native UI components.
        return Collections.emptyList();
    }

}
