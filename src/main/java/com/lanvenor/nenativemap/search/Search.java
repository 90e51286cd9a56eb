/*
 * Wraps a native search engine for the map. init runs nativeInit on a background thread and stores
 * the returned searchPointer. Every call that reaches native code after init returns early while
 * either pointer is zero. Search requests go to nativeHandleSearchAsync with a callback that
 * routes both native success and failure strings into onProcessSearchResult. That method posts to
 * the main thread, parses the JSON into a SearchResponse and calls onSuccess, onCancelled or
 * onFailure. The active map unit overrides the requested version and, compared against the
 * downloaded maps, sets isOfflineMap. onDestroy zeroes both pointers and drops result posts that
 * have not run yet.
 */
package com.lanvenor.nenativemap.search;

import config.MapConfig;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.belrarix.bundle_downloader.AvailableOfflineDetails.AvailableFiles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Search {
    /**
     * Native map handle, set by the init thread and zeroed by onDestroy; zero makes searches
     * return early.
     */
    public long mapPointer;
    /**
     * Default path, replaced in init according to the SDK type.
     */
    private String baseURLPath = "/neapi/v2";
    /**
     * Compared by code against activeMapUnit to decide isOfflineMap.
     */
    ArrayList<AvailableFiles> downloadedMaps;
    /**
     * Handle returned by nativeInit; it stays zero until the init thread finishes and becomes zero
     * again after onDestroy.
     */
    public long searchPointer;
    /**
     * The thread clears this itself when done, so a non-null, alive thread means init is still
     * pending.
     */
    private Thread searchInitThread;
    /**
     * When set, its code replaces the version argument of every search.
     */
    public AvailableFiles activeMapUnit;
    public boolean isUserSelectedMapUnit = false;
    /**
     * Recomputed on each setActiveMapUnit call, not when downloadedMaps changes.
     */
    public boolean isOfflineMap = false;
    /**
     * Main-looper handler through which all search results reach the caller.
     */
    private final Handler uiThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Updated with postValue, so it can be set from any thread.
     */
    private MutableLiveData availableMapUnits = new MutableLiveData();

    /**
     * Returns the search handle stored in searchPointer; zero means init did not produce one.
     */
    private synchronized native long nativeInit(long mapPointer, String baseUrl, HashMap<String,String> authDetails,
                                   String session, String url);
    private synchronized native void nativeGetSearchAsync(long searchPointer, String requestStr,
                                             boolean cancellable,
                                             SearchResultCallback onSearchResultCallback);
    private synchronized native void nativeClearStateVector(long searchPointer);

    private synchronized native void nativeRemoveStateVector(long mapPointer, String nid_from, long time_full);
    private synchronized native void nativeAsyncSubmitMissingPlace(long searchPointer,
                                                      String missingPlaceRequest, OnAddMissingPlaceCallback onAddMissingPlaceCallback);

    private synchronized native String nativeBuildSearchRequest(long searchPointer,
                                                  String version,
                                                  String limit,
                                                  double lat,
                                                  double lon,
                                                  String ll,
                                                  String bb,
                                                  String pp,
                                                  HashMap<String, String> categoriesList,
                                                  int categoryIndex,
                                                  boolean isUsingSearchTreeDB);
    private synchronized native String nativeBuildPOISearchRequest(long searchPointer,
                                                     String category,
                                                     double lat,
                                                     double lon,
                                                     String version,
                                                     String limit, double radius,
                                                     int type,
                                                     boolean isUsingSearchTreeDB);

    /**
     * Starts a search whose result comes back later through the callback argument, not as a return
     * value.
     */
    private synchronized native void nativeHandleSearchAsync(long mapPointer,
                                               String version,
                                               String activeMapCode,
                                               Object request,
                                               int categoryIndex,
                                               String ll,
                                               double lat,
                                               double lon,
                                               boolean useOffset,
                                               boolean autocomplete,
                                               boolean addSessionParams,
                                               double searchRadius,
                                               String localAreas,
                                               boolean enableVoice,
                                               boolean searchOnlyRouteVia,
                                               long last_full_search_POST_GET_time_from_updateBE,
                                               String fuel_Filter_Array, OnSearchNativeCallback onSearchNativeCallback);

    private synchronized native void nativeSetUrls(long searchPointer, String baseUrl, String authDetails);

    public Search() {

    }

    /**
     * Picks the API path by SDK type: "NE" appends "/admapsapi/api/v2/itcsearch" to the configured
     * base URL, any other type appends "/neapi/v2". The access token is passed as "access_token="
     * followed by the token.
     */
    public void init(long mapPointer, String session, HashMap<String,String> authDetails) {

        if(MapConfig.getMapSdkType().equals("NE")){
            baseURLPath = "/admapsapi/api/v2/itcsearch";
        }else{
            baseURLPath = "/neapi/v2";
        }
        String url =  MapConfig.getBaseUrl() + baseURLPath;
        init(mapPointer, session, authDetails, url, "access_token=" + MapConfig.getAccessToken());
    }

    /**
     * Returns before nativeInit finishes, so searches issued right after this are dropped until
     * searchPointer is set.
     */
    public void init(long mapPointer, String session, HashMap<String,String> authDetails,
                     String url, String accesstoken) {

        searchInitThread = new Thread(() -> {
            // A zero map pointer leaves both pointers unchanged and only clears the thread
            // reference.
            if (mapPointer == 0){
                searchInitThread = null;
                return;
            }
            this.mapPointer = mapPointer;
            searchPointer = nativeInit(mapPointer, session, authDetails, url, accesstoken);
            // Clearing the reference lets isSearchInitRunning report false and lets onDestroy skip
            // the interrupt.
            searchInitThread = null;
        }, "SearchInitThread");
        searchInitThread.start();
    }

    public boolean isSearchInitRunning(){
        return searchInitThread != null && searchInitThread.isAlive();
    }

    public void handleSearchRequest(String version, String query, Map<String, List<Object>> selectedCategories, int selectedCategoryIndex, String localAreas, double latitude, double longitude, boolean useOffset, boolean autocomplete, boolean addSessionParams, boolean searchOnlyRouteVia,
            boolean isUsingSearchTreeDB, double searchRadius, String viewport, long last_full_search_POST_GET_time_from_updateBE, SearchResultCallback searchResultCallback) {
        // With either pointer zero the request is dropped. The callback hears onFailure(null) only
        // if init is still running; otherwise nothing is reported.
        if (searchPointer == 0 || mapPointer == 0){
            if (isSearchInitRunning()){
                searchResultCallback.onFailure(null);
                Log.e("GarteLor", "Search init thread is still running");
            }
            return;
        }

        // The active unit's code wins over the caller's version.
        if (activeMapUnit != null){
            version = activeMapUnit.getCode();
        }

        // No fuel filter is sent here; the result comes back through the adapter from
        // getSearchCallback.
        nativeHandleSearchAsync(mapPointer, version, query,
                selectedCategories, selectedCategoryIndex, localAreas, latitude, longitude,
                useOffset, autocomplete, addSessionParams, searchRadius, viewport, searchOnlyRouteVia, isUsingSearchTreeDB,
                last_full_search_POST_GET_time_from_updateBE, null, getSearchCallback(searchResultCallback));
    }

    /**
     * Same flow as handleSearchRequest, but the fuel filter array is forwarded to native code.
     */
    public void handleSpatialSearchRequest(String version, String query, Map<String, List<Object>> selectedCategories, int selectedCategoryIndex, String localAreas, double latitude, double longitude, boolean useOffset, boolean autocomplete, boolean addSessionParams, boolean searchOnlyRouteVia,
                                    boolean isUsingSearchTreeDB, double searchRadius, String viewport, long last_full_search_POST_GET_time_from_updateBE, String fuel_Filter_Array, SearchResultCallback searchResultCallback) {
        if (searchPointer == 0 || mapPointer == 0){
            if (isSearchInitRunning()){
                searchResultCallback.onFailure(null);
                Log.e("GarteLor", "Search init thread is still running");
            }
            return;
        }

        if (activeMapUnit != null){
            version = activeMapUnit.getCode();
        }
        nativeHandleSearchAsync(mapPointer, version, query,
                selectedCategories, selectedCategoryIndex, localAreas, latitude, longitude,
                useOffset, autocomplete, addSessionParams, searchRadius, viewport, searchOnlyRouteVia, isUsingSearchTreeDB,
                last_full_search_POST_GET_time_from_updateBE, fuel_Filter_Array, getSearchCallback(searchResultCallback));
    }

    /**
     * Native success and failure both feed onProcessSearchResult, which decides the outcome from
     * the JSON status field, not from which method native code called.
     */
    private OnSearchNativeCallback getSearchCallback(SearchResultCallback searchResultCallback) {
        return new OnSearchNativeCallback() {
            @Override
            public void onSuccess(String result) {
                onProcessSearchResult(result, searchResultCallback);
            }

            @Override
            public void onFailure(String result) {
                onProcessSearchResult(result, searchResultCallback);
            }
        };
    }

    public AvailableFiles getActiveMapUnit() {
        return activeMapUnit;
    }

    public MutableLiveData getAvailableMapUnits() {
        return availableMapUnits;
    }

    public void setAvailableMapUnits(List<AvailableFiles> availableMapUnits) {
        this.availableMapUnits.postValue(availableMapUnits);
    }

    public void setDownloadedMaps(ArrayList<AvailableFiles> downloadedMaps) {
        this.downloadedMaps=downloadedMaps;
    }

    /**
     * The unit is stored before the offline check runs, because isOfflineMap compares against it.
     * downloadedMaps must already be set for the flag to become true.
     */
    public void setActiveMapUnit(AvailableFiles activeMapUnit, boolean isFromSearch) {
        this.activeMapUnit = activeMapUnit;
        this.isUserSelectedMapUnit = isFromSearch;
        isOfflineMap();
    }

    /**
     * True only when some downloaded map has the same code as the active unit. For example,
     * downloaded codes [A, B] with active B gives true. A null or empty list, or a null active
     * unit, gives false.
     */
    private void isOfflineMap(){
        if (downloadedMaps != null && !downloadedMaps.isEmpty()) {
            for(AvailableFiles files: downloadedMaps){
                if(activeMapUnit != null && files.getCode().equals(activeMapUnit.getCode())){
                    isOfflineMap = true;
                    return;
                }
            }
        }
        isOfflineMap = false;
    }


    /**
     * Does nothing until both pointers are non-zero.
     */
    public void clearStateVector(){
        if (searchPointer != 0 && mapPointer != 0){
            nativeClearStateVector(mapPointer);
        }
    }

    public void removeStateVector(String nid_from, long time_full){
        if (searchPointer != 0 && mapPointer != 0){
            nativeRemoveStateVector(mapPointer, nid_from, time_full);
        }
    }

    /**
     * Removing callbacks with a null token drops any result posts still queued, so those callers
     * never get a callback. Zeroed pointers make later calls return early.
     */
    public void onDestroy(){
        if (searchInitThread != null){
            searchInitThread.interrupt();
            searchInitThread = null;
        }
        uiThreadHandler.removeCallbacksAndMessages(null);
        mapPointer = 0;
        searchPointer = 0;
    }

    /**
     * Unlike the search methods, this always reports zero pointers to the caller with the message
     * "Pointer not set".
     */
    public void asyncSubmitMissingPlace(String missingPlaceRequest, OnAddMissingPlaceCallback missingPlaceCallback){
        if (searchPointer == 0 || mapPointer == 0){
            missingPlaceCallback.onFailure("Pointer not set");
            return;
        }
        nativeAsyncSubmitMissingPlace(mapPointer, missingPlaceRequest, missingPlaceCallback);
    }

    @Keep
    private void onProcessSearchResult(String result, SearchResultCallback searchCallbackListener) {
        // Without a listener the result is discarded.
        if (searchCallbackListener == null) return;

        // Parsing and every listener call run on the main thread.
        uiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Gson gsonObjectSR = new Gson();
                    // The same JSON is parsed twice: once into the typed SearchResponse, once as a
                    // tree to read the request and response fields.
                    SearchResponse searchResponse = gsonObjectSR.fromJson(result, SearchResponse.class);
                    
                    JsonObject jsonObject = JsonParser.parseString(result).getAsJsonObject();
                    // toString gives the JSON text of the request field, so a string value keeps
                    // its quotes. A missing field throws here and ends in onFailure(null).
                    String requestStr = jsonObject.get("request").toString();
                    JsonElement responseElement = jsonObject.get("response");
                    
                    if (searchResponse != null) {
                        // Keeps the unparsed JSON available to callers.
                        searchResponse.setRawData(result);
                        if (!requestStr.isEmpty()) searchResponse.setRequestStr(requestStr);
                        
                        // Parse search data or unified search data based on response type
                        if (responseElement != null && responseElement.isJsonObject()) {
                            // Parse as SearchData
                            SearchData searchData = gsonObjectSR.fromJson(responseElement, SearchData.class);
                            searchResponse.setSearchData(searchData);
                            searchResponse.setIsUnifiedSearch(false);
                            System.out.println("Parsed as SearchData. FullSearch size: " + (searchData.getFullSearch() != null ? searchData.getFullSearch().size() : "null"));
                        } else if (responseElement != null && responseElement.isJsonArray()) {
                            // Parse as UnifiedSearchData array
                            com.google.gson.reflect.TypeToken<List<UnifiedSearchData>> 
                                typeToken = (com.google.gson.reflect.TypeToken) 
                                    com.google.gson.reflect.TypeToken.getParameterized(
                                        ArrayList.class, 
                                        UnifiedSearchData.class
                                    );
                            // getParameterized builds the List<UnifiedSearchData> type at runtime,
                            // which a plain class literal can't express.
                            List<UnifiedSearchData> unifiedDataList = gsonObjectSR.fromJson(responseElement, typeToken.getType());
                            searchResponse.setUnifiedSearchData(unifiedDataList);
                            searchResponse.setIsUnifiedSearch(true);
                            System.out.println("Parsed as UnifiedSearchData. Count: " + unifiedDataList.size());
                        }
                    }

                    // Checked in this order: success with SearchData, success with unified data,
                    // cancelled, and otherwise failure. A null status throws and is reported as
                    // onFailure(null).
                    if (searchResponse != null && searchResponse.getStatus().equals("success") && searchResponse.getSearchData() != null){
                        List<String> responseOrderList = new ArrayList<>();
                        if (responseElement != null && responseElement.isJsonObject()) {
                            // Gson's JsonObject keeps keys in document order, so a response object
                            // shaped like {"a":…,"b":…} gives the list [a, b].
                            responseOrderList.addAll(responseElement.getAsJsonObject().keySet());
                            searchResponse.getSearchData().setResponseOrderList(responseOrderList);
                        }
                        searchCallbackListener.onSuccess(searchResponse);
                    }else if(searchResponse != null && searchResponse.getStatus().equals("success") && searchResponse.getUnifiedSearchData() != null){
                        searchCallbackListener.onSuccess(searchResponse);
                    } else if (searchResponse != null && searchResponse.getStatus().equals("cancelled")){
                        searchCallbackListener.onCancelled(searchResponse);
                    } else {
                        if (searchResponse == null){
                            searchCallbackListener.onFailure(null);
                            return;
                        }
                        // Error codes are matched by substring in this order. A code containing
                        // "Unexpected response code: 503" matches the "50" branch and becomes
                        // "Internal Server Error", and a 404 becomes "Server Error". Codes
                        // containing 603R or 603T get the timeout message, and 604R gets the
                        // along-route message.
                        if (searchResponse.getErrCode() == null){
                            searchResponse.setDisplayMessage("Unknown Error");
                        }else if (searchResponse.getErrCode().contains("response error -> Unexpected response code: 50")){
                            searchResponse.setDisplayMessage("Internal Server Error");
                        } else if (searchResponse.getErrCode().contains("response error -> Unexpected response code: 40")){
                            searchResponse.setDisplayMessage("Server Error");
                        } else if (searchResponse.getErrCode().contains("603R") || searchResponse.getErrCode().contains("603T")) {
                            searchResponse.setDisplayMessage("Server timeout. Please try again in a moment.");
                        } else if (searchResponse.getErrCode().contains("604R")) {
                            searchResponse.setDisplayMessage("Along-route search unavailable");
                        } else {
                            searchResponse.setDisplayMessage("Unknown Error");
                        }
                        searchCallbackListener.onFailure(searchResponse);
                    }
                } catch (Exception e) {
                    // Any parse failure reports null, so the caller gets neither the raw result
                    // nor an error code.
                    searchCallbackListener.onFailure(null);
                }
            }
        });
    }
}
