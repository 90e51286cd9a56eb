/*
 * One static delegate, so every tracking check shares the map library's definition; changing the
 * rule there changes it for all callers here.
 */
package com.BelraRix.gpsutils;

import android.content.Context;

import com.lanvenor.nenativemap.OfflineMapUtils;

/**
 * Network checks for the tracking uploads (ServerUtils, DeviceTrackingService), the same check the
 * map SDK's offline helpers make.
 */
public abstract class NetworkUtils {

    /**
     * True when the active network is Wi-Fi, cellular or Ethernet. Whether it actually reaches
     * the internet is not checked.
     */
    public static boolean isNetworkAvailable(Context context) {
        return OfflineMapUtils.isNetworkAvailable(context);
    }
}
