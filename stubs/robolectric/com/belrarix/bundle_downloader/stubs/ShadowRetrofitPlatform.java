/*
 * Always picks the API 24+ reflection and Java 8 factories, whatever SDK level the test sets; on a
 * device below 24, Retrofit picks others.
 */
package com.belrarix.bundle_downloader.stubs;

import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.concurrent.Executor;

/**
 * Retrofit as on a device (Robolectric shadow): Retrofit picks its Android platform only on the
 * Dalvik VM, so on the JVM it would run callbacks on OkHttp's threads, side by side; on Android
 * they run one at a time on the main thread, which the code relies on.
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {

    @Implementation
    protected static void __staticInitializer__() throws ReflectiveOperationException {
        Class<?> platform = Class.forName("retrofit2.Platform");
        set(platform, "callbackExecutor", (Executor) new Handler(Looper.getMainLooper())::post);
        set(platform, "reflection", create("retrofit2.Reflection$Android24"));
        set(platform, "builtInFactories", create("retrofit2.BuiltInFactories$Java8"));
    }

    private static Object create(String name) throws ReflectiveOperationException {
        Constructor<?> c = Class.forName(name).getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    private static void set(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
