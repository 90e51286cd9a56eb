/*
 * Registers a React Native package that exposes WeatherStatusModule, from the weatherTool
 * subpackage, as a native module. It provides no view managers.
 */
package com.BelraRix.gpsutils;

import com.BelraRix.gpsutils.weatherTool.WeatherStatusModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WeatherStatusPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        // The module receives the React context it is created for.
        modules.add(new WeatherStatusModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
