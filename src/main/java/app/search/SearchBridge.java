/*
 * Connects a React Native caller to a native map search engine. initSearch must run first: it
 * builds a Search from a MapController and the app's files directory. search turns JS arguments
 * into a state-vector map, decides whether unified search applies, and forwards everything to
 * handleSearchRequest with a callback that settles the JS promise. The engine lives in a volatile
 * field that release clears. Each public call copies it to a local first, so a call that finds no
 * engine is rejected or ignored instead of dereferencing null.
 */
package app.search;

import android.util.Log;

import com.lanvenor.nenativemap.MapController;
import com.lanvenor.nenativemap.search.Search;
import com.lanvenor.nenativemap.search.SearchData;
import com.lanvenor.nenativemap.search.SearchResponse;
import com.lanvenor.nenativemap.search.SearchResultCallback;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SearchBridge {

  private final ReactContext reactContext;
  /**
   * Volatile so an engine assigned or cleared on one thread is seen by callers on others; null
   * means not yet initialised or already released.
   */
  private volatile Search searchEngine;

  public SearchBridge(ReactContext reactContext) {
    this.reactContext = reactContext;
  }

  public void initSearch(MapController mapController, String sku, String authentication) {
    Log.e("Error initSearch", " " + searchEngine + " " + mapController);
    // Returning here leaves any earlier engine untouched; past this check every call replaces the
    // engine with a fresh one.
    if (mapController == null || reactContext == null) {
      Log.e("Search", "Error in initSearch: search or mapController is null");
      return;
    }
    searchEngine = new Search();

    String filePath = reactContext.getFilesDir().getAbsolutePath();
    HashMap<String, String> dataMap = new HashMap<>();
    // The credential map gets a single entry keyed by sku only when both strings are non-empty;
    // otherwise init receives an empty map.
    if (!sku.isEmpty() && !authentication.isEmpty()) {
      dataMap.put(sku, authentication);
    }
    Log.e("Search", "load " + mapController + " " + filePath);
    searchEngine.init(mapController.L1, filePath, dataMap);
  }

  public void release() {
    searchEngine = null;
  }

  public void search(double currentLat, double currentLng, String searchText, String nowMode, ReadableMap stateVectorForMatches, int maxResultCount, String langCode, boolean enableZoom, boolean makeOnlineSearch,
      boolean makeFullSearch, boolean is_poi_search, double radius, Promise promise) {
    // Reading the field once keeps the null check and the later calls on the same instance even if
    // release runs concurrently.
    Search currentSearch = searchEngine;
    if (currentSearch == null) {
      Log.w("Search", "search ignored: search not initialised");
      // Rejecting here means the promise is settled even when no callback will ever fire.
      promise.reject("SEARCH_NOT_READY", "Search is not initialised yet");
      return;
    }

    // The callback captures nowMode and searchText so the response can echo which request it
    // answers.
    SearchResultCallback callback = createCallback(promise, nowMode, searchText);

    Map<String, List<Object>> stateVector = parseStateVector(stateVectorForMatches);
    // Queries of four or more characters without state vector or POI filter use unified search
    boolean isUnifiedSearch = false;
    // For example "cafe" with no state-vector arrays and is_poi_search false becomes unified and
    // forces makeFullSearch off, while "caf" keeps the caller's flags; a state vector whose
    // entries were all non-array also counts as empty.
    if ((searchText.length() >= 4) && (stateVector.isEmpty()) && (!is_poi_search)) {
      isUnifiedSearch = true;
      makeFullSearch = false;
    }

    Log.d("SEARCH_PARAMS", "mapUnitName: " + nowMode);
    Log.d("SEARCH_PARAMS", "searchString: " + searchText);
    Log.d("SEARCH_PARAMS", "stateVector: " + stateVector.toString());
    Log.d("SEARCH_PARAMS", "resultCount: " + maxResultCount);
    Log.d("SEARCH_PARAMS", "lang_code: " + langCode);
    Log.d("SEARCH_PARAMS", "CURRENT_LATITUDE: " + currentLat);
    Log.d("SEARCH_PARAMS", "CURRENT_LONGITUDE: " + currentLng);
    Log.d("SEARCH_PARAMS", "debug: " + enableZoom);
    Log.d("SEARCH_PARAMS", "onlineOnly: " + makeOnlineSearch);
    Log.d("SEARCH_PARAMS", "makeFullSearch: " + makeFullSearch);
    Log.d("SEARCH_PARAMS", "isPoiSearch: " + is_poi_search);
    Log.d("SEARCH_PARAMS", "isUnifiedSearch: " + isUnifiedSearch);
    Log.d("SEARCH_PARAMS", "radius: " + radius);
    Log.d("SEARCH_PARAMS", "categoryJson: " + "[]");

    // The category JSON is fixed to an empty array, matching the logged value, and the engine's
    // own searchPointer is passed back to it.
    currentSearch.handleSearchRequest(nowMode, searchText, stateVector, maxResultCount, langCode, currentLat, currentLng, enableZoom, makeOnlineSearch, makeFullSearch, is_poi_search, isUnifiedSearch, radius,
        "[]", currentSearch.searchPointer, callback);
  }

  public void clearStateVector() {
    Search currentSearch = searchEngine;
    if (currentSearch == null) {
      Log.w("Search", "clearStateVector ignored: search not initialised");
      return;
    }
    currentSearch.clearStateVector();
  }

  public void removeStateVector(String key, int index) {
    Search currentSearch = searchEngine;
    if (currentSearch == null) {
      Log.w("Search", "removeStateVector ignored: search not initialised");
      return;
    }
    currentSearch.removeStateVector(key, index);
  }

  /**
   * Builds the callback that settles the promise: success resolves with a map, while cancellation
   * and failure reject with fixed codes and no response details.
   */
  private SearchResultCallback createCallback(Promise promise, String nowMode, String searchText) {
    return new SearchResultCallback() {
      @Override
      public void onSuccess(SearchResponse searchResponse) {
        Log.d("AJIN", "result come");
        WritableMap resultMap = Arguments.createMap();

        SearchData searchData = searchResponse.getSearchData();

        // A conversion error is only logged, so the promise still resolves, just without
        // searchData; a null or key-less converted map is likewise left out.
        try {
          ReadableMap searchMap = SearchDataConverter.toReadableMap(searchData);
          boolean searchNotEmpty = searchMap != null ? searchMap.keySetIterator().hasNextKey() : false;

          if (searchMap != null && searchNotEmpty) {
            resultMap.putMap("searchData", searchMap);
          }
        } catch (Exception e) {
          Log.e("SEARCH", "Error converting searchData: " + e.getMessage());

        }

        // unifiedSearchData is added only when the response reports a unified search.
        if (searchResponse.isUnifiedSearch()) {
          resultMap.putArray("unifiedSearchData", UnifiedSearchConverter.toWritableArray(searchResponse.getUnifiedSearchData()));
        }

        resultMap.putString("mapUnitName", nowMode);
        resultMap.putString("searchString", searchText);

        Log.d("AJIN", "Search result map: " + resultMap.toString());

        promise.resolve(resultMap);
      }

      @Override
      public void onCancelled(SearchResponse searchResponse) {
        Log.d("AJIN", "result onCancelled: " + (searchResponse != null ? searchResponse.toString() : "null response"));
        promise.reject("SEARCH_CANCELLED", "Search operation was cancelled");
      }

      @Override
      public void onFailure(SearchResponse searchResponse) {
        Log.d("AJIN", "result failed: " + (searchResponse != null ? searchResponse.toString() : "null error"));
        promise.reject("SEARCH_FAILED", "Search operation failed");
      }
    };
  }

  /**
   * Keeps only array-valued keys and, inside them, strings, numbers as doubles and booleans; other
   * elements are skipped with a log. For example {city:["Paris",2], flag:true} yields
   * {city:["Paris",2.0]}. Null input gives an empty map.
   */
  private Map<String, List<Object>> parseStateVector(ReadableMap readableMap) {
    Map<String, List<Object>> resultMap = new HashMap<>();

    if (readableMap == null) {
      Log.d("AJIN", "stateVectorForMatches is null");
      return resultMap;
    }

    try {
      ReadableMapKeySetIterator keySetIterator = readableMap.keySetIterator();
      while (keySetIterator.hasNextKey()) {
        String key = keySetIterator.nextKey();
        if (readableMap.getType(key) == ReadableType.Array) {
          ReadableArray readableArray = readableMap.getArray(key);
          if (readableArray != null) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < readableArray.size(); i++) {
              ReadableType type = readableArray.getType(i);
              switch (type) {
              case String:
                list.add(readableArray.getString(i));
                break;
              case Number:
                list.add(readableArray.getDouble(i));
                break;
              case Boolean:
                list.add(readableArray.getBoolean(i));
                break;
              default:
                Log.d("AJIN", "Unsupported type in array: " + type);
              }
            }
            resultMap.put(key, list);
          }
        }
      }
    } catch (Exception e) {
      Log.e("AJIN", "Error processing state vector: " + e.getMessage());
      e.printStackTrace();
    }

    return resultMap;
  }
}
