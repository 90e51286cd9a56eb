/*
 * Round-trips the object through Gson into a plain map, which React Native copies into a native
 * map.
 */
package app.search;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.Gson;
import com.lanvenor.nenativemap.search.SearchData;

import java.util.Map;

/**
 * Hands a search answer to JS under its JSON names ("full_search", "street", ...).
 */
final class SearchDataConverter {

    private SearchDataConverter() {
    }

    @SuppressWarnings("unchecked")
    static ReadableMap toReadableMap(SearchData searchData) {
        if (searchData == null) return null;
        Gson gson = new Gson();
        // Untyped Gson parsing turns numbers into doubles and skips null fields, so 3 arrives as
        // 3.0.
        Map<String, Object> map = gson.fromJson(gson.toJsonTree(searchData), Map.class);
        return Arguments.makeNativeMap(map);
    }
}
