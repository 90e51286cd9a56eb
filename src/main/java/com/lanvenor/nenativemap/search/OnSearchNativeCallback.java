/*
 * Native search reports its result string through these kept callback methods.
 */
package com.lanvenor.nenativemap.search;

import androidx.annotation.Keep;

public interface OnSearchNativeCallback {
    @Keep
    void onSuccess(String result);

    @Keep
    void onFailure(String result);
}
