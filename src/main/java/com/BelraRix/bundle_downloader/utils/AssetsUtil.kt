package com.belrarix.bundle_downloader.utils

import android.content.Context
import android.content.res.AssetManager
import com.belrarix.bundle_downloader.GarteLorMap
import com.belrarix.bundle_downloader.asynctask.CopyOfflineBundleFromAssetsAsyncTask
import com.belrarix.bundle_downloader.listener.AssetCopyCallback
import java.io.File
import java.io.IOException

object AssetsUtil {
    const val RUNTIME_BUNDLE_DIR = "mapbundle_All"
    const val RUNTIME_BUNDLE_BASE = "$RUNTIME_BUNDLE_DIR/base"

    private val baseFileNames = listOf("day.json", "dark.json", "day_admaps.json", "nav")

    /**
     * Maps RUNTIME_BUNDLE_DIR to the storage folder under filesDir, and each base file name to its
     * absolute destination inside that folder's base subfolder.
     */
    private fun getRuntimeAssetPaths(context: Context): Map<String, String> {
        val storageDir = File(context.filesDir, RUNTIME_BUNDLE_DIR)
        val baseDir = File(storageDir, "base")

        return buildMap {
            put(RUNTIME_BUNDLE_DIR, storageDir.absolutePath)
            baseFileNames.forEach { fileName ->
                put(fileName, File(baseDir, fileName).absolutePath)
            }
        }
    }

    @JvmOverloads
    fun copyMapDefaultDataFromAssets(
        context: Context,
        assetManager: AssetManager,
        fromAssetPath: String,
        unzipAfterCopy: Boolean = true,
        assetCopyCallback: AssetCopyCallback
    ) {
        if (isMapDataDownloadOrCopyNeeded(context, fromAssetPath)) {
            val copyOfflineBundleFromAssetsAsyncTask = CopyOfflineBundleFromAssetsAsyncTask(
                context,
                assetManager,
                fromAssetPath,
                context.filesDir.absolutePath,
                unzipAfterCopy,
                assetCopyCallback
            )
            copyOfflineBundleFromAssetsAsyncTask.execute()
        } else {
            // The callback is called synchronously here, whereas the copy path reports later
            // through the task, so callers must handle both timings.
            assetCopyCallback.copyStatus(true)
        }
    }

    @JvmOverloads
    fun copyRuntimeAssetsToInternalStorage(
        context: Context,
        assetManager: AssetManager,
        unzipAfterCopy: Boolean = false,
        assetCopyCallback: AssetCopyCallback
    ) {
        // When everything is already in place, the callback fires synchronously on the caller's
        // thread and no task starts.
        if (!hasMissingBaseFiles(context)) {
            assetCopyCallback.copyStatus(true)
            return
        }

        val copyRuntimeBundleFromAssetsAsyncTask = CopyOfflineBundleFromAssetsAsyncTask(
            context,
            assetManager,
            getRuntimeAssetPaths(context),
            false,
            unzipAfterCopy,
            assetCopyCallback
        )
        copyRuntimeBundleFromAssetsAsyncTask.execute()
    }

    fun isMapDefaultDataAvailableOnAssets(context: Context, fromAssetPath: String): Boolean {
        val versionInfo = readVersionFile(context, fromAssetPath)
        // "NONE" is what readVersionFile returns when version.txt cannot be opened. A file whose
        // text is exactly "NONE" reads the same way. The text is not trimmed here, so a blank file
        // still counts as available.
        return versionInfo != "NONE"
    }

    private fun readVersionFile(context: Context, fromAssetPath: String): String {
        // IOException is logged and swallowed, so a missing asset yields "NONE" rather than an
        // exception.
        var versionInfo = "NONE"
        try {
            context.assets.open("$fromAssetPath/version.txt")
                .bufferedReader().use {
                    versionInfo = it.readText()
                }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return versionInfo
    }


    private fun isBaseUpdateAvailable(context: Context, fromAssetPath: String): Boolean {
        // Step 1: Read the base version from the version.txt file
        val baseVersion = readVersionFile(context, "$fromAssetPath/base").trim()

        // Step 2: Get the stored base version info
        val storedBaseVersionInfo = StorageUtils.getInstance().getDownloadedOfflineFileVersions(context, "base").trim()

        // Step 3: Compare the base version with the stored version
        return if (isValidVersion(baseVersion) && isValidVersion(storedBaseVersionInfo)) {
            // Versions compare as numbers, not by dotted parts, so "1.10" parses to 1.1 and counts
            // as older than "1.9", while "2.0" equals "2".
            val baseVersionDouble = baseVersion.toDouble()
            val storedBaseVersionDouble = storedBaseVersionInfo.toDouble()
            baseVersionDouble > storedBaseVersionDouble
        } else {
            // A missing, "NONE" or non-numeric version on either side reports no update, so a
            // version that was never stored does not force a copy through this check.
            false
        }
    }

    // Helper method to validate if the version string is a valid numeric value
    private fun isValidVersion(version: String): Boolean {
        return version.isNotEmpty() && version != "NONE" && isNumericVersion(version)
    }

    // Check if a version string is numeric using a regular expression
    private fun isNumericVersion(version: String): Boolean {
        return version.matches(Regex("[0-9]+[.]?[0-9]*"))
    }

    private fun isCommonUpdateAvailable(context: Context, fromAssetPath: String): Boolean {
        // Step 1: Read the common version from the version.txt file
        val baseVersion = readVersionFile(context, "$fromAssetPath/common").trim()

        // Step 2: Get the stored common version info
        val storedCommonVersionInfo =
            StorageUtils.getInstance().getDownloadedOfflineFileVersions(context, "common").trim()

        // Step 3: Compare the common version with the stored version
        return if (isValidVersion(baseVersion) && isValidVersion(storedCommonVersionInfo)) {
            val commonVersionDouble = baseVersion.toDouble()
            val storedCommonVersionDouble = storedCommonVersionInfo.toDouble()
            commonVersionDouble > storedCommonVersionDouble
        } else {
            false
        }
    }

    private fun isRegionsUpdateAvailable(context: Context, fromAssetPath: String): Boolean {
        // Step 1: Read the regions version from the version.txt file
        val baseVersion = readVersionFile(context, "$fromAssetPath/regions").trim()

        // Step 2: Get the stored regions version info
        val storedRegionsVersionInfo =
            StorageUtils.getInstance().getDownloadedOfflineFileVersions(context, "regions").trim()

        // Step 3: Compare the regions version with the stored version
        return if (isValidVersion(baseVersion) && isValidVersion(storedRegionsVersionInfo)) {
            val commonVersionDouble = baseVersion.toDouble()
            val storedRegionsVersionDouble = storedRegionsVersionInfo.toDouble()
            commonVersionDouble > storedRegionsVersionDouble
        } else {
            false
        }
    }

    private fun isMapDataDownloadOrCopyNeeded(context: Context, fromAssetPath: String): Boolean {
        val gartelorMap = GarteLorMap.getInstance()
        // Return true if the main map data is not on internal storage, or if an update is available
        // for the base map, common map, or regional map (checked in that order, stopping at the first hit)
        return !gartelorMap.isMapDefaultDataDownloaded(context) ||
            isBaseUpdateAvailable(context, fromAssetPath) ||
            isCommonUpdateAvailable(context, fromAssetPath) ||
            isRegionsUpdateAvailable(context, fromAssetPath)
    }

    private fun hasMissingBaseFiles(context: Context): Boolean {
        val storageDir = File(context.filesDir, RUNTIME_BUNDLE_DIR)
        val baseDir = File(storageDir, "base")
        val commonDir = File(storageDir, "common")
        val regionsDir = File(storageDir, "regions")

        // True when any of the four base entries is absent, or when the version.txt of base,
        // common or regions is absent. exists() also holds for directories, so "nav" may be either
        // a file or a folder.
        return baseFileNames.any { fileName ->
            !File(baseDir, fileName).exists()
        } || !File(baseDir, "version.txt").exists()
            || !File(commonDir, "version.txt").exists()
            || !File(regionsDir, "version.txt").exists()
    }


}
