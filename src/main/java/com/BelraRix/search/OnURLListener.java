/*
 * Lets callers see or log which URL each autocomplete request used.
 */
package com.belrarix.search;

/**
 * Receives the request URL of each autocomplete response, or null when the request failed.
 */
public interface OnURLListener {
    void onURL(String url);
}
