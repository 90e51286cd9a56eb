/*
 * Runs as a WorkManager job that refreshes the address and distance text the home-screen widget
 * shows, all kept in the "com.BelraRix.gpsutils_preferences" shared preferences. doWork prefers
 * coordinates already stored under userLocation_latitude/userLocation_longitude. Only when those
 * are absent does fetchCurrentAddress request one fresh fix, store its coordinates and accuracy,
 * and then follow the same steps. Both paths reverse-geocode through formatAddressForWorker and
 * measure distance from a saved start point through formatDistanceForWorker. They then write
 * current_address, current_distance and last_address_update, and ask AddressWidgetProvider to
 * redraw.
 */
package com.BelraRix.gpsutils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.HandlerThread;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AddressUpdateWorker extends Worker {

    public AddressUpdateWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    /**
     * Measures straight-line distance from the start point stored under
     * last_latitude/last_longitude to the given coordinates. When no start point exists, the given
     * point is saved as the start and "0 m" is returned. Later calls never overwrite it, so every
     * result is measured from that first saved point. Any exception, such as an unparsable stored
     * value, gives "Unknown".
     */
    private String formatDistanceForWorker(double latitude, double longitude) {
        try {
            SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                    "com.BelraRix.gpsutils_preferences", Context.MODE_PRIVATE);
            String lastLatitude = prefs.getString("last_latitude", null);
            String lastLongitude = prefs.getString("last_longitude", null);

            if (lastLatitude != null && lastLongitude != null) {
                double startLat = Double.parseDouble(lastLatitude);
                double startLng = Double.parseDouble(lastLongitude);

                float[] results = new float[1];
                Location.distanceBetween(startLat, startLng, latitude, longitude, results);
                float distanceInMeters = results[0];

                String distanceText;
                // Below one kilometre the result is whole metres, otherwise kilometres with one
                // decimal: 742.6 becomes "743 m" and 2345.0 becomes "2.3 km". The default locale
                // picks the decimal separator, so some locales produce "2,3 km".
                if (distanceInMeters < 1000) {
                    distanceText = String.format(Locale.getDefault(), "%.0f m", distanceInMeters);
                } else {
                    distanceText = String.format(Locale.getDefault(), "%.1f km", distanceInMeters / 1000);
                }

                return distanceText;
            } else {
                // Save current location as starting point for future calculations
                prefs.edit()
                        .putString("last_latitude", String.valueOf(latitude))
                        .putString("last_longitude", String.valueOf(longitude))
                        .apply();
                return "0 m"; // First time, no distance traveled yet
            }
        } catch (Exception e) {
            Log.e("AddressUpdateWorker", "Error calculating distance", e);
            return "Unknown";
        }
    }


    /**
     * Reverse-geocodes to at most one Address and joins its non-empty parts with ", " in a fixed
     * order: feature name, or thoroughfare when there is no feature name, then locality, admin
     * area, postal code and country. When the geocoder returns nothing, yields no usable part or
     * throws, the coordinates are returned with six decimals instead. The geocoder call blocks, so
     * this runs only on the worker thread or on the location looper thread.
     */
    private String formatAddressForWorker(double latitude, double longitude) {
        try {
            Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);

            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                StringBuilder formattedAddress = new StringBuilder();

                // Build a more comprehensive address string
                boolean hasAddressParts = false;

                // Add feature name, or street name if there is none
                if (address.getFeatureName() != null && !address.getFeatureName().isEmpty()) {
                    formattedAddress.append(address.getFeatureName());
                    hasAddressParts = true;
                } else if (address.getThoroughfare() != null && !address.getThoroughfare().isEmpty()) {
                    formattedAddress.append(address.getThoroughfare());
                    hasAddressParts = true;
                }

                // Add city/locality
                if (address.getLocality() != null && !address.getLocality().isEmpty()) {
                    // The flag decides whether a separator is needed, so the string never starts
                    // with ", " when earlier parts are missing.
                    if (hasAddressParts) formattedAddress.append(", ");
                    formattedAddress.append(address.getLocality());
                    hasAddressParts = true;
                }

                // Add state/admin area
                if (address.getAdminArea() != null && !address.getAdminArea().isEmpty()) {
                    if (hasAddressParts) formattedAddress.append(", ");
                    formattedAddress.append(address.getAdminArea());
                    hasAddressParts = true;
                }

                // Add postal code
                if (address.getPostalCode() != null && !address.getPostalCode().isEmpty()) {
                    if (hasAddressParts) formattedAddress.append(", ");
                    formattedAddress.append(address.getPostalCode());
                    hasAddressParts = true;
                }

                // Add country
                if (address.getCountryName() != null && !address.getCountryName().isEmpty()) {
                    if (hasAddressParts) formattedAddress.append(", ");
                    formattedAddress.append(address.getCountryName());
                    hasAddressParts = true;
                }

                String result = formattedAddress.toString().trim();
                if (result.isEmpty() || !hasAddressParts) {
                    // Coordinate fallback, for example 48.858370 and 2.294481 give "48.858370,
                    // 2.294481". It skips shortenAddress, so it is never cut.
                    return String.format(Locale.getDefault(), "%.6f, %.6f", latitude, longitude);
                }

                // Truncate if too long for widget display
                result = shortenAddress(result);
                // Only geocoded text passes through shortenAddress; both coordinate fallbacks are
                // returned unshortened.
                Log.d("AddressUpdateWorker", "Formatted address for widget: " + result);
                return result;
            }
        } catch (Exception e) {
            Log.e("AddressUpdateWorker", "Error in geocoding", e);
        }

        return String.format(Locale.getDefault(), "%.6f, %.6f", latitude, longitude);
    }

    /**
     * Requests high-accuracy location updates and blocks the worker thread up to 30 seconds for
     * the first result. Without fine location permission it returns retry, so WorkManager runs the
     * job again later. The callback stores raw coordinates and accuracy, formats address and
     * distance, writes them for the widget and refreshes it. It then removes the updates, so only
     * one location is ever used.
     */
    private Result fetchCurrentAddress() {
        // Check if we have location permission
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.w("AddressUpdateWorker", "Location permission not granted");
            return Result.retry(); // Retry later when permission is available
        }

        try {
            FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(getApplicationContext());

            // The 10 s and 5 s intervals have little effect, because updates are removed after the
            // first callback.
            LocationRequest locationRequest = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                    .setInterval(10000)
                    .setFastestInterval(5000);

            // The callback runs on a dedicated looper thread while this thread waits. The one-element array
            // carries the outcome out of the anonymous class, and the latch makes that write
            // visible here once await returns.
            final CountDownLatch latch = new CountDownLatch(1);
            final Result[] result = new Result[1];

            LocationCallback locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    if (locationResult != null && locationResult.getLastLocation() != null) {
                        Location location = locationResult.getLastLocation();

                        // Store location coordinates
                        SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                                "com.BelraRix.gpsutils_preferences", Context.MODE_PRIVATE);
                        // Once userLocation_* is stored here, later doWork runs take the
                        // stored-coordinates path and no longer request a fix.
                        prefs.edit()
                                .putString("userLocation_latitude", String.valueOf(location.getLatitude()))
                                .putString("userLocation_longitude", String.valueOf(location.getLongitude()))
                                .putString("location_accuracy", String.valueOf(location.getAccuracy()))
                                .apply();

                        // Now get the address
                        try {
                            String formattedAddress = formatAddressForWorker(
                                    location.getLatitude(),
                                    location.getLongitude()
                            );

                            String formattedDistance = formatDistanceForWorker(
                                    location.getLatitude(),
                                    location.getLongitude()
                            );

                            // Save address data for widget
                            String formattedAccuracy = String.format(Locale.getDefault(), "%.0f", location.getAccuracy());

                            // Add debug logging
                            Log.d("AddressUpdateWorker", "Location accuracy: " + location.getAccuracy() + " m");
                            Log.d("AddressUpdateWorker", "Formatted accuracy: " + formattedAccuracy + " m");

                            // location_accuracy is overwritten here with the rounded value,
                            // replacing the raw float written above, for example 12.7 becomes
                            // "13".
                            prefs.edit()
                                    .putString("current_address", formattedAddress)
                                    .putString("current_distance", formattedDistance)
                                    .putString("location_accuracy", formattedAccuracy)
                                    .putLong("last_address_update", System.currentTimeMillis())
                                    .apply();

                            updateWidgetForWorker();

                            result[0] = Result.success();
                        } catch (Exception e) {
                            Log.e("AddressUpdateWorker", "Error getting address", e);
                            result[0] = Result.failure();
                        }
                    } else {
                        // A null result or one without a location asks WorkManager to retry
                        // instead of failing.
                        result[0] = Result.retry();
                    }

                    // Remove location updates after getting one location
                    fusedLocationClient.removeLocationUpdates(this);
                    // Counted down only after result[0] is assigned, so the waiting thread never
                    // reads an unset outcome.
                    latch.countDown();
                }
            };

            // The worker thread has no looper, so callbacks are delivered on a background looper
            // thread, which keeps the blocking geocoder lookup off the main thread
            HandlerThread locationThread = new HandlerThread("AddressUpdateWorker");
            // The looper must be running before requestLocationUpdates receives it, or no callback
            // can be delivered.
            locationThread.start();
            boolean completed;
            try {
                fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, locationThread.getLooper());

                // Wait for location result (with timeout)
                completed = latch.await(30, TimeUnit.SECONDS);
            } finally {
                // Stops the looper thread whether await completed, timed out or was interrupted.
                // An interruption reaches the outer catch and gives failure.
                locationThread.quitSafely();
            }

            if (!completed) {
                // On timeout the callback never ran, so updates are removed here to stop further
                // delivery to it.
                fusedLocationClient.removeLocationUpdates(locationCallback);
                return Result.failure();
            }

            // Every callback branch sets result[0] before counting down, so it is assigned
            // whenever the latch completed.
            return result[0];

        } catch (Exception e) {
            Log.e("AddressUpdateWorker", "Error getting current location", e);
            return Result.failure();
        }
    }


    /**
     * Text of up to 80 characters is returned unchanged. Longer text with three or more ", " parts
     * keeps only the first three, for example "A, B, C, D, E" becomes "A, B, C". Exactly two parts
     * are kept whole at any length. A single part is cut to 77 characters plus "...", exactly 80.
     */
    private String shortenAddress(String address) {
        if (address.length() > 80) {
            // Try to shorten by keeping only the leading parts
            String[] parts = address.split(", ");
            if (parts.length >= 3) {
                // Keep the first three parts
                StringBuilder shorter = new StringBuilder();
                shorter.append(parts[0]);
                if (parts.length > 1) shorter.append(", ").append(parts[1]);
                if (parts.length > 2) shorter.append(", ").append(parts[2]);
                return shorter.toString();
            } else {
                // If we can't be smart, just truncate
                if (parts.length == 2) {
                    return address; // Keep as is for two parts
                } else {
                    return address.substring(0, 77) + "...";
                }
            }
        }
        return address;
    }

    /**
     * Refresh errors are only logged, so a widget problem never changes the worker's result.
     */
    private void updateWidgetForWorker() {
        try {
            AddressWidgetProvider.refreshAllWidgets(getApplicationContext());
        } catch (Exception e) {
            Log.e("AddressUpdateWorker", "Error updating address widget", e);
        }
    }

    /**
     * Uses stored coordinates when both are present and otherwise falls back to
     * fetchCurrentAddress. A stored coordinate that cannot be parsed reaches the outer catch and
     * gives failure. This path does not touch location_accuracy.
     */
    @NonNull
    @Override
    public Result doWork() {
        Log.d("AddressUpdateWorker", "AddressUpdateWorker started");

        try {
            // Get the last known location from SharedPreferences or current location
            SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                    "com.BelraRix.gpsutils_preferences", Context.MODE_PRIVATE);

            // Try to get last known location first
            String lastLatitude = prefs.getString("userLocation_latitude", null);
            String lastLongitude = prefs.getString("userLocation_longitude", null);
            prefs.getString("location_accuracy", null);

            // Both coordinates are required; having only one counts as no stored location.
            if (lastLatitude != null && lastLongitude != null) {
                // We have stored location, get address
                double latitude = Double.parseDouble(lastLatitude);
                double longitude = Double.parseDouble(lastLongitude);

                // Get formatted address using the worker-safe method
                try {
                    String formattedAddress = formatAddressForWorker(
                            latitude,
                            longitude
                    );
                    String formattedDistance = formatDistanceForWorker(
                            latitude,
                            longitude
                    );

                    // Save address data for widget
                    prefs.edit()
                            .putString("current_address", formattedAddress)
                            .putString("current_distance", formattedDistance)
                            .putLong("last_address_update", System.currentTimeMillis())
                            .apply();

                    // Update widget
                    updateWidgetForWorker();

                    Log.d("AddressUpdateWorker", "Address updated successfully: " + formattedAddress);
                    return Result.success();

                } catch (Exception e) {
                    Log.e("AddressUpdateWorker", "Error getting address from coordinates", e);

                    // If geocoding fails, at least store the coordinates
                    String coordinateAddress = String.format(Locale.getDefault(), "%.6f, %.6f", latitude, longitude);
                    // Even without an address, the widget gets the coordinates and "0 m" with a
                    // fresh timestamp, and the job still reports success.
                    prefs.edit()
                            .putString("current_address", coordinateAddress)
                            .putString("current_distance", "0 m")
                            .putLong("last_address_update", System.currentTimeMillis())
                            .apply();

                    updateWidgetForWorker();
                    Log.d("AddressUpdateWorker", "Stored coordinates as address due to geocoding failure");
                    return Result.success();
                }
            } else {
                // No stored location, try to get current location
                Log.w("AddressUpdateWorker", "No location data found in SharedPreferences");

                // Its result, including retry when permission is missing, is returned to
                // WorkManager unchanged.
                return fetchCurrentAddress();
            }

        } catch (Exception e) {
            Log.e("AddressUpdateWorker", "Error in AddressUpdateWorker", e);
            return Result.failure();
        }
    }

}
