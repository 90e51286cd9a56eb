package com.BelraRix.gpsutils.stubs;

import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.JavaScriptModule;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the JS side of the bridge (Robolectric shadow): there is no JS engine on the JVM,
 * so a JavaScript module (such as RCTDeviceEventEmitter) is a proxy that records each call it
 * gets in {@link #CALLS} as {module, method, arguments...}, and the React instance counts as
 * active.
 */
@Implements(BridgeReactContext.class)
public class ShadowBridgeReactContext {

    public static final List<List<Object>> CALLS = new ArrayList<>();

    @Implementation
    @SuppressWarnings("unchecked")
    protected <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        // Calls are recorded, not sent to JavaScript as in React Native, and each returns null.
        return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[] {jsInterface},
                (proxy, method, args) -> {
                    List<Object> call = new ArrayList<>(Arrays.asList(jsInterface.getSimpleName(), method.getName()));
                    if (args != null) {
                        call.addAll(Arrays.asList(args));
                    }
                    synchronized (CALLS) {
                        CALLS.add(call);
                    }
                    return null;
                });
    }

    @Implementation
    protected boolean hasActiveCatalystInstance() {
        // Always true here; React Native checks for a live instance.
        return true;
    }

    @Implementation
    protected boolean hasActiveReactInstance() {
        return true;
    }
}
