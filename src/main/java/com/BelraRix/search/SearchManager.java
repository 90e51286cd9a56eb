/*
 * Fronts two search back ends, a GmsSearch and a VMSearch, which the constructor creates together
 * and keeps in public fields. Configuration setters forward each value to both back ends, except
 * the bounding box, which goes to the VMSearch alone. Search calls are routed by a
 * SearchProviderType: HUAWEI_SEARCH goes to the GmsSearch, GOOGLE_SEARCH logs a warning and falls
 * through to the VMSearch, and every other value goes to the VMSearch, including the VMS_SEARCH
 * default of the short overloads.
 */
package com.belrarix.search;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.belrarix.search.vms.VMSearch;
import com.lanvenor.nenativemap.LngLat;

public class SearchManager {
    public GmsSearch gmsSearch;
    public VMSearch vmSearch;

    /**
     * Creates the GmsSearch through SearchProvider and the VMSearch directly, each with its own
     * token.
     */
    public SearchManager(Context context, String gsmAccessToken,String vmsAccessToken) {
        if (gmsSearch == null) {
            gmsSearch = SearchProvider.getInstance(context,gsmAccessToken);
        }
        if (vmSearch == null) {
            vmSearch = new VMSearch(context,vmsAccessToken);
        }
    }

    /**
     * Builds a new manager on every call rather than reusing one, so settings made on an earlier
     * instance do not carry over.
     */
    public static SearchManager getInstance(Context context, String gsmAccessToken, String vmsAccessToken) {
        return new SearchManager(context,gsmAccessToken,vmsAccessToken);
    }


    /**
     * Uses VMS_SEARCH as the provider, so this always runs on the VMSearch.
     */
    public void callAutoCompleteSearch(String query, int sort, int searchModeCurrent, SearchResultCallback searchResultCallback) {
        callAutoCompleteSearch(query, SearchProviderType.VMS_SEARCH,sort,searchModeCurrent,searchResultCallback);
    }

    /**
     * Also defaults to VMS_SEARCH, so POI searches made here always reach the VMSearch.
     */
    public void callPOISearch(int category_icon, LngLat currentLocation, int searchDistance, POISearchResultCallback poiSearchResultCallback) {
        callPOISearch(SearchProviderType.VMS_SEARCH,category_icon, currentLocation,searchDistance, poiSearchResultCallback);
    }


    /**
     * Updates both back ends at once, each with its own token.
     */
    public void setAccessToken(String gmsAccessToken, String vmsAccessToken) {
        gmsSearch.setAccessToken(gmsAccessToken);
        vmSearch.setAccessToken(vmsAccessToken);
    }

    /**
     * Only the VMSearch receives the bounding box; the GmsSearch is not called.
     */
    public void setBoundingBoxValue(double minLatitude, double minLongitude, double maxLatitude, double maxLongitude) {
        vmSearch.setBoundingBox(minLatitude, minLongitude, maxLatitude, maxLongitude);
    }


    public void setCategorized(boolean isCategorized) {
        gmsSearch.setCategorized(isCategorized);
        vmSearch.setCategorized(isCategorized);

    }

    public void setCountry(String country) {
        gmsSearch.setCountry(country);
        vmSearch.setCountry(country);

    }

    public void setLanguage(String language) {
        gmsSearch.setLanguage(language);
        vmSearch.setLanguage(language);
    }

    public void setLocation(Location location) {
        gmsSearch.setLocation(location);
        vmSearch.setLocation(location);
    }

    public void setMapDisplayLocation(LngLat mapDisplayLocation) {
        gmsSearch.setMapDisplayLocation(mapDisplayLocation);
        vmSearch.setMapDisplayLocation(mapDisplayLocation);
    }

    public void setRadius(int radius) {
        gmsSearch.setRadius(radius);
        vmSearch.setRadius(radius);
    }

    public void setURListener(OnURLListener urlListener) {
        gmsSearch.setURListener(urlListener);
        vmSearch.setURListener(urlListener);
    }


    /**
     * A null provider makes the switch throw a NullPointerException before any back end is called.
     */
    public void callAutoCompleteSearch(String query, SearchProviderType currentProvider, int sort, int searchModeCurrent, SearchResultCallback searchResultCallback) {
        switch (currentProvider){

            case HUAWEI_SEARCH :
                gmsSearch.callAutoCompleteSearch(query,sort,searchModeCurrent,searchResultCallback);
                break;
            // With no break, this case logs and then falls into default, so GOOGLE_SEARCH requests
            // run on the VMSearch.
            case GOOGLE_SEARCH:
                Log.w("Search Manager","Google search not available, Redirected to VMS search" );
            default:
                vmSearch.callAutoCompleteSearch(query,sort,searchModeCurrent,searchResultCallback);
        }
    }

    /**
     * Routes the same way as callAutoCompleteSearch: HUAWEI_SEARCH to the GmsSearch, everything
     * else to the VMSearch, with a warning first for GOOGLE_SEARCH.
     */
    public void callPOISearch(SearchProviderType currentProvider, int category_icon, LngLat currentLocation, int searchDistance, POISearchResultCallback poiSearchResultCallback) {
        switch (currentProvider){

            case HUAWEI_SEARCH :
                gmsSearch.callPOISearch(category_icon, currentLocation,searchDistance, poiSearchResultCallback);
                break;
            case GOOGLE_SEARCH:
                Log.w("Search Manager","Google search not available, Redirected to VMS search" );
            default:
                vmSearch.callPOISearch(category_icon, currentLocation,searchDistance, poiSearchResultCallback);
        }

    }
}
