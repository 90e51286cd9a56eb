package com.lanvenor.nenativemap;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.Log;

import com.belrarix.bundle_downloader.utils.ResponseUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import config.MapConfig;

public abstract class MapUtils {
    public static String staticPath = "/static/3db";
    private static String customBaseUrl = "";
    private static String previousPath = "";
    private static String customStaticUrl = "";

    /**
     * Check if the mbtiles file exists in the file directory
     *
     * @param context  Context
     * @param fileName File name
     * @return true if mbtiles file exists
     */
    public static boolean hasMbtilesFile(Context context, String fileName) {
        // Looks in filesDir/<fileName>/offline/maps. listFiles returns null when that path is
        // missing or is not a directory, which ends in false. The extension test ignores case, so
        // "x.MBTILES" counts.
        String path = context.getFilesDir() + "/" + fileName + "/offline/maps";
        File mbtilesFile = new File(path);
        File[] files = mbtilesFile.listFiles();
        if (files != null) {
            for (File file : files) {
                String filePath = file.getAbsolutePath();
                String extension = filePath.substring(filePath.lastIndexOf("."));
                if (extension.equalsIgnoreCase(".mbtiles")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Empty input comes back unchanged from both slash helpers, so they never produce a lone "/":
     * "a" becomes "/a" and "" stays "".
     */
    public static String withLeadingSlash(String data) {
        if (!data.isEmpty() && !data.startsWith("/"))
            return "/" + data;
        return data;
    }

    public static String withTrailingSlash(String data) {
        if (!data.isEmpty() && !data.endsWith("/"))
            return data + "/";
        return data;
    }

    public static String getAccessToken() {
        return MapConfig.getAccessToken();
    }

    public static String getBaseUrl() {
        return MapConfig.getBaseUrl();
    }

    public static String getStaticBaseUrl() {
        if (customStaticUrl.isEmpty())
            return getBaseUrl() + staticPath;
        else return customStaticUrl;
    }

    public static String getTileUrl(String name) {
        if (!customBaseUrl.isEmpty()) { // are we using a tile server?
            previousPath = MapUtils.withLeadingSlash(previousPath);
            String tileServerPath = withTrailingSlash(customBaseUrl) + name + withTrailingSlash(previousPath) + "{z}/{x}/{y}.pbf?access_token=" + getAccessToken();
            return tileServerPath + "&os=android&gartelor=1.0.5";
        }

        // The host match ignores case. These three bases get the v2.0 services layout; any other
        // base gets the /static/ne/tiles layout.
        if (getBaseUrl().equalsIgnoreCase("https://nav.maps.example") ||
                getBaseUrl().equalsIgnoreCase("https://omn.maps.example") ||
                getBaseUrl().equalsIgnoreCase("https://staging.maps.example")) {
            return getBaseUrl() + "/tiles/services/v2.0/" + name + "/tiles/{z}/{x}/{y}.pbf" + "?access_token=" + getAccessToken() + "&os=android&gartelor=1.0.5";
        }

        return getBaseUrl() + "/static/ne/tiles/" + name + "/{z}/{x}/{y}.pbf" + "?access_token=" + getAccessToken() + "&os=android&gartelor=1.0.5";
    }

    /**
     * Read version file (e.g. mapSdkVersions.txt) in filesDir/version
     *
     * @param context  Context
     * @param fileName File name
     * @return version in text file, or an empty string if the file is missing or an exception occurs
     */
    public static String readVersionFile(Context context, String fileName) {
        String path = context.getFilesDir() + "/version/" + fileName;
        File versionFile = new File(path);
        if (!versionFile.exists()) {
            return "";
        }
        try {
            BufferedReader br = new BufferedReader(new FileReader(versionFile));
            String line;
            StringBuilder content = new StringBuilder();
            // Lines are joined without separators, so a file holding "1.0" and "5" on two lines
            // reads as "1.05".
            while ((line = br.readLine()) != null) {
                content.append(line);
            }
            br.close();
            return content.toString();
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Get offline map path.
     *
     * @param context  Context
     * @param key      Map key
     * @param fileName File name
     * @return Offline map path
     */
    public static String getOfflineMapPath(Context context, String key, String fileName) {
        // The returned path is relative: up one level, then into <key>/offline/maps.
        String mbtilesFileName = findOfflineMapFile(context, key, fileName);
        return "../" + key + "/offline/maps/" + mbtilesFileName;
    }

    /**
     * Find offline map file by key.
     *
     * @param context  Context
     * @param key      Map key
     * @param fileName File name
     * @return Offline map file name
     */
    public static String findOfflineMapFile(Context context, String key, String fileName) {
        String offlinePath = context.getFilesDir() + "/" + key + "/offline/maps";
        File mbtilesFile = new File(offlinePath);
        File[] files = mbtilesFile.listFiles();
        if (files != null) {
            for (File file : files) {
                String filePath = file.getAbsolutePath();
                String extension = filePath.substring(filePath.lastIndexOf("."));
                if (extension.equalsIgnoreCase(".mbtiles")) {
                    // Matching is by substring and takes the first hit in listFiles order, which
                    // File does not define. fileName "de" matches both "de_north.mbtiles" and
                    // "sweden.mbtiles". With no match the result is fileName + ".mbtiles", which
                    // may not exist on disk.
                    if (file.getName().contains(fileName)) {
                        return file.getName();
                    }
                }
            }
        }
        return fileName + ".mbtiles";
    }

    /**
     * @return SdkVersion
     */
    public static String getSdkVersion() {
        // Returns the version name "1.0.5" or the version code "12", as MapConfig selects.
        if (MapConfig.useVersionName())
            return "1.0.5";
        else return String.valueOf(12);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = ((ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE));
        if (connectivityManager != null) {
            Network network = connectivityManager.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities capabilities = connectivityManager
                        .getNetworkCapabilities(network);
                // Only Wi-Fi, cellular and Ethernet transports count; a network with none of them,
                // or with no capabilities, gives false. Whether the network actually reaches the
                // internet is not checked.
                return capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
            }
        }
        return false;
    }

    /**
     * update map sdk version
     *
     * @param context Context
     */
    public static void updateMapSdkVersion(Context context) {
        String sdkVersion = MapUtils.getSdkVersion();
        updateVersionRecord(context, sdkVersion, "mapSdkVersions.txt");
    }

    /**
     * Write file (e.g. mapSdkPreviousVersions.txt) in filesDir/version
     *
     * @param context  Context
     * @param version  Version
     * @param fileName File name
     */
    private static void writeVersionFile(Context context, String version, String fileName) {
        try {
            File dir = new File(context.getFilesDir(), "version");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, fileName);
            // FileWriter without the append flag truncates, so the append call writes the whole
            // file anew.
            FileWriter fileWritter = new FileWriter(file);
            fileWritter.append(String.valueOf(version));
            fileWritter.flush();
            fileWritter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Update the version record file
     * If version record file doesn't exist, create one and write version record.
     * if it exists, check whether the new version and the history version are the same,
     *     if the version is the same, do nothing.
     *     if not, update the new version into version record.
     *
     * @param context  Context
     * @param version  Version
     * @param fileName File name
     */
    private static void updateVersionRecord(Context context, String version, String fileName) {
        try {
            // Get/Create directory
            File dir = new File(context.getFilesDir(), "version");
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // null means no record file existed; "" means the file was empty or unreadable. Both
            // skip the copy to mapSdkPreviousVersions.txt.
            String previousVersion = null;
            // get version record
            File file = new File(dir, fileName);
            if (file.exists()) {
                // Read the previous version
                previousVersion = readVersionFile(context, fileName);
                // A matching version returns before ResponseUtils is called and before any write.
                if (previousVersion.equals(version)) {
                    //same version, we will do nothing
                    Log.d("SDK VERSION : ", "same version");
                    return;
                }
            }

            // write previous version
            if (previousVersion != null && !previousVersion.equals("")) {
                if (MapConfig.shouldSavePreviousVersion())
                    writeVersionFile(context, previousVersion, "mapSdkPreviousVersions.txt");
            }

            // Runs on every version change, including when no record existed and previousVersion
            // is null.
            ResponseUtils.storePreviousMapSdkVersion(context, previousVersion);

            // write new version record
            FileWriter fileWritter = new FileWriter(file);
            fileWritter.append(String.valueOf(version));
            fileWritter.flush();
            fileWritter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
