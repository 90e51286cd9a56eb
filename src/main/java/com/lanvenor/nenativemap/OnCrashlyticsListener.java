/*
 * Callback that takes a single name string.
 */
package com.lanvenor.nenativemap;

import androidx.annotation.Keep;

@Keep
public interface OnCrashlyticsListener {

    void onSendCrashlytics(String name);
}
