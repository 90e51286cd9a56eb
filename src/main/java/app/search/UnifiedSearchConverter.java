/*
 * Passes the list straight to Arguments.makeNativeArray, which converts each element by its
 * runtime type, with no Gson step as in SearchDataConverter.
 */
package app.search;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.lanvenor.nenativemap.search.UnifiedSearchData;

import java.util.List;

/**
 * Hands the entries of a unified search answer to JS, each with its JSON fields.
 */
final class UnifiedSearchConverter {

    private UnifiedSearchConverter() {
    }

    static WritableArray toWritableArray(List<UnifiedSearchData> unifiedSearchData) {
        return Arguments.makeNativeArray(unifiedSearchData);
    }
}
