/*
 * Runs one GarteLorMap download as foreground WorkManager work and shows its progress in a
 * notification. doWork creates the channel, posts a first notification, reads the "serviceType"
 * input and hands it to handleServiceType, which picks the voice download or an offline bundle
 * download. Each download wraps a listener-based GarteLorMap call in suspendCancellableCoroutine,
 * so doWork waits until onDownloadFinished resumes it or onDownloadFailed throws. Progress
 * callbacks go through updateNotification, which uses a shared flag and a delay job to limit how
 * often the notification is rebuilt.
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
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.belrarix.bundle_downloader.GarteLorMap
import com.belrarix.bundle_downloader.R
import com.belrarix.bundle_downloader.listener.GarteLorDownloadListener
import com.belrarix.bundle_downloader.utils.ProgressType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class DownloadUpdatedFileWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {
    /**
     * Holds the most recently built notification; only showProgressNotification assigns it.
     */
    private var notification: Notification? = null
    /**
     * Set to true by the 500 ms delay job and set back to false by the next update that is shown,
     * so one timer lets through at most one update.
     */
    private var canUpdateNotification: Boolean = false
    /**
     * Non-null while a delay is pending, which stops updateNotification from starting a second
     * timer.
     */
    private var notificationJob: Job? = null
    /**
     * True from the start of an offline bundle download until its finish or failure callback runs.
     */
    private var offlineBundleInProgress: Boolean = false
    /**
     * True from the start of the voice download until its finish or failure callback runs.
     */
    private var arabicVoiceInProgress: Boolean = false

    /**
     * Channels exist only on API 26 and above, so older devices skip this. The channel id must
     * match the id given to the builder in showProgressNotification.
     */
    private fun createNotificationChannel(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel =
                NotificationChannel("background_update_download", "Downloading Updates in Background", importance)
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            notificationManager?.createNotificationChannel(channel)
        }
    }


    /**
     * Suspends until the listener reports a result; a failure resumes with an Exception carrying
     * the listener's message, and that exception reaches doWork.
     */
    private suspend fun downloadArabicVoiceForITC() = suspendCancellableCoroutine<Unit> { continuation ->
        Log.d("appUpdateReceiver", "downloadArabicVoiceForITC ")
        arabicVoiceInProgress = true
        GarteLorMap.getInstance().initializeGarteLorArabicVoice(
            applicationContext,
            object : GarteLorDownloadListener {
                override fun onDownloadFailed(message: String) {
                    arabicVoiceInProgress = false
                    continuation.resumeWithException(Exception(message))
                }

                override fun onDownloadFinished() {
                    arabicVoiceInProgress = false
                    continuation.resume(Unit)
                }

                // DECOMPRESS progress shows the extracting text, and every other progress type
                // shows the downloading text.
                override fun onDownloading(progress: Int, progressType: ProgressType, progressData: String) {
                    val message: String = if (progressType == ProgressType.DECOMPRESS) {
                        applicationContext.getString(R.string.extracting_arabic_voice_file)
                    } else {
                        applicationContext.getString(R.string.downloading_arabic_voice_file)
                    }
                    updateNotification(progress, message)
                }

            },
        )
    }

    /**
     * Both messages are resolved once before the download starts, so the progress callback only
     * has to choose between two strings. The else branches cover ALL and any other type.
     */
    private suspend fun downloadItcOfflineBundle(offlineType: GarteLorMap.OfflineType) =
        suspendCancellableCoroutine<Unit> { continuation ->
            // Determine the message based on the offline type
            val progressMessage = when (offlineType) {
                GarteLorMap.OfflineType.MAP ->
                    applicationContext.getString(R.string.downloading_map_bundle_file)
                GarteLorMap.OfflineType.DIRECTION ->
                    applicationContext.getString(R.string.downloading_direction_bundle_file)
                GarteLorMap.OfflineType.SEARCH ->
                    applicationContext.getString(R.string.downloading_search_bundle_file)
                else -> applicationContext.getString(R.string.downloading_offline_bundle_file)
            }

            val decompressingMessage = when (offlineType) {
                GarteLorMap.OfflineType.MAP ->
                    applicationContext.getString(R.string.extracting_map_bundle_file)
                GarteLorMap.OfflineType.DIRECTION ->
                    applicationContext.getString(R.string.extracting_direction_bundle_file)
                GarteLorMap.OfflineType.SEARCH ->
                    applicationContext.getString(R.string.extracting_search_bundle_file)
                else -> applicationContext.getString(R.string.extracting_offline_bundle_file)
            }

            // Set the download state
            offlineBundleInProgress = true

            // Initialize the download
            GarteLorMap.getInstance().initializeOfflineFilesDownload(
                applicationContext,
                offlineType,
                false,
                object : GarteLorDownloadListener {
                    override fun onDownloadFailed(message: String) {
                        offlineBundleInProgress = false
                        continuation.resumeWithException(Exception(message))
                    }

                    override fun onDownloadFinished() {
                        offlineBundleInProgress = false
                        continuation.resume(Unit)
                    }

                    // The same choice as the voice download: DECOMPRESS shows the extracting text,
                    // and anything else shows the downloading text.
                    override fun onDownloading(progress: Int, progressType: ProgressType, progressData: String) {
                        val message =
                            if (progressType == ProgressType.DECOMPRESS) decompressingMessage else progressMessage
                        updateNotification(progress, message)
                    }
                },
            )
        }

    /**
     * A serviceType that matches no branch runs nothing, so doWork still returns success.
     */
    private suspend fun handleServiceType(serviceType: String) {
        Log.d("appUpdateReceiver", "serviceType : $serviceType")
        when (serviceType) {
            "arabicVoiceDownloadITC" -> downloadArabicVoiceForITC()
            "mapFileDownloadITC" -> downloadItcOfflineBundle(GarteLorMap.OfflineType.MAP)
            "directionFileDownloadITC" -> downloadItcOfflineBundle(GarteLorMap.OfflineType.DIRECTION)
            "offlineBundleDownloadITC" -> downloadItcOfflineBundle(GarteLorMap.OfflineType.ALL)
            "searchFileDownloadITC" -> downloadItcOfflineBundle(GarteLorMap.OfflineType.SEARCH)
        }
    }

    /**
     * A negative progress makes the bar indeterminate, while the default of 0 gives an empty
     * determinate bar. The progress maximum is 100.
     */
    private fun showProgressNotification(title: String, progress: Int = 0) {
        // Create an explicit intent for an Activity in your app.
        val intent = applicationContext.packageManager
            .getLaunchIntentForPackage(applicationContext.packageName)
        intent?.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
        val pendingIntent =
            PendingIntent.getActivity(
                applicationContext,
                6,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )

        val builder =
            NotificationCompat.Builder(applicationContext, "background_update_download")
                .setContentTitle(title)
                .setSmallIcon(R.drawable.ic_download_14_dp)
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setProgress(100, progress, progress < 0)

        notification = builder.build()

        notification?.let {
            // Each call reuses id 6, so the foreground notification is replaced instead of a new
            // one being added.
            val info = ForegroundInfo(6, it)
            setForegroundAsync(info)
        }
    }

    /**
     * Example: the first call, with the flag false and no job, starts a 500 ms timer and drops its
     * own update. Calls during that window are dropped as well. The first call after the timer is
     * shown and clears the flag, and the call after that starts a new timer.
     */
    internal fun updateNotification(progress: Int, text: String) {
        if (canUpdateNotification) {
            showProgressNotification(text, progress)
            canUpdateNotification = false
        } else if (notificationJob == null) {
            notificationJob = CoroutineScope(Dispatchers.Default).launch {
                delay(500)
                canUpdateNotification = true
                notificationJob = null
            }
        }
    }

    /**
     * The first notification is posted before the input is read, so foreground work is requested
     * even when serviceType is missing, in which case the result is failure.
     */
    override suspend fun doWork(): Result {
        createNotificationChannel(applicationContext)
        val title = applicationContext.getString(R.string.check_for_update)
        showProgressNotification(title)
        val serviceType =
            inputData.getString("serviceType") ?: return Result.failure()
        return try {
            handleServiceType(serviceType)
            Result.success()
        } catch (e: Exception) {
            Result.failure()
        }
    }

    companion object
}
