/*
 * Runs a WorkManager job that, for the "versionCheck" service type, asks the GarteLorMap library
 * whether map data packs have newer versions on the server, then downloads or announces them.
 * doWork posts an ongoing progress notification under ID 5. handleServiceType then drives a fixed
 * chain: the base-data version check, an optional base-data download, and then either the "NE"
 * multi-pack checks or the region check with an optional region download. Each library callback is
 * turned into a suspend call with suspendCancellableCoroutine, so the steps run strictly one after
 * another. A failure reported by the base or region calls surfaces as an exception, which doWork
 * turns into Result.failure. Available updates are shown as separate notifications with IDs 11 to
 * 16, whose buttons broadcast to NotificationReceiver, and the companion flags show whether a base
 * or region download is in progress.
 */
package com.belrarix.bundle_downloader.workers

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.belrarix.bundle_downloader.GarteLorMap
import com.belrarix.bundle_downloader.R
import com.belrarix.bundle_downloader.listener.GarteLorDownloadListener
import com.belrarix.bundle_downloader.listener.VersionCallBackListener
import com.belrarix.bundle_downloader.offlineVersionDetails.FileVersionData
import com.belrarix.bundle_downloader.receiver.NotificationReceiver
import com.belrarix.bundle_downloader.utils.ProgressType
import com.belrarix.bundle_downloader.utils.ResponseUtils
import com.belrarix.bundle_downloader.utils.StorageUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import config.MapConfig

/**
 * Each run handles one service type read from its input data. The fields below belong to this
 * instance and last only for one run; the companion flags are the exception and are shared.
 */
class AppUpdateBackgroundWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    /**
     * Channel IDs for the five per-pack update notifications of the "NE" path. They are public
     * constants, so other code in the process can refer to the same channels.
     */
    companion object {
        private val TAG = AppUpdateBackgroundWorker::class.java.simpleName

        const val CHANNEL_ID_ITC_ARABIC_VOICE_UPDATE = "itcArabicVoiceFileChannelID"
        const val CHANNEL_ID_ITC_OFFLINE_BUNDLE_UPDATE = "itcOfflineBundleFileChannelID"
        const val CHANNEL_ID_ITC_MAP_PACK_UPDATE = "itcMapFileChannelID"
        const val CHANNEL_ID_ITC_DIRECTION_PACK_UPDATE = "itcDirectionFileChannelID"
        const val CHANNEL_ID_ITC_SEARCH_PACK_UPDATE = "itcSearchFileChannelID"
        /**
         * Set to true just before the base-data download starts, and back to false when the
         * library reports finish or failure. It lives in the companion, so every worker instance
         * in the process reads and writes the same value.
         */
        var isAppUpdateMapDefaultDataDownloading = false
        /**
         * Same life cycle as the base flag, but for the region download. It is lowered only after
         * notifyBundleUpdates has run on finish, or at once on failure.
         */
        var isAppUpdateRegionFileDownloading = false
    }

    private var notification: Notification? = null
    /**
     * Gate for updateNotification. It becomes true once a 500 ms wait has elapsed; the next
     * progress callback then reposts the notification and closes the gate again.
     */
    private var progressNotificationShown = false
    /**
     * The running 500 ms wait, or null. While it is non-null, updateNotification does not start a
     * second wait.
     */
    private var notificationJob: Job? = null

    /**
     * User-visible name given to all five per-pack channels that the show*UpdateNotification
     * methods create.
     */
    private var channelName = "Offline pack updates"

    /**
     * The catch receives the exceptions raised through resumeWithException in the base and region
     * steps. Both exits cancel notification 5 so that the ongoing progress entry is removed when
     * the run ends.
     */
    override suspend fun doWork(): Result {
        // The channel must exist before the first notify below, because on API 26 and later a
        // notification posted to an unknown channel is not shown.
        createNotificationChannel(
            applicationContext,
            "background_update_check",
            "Check for Updates in Background"
        )
        val msg = applicationContext.getString(R.string.check_for_update)
        showProgressNotification(msg)

        // The service type key is required. Without it the job ends as a failure and no check is
        // started.
        val serviceType = inputData.getString("serviceType") ?: return Result.failure()

        try {
            // Suspends until the whole check-and-download chain for this type has finished. A type
            // other than "versionCheck" matches no branch and still returns success.
            handleServiceType(serviceType)
            cancelNotification()
            return Result.success()
        } catch (e: Exception) {
            cancelNotification()
            return Result.failure()
        }
    }

    /**
     * Removes only the progress entry, which showProgressNotification always posts under ID 5. The
     * update notifications use IDs 11 to 16, so they stay visible after the worker ends.
     */
    private fun cancelNotification() {
        val notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        notificationManager?.cancel(5)
    }


    /**
     * The base default data is always checked, and downloaded when newer, before any region or
     * pack check runs. An exception from the base check stops the chain before checkSdkBase.
     */
    private suspend fun handleServiceType(serviceType: String) {
        Log.d(TAG, "Received service type : $serviceType")
        when (serviceType) {
            "versionCheck" -> {
                // Clears the stored download queue by saving an empty list before any new check
                // begins.
                StorageUtils.getInstance().storeDownloadQueue(applicationContext, arrayListOf())
                // The base check result decides only whether the base download runs first.
                // checkSdkBase follows on both branches.
                if (!checkMapDefaultDataUpdateAvailableOnServer()) {
                    checkSdkBase()
                } else {
                    // updateMapDefaultDataFromServer either returns true on finish or throws on
                    // failure, so this condition holds whenever the call returns. A throw skips
                    // checkSdkBase and reaches doWork's catch.
                    if (updateMapDefaultDataFromServer()) {
                        checkSdkBase()
                    }
                }
            }
        }
    }

    // get the base file update available flag.
    private suspend fun checkMapDefaultDataUpdateAvailableOnServer(): Boolean =
        suspendCancellableCoroutine { cont ->
            Log.d(TAG, "Check base files version availability")
            // The coroutine stays suspended until onSuccess or onFailure fires. The isActive
            // checks stop a late or repeated callback from resuming a continuation that has
            // already been resumed or cancelled, which would otherwise throw
            // IllegalStateException.
            GarteLorMap.getInstance().getMapDefaultDataUpdateDetailsFromServer(applicationContext, object : VersionCallBackListener {
                override fun onSuccess(versionData: FileVersionData) {
                    // The whole response is stored before resuming, although only its
                    // isUpdateAvailable flag is returned to the caller. The read-back below is
                    // used only for the log line.
                    ResponseUtils.storeBaseFileResponse(applicationContext, versionData)
                    var tempData = ResponseUtils.getBaseFileResponse(applicationContext)
                    if (tempData != null)
                        Log.d(TAG, "storedData : Base (or) common file isUpdateAvailable - ${tempData.isUpdateAvailable}, availableVersion - ${tempData.availableVersion}")
                    if (cont.isActive) cont.resume(versionData.isUpdateAvailable)
                }

                override fun onFailure(message: String) {
                    Log.d(TAG, "Base file version server call failed : $message")
                    // Throwing here ends handleServiceType early, so neither the region check nor
                    // the pack checks run, and doWork returns failure.
                    if (cont.isActive) cont.resumeWithException(Exception("Base file version check failed: $message"))
                }
            })
        }

    /**
     * Chooses the follow-up path from the configured SDK type with a case-insensitive
     * contains("NE"). For example, "ne" or "xNEy" both take the multi-pack branch, and any other
     * value takes the region branch.
     */
    private suspend fun checkSdkBase() {
        if (MapConfig.getMapSdkType().contains("NE", true)) {
            checkSDKBaseNEFilesVersionUpdateOnServer();
        } else {
            // If a newer region file exists, it is downloaded, and updateRegionFileFromServer
            // calls notifyBundleUpdates itself when the download finishes. Otherwise the bundle
            // notice is evaluated at once, so both branches end by evaluating bundle updates.
            var isRegionFileUpdateAvailable = checkRegionFileUpdateOnServer()
            if (isRegionFileUpdateAvailable) {
                updateRegionFileFromServer()
            } else {
                notifyBundleUpdates()
            }
        }
    }


    // get the region file update available flag.
    private suspend fun checkRegionFileUpdateOnServer(): Boolean =
        suspendCancellableCoroutine { cont ->
            val msg = applicationContext.getString(R.string.check_for_update)
            // Reposts notification 5 with the check message and progress 0. This also resets the
            // bar after any earlier base-data download progress.
            showProgressNotification(msg)
            GarteLorMap.getInstance().getRegionsVersionUpdate(applicationContext, object : VersionCallBackListener {
                override fun onSuccess(versionData: FileVersionData) {
                    // As in the base check, the response is stored before the continuation
                    // resumes. The read-back serves only the log line.
                    ResponseUtils.storeRegionFileResponse(applicationContext, versionData)
                    var tempData = ResponseUtils.getRegionFileResponse(applicationContext)
                    if (tempData != null)
                        Log.d(TAG, "storedData : Region isUpdateAvailable - ${tempData.isUpdateAvailable}, " +
                                "availableVersion - ${tempData.availableVersion}")
                    if (cont.isActive) cont.resume(versionData.isUpdateAvailable)
                }

                override fun onFailure(message: String) {
                    Log.d(TAG, "Region file version server call failed : $message")
                    // Same failure path as the base check. The exception leaves checkSdkBase, and
                    // doWork returns failure.
                    if (cont.isActive) cont.resumeWithException(Exception("Region version call failed: $message"))
                }
            })
        }

    /**
     * Builds the text by appending each entry's name followed by ", ". For example, entries named
     * A and B give "A, B, ". An empty list only logs; a non-empty one is passed to
     * showMapBundleUpdateNotification.
     */
    private fun notifyBundleUpdates() {
        val updatesForDownloadedMaps = ResponseUtils.getUpdatesForDownloadedMaps(applicationContext)
        if (!updatesForDownloadedMaps.isEmpty()) {
            val updateStringBuilder = StringBuilder()
            updatesForDownloadedMaps.forEach {
                updateStringBuilder.append(it.name).append(", ")
            }
            Log.d(TAG, "Bundle update list: $updateStringBuilder")
            val updateString = updateStringBuilder.toString();
            showMapBundleUpdateNotification(updateString)
        } else {
            Log.d(TAG, "Bundle update list empty")
        }
    }


    /**
     * Shows the downloading message and raises the companion flag before starting, then suspends
     * until the library reports finish or failure. The flag is lowered on both outcomes. Finish
     * resumes with true, and failure throws the library's message as an exception.
     */
    private suspend fun updateMapDefaultDataFromServer(): Boolean {
        val msg = applicationContext.getString(R.string.downloading_base_file)
        showProgressNotification(msg)
        isAppUpdateMapDefaultDataDownloading = true

        return suspendCancellableCoroutine<Boolean> { cont ->
            GarteLorMap.getInstance().initializeGarteLorMapLibrary(applicationContext, object : GarteLorDownloadListener {
                override fun onDownloadFailed(failMessage: String) {
                    isAppUpdateMapDefaultDataDownloading = false
                    if (cont.isActive) cont.resumeWithException(Exception(failMessage))
                }

                override fun onDownloading(downloadPercentage: Int, type: ProgressType, downloadedData: String) {
                    // DECOMPRESS progress switches the title to the extracting text; every other
                    // progress type shows the downloading text.
                    val msg = if (type == ProgressType.DECOMPRESS) applicationContext.getString(R.string.extracting_base_file)
                    else applicationContext.getString(R.string.downloading_base_file)
                    // updateNotification drops most of these calls, so the visible percentage can
                    // trail the real one by up to the throttle window.
                    updateNotification(downloadPercentage, msg)
                }

                override fun onDownloadFinished() {
                    isAppUpdateMapDefaultDataDownloading = false
                    if (cont.isActive) cont.resume(true)
                }
            })
        }
    }


    /**
     * Follows the same pattern as the base download, but uses downloadRegionsData with false as
     * its second argument. It returns Unit on finish and throws the library's message on failure.
     */
    private suspend fun updateRegionFileFromServer() {
        val msg = applicationContext.getString(R.string.downloading_region_file)
        showProgressNotification(msg)
        isAppUpdateRegionFileDownloading = true

        return suspendCancellableCoroutine { cont ->
            GarteLorMap.getInstance().downloadRegionsData(applicationContext, false, object : GarteLorDownloadListener {
                override fun onDownloadFailed(failMessage: String) {
                    isAppUpdateRegionFileDownloading = false
                    // A failure leaves checkSdkBase through this exception, so notifyBundleUpdates
                    // is not reached on this path.
                    if (cont.isActive) cont.resumeWithException(Exception(failMessage))
                }

                override fun onDownloading(downloadPercentage: Int, type: ProgressType, downloadedData: String) {
                    val msg = if (type == ProgressType.DECOMPRESS) applicationContext.getString(R.string.extracting_region_file)
                    else applicationContext.getString(R.string.downloading_region_file)
                    updateNotification(downloadPercentage, msg)
                }

                // The bundle notice is posted before the flag is lowered and before the suspension
                // ends. While it runs, isAppUpdateRegionFileDownloading is still true.
                override fun onDownloadFinished() {
                    notifyBundleUpdates()
                    isAppUpdateRegionFileDownloading = false
                    if (cont.isActive) cont.resume(Unit)
                }
            })
        }
    }


    /**
     * On API 26 and later a notification needs an existing channel. Creating a channel with an ID
     * that already exists does not add a second one, so repeated calls on each run still leave one
     * channel per ID. Below API 26 nothing is created, and the channel ID given to the builders is
     * ignored.
     */
    private fun createNotificationChannel(context: Context, channelId: String, channelName: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mNotificationChannel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            notificationManager?.createNotificationChannel(mNotificationChannel)
        }
    }

    /**
     * Same as createNotificationChannel, but with a fixed ID and name. Only
     * showMapBundleUpdateNotification posts to this channel.
     */
    private fun createDownloadNotificationChannel(context: Context) {
        val downloadChannelId = "background_update_download"
        // Create the NotificationChannel, but only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mNotificationChannel = NotificationChannel(downloadChannelId, "Downloading Updates in Background", NotificationManager.IMPORTANCE_DEFAULT)
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            notificationManager?.createNotificationChannel(mNotificationChannel)
        }
    }


    /**
     * Every call replaces the single entry with ID 5 on the "background_update_check" channel, so
     * messages and progress values overwrite one another instead of stacking. setOnlyAlertOnce
     * keeps these repeated reposts from alerting again. Tapping the entry opens the app's launch
     * activity, and CLEAR_TOP with SINGLE_TOP reuses an existing instance at the top rather than
     * starting another.
     */
    private fun showProgressNotification(message: String, progress: Int = 0) {
        val intent = applicationContext.packageManager
                .getLaunchIntentForPackage(applicationContext.packageName)
        intent?.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        // Request code 6 keeps this PendingIntent apart from the other launch-activity
        // PendingIntents, which use codes 10 and 21 to 25 and otherwise differ only by request
        // code. FLAG_IMMUTABLE meets the explicit mutability rule for apps targeting API 31 and
        // later.
        val contentIntent = PendingIntent.getActivity(applicationContext, 6, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        // A negative progress shows an indeterminate progress bar.
        val versionCheckNotification = NotificationCompat.Builder(applicationContext, "background_update_check")
                .setContentTitle(message)
                .setSmallIcon(R.drawable.ic_download_14_dp)
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setProgress(100, progress, progress < 0).build()

        notification = versionCheckNotification

        (applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)
                ?.notify(5, versionCheckNotification)
    }

    /**
     * Limits progress reposts to about one per 500 ms window. The first call starts a wait and
     * posts nothing. Calls during the wait are dropped. Once the wait ends, the next call posts
     * and closes the gate, and the call after that starts a new wait. With callbacks every 100 ms
     * from 0 ms: the wait runs from 0 to 500, the 600 ms call posts, the 700 ms call starts a new
     * wait, and the next post comes at 1300 ms.
     */
    private fun updateNotification(progress: Int = 0, message: String = "") {
        if (progressNotificationShown) {
            showProgressNotification(message, progress)
            progressNotificationShown = false
        } else {
            if (notificationJob == null) {
                // The wait runs in a new CoroutineScope on the main dispatcher, separate from the
                // worker's own coroutine. It clears notificationJob itself when it ends, which
                // lets a later call start the next wait.
                notificationJob = CoroutineScope(Dispatchers.Main).launch {
                    delay(500L) // 500 ms delay
                    progressNotificationShown = true
                    notificationJob = null
                }
            }
        }
    }


    /**
     * Posts notification 11 on the "background_update_download" channel. Tapping the body always
     * opens the launch activity. The Update button does the same unless StorageUtils reports that
     * bundle updates are handled internally; in that case it broadcasts the map-bundle update
     * action to NotificationReceiver instead. The Cancel button always broadcasts the cancel
     * action.
     */
    private fun showMapBundleUpdateNotification(message: String) {
        val intent = applicationContext.packageManager
            .getLaunchIntentForPackage(applicationContext.packageName)
        intent?.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        val activityPendingIntent = PendingIntent.getActivity(
            applicationContext,
            10,
            intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        var pendingIntent: PendingIntent = activityPendingIntent
        // The stored setting is read on each call, so it decides the Update button's target at the
        // time the notification is built.
        if (StorageUtils.getInstance().getIsBundleUpdateHandleInternally(applicationContext)) {
            val updateIntent =
                Intent(applicationContext, NotificationReceiver::class.java)
                    .setAction("com.belrarix.bundle_downloader.ACTION_NOTIFICATION_MAP_BUNDLE_UPDATE")
            // Request codes 10078 and 10079 separate these two broadcasts from the per-pack
            // broadcasts, which use 10080 to 10089.
            pendingIntent = PendingIntent.getBroadcast(
                applicationContext,
                10078,
                updateIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        val cancelIntent = Intent(applicationContext, NotificationReceiver::class.java)
            .setAction("com.belrarix.bundle_downloader.ACTION_NOTIFICATION_MAP_BUNDLE_CANCEL")
        val cancelPendingIntent = PendingIntent.getBroadcast(
            applicationContext,
            10079,
            cancelIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // The channel is created just before posting because this is the only notification that
        // uses it.
        createDownloadNotificationChannel(applicationContext)
        // setAutoCancel removes the entry when its body is tapped. The message built by
        // notifyBundleUpdates becomes the content text under a fixed title.
        val versionCheckNotification =
            NotificationCompat.Builder(applicationContext, "background_update_download")
                .setContentTitle("Offline maps update available!")
                .setContentText(message)
                .setSmallIcon(R.drawable.ic_download_14_dp)
                .setContentIntent(activityPendingIntent)
                .setAutoCancel(true)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .addAction(
                    R.drawable.ic_download_14_dp,
                    "Update",
                    pendingIntent
                )
                .addAction(
                    R.drawable.ic_bundle_downloader_close_circle_border_16_dp,
                    "Cancel",
                    cancelPendingIntent
                )
                .build()
        val notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        // The fixed ID 11 means a later run replaces this entry instead of adding another.
        notificationManager?.notify(
            11,
            versionCheckNotification
        )
    }


    /**
     * Starts up to five pack version checks without waiting for one another, and resumes once
     * allChecksDone reports that every check relevant to the stored downloads has answered. Each
     * pack has a local done flag that is set on success or failure, so a failed check only logs
     * and never fails the worker. The flags are local vars captured by the listener objects, so
     * each callback sees the values the others have already written.
     */
    private suspend fun checkSDKBaseNEFilesVersionUpdateOnServer(): Unit = suspendCancellableCoroutine { cont ->
        var isArabicVoicePackCheckDone = false
        var isOfflineBundlePackCheckDone = false
        var isOfflineMapPackCheckDone = false
        var isOfflineDirectionPackCheckDone = false
        var isOfflineSearchPackCheckDone = false

        // The Arabic voice pack is checked on every run. Whichever callback completes the set of
        // required flags is the one that resumes the continuation.
        GarteLorMap.getInstance().getArabicVoiceFileVersionUpdate(applicationContext, object : VersionCallBackListener {
            override fun onSuccess(versionData: FileVersionData) {
                isArabicVoicePackCheckDone = true
                Log.d(TAG, "Itc arabic voice version check server call onSuccess")
                // Posts notification 12 only when the server reports a newer version. The check
                // counts as done either way.
                if (versionData.isUpdateAvailable) {
                    showArabicVoiceUpdateNotification()
                }
                if (allChecksDone(
                        isArabicVoicePackCheckDone,
                        isOfflineBundlePackCheckDone,
                        isOfflineMapPackCheckDone,
                        isOfflineDirectionPackCheckDone,
                        isOfflineSearchPackCheckDone
                    )
                ) {
                    if (cont.isActive) cont.resume(Unit)
                }
            }

            override fun onFailure(message: String) {
                // A failed check is still marked done, so it cannot keep the worker suspended.
                isArabicVoicePackCheckDone = true
                Log.d(TAG, "Itc arabic voice version check server call failed : $message")
                if (allChecksDone(
                        isArabicVoicePackCheckDone,
                        isOfflineBundlePackCheckDone,
                        isOfflineMapPackCheckDone,
                        isOfflineDirectionPackCheckDone,
                        isOfflineSearchPackCheckDone
                    )
                ) {
                    if (cont.isActive) cont.resume(Unit)
                }
            }
        })

        // With the offline bundle downloaded, only the bundle is checked besides the voice pack.
        // Maps, directions and search are checked only when the bundle is absent.
        if (StorageUtils.getInstance().isOfflineDownloaded(applicationContext)) {
            GarteLorMap.getInstance().getOfflineFileVersionUpdate(applicationContext, object : VersionCallBackListener {
                override fun onSuccess(versionData: FileVersionData) {
                    isOfflineBundlePackCheckDone = true
                    Log.d(TAG, "Itc offline bundle version check server call onSuccess")
                    if (versionData.isUpdateAvailable) {
                        // Posts notification 13. A bundle failure below marks the check done in
                        // the same way as a success.
                        showOfflineBundleUpdateNotification()
                    }

                    if (allChecksDone(
                            isArabicVoicePackCheckDone,
                            isOfflineBundlePackCheckDone,
                            isOfflineMapPackCheckDone,
                            isOfflineDirectionPackCheckDone,
                            isOfflineSearchPackCheckDone
                        )
                    ) {
                        if (cont.isActive) cont.resume(Unit)
                    }
                }

                override fun onFailure(message: String) {
                    isOfflineBundlePackCheckDone = true
                    Log.d(TAG, "Itc offline bundle version check server call failed : $message")
                    if (allChecksDone(
                            isArabicVoicePackCheckDone,
                            isOfflineBundlePackCheckDone,
                            isOfflineMapPackCheckDone,
                            isOfflineDirectionPackCheckDone,
                            isOfflineSearchPackCheckDone
                        )
                    ) {
                        if (cont.isActive) cont.resume(Unit)
                    }
                }
            })
        } else {
            // This branch makes no bundle call, so the bundle flag is set directly.
            Log.d(TAG, "Itc offline bundle pack not downloaded")
            isOfflineBundlePackCheckDone = true
            // Each remaining pack is checked only if its data is downloaded. Otherwise its flag is
            // set at once, so allChecksDone does not wait on a call that is never made.
            if (StorageUtils.getInstance().isOfflineMapsDownloaded(applicationContext)) {
                GarteLorMap.getInstance().getMapFileVersionUpdate(applicationContext, object : VersionCallBackListener {
                    override fun onSuccess(versionData: FileVersionData) {
                        isOfflineMapPackCheckDone = true
                        Log.d(TAG, "Itc maps pack version check server call onSuccess")
                        if (versionData.isUpdateAvailable) {
                            // Posts notification 14 when the maps pack has a newer version.
                            showMapUpdateNotification()
                        }

                        if (allChecksDone(
                                isArabicVoicePackCheckDone,
                                isOfflineBundlePackCheckDone,
                                isOfflineMapPackCheckDone,
                                isOfflineDirectionPackCheckDone,
                                isOfflineSearchPackCheckDone
                            )
                        ) {
                            if (cont.isActive) cont.resume(Unit)
                        }
                    }

                    override fun onFailure(message: String) {
                        isOfflineMapPackCheckDone = true
                        Log.d(TAG, "Itc maps pack version check server call failed : $message")
                        if (allChecksDone(
                                isArabicVoicePackCheckDone,
                                isOfflineBundlePackCheckDone,
                                isOfflineMapPackCheckDone,
                                isOfflineDirectionPackCheckDone,
                                isOfflineSearchPackCheckDone
                            )
                        ) {
                            if (cont.isActive) cont.resume(Unit)
                        }
                    }
                })
            } else {
                Log.d(TAG, "Itc offline maps pack not downloaded")
                isOfflineMapPackCheckDone = true
            }

            // Directions follow the same rule as maps: a server call when downloaded, otherwise an
            // immediate done flag.
            if (StorageUtils.getInstance().isOfflineDirectionsDownloaded(applicationContext)) {
                GarteLorMap.getInstance().getDirectionFileVersionUpdate(applicationContext, object : VersionCallBackListener {
                    override fun onSuccess(versionData: FileVersionData) {
                        isOfflineDirectionPackCheckDone = true
                        Log.d(TAG, "Itc directions pack version check server call onSuccess")
                        if (versionData.isUpdateAvailable) {
                            // Posts notification 15 when the directions pack has a newer version.
                            showDirectionUpdateNotification()
                        }
                        if (allChecksDone(
                                isArabicVoicePackCheckDone,
                                isOfflineBundlePackCheckDone,
                                isOfflineMapPackCheckDone,
                                isOfflineDirectionPackCheckDone,
                                isOfflineSearchPackCheckDone
                            )
                        ) {
                            if (cont.isActive) cont.resume(Unit)
                        }
                    }

                    override fun onFailure(message: String) {
                        isOfflineDirectionPackCheckDone = true
                        Log.d(TAG, "Itc directions pack version check server call failed : $message")
                        if (allChecksDone(
                                isArabicVoicePackCheckDone,
                                isOfflineBundlePackCheckDone,
                                isOfflineMapPackCheckDone,
                                isOfflineDirectionPackCheckDone,
                                isOfflineSearchPackCheckDone
                            )
                        ) {
                            if (cont.isActive) cont.resume(Unit)
                        }
                    }
                })
            } else {
                Log.d(TAG, "Itc offline directions pack not downloaded")
                isOfflineDirectionPackCheckDone = true
            }

            // Search is the last pack handled in the no-bundle branch. It follows the same
            // downloaded-or-skip rule.
            if (StorageUtils.getInstance().isOfflineSearchDownloaded(applicationContext)) {
                GarteLorMap.getInstance()
                    .getSearchFileVersionUpdate(
                        applicationContext,
                        object : VersionCallBackListener {
                            override fun onSuccess(versionData: FileVersionData) {
                                isOfflineSearchPackCheckDone = true
                                Log.d(TAG, "Itc search pack version check server call onSuccess")
                                if (versionData.isUpdateAvailable) {
                                    // Posts notification 16 when the search pack has a newer
                                    // version.
                                    showSearchUpdateNotification()
                                }
                                if (allChecksDone(
                                        isArabicVoicePackCheckDone,
                                        isOfflineBundlePackCheckDone,
                                        isOfflineMapPackCheckDone,
                                        isOfflineDirectionPackCheckDone,
                                        isOfflineSearchPackCheckDone
                                    )
                                ) {
                                    if (cont.isActive) cont.resume(Unit)
                                }
                            }

                            override fun onFailure(message: String) {
                                isOfflineSearchPackCheckDone = true
                                Log.d(TAG, "Itc search pack version check server call failed : $message")
                                if (allChecksDone(
                                        isArabicVoicePackCheckDone,
                                        isOfflineBundlePackCheckDone,
                                        isOfflineMapPackCheckDone,
                                        isOfflineDirectionPackCheckDone,
                                        isOfflineSearchPackCheckDone
                                    )
                                ) {
                                    if (cont.isActive) cont.resume(Unit)
                                }
                            }
                        })
            } else {
                Log.d(TAG, "Itc offline search pack not downloaded")
                isOfflineSearchPackCheckDone = true
            }
        }

        if (!StorageUtils.getInstance().isOfflineMapsDownloaded(applicationContext)
            && !StorageUtils.getInstance().isOfflineDirectionsDownloaded(applicationContext)
            && !StorageUtils.getInstance().isOfflineSearchDownloaded(applicationContext)
        ) {
            if (cont.isActive) cont.resume(Unit)
        }
    }

    // True once every pack check that applies to the downloaded data has finished.
    private fun allChecksDone(
        isArabicVoicePackCheckDone: Boolean,
        isOfflineBundlePackCheckDone: Boolean,
        isOfflineMapPackCheckDone: Boolean,
        isOfflineDirectionPackCheckDone:Boolean,
        isOfflineSearchPackCheckDone: Boolean
    ): Boolean {
        // Which flags count is read again from storage on each call. With the offline bundle
        // downloaded, only the voice and bundle flags matter. Example without the bundle, with
        // maps downloaded but not directions or search: the directions and search flags are set
        // synchronously, so the result turns true when the later of the voice and maps callbacks
        // arrives.
        return if (StorageUtils.getInstance().isOfflineDownloaded(applicationContext)) {
            isArabicVoicePackCheckDone && isOfflineBundlePackCheckDone
        } else {
            isArabicVoicePackCheckDone && isOfflineMapPackCheckDone &&
                    isOfflineDirectionPackCheckDone && isOfflineSearchPackCheckDone
        }
    }

    /**
     * Posts notification 12 on the voice channel. The Update and Cancel buttons broadcast their
     * own actions to NotificationReceiver with request codes 10080 and 10081. Tapping the body
     * opens the launch activity with request code 21.
     */
    private fun showArabicVoiceUpdateNotification() {
        Log.d(TAG, "show ITC arabic voice update notification")
        val updateIntent = Intent(applicationContext, NotificationReceiver::class.java).setAction(
            "com.belrarix.bundle_downloader.ACTION_NOTIFICATION_ITC_ARABIC_VOICE_UPDATE"
        )
        val updatePendingIntent = PendingIntent.getBroadcast(
            applicationContext,
            10080,
            updateIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )


        val cancelIntent = Intent(applicationContext, NotificationReceiver::class.java).setAction(
            "com.belrarix.bundle_downloader.ACTION_NOTIFICATION_ITC_ARABIC_VOICE_CANCEL"
        )
        val cancelPendingIntent = PendingIntent.getBroadcast(
            applicationContext,
            10081,
            cancelIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val intent = applicationContext.packageManager
            .getLaunchIntentForPackage(applicationContext.packageName)
        intent?.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        // Code 21 gives this activity PendingIntent its own identity. The other pack notices build
        // the same launch intent and differ only by request code.
        val contentIntent = PendingIntent.getActivity(
            applicationContext, 21,
            intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // The channel is created just before posting, so the notice is not dropped on API 26 and
        // later even if this is the first time the channel is used. All five pack channels share
        // channelName as their visible name.
        createNotificationChannel(
            applicationContext,
            CHANNEL_ID_ITC_ARABIC_VOICE_UPDATE,
            channelName
        )
        // Posted as ongoing with high priority. The fixed ID 12 means a later run replaces this
        // entry instead of adding another.
        val versionCheckNotification =
            NotificationCompat.Builder(applicationContext, CHANNEL_ID_ITC_ARABIC_VOICE_UPDATE)
                .setContentTitle(applicationContext.getString(R.string.arabic_voice_update_available))
                .setSmallIcon(R.drawable.ic_download_14_dp)
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .addAction(
                    R.drawable.ic_download_14_dp,
                    applicationContext.getString(R.string.update),
                    updatePendingIntent
                )
                .addAction(
                    R.drawable.ic_bundle_downloader_close_circle_border_16_dp,
                    applicationContext.getString(R.string.cancel),
                    cancelPendingIntent
                )
                .build()
        val notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        notificationManager?.notify(
            12,
            versionCheckNotification
        )
    }

    /**
     * Same pattern as the voice notice, for the offline bundle pack. It uses broadcast codes 10082
     * and 10083, activity code 22, its own channel and notification ID 13.
     */
    private fun showOfflineBundleUpdateNotification() {
        Log.d(TAG, "show ITC offline bundle pack update notification")
        val updateIntent = Intent(applicationContext, NotificationReceiver::class.java).setAction(
            "com.belrarix.bundle_downloader.ACTION_NOTIFICATION_ITC_OFFLINE_BUNDLE_UPDATE"
        )
        val updatePendingIntent = PendingIntent.getBroadcast(
            applicationContext,
            10082,
            updateIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )


        val cancelIntent = Intent(applicationContext, NotificationReceiver::class.java).setAction(
            "com.belrarix.bundle_downloader.ACTION_NOTIFICATION_ITC_OFFLINE_BUNDLE_CANCEL"
        )

        val cancelPendingIntent = PendingIntent.getBroadcast(
            applicationContext,
            10083,
            cancelIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val intent = applicationContext.packageManager
            .getLaunchIntentForPackage(applicationContext.packageName)
        intent?.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        val contentIntent = PendingIntent.getActivity(
            applicationContext, 22,
            intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )


        // A separate channel per pack lets each pack's notices be configured on its own in system
        // settings.
        createNotificationChannel(
            applicationContext,
            CHANNEL_ID_ITC_OFFLINE_BUNDLE_UPDATE,
            channelName
        )
        val versionCheckNotification =
            NotificationCompat.Builder(applicationContext, CHANNEL_ID_ITC_OFFLINE_BUNDLE_UPDATE)
                .setContentTitle(applicationContext.getString(R.string.offline_bundle_update_available))
                .setSmallIcon(R.drawable.ic_download_14_dp)
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .addAction(
                    R.drawable.ic_download_14_dp,
                    applicationContext.getString(R.string.update),
                    updatePendingIntent
                )
                .addAction(
                    R.drawable.ic_bundle_downloader_close_circle_border_16_dp,
                    applicationContext.getString(R.string.cancel),
                    cancelPendingIntent
                )
                .build()
        val notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        notificationManager?.notify(
            13,
            versionCheckNotification
        )
    }

    /**
     * Same pattern for the maps pack. It uses broadcast codes 10084 and 10085, activity code 23
     * and notification ID 14.
     */
    private fun showMapUpdateNotification() {
        Log.d(TAG, "show ITC maps pack update notification")
        val updateIntent = Intent(applicationContext, NotificationReceiver::class.java).setAction(
            "com.belrarix.bundle_downloader.ACTION_NOTIFICATION_ITC_MAP_UPDATE"
        )
        val updatePendingIntent = PendingIntent.getBroadcast(
            applicationContext,
            10084,
            updateIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val cancelIntent = Intent(applicationContext, NotificationReceiver::class.java).setAction(
            "com.belrarix.bundle_downloader.ACTION_NOTIFICATION_ITC_MAP_CANCEL"
        )
        val cancelPendingIntent = PendingIntent.getBroadcast(
            applicationContext,
            10085,
            cancelIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val intent = applicationContext.packageManager
            .getLaunchIntentForPackage(applicationContext.packageName)
        intent?.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        val contentIntent = PendingIntent.getActivity(
            applicationContext, 23,
            intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // Creates the maps channel, or reuses it if it already exists, right before the notice is
        // built.
        createNotificationChannel(applicationContext, CHANNEL_ID_ITC_MAP_PACK_UPDATE, channelName)
        val versionCheckNotification =
            NotificationCompat.Builder(applicationContext, CHANNEL_ID_ITC_MAP_PACK_UPDATE)
                .setContentTitle(applicationContext.getString(R.string.offline_map_update_available))
                .setSmallIcon(R.drawable.ic_download_14_dp)
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .addAction(
                    R.drawable.ic_download_14_dp,
                    applicationContext.getString(R.string.update),
                    updatePendingIntent
                )
                .addAction(
                    R.drawable.ic_bundle_downloader_close_circle_border_16_dp,
                    applicationContext.getString(R.string.cancel),
                    cancelPendingIntent
                )
                .build()
        val notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        notificationManager?.notify(
            14,
            versionCheckNotification
        )
    }

    /**
     * Same pattern for the directions pack. It uses broadcast codes 10086 and 10087, activity code
     * 24 and notification ID 15.
     */
    private fun showDirectionUpdateNotification() {
        Log.d(TAG, "show ITC directions pack update notification")
        val updateIntent = Intent(applicationContext, NotificationReceiver::class.java).setAction(
            "com.belrarix.bundle_downloader.ACTION_NOTIFICATION_ITC_DIRECTION_UPDATE"
        )
        val updatePendingIntent = PendingIntent.getBroadcast(
            applicationContext,
            10086,
            updateIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val cancelIntent = Intent(applicationContext, NotificationReceiver::class.java).setAction(
            "com.belrarix.bundle_downloader.ACTION_NOTIFICATION_ITC_DIRECTION_CANCEL"
        )
        val cancelPendingIntent = PendingIntent.getBroadcast(
            applicationContext,
            10087,
            cancelIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val intent = applicationContext.packageManager
            .getLaunchIntentForPackage(applicationContext.packageName)
        intent?.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        val contentIntent = PendingIntent.getActivity(
            applicationContext, 24,
            intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        createNotificationChannel(
            applicationContext,
            CHANNEL_ID_ITC_DIRECTION_PACK_UPDATE,
            channelName
        )
        val versionCheckNotification =
            NotificationCompat.Builder(applicationContext, CHANNEL_ID_ITC_DIRECTION_PACK_UPDATE)
                .setContentTitle(applicationContext.getString(R.string.offline_direction_update_available))
                .setSmallIcon(R.drawable.ic_download_14_dp)
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .addAction(
                    R.drawable.ic_download_14_dp,
                    applicationContext.getString(R.string.update),
                    updatePendingIntent
                )
                .addAction(
                    R.drawable.ic_bundle_downloader_close_circle_border_16_dp,
                    applicationContext.getString(R.string.cancel),
                    cancelPendingIntent
                )
                .build()
        val notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        // ID 15 is used only by this notice, so it can be shown beside the other pack notices.
        notificationManager?.notify(
            15,
            versionCheckNotification
        )
    }

    /**
     * Same pattern for the search pack. It uses broadcast codes 10088 and 10089, activity code 25
     * and notification ID 16.
     */
    private fun showSearchUpdateNotification() {
        Log.d(TAG, "show ITC search pack update notification")
        val updateIntent = Intent(applicationContext, NotificationReceiver::class.java).setAction(
            "com.belrarix.bundle_downloader.ACTION_NOTIFICATION_ITC_SEARCH_UPDATE"
        )
        val updatePendingIntent = PendingIntent.getBroadcast(
            applicationContext,
            10088,
            updateIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val cancelIntent = Intent(applicationContext, NotificationReceiver::class.java).setAction(
            "com.belrarix.bundle_downloader.ACTION_NOTIFICATION_ITC_SEARCH_CANCEL"
        )
        val cancelPendingIntent = PendingIntent.getBroadcast(
            applicationContext,
            10089,
            cancelIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val intent = applicationContext.packageManager
            .getLaunchIntentForPackage(applicationContext.packageName)
        intent?.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        val contentIntent = PendingIntent.getActivity(
            applicationContext, 25,
            intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        createNotificationChannel(
            applicationContext,
            CHANNEL_ID_ITC_SEARCH_PACK_UPDATE,
            channelName
        )
        val versionCheckNotification =
            NotificationCompat.Builder(applicationContext, CHANNEL_ID_ITC_SEARCH_PACK_UPDATE)
                .setContentTitle(applicationContext.getString(R.string.offline_search_update_available))
                .setSmallIcon(R.drawable.ic_download_14_dp)
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .addAction(
                    R.drawable.ic_download_14_dp,
                    applicationContext.getString(R.string.update),
                    updatePendingIntent
                )
                .addAction(
                    R.drawable.ic_bundle_downloader_close_circle_border_16_dp,
                    applicationContext.getString(R.string.cancel),
                    cancelPendingIntent
                )
                .build()
        val notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        // ID 16 completes the range 11 to 16 used for update notices, which cancelNotification
        // never removes.
        notificationManager?.notify(
            16,
            versionCheckNotification
        )
    }
}
