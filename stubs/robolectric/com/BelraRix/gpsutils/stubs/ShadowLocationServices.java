package com.BelraRix.gpsutils.stubs;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Stand-in for Google Play services' fused location provider on the JVM (Robolectric shadow):
 * there is no Play services app to bind to, so the client hands on what the run gives
 * Robolectric's LocationManager (GPS provider): its last known fix, and each fix simulated while
 * updates are requested, delivered to the callback, listener or PendingIntent the code gave (a
 * PendingIntent gets the fix and its LocationResult, as Play services sends them). Requests are
 * kept for the app ({@link #REQUESTS}): any client removes them by their target, and a new request
 * for a target replaces its old one.
 * Geofencing: the client keeps the geofences the code registers ({@link #GEOFENCES}) with their
 * PendingIntent, and {@link #fireTransition} sends that PendingIntent a transition with the
 * extras GeofencingEvent.fromIntent reads, as Play services does. Settings check: satisfied while
 * Robolectric's LocationManager has its GPS or network provider on, else RESOLUTION_REQUIRED.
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

    @Implementation
    public static SettingsClient getSettingsClient(Context context) {
        LocationManager lm = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        return (SettingsClient) Proxy.newProxyInstance(SettingsClient.class.getClassLoader(),
                new Class<?>[] {SettingsClient.class}, (proxy, method, args) -> {
                    boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    boolean network = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    if (!method.getName().equals("checkLocationSettings")) {
                        return Tasks.forResult(gps);
                    }
                    if (!gps && !network) {
                        // The status carries no resolution PendingIntent here, so there is no
                        // settings dialog to start, unlike Play services, whose
                        // RESOLUTION_REQUIRED answer carries one.
                        return Tasks.forException(new ResolvableApiException(new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED)));
                    }
                    return Tasks.forResult(new LocationSettingsResponse(new LocationSettingsResult(Status.RESULT_SUCCESS,
                            new LocationSettingsStates(gps, network, false, true, true, false))));
                });
    }

    /** Registered geofences by request id, with the PendingIntent they were added with. */
    public static final Map<String, PendingIntent> GEOFENCES = new LinkedHashMap<>();

    @Implementation
    public static GeofencingClient getGeofencingClient(Context context) {
        return (GeofencingClient) Proxy.newProxyInstance(GeofencingClient.class.getClassLoader(),
                new Class<?>[] {GeofencingClient.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "addGeofences":
                            for (Geofence g : ((GeofencingRequest) args[0]).getGeofences()) {
                                GEOFENCES.put(g.getRequestId(), (PendingIntent) args[1]);
                            }
                            return Tasks.forResult(null);
                        case "removeGeofences":
                            if (args[0] instanceof List) {
                                GEOFENCES.keySet().removeAll((List<?>) args[0]);
                            } else {
                                GEOFENCES.values().removeIf(args[0]::equals);
                            }
                            return Tasks.forResult(null);
                        default:
                            // Other calls return null here, where Play services' geofencing
                            // methods return Tasks.
                            return null;
                    }
                });
    }

    /** Sends the geofences' PendingIntent a transition (Geofence.GEOFENCE_TRANSITION_*) at location. */
    public static void fireTransition(Context context, int transition, Location location, String... requestIds) throws Exception {
        ArrayList<byte[]> list = new ArrayList<>();
        for (String id : requestIds) {
            // Unlike Play services, which sends the triggering geofences as registered, each is
            // rebuilt here from its id alone, with a 100 m circle at the location, and only the
            // first id's PendingIntent is sent.
            Geofence g = new Geofence.Builder().setRequestId(id)
                    .setCircularRegion(location.getLatitude(), location.getLongitude(), 100f)
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT).build();
            android.os.Parcel parcel = android.os.Parcel.obtain();
            ((android.os.Parcelable) g).writeToParcel(parcel, 0);
            list.add(parcel.marshall());
            parcel.recycle();
        }
        GEOFENCES.get(requestIds[0]).send(context, 0, new android.content.Intent()
                .putExtra("com.google.android.location.intent.extra.transition", transition)
                .putExtra("com.google.android.location.intent.extra.geofence_list", list)
                .putExtra("com.google.android.location.intent.extra.triggering_location", location));
    }

    /**
     * The app's update requests by their callback, listener or PendingIntent, each with what ends it:
     * as in Play services they belong to the app, not to the client that made them, and workers
     * request and remove them from their own threads.
     */
    private static final Map<Object, Runnable> REQUESTS = new ConcurrentHashMap<>();

    private static FusedLocationProviderClient client(Context context) {
        LocationManager lm = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationProviderClient.class.getClassLoader(),
                new Class<?>[] {FusedLocationProviderClient.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getLastLocation":
                        case "getCurrentLocation":
                            // Both give Robolectric's last known GPS fix; Play services'
                            // getCurrentLocation works out a fresh fix instead.
                            return Tasks.forResult(lm.getLastKnownLocation(LocationManager.GPS_PROVIDER));
                        case "requestLocationUpdates": {
                            Object target = args[1] instanceof Executor ? args[2] : args[1];
                            Executor executor = args[1] instanceof Executor ? (Executor) args[1]
                                    : new Handler(args.length > 2 && args[2] != null ? (Looper) args[2] : Looper.getMainLooper())::post;
                            android.location.LocationListener l = location -> executor.execute(() -> deliver(context, target, location));
                            // a second request for the same target replaces the first
                            Runnable replaced = REQUESTS.put(target, () -> lm.removeUpdates(l));
                            if (replaced != null) {
                                replaced.run();
                            }
                            // The LocationRequest is ignored here: every simulated GPS fix is
                            // passed on with no interval, distance or priority filter, unlike Play
                            // services.
                            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, l, Looper.getMainLooper());
                            return Tasks.forResult(null);
                        }
                        case "removeLocationUpdates": {
                            Runnable removed = REQUESTS.remove(args[0]);
                            if (removed != null) {
                                removed.run();
                            }
                            return Tasks.forResult(null);
                        }
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        case "toString":
                            return "FusedLocationProviderClient(stand-in)";
                        // Other calls, such as flushLocations or setMockLocation, succeed here
                        // without doing anything.
                        default:
                            return Tasks.forResult(null);
                    }
                });
    }

    private static void deliver(Context context, Object target, Location location) {
        // A callback gets onLocationResult only; Play services also calls onLocationAvailability,
        // which never happens here.
        if (target instanceof LocationCallback) {
            ((LocationCallback) target).onLocationResult(LocationResult.create(Collections.singletonList(location)));
        } else if (target instanceof LocationListener) {
            ((LocationListener) target).onLocationChanged(location);
        } else if (target instanceof PendingIntent) {
            try {
                ((PendingIntent) target).send(context, 0, new android.content.Intent()
                        .putExtra(LocationManager.KEY_LOCATION_CHANGED, location)
                        .putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT",
                                LocationResult.create(Collections.singletonList(location))));
            } catch (PendingIntent.CanceledException ignored) {
                // a cancelled PendingIntent gets no more fixes
            }
        }
    }
}
