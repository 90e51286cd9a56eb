package com.BelraRix.gpsutils.stubs;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Stand-in for Google Play services' fused location provider on the JVM (Robolectric shadow):
 * there is no Play services app to bind to, so the client hands on what the run gives
 * Robolectric's LocationManager (GPS provider): its last known fix, and each fix simulated while
 * updates are requested, delivered to the callback, listener or PendingIntent the code gave.
 */
@Implements(LocationServices.class)
public class ShadowLocationServices {

    @Implementation
    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return client(activity);
    }

    @Implementation
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return client(context);
    }

    private static FusedLocationProviderClient client(Context context) {
        LocationManager lm = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        Map<Object, android.location.LocationListener> requests = new HashMap<>();
        return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationProviderClient.class.getClassLoader(),
                new Class<?>[] {FusedLocationProviderClient.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getLastLocation":
                        case "getCurrentLocation":
                            return Tasks.forResult(lm.getLastKnownLocation(LocationManager.GPS_PROVIDER));
                        case "requestLocationUpdates": {
                            Object target = args[1] instanceof Executor ? args[2] : args[1];
                            Executor executor = args[1] instanceof Executor ? (Executor) args[1]
                                    : new Handler(args.length > 2 && args[2] != null ? (Looper) args[2] : Looper.getMainLooper())::post;
                            android.location.LocationListener l = location -> executor.execute(() -> deliver(context, target, location));
                            requests.put(target, l);
                            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, l, Looper.getMainLooper());
                            return Tasks.forResult(null);
                        }
                        case "removeLocationUpdates": {
                            android.location.LocationListener l = requests.remove(args[0]);
                            if (l != null) {
                                lm.removeUpdates(l);
                            }
                            return Tasks.forResult(null);
                        }
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        case "toString":
                            return "FusedLocationProviderClient(stand-in)";
                        default:
                            return Tasks.forResult(null);
                    }
                });
    }

    private static void deliver(Context context, Object target, Location location) {
        if (target instanceof LocationCallback) {
            ((LocationCallback) target).onLocationResult(LocationResult.create(Collections.singletonList(location)));
        } else if (target instanceof LocationListener) {
            ((LocationListener) target).onLocationChanged(location);
        } else if (target instanceof PendingIntent) {
            try {
                ((PendingIntent) target).send(context, 0, new android.content.Intent()
                        .putExtra(LocationManager.KEY_LOCATION_CHANGED, location));
            } catch (PendingIntent.CanceledException ignored) {
                // a cancelled PendingIntent gets no more fixes
            }
        }
    }
}
