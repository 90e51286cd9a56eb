/*
 * Declares only a failure path, reporting why the submission failed.
 */
package com.lanvenor.nenativemap.search;

/**
 * The outcome of submitting a missing place.
 */
public interface OnAddMissingPlaceCallback {

    void onFailure(String message);
}
