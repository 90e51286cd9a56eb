/*
 * Links the wear module into React Native: the app lists this package, and React Native asks it
 * for modules while building its context.
 */
package app.watch.notify;

import com.BelraRix.gpsutils.wear.WearModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Exposes WearModule ("WearBridge") to React Native. Each call builds a new module bound to the
 * given context.
 */
public class WearPackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
    // A fresh list on each call; React Native registers the modules it finds in it.
    List<NativeModule> modules = new ArrayList<>();
    modules.add(new WearModule(reactApplicationContext));
    return modules;
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
    // The package registers native modules only, no UI views.
    return Collections.emptyList();
  }
}
