package com.BelraRix.gpsutils;

import com.BelraRix.gpsutils.NeMap.GarteLorModule;
import com.BelraRix.gpsutils.compassMap.NativeCompassViewManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the GarteLorModule instance both as a native module and as a view manager, alongside
 * the compass view manager.
 */
public class TrackingReactPackage implements ReactPackage {

    /**
     * Kept so that createViewManagers can reuse the instance made by createNativeModules when that
     * method ran first.
     */
    private GarteLorModule mNativeModule;

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        if (mNativeModule == null) {
            mNativeModule = new GarteLorModule();
        }
        modules.add(mNativeModule);
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> viewManagers = new ArrayList<>();

        // GarteLorModule is also registered as a view manager
        if (mNativeModule == null) {
            // Created here only when createViewManagers runs before createNativeModules.
            mNativeModule = new GarteLorModule();
        }
        viewManagers.add(mNativeModule);

        // Add the compass view manager
        viewManagers.add(new NativeCompassViewManager());

        return viewManagers;
    }
}
