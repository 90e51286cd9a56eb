/*
 * Holds the map SDK settings as process-wide static fields that init fills from the application's
 * manifest meta-data, and hands them out through plain getters. Until init runs, and for any key
 * the manifest lacks, the getters return the field defaults: an empty token and base URL, SDK type
 * NE, and all three flags false. init must therefore run before any getter can return a manifest
 * value.
 */
package config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/**
 * Map SDK configuration, read once at start from the app's manifest meta-data
 * ("config.MAP_*" entries), so that a build or a run can point the map and bundle servers
 * elsewhere without code changes.
 */
public final class MapConfig {

    private static final String TAG = "MapConfig";

    private static String accessToken = "";
    private static String baseUrl = "";
    private static String mapSdkType = "NE";
    private static boolean versioningEnabled;
    private static boolean useVersionName;
    private static boolean savePreviousVersion;

    private MapConfig() {
    }

    /**
     * Reads the configuration from the manifest meta-data of the app; missing entries keep
     * their defaults.
     */
    public static void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // An app with no meta-data block keeps every current value.
            if (meta == null) {
                return;
            }
            // Each read passes the current value as its default, so a second init call keeps
            // anything the manifest does not set.
            accessToken = meta.getString("config.MAP_ACCESS_TOKEN", accessToken);
            baseUrl = meta.getString("config.MAP_BASE_URL", baseUrl);
            mapSdkType = meta.getString("config.MAP_SDK_TYPE", mapSdkType);
            versioningEnabled = meta.getBoolean("config.MAP_VERSIONING_ENABLED", versioningEnabled);
            useVersionName = meta.getBoolean("config.MAP_USE_VERSION_NAME", useVersionName);
            savePreviousVersion = meta.getBoolean("config.MAP_SAVE_PREVIOUS_VERSION", savePreviousVersion);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is only logged, and the fields keep whatever they held.
            Log.e(TAG, "No package info for " + context.getPackageName(), e);
        }
    }

    public static String getAccessToken() {
        return accessToken;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String getMapSdkType() {
        return mapSdkType;
    }

    public static boolean isVersioningEnabled() {
        return versioningEnabled;
    }

    public static boolean useVersionName() {
        return useVersionName;
    }

    public static boolean shouldSavePreviousVersion() {
        return savePreviousVersion;
    }
}
