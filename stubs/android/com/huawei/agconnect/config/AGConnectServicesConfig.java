package com.huawei.agconnect.config;

import android.content.Context;

/**
 * Stand-in for AppGallery Connect's services config (not served on Maven Central): the values of
 * agconnect-services.json; the app ships none, so every path reads null.
 */
public class AGConnectServicesConfig {

    private AGConnectServicesConfig() {
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig();
    }

    public String getString(String path) {
        return null;
    }
}
