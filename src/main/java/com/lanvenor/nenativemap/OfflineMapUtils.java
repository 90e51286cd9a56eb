/*
 * Static helpers for offline map support. They build tile URLs from MapConfig values, find
 * .mbtiles files under the app's files directory, check connectivity, and record the SDK version
 * in files under files/version. getTileUrlTemplate picks one of several URL schemes from the SDK
 * type and the configured hosts. recordSdkVersion writes the current version through
 * updateVersionFile, which reads the old value back with readVersionFile and may first copy it to
 * a previous-version file. Every file path is resolved against Context.getFilesDir, so results
 * depend on which app context is passed.
 */
package com.lanvenor.nenativemap;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.Log;

import com.belrarix.bundle_downloader.utils.ResponseUtils;

import config.MapConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class OfflineMapUtils {
    /**
     * Normalize URL so it starts with '/'.
     */
    public static String withLeadingSlash(String url) {
        // An empty string stays empty rather than becoming "/". For example, "tiles" becomes
        // "/tiles" and "/tiles" is unchanged.
        if (!url.isEmpty() && !url.startsWith("/")) {
            return "/" + url;
        }
        return url;
    }

    /**
     * Normalize URL so it ends with '/'.
     */
    public static String withTrailingSlash(String url) {
        // An empty string stays empty. For example, "host" becomes "host/" and "host/" is
        // unchanged.
        if (!url.isEmpty() && !url.endsWith("/")) {
            return url + "/";
        }
        return url;
    }

    /**
     * Get access token from config.
     */
    public static String getAccessToken() {
        return MapConfig.getAccessToken();
    }

    /**
     * Get base URL from config.
     */
    public static String getBaseUrl() {
        return MapConfig.getBaseUrl();
    }

    /**
     * While customHost is empty, non-NE tile URLs are built from the base URL. customPath is
     * normalised and written back on each use.
     */
    private static String customHost = "";
    private static String customPath = "";

    public static String tilesPath = "/statictiles/3dbv2";
    /**
     * When non-empty, getStaticTilesUrl returns it unchanged instead of base URL plus tilesPath.
     */
    private static String overrideUrl = "";

    public static String getStaticTilesUrl() {
        if (overrideUrl.isEmpty()) {
            return getBaseUrl() + tilesPath;
        } else {
            return overrideUrl;
        }
    }

    public static String getTileUrlTemplate(String layerName) {
        // With SDK type "NE", named layers map to fixed files under /statictiles and all other
        // layers go to the v5.0 services path, with no access token. Every other type puts the
        // access token in the query.
        if (MapConfig.getMapSdkType().equals("NE")) {
            if (layerName.equals("poi3d")) {
                return getBaseUrl() + "/statictiles/3dbv2/3dmapping.json";
            } else if (layerName.equals("road_closure")) {
                return getBaseUrl() + "/statictiles/road_closure_vm.geojson";
            } else if (layerName.equals("traffic_event")) {
                return getBaseUrl() + "/statictiles/traffic_event.geojson";
            } else if (layerName.equals("vms_event")) {
                return getBaseUrl() + "/statictiles/vms_event.geojson";
            } else if (layerName.equals("toll")) {
                return getBaseUrl() + "/statictiles/Toll.json";
            } else if (layerName.equals("vss_event")) {
                return getBaseUrl() + "/statictiles/vss_event.geojson";
            } else if (layerName.equals("hd_Lbw")) {
                // hd_Lbw and hd_road_lines produce the same form as the final else branch.
                return getBaseUrl() + "/tiles/services/v5.0/" + layerName + "/tiles/{z}/{x}/{y}.pbf?os=android&nenative=1.0.4";
            } else if (layerName.equals("hd_road_lines")) {
                return getBaseUrl() + "/tiles/services/v5.0/" + layerName + "/tiles/{z}/{x}/{y}.pbf?os=android&nenative=1.0.4";
            } else if (layerName.equals("satellitetiles")) {
                // The satellite layer is served as PNG under /statictiles rather than as .pbf
                // vector tiles.
                return getBaseUrl() + "/statictiles/" + layerName + "/{z}/{x}/{y}.png?os=android&nenative=1.0.4";
            } else {
                return getBaseUrl() + "/tiles/services/v5.0/" + layerName + "/tiles/{z}/{x}/{y}.pbf?os=android&nenative=1.0.4";
            }
        } else {
            if (!customHost.isEmpty()) {
                // Writes the normalised path back into the static field, and repeating it leaves
                // the value unchanged. For example, host "h", path "p" and layer "roads" give
                // "h/roads/p/{z}/{x}/{y}.pbf?access_token=…".
                customPath = withLeadingSlash(customPath);
                return withTrailingSlash(customHost) + layerName + withTrailingSlash(customPath) + "{z}/{x}/{y}.pbf?access_token=" + getAccessToken() + "&os=android&gartelor=2.0.0";
            } else {
                // Three specific base hosts, compared without regard to case, use the v2.0
                // services path. Any other base uses /static/ne/tiles.
                if (getBaseUrl().equalsIgnoreCase("https://nav.maps.example") ||
                        getBaseUrl().equalsIgnoreCase("https://omn.maps.example") ||
                        getBaseUrl().equalsIgnoreCase("https://staging.maps.example")) {
                    return getBaseUrl() + "/tiles/services/v2.0/" + layerName + "/tiles/{z}/{x}/{y}.pbf?access_token=" + getAccessToken() + "&os=android&gartelor=2.0.0";
                } else {
                    return getBaseUrl() + "/static/ne/tiles/" + layerName + "/{z}/{x}/{y}.pbf?access_token=" + getAccessToken() + "&os=android&gartelor=2.0.0";
                }
            }
        }
    }

    public static boolean hasOfflineMaps(Context context, String rootDir) {
        // A missing directory makes listFiles return null, so the method returns false.
        File directory = new File(context.getFilesDir(), rootDir + "/offline/maps");
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                // Takes the text from the last dot of the absolute path and compares it to
                // ".mbtiles" without regard to case. The first match returns true.
                String extension = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("."));
                if (extension.equalsIgnoreCase(".mbtiles")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the names of the files-directory subfolders, not the file names, whose offline/maps
     * folder holds at least one .mbtiles file.
     */
    public static List listOfflineMapNames(Context context) {
        List offlineMapNameList = new ArrayList<String>();
        File directory = context.getFilesDir();
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    File offlinePath = new File(file, "offline/maps");
                    File[] offlineMapFiles = offlinePath.listFiles();
                    if (offlineMapFiles != null) {
                        for (File offlineMapFile : offlineMapFiles) {
                            if (offlineMapFile.isFile() && offlineMapFile.getName().toLowerCase().endsWith(".mbtiles")) {
                                offlineMapNameList.add(file.getName());
                                // Stops at the first match, so each folder is listed at most once
                                // however many .mbtiles files it holds.
                                break;
                            }
                        }
                    }
                }

            }
        }
        return offlineMapNameList;
    }

    public static String readVersionFile(Context context, String sdkVersionFile) {
        // The name is resolved under files/version, the same folder that writeVersionFile and
        // updateVersionFile write to.
        final String filePath = context.getFilesDir() + "/version/" + sdkVersionFile;
        File file = new File(filePath);
        if (!file.exists()) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                // Lines are joined without separators. For example, a file holding "1", a newline
                // and "2" reads as "12".
                text.append(line);
            }
            br.close();
        } catch (IOException e) {
            // A missing file and a read error both give "", so callers cannot tell them apart from
            // an empty file.
            return "";
        }
        return text.toString();
    }

    public static String getOfflineMapRelativePath(Context context, String rootDir, String mapId) {
        String fileName = findOfflineMapFile(context, rootDir, mapId);
        // Relative to a folder one level inside the files directory. For example, rootDir "r" with
        // no matching file gives "../r/offline/maps/m.mbtiles" for mapId "m".
        return "../" + rootDir + "/offline/maps/" + fileName;
    }

    public static String findOfflineMapFile(Context context, String rootDir, String mapId) {
        File directory = new File(context.getFilesDir(), rootDir + "/offline/maps");
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                String fileName = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("."));
                if (fileName.equalsIgnoreCase(".mbtiles")) {
                    // A substring match, so mapId "1" also matches "map10.mbtiles". File.listFiles
                    // guarantees no order, so with several matches the one returned is not fixed.
                    if (file.getName().contains(mapId)) {
                        return file.getName();
                    }
                }
            }
        }
        // With no match, or no directory, it falls back to the conventional name mapId.mbtiles.
        return mapId + ".mbtiles";
    }

    public static String getSdkVersion() {
        // Gives the version name when the config asks for it, otherwise the number 13 as a string.
        if (MapConfig.useVersionName()) {
            return "2.0.0";
        }
        return String.valueOf(13);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager, no active network, or null capabilities all count as offline.
        if(connectivityManager == null) return false;

        Network network = connectivityManager.getActiveNetwork();
        if (network == null) {
            return false;
        }

        NetworkCapabilities activeNetwork = connectivityManager.getNetworkCapabilities(network);
        // Only Wi-Fi, cellular or Ethernet transports count. The check does not test whether the
        // network actually reaches the internet.
        return activeNetwork != null &&
                (activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
    }

    public static void recordSdkVersion(Context context) {
        final String currentMapSdkVersion = getSdkVersion();
        // The current version is kept in files/version/mapSdkVersions.txt.
        final String mapSdkVersionFile = "mapSdkVersions.txt";
        updateVersionFile(context, currentMapSdkVersion, mapSdkVersionFile);
    }

    /**
     * FileWriter without the append flag truncates, so the file ends up holding only
     * currentVersion. A failure is printed and swallowed.
     */
    private static void writeVersionFile(Context context, String currentVersion, String sdkVersionFile) {
        try {
            File versionFolder = new File(context.getFilesDir(), "version");
            if (!versionFolder.exists()) {
                versionFolder.mkdirs();
            }
            File file = new File(versionFolder, sdkVersionFile);
            FileWriter writer = new FileWriter(file);
            writer.append(String.valueOf(currentVersion));
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void updateVersionFile(Context context, String currentVersion, String sdkVersionFile) {
        try {
            File versionFolder = new File(context.getFilesDir(), "version");
            if (!versionFolder.exists()) {
                versionFolder.mkdirs();
            }
            File file = new File(versionFolder, sdkVersionFile);
            // Stays null when no version file existed. It becomes "" when the file existed but was
            // empty or could not be read.
            String oldVersion = null;
            if (file.exists()) {
                oldVersion = readVersionFile(context, sdkVersionFile);
                // An unchanged version returns early, so neither the previous-version file nor
                // ResponseUtils is touched.
                if (oldVersion.equals(currentVersion)) {
                    Log.d("SDK VERSION : ", "same version");
                    return;
                }
            }
            // The old version is copied to mapSdkPreviousVersions.txt only if it was non-empty and
            // the config allows it.
            if (oldVersion != null && !oldVersion.equals("")) {
                final String mapSdkPreviousVersionFile = "mapSdkPreviousVersions.txt";
                if (MapConfig.shouldSavePreviousVersion()) {
                    writeVersionFile(context, oldVersion, mapSdkPreviousVersionFile);
                }
            }
            // Called whenever the version changed, including the first run, when oldVersion is
            // still null.
            ResponseUtils.storePreviousMapSdkVersion(context, oldVersion);
            // Overwrites the version file with the current version, so the next call with the same
            // version takes the early return.
            final FileWriter writer = new FileWriter(file);
            writer.append(String.valueOf(currentVersion));
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
