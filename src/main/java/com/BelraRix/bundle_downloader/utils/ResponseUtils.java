/*
 * Keeps version-check results in the default SharedPreferences as Gson JSON, and answers update
 * questions from them. The keys are "baseFileVersionResponse", "regionFileVersionResponse" and
 * "mapSdkPreviousVersion". Each store method writes a key and its get method reads it back. The
 * is* flags derive booleans from those reads, and the reset methods overwrite the keys.
 * getUpdatesForDownloadedMaps matches the locally stored list of downloaded regions against the
 * flattened region JSON. It returns the entries that have newer tiles and deletes, through
 * StorageUtils, the entries that the JSON no longer offers.
 */
package com.belrarix.bundle_downloader.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belrarix.bundle_downloader.AvailableOfflineDetails.AvailableFiles;
import com.belrarix.bundle_downloader.AvailableOfflineDetails.City;
import com.belrarix.bundle_downloader.AvailableOfflineDetails.Continent;
import com.belrarix.bundle_downloader.AvailableOfflineDetails.Country;
import com.belrarix.bundle_downloader.AvailableOfflineDetails.OfflineFiles;
import com.belrarix.bundle_downloader.AvailableOfflineDetails.Region;
import com.belrarix.bundle_downloader.AvailableOfflineDetails.Tiles;
import com.belrarix.bundle_downloader.offlineVersionDetails.FileVersionData;

import java.util.ArrayList;

public class ResponseUtils {

    /**
     * Walks the tree depth first: each country is followed by its regions, and each region by its
     * cities. Continents themselves are not added. Null country, region or city lists are skipped.
     */
    private static ArrayList flattenAvailableFiles(OfflineFiles offlineFiles) {
        ArrayList<AvailableFiles> flattenedList = new ArrayList<>();

        for (Continent continent : offlineFiles.getContinents()) {
            if (continent.getCountries() != null) {
                for (Country country : continent.getCountries()) {
                    flattenedList.add(new AvailableFiles(country));

                    if (country.getRegions() != null) {
                        for (Region region : country.getRegions()) {
                            flattenedList.add(new AvailableFiles(region));

                            if (region.getCities() != null) {
                                for (City city : region.getCities()) {
                                    flattenedList.add(new AvailableFiles(city));
                                }
                            }
                        }
                    }
                }
            }
        }

        return flattenedList;
    }

    public static FileVersionData getBaseFileResponse(Context context) {
        // A missing key returns null. Otherwise the JSON is parsed back into FileVersionData by
        // Gson.
        String baseResponse = PreferenceManager.getDefaultSharedPreferences(context).getString("baseFileVersionResponse", null);
        if (baseResponse == null) {
            return null;
        }
        return new Gson().fromJson(baseResponse, FileVersionData.class);
    }

    public static String getPreviousMapSdkVersion(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("mapSdkPreviousVersion", null);
    }

    public static FileVersionData getRegionFileResponse(Context context) {
        String regionResponse = PreferenceManager.getDefaultSharedPreferences(context).getString("regionFileVersionResponse", null);
        if (regionResponse == null) {
            return null;
        }
        return new Gson().fromJson(regionResponse, FileVersionData.class);
    }

    /**
     * The early returns below do no cleanup, so an empty downloaded list, missing region JSON or
     * malformed region JSON leaves stored data unchanged and gives an empty list.
     */
    public static ArrayList<AvailableFiles> getUpdatesForDownloadedMaps(Context context) {
        /*First get all the downloaded region data from local storage.
         * If there are no items in the downloaded list return new empty array list*/
        ArrayList<AvailableFiles> bundleDownloadList = StorageUtils.getInstance().getDownloadedRegionsData(context);
        if (bundleDownloadList == null || bundleDownloadList.isEmpty()) {
            Log.d("BUNDLE TEST", "Bundle download list empty");
            return new ArrayList<>();
        }

        String regionResponse = StorageUtils.getInstance().loadRegionJson(context);
        if (regionResponse == null) {
            Log.d("BUNDLE TEST", "Region response json string null");
            return new ArrayList<>();
        }

        ArrayList<AvailableFiles> regionList;

        try {
            OfflineFiles offlineFiles = new Gson().fromJson(regionResponse, OfflineFiles.class);
            regionList = flattenAvailableFiles(offlineFiles);
        } catch (JsonSyntaxException e) {
            Log.d("BUNDLE TEST", "Region response json exception");
            return new ArrayList<>();
        }

        // Removals are collected here and applied after the loop. Removing from bundleDownloadList
        // while iterating it with for-each would throw ConcurrentModificationException.
        ArrayList<AvailableFiles> list = new ArrayList<>();
        ArrayList<AvailableFiles> availableFilesToRemove = new ArrayList<>();
        outerLoop:
        for (AvailableFiles finalRegionListItem : bundleDownloadList) {
            for (AvailableFiles regionListItem : regionList) {
                if (finalRegionListItem.getCode().equals(regionListItem.getCode())) {
                    if (regionListItem.getDownloadAvailable()) {
                        // Only the first tile's version is compared. A downloadable entry with
                        // null tiles is neither updated nor removed.
                        if (regionListItem.getTiles() != null && StorageUtils.getInstance().isNewCountyOrRegionVersionAvailable(context,
                                regionListItem.getTiles().get(0).getVersion(), regionListItem.getServerPath())) {
                            list.add(finalRegionListItem);
                        }
                    } else {
                        availableFilesToRemove.add(finalRegionListItem);
                    }
                    continue outerLoop;
                }
            }
            // Reached only when no server entry shares the code, so entries dropped from the
            // server list are removed locally.
            availableFilesToRemove.add(finalRegionListItem);
        }

        // The stored list is rewritten only when something was removed. The returned list holds
        // the local objects, not the server ones.
        if (!availableFilesToRemove.isEmpty()) {
            for (AvailableFiles itemToRemove : availableFilesToRemove) {
                StorageUtils.getInstance().deleteAvailableFile(context, itemToRemove);
                bundleDownloadList.remove(itemToRemove);
            }
            StorageUtils.getInstance().setDownloadedRegionsData(context, bundleDownloadList);
        }

        return list;
    }

    /**
     * Mandatory means an update exists and the stored data says the current version is not
     * compatible. With no stored response, the result is false.
     */
    public static boolean isBaseFileUpdateMandatory(Context context) {
        FileVersionData baseFileData = getBaseFileResponse(context);
        return baseFileData != null && baseFileData.isUpdateAvailable() && !baseFileData.isCompatible();
    }

    public static boolean isBaseFileVersionUpdateAvailable(Context context) {
        FileVersionData baseFileData = getBaseFileResponse(context);
        return baseFileData != null && baseFileData.isUpdateAvailable();
    }

    /**
     * With no stored previous version, the result is false. Otherwise it compares against the
     * version read from "mapSdkVersions.txt".
     */
    public static boolean isMapSdkVersionMissMatch(Context context) {
        String previousMapSdkVersion = getPreviousMapSdkVersion(context);
        return previousMapSdkVersion != null && !previousMapSdkVersion.equals(StorageUtils.getInstance().getLocalSdkVersion(context, "mapSdkVersions.txt"));
    }

    public static boolean isRegionFileUpdateMandatory(Context context) {
        FileVersionData regionFileData = getRegionFileResponse(context);
        return regionFileData != null && regionFileData.isUpdateAvailable() && !regionFileData.isCompatible();
    }

    public static boolean isRegionVersionUpdateAvailable(Context context) {
        FileVersionData regionFileData = getRegionFileResponse(context);
        return regionFileData != null && regionFileData.isUpdateAvailable();
    }

    /**
     * Gson serializes null as the JSON literal null, which parses back to null. Android treats
     * putString with null as a removal. After this, both base-file flags and the SDK mismatch flag
     * read false.
     */
    public static void resetMapVersionData(Context context) {
        storeBaseFileResponse(context, null);
        storePreviousMapSdkVersion(context, null);
    }

    public static void resetRegionVersionData(Context context) {
        storeRegionFileResponse(context, null);
    }

    /**
     * Uses apply, so the write is asynchronous to disk but visible to later reads in this process.
     */
    public static void storeBaseFileResponse(Context context, FileVersionData baseFileData) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String baseFileResponse = new Gson().toJson(baseFileData);
        sharedPreferences.edit().putString("baseFileVersionResponse", baseFileResponse).apply();
    }

    public static void storePreviousMapSdkVersion(Context context, String version) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("mapSdkPreviousVersion", version).apply();
    }

    public static void storeRegionFileResponse(Context context, FileVersionData regionFileData) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String regionFileResponse = new Gson().toJson(regionFileData);
        sharedPreferences.edit().putString("regionFileVersionResponse", regionFileResponse).apply();
    }
}
