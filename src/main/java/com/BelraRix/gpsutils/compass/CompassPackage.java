/*
 * Registers two native modules with React Native: the bridge gets a list with a new CompassModule
 * followed by a new MagneticField, both for its context, and an empty list of view managers.
 */
package com.BelraRix.gpsutils.compass;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Exposes CompassModule and MagneticField to React Native. Each call builds new modules bound to
 * the given context.
 */
public class CompassPackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
    List<NativeModule> modules = new ArrayList<>();
    modules.add(new CompassModule(reactApplicationContext));
    // Both modules are created on every call, so the list always has two entries in this order.
    modules.add(new MagneticField(reactApplicationContext));
    return modules;
  }

  /**
   * Collections.emptyList() is a shared immutable list, so a caller that tries to add to it gets
   * an exception.
   */
  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
    // The package registers native modules only, no UI views.
    return Collections.emptyList();
  }
}
