/*
 * Keeps one process-wide NeBridgeModule and a MapController in static fields, so native code can
 * reach them without going through the React module registry. getInstance(context) creates the
 * instance on its first call and ignores the context on later calls. The no-argument getInstance
 * returns null until then. The MapController slot is independent and holds whatever was last set.
 */
package com.BelraRix.gpsutils;

import com.lanvenor.nenativemap.MapController;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class NeBridgeModule extends ReactContextBaseJavaModule {
    private static NeBridgeModule instance = null;
    private static MapController mapController = null;
    
    private NeBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }
    
    public static synchronized NeBridgeModule getInstance(ReactApplicationContext reactContext) {
        if (instance == null) {
            instance = new NeBridgeModule(reactContext);
        }
        return instance;
    }
    
    @Override
    public String getName() {
        return "NeBridgeModule";
    }
    
    public static NeBridgeModule getInstance() {
        return instance;
    }
    
    public static MapController getMapController() {
        return mapController;
    }
    
    public static void setMapController(MapController controller) {
        mapController = controller;
    }
}
