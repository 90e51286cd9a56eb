/*
 * Wraps the fused location provider behind LocationFunctions. The constructor builds the provider
 * and settings clients, a default request, and one shared LocationCallback that forwards each
 * delivered Location to the current VMLocationListener. updateLocationRequest only rebuilds the
 * stored LocationRequest. requestLocationUpdate removes any earlier registration, checks device
 * settings against that request and, when location is present, registers the shared callback on
 * the main looper. Results of starting and stopping updates go to an optional
 * OnLocationStatusCallback and are logged under TAG.
 */
package com.belrarix.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.Priority;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.List;

/**
 * Location functions backed by the Google Play services location library.
 */
public class GmsLocation implements LocationFunctions {
    /**
     * RemoveSuccessListener and RemoveFailureListener log under the same literal string.
     */
    public static final String TAG = "LocationUpdatesCallback";
    /**
     * Read at each location result rather than captured, so it can be set or replaced before or
     * after updates start; while it is null, results are dropped.
     */
    public VMLocationListener locationListener;
    /**
     * Created once and reused, so removeUpdates unregisters the same instance that
     * requestLocationUpdate registered.
     */
    public LocationCallback locationCallback;

    public FusedLocationProviderClient fusedClient;
    public SettingsClient settingsClient;
    /**
     * Built by applyRequest and read by requestLocationUpdate. Replacing it does not change
     * updates already running until requestLocationUpdate is called again.
     */
    public LocationRequest locationRequest;

    public GmsLocation(Context context) {
        initLocation(context);
    }

    @Override
    public void setVMLocationListener(VMLocationListener locationListener) {
        this.locationListener = locationListener;
    }

    /**
     * Calling this again replaces both clients and resets the request to the defaults below. An
     * existing callback is kept because of the null check, so a registration made with it can
     * still be removed.
     */
    public void initLocation(Context context) {
        this.fusedClient = LocationServices.getFusedLocationProviderClient(context);
        this.settingsClient = LocationServices.getSettingsClient(context);

        // Default request traced through applyRequest: interval 10000 goes to setIntervalMillis
        // (10 s) and displacement 10 to setMinUpdateDistanceMeters (10 m). Balanced priority falls
        // to the switch default and stays balanced. The other four fields stay -1 and are skipped.
        VMLocationRequest vmLocationRequest = new VMLocationRequest();
        vmLocationRequest.setInterval(10000);
        vmLocationRequest.setSmallestDisplacement(10);
        vmLocationRequest.setPriority(VMLocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        applyRequest(vmLocationRequest);

        if (locationCallback == null) {
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    // Every Location in a batch is forwarded in list order, with one
                    // onLocationChanged call each. A null result or a missing listener drops the
                    // whole batch.
                    if (locationResult != null && locationListener != null) {
                        List<Location> locationList = locationResult.getLocations();
                        if (!locationList.isEmpty()) {
                            for (Location location : locationList) {
                                locationListener.onLocationChanged(location);
                            }
                        }
                    }
                }

                @Override
                public void onLocationAvailability(LocationAvailability locationAvailability) {
                    // Availability changes are only logged and never reach the listener.
                    if (locationAvailability != null) {
                        Log.i(TAG, "onLocationAvailability isLocationAvailable:" + locationAvailability.isLocationAvailable());
                    }
                }
            };
        }
    }

    /**
     * Only stores the new request. To apply it to running updates, call requestLocationUpdate
     * afterwards, which removes the old registration and registers with this request.
     */
    @Override
    public void updateLocationRequest(VMLocationRequest vmLocationRequest) {
        applyRequest(vmLocationRequest);
    }

    /**
     * Rebuilds locationRequest from scratch, with -1 meaning unset in every field. Unset fields
     * keep the builder defaults, starting from an interval of 0. A null argument yields a request
     * with only those defaults.
     */
    public final void applyRequest(VMLocationRequest vmLocationRequest) {
        LocationRequest.Builder locationRequestBuilder = new LocationRequest.Builder(0);

        if (vmLocationRequest != null) {
            if (vmLocationRequest.getInterval() != -1) {
                locationRequestBuilder.setIntervalMillis(vmLocationRequest.getInterval());
            }
            if (vmLocationRequest.getSmallestDisplacement() != -1) {
                locationRequestBuilder.setMinUpdateDistanceMeters(vmLocationRequest.getSmallestDisplacement());
            }
            if (vmLocationRequest.getPriority() != -1) {
                // Starts as balanced, so PRIORITY_BALANCED_POWER_ACCURACY and any unrecognised
                // value both end up balanced. HD and HIGH accuracy both map to high accuracy, and
                // NO_POWER maps to passive.
                int priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
                switch (vmLocationRequest.getPriority()) {
                    case VMLocationRequest.PRIORITY_HD_ACCURACY:
                    case VMLocationRequest.PRIORITY_HIGH_ACCURACY:
                        priority = Priority.PRIORITY_HIGH_ACCURACY;
                        break;
                    case VMLocationRequest.PRIORITY_LOW_POWER:
                        priority = Priority.PRIORITY_LOW_POWER;
                        break;
                    case VMLocationRequest.PRIORITY_NO_POWER:
                        priority = Priority.PRIORITY_PASSIVE;
                        break;
                    default:
                        break;
                }

                locationRequestBuilder.setPriority(priority);
            }
            if (vmLocationRequest.getFastestInterval() != -1) {
                locationRequestBuilder.setMinUpdateIntervalMillis(vmLocationRequest.getFastestInterval());
            }
            if (vmLocationRequest.getMaxWaitTime() != -1) {
                locationRequestBuilder.setMaxUpdateDelayMillis(vmLocationRequest.getMaxWaitTime());
            }
            if (vmLocationRequest.getExpirationDuration() != -1) {
                locationRequestBuilder.setDurationMillis(vmLocationRequest.getExpirationDuration());
            }
            if (vmLocationRequest.getNumUpdates() != -1) {
                locationRequestBuilder.setMaxUpdates(vmLocationRequest.getNumUpdates());
            }
        }

        this.locationRequest = locationRequestBuilder.build();
    }

    /**
     * The caller must already hold location permission, because the lint check is suppressed here.
     * On success the cached location may be null when none is known, and the listener receives
     * that null. If fusedClient is null, the listener is never called.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void lastLocation(final VMLastLocationListener vmLastLocationListener) {
        if (fusedClient != null) {
            fusedClient.getLastLocation()
                    .addOnSuccessListener(new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            vmLastLocationListener.onLocationChanged(location);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // The failure carries a null message; only the exception holds
                            // details.
                            vmLastLocationListener.onFailed(null, e);
                        }
                    });
        }
    }

    /**
     * The parameter shadows the field of the same name. Inside this method and its listeners,
     * locationCallback is the caller's status callback, while GmsLocation.this.locationCallback is
     * the shared LocationCallback given to the fused client.
     */
    @Override
    public void requestLocationUpdate(final OnLocationStatusCallback locationCallback) {
        // Drops any earlier registration first so the shared callback is not registered twice.
        // With a null status callback, the removal outcome is only logged.
        if (this.locationCallback != null) {
            removeUpdates(null);
        }

        try {
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(locationRequest);
            LocationSettingsRequest locationSettingsRequest = builder.build();

            Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(locationSettingsRequest);

            task.addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
                @SuppressLint("MissingPermission")
                @Override
                public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                    LocationSettingsStates states = locationSettingsResponse.getLocationSettingsStates();
                    // When states are missing or location is not present, nothing is registered,
                    // and neither onSuccess nor onFailed reaches the status callback.
                    if (states != null && states.isLocationPresent()) {
                        // Passing the main looper means location results and availability changes
                        // arrive on the main thread.
                        fusedClient.requestLocationUpdates(locationRequest, GmsLocation.this.locationCallback, Looper.getMainLooper())
                                .addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void unused) {
                                        if (locationCallback != null) {
                                            locationCallback.onSuccess("VMLocationListener UpdateLocation onSuccess");
                                        }
                                        Log.i(TAG, "VMLocationListener UpdateLocation onSuccess");
                                    }
                                })
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        if (locationCallback != null) {
                                            locationCallback.onFailed("VMLocationListener UpdateLocation onFailure:" + e.getMessage(), e);
                                        }
                                        Log.e(TAG, "VMLocationListener requestLocationUpdatesWithCallback onFailure:" + e.getMessage());
                                    }
                                });
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // The status code picks the message. SETTINGS_CHANGE_UNAVAILABLE gets a fixed
                    // text; any other code is reported together with the exception message.
                    int statusCode = ((ApiException) e).getStatusCode();
                    switch (statusCode) {
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            if (locationCallback != null) {
                                locationCallback.onFailed("VMLocationListener Location settings error", e);
                            }
                            Log.i(TAG, "VMLocationListener Location settings error");
                            break;
                        default:
                            if (locationCallback != null) {
                                locationCallback.onFailed("VMLocationListener requestLocationUpdatesWithCallback statusCode:" + statusCode + " error:" + e.getMessage(), e);
                            }
                            Log.i(TAG, "VMLocationListener requestLocationUpdatesWithCallback statusCode:" + statusCode + " error:" + e.getMessage());
                            break;
                    }
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown synchronously while building the settings request or
            // starting the check, and reports them the same way as asynchronous failures.
            if (locationCallback != null) {
                locationCallback.onFailed("requestLocationUpdatesWithCallback exception:" + e.getMessage(), e);
            }
            Log.e(TAG, "requestLocationUpdatesWithCallback exception:" + e.getMessage());
        }
    }

    @Override
    public void removeLocationUpdates(final OnLocationStatusCallback locationCallback) {
        removeUpdates(locationCallback);
    }

    /**
     * Unregisters the shared callback and routes the task outcome to the given status callback,
     * which may be null. Exceptions thrown synchronously by the client are caught and reported the
     * same way.
     */
    public final void removeUpdates(final OnLocationStatusCallback locationCallback) {
        try {
            fusedClient.removeLocationUpdates(this.locationCallback)
                    .addOnSuccessListener(new RemoveSuccessListener(locationCallback))
                    .addOnFailureListener(new RemoveFailureListener(locationCallback));
        } catch (Exception e) {
            if (locationCallback != null) {
                locationCallback.onFailed("removeLocationUpdatesWithCallback exception:" + e.getMessage(), e);
            }
            Log.e(TAG, "removeLocationUpdatesWithCallback exception:" + e.getMessage());
        }
    }

}
