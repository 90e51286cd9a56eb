/*
 * Receives autocomplete results with an integer tracker, or a SearchResponse describing the
 * failure.
 */
package com.belrarix.search;

import com.lanvenor.nenativemap.search.SearchResponse;

import java.util.List;

public interface SearchResultCallback {
    void onSuccess(List<VMSearchData> vmSearchDataList, int searchTracker);
    void onFailed(SearchResponse statusMessage);
}
