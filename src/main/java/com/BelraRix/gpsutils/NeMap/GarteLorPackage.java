package com.BelraRix.gpsutils.NeMap;

import com.BelraRix.gpsutils.compassMap.NativeCompassViewManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Caches one GarteLorModule per package instance and hands it both to the view manager list and to
 * NeMapModule as its provider. With separate instances, NeMapModule would read controllers from an
 * object that never mounts a view.
 */
public class GarteLorPackage implements ReactPackage {

    private GarteLorModule nativeModule;

    /**
     * reactContext is not used here; the module is created on first request and then reused.
     */
    private GarteLorModule getNativeModule(ReactApplicationContext reactContext) {
        if (nativeModule == null) {
            nativeModule = new GarteLorModule();
        }
        return nativeModule;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        GarteLorModule originalModule = getNativeModule(reactContext);
        modules.add(new NeMapModule(reactContext, originalModule));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> viewManagers = new ArrayList<>();

        viewManagers.add(getNativeModule(reactContext));
        viewManagers.add(new NativeCompassViewManager());

        return viewManagers;
    }
}
