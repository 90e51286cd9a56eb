/*
 * Lazily created single instance. getBundleVersion always returns the fixed string "1.0.3".
 */
package com.belrarix.bundle_downloader.utils;

public class VersionInfo {

    private static VersionInfo instance;

    public static VersionInfo getInstance() {
        if (instance == null) {
            instance =  new VersionInfo();
        }
        return instance;
    }

    public String getBundleVersion() {
        return "1.0.3";
    }
}
