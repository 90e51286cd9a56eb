package com.belrarix.search;

import android.content.Context;
import android.location.Location;

import com.lanvenor.nenativemap.LngLat;

/**
 * Contract shared by the search providers. SearchManager forwards most setters to both
 * implementations, and search calls to one of them.
 */
public interface SearchFunctions {
    void initializeSearch(Context context,String accessToken);

    /**
     * set access token to the search provider
     * @param accessToken access token of the search provider. if no token proceed with null
     */
    void setAccessToken(String accessToken);

    /**
     * Sets the location for the search
     * @param location Input Location
     *
     */
    void setLocation(Location location);

    /**
     * Set the current Map Location during Auto Complete Search
     * @param mapDisplayLocation Input Location
     *
     */

    void setMapDisplayLocation(LngLat mapDisplayLocation);

    /**
     *
     * Set the bounding box.
     * Bounding box is an area of interest defined by geographic coordinates
     * (latitude, longitude) of the bounding box corners.
     * Sets the border coordinates which generate the bounding box.
     *
     * @param minLatitude The latitude of the bottom left corner of the bounding box.
     * @param minLongitude The longitude of the bottom left corner of the bounding box.
     * @param maxLatitude The latitude of the top right corner of the bounding box.
     * @param maxLongitude The longitude of the top right corner of the bounding box.
     */

    void setBoundingBox(double minLatitude, double minLongitude, double maxLatitude, double maxLongitude);


    /**
     * Sets the language
     *
     * @param language Language in which the search result need to be returned
     */
    void setLanguage(String language);

    /**
     * Country, radius and the categorized flag are accepted by both shown providers, but their
     * bodies are empty.
     */
    void setCountry(String country);

    void setRadius(int radius);

    void setCategorized(boolean categorized);


    /**
     * Results arrive asynchronously through the callback. VMSearch treats any searchModeCurrent
     * above zero as mode 1, and anything else as 0.
     */
    void callAutoCompleteSearch(String query, int sort, int searchModeCurrent, final SearchResultCallback searchResultCallback);
    /**
     * searchDistance is sent to the provider as its radius. In VMSearch a null currentLocation
     * falls back to a fixed default point.
     */
    void callPOISearch(int category_icon, LngLat currentLocation, int searchDistance, POISearchResultCallback poiSearchResultCallback);
    void reverseGeocodeSearch();

    /**
     * In VMSearch the listener receives the request URL of each autocomplete response, or null
     * when the request failed.
     */
    void setURListener(OnURLListener urlListener);

}
