/*
 * Builds the request URLs the bundle downloader sends for regions, fonts, offline
 * map/search/direction bundles, base and common data, jv strings and voice packs, and checks
 * whether a network is up. Each builder chooses one of three URL shapes: versioning off (MapConfig
 * base URL plus "getapi/offline/..." with the older parameter names), versioning on with a custom
 * base set through setCustomUrl (custom base plus the bare endpoint name), or versioning on
 * without one (MapConfig base plus "getapi/offline/..."). Every URL embeds a local SDK version
 * that StorageUtils reads from a named versions file. The "check" methods call a download builder
 * with action "checkversion" and append "&bundle=" plus the versions already stored locally.
 * customBaseUrl is static state shared by all builders, so setCustomUrl must run before a URL is
 * built for the custom base to take effect.
 */
package com.belrarix.bundle_downloader;

import config.MapConfig;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belrarix.bundle_downloader.utils.StorageUtils;

public class URL_Utils {

    /**
     * Maps the bundle type to a subfolder under baseFilePath + "/offline" and asks StorageUtils
     * for the versions stored there. The only caller passes the region as baseFilePath, so region
     * "r1" with type "search" reads "r1/offline/search". Any type other than maps, search or
     * directions, such as "all", reads the whole "/offline" folder. A null type throws at the
     * first equals call.
     */
    private static String getDownloadedBundleVersions(Context context, String baseFilePath, String type) {
        String versions;
        if (type.equals("maps")) {
            versions = StorageUtils.getInstance().getDownloadedOfflineFileVersions(context, baseFilePath + "/offline/maps");
        } else {
            if (type.equals("search")) {
                versions = StorageUtils.getInstance().getDownloadedOfflineFileVersions(context, baseFilePath + "/offline/search");
            } else {
                if (type.equals("directions"))
                    versions = StorageUtils.getInstance().getDownloadedOfflineFileVersions(context, baseFilePath + "/offline/directions");
                else
                    versions = StorageUtils.getInstance().getDownloadedOfflineFileVersions(context, baseFilePath + "/offline");
            }
        }

        return versions;
    }

    /**
     * Adds a trailing slash so endpoint names can be concatenated directly, e.g. "host/api"
     * becomes "host/api/". An empty string stays empty, which is the value every builder tests to
     * mean no custom base is set. A null url throws.
     */
    public static String formatUrl(String url) {
        if (!url.isEmpty() && !url.endsWith("/")) {
            url = url + "/";
        }
        return url;
    }

    /**
     * Empty means no custom base. Read only inside the versioning-enabled branches; with
     * versioning off every builder uses getBaseURl even when this is set.
     */
    private static String customBaseUrl = "";

    /**
     * Normalized through formatUrl before storing, so callers may pass the base with or without a
     * trailing slash; passing "" returns builders to the MapConfig base.
     */
    public static void setCustomUrl(String url) {
        customBaseUrl = formatUrl(url);
    }

    /**
     * Takes no region or action. The versioned shapes send the map SDK version under
     * "bundledownloader", the non-versioned shape under "maps", and only the non-versioned shape
     * lacks a custom-base variant.
     */
    public static String getRegionsDownloadUrl(Context context) {

        String url = "";
        if (isVersioningEnabled()) {


            if (!customBaseUrl.isEmpty())
                url = customBaseUrl + "regions?bundledownloader=" + StorageUtils.getInstance().getLocalSdkVersion(context, "mapSdkVersions.txt") + "&device=android";
            else
                url = getBaseURl() + "getapi/offline/regions?bundledownloader=" + StorageUtils.getInstance().getLocalSdkVersion(context, "mapSdkVersions.txt") + "&device=android";
        } else {


            url = getBaseURl() + "getapi/offline/regions?maps=" + StorageUtils.getInstance().getLocalSdkVersion(context, "mapSdkVersions.txt") + "&device=android";
        }
        return url;
    }

    /**
     * Because the regions URL has no action parameter, "&action=checkversion" is appended here
     * directly. The versions come from the "regions" folder, which carries no region prefix.
     */
    public static String getCheckRegionsDownloadUpdateURL(Context context) {


        return URL_Utils.getRegionsDownloadUrl(context) + "&bundle=" + StorageUtils.getInstance().getDownloadedOfflineFileVersions(context, "regions") + "&action=" + "checkversion";
    }

    /**
     * Types "maps", "search" and "directions" each pick one endpoint and one versions file; any
     * other type requests the "all" endpoint carrying all three SDK versions. Note the endpoint is
     * "direction" although the type string is "directions".
     */
    public static String getOfflineBundleDownloadUrl(Context context, String selectedRegion, String type, String action) {
        String url = "";
        // Only the versioned requests carry "&versioningenabled=true". Parameter names also differ
        // between modes, e.g. "gartelor" versus "maps", and "geocoding" versus "search".
        if (isVersioningEnabled()) {


            // Custom base set: endpoint names are appended straight after it, without the
            // "getapi/offline/" prefix the default base needs.
            if (!customBaseUrl.isEmpty()) {
                if (type.equals("maps")) {
                    url = customBaseUrl + "maps?gartelor=" + StorageUtils.getInstance().getLocalSdkVersion(context, "mapSdkVersions.txt") + "&region=" + selectedRegion + "&device=android" + "&action=" + action + "&versioningenabled=true";

                } else if (type.equals("search")) {

                    url = customBaseUrl + "search?geocoding=" + StorageUtils.getInstance().getLocalSdkVersion(context, "searchSdkVersions.txt") + "&region=" + selectedRegion + "&device=android" + "&action=" + action + "&versioningenabled=true";
                } else if (type.equals("directions")) {


                    url = customBaseUrl + "direction?directions=" + StorageUtils.getInstance().getLocalSdkVersion(context, "directionSdkVersions.txt") + "&region=" + selectedRegion + "&device=android" + "&action=" + action + "&versioningenabled=true";
                } else {


                    // Fallback for any unrecognised type, so a misspelt type silently requests the
                    // combined bundle rather than failing.
                    url = customBaseUrl + "all?gartelor=" + StorageUtils.getInstance().getLocalSdkVersion(context, "mapSdkVersions.txt") + "&geocoding=" + StorageUtils.getInstance().getLocalSdkVersion(context, "searchSdkVersions.txt") + "&directions=" + StorageUtils.getInstance().getLocalSdkVersion(context, "directionSdkVersions.txt") + "&region=" + selectedRegion + "&device=android" + "&action=" + action + "&versioningenabled=true";
                }


            } else {


                // No custom base: same query strings as above, but under getBaseURl() +
                // "getapi/offline/".
                if (type.equals("maps")) {
                    url = getBaseURl() + "getapi/offline/maps?gartelor=" + StorageUtils.getInstance().getLocalSdkVersion(context, "mapSdkVersions.txt") + "&region=" + selectedRegion + "&device=android" + "&action=" + action + "&versioningenabled=true";

                } else if (type.equals("search")) {

                    url = getBaseURl() + "getapi/offline/search?geocoding=" + StorageUtils.getInstance().getLocalSdkVersion(context, "searchSdkVersions.txt") + "&region=" + selectedRegion + "&device=android" + "&action=" + action + "&versioningenabled=true";
                } else if (type.equals("directions")) {


                    url = getBaseURl() + "getapi/offline/direction?directions=" + StorageUtils.getInstance().getLocalSdkVersion(context, "directionSdkVersions.txt") + "&region=" + selectedRegion + "&device=android" + "&action=" + action + "&versioningenabled=true";
                } else {


                    url = getBaseURl() + "getapi/offline/all?gartelor=" + StorageUtils.getInstance().getLocalSdkVersion(context, "mapSdkVersions.txt") + "&geocoding=" + StorageUtils.getInstance().getLocalSdkVersion(context, "searchSdkVersions.txt") + "&directions=" + StorageUtils.getInstance().getLocalSdkVersion(context, "directionSdkVersions.txt") + "&region=" + selectedRegion + "&device=android" + "&action=" + action + "&versioningenabled=true";
                }

            }
        } else {


            // Versioning off: no custom-base variant and no "&versioningenabled" flag; the
            // parameter names here match the type names.
            if (type.equals("maps")) {
                url = getBaseURl() + "getapi/offline/maps?maps=" + StorageUtils.getInstance().getLocalSdkVersion(context, "mapSdkVersions.txt") + "&region=" + selectedRegion + "&device=android" + "&action=" + action;

            } else if (type.equals("search")) {

                url = getBaseURl() + "getapi/offline/search?search=" + StorageUtils.getInstance().getLocalSdkVersion(context, "searchSdkVersions.txt") + "&region=" + selectedRegion + "&device=android" + "&action=" + action;

            } else if (type.equals("directions")) {


                url = getBaseURl() + "getapi/offline/direction?direction=" + StorageUtils.getInstance().getLocalSdkVersion(context, "directionSdkVersions.txt") + "&region=" + selectedRegion + "&device=android" + "&action=" + action;
            } else {


                url = getBaseURl() + "getapi/offline/all?maps=" + StorageUtils.getInstance().getLocalSdkVersion(context, "mapSdkVersions.txt") + "&search=" + StorageUtils.getInstance().getLocalSdkVersion(context, "searchSdkVersions.txt") + "&direction=" + StorageUtils.getInstance().getLocalSdkVersion(context, "directionSdkVersions.txt") + "&region=" + selectedRegion + "&device=android" + "&action=" + action;
            }

        }
        return url;
    }

    /**
     * The stored versions are read through getDownloadedBundleVersions from the region-specific
     * folder, so the same type value must be used here as for the download to compare the right
     * folder.
     */
    public static String getCheckOfflineBundleDownloadUpdateURL(Context context, String selectedRegion, String type) {


        return getOfflineBundleDownloadUrl(context, selectedRegion, type, "checkversion") + "&bundle=" + getDownloadedBundleVersions(context, selectedRegion, type);
    }

    /**
     * Same three shapes and parameter names as the regions URL, only the endpoint differs; no
     * region or action is sent.
     */
    public static String getFontDownloadUrl(Context context) {
        String url = "";
        if (isVersioningEnabled()) {


            if (!customBaseUrl.isEmpty())
                url = customBaseUrl + "fonts?bundledownloader=" + StorageUtils.getInstance().getLocalSdkVersion(context, "mapSdkVersions.txt") + "&device=android";
            else
                url = getBaseURl() + "getapi/offline/fonts?bundledownloader=" + StorageUtils.getInstance().getLocalSdkVersion(context, "mapSdkVersions.txt") + "&device=android";
        } else {


            url = getBaseURl() + "getapi/offline/fonts?maps=" + StorageUtils.getInstance().getLocalSdkVersion(context, "mapSdkVersions.txt") + "&device=android";

        }
        return url;
    }

    /**
     * Reuses the default map images URL with action "checkversion". Versioned mode reports the
     * versions of the whole "common" folder, non-versioned mode only "common/images"; neither path
     * is region-specific even though the region goes into the URL.
     */
    public static String getCheckCommonFileUpdateURL(Context context, String selectedRegion) {


        String url = "";
        if (isVersioningEnabled())
            url = getDownloadDefaultMapImagesUrl(context, selectedRegion, "checkversion") + "&bundle=" + StorageUtils.getInstance().getDownloadedOfflineFileVersions(context, "common");
        else
            url = getDownloadDefaultMapImagesUrl(context, selectedRegion, "checkversion") + "&bundle=" + StorageUtils.getInstance().getDownloadedOfflineFileVersions(context, "common/images");
        return url;
    }

    /**
     * Reports the versions stored in the "base" folder, which, like "common", is not prefixed by
     * the region.
     */
    public static String getCheckBaseFileUpdateURL(Context context, String selectedRegion) {


        return getDownloadCountryBasedMapDataUrl(context, selectedRegion, "checkversion") + "&bundle=" + StorageUtils.getInstance().getDownloadedOfflineFileVersions(context, "base");
    }

    /**
     * Requests the "base" endpoint; the versioned shapes send the map SDK version under
     * "gartelor", the non-versioned shape under "maps" and without the versioning flag.
     */
    public static String getDownloadCountryBasedMapDataUrl(Context context, String selectedRegion, String action) {


        String url = "";
        if (isVersioningEnabled()) {


            if (!customBaseUrl.isEmpty())
                url = customBaseUrl + "base?gartelor=" + StorageUtils.getInstance().getLocalSdkVersion(context, "mapSdkVersions.txt") + "&region=" + selectedRegion + "&device=android" + "&action=" + action + "&versioningenabled=true";
            else
                url = getBaseURl() + "getapi/offline/base?gartelor=" + StorageUtils.getInstance().getLocalSdkVersion(context, "mapSdkVersions.txt") + "&region=" + selectedRegion + "&device=android" + "&action=" + action + "&versioningenabled=true";
        } else {

            url = getBaseURl() + "getapi/offline/base?maps=" + StorageUtils.getInstance().getLocalSdkVersion(context, "mapSdkVersions.txt") + "&region=" + selectedRegion + "&device=android" + "&action=" + action;

        }
        return url;
    }

    /**
     * Despite the images wording, the endpoint requested is "common", matching the "common"
     * folders read by getCheckCommonFileUpdateURL.
     */
    public static String getDownloadDefaultMapImagesUrl(Context context, String selectedRegion, String action) {


        String url = "";
        if (isVersioningEnabled()) {


            if (!customBaseUrl.isEmpty())
                url = customBaseUrl + "common?gartelor=" + StorageUtils.getInstance().getLocalSdkVersion(context, "mapSdkVersions.txt") + "&region=" + selectedRegion + "&device=android" + "&action=" + action + "&versioningenabled=true";
            else
                url = getBaseURl() + "getapi/offline/common?gartelor=" + StorageUtils.getInstance().getLocalSdkVersion(context, "mapSdkVersions.txt") + "&region=" + selectedRegion + "&device=android" + "&action=" + action + "&versioningenabled=true";

        } else {


            url = getBaseURl() + "getapi/offline/common?maps=" + StorageUtils.getInstance().getLocalSdkVersion(context, "mapSdkVersions.txt") + "&region=" + selectedRegion + "&device=android" + "&action=" + action;

        }
        return url;
    }

    /**
     * Same parameter layout as the base and common builders, with the "jv" endpoint.
     */
    public static String getJVStringsDownloadUrl(Context context, String selectedRegion, String action) {


        String url = "";
        if (isVersioningEnabled()) {
            if (!customBaseUrl.isEmpty())
                url = customBaseUrl + "jv?gartelor=" + StorageUtils.getInstance().getLocalSdkVersion(context, "mapSdkVersions.txt") + "&region=" + selectedRegion + "&device=android" + "&action=" + action + "&versioningenabled=true";
            else
                url = getBaseURl() + "getapi/offline/jv?gartelor=" + StorageUtils.getInstance().getLocalSdkVersion(context, "mapSdkVersions.txt") + "&region=" + selectedRegion + "&device=android" + "&action=" + action + "&versioningenabled=true";
        } else {


            url = getBaseURl() + "getapi/offline/jv?maps=" + StorageUtils.getInstance().getLocalSdkVersion(context, "mapSdkVersions.txt") + "&region=" + selectedRegion + "&device=android" + "&action=" + action;

        }
        return url;
    }

    /**
     * Unlike the base and common checks, the stored versions are read per region: region "r1"
     * reads "jv/r1".
     */
    public static String getCheckJVStringsDownloadUpdateURL(Context context, String selectedRegion) {


        return URL_Utils.getJVStringsDownloadUrl(context, selectedRegion, "checkversion") + "&bundle=" + StorageUtils.getInstance().getDownloadedOfflineFileVersions(context, "jv" + "/" + selectedRegion);
    }

    /**
     * Versions are read from "voice/mp3/ar", matching the fixed Arabic language of
     * getArabicVoiceDownloadUrl.
     */
    public static String getCheckArabicVoiceDownloadUpdateURL(Context context, String selectedRegion) {


        return URL_Utils.getArabicVoiceDownloadUrl(context, selectedRegion, "checkversion") + "&bundle=" + StorageUtils.getInstance().getDownloadedOfflineFileVersions(context, "voice/mp3/ar");
    }

    /**
     * Puts region first and sends the navigation UI SDK version under "navigation" in all three
     * shapes; only the custom-base choice and the versioning flag vary between modes.
     */
    public static String getVoiceDownloadUrl(Context context, String selectedLanguage, String selectedRegion, String action) {


        String url = "";
        if (isVersioningEnabled()) {


            if (!customBaseUrl.isEmpty())
                url = customBaseUrl + "voice?region=" + selectedRegion + "&device=android" + "&lang=" + selectedLanguage + "&navigation=" + StorageUtils.getInstance().getLocalSdkVersion(context, "navigationUiSdkVersions.txt") + "&action=" + action + "&versioningenabled=true";
            else
                url = getBaseURl() + "getapi/offline/voice?region=" + selectedRegion + "&device=android" + "&lang=" + selectedLanguage + "&navigation=" + StorageUtils.getInstance().getLocalSdkVersion(context, "navigationUiSdkVersions.txt") + "&action=" + action + "&versioningenabled=true";
        } else {


            url = getBaseURl() + "getapi/offline/voice?region=" + selectedRegion + "&device=android" + "&lang=" + selectedLanguage + "&navigation=" + StorageUtils.getInstance().getLocalSdkVersion(context, "navigationUiSdkVersions.txt") + "&action=" + action;

        }
        return url;
    }

    /**
     * Language is fixed to "ar". The versioned shapes send the navigation UI SDK version under
     * "navigationui", while the non-versioned shape and getVoiceDownloadUrl use "navigation".
     */
    public static String getArabicVoiceDownloadUrl(Context context, String selectedRegion, String action) {


        String url = "";
        if (isVersioningEnabled()) {

            if (!customBaseUrl.isEmpty())
                url = customBaseUrl + "voice?region=" + selectedRegion + "&device=android" + "&lang=ar" + "&navigationui=" + StorageUtils.getInstance().getLocalSdkVersion(context, "navigationUiSdkVersions.txt") + "&action=" + action + "&versioningenabled=true";
            else
                url = getBaseURl() + "getapi/offline/voice?region=" + selectedRegion + "&device=android" + "&lang=ar" + "&navigationui=" + StorageUtils.getInstance().getLocalSdkVersion(context, "navigationUiSdkVersions.txt") + "&action=" + action + "&versioningenabled=true";
        } else {


            url = getBaseURl() + "getapi/offline/voice?region=" + selectedRegion + "&device=android" + "&lang=ar" + "&navigation=" + StorageUtils.getInstance().getLocalSdkVersion(context, "navigationUiSdkVersions.txt") + "&action=" + action;

        }
        return url;
    }

    /**
     * Returns true only when an active network exists, is of Wi-Fi or mobile type and reports
     * connected. Any other network type, or no active network, yields false.
     */
    public static boolean isInternetAvailable(Context context) {
        boolean availability = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null) {
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                if (netInfo.isConnected())
                    availability = true;
            } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                if (netInfo.isConnected()) {


                    availability = true;
                }
            }
        }
        return availability;
    }

    /**
     * Passes the MapConfig token through; none of the URL builders in this class append it
     * themselves.
     */
    public static String getAccessToken() {
        return MapConfig.getAccessToken();
    }

    /**
     * Every non-custom builder relies on this trailing slash before appending "getapi/offline/".
     * Unlike formatUrl, an empty base is not kept empty but becomes "/".
     */
    public static String getBaseURl() {
        String baseUrl = MapConfig.getBaseUrl();
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        return baseUrl;
    }

    /**
     * Read from MapConfig on every call and not cached here, so each builder decides its URL shape
     * at the moment it runs.
     */
    public static boolean isVersioningEnabled() {
        return MapConfig.isVersioningEnabled();
    }
}
