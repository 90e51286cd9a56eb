/*
 * Maps each kind of download to a path under the app's storage, checks whether downloaded files
 * exist, compares version.txt contents with offered versions, and keeps download bookkeeping in
 * default SharedPreferences as Gson JSON. Most path getters resolve through getStorageDirectory,
 * while several methods build paths from context.getFilesDir() directly; with internalStorage
 * fixed at true both give the same root. The version checks mostly funnel into
 * isNewerVersionInPath, which reads version.txt and hands the text to isNewerVersionAvailable for
 * a part-by-part compare. Region lookup parses the regions JSON, cached per instance, into
 * continent, country and region entries whose boxes contain a point, then picks the one with the
 * closest centre.
 */
package com.belrarix.bundle_downloader.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.belrarix.bundle_downloader.AvailableOfflineDetails.AvailableFiles;
import com.belrarix.bundle_downloader.AvailableOfflineDetails.Continent;
import com.belrarix.bundle_downloader.AvailableOfflineDetails.Country;
import com.belrarix.bundle_downloader.AvailableOfflineDetails.OfflineFiles;
import com.belrarix.bundle_downloader.AvailableOfflineDetails.Region;
import com.belrarix.bundle_downloader.GarteLorMap;
import com.belrarix.bundle_downloader.URL_Utils;
import com.belrarix.bundle_downloader.service.BackgroundFileDownloadService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

/**
 * Callers usually share one instance through getInstance, so the cached regions JSON is reused
 * across calls.
 */
public class StorageUtils {

    public static final String SDK_VERSION = "v1.0";
    public static final String OFFLINE_VERSION = "v1.0";
    public static final String CHILD_PATH_OFFLINE = "offline";
    /**
     * Joined with day.yaml by getMapDefaultDataDownloadPath; the capital O makes it a different
     * folder from a lowercase offline on a case-sensitive file system.
     */
    public static final String CHILD_PATH_OFFLINE_MAPS = "Offline/maps";
    public static final String CHILD_PATH_ARABIC_VOICE = "arabicvoice";

    public static final String VOICE_KEY = "voicekey.json";
    /**
     * Combined with a voice code and FILE_VOICE_MP3, giving for example
     * voice/mp3/en/voiceinstruction.mp3 under the storage root.
     */
    public static final String VOICE_FILE_PATH = "voice/mp3/";
    /**
     * Combined with a map unit and FILE_DEFAULT_JV_STRINGS, giving jv/<unit>/junctions.sqlite.
     */
    public static final String JV_STRINGS_FILE_PATH = "jv/";

    public static final String FILE_ARABIC_VOICE_MP3 = "arabicvoiceinstruction.mp3";
    public static final String FILE_VOICE_MP3 = "voiceinstruction.mp3";
    public static final String FILE_DEFAULT_YAML = "day.yaml";
    public static final String FILE_DEFAULT_IMAGE = "currloc.png";
    public static final String FILE_DEFAULT_JV_STRINGS = "junctions.sqlite";
    public static final String FILE_DEFAULT_REGIONS = "regionsresponse.json";

    /**
     * Several of these type names double as top-level folder names: base, common, voice and
     * regions are used as directories by the delete, path and version methods below.
     */
    public static final String COMMON_DOWNLOAD_TYPE = "common";
    public static final String REGIONS_DOWNLOAD_TYPE = "regions";
    public static final String FONT_DOWNLOAD_TYPE = "fonts";
    public static final String VOICE_DOWNLOAD_TYPE = "voice";
    public static final String JV_STRINGS_DOWNLOAD_TYPE = "jv";
    public static final String ALL_DOWNLOAD_TYPE = "all";
    public static final String BASE_DOWNLOAD_TYPE = "base";
    public static final String SEARCH_DOWNLOAD_TYPE = "search";
    public static final String MAP_DOWNLOAD_TYPE = "maps";
    public static final String DIRECTION_DOWNLOAD_TYPE = "direction";

    /**
     * Files with these names live in files/version; setPreviousSDKVersion writes them and
     * deletePreviousSdkVersionFile removes them.
     */
    public final static String MAP_SDK_PREVIOUS_VERSION_FILE_NAME = "mapSdkPreviousVersions.txt";
    public final static String DIRECTION_SDK_PREVIOUS_VERSION_FILE_NAME = "directionSdkPreviousVersions.txt";
    public final static String SEARCH_SDK_PREVIOUS_VERSION_FILE_NAME = "searchSdkPreviousVersions.txt";

    /**
     * Read back through getLocalSdkVersion, which looks in files/version/<fileName>.
     */
    public final static String MAP_SDK_VERSION_FILE_NAME = "mapSdkVersions.txt";
    public final static String DIRECTION_SDK_VERSION_FILE_NAME = "directionSdkVersions.txt";
    public final static String SEARCH_SDK_VERSION_FILE_NAME = "searchSdkVersions.txt";
    public final static String NAVIGATION_UI_SDK_VERSION_FILE_NAME = "navigationUiSdkVersions.txt";

    public static final String DOWNLOAD_FILE_TYPE_MAP = "maps";
    public static final String DOWNLOAD_FILE_TYPE_DIRECTION = "directions";
    public static final String DOWNLOAD_FILE_TYPE_SEARCH = "search";
    public static final String DOWNLOAD_FILE_TYPE_ALL = "all";

    public static final String URL_ACTION_CHECK_VERSION = "checkversion";
    public static final String URL_ACTION_DOWNLOAD = "download";

    /**
     * Because this is final and true, getStorageDirectory always returns getFilesDir and the
     * external branch is never taken.
     */
    private final boolean internalStorage = true;

    private static StorageUtils instance;

    /**
     * Filled on the first getNearestMapUnit(Context, ...) call; a null or empty value triggers
     * another load, but once set, later changes to the file on disk are not seen by this instance.
     */
    private String cachedRegionsJson;

    /**
     * The constructor stays public, so an instance made here has its own region cache, separate
     * from the one getInstance returns.
     */
    public StorageUtils() {
    }

    /**
     * Creates the shared instance on first call and returns the same object afterwards.
     */
    public static StorageUtils getInstance() {
        if (instance == null) {
            instance = new StorageUtils();
        }
        return instance;
    }

    /**
     * A true result means the command ran and exited with status 0. The process's output is not
     * examined.
     */
    private static boolean runShellCommand(String command) {
        // Runtime.exec with one string splits the command on whitespace, and waitFor blocks until
        // the process ends; a missing executable or an interrupt lands in the catch and yields
        // false.
        try {
            return Runtime.getRuntime().exec(command).waitFor() == 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns true only when a process whose name equals the package name exactly is at foreground
     * importance; processes named with a suffix such as package:worker do not match.
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // ActivityManager returns null when no processes are reported, which is treated as not in
        // the foreground.
        if (appProcesses == null) {
            return false;
        }
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up unique work by the fixed name AppUpdateBackgroundWorker; only the RUNNING state
     * counts, so enqueued or blocked work reports false.
     */
    public static boolean isAppUpdateBackgroundWorkerRunning(Context context) {
        return isMyWorkerRunning(context, "AppUpdateBackgroundWorker");
    }

    public static boolean isBackgroundFileDownloadServiceRunning(Context context) {
        return isMyServiceRunning(context, BackgroundFileDownloadService.class);
    }

    /**
     * Matches by fully qualified class name against the services ActivityManager reports; on newer
     * Android releases that list covers only the caller's own services.
     */
    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMyWorkerRunning(Context context, String workName) {
        WorkManager workManager = WorkManager.getInstance(context);
        List<WorkInfo> workInfos;
        try {
            // get() blocks the calling thread until WorkManager answers the query; a failed or
            // interrupted query counts as not running.
            workInfos = workManager.getWorkInfosForUniqueWork(workName).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            return false;
        }
        // An empty list means no work was ever enqueued under that name, which also yields false.
        if (workInfos != null && !workInfos.isEmpty()) {
            for (WorkInfo workInfo : workInfos) {
                if (workInfo.getState() == WorkInfo.State.RUNNING) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares two dot separated version strings part by part; missing parts count as 0.
     *
     * @return true if newVersion is greater than currentVersion
     */
    public static boolean isNewerVersionAvailable(String newVersion, String currentVersion) {
        // The dot is escaped because split takes a regex. Example: "1.0.1" against "1.0" reaches
        // the third part, 1 > 0, and returns true; "1.2" against "1.10" compares 2 < 10 at the
        // second part and returns false; equal versions fall through to false. A part that is not
        // a plain integer, such as "v1", makes Integer.parseInt throw NumberFormatException out of
        // this method.
        String[] newParts = newVersion.split("\\.");
        String[] currentParts = currentVersion.split("\\.");
        int length = Math.max(newParts.length, currentParts.length);
        for (int i = 0; i < length; i++) {
            int newPart = i < newParts.length ? Integer.parseInt(newParts[i]) : 0;
            int currentPart = i < currentParts.length ? Integer.parseInt(currentParts[i]) : 0;
            if (newPart > currentPart) {
                return true;
            }
            if (newPart < currentPart) {
                return false;
            }
        }
        return false;
    }

    /**
     * Reads files/regions/regionsresponse.json whole into a String; returns null when the file is
     * absent or when mapping or decoding fails.
     */
    public static String loadRegionsJsonFileFromPath(Context context) {
        String json = null;
        File f = new File(context.getFilesDir(), "regions/regionsresponse.json");
        boolean exists = f.exists();
        if (exists) {
            FileInputStream mInput = null;
            try {
                mInput = new FileInputStream(f);
                FileChannel mChannel = mInput.getChannel();
                // The file is mapped read-only for its size at this moment, so the whole content
                // is decoded in one step.
                MappedByteBuffer mBuff = mChannel.map(FileChannel.MapMode.READ_ONLY, 0, mChannel.size());
                // Decoding uses the platform default charset, which is UTF-8 on Android.
                Charset mCset = Charset.defaultCharset();
                json = mCset.decode(mBuff).toString();
                mInput.close();
                return json;
            } catch (Exception e) {
                e.printStackTrace();
                // If the failure happened before decoding, json is still null; if only close
                // failed, the decoded text is returned.
                return json;
            }
        }
        return json;
    }

    /**
     * Runs three checks from cheapest to most costly and returns true at the first hit; a build
     * tagged test-keys is one that was signed with test keys.
     */
    public boolean isRooted() {
        // get from build info
        String buildTags = Build.TAGS;
        if ((buildTags != null) && (buildTags.contains("test-keys"))) {
            return true;
        }

        // check if /system/app/Superuser.apk is present
        try {
            File file = new File("/system/app/Superuser.apk");
            if (file.exists()) {
                return true;
            }
        } catch (Exception ignored) {
        }

        // try executing commands
        return runShellCommand("/system/xbin/which su") || runShellCommand("/system/bin/which su") || runShellCommand("which su");
    }

    public boolean isInternalStorage() {
        return internalStorage;
    }

    /**
     * Checks voice/mp3/ar/voiceinstruction.mp3, the same file getVoiceDownloadPath(context, "ar")
     * points to.
     */
    public boolean checkArabicVoiceDownloaded(Context context) {
        File arabicVoiceFile = new File(getArabicVoiceDownloadPath(context));
        return arabicVoiceFile.exists();
    }

    /**
     * A null unit is concatenated as the text "null", so the check then looks in jv/null.
     */
    public boolean checkJVStringsDownloaded(Context context, String jvMapUnit) {
        File jvFile = new File(getJVStringsDownloadPath(context, jvMapUnit));
        return jvFile.exists();
    }

    /**
     * True when base/day.yaml exists or when base holds any .yaml file, as decided by
     * hasMapDefaultData.
     */
    public boolean checkMapDefaultDataDownloaded(Context context) {
        return hasMapDefaultData(context);
    }

    /**
     * Checks common/images/currloc.png under the storage root.
     */
    public boolean checkMapDefaultImagesDownloaded(Context context) {
        File mapImagesFile = new File(getMapDefaultImagesDownloadPathForCountry(context));
        return mapImagesFile.exists();
    }

    public boolean checkRegionsDataDownloaded(Context context) {
        File regionsDataFile = new File(getRegionsDownloadPath(context));
        return regionsDataFile.exists();
    }

    /**
     * Checks voice/mp3/<voiceCode>/voiceinstruction.mp3 under the storage root.
     */
    public boolean checkVoiceDownloaded(Context context, String voiceCode) {
        File voiceFile = new File(getVoiceDownloadPath(context, voiceCode));
        return voiceFile.exists();
    }

    /**
     * Deletes the entry's folder first, at its lowercased server path under the storage root, then
     * rewrites the stored downloaded list without any entry whose code matches. When nothing was
     * stored, the files are still removed but preferences are left alone.
     */
    public void deleteAvailableFile(Context context, AvailableFiles availableFile) {
        deleteDirectory(context, availableFile.getServerPath().toLowerCase());
        ArrayList<AvailableFiles> availableFiles = getDownloadedRegionsData(context);
        ArrayList<AvailableFiles> finalAvailableFiles = new ArrayList<>();
        AvailableFiles currentRegionsData = getCurrentRegionsData(context);
        if (availableFiles == null) {
            return;
        }
        for (AvailableFiles availableFile1 : availableFiles) {
            if (!availableFile1.getCode().equals(availableFile.getCode())) {
                finalAvailableFiles.add(availableFile1);
            }

            // The reset of the current region sits inside the loop, so it runs only when the
            // stored list has at least one entry.
            if (currentRegionsData != null && availableFile.getCode().equals(currentRegionsData.getCode())) {
                setCurrentRegionsData(context, null);
            }
        }
        setDownloadedRegionsData(context, finalAvailableFiles);
    }

    /**
     * Empties base and common but keeps the two folders themselves.
     */
    public void deleteBaseFile(Context context) {
        String basePath = context.getFilesDir() + "/" + BASE_DOWNLOAD_TYPE;
        clearDirectory(basePath);

        String commonPath = context.getFilesDir() + "/" + COMMON_DOWNLOAD_TYPE;
        clearDirectory(commonPath);
    }

    /**
     * Removes the folder itself and everything under it; a missing path is a no-op because it is
     * not a directory and delete simply returns false.
     */
    public void deleteDirectory(Context context, String childPath) {
        File path = new File(getStorageDirectory(context), childPath);
        deleteRecursive(path);
    }

    /**
     * Clears the fixed uae/offline folder under getFilesDir, keeping the folder.
     */
    public void deleteOfflineFiles(Context context) {
        String path = context.getFilesDir() + "/uae/offline";
        clearDirectory(path);
    }

    /**
     * Deletes files/version/<fileName> only when both the folder and the file exist; the delete
     * result is not checked.
     */
    public void deletePreviousSdkVersionFile(Context context, String fileName) {
        File path = new File(context.getFilesDir(), "version");
        if (path.exists()) {
            File file = new File(path, fileName);

            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Clears the contents of the voice folder but keeps the folder.
     */
    public void deleteVoiceFile(Context context) {
        String voicePath = context.getFilesDir() + "/" + VOICE_DOWNLOAD_TYPE;
        clearDirectory(voicePath);
    }

    /**
     * Returns null when the base folder is missing or cannot be listed, and an empty list when it
     * holds no .yaml entries.
     */
    public ArrayList<File> getAvailableMapStyles(Context context) {
        ArrayList<File> styles;
        File path = new File(getStorageDirectory(context), BASE_DOWNLOAD_TYPE);
        File[] files = path.listFiles();

        styles = new ArrayList<>();
        if (files != null) {
            for (File f : files) {
                // The extension is taken from the last dot in the absolute path, so
                // base/night.yaml gives .yaml, compared without regard to case.
                String fileExtension = f.getAbsolutePath().substring(f.getAbsolutePath().lastIndexOf("."));

                if (fileExtension.equalsIgnoreCase(".yaml")) {
                    f.listFiles();
                    styles.add(f);
                }
            }
        } else {
            return null;
        }
        return styles;
    }

    /**
     * Walks continents, then their countries, then each country's regions, adding every entry
     * whose bounding box contains the point and whose download is available; results come in that
     * nesting order. A null jsonData gives an empty list, while a parse error or any other
     * exception gives null.
     */
    public ArrayList<AvailableFiles> getAvailableSearchRegions(String jsonData, double latitude, double longitude, boolean isCountryAvailable) {
        ArrayList<AvailableFiles> availableFiles = new ArrayList<>();
        AvailableFiles availableFile;
        try {
            if (jsonData != null) {
                Gson gson = new Gson();
                OfflineFiles offlineFiles = gson.fromJson(jsonData, OfflineFiles.class);
                if (offlineFiles != null) {
                    for (Continent continent : offlineFiles.getContinents()) {
                        if (GarteLorMap.getInstance().boundingBox(continent.getMinimumLatitude(),
                                continent.getMinimumLongitude(),
                                continent.getMaximumLatitude(),
                                continent.getMaximumLongitude(),
                                latitude, longitude)) {

                            // A continent with a null country list is skipped entirely, even if it
                            // is itself downloadable.
                            if (continent.getCountries() != null) {
                                if (continent.getDownloadAvailable()) {
                                    availableFile = new AvailableFiles(continent);
                                    availableFiles.add(availableFile);
                                }

                                for (Country country : continent.getCountries()) {
                                    if (GarteLorMap.getInstance().boundingBox(country.getMinimumLatitude(),
                                            country.getMinimumLongitude(),
                                            country.getMaximumLatitude(),
                                            country.getMaximumLongitude(),
                                            latitude, longitude)) {

                                        if (country.getDownloadAvailable()) {
                                            availableFile = new AvailableFiles(country);
                                            availableFiles.add(availableFile);
                                            // When isCountryAvailable is true, a downloadable
                                            // country replaces its regions: continue skips that
                                            // country's region loop only.
                                            if (isCountryAvailable) {
                                                continue;
                                            }
                                        }

                                        if (country.getRegions() != null) {
                                            for (Region region : country.getRegions()) {
                                                if (GarteLorMap.getInstance().boundingBox(region.getMinimumLatitude(),
                                                        region.getMinimumLongitude(),
                                                        region.getMaximumLatitude(),
                                                        region.getMaximumLongitude(),
                                                        latitude, longitude)) {

                                                    if (region.getDownloadAvailable()) {
                                                        availableFile = new AvailableFiles(region);
                                                        availableFiles.add(availableFile);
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
            }
            return availableFiles;
        } catch (JsonSyntaxException ex) {
            Log.e("Parser Error", ex.toString());
        } catch (Exception ex) {
            Log.e("Parser Error", ex.toString());
        }
        return null;
    }

    /**
     * A fixed literal, not read from any stored file.
     */
    public String getBundleVersion() {
        return "1.0.3";
    }

    /**
     * With nothing stored the default empty string makes Gson return null; after
     * setCurrentRegionsData(null) the stored text is "null", which also reads back as null.
     */
    public AvailableFiles getCurrentRegionsData(Context context) {
        Gson gson = new Gson();
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(context);
        String json = spref.getString("current_region_data_v3", "");
        AvailableFiles obj = gson.fromJson(json, AvailableFiles.class);
        return obj;
    }

    /**
     * An empty stored string returns a new empty list instead of null, so callers can add to it
     * directly.
     */
    public ArrayList<AvailableFiles> getDownloadQueueArrayList(Context context) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(context);
        String downloadQueueArrayListString = spref.getString("downloadQueueArrayList", "");
        if (downloadQueueArrayListString.equals("")) {
            return new ArrayList<>();
        }
        Gson gson = new Gson();
        // The TypeToken keeps the element type, so entries come back as AvailableFiles rather than
        // generic maps.
        return gson.fromJson(downloadQueueArrayListString, new TypeToken<ArrayList<AvailableFiles>>() {
        }.getType());
    }

    /**
     * Reads <filesDir>/<countryCode>/version.txt with its lines joined without separators; a
     * missing file or a read error yields "1.0".
     */
    public String getDownloadedOfflineFileVersions(Context context, String countryCode) {
        StringBuilder versionText = new StringBuilder();
        String path = context.getFilesDir() + "/" + countryCode + "/version.txt";
        File file = new File(path);
        if (!file.exists()) {
            return "1.0";
        }
        try {
            versionText = new StringBuilder();
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                versionText.append(line);
            }
            br.close();
        } catch (IOException e) {
            return "1.0";
        }
        return versionText.toString();
    }

    /**
     * Returns null when nothing has been stored, since Gson maps an empty string to null;
     * deleteAvailableFile checks for that case.
     */
    public ArrayList<AvailableFiles> getDownloadedRegionsData(Context context) {
        Gson gson = new Gson();
        ArrayList<AvailableFiles> obj = null;
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(context);
        String json = spref.getString("downloaded_regions_data_v3", "");
        Type type = new TypeToken<List<AvailableFiles>>() {
        }.getType();
        obj = gson.fromJson(json, type);

        return obj;
    }

    /**
     * Gives the code of the file the download service currently holds, or null when it holds none.
     */
    public String getDownloadingFileCode() {
        String downloadingFileCode = null;
        AvailableFiles downloadingFile = BackgroundFileDownloadService.getDownloadingFile();
        if (downloadingFile != null) {
            downloadingFileCode = downloadingFile.getCode();
        }

        return downloadingFileCode;
    }

    /**
     * Defaults to true until setIsBundleUpdateHandleInternally stores a value.
     */
    public boolean getIsBundleUpdateHandleInternally(Context context) {
        SharedPreferences mSharedPreference = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
        return mSharedPreference.getBoolean("handle_bundle_update_internally", true);
    }

    public String getJVStringsDownloadPath(Context context, String jvMapUnit) {
        String childFileNamePath = jvMapUnit + File.separator + FILE_DEFAULT_JV_STRINGS;
        File path = new File(getStorageDirectory(context), JV_STRINGS_FILE_PATH + childFileNamePath);
        return path.getPath();
    }

    /**
     * Reads files/version/<fileName> with its lines joined; when the file is missing or
     * unreadable, a fixed fallback is returned, chosen by URL_Utils.isVersioningEnabled, and in
     * the non-versioned case the missing-file and read-error fallbacks are different literals.
     */
    public String getLocalSdkVersion(Context context, String fileName) {
        StringBuilder text = new StringBuilder();
        String path = context.getFilesDir() + "/" + "version" + "/" + fileName;
        File file = new File(path);

        if (!file.exists()) {
            return (URL_Utils.isVersioningEnabled()) ? "1.0.0" : "4";
        }

        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;

            while ((line = br.readLine()) != null) {
                text.append(line);
            }
            br.close();
        } catch (IOException e) {
            return (URL_Utils.isVersioningEnabled()) ? "1.0.0" : "1";
        }
        return text.toString();
    }

    /**
     * Yields Offline/maps/day.yaml under the storage root, a different place from the
     * base/day.yaml that hasMapDefaultData checks.
     */
    public String getMapDefaultDataDownloadPath(Context context) {
        String mapDefaultDataPath = CHILD_PATH_OFFLINE_MAPS + File.separator + FILE_DEFAULT_YAML;
        File path = new File(getStorageDirectory(context), mapDefaultDataPath);

        return path.getPath();
    }

    /**
     * Checks the default style file first, and falls back to scanning base for any .yaml only when
     * it is missing.
     */
    public boolean hasMapDefaultData(Context context) {
        File defaultDay = new File(getStorageDirectory(context), BASE_DOWNLOAD_TYPE
                + File.separator + FILE_DEFAULT_YAML);
        if (defaultDay.exists()) {
            return true;
        }
        ArrayList<File> availableStyles = getAvailableMapStyles(context);
        // getAvailableMapStyles returns null for a missing base folder, so the null check has to
        // come before the size test.
        if (availableStyles != null && availableStyles.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Yields common/images/currloc.png under the storage root.
     */
    public String getMapDefaultImagesDownloadPathForCountry(Context context) {
        File path = new File(getStorageDirectory(context), COMMON_DOWNLOAD_TYPE + "/images");

        return path.getPath() + File.separator + FILE_DEFAULT_IMAGE;
    }

    /**
     * Picks the entry whose box centre is nearest to the point, measured in plain degrees without
     * any spherical correction; -1 marks that no distance has been seen yet, and the strict
     * less-than keeps the first entry on ties. Example: a point at (25, 55) and a box spanning
     * 24..26 by 54..56 has centre (25, 55) and distance 0. The list must not be empty, because
     * get(currentIndex) runs anyway.
     */
    public AvailableFiles getNearestMapUnit(double latitude, double longitude, ArrayList<AvailableFiles> availableOfflinePackages) {
        int currentIndex = 0;
        double minimumDistance = -1;
        for (int i = 0; i < availableOfflinePackages.size(); i++) {
            AvailableFiles availableFiles = availableOfflinePackages.get(i);
            double lat = (availableFiles.getMinimumLatitude() + availableFiles.getMaximumLatitude()) / 2;
            double lon = (availableFiles.getMinimumLongitude() + availableFiles.getMaximumLongitude()) / 2;

            double distance = Math.sqrt(Math.pow(latitude - lat, 2) + Math.pow(longitude - lon, 2));

            if (minimumDistance == -1 || distance < minimumDistance) {
                minimumDistance = distance;
                currentIndex = i;
            }
        }

        AvailableFiles availableFile = availableOfflinePackages.get(currentIndex);
        // When the nearest entry is a state, the list is searched for its downloadable parent,
        // matched by id; without such a parent the state itself is returned.
        if ("state".equals(availableFile.getType())) {
            for (AvailableFiles availableFile1 : availableOfflinePackages) {
                if (availableFile1.getId() == availableFile.getParentId() && availableFile1.getDownloadAvailable()) {
                    return availableFile1;
                }
            }
        }

        return availableFile;
    }

    public AvailableFiles getNearestMapUnit(Context context, double latitude, double longitude) {
        // the regions json is read once and cached
        if (cachedRegionsJson == null || cachedRegionsJson.isEmpty()) {
            cachedRegionsJson = loadRegionsJsonFileFromPath(context);
        }
        // Passing true means a downloadable country hides its regions, so a country is preferred
        // over a region inside it.
        ArrayList<AvailableFiles> availableSearchRegions = getAvailableSearchRegions(cachedRegionsJson, latitude, longitude, true);
        // Checking for an empty list here keeps the list overload from indexing into it.
        if (availableSearchRegions != null && !availableSearchRegions.isEmpty()) {
            return getNearestMapUnit(latitude, longitude, availableSearchRegions);
        }
        return null;
    }

    /**
     * The context is not used; the result is the relative path <countryCode>/offline.
     */
    public String getOfflineFileChiledPath(Context context, String countryCode) {
        return countryCode + File.separator + CHILD_PATH_OFFLINE;
    }

    public String getOfflineFileDownloadPath(Context context, String countryCode) {
        String responsePath = getOfflineFileChiledPath(context, countryCode);
        File downloadPath = new File(getStorageDirectory(context), responsePath);
        return downloadPath.getPath();
    }

    /**
     * Yields regions/regionsresponse.json under the storage root, the same file the two JSON
     * loaders read.
     */
    public String getRegionsDownloadPath(Context context) {
        File path = new File(getStorageDirectory(context), REGIONS_DOWNLOAD_TYPE);

        return path.getPath() + File.separator + FILE_DEFAULT_REGIONS;
    }

    public String getVoiceDownloadPath(Context context, String voiceCode) {
        String childFileNamePath = voiceCode;
        File path = new File(getStorageDirectory(context), VOICE_FILE_PATH + childFileNamePath);
        return path.getPath() + File.separator + FILE_VOICE_MP3;
    }

    public String getArabicVoiceDownloadPath(Context context) {
        File path = new File(getStorageDirectory(context), "voice" + "/mp3/" + "ar");
        return path.getPath() + File.separator + FILE_VOICE_MP3;
    }

    /**
     * Compares against base/version.txt.
     */
    public boolean isNewBaseFileVersionAvailable(Context context, String versionInfo) {
        String path = "/base";
        return isNewerVersionInPath(context, path, versionInfo);
    }

    /**
     * With versioning enabled the version file is common/version.txt; otherwise it is
     * common/images/version.txt.
     */
    public boolean isNewCommonFilesVersionAvailable(Context context, String versionInfo) {
        String path = "/common";
        if (URL_Utils.isVersioningEnabled()) {
            return isNewerVersionInPath(context, path, versionInfo);
        } else {
            path = "/common/images";
            return isNewerVersionInPath(context, path, versionInfo);
        }
    }

    /**
     * Compares numbers rather than dotted parts: a stored "1.5" against an offered 2.0 gives true.
     * A missing file or a read error gives false.
     */
    public boolean isNewCountyOrRegionVersionAvailable(Context context, double versionInfo, String countryCode) {
        String pathURL = context.getFilesDir() + "/" + countryCode + "/" + CHILD_PATH_OFFLINE;
        File path = new File(pathURL + "/version.txt");
        if (!path.exists()) {
            Log.d("pathCheck", "versionFile == null");
            return false;
        }

        StringBuilder text = new StringBuilder();
        double versionDouble = -1.0f;
        try {
            BufferedReader br = new BufferedReader(new FileReader(path));

            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
            }
            br.close();
            String versionText = text.toString();
            // The joined text must parse as one decimal number; parseDouble trims whitespace, and
            // text such as "1.2.3" throws NumberFormatException, which the IOException catch does
            // not handle.
            versionDouble = Double.parseDouble(versionText);
            Log.d("pathCheck", "Version Check latest" + versionInfo + " > old " + versionDouble + ", Text version" + versionText);

            if (versionInfo > versionDouble) {
                return true;
            }

        } catch (IOException ignored) {
        }
        Log.d("pathCheck", "default false");
        return false;
    }

    /**
     * Appends the current map unit to the path only when GarteLorMap reports a non-empty one, so
     * the check moves from jv/version.txt to jv/<unit>/version.txt.
     */
    public boolean isNewJVStringsVersionAvailable(Context context, String versionInfo) {
        String path = "/jv";
        if (GarteLorMap.getInstance().getJvMapUnit() != null && !GarteLorMap.getInstance().getJvMapUnit().isEmpty()) {
            path += "/" + GarteLorMap.getInstance().getJvMapUnit();
        }
        return isNewerVersionInPath(context, path, versionInfo);
    }

    /**
     * The country folder comes from GarteLorMap's current country, giving
     * <country>/offline/directions/version.txt.
     */
    public boolean isNewOfflineDirectionAvailable(Context context, String versionInfo) {
        String path = "/" + GarteLorMap.getInstance().getCurrentCountry(context) + "/offline/directions";
        return isNewerVersionInPath(context, path, versionInfo);
    }

    public boolean isNewOfflineMapVersionAvailable(Context context, String versionInfo) {
        String path = "/" + GarteLorMap.getInstance().getCurrentCountry(context) + "/offline/maps";
        return isNewerVersionInPath(context, path, versionInfo);
    }

    public boolean isNewOfflineSearchVersionAvailable(Context context, String versionInfo) {
        String path = "/" + GarteLorMap.getInstance().getCurrentCountry(context) + "/offline/search";
        return isNewerVersionInPath(context, path, versionInfo);
    }

    /**
     * Checks the version file at the country's offline root, <country>/offline/version.txt, rather
     * than one of its subfolders.
     */
    public boolean isNewOfflineVersionAvailable(Context context, String versionInfo) {
        String countryCode = GarteLorMap.getInstance().getCurrentCountry(context);
        String path = "/" + countryCode + "/offline";

        return isNewerVersionInPath(context, path, versionInfo);
    }

    public boolean isNewRegionsVersionAvailable(Context context, String versionInfo) {
        String path = "/regions";
        return isNewerVersionInPath(context, path, versionInfo);
    }

    /**
     * Compares against voice/mp3/<voiceCode>/version.txt, the same folder getVoiceDownloadPath
     * uses.
     */
    public boolean isNewVoiceFileVersionAvailable(Context context, String voiceCode, String versionInfo) {
        String path = "/" + VOICE_DOWNLOAD_TYPE + "/mp3" + "/" + voiceCode;
        return isNewerVersionInPath(context, path, versionInfo);
    }

    /**
     * Download state is judged by whether the version file exists under the fixed uae folder, not
     * by what it contains.
     */
    public boolean isOfflineDirectionsDownloaded(Context context) {
        String path = context.getFilesDir() + "/uae/offline/directions/version.txt";
        File file = new File(path);
        return file.exists();
    }

    /**
     * All three parts must be present; the checks stop at the first missing one.
     */
    public boolean isOfflineDownloaded(Context context) {
        return isOfflineMapsDownloaded(context) && isOfflineSearchDownloaded(context) && isOfflineDirectionsDownloaded(context);
    }

    public boolean isOfflineMapsDownloaded(Context context) {
        String path = context.getFilesDir() + "/uae/offline/maps/version.txt";
        File file = new File(path);
        return file.exists();
    }

    /**
     * Search counts as downloaded when its database file exists, unlike maps and directions, which
     * look for version.txt.
     */
    public boolean isOfflineSearchDownloaded(Context context) {
        String path = context.getFilesDir() + "/uae/offline/search/searchdb.sqlite";
        File file = new File(path);
        return file.exists();
    }

    /**
     * Does the same as loadRegionsJsonFileFromPath but as an instance method: null when the file
     * is missing or reading fails.
     */
    public String loadRegionJson(Context context) {
        String json = null;
        File f = new File(context.getFilesDir(), "regions/regionsresponse.json");
        boolean exists = f.exists();
        if (exists) {
            FileInputStream mInput = null;
            try {
                mInput = new FileInputStream(f);
                FileChannel mChannel = mInput.getChannel();
                MappedByteBuffer mBuff = mChannel.map(FileChannel.MapMode.READ_ONLY, 0, mChannel.size());
                Charset mCset = Charset.defaultCharset();
                json = mCset.decode(mBuff).toString();
                mInput.close();
                return json;
            } catch (Exception e) {
                e.printStackTrace();
                return json;
            }
        }
        return json;
    }

    /**
     * Returns the path when the folder exists or could be created, and null when mkdirs fails; if
     * a plain file already has that name, exists is true and its path is still returned.
     */
    public String makeDirectory(Context context, String dirName) {
        File dir = new File(getStorageDirectory(context), dirName);

        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return null;
            }
        }
        return dir.getPath();
    }

    /**
     * Builds from the given path string rather than the storage root. The path comes back when the
     * target is already a directory or could be created; a plain file of that name or a failed
     * mkdirs gives null.
     */
    public String makeSubDirectory(Context context, String path, String dirName) {
        File dir = new File(path + File.separator + dirName);

        if (path.length() >= 0) {
            if (dir.isDirectory() || !dir.exists()) {
                if (dir.isDirectory() || dir.mkdirs()) {
                    return dir.getPath();
                }
            }
        }

        return null;
    }

    public void setCurrentRegionsData(Context context, AvailableFiles regionsData) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = spref.edit();
        Gson gson = new Gson();
        // Gson turns a null argument into the text "null", which getCurrentRegionsData reads back
        // as null.
        String json = gson.toJson(regionsData);
        edit.putString("current_region_data_v3", json);
        // commit writes synchronously, so the value is on disk before this method returns.
        edit.commit();
    }

    public void setDownloadedRegionsData(Context context, ArrayList<AvailableFiles> regionsData) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = gson.toJson(regionsData);
        SharedPreferences.Editor edit = spref.edit();
        // The remove is committed on its own before the new value is put, so there are two
        // synchronous writes and the second leaves the new list stored.
        edit.remove("downloaded_regions_data_v3").commit();
        edit.putString("downloaded_regions_data_v3", json);
        edit.commit();
    }

    public void setIsBundleUpdateHandleInternally(Context context, boolean isBundleUpdateHandleInternally) {
        SharedPreferences spref = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = spref.edit();
        edit.putBoolean("handle_bundle_update_internally", isBundleUpdateHandleInternally);
        // apply writes asynchronously, though later reads in the same process already see the new
        // value.
        edit.apply();
    }

    public void setPreviousSDKVersion(Context context, String version, String fileName) {
        try {
            // The result of mkdirs is ignored; if the folder cannot be made, the FileWriter throws
            // an IOException that is printed and swallowed.
            File root = new File(context.getFilesDir(), "version");

            if (!root.exists()) {
                root.mkdirs();
            }

            File file = new File(root, fileName);
            // FileWriter without an append flag truncates the file, so each call replaces the
            // previous version text instead of adding to it.
            FileWriter writer = new FileWriter(file);
            writer.append(String.valueOf(version));
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void storeDownloadQueue(Context context, ArrayList<AvailableFiles> downloadQueueArrayList) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = gson.toJson(downloadQueueArrayList);
        // Written with apply and read back by getDownloadQueueArrayList.
        spref.edit().putString("downloadQueueArrayList", json).apply();
    }

    public String timeStampFileName(String fileName) {
        // Appends an underscore and the current time in ddMMyyyyhhmmss form to the name.
        return fileName + "_" + getTimestamp();
    }

    /**
     * Deletes everything inside the folder but keeps the folder; a missing folder is a no-op.
     */
    private void clearDirectory(String path) {
        File dir = new File(path);

        if (dir.exists()) {
            for (File file : dir.listFiles()) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    deleteFileTree(file);
                } else {
                    file.delete();
                }
            }
        }
    }

    /**
     * Children are deleted before their parent, because File.delete fails on a directory that is
     * not empty.
     */
    private void deleteFileTree(File file) {
        if (file.isDirectory()) {
            for (File f : file.listFiles()) {
                deleteFileTree(f);
            }
        }
        file.delete();
    }

    /**
     * Checks whether the given version is newer than the one stored in version.txt under the given path.
     */
    private boolean isNewerVersionInPath(Context context, String path, String newVersion) {
        // The path is joined to getFilesDir as plain text, so it must begin with a slash, as every
        // caller's literal does.
        String pathURL = context.getFilesDir() + path;
        File file = new File(pathURL + "/version.txt");
        // A missing version file counts as not newer, so nothing is reported when nothing is
        // installed.
        if (!file.exists()) {
            return false;
        }

        StringBuilder text = new StringBuilder();
        String currentVersion = "0";
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));

            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
            }

            br.close();
            currentVersion = text.toString();
            // A blank offered or stored version counts as not newer; only IOException is caught
            // below, so a NumberFormatException from the comparison reaches the caller.
            if (newVersion.trim().isEmpty() || currentVersion.trim().isEmpty()) {
                return false;
            } else {
                return isNewerVersionAvailable(newVersion, currentVersion);
            }

        } catch (IOException exception) {
            return false;
        }
    }

    /**
     * Removes the whole tree, children before parent, in the same way as deleteFileTree.
     */
    void deleteRecursive(File path) {
        if (path.isDirectory()) {
            for (File child : path.listFiles()) {
                deleteRecursive(child);
            }
        }
        path.delete();
    }

    /**
     * Every path getter that takes a Context goes through here; it returns getFilesDir while
     * internalStorage is true.
     */
    private File getStorageDirectory(Context context) {
        if (isInternalStorage()) {
            return context.getFilesDir();
        } else {
            return context.getExternalFilesDir(null);
        }
    }

    private String getTimestamp() {
        // hh is a 12-hour field with no AM/PM marker, so a morning time and an evening time on the
        // same day produce the same stamp.
        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyyhhmmss", Locale.US);
        Date now = new Date();
        String strDate = sdf.format(now);
        return strDate;
    }

    /**
     * Chooses which previous-version files to delete from the zip file's name: offline.zip removes
     * all three, and maps.zip, directions.zip and search.zip each remove their own one. The test
     * is a substring match on the absolute path, and offline.zip is checked first; a name that
     * matches none of them deletes nothing.
     */
    public void handlePreviousSdkVersionFileITC(Context context, File zipFile) {
        if (zipFile.getAbsolutePath().contains("offline.zip")) {
            deletePreviousSdkVersionFile(context, MAP_SDK_PREVIOUS_VERSION_FILE_NAME);
            deletePreviousSdkVersionFile(context, DIRECTION_SDK_PREVIOUS_VERSION_FILE_NAME);
            deletePreviousSdkVersionFile(context, SEARCH_SDK_PREVIOUS_VERSION_FILE_NAME);
        } else if (zipFile.getAbsolutePath().contains("maps.zip")) {
            deletePreviousSdkVersionFile(context, MAP_SDK_PREVIOUS_VERSION_FILE_NAME);
        } else if (zipFile.getAbsolutePath().contains("directions.zip")) {
            deletePreviousSdkVersionFile(context, DIRECTION_SDK_PREVIOUS_VERSION_FILE_NAME);
        } else if (zipFile.getAbsolutePath().contains("search.zip")) {
            deletePreviousSdkVersionFile(context, SEARCH_SDK_PREVIOUS_VERSION_FILE_NAME);
        }
    }
}
