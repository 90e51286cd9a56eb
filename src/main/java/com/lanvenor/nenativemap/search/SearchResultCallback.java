/*
 * Three outcomes per search; onCancelled also passes the response, so callers can read its state.
 */
package com.lanvenor.nenativemap.search;

/**
 * The outcome of one search, always on the main thread.
 */
public interface SearchResultCallback {

    void onSuccess(SearchResponse searchResponse);

    void onCancelled(SearchResponse searchResponse);

    /**
     * searchResponse is null when the engine's answer could not be read.
     */
    void onFailure(SearchResponse searchResponse);
}
