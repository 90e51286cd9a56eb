/*
 * Callback that takes four strings: name, category, type and data.
 */
package com.lanvenor.nenativemap;

import androidx.annotation.Keep;

@Keep
public interface OnAnalyticsListener {

    void onSendAnalytics(String name, String category, String type, String data);
}
