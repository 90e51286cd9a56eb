/*
 * Satisfies the SearchFunctions contract with a constructor that only logs a warning and methods
 * whose bodies are all empty, so any setting or search routed here has no effect and no callback
 * is invoked.
 */
package com.belrarix.search;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.lanvenor.nenativemap.LngLat;

public class GmsSearch implements SearchFunctions {

    /**
     * The context and token are ignored; only the warning is written.
     */
    public GmsSearch(Context context, String gsmAccessToken) {
        Log.w("Gms Search","GMS search not configured");
    }

    /**
     * Returns without calling the callback, so a caller waiting on onSuccess or onFailed gets
     * neither.
     */
    @Override
    public void callAutoCompleteSearch(String query, int option, int mode, SearchResultCallback callback) {

    }

    @Override
    public void callPOISearch(int category_icon, LngLat lastLocation, int radius, POISearchResultCallback poiSearchResultCallback) {

    }

    @Override
    public void initializeSearch(Context context, String gsmAccessToken) {

    }

    @Override
    public void setAccessToken(String gsmAccessToken) {

    }

    @Override
    public void setBoundingBox(double minLon, double minLat, double maxLon, double maxLat) {

    }

    @Override
    public void setCountry(String country) {

    }

    @Override
    public void setLanguage(String language) {

    }

    @Override
    public void setLocation(Location location) {

    }

    @Override
    public void setMapDisplayLocation(LngLat mapDisplayLocation) {

    }

    @Override
    public void setRadius(int radius) {

    }

    @Override
    public void setCategorized(boolean categorized) {

    }

    @Override
    public void reverseGeocodeSearch() {

    }

    @Override
    public void setURListener(OnURLListener urlListener) {

    }
}
