/*
 * Exposes Android's Geocoder to React Native through promise-based methods: reverse lookup from
 * coordinates to one address, forward lookup from text to up to five matches, and an availability
 * check. Both lookups first check Geocoder.isPresent, copy Address fields into WritableMap entries
 * under fixed keys, and turn an empty result, an IOException or any other exception into a
 * rejection with its own code. One Geocoder, built in the constructor with the default locale of
 * that moment, serves every call. Reverse lookups run on a new thread per call; forward lookups
 * run on whichever thread calls them.
 */
package com.BelraRix.gpsutils;

import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GeocoderModule extends ReactContextBaseJavaModule {
    private static final String TAG = "GeocoderModule";
    private final ReactApplicationContext reactContext;
    private Geocoder geocoder;

    public GeocoderModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        this.geocoder = new Geocoder(reactContext, Locale.getDefault());
    }

    @Override
    public String getName() {
        // The name under which React Native registers this module for JavaScript callers.
        return "GeocoderModule";
    }

    @ReactMethod
    public void getAddressFromCoordinates(double latitude, double longitude, Promise promise) {
        // Run on background thread to avoid blocking the UI thread
        new Thread(() -> {
            try {
                if (!Geocoder.isPresent()) {
                    promise.reject("GEOCODER_NOT_AVAILABLE", "Geocoder is not available on this device");
                    return;
                }

                // At most one result is requested, so only the first match is returned; this
                // blocking call runs on the new thread, and the promise settles from there.
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                
                // A null list and an empty list both reject with NO_ADDRESS_FOUND.
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    WritableMap result = Arguments.createMap();
                    
                    // Get detailed address components
                    result.putString("addressLine", address.getAddressLine(0));
                    result.putString("locality", address.getLocality());
                    result.putString("adminArea", address.getAdminArea());
                    result.putString("countryName", address.getCountryName());
                    result.putString("postalCode", address.getPostalCode());
                    result.putString("featureName", address.getFeatureName());
                    result.putString("subLocality", address.getSubLocality());
                    result.putString("thoroughfare", address.getThoroughfare());
                    result.putString("subThoroughfare", address.getSubThoroughfare());
                    // These are the matched address's own coordinates, not the requested ones; if
                    // the address has no latitude or longitude set, the getter throws
                    // IllegalStateException and the call rejects with UNEXPECTED_ERROR.
                    result.putDouble("latitude", address.getLatitude());
                    result.putDouble("longitude", address.getLongitude());
                    result.putString("countryCode", address.getCountryCode());
                    // Phone and url are included only here; forward lookups leave them out.
                    result.putString("phone", address.getPhone());
                    result.putString("url", address.getUrl());
                    
                    // Formatted address from the first address line
                    StringBuilder formattedAddress = new StringBuilder();
                    // formattedAddress becomes the first address line, or an empty string when
                    // there is none, while addressLine above stays null in that case.
                    if (address.getAddressLine(0) != null) {
                        formattedAddress.append(address.getAddressLine(0));
                    }
                    result.putString("formattedAddress", formattedAddress.toString());
                    
                    promise.resolve(result);
                } else {
                    promise.reject("NO_ADDRESS_FOUND", "No address found for the given coordinates");
                }
                
            } catch (IOException e) {
                Log.e(TAG, "Error getting address from coordinates", e);
                // Geocoder reports network or service failures as IOException, which rejects with
                // GEOCODING_ERROR; any other exception rejects with UNEXPECTED_ERROR below.
                promise.reject("GEOCODING_ERROR", "Error occurred while geocoding: " + e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "Unexpected error in geocoding", e);
                promise.reject("UNEXPECTED_ERROR", "Unexpected error: " + e.getMessage());
            }
        }).start();
    }

    /**
     * No worker thread is started here, so the blocking getFromLocationName call holds the calling
     * thread until it returns. A null address makes getFromLocationName throw
     * IllegalArgumentException, which rejects with UNEXPECTED_ERROR.
     */
    @ReactMethod
    public void getCoordinatesFromAddress(String address, Promise promise) {
        try {
            if (!Geocoder.isPresent()) {
                promise.reject("GEOCODER_NOT_AVAILABLE", "Geocoder is not available on this device");
                return;
            }

            // Up to five candidates, each becoming one map in the resolved array in the order the
            // geocoder returned them.
            List<Address> addresses = geocoder.getFromLocationName(address, 5);
            
            if (addresses != null && !addresses.isEmpty()) {
                WritableArray results = Arguments.createArray();
                
                for (Address addr : addresses) {
                    WritableMap result = Arguments.createMap();
                    
                    result.putString("addressLine", addr.getAddressLine(0));
                    result.putString("locality", addr.getLocality());
                    result.putString("adminArea", addr.getAdminArea());
                    result.putString("countryName", addr.getCountryName());
                    result.putString("postalCode", addr.getPostalCode());
                    result.putString("featureName", addr.getFeatureName());
                    result.putString("subLocality", addr.getSubLocality());
                    result.putString("thoroughfare", addr.getThoroughfare());
                    result.putString("subThoroughfare", addr.getSubThoroughfare());
                    result.putDouble("latitude", addr.getLatitude());
                    result.putDouble("longitude", addr.getLongitude());
                    result.putString("countryCode", addr.getCountryCode());
                    
                    StringBuilder formattedAddress = new StringBuilder();
                    if (addr.getAddressLine(0) != null) {
                        formattedAddress.append(addr.getAddressLine(0));
                    }
                    result.putString("formattedAddress", formattedAddress.toString());
                    
                    results.pushMap(result);
                }
                
                promise.resolve(results);
            } else {
                promise.reject("NO_COORDINATES_FOUND", "No coordinates found for the given address");
            }
            
        } catch (IOException e) {
            Log.e(TAG, "Error getting coordinates from address", e);
            promise.reject("GEOCODING_ERROR", "Error occurred while geocoding: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Unexpected error in geocoding", e);
            promise.reject("UNEXPECTED_ERROR", "Unexpected error: " + e.getMessage());
        }
    }

    @ReactMethod
    public void isGeocoderAvailable(Promise promise) {
        // Resolves true or false and never rejects; both lookup methods repeat this check on every
        // call anyway.
        promise.resolve(Geocoder.isPresent());
    }
}
