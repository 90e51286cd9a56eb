/*
 * Callback that takes a single name string for route monitor status.
 */
package com.lanvenor.nenativemap;

import androidx.annotation.Keep;

@Keep
public interface OnNavigatorRouteMonitorStatusListener {

    void onRouteMonitorStatus(String name);
}
