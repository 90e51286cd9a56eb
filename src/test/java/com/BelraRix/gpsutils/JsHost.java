/*
 * Gives tests a React host without JS. start() reads the app's package list, creates every native
 * module and view manager on one context and indexes them by JS name. module() fetches a module
 * with a typed cast, events() filters the emits that ShadowBridgeReactContext recorded, and
 * RecordingPromise captures how a call settled. The recorded calls are static and start() clears
 * them, so events() sees only what happened since the last start(); a test that calls start()
 * twice loses the earlier events.
 */
package com.BelraRix.gpsutils;

import com.BelraRix.gpsutils.stubs.ShadowBridgeReactContext;
import com.facebook.react.BaseReactPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.ViewManagerOnDemandReactPackage;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.uimanager.ViewManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The JS host's part, as React Native does it once the app has started: every package that
 * MainApplication's own ReactNativeHost.getPackages() lists creates its native modules and view managers on one
 * BridgeReactContext; calls are made with the arguments JS would pass.
 */
public final class JsHost {

    /**
     * The context every module and view manager was created on; tests call onHostResume on it to
     * act as a resumed app.
     */
    public final BridgeReactContext context;
    /**
     * Insertion order follows package order; a later module with the same name replaces an earlier
     * one.
     */
    public final Map<String, NativeModule> modules = new LinkedHashMap<>();
    /**
     * A null value marks a view manager that is listed but not created.
     */
    public final Map<String, ViewManager> viewManagers = new LinkedHashMap<>();

    private JsHost(BridgeReactContext context) {
        this.context = context;
    }

    /** Creates the modules and view managers of every package the app lists. */
    @SuppressWarnings("unchecked")
    public static JsHost start() throws ReflectiveOperationException {
        ReactNativeHost rnHost = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost();
        rnHost.getReactInstanceManager(); // as the activity does first: sets up React's choreographer
        // getPackages is protected on ReactNativeHost, so it is called through reflection with
        // access forced.
        Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
        getPackages.setAccessible(true);
        JsHost host = new JsHost(new BridgeReactContext(RuntimeEnvironment.getApplication()));
        // CALLS is static and shared across hosts and tests, so events left from earlier runs are
        // dropped here.
        ShadowBridgeReactContext.CALLS.clear();
        for (ReactPackage p : (List<ReactPackage>) getPackages.invoke(rnHost)) {
            if (p instanceof BaseReactPackage) {
                BaseReactPackage lazy = (BaseReactPackage) p;
                for (ReactModuleInfo info : lazy.getReactModuleInfoProvider().getReactModuleInfos().values()) {
                    // getModule can return null for a listed name; such modules are left out of
                    // the map.
                    NativeModule m = lazy.getModule(info.name(), host.context);
                    if (m != null) {
                        host.modules.put(info.name(), m);
                    }
                }
            } else {
                // Keyed by getName(), the name JS uses to find the module.
                for (NativeModule m : p.createNativeModules(host.context)) {
                    host.modules.put(m.getName(), m);
                }
            }
            if (p instanceof ViewManagerOnDemandReactPackage) {
                // created when JS first uses them, as React Native does (core views need Fresco)
                for (String name : ((ViewManagerOnDemandReactPackage) p).getViewManagerNames(host.context)) {
                    host.viewManagers.put(name, null);
                }
                // On-demand packages skip createViewManagers entirely.
                continue;
            }
            for (ViewManager vm : p.createViewManagers(host.context)) {
                host.viewManagers.put(vm.getName(), vm);
            }
        }
        return host;
    }

    @SuppressWarnings("unchecked")
    public <T extends NativeModule> T module(String jsName) {
        NativeModule m = modules.get(jsName);
        if (m == null) {
            throw new AssertionError("no native module named " + jsName + " in " + modules.keySet());
        }
        return (T) m;
    }

    /** The events sent to JS through RCTDeviceEventEmitter.emit, as {name, data}. */
    public static List<Object[]> events(String name) {
        List<Object[]> out = new ArrayList<>();
        // Locked because emits may be recorded from other threads while a test reads them.
        synchronized (ShadowBridgeReactContext.CALLS) {
            for (List<Object> call : ShadowBridgeReactContext.CALLS) {
                // Each recorded call is a list whose index 1 is the method name, index 2 the event
                // name and index 3, when present, the payload; a missing payload is returned as
                // null.
                if ("emit".equals(call.get(1)) && name.equals(call.get(2))) {
                    out.add(new Object[] {call.get(2), call.size() > 3 ? call.get(3) : null});
                }
            }
        }
        return out;
    }

    /** A Promise that records how JS would see it settle. */
    public static final class RecordingPromise implements Promise {
        /**
         * Stays null on rejection, so value alone can't tell a rejection from a null result.
         */
        public Object value;
        public String code;
        public String message;
        public Throwable error;
        /**
         * Set by both resolve and every reject, so tests can poll it without knowing the outcome.
         */
        public boolean settled;

        @Override public void resolve(Object value) { this.value = value; settled = true; }
        @Override public void reject(String code, String message) { fail(code, message, null); }
        @Override public void reject(String code, Throwable t) { fail(code, t == null ? null : t.getMessage(), t); }
        @Override public void reject(String code, String message, Throwable t) { fail(code, message, t); }
        @Override public void reject(Throwable t) { fail(null, t.getMessage(), t); }
        @Override public void reject(Throwable t, WritableMap userInfo) { fail(null, t.getMessage(), t); }
        @Override public void reject(String code, WritableMap userInfo) { fail(code, null, null); }
        @Override public void reject(String code, Throwable t, WritableMap userInfo) { fail(code, null, t); }
        @Override public void reject(String code, String message, WritableMap userInfo) { fail(code, message, null); }
        @Override public void reject(String code, String message, Throwable t, WritableMap userInfo) { fail(code, message, t); }
        @Override public void reject(String message) { fail(null, message, null); }

        /**
         * A later resolve or reject overwrites these fields; settled is never cleared.
         */
        private void fail(String code, String message, Throwable t) {
            this.code = code;
            this.message = message;
            this.error = t;
            settled = true;
        }

        /**
         * A rejection made with every argument null, such as reject(null, userInfo), also reads as
         * not rejected.
         */
        public boolean rejected() {
            return settled && (code != null || message != null || error != null);
        }
    }
}
