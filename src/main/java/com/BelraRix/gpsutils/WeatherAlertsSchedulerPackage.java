/*
 * Registers a React Native package that exposes WeatherAlertsSchedulerModule, from the weather
 * subpackage, to JavaScript. It adds no view managers, so it contributes native calls only.
 */
package com.BelraRix.gpsutils;

import com.BelraRix.gpsutils.weather.WeatherAlertsSchedulerModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WeatherAlertsSchedulerPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        // A new module is created for each React context the package is asked about.
        modules.add(new WeatherAlertsSchedulerModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
