/*
 * Coordinates the downloads and local checks for offline map assets: fonts, common images plus
 * base map data, regions, voice packs, JV string files and per-country offline bundles, along with
 * version-update checks for the files already downloaded. Most download URLs are built from the
 * country code kept in default SharedPreferences, which getCurrentRegion sets from the device
 * location and getCurrentCountry reads back. Font, region and base downloads each have a busy flag
 * and a listener list on the shared singleton, so repeated requests join the running download
 * instead of starting another one. A persisted queue of region files, handled through
 * StorageUtils, feeds BackgroundFileDownloadService one entry at a time. Bounding-box checks
 * choose which continents, countries and regions contain a coordinate.
 */
package com.belrarix.bundle_downloader;

import location.LocationFix;
import location.LocationProvider;
import location.LocationResultListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belrarix.bundle_downloader.AvailableOfflineDetails.AvailableFiles;
import com.belrarix.bundle_downloader.AvailableOfflineDetails.Continent;
import com.belrarix.bundle_downloader.AvailableOfflineDetails.Country;
import com.belrarix.bundle_downloader.AvailableOfflineDetails.OfflineFiles;
import com.belrarix.bundle_downloader.AvailableOfflineDetails.Region;
import com.belrarix.bundle_downloader.listener.GarteLorDownloadListener;
import com.belrarix.bundle_downloader.listener.VersionCallBackListener;
import com.belrarix.bundle_downloader.offlineVersionDetails.FileVersionData;
import com.belrarix.bundle_downloader.offlineVersionDetails.OfflineFileVersionHandler;
import com.belrarix.bundle_downloader.service.BackgroundFileDownloadService;
import com.belrarix.bundle_downloader.service.GarteLorFileDownloadManager;
import com.belrarix.bundle_downloader.utils.LanguageUtil;
import com.belrarix.bundle_downloader.utils.ProgressType;
import com.belrarix.bundle_downloader.utils.ResponseUtils;
import com.belrarix.bundle_downloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * class for get Offline map data,maps view and data related APIs
 */
public class GarteLorMap {

    /**
     * Created lazily by getInstance; every caller shares the flags, listener lists and fields
     * below through this one object.
     */
    private static GarteLorMap instance;
    /**
     * Scratch copy of the persisted queue. addToDownloadQueue clears and reloads it from
     * StorageUtils on each call, so only the stored queue carries state between calls.
     */
    private ArrayList downloadQueue = new ArrayList();
    /**
     * Set only by getJVStringsVersionUpdate, and only after its downloaded check passes, then read
     * back by getJvMapUnit. It stays null until then, and the downloadJVFile parameter with the
     * same name does not write it.
     */
    private String jvMapUnit;

    /**
     * Replaced on each downloadOfflineFile call, so stopDownloading reaches the most recent
     * offline bundle download. Font, region, base, voice and JV downloads create their own
     * managers and keep none of them here.
     */
    private GarteLorFileDownloadManager downloadManager;

    /**
     * Copy-on-write lists let the fan-out loops in the download callbacks iterate over a snapshot
     * while listeners are added or removed.
     */
    private CopyOnWriteArrayList baseFileListeners = new CopyOnWriteArrayList();
    private CopyOnWriteArrayList regionFileListeners = new CopyOnWriteArrayList();
    private CopyOnWriteArrayList fontFileListeners = new CopyOnWriteArrayList();
    /**
     * Each flag is true from the start of its download until its wrapper callback reports finish
     * or failure. While a flag is set, new requests only register their listener and share the
     * running download.
     */
    private boolean baseDownloading;
    private boolean regionsDownloading;
    private boolean fontDownloading;

    /**
     * Private, so the only way to get an instance is getInstance.
     */
    private GarteLorMap() {
    }

    /**
     * Returns the shared instance and creates it on the first call.
     */
    public static GarteLorMap getInstance() {

        if (instance == null) {
            instance = new GarteLorMap();
        }
        return instance;
    }

    /**
     * to set the current country from the last known location
     *
     * @param context activity context
     */
    @SuppressLint("MissingPermission")
    public void getCurrentRegion(final Context context) {
        // The last location comes back asynchronously through the listener, so this method returns
        // before any country is stored.
        LocationProvider.getClient(context).requestLastLocation(new LocationResultListener<LocationFix>() {
            @Override
            public void onSuccess(LocationFix locationResult) {
                // When there is no last location, nothing is stored and getCurrentCountry keeps
                // returning the previous value or the "uae" default.
                if (locationResult.getLocation() != null) {
                    try {
                        // findAddress throws GarteLorLibraryInitException when the network is down
                        // or geocoding fails. The catch below logs it and leaves the stored
                        // country unchanged.
                        List<Address> list = GarteLorMap.getInstance()
                                .findAddress(context, locationResult.getLocation().getLatitude(), locationResult.getLocation().getLongitude());
                        // On an empty address list, list.get(0) throws IndexOutOfBoundsException,
                        // which the second catch logs, so no country is stored.
                        if (list != null && list.get(0) != null && list.get(0).getCountryCode() != null) {
                            // The country code is lowercased to match the stored form, so "FR"
                            // becomes "fr".
                            String countryCode = list.get(0).getCountryCode().toLowerCase();
                            // "AE" becomes "ae" and is then mapped to "uae", the same value
                            // getCurrentCountry returns as its default.
                            if (countryCode.equals("ae")) {
                                countryCode = "uae";
                            }
                            // Every later URL built with getCurrentCountry, such as the base,
                            // common, voice and offline bundle URLs, uses this stored value.
                            setCurrentCountry(context, countryCode);
                        }
                    } catch (GarteLorLibraryInitException e) {
                        // The specific exceptions are caught before the general one. Every error
                        // path only logs and nothing reaches the caller.
                        Log.e("garteLorLibraryInit", "" + e);
                    } catch (IndexOutOfBoundsException e) {
                        Log.e("IndexOutOfBounds", "" + e);
                    } catch (Exception e) {
                        Log.e("Error ", "Error getting current region " + e);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A failed location request is only logged at debug level; the caller gets no
                // callback.
                Log.d("locationCheck", "onFailure : " + e);
            }
        });
    }

    /**
     * this method can be use to get address from latitude and longitude
     *
     * @param context   activity context
     * @param lattitude
     * @param longitude
     * @return list of address
     * @throws GarteLorLibraryInitException
     */
    public List<Address> findAddress(Context context, double lattitude, double longitude) {
        // Both preconditions, a non-null context and an active Wi-Fi or mobile connection, are
        // checked before the Geocoder is created.
        if (context == null) {
            throw new GarteLorLibraryInitException(" GarteLorMap was not initialized. Please provide a valid Context !!!! ");
        } else {
            if (!isNetworkConnected(context)) {
                throw new GarteLorLibraryInitException(" GarteLorMap was not initialized. Please check your internet connection !!!! ");
            }
        }

        // Geocoder uses the device default locale, so text fields of the result can be localized.
        // getCountryCode, used by getCurrentRegion, is not affected.
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> addresses = null;
        try {
            // At most one address is requested. Any exception thrown here or while logging,
            // including a null result, is rethrown as GarteLorLibraryInitException.
            addresses = geocoder.getFromLocation(lattitude, longitude, 1);
            Log.d("current address", addresses.toString());
        } catch (Exception e) {
            Log.e("failed to get address", e.toString());
            throw new GarteLorLibraryInitException(" GarteLorMap was not initialized. Failed to find address !!!! " + e.toString());
        }
        // The result holds at most one address and can be empty when nothing is found for the
        // point.
        return addresses;
    }

    /**
     * this method is for downloading the arabic voice
     *
     * @param context
     * @param showDialog
     * @param downloadListener
     */
    private void downloadArabicVoice(Context context, boolean showDialog, GarteLorDownloadListener downloadListener) {
        // Saves "voice.zip" under "voice/mp3/ar" from a URL built for the current country. There
        // is no busy flag here, so each call starts a new manager.
        new GarteLorFileDownloadManager(context, showDialog, downloadListener).downloadFile(URL_Utils.getArabicVoiceDownloadUrl(context, getCurrentCountry(context), "download"), "voice/mp3/ar", "voice.zip");
    }

    /**
     * Called only from downloadCommonThenBase, after the common images finish, and saves
     * "base.zip" under "base" for the current country.
     */
    private void downloadBaseMapData(final Context context, boolean showDialog, final GarteLorDownloadListener cb) {
        new GarteLorFileDownloadManager(context, showDialog, cb).downloadFile(URL_Utils.getDownloadCountryBasedMapDataUrl(context, getCurrentCountry(context), "download"), "base", "base.zip");
    }

    /**
     * The first step of the map library chain. Its showDialog flag receives the
     * isDefaultImageRequired value from the caller.
     */
    private void downloadDefaultMapImages(Context context, boolean showDialog, final GarteLorDownloadListener cb) {
        new GarteLorFileDownloadManager(context, showDialog, cb).downloadFile(URL_Utils.getDownloadDefaultMapImagesUrl(context, getCurrentCountry(context), "download"), "common", "common.zip");
    }

    /**
     * The folder is named after the language code, so code "en" gives "voice/mp3/en".
     */
    private void downloadVoice(Context context, boolean showDialog, String code, GarteLorDownloadListener downloadListener) {
        new GarteLorFileDownloadManager(context, showDialog, downloadListener).downloadFile(URL_Utils.getVoiceDownloadUrl(context, code, getCurrentCountry(context), "download"), "voice/mp3/" + code, "voice.zip");
    }

    /**
     * to check network connection available or not
     *
     * @return
     */
    private boolean isNetworkConnected(Context context) {
        // Only Wi-Fi and mobile networks count. Any other active network type falls through to
        // false, even when it is connected.
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (null != activeNetwork) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                return activeNetwork.isConnected();

            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
                return activeNetwork.isConnected();
        }
        // Also reached when there is no active network at all.
        return false;
    }

    /**
     * Removes each element while iterating a copy-on-write snapshot, which empties the list.
     * Called after finish or failure has been fanned out, so the next font download starts with no
     * stale listeners.
     */
    private void removeAllFontListeners() {
        if (fontFileListeners != null) {
            for (Object o : fontFileListeners
            ) {
                fontFileListeners.remove(o);
            }
        }
    }

    /**
     * Same clearing pattern as the font list, run when a base map download ends.
     */
    private void removeAllBaseListeners() {
        if (baseFileListeners != null) {
            for (Object o : baseFileListeners
            ) {
                baseFileListeners.remove(o);
            }
        }
    }

    /**
     * Same clearing pattern, run when a regions download ends.
     */
    private void removeAllRegionListeners() {
        if (regionFileListeners != null) {
            for (Object o : regionFileListeners
            ) {
                regionFileListeners.remove(o);
            }

        }
    }

    /**
     * Add font download progress Listeners
     *
     * @param downloadListener
     */
    public void addFontFileDownloadListener(GarteLorDownloadListener downloadListener) {
        // contains compares with equals, so a listener registered by several calls still gets each
        // event only once.
        if (fontFileListeners.contains(downloadListener)) {
            return;
        }

        fontFileListeners.add(downloadListener);
    }

    /**
     * Add map create download progress Listeners
     *
     * @param downloadListener
     */
    public void addMapBaseFileDownloadListener(GarteLorDownloadListener downloadListener) {
        // Duplicate check so a repeated initializeGarteLorMapLibrary call does not double the
        // notifications.
        if (baseFileListeners.contains(downloadListener)) {
            return;
        }

        baseFileListeners.add(downloadListener);
    }

    /**
     * Add map region download progress Listeners
     *
     * @param downloadListener
     */
    public void addMapRegionFileDownloadListener(GarteLorDownloadListener downloadListener) {
        // Duplicate check for the region listener list that downloadRegionsData fans out to.
        if (regionFileListeners.contains(downloadListener)) {
            return;
        }

        regionFileListeners.add(downloadListener);
    }

    /**
     * Reloads the stored queue, appends the entry only if no queued entry has the same code, and
     * always stores the queue again. For example, with a stored queue [A, B], adding another B
     * leaves [A, B], while adding C gives [A, B, C].
     */
    public void addToDownloadQueue(Context context, AvailableFiles availableFiles) {
        downloadQueue.clear();
        downloadQueue.addAll(StorageUtils.getInstance().getDownloadQueueArrayList(context));
        boolean shouldAdd = true;
        for (Object obj : downloadQueue
        ) {

            // The first entry with a matching code is enough to skip the add.
            if (((AvailableFiles) obj).getCode().equals(availableFiles.getCode())) {
                shouldAdd = false;
                break;
            }
        }
        if (shouldAdd) {
            downloadQueue.add(availableFiles);
        }
        StorageUtils.getInstance().storeDownloadQueue(context, downloadQueue);
    }

    /**
     * Parses the offline catalogue and walks continent, then country, then region. It collects
     * every level whose bounding box holds the point and whose download is available, and parents
     * come before their children in the result. For a point inside both a downloadable country box
     * and one of its downloadable region boxes, the result is [country, region], plus the
     * continent first when it is also downloadable.
     */
    public ArrayList<AvailableFiles> availableRegions(String jsonString, Double latitude, Double longitude) {
        try {
            ArrayList<AvailableFiles> finalObjects = new ArrayList<>();
            if (jsonString != null) {
                // For input that parses to nothing, such as an empty string, Gson gives null, and
                // the result is then an empty list.
                OfflineFiles offline = new Gson().fromJson(jsonString, OfflineFiles.class);
                if (offline != null) {
                    // A null continent list throws inside this loop, ends in the general catch and
                    // makes the method return null.
                    for (Continent continent : offline.getContinents()) {
                        if (boundingBox(continent.getMinimumLatitude(), continent.getMinimumLongitude(),
                                continent.getMaximumLatitude(), continent.getMaximumLongitude(), latitude, longitude)) {

                            // A continent is added only when its countries list is non-null, even
                            // if its own download is available.
                            if (continent.getCountries() != null) {
                                if (continent.getDownloadAvailable())
                                    finalObjects.add(new AvailableFiles(continent));
                                // Countries are examined only inside a matching continent, so a
                                // point outside the continent box never reaches them.
                                for (Country country : continent.getCountries()) {
                                    if (boundingBox(country.getMinimumLatitude(), country.getMinimumLongitude(),
                                            country.getMaximumLatitude(), country.getMaximumLongitude(), latitude, longitude)) {
                                        if (country.getDownloadAvailable())
                                            finalObjects.add(new AvailableFiles(country));
                                        // A country with a null region list still counts itself;
                                        // only the region loop is skipped.
                                        if (country.getRegions() != null) {
                                            for (Region region : country.getRegions()) {
                                                if ((boundingBox(region.getMinimumLatitude(), region.getMinimumLongitude(),
                                                        region.getMaximumLatitude(), region.getMaximumLongitude(), latitude, longitude))) {
                                                    if (region.getDownloadAvailable())
                                                        finalObjects.add(new AvailableFiles(region));
                                                }
                                            }
                                        }
                                    }


                                }
                            }
                        }
                    }
                }
            }
            // Empty when jsonString is null or when no downloadable box contains the point.
            return finalObjects;
        } catch (JsonSyntaxException jsonException) {
            Log.e("Parser Error", jsonException.toString());
            // A null return marks a parse failure, as opposed to an empty list, which means
            // nothing matched.
            return null;
        } catch (Exception e) {
            Log.e("Parser Error", e.toString());
            return null;
        }
    }

    /**
     * @param lowerLat
     * @param lowerLong
     * @param upperLat
     * @param upperLong
     * @param locationLat  current user  latitude
     * @param locationLong current user  longitude
     * @return
     */
    public boolean boundingBox(double lowerLat, double lowerLong, double upperLat, double upperLong, Double locationLat, Double locationLong) {
        // Both bounds are inclusive, and each axis is assumed to have lower <= upper; when
        // lowerLong is greater than upperLong, no point passes. Example: the box 22..26 lat,
        // 51..56 long with the point (25.2, 55.3) gives true. Boxed null coordinates throw on
        // unboxing.
        return (lowerLat <= locationLat && locationLat <= upperLat) && (lowerLong <= locationLong && locationLong <= upperLong);
    }


    /**
     * Starts the next queued download only when the background service is not already running and
     * the network is up, so repeated calls never start two services.
     */
    public void checkAndStartRegionQueueDownload(Context context) {
        if (!StorageUtils.isBackgroundFileDownloadServiceRunning(context) && isNetworkConnected(context)) {
            ArrayList<AvailableFiles> offlineFilesList = StorageUtils.getInstance().getDownloadQueueArrayList(context);
            if (!offlineFilesList.isEmpty()) {
                // The head of the queue is handed to the service first and then removed and the
                // queue stored. A stored queue [A, B] starts A and leaves [B].
                BackgroundFileDownloadService.startBackgroundFileDownloadService(context, offlineFilesList.get(0));
                offlineFilesList.remove(0);
                StorageUtils.getInstance().storeDownloadQueue(context, offlineFilesList);
            }

        }
    }

    /**
     * Prefers the stored current region when its box contains the point. Otherwise it returns the
     * first downloaded region whose box contains it, and null when none does or nothing is stored.
     * When downloaded boxes overlap, the list order decides.
     */
    public AvailableFiles checkMapsRegion(Context context, Double latitude, Double longitude) {
        AvailableFiles currentOfflineFile = StorageUtils.getInstance().getCurrentRegionsData(context);
        ArrayList<AvailableFiles> offlineFilesLists = StorageUtils.getInstance().getDownloadedRegionsData(context);
        if (currentOfflineFile != null && boundingBox(currentOfflineFile.getMinimumLatitude(), currentOfflineFile.getMinimumLongitude(),
                currentOfflineFile.getMaximumLatitude(), currentOfflineFile.getMaximumLongitude(),
                latitude, longitude)) {
            return currentOfflineFile;
        }else {
            if (offlineFilesLists != null) {
                for (AvailableFiles availableFiles : offlineFilesLists) {
                    if (boundingBox(availableFiles.getMinimumLatitude(), availableFiles.getMinimumLongitude(),
                            availableFiles.getMaximumLatitude(), availableFiles.getMaximumLongitude(),
                            latitude, longitude)) {

                        return availableFiles;
                    }
                }
            }
            return null;
        }
    }

    /**
     * this method is for downloading font data
     *
     * @param context          activity context
     * @param downloadListener
     */
    public void downloadFontFile(Context context, boolean showDialog, GarteLorDownloadListener downloadListener) {
        // Validation pattern shared by the public download entry points: without a listener, a bad
        // context or missing network throws; with a listener, onDownloadFailed is called and the
        // method returns. In both failure cases nothing is registered.
        if (context == null) {
            if (downloadListener == null) {
                throw new GarteLorLibraryInitException(" GarteLorMap was not initialized. Please provide a valid Context !!!! ");
            } else {
                downloadListener.onDownloadFailed(" GarteLorMap was not initialized. Please provide a valid Context !!!! ");
                return;
            }
        } else {
            if (!isNetworkConnected(context)) {
                if (downloadListener == null) {
                    throw new GarteLorLibraryInitException(" GarteLor offline map download was not initialized. Please check your internet connection !!!! ");
                } else {
                    downloadListener.onDownloadFailed(" GarteLor offline map download was not initialized. Please check your internet connection !!!! ");
                    return;
                }
            }
        }
        // The caller's listener is registered before the busy check, so it also receives events
        // from a font download that is already running.
        if (downloadListener != null) {
            addFontFileDownloadListener(downloadListener);
        }
        // The wrapper clears the busy flag, fans each event out to every registered font listener,
        // and on finish or failure empties the list.
        GarteLorDownloadListener cb = new GarteLorDownloadListener() {
            @Override
            public void onDownloadFinished() {
                fontDownloading = false;
                for (Object o : fontFileListeners
                ) {
                    ((GarteLorDownloadListener) o).onDownloadFinished();
                }
                removeAllFontListeners();
            }

            @Override
            public void onDownloadFailed(String msg) {
                fontDownloading = false;
                for (Object o : fontFileListeners
                ) {
                    ((GarteLorDownloadListener) o).onDownloadFailed(msg);
                }
                removeAllFontListeners();
            }

            @Override
            public void onDownloading(int progress, ProgressType t, String msg) {
                for (Object o : fontFileListeners
                ) {
                    ((GarteLorDownloadListener) o).onDownloading(progress, t, msg);
                }
            }
        };

        // When a download is already running, this call's wrapper is discarded. The running
        // download's wrapper reads the same shared list, so the newly added listener is still
        // notified.
        if (!fontDownloading) {
            fontDownloading = true;
            // Saves "fonts.zip" under "base/fonts", the same folder whose version.txt
            // isFontFileUpdateRequired reads.
            new GarteLorFileDownloadManager(context, showDialog, cb).downloadFile(URL_Utils.getFontDownloadUrl(context), "base/fonts", "fonts.zip");
        }

    }

    /**
     * this method is for downloading JV files
     *
     * @param context          activity context
     * @param downloadListener
     */
    public void downloadJVFile(Context context, boolean showDialog, String jvMapUnit, GarteLorDownloadListener downloadListener) {
        // Has no validation, busy flag or listener fan-out. The folder is "jv/" plus the unit, so
        // unit "x" gives "jv/x".
        new GarteLorFileDownloadManager(context, showDialog, downloadListener).downloadFile(URL_Utils.getJVStringsDownloadUrl(context, jvMapUnit, "download"), "jv/" + jvMapUnit, "jvStrings.zip");
    }

    /**
     * Each type picks both the URL segment and the subfolder under the country's offline path:
     * SEARCH uses "search", DIRECTION "directions" and MAP "maps". ALL reaches the default branch
     * and saves "offline.zip" directly in the country folder.
     */
    public void downloadOfflineFile(Context context, OfflineType offlineType, String countryCode, boolean showDialog, GarteLorDownloadListener downloadListener) {
        // Assigned before the switch so stopDownloading can reach this manager while the download
        // is in progress.
        downloadManager = new GarteLorFileDownloadManager(context, showDialog, downloadListener);
        switch (offlineType) {
            case SEARCH:
                downloadManager.downloadFile(URL_Utils.getOfflineBundleDownloadUrl(context, countryCode, "search", "download"),
                        StorageUtils.getInstance().getOfflineFileChiledPath(context, countryCode) + File.separator + "search", "search.zip");
                break;
            case DIRECTION:
                downloadManager.downloadFile(URL_Utils.getOfflineBundleDownloadUrl(context, countryCode, "directions", "download"),
                        StorageUtils.getInstance().getOfflineFileChiledPath(context, countryCode) + File.separator + "directions", "directions.zip");
                break;
            case MAP:
                downloadManager.downloadFile(URL_Utils.getOfflineBundleDownloadUrl(context, countryCode, "maps", "download"),
                        StorageUtils.getInstance().getOfflineFileChiledPath(context, countryCode) + File.separator + "maps", "maps.zip");
                break;
            // OfflineType.ALL has no case of its own and is handled here.
            default:
                downloadManager.downloadFile(URL_Utils.getOfflineBundleDownloadUrl(context, countryCode, "all", "download"),
                        StorageUtils.getInstance().getOfflineFileChiledPath(context, countryCode), "offline.zip");
                break;
        }

    }

    /**
     * this method is for downloading regions data
     *
     * @param context,         activity context
     * @param downloadListener
     */
    public void downloadRegionsData(final Context context, boolean showDialog, GarteLorDownloadListener downloadListener) {
        // Same validation as downloadFontFile: throw without a listener, otherwise report the
        // failure and return.
        if (context == null) {
            if (downloadListener == null) {
                throw new GarteLorLibraryInitException(" GarteLorMap was not initialized. Please provide a valid Context !!!! ");
            } else {
                downloadListener.onDownloadFailed(" GarteLorMap was not initialized. Please provide a valid Context !!!! ");
                return;
            }
        } else {
            if (!isNetworkConnected(context)) {
                if (downloadListener == null) {
                    throw new GarteLorLibraryInitException(" GarteLor offline map download was not initialized. Please check your internet connection !!!! ");
                } else {
                    downloadListener.onDownloadFailed(" GarteLor offline map download was not initialized. Please check your internet connection !!!! ");
                    return;
                }
            }
        }

        if (downloadListener != null) {
            addMapRegionFileDownloadListener(downloadListener);
        }
        // On success, the regions version data is reset before the flag is cleared and the
        // listeners are told. On failure there is no reset.
        GarteLorDownloadListener cb = new GarteLorDownloadListener() {
            @Override
            public void onDownloadFinished() {
                ResponseUtils.resetRegionVersionData(context);
                regionsDownloading = false;
                for (Object o : regionFileListeners
                ) {
                    ((GarteLorDownloadListener) o).onDownloadFinished();
                }
                removeAllRegionListeners();
            }

            @Override
            public void onDownloadFailed(String msg) {
                regionsDownloading = false;
                for (Object o : regionFileListeners
                ) {
                    ((GarteLorDownloadListener) o).onDownloadFailed(msg);
                }
                removeAllRegionListeners();
            }

            @Override
            public void onDownloading(int progress, ProgressType t, String msg) {
                for (Object o : regionFileListeners
                ) {
                    ((GarteLorDownloadListener) o).onDownloading(progress, t, msg);
                }
            }
        };

        // A second request during a running regions download only adds its listener above.
        if (!regionsDownloading) {
            regionsDownloading = true;
            // Saves "regions.zip" under "regions".
            new GarteLorFileDownloadManager(context, showDialog, cb).downloadFile(URL_Utils.getRegionsDownloadUrl(context), "regions", "regions.zip");
        }
    }

    /**
     * method to check If arabic voice file is downloaded
     *
     * @param context activity context
     * @return
     */
    public boolean isArabicVoiceDownloaded(Context context) {
        // Throws on a null context instead of returning false; otherwise the answer comes from
        // StorageUtils.
        if (context == null) {
            throw new GarteLorLibraryInitException(" GarteLorMap was not initialized. Please provide a valid Context !!!! ");
        }
        return StorageUtils.getInstance().checkArabicVoiceDownloaded(context);
    }

    /**
     * method to check If base file is downloaded
     *
     * @param context activity context
     * @return
     */
    public boolean isMapDefaultDataDownloaded(Context context) {
        // Same null-context rule; the check for base and common default data is done by
        // StorageUtils.
        if (context == null) {
            throw new GarteLorLibraryInitException(" GarteLorMap was not initialized. Please provide a valid Context !!!! ");
        }
        return StorageUtils.getInstance().checkMapDefaultDataDownloaded(context);
    }

    /**
     * Uses the app's current language code from LanguageUtil.
     */
    public boolean isFontFileUpdateRequired(Context context) {
        return isFontFileUpdateRequired(context, LanguageUtil.getCurrentLanguageCode(context));
    }

    /**
     * Only Chinese codes (any code containing "zh", such as "zh-TW") and exactly "ja" can need an
     * update; every other language returns false. For those languages, a missing version.txt
     * returns true.
     */
    public boolean isFontFileUpdateRequired(Context context, String languageCode) {
        if (languageCode.contains("zh") || languageCode.equals("ja")) {
            File file = new File(context.getFilesDir(), "base/fonts/version.txt");
            if (!file.exists()) {
                return true;
            } else {
                // The stored fonts version must equal the string "1.1" exactly. Any other value,
                // including "1.10", means an update is required.
                if (!StorageUtils.getInstance().getDownloadedOfflineFileVersions(context, "base/fonts").equals("1.1")) {
                    return true;
                }
            }
        }
        return false;
    }

    /***
     * to check Base common  images and minimap data are downloaded
     *
     * @param context
     * @return
     */
    public boolean isMapDefaultImagesDownloaded(Context context) {
        // Throws on a null context; otherwise StorageUtils checks for the common images and
        // minimap data.
        if (context == null) {
            throw new GarteLorLibraryInitException(" GarteLorMap was not initialized. Please provide a valid Context !!!! ");
        }
        return StorageUtils.getInstance().checkMapDefaultImagesDownloaded(context);
    }

    /***
     * to check regions data is downloaded
     *
     * @param context
     * @return
     */
    public boolean isRegionsDownloaded(Context context) {
        // Throws on a null context; getRegionsVersionUpdate relies on the same StorageUtils check.
        if (context == null) {
            throw new GarteLorLibraryInitException(" GarteLorMap was not initialized. Please provide a valid Context !!!! ");
        }
        return StorageUtils.getInstance().checkRegionsDataDownloaded(context);
    }

    /**
     * to check voice for specific language are downloaded
     *
     * @param context
     * @param code    code for particular language
     * @return
     */
    public boolean isVoiceDownloaded(Context context, String code) {
        // Throws on a null context; the check is done for each language code.
        if (context == null) {
            throw new GarteLorLibraryInitException(" GarteLorMap was not initialized. Please provide a valid Context !!!! ");
        }
        return StorageUtils.getInstance().checkVoiceDownloaded(context, code);
    }

    /**
     * Removes the first queued entry whose code matches. The queue is stored again even when no
     * entry matched.
     */
    public void removeFromDownloadQueue(Context context, AvailableFiles availableFiles) {
        ArrayList<AvailableFiles> offlineDownloadArrayList = StorageUtils.getInstance().getDownloadQueueArrayList(context);
        AvailableFiles offlineFilesToBeRemoved = null;
        for (AvailableFiles offlineFiles : offlineDownloadArrayList
        ) {
            if (offlineFiles.getCode().equals(availableFiles.getCode())) {
                offlineFilesToBeRemoved = offlineFiles;
                break;
            }
        }
        if (offlineFilesToBeRemoved != null) {
            offlineDownloadArrayList.remove(offlineFilesToBeRemoved);
        }
        StorageUtils.getInstance().storeDownloadQueue(context, offlineDownloadArrayList);

    }

    /**
     * Remove map base  file download listener
     *
     * @param downloadListener
     */
    public void removeMapBaseFileDownloadListener(GarteLorDownloadListener downloadListener) {
        // Only base listeners can be removed one at a time. Font and region listeners leave their
        // lists only when a download ends.
        if (baseFileListeners.contains(downloadListener)) {
            baseFileListeners.remove(downloadListener);
        } else {
            Log.w("GARTELOR Base file", "Base file download listener not found for unregister");
        }
    }

    /**
     * stop current downloading process
     */
    public void stopDownloading() {
        // Acts only on the manager from the last downloadOfflineFile call. It does nothing before
        // the first such call and does not touch font, region, base, voice or JV downloads.
        if (downloadManager != null) {
            downloadManager.stopDownload();
        }
    }

    /**
     * initialize GarteLorArabicVoice with activity context and call back listener
     *
     * @param context          activity context
     * @param downloadListener
     */
    public final void initializeGarteLorArabicVoice(Context context, GarteLorDownloadListener downloadListener) {
        // Convenience overload with showDialog set to false.
        initializeGarteLorArabicVoice(context, false, downloadListener);
    }

    /**
     * Same validation pattern, then a direct download with no busy flag, so concurrent calls each
     * start their own download.
     */
    public final void initializeGarteLorArabicVoice(Context context, boolean showDialog, GarteLorDownloadListener downloadListener) {
        if (context == null) {
            if (downloadListener == null) {
                throw new GarteLorLibraryInitException(" GarteLor arabic voice was not initialized. Please provide a valid Context !!!! ");
            } else {
                downloadListener.onDownloadFailed(" GarteLor arabic voice was not initialized. Please provide a valid Context !!!! ");
                return;
            }
        } else {
            if (!isNetworkConnected(context)) {
                if (downloadListener == null) {
                    throw new GarteLorLibraryInitException(" GarteLor arabic voice was not initialized. Please check your internet connection !!!! ");
                } else {
                    downloadListener.onDownloadFailed(" GarteLor arabic voice was not initialized. Please check your internet connection !!!! ");
                    return;
                }
            }
        }

        downloadArabicVoice(context, showDialog, downloadListener);

    }

    /**
     * initialize NEMapView library with the help of activity context
     *
     * @param context          activity context
     * @param downloadListener
     */
    public final void initializeGarteLorMapLibrary(final Context context, GarteLorDownloadListener downloadListener) {
        // Convenience overload; false here means isDefaultImageRequired is off.
        initializeGarteLorMapLibrary(context, false, downloadListener);
    }

    /**
     * Downloads the common images and then the base data as one job, with its listeners kept in
     * the base list and guarded by baseDownloading.
     */
    public final void initializeGarteLorMapLibrary(final Context context, boolean isDefaultImageRequired, GarteLorDownloadListener downloadListener) {
        if (context == null) {
            if (downloadListener == null) {
                throw new GarteLorLibraryInitException(" GarteLorMap was not initialized. Please provide a valid Context !!!! ");
            } else {
                downloadListener.onDownloadFailed(" GarteLorMap was not initialized. Please provide a valid Context !!!! ");
                return;
            }
        } else {
            if (!isNetworkConnected(context)) {
                if (downloadListener == null) {
                    throw new GarteLorLibraryInitException(" GarteLorMap was not initialized. Please check your internet connection !!!! ");
                } else {
                    downloadListener.onDownloadFailed(" GarteLorMap was not initialized. Please check your internet connection !!!! ");
                    return;
                }
            }
        }
        if (downloadListener != null) {
            addMapBaseFileDownloadListener(downloadListener);
        }
        GarteLorDownloadListener cb = new GarteLorDownloadListener() {
            @Override
            public void onDownloadFinished() {
                // Map version data is reset only after both the common and base downloads have
                // finished.
                ResponseUtils.resetMapVersionData(context);
                baseDownloading = false;
                for (Object o : baseFileListeners
                ) {
                    ((GarteLorDownloadListener) o).onDownloadFinished();
                }
                removeAllBaseListeners();
            }

            @Override
            public void onDownloadFailed(String msg) {
                baseDownloading = false;
                for (Object o : baseFileListeners
                ) {
                    ((GarteLorDownloadListener) o).onDownloadFailed(msg);
                }
                removeAllBaseListeners();
            }

            @Override
            public void onDownloading(int progress, ProgressType t, String msg) {
                for (Object o : baseFileListeners
                ) {
                    ((GarteLorDownloadListener) o).onDownloading(progress, t, msg);
                }
            }
        };

        // While a base download chain is running, later calls only add their listener.
        if (!baseDownloading) {
            baseDownloading = true;
            downloadCommonThenBase(context, isDefaultImageRequired, cb);
        }

    }

    /**
     * Runs the two downloads in sequence: common images first, then base data once common reports
     * finished. A failure in the common step ends the chain without requesting base data. Progress
     * from both steps goes to the same listener, and finish is reported only after the base step.
     */
    private void downloadCommonThenBase(final Context context, boolean isDefaultImageRequired, final GarteLorDownloadListener downloadListener) {
        // Pure pass-through wrapper used for the base step, so its events reach the caller
        // unchanged.
        final GarteLorDownloadListener cb = new GarteLorDownloadListener() {
            @Override
            public void onDownloadFinished() {
                downloadListener.onDownloadFinished();
            }

            @Override
            public void onDownloadFailed(String msg) {
                downloadListener.onDownloadFailed(msg);
            }

            @Override
            public void onDownloading(int progress, ProgressType t, String msg) {
                downloadListener.onDownloading(progress, t, msg);
            }
        };
        downloadDefaultMapImages(context, isDefaultImageRequired, new GarteLorDownloadListener() {
            @Override
            public void onDownloadFinished() {
                // The base download starts from the common step's finish callback, which orders
                // the two. isDefaultImageRequired is again passed as the dialog flag.
                downloadBaseMapData(context, isDefaultImageRequired, cb);
            }

            @Override
            public void onDownloadFailed(String msg) {
                downloadListener.onDownloadFailed(msg);
            }

            @Override
            public void onDownloading(int progress, ProgressType t, String msg) {
                downloadListener.onDownloading(progress, t, msg);
            }
        });
    }

    /**
     * this method is for downloading only selected language voice
     *
     * @param context
     * @param code     code for language
     */
    public final void initializeGarteLorVoice(Context context, String code, GarteLorDownloadListener downloadListener) {
        // Convenience overload with showDialog set to false.
        initializeGarteLorVoice(context, false, code, downloadListener);
    }

    /**
     * this method is for downloading only selected language voice
     *
     * @param context
     * @param code     code for language
     * @param showDialog,Boolean value to show download progress hud
     */
    public final void initializeGarteLorVoice(Context context, boolean showDialog, String code, GarteLorDownloadListener downloadListener) {
        // Same validation pattern as the other entry points, followed by a download for the given
        // language code.
        if (context == null) {
            if (downloadListener == null) {
                throw new GarteLorLibraryInitException(" GarteLor arabic voice was not initialized. Please provide a valid Context !!!! ");
            } else {
                downloadListener.onDownloadFailed(" GarteLor arabic voice was not initialized. Please provide a valid Context !!!! ");
                return;
            }
        } else {
            if (!isNetworkConnected(context)) {
                if (downloadListener == null) {
                    throw new GarteLorLibraryInitException(" GarteLor arabic voice was not initialized. Please check your internet connection !!!! ");
                } else {
                    downloadListener.onDownloadFailed(" GarteLor arabic voice was not initialized. Please check your internet connection !!!! ");
                    return;
                }
            }
        }
        downloadVoice(context, showDialog, code, downloadListener);

    }

    /**
     * initialize offline files download for the current country
     *
     * @param context          activity context
     * @param offlineType      OfflineType.MAP, OfflineType.DIRECTION, OfflineType.SEARCH, OfflineType.ALL
     * @param downloadListener
     */
    public final void initializeOfflineFilesDownload(Context context, OfflineType offlineType, GarteLorDownloadListener downloadListener) {
        // Uses the stored current country with no dialog.
        initializeOfflineFilesDownload(context, offlineType, getCurrentCountry(context), false, downloadListener);
    }

    public final void initializeOfflineFilesDownload(Context context, OfflineType offlineType, boolean isDialogRequired, GarteLorDownloadListener downloadListener) {
        // Uses the stored current country with the given dialog choice.
        initializeOfflineFilesDownload(context, offlineType, getCurrentCountry(context), isDialogRequired, downloadListener);
    }

    /**
     * initialize offline files download
     *
     * @param context          activity context
     * @param offlineType      OfflineType.MAP, OfflineType.DIRECTION, OfflineType.SEARCH, OfflineType.ALL
     * @param countryCode      country code for offline file
     * @param downloadListener
     */
    public final void initializeOfflineFilesDownload(Context context, OfflineType offlineType, String countryCode, boolean isDialogRequired, GarteLorDownloadListener downloadListener) {

        // Same validation pattern; on success the download is passed to downloadOfflineFile, which
        // replaces downloadManager.
        if (context == null) {
            if (downloadListener == null) {
                throw new GarteLorLibraryInitException(" GarteLor offline map download was not initialized. Please provide a valid Context !!!! ");
            } else {
                downloadListener.onDownloadFailed(" GarteLor offline map download was not initialized. Please provide a valid Context !!!! ");
                return;
            }
        } else {
            if (!isNetworkConnected(context)) {
                if (downloadListener == null) {
                    throw new GarteLorLibraryInitException(" GarteLor offline map download was not initialized. Please check your internet connection !!!! ");
                } else {
                    downloadListener.onDownloadFailed(" GarteLor offline map download was not initialized. Please check your internet connection !!!! ");
                    return;
                }
            }
        }
        downloadOfflineFile(context, offlineType, countryCode, isDialogRequired, downloadListener);

    }

    /**
     * Each version check first confirms the file is present locally. If it is not, onFailure is
     * called synchronously and no request is made.
     */
    public final void getRegionsVersionUpdate(Context context, final VersionCallBackListener callBackListener) {
        if (!StorageUtils.getInstance().checkRegionsDataDownloaded(context)) {
            callBackListener.onFailure("Offline Regions file is not downloaded");
            return;
        }
        // The regions check URL does not depend on the current country.
        new OfflineFileVersionHandler().getOfflineVersionVersionCall(context, URL_Utils.getCheckRegionsDownloadUpdateURL(context), callBackListener);
    }

    /**
     * get if any new update available for arabic voice download
     *
     * @param context        activity context
     * @param callBackListener
     */
    public final void getArabicVoiceFileVersionUpdate(Context context, final VersionCallBackListener callBackListener) {
        if (!StorageUtils.getInstance().checkArabicVoiceDownloaded(context)) {
            callBackListener.onFailure("Offline arabic voice file is not downloaded");
            return;
        }
        // Checks the Arabic voice package for the current country.
        new OfflineFileVersionHandler().getOfflineVersionVersionCall(context, URL_Utils.getCheckArabicVoiceDownloadUpdateURL(context, getCurrentCountry(context)), callBackListener);
    }

    public final void getOfflineFileVersionUpdate(Context context, final VersionCallBackListener callBackListener) {
        if (!StorageUtils.getInstance().isOfflineDownloaded(context)) {
            callBackListener.onFailure("Offline all package(map, direction and search) is not downloaded");
            return;
        }
        // Checks the combined "all" bundle for the current country, using isOfflineDownloaded as
        // the local check.
        new OfflineFileVersionHandler().getOfflineVersionVersionCall(context, URL_Utils.getCheckOfflineBundleDownloadUpdateURL(context, getCurrentCountry(context), "all"), callBackListener);
    }

    public final void getMapDefaultDataUpdateDetailsFromServer(Context context, final VersionCallBackListener callBackListener) {

        if (!StorageUtils.getInstance().checkMapDefaultDataDownloaded(context)) {
            callBackListener.onFailure("Map default data(Base, Common) file is not downloaded");
            return;
        }
        // One handler makes two requests, for common and then base, with the same listener, so the
        // caller receives one outcome per request.
        OfflineFileVersionHandler offlineVersionHandler = new OfflineFileVersionHandler();
        offlineVersionHandler.getOfflineVersionVersionCall(context, URL_Utils.getCheckCommonFileUpdateURL(context, getCurrentCountry(context)), callBackListener);
        offlineVersionHandler.getOfflineVersionVersionCall(context, URL_Utils.getCheckBaseFileUpdateURL(context, getCurrentCountry(context)), callBackListener);
    }

    public final void getMapFileVersionUpdate(Context context, final VersionCallBackListener callBackListener) {

        if (!StorageUtils.getInstance().isOfflineMapsDownloaded(context)) {
            callBackListener.onFailure("Offline map is not downloaded");
            return;
        }

        // The wrapper updates the local version record before forwarding. If an update is
        // available but not compatible, the available version is written to
        // mapSdkPreviousVersions.txt. If there is no update, that file is deleted. A compatible
        // update leaves the file as it is.
        VersionCallBackListener offlineVersionListener = new VersionCallBackListener() {
            @Override
            public void onSuccess(FileVersionData fileVersionData) {
                if (fileVersionData.isUpdateAvailable()) {
                    if (!fileVersionData.isCompatible()) {
                        StorageUtils.getInstance().setPreviousSDKVersion(context, fileVersionData.getAvailableVersion(), "mapSdkPreviousVersions.txt");
                    }
                } else {
                    StorageUtils.getInstance().deletePreviousSdkVersionFile(context, "mapSdkPreviousVersions.txt");
                }
                callBackListener.onSuccess(fileVersionData);
            }

            @Override
            public void onFailure(String errorMessage) {
                callBackListener.onFailure(errorMessage);
            }
        };

        new OfflineFileVersionHandler().getOfflineVersionVersionCall(context, URL_Utils.getCheckOfflineBundleDownloadUpdateURL(context, getCurrentCountry(context), "maps"), offlineVersionListener);
    }

    public final void getDirectionFileVersionUpdate(Context context, final VersionCallBackListener callBackListener) {

        if (!StorageUtils.getInstance().isOfflineDirectionsDownloaded(context)) {
            callBackListener.onFailure("Offline direction is not downloaded");
            return;
        }

        // Same record rule as the map check, using directionSdkPreviousVersions.txt.
        VersionCallBackListener offlineVersionListener = new VersionCallBackListener() {
            @Override
            public void onSuccess(FileVersionData fileVersionData) {
                if (fileVersionData.isUpdateAvailable()) {
                    if (!fileVersionData.isCompatible()) {
                        StorageUtils.getInstance().setPreviousSDKVersion(context, fileVersionData.getAvailableVersion(), "directionSdkPreviousVersions.txt");
                    }
                } else {
                    StorageUtils.getInstance().deletePreviousSdkVersionFile(context, "directionSdkPreviousVersions.txt");
                }
                callBackListener.onSuccess(fileVersionData);
            }

            @Override
            public void onFailure(String errorMessage) {
                callBackListener.onFailure(errorMessage);
            }
        };

        new OfflineFileVersionHandler().getOfflineVersionVersionCall(context, URL_Utils.getCheckOfflineBundleDownloadUpdateURL(context, getCurrentCountry(context), "directions"), offlineVersionListener);
    }

    public final void getSearchFileVersionUpdate(Context context, final VersionCallBackListener callBackListener) {

        if (!StorageUtils.getInstance().isOfflineSearchDownloaded(context)) {
            callBackListener.onFailure("Offline search is not downloaded");
            return;
        }

        // Same record rule, using searchSdkPreviousVersions.txt.
        VersionCallBackListener offlineVersionListener = new VersionCallBackListener() {
            @Override
            public void onSuccess(FileVersionData fileVersionData) {
                if (fileVersionData.isUpdateAvailable()) {
                    if (!fileVersionData.isCompatible()) {
                        StorageUtils.getInstance().setPreviousSDKVersion(context, fileVersionData.getAvailableVersion(), "searchSdkPreviousVersions.txt");
                    }
                } else {
                    StorageUtils.getInstance().deletePreviousSdkVersionFile(context, "searchSdkPreviousVersions.txt");
                }
                callBackListener.onSuccess(fileVersionData);
            }

            @Override
            public void onFailure(String errorMessage) {
                callBackListener.onFailure(errorMessage);
            }
        };

        new OfflineFileVersionHandler().getOfflineVersionVersionCall(context, URL_Utils.getCheckOfflineBundleDownloadUpdateURL(context, getCurrentCountry(context), "search"), offlineVersionListener);
    }

    public final void getJVStringsVersionUpdate(Context context, String jvMapUnit, final VersionCallBackListener callBackListener) {
        if (!StorageUtils.getInstance().checkJVStringsDownloaded(context, jvMapUnit)) {
            callBackListener.onFailure("Offline JV Strings file is not downloaded");
            return;
        }
        // Stored only after the local check passes, so getJvMapUnit reports the last unit that was
        // actually checked.
        this.jvMapUnit = jvMapUnit;
        new OfflineFileVersionHandler().getOfflineVersionVersionCall(context, URL_Utils.getCheckJVStringsDownloadUpdateURL(context, jvMapUnit), callBackListener);
    }

    /**
     * Returns the last known fix without requesting a new one. Either fine or coarse permission is
     * enough to pass the check.
     */
    public Location getLocation(Context context) {
        LocationManager mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (null == mLocationManager) {
            return null;
        }
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return null;

        } else {
            try {

                // GPS is tried first and the passive provider second; the network provider is not
                // consulted.
                Location lastLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (null != lastLocation) {
                    return lastLocation;
                } else {
                    lastLocation = mLocationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                    if (null != lastLocation) {
                        // Only the passive-provider branch prints the location.
                        System.out.println("Location : " + lastLocation);
                        return lastLocation;
                    }
                    return null;
                }
            } catch (Exception Ex) {
                // Any exception from the providers, such as a security error, is logged and leads
                // to the null return below.
                Log.e("Location : ", Ex.toString());
            }
        }
        return null;
    }

    /**
     * method to get country code selected by user location
     *
     * @param context
     */
    public String getCurrentCountry(Context context) {
        // Falls back to "uae" when no country is stored, which is also the value getCurrentRegion
        // stores for "AE".
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getString(context.getString(R.string.text_country), "uae");
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so
     * getCurrentCountry sees the new value right away.
     */
    public void setCurrentCountry(Context context, String country) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(context.getString(R.string.text_country), country);
        editor.apply();
    }

    /**
     * method to get current map unit
     *
     * @return
     */
    public String getJvMapUnit() {
        return jvMapUnit;
    }

    /**
     * Chooses the bundle part for downloadOfflineFile; ALL is served by that method's default
     * branch.
     */
    public enum OfflineType {
        MAP,
        SEARCH,
        DIRECTION,
        ALL
    }
}
