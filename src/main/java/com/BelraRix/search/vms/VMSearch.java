/*
 * Runs autocomplete and POI searches and turns their replies into lists of VMSearchData for the
 * caller's callback. Autocomplete picks a bias point from the stored locations, builds a request
 * with the Search singleton, and sends it asynchronously through Retrofit. On a response it
 * reports the request URL through notifyUrl and flattens the parsed reply with
 * convertSearchResponse. POI search builds a GarteLorSearchOption from the stored context and
 * token and keeps it in searchOption, so cancelAutoComplete, called at the start of both searches,
 * can cancel its searches. The returned geocoder features are mapped through
 * convertGeocoderFeatures, and each converter gives every entry a title, an address line, a type
 * from AutocompleteResultType and a LngLat position.
 */
package com.belrarix.search.vms;

import android.content.Context;
import android.location.Location;

import com.lanvenor.nenativemap.search.AreaName;
import com.lanvenor.nenativemap.search.Coordinates;
import com.lanvenor.nenativemap.search.PlaceName;
import com.lanvenor.nenativemap.search.Postcode;
import com.lanvenor.nenativemap.search.Search;
import com.lanvenor.nenativemap.search.SearchData;
import com.lanvenor.nenativemap.search.SearchResponse;
import com.lanvenor.nenativemap.search.StreetName;
import com.gartelor.geocoding.GarteLorSearchOption;
import com.gartelor.geocoding.models.GeocoderFeature;
import com.gartelor.geocoding.offline_core.model.BoundingBox;
import com.belrarix.search.AutocompleteResultType;
import com.lanvenor.nenativemap.LngLat;
import com.belrarix.search.OnURLListener;
import com.belrarix.search.POISearchResultCallback;
import com.belrarix.search.SearchFunctions;
import com.belrarix.search.SearchResultCallback;
import com.belrarix.search.VMSearchData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("unchecked")
public class VMSearch implements SearchFunctions {
    public String accessToken;
    public Context context;

    public int searchMode;

    /**
     * Language passed into every autocomplete request; POI searches use a fixed "en" instead.
     */
    public String language = "en";


    /**
     * Device location, used for autocomplete only when mapDisplayLocation is null.
     */
    public Location location;
    /**
     * Preferred source of the autocomplete bias point; set it to null to fall back to location.
     */
    public LngLat mapDisplayLocation;

    /**
     * Told the request URL after each autocomplete response by notifyUrl; while null, nothing is
     * reported.
     */
    public OnURLListener urlListener;

    /**
     * Option of the most recent POI search; cancelAutoComplete cancels its searches, and it stays
     * null until the first POI search.
     */
    public GarteLorSearchOption searchOption;

    /**
     * Runs initializeSearch first so the context and token are set before any search, then applies
     * fixed bounding-box corners through setBoundingBox.
     */
    public VMSearch(Context context, String vmsAccessToken) {
        initializeSearch(context, vmsAccessToken);
        setBoundingBox(22.14587, 51.224828, 26.208666, 57.216631);
    }

    /**
     * Sets the fields that POI search reads; the autocomplete path uses neither the context nor
     * the token.
     */
    @Override
    public void initializeSearch(Context context, String VMSAccessToken) {
        this.context = context;
        this.accessToken = VMSAccessToken;
    }

    @Override
    public void setAccessToken(String VMSAccessToken) {
        this.accessToken = VMSAccessToken;
    }

    @Override
    public void setLocation(Location location) {
        this.location = location;
    }

    @Override
    public void setMapDisplayLocation(LngLat mapDisplayLocation) {
        this.mapDisplayLocation = mapDisplayLocation;
    }

    @Override
    public void setBoundingBox(double minLatitude, double minLongitude, double maxLatitude, double maxLongitude) {
        new BoundingBox(minLatitude, minLongitude, maxLatitude, maxLongitude);
    }

    @Override
    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public void setCountry(String country) {

    }

    @Override
    public void setRadius(int radius) {

    }

    @Override
    public void setCategorized(boolean categorized) {

    }

    @Override
    public void callAutoCompleteSearch(String query, int sort, int searchModeCurrent, SearchResultCallback searchResultCallback) {
        // Any positive mode becomes 1, and zero or a negative mode becomes 0; for example, 3 gives
        // 1 and -2 gives 0.
        if (searchModeCurrent > 0)
            searchMode = 1;
        else
            searchMode = 0;

        // Cancels searches left on the last POI search option before a new request is sent; before
        // the first POI search it does nothing.
        cancelAutoComplete();

        // The bias point defaults to 0,0 and is taken from mapDisplayLocation if set, otherwise
        // from location; for example, a map point of 10.5,20.25 wins even when a device location
        // exists.
        double locationLat = 0;
        double locationLng = 0;
        if (mapDisplayLocation != null) {
            locationLat = mapDisplayLocation.latitude;
            locationLng = mapDisplayLocation.longitude;
        } else {
            if (location != null) {
                locationLat = location.getLatitude();
                locationLng = location.getLongitude();
            }
        }

        // Runs when the request finishes; both methods report the URL first and then call the
        // caller's callback.
        Callback<String> responseCallback = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                notifyUrl(VMSearch.this, call);
                // A 2xx reply has its body parsed by the Search singleton and converted; the list
                // size doubles as the integer tracker passed to onSuccess, so 7 entries give 7.
                if (response.isSuccessful()) {
                    ArrayList<VMSearchData> vmSearchDataArrayList;
                    vmSearchDataArrayList = convertSearchResponse(VMSearch.this, Search.getInstance().getSearchResponse(response.body()));
                    searchResultCallback.onSuccess(vmSearchDataArrayList, vmSearchDataArrayList.size());
                } else {
                    // A non-2xx reply carries its HTTP code and message into a SearchResponse, for
                    // example 404 with its reason phrase.
                    searchResultCallback.onFailed(new SearchResponse(response.code(), response.message()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Reached when no usable response arrives; the URL listener gets null, and the
                // error is reported with code 504 and the throwable's text.
                notifyUrl(VMSearch.this, null);
                SearchResponse errorResponse = new SearchResponse(504, t.toString());
                searchResultCallback.onFailed(errorResponse);

            }

        };
        // Asks for the place, street, area, district, city, state, postcode, tags and coordinate
        // categories near the bias point, in the stored language.
        String searchQuery = Search.getInstance().buildSearchRequest("southern-zone", query, locationLat, locationLng, "[\"all\"]", language, "[\"place_name\", \"street_name\", \"area_name\", \"district\", \"city\", \"state\", \"postcode\", \"tags\", \"coords\"]", new HashMap<String, String>(), 20, false);
        // Sends asynchronously, so this method returns before either callback method runs.
        Search.getInstance().getSearchAsync(searchQuery, false, responseCallback);

    }

    /**
     * Flattens the response category by category in a fixed order (places, streets, areas, cities,
     * districts, states, postcodes, coordinates), so callers see entries grouped in that order.
     * Places become TYPE_ADDRESS, streets TYPE_STREET and all the rest TYPE_LOCATIONS. A null or
     * empty category list adds nothing.
     */
    public static ArrayList<VMSearchData> convertSearchResponse(VMSearch vmSearch, SearchResponse response) {
        ArrayList<VMSearchData> vmSearchDataArrayList = new ArrayList<>();
        SearchData searchData = response.getSearchData();

        // city names already listed, so districts of the same name are skipped
        ArrayList<String> cityList = new ArrayList<>();

        if ((searchData.getPlaceName() != null) && (!searchData.getPlaceName().isEmpty())) {
            for (PlaceName placeName : searchData.getPlaceName()) {

                // Joins the non-empty address parts with ", "; for example, ["12 North Rd", "",
                // "Alpha"] gives "12 North Rd, Alpha". Unlike the later categories there is no
                // null check here, so each place must carry an address list.
                String address = "";
                for (String part : placeName.getAddress()) {
                    if (!part.isEmpty()) {
                        if (address.isEmpty())
                            address = part;
                        else
                            address = address + ", " + part;
                    }
                }
                // Positions are [longitude, latitude]: index 0 is the longitude and index 1 the
                // latitude.
                double lon = placeName.getPos().get(0);
                double lat = placeName.getPos().get(1);
                LngLat pos = new LngLat(lon, lat);

                // The last name is used, with a fallback to the first when the last is empty; for
                // example, ["Alpha", ""] gives "Alpha". An empty name list would make get(-1)
                // throw.
                String name = placeName.getPlaceName().get(placeName.getPlaceName().size() - 1);
                if (name.isEmpty())
                    name = placeName.getPlaceName().get(0);

                String shortAddress = name;

                String streetAddress = address;
                shortAddress = capitalizeFirstLetter(shortAddress);
                streetAddress = capitalizeFirstLetter(streetAddress);

                // Empty strings fill the country code and the last three text fields, which only
                // POI results fill.
                vmSearchDataArrayList.add(new VMSearchData(shortAddress, streetAddress, "", AutocompleteResultType.TYPE_ADDRESS, pos, "", "", ""));
            }
        }
        if ((searchData.getStreetName() != null) && (!searchData.getStreetName().isEmpty())) {
            for (StreetName streetName : searchData.getStreetName()) {
                String address = "";
                // A null address list leaves the address line empty instead of throwing.
                if (streetName.getAddress() != null) {
                    for (String part : streetName.getAddress()) {
                        if (!part.isEmpty()) {
                            if (address.isEmpty())
                                address = part;
                            else
                                address = address + ", " + part;
                        }
                    }
                }
                String name = streetName.getName().get(streetName.getName().size() - 1);
                if (name.isEmpty())
                    name = streetName.getName().get(0);
                String streetAddress = address;
                String shortAddress = name;
                double lon = streetName.getPos().get(0);
                double lat = streetName.getPos().get(1);
                LngLat pos = new LngLat(lon, lat);

                shortAddress = capitalizeFirstLetter(shortAddress);
                streetAddress = capitalizeFirstLetter(streetAddress);

                vmSearchDataArrayList.add(new VMSearchData(shortAddress, streetAddress, "", AutocompleteResultType.TYPE_STREET, pos, "", "", ""));
            }
        }
        if ((searchData.getAreaName() != null) && (!searchData.getAreaName().isEmpty())) {
            for (AreaName areaName : searchData.getAreaName()) {
                String address = "";
                if (areaName.getAddress() != null) {
                    for (String part : areaName.getAddress()) {
                        if (!part.isEmpty()) {
                            if (address.isEmpty())
                                address = part;
                            else
                                address = address + ", " + part;
                        }
                    }
                }
                String name = areaName.getName().get(areaName.getName().size() - 1);
                if (name.isEmpty())
                    name = areaName.getName().get(0);
                String streetAddress = address;
                String shortAddress = name;
                double lon = areaName.getPos().get(0);
                double lat = areaName.getPos().get(1);
                LngLat pos = new LngLat(lon, lat);

                shortAddress = capitalizeFirstLetter(shortAddress);
                streetAddress = capitalizeFirstLetter(streetAddress);

                vmSearchDataArrayList.add(new VMSearchData(shortAddress, streetAddress, "", AutocompleteResultType.TYPE_LOCATIONS, pos, "", "", ""));
            }
        }
        if ((searchData.getCity() != null) && (!searchData.getCity().isEmpty())) {
            for (AreaName city : searchData.getCity()) {
                String address = "";
                if (city.getAddress() != null) {
                    for (String part : city.getAddress()) {
                        if (!part.isEmpty()) {
                            if (address.isEmpty())
                                address = part;
                            else
                                address = address + ", " + part;
                        }
                    }
                }
                String name = city.getName().get(city.getName().size() - 1);
                if (name.isEmpty())
                    name = city.getName().get(0);
                String streetAddress = address;
                String shortAddress = name;
                // The raw, uncapitalized city name is remembered so that a district with the same
                // name can be dropped later; this is why cities must be converted before
                // districts.
                cityList.add(shortAddress);
                double lon = city.getPos().get(0);
                double lat = city.getPos().get(1);
                LngLat pos = new LngLat(lon, lat);

                shortAddress = capitalizeFirstLetter(shortAddress);
                streetAddress = capitalizeFirstLetter(streetAddress);

                vmSearchDataArrayList.add(new VMSearchData(shortAddress, streetAddress, "", AutocompleteResultType.TYPE_LOCATIONS, pos, "", "", ""));
            }
        }
        if ((searchData.getDistrict() != null) && (!searchData.getDistrict().isEmpty())) {
            for (AreaName district : searchData.getDistrict()) {
                String address = "";
                if (district.getAddress() != null) {
                    for (String part : district.getAddress()) {
                        if (!part.isEmpty()) {
                            if (address.isEmpty())
                                address = part;
                            else
                                address = address + ", " + part;
                        }
                    }
                }
                String name = district.getName().get(district.getName().size() - 1);
                if (name.isEmpty())
                    name = district.getName().get(0);

                String shortAddress = name;
                // This is an exact, case-sensitive match on the raw names: a district "alpha" is
                // skipped when a city "alpha" was listed, but a district "Alpha" would still be
                // added.
                if (cityList.contains(shortAddress))
                    continue;

                double lon = district.getPos().get(0);
                double lat = district.getPos().get(1);
                LngLat pos = new LngLat(lon, lat);
                String streetAddress = address;

                shortAddress = capitalizeFirstLetter(shortAddress);
                streetAddress = capitalizeFirstLetter(streetAddress);

                vmSearchDataArrayList.add(new VMSearchData(shortAddress, streetAddress, "", AutocompleteResultType.TYPE_LOCATIONS, pos, "", "", ""));
            }
        }
        if ((searchData.getState() != null) && (!searchData.getState().isEmpty())) {
            for (AreaName state : searchData.getState()) {
                String address = "";
                if (state.getAddress() != null) {
                    for (String part : state.getAddress()) {
                        if (!part.isEmpty()) {
                            if (address.isEmpty())
                                address = part;
                            else
                                address = address + ", " + part;
                        }
                    }
                }
                String name = state.getName().get(state.getName().size() - 1);
                if (name.isEmpty())
                    name = state.getName().get(0);

                String shortAddress = name;
                double lon = state.getPos().get(0);
                double lat = state.getPos().get(1);
                LngLat pos = new LngLat(lon, lat);
                String streetAddress = address;

                shortAddress = capitalizeFirstLetter(shortAddress);
                streetAddress = capitalizeFirstLetter(streetAddress);

                vmSearchDataArrayList.add(new VMSearchData(shortAddress, streetAddress, "", AutocompleteResultType.TYPE_LOCATIONS, pos, "", "", ""));
            }
        }
        if ((searchData.getPostcode() != null) && (!searchData.getPostcode().isEmpty())) {
            for (Postcode postcode : searchData.getPostcode()) {

                // Postcodes use the code itself as the title and have no address line.
                String shortAddress = postcode.getPcode();

                double lon = postcode.getPos().get(0);
                double lat = postcode.getPos().get(1);
                LngLat pos = new LngLat(lon, lat);
                shortAddress = capitalizeFirstLetter(shortAddress);

                vmSearchDataArrayList.add(new VMSearchData(shortAddress, "", "", AutocompleteResultType.TYPE_LOCATIONS, pos, "", "", ""));
            }
        }

        if ((searchData.getCoords() != null) && (!searchData.getCoords().isEmpty())) {
            for (Coordinates coords : searchData.getCoords()) {
                // The title is "latitude,longitude", the reverse of the stored order; for example,
                // pos [55.5, 25.25] gives "25.25,55.5". These titles are not capitalized.
                String name = String.valueOf(coords.getPos().get(1)) + "," + String.valueOf(coords.getPos().get(0));
                double lon = coords.getPos().get(0);
                double lat = coords.getPos().get(1);
                LngLat pos = new LngLat(lon, lat);
                vmSearchDataArrayList.add(new VMSearchData(name, "", "", AutocompleteResultType.TYPE_LOCATIONS, pos, "", "", ""));
            }
        }

        return vmSearchDataArrayList;
    }

    /**
     * Upper-cases only the first character, using the default locale, and keeps the rest; for
     * example, "main st" becomes "Main st". Null and empty strings come back unchanged.
     */
    public static String capitalizeFirstLetter(String input) {
        if (input == null || input.isEmpty()) return input;
        return input.substring(0, 1).toUpperCase() + input.substring(1);
    }

    @Override
    public void callPOISearch(int category_icon, LngLat currentLocation, int searchDistance, final POISearchResultCallback poiSearchResultCallback) {
        // The bounding box is rebuilt with the same fixed corners on each call, and fixed default
        // coordinates are used when currentLocation is null.
        BoundingBox boundingBox = new BoundingBox(22.14587, 51.224828, 26.208666, 57.216631);
        double currentLon = 54.381127;
        double currentLat = 24.450288;
        if (currentLocation != null) {
            currentLon = currentLocation.longitude;
            currentLat = currentLocation.latitude;
        }

        // Cancels the previous option's searches before searchOption is replaced, since after that
        // the old option can no longer be reached.
        cancelAutoComplete();
        // Builds an online POI query around the chosen point with radius searchDistance, a limit
        // of 30, the given category id and the stored token. The language is fixed at "en"
        // whatever the language field holds. The context must be set, or getPackageName throws.
        searchOption = new GarteLorSearchOption.Builder().setClientAppName(context.getPackageName()).setPackageManager(context.getPackageManager())
                .setAccessToken(accessToken)
                .setType("poi").setLanguage("en")
                .setBoundingBox(boundingBox)
                .setCurrentLonLat(currentLon, currentLat)
                .setRadius(searchDistance)
                .setLimit(30).setPOICategoryId(category_icon)
                .setGeocoderMode("online").build();
        searchOption.getSearch(context, new GeocodingListener() {
            @Override
            public void onSuccess(List<GeocoderFeature> features, int totalCount, String geoRequest, String geoResponse) {
                ArrayList<VMSearchData> vmSearchDataArrayList = convertGeocoderFeatures(VMSearch.this, features);
                // The total count comes from the geocoder rather than the list size, and the
                // tracker is always empty.
                poiSearchResultCallback.onSuccess(vmSearchDataArrayList, totalCount, "");
            }

            @Override
            public void onFailure(String errorRequest, String errorResponse, String reason) {
                // The failure reason is not forwarded; onFailed always receives an empty string.
                poiSearchResultCallback.onFailed("");
            }

        });

    }


    @Override
    public void reverseGeocodeSearch() {

    }

    /**
     * Does nothing until a POI search has created searchOption; after that it cancels that
     * option's searches.
     */
    public void cancelAutoComplete() {
        if (searchOption != null)
            searchOption.cancelAllSearch();
    }


    /**
     * Converts the geocoder features in input order, skipping any whose geometry has null
     * coordinates.
     */
    public static ArrayList<VMSearchData> convertGeocoderFeatures(VMSearch vmSearch, List<GeocoderFeature> features) {
        ArrayList<VMSearchData> vmSearchDataArrayList = new ArrayList<>();

        for (GeocoderFeature feature : features) {
            if (feature.getGeometry().getCoordinates() != null) {
                // An osm key of "highway", in any case, gives TYPE_STREET. Otherwise a non-null
                // value other than "street" gives TYPE_POI, and a null value or "street" keeps
                // TYPE_ADDRESS. For example, key "amenity" with value "cafe" gives TYPE_POI.
                AutocompleteResultType autocompleteResultType = AutocompleteResultType.TYPE_ADDRESS;
                String key = feature.getProperties().getOsmKey();
                String value = feature.getProperties().getOsmValue();
                if (key != null && key.equalsIgnoreCase("highway")) {
                    autocompleteResultType = AutocompleteResultType.TYPE_STREET;
                } else if (value != null && !value.equalsIgnoreCase("street")) {
                    autocompleteResultType = AutocompleteResultType.TYPE_POI;
                }


                String name = feature.getProperties().getName();
                String housenumber = feature.getProperties().getHouseNumber();
                String street = feature.getProperties().getStreet();
                String locality = feature.getProperties().getLocality();
                String city = feature.getProperties().getCity();
                String district = feature.getProperties().getDistrict();
                String state = feature.getProperties().getState();
                String country = feature.getProperties().getCountry();
                String countryCode = feature.getProperties().getCountryCode();
                String county = feature.getProperties().getCounty();
                String postcode = feature.getProperties().getPostcode();

                String value1 = feature.getProperties().getOsmValue();
                String key1 = feature.getProperties().getOsmKey();


                String line = feature.getProperties().getLine();
                String area_hl = feature.getProperties().getArea_hl();
                String parking = feature.getProperties().getParking();


                String phone = feature.getProperties().getPhone();
                String email = feature.getProperties().getEmail();
                String website = feature.getProperties().getWebsite();
                String opening_hours = feature.getProperties().getOpeningHours();

                if (feature.getDistance() != null) {
                    double distance = feature.getDistance().doubleValue();
                }

                // The title is the house number and name joined by ", ", or whichever one exists,
                // or "Unknown" when both are empty; for example, "7" and "Cafe" give "7, Cafe".
                String shortAddress = "", address = "";
                if ((housenumber != null) && (!housenumber.isEmpty())) {
                    shortAddress = "" + housenumber;
                    if ((name != null) && (!name.isEmpty())) {
                        shortAddress = shortAddress + ", " + name;
                    }
                } else if ((name != null) && (!name.isEmpty())) {
                    shortAddress = "" + name;
                }


                if ((shortAddress == null) || (shortAddress.isEmpty()))
                    shortAddress = "Unknown";

                // The address line joins street, locality, city, district, county, state and
                // country with ", ", skipping null or empty parts, then adds the postcode after "
                // - "; for example, street "Main St", city "Alpha" and postcode "123" give "Main
                // St, Alpha - 123".
                if ((street != null) && (!street.isEmpty())) {
                    address += street;
                }
                if ((locality != null) && (!locality.isEmpty())) {
                    if (address.isEmpty()) {
                        address = "" + locality;
                    } else {
                        address = address + ", " + locality;
                    }
                }
                if ((city != null) && (!city.isEmpty())) {
                    if (address.isEmpty()) {
                        address = "" + city;
                    } else {
                        address = address + ", " + city;
                    }
                }


                if ((district != null) && (!district.isEmpty())) {
                    if (address.isEmpty()) {
                        address = "" + district;
                    } else {
                        address = address + ", " + district;
                    }
                }
                if ((county != null) && (!county.isEmpty())) {
                    if (address.isEmpty()) {
                        address = "" + county;
                    } else {
                        address = address + ", " + county;
                    }
                }
                if ((state != null) && (!state.isEmpty())) {
                    if (address.isEmpty()) {
                        address = "" + state;
                    } else {
                        address = address + ", " + state;
                    }
                }
                if ((country != null) && (!country.isEmpty())) {
                    if (address.isEmpty()) {
                        address = "" + country;
                    } else {
                        address = address + ", " + country;
                    }
                }
                // A postcode with no other parts becomes the whole address line, with no dash.
                if ((postcode != null) && (!postcode.isEmpty())) {
                    if (address.isEmpty()) {
                        address = "" + postcode;
                    } else {
                        address = address + " - " + postcode;
                    }
                }


                // Coordinates are [longitude, latitude], the same order convertSearchResponse
                // uses.
                double lon = feature.getGeometry().getCoordinates().get(0);
                double lat = feature.getGeometry().getCoordinates().get(1);
                LngLat pos = new LngLat(lon, lat);

                // Unlike autocomplete entries, these carry the country code and the line, parking
                // and area_hl strings.
                vmSearchDataArrayList.add(new VMSearchData(shortAddress, address, countryCode, autocompleteResultType, pos, line, parking, area_hl));
            }
        }

        return vmSearchDataArrayList;
    }

    /**
     * Reports the request URL of the finished call, or null when call is null, as on the failure
     * path; without a listener nothing happens.
     */
    public static void notifyUrl(VMSearch vmSearch, Call<String> call) {
        if (vmSearch.urlListener != null) {
            String url = null;
            if (call != null)
                url = call.request().url().toString();
            vmSearch.urlListener.onURL(url);
        }
    }


    /**
     * The listener is read by notifyUrl after each autocomplete response; POI searches never
     * report a URL.
     */
    @Override
    public void setURListener(OnURLListener urlListener) {
        this.urlListener = urlListener;
    }

}
