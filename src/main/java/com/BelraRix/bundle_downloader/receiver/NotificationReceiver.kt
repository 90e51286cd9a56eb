/*
 * Handles the button taps from the app's download and update notifications, picking the work by
 * comparing the broadcast's action string with the constants in the companion object. Cancel
 * actions only dismiss a notification by its id. The map-bundle update adds each available map
 * update to the GarteLorMap download queue and then starts that queue. The other update actions
 * enqueue a one-time DownloadUpdatedFileWorker job that needs a network connection and then
 * dismiss their notification. A failed download can be resumed from the AvailableFiles extra,
 * which restarts BackgroundFileDownloadService only when the device is online.
 */
package com.belrarix.bundle_downloader.receiver

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.belrarix.bundle_downloader.AvailableOfflineDetails.AvailableFiles
import com.belrarix.bundle_downloader.GarteLorMap
import com.belrarix.bundle_downloader.R
import com.belrarix.bundle_downloader.URL_Utils
import com.belrarix.bundle_downloader.service.BackgroundFileDownloadService
import com.belrarix.bundle_downloader.utils.ResponseUtils
import com.belrarix.bundle_downloader.workers.DownloadUpdatedFileWorker

class NotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Only the first branches use this manager; the later cancel and update branches go
        // through cancelNotification, which looks up the same system service again.
        val nMgr = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // There is no else branch, so an action that matches no constant is ignored.
        when (intent.action) {
            ACTION_NOTIFICATION_DOWNLOAD_CANCEL -> {
                // The GarteLorMap download is stopped before the background service is stopped.
                GarteLorMap.getInstance().stopDownloading()
                BackgroundFileDownloadService.stopBackgroundFileDownloadService(context)
            }

            // Both failed-download branches dismiss notification 4, whether the user cancels or
            // resumes.
            ACTION_NOTIFICATION_DOWNLOAD_FAILED_CANCEL -> nMgr.cancel(4)
            ACTION_NOTIFICATION_DOWNLOAD_FAILED_RESUME -> {
                nMgr.cancel(4)
                // From API 33 the typed overload is used. Older releases use the untyped call with
                // a safe cast, so an extra of the wrong type gives null instead of throwing.
                val selectedFile: AvailableFiles? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getSerializableExtra("SELECTED_FILE", AvailableFiles::class.java)
                } else {
                    intent.getSerializableExtra("SELECTED_FILE") as? AvailableFiles
                }
                // A null file is passed through as is, and resumeDownload then skips starting the
                // service.
                resumeDownload(context, selectedFile)
            }

            ACTION_NOTIFICATION_MAP_BUNDLE_CANCEL -> nMgr.cancel(11)
            ACTION_NOTIFICATION_MAP_BUNDLE_UPDATE -> {
                // The notification is dismissed before the update list is read, so it disappears
                // even when no updates are found.
                nMgr.cancel(11)
                queueMapUpdates(context)
            }

            ACTION_NOTIFICATION_ITC_ARABIC_VOICE_CANCEL -> {
                cancelNotification(context, 12)
            }

            ACTION_NOTIFICATION_ITC_ARABIC_VOICE_UPDATE -> {
                // Notification 12 is dismissed inside the helper, after the work has been
                // enqueued.
                enqueueArabicVoiceUpdate(context)
            }

            ACTION_NOTIFICATION_ITC_MAP_CANCEL -> {
                cancelNotification(context, 14)
            }

            ACTION_NOTIFICATION_ITC_MAP_UPDATE -> {
                enqueueMapUpdate(context)
            }

            ACTION_NOTIFICATION_ITC_OFFLINE_BUNDLE_CANCEL -> {
                cancelNotification(context, 13)
            }

            ACTION_NOTIFICATION_ITC_OFFLINE_BUNDLE_UPDATE -> {
                enqueueOfflineBundleUpdate(context)
            }

            ACTION_NOTIFICATION_ITC_DIRECTION_CANCEL -> {
                cancelNotification(context, 15)
            }

            ACTION_NOTIFICATION_ITC_DIRECTION_UPDATE -> {
                enqueueDirectionUpdate(context)
            }

            ACTION_NOTIFICATION_ITC_SEARCH_CANCEL -> {
                cancelNotification(context, 16)
            }

            ACTION_NOTIFICATION_ITC_SEARCH_UPDATE -> {
                enqueueSearchUpdate(context)
            }
        }

    }


    companion object {

      /**
       * Used as the log tag in enqueueOneTimeWork.
       */
      private  val TAG = NotificationReceiver::class.java.simpleName
        /**
         * onReceive compares these full strings with the intent action, so an intent built with
         * any other string does nothing.
         */
        const val ACTION_NOTIFICATION_MAP_BUNDLE_CANCEL =
            "com.belrarix.bundle_downloader.ACTION_NOTIFICATION_MAP_BUNDLE_CANCEL"
        const val ACTION_NOTIFICATION_ITC_ARABIC_VOICE_CANCEL =
            "com.belrarix.bundle_downloader.ACTION_NOTIFICATION_ITC_ARABIC_VOICE_CANCEL"
        const val ACTION_NOTIFICATION_ITC_MAP_CANCEL =
            "com.belrarix.bundle_downloader.ACTION_NOTIFICATION_ITC_MAP_CANCEL"
        const val ACTION_NOTIFICATION_ITC_OFFLINE_BUNDLE_CANCEL =
            "com.belrarix.bundle_downloader.ACTION_NOTIFICATION_ITC_OFFLINE_BUNDLE_CANCEL"
        const val ACTION_NOTIFICATION_ITC_DIRECTION_CANCEL =
            "com.belrarix.bundle_downloader.ACTION_NOTIFICATION_ITC_DIRECTION_CANCEL"
        const val ACTION_NOTIFICATION_ITC_SEARCH_CANCEL =
            "com.belrarix.bundle_downloader.ACTION_NOTIFICATION_ITC_SEARCH_CANCEL"
        const val ACTION_NOTIFICATION_DOWNLOAD_CANCEL =
            "com.belrarix.bundle_downloader.ACTION_NOTIFICATION_DOWNLOAD_CANCEL"
        const val ACTION_NOTIFICATION_DOWNLOAD_FAILED_CANCEL =
            "com.belrarix.bundle_downloader.ACTION_NOTIFICATION_DOWNLOAD_FAILED_CANCEL"
        const val ACTION_NOTIFICATION_DOWNLOAD_FAILED_RESUME =
            "com.belrarix.bundle_downloader.ACTION_NOTIFICATION_DOWNLOAD_FAILED_RESUME"
        const val ACTION_NOTIFICATION_MAP_BUNDLE_UPDATE =
            "com.belrarix.bundle_downloader.ACTION_NOTIFICATION_MAP_BUNDLE_UPDATE"
        const val ACTION_NOTIFICATION_ITC_ARABIC_VOICE_UPDATE =
            "com.belrarix.bundle_downloader.ACTION_NOTIFICATION_ITC_ARABIC_VOICE_UPDATE"
        const val ACTION_NOTIFICATION_ITC_MAP_UPDATE =
            "com.belrarix.bundle_downloader.ACTION_NOTIFICATION_ITC_MAP_UPDATE"
        const val ACTION_NOTIFICATION_ITC_OFFLINE_BUNDLE_UPDATE =
            "com.belrarix.bundle_downloader.ACTION_NOTIFICATION_ITC_OFFLINE_BUNDLE_UPDATE"
        const val ACTION_NOTIFICATION_ITC_DIRECTION_UPDATE =
            "com.belrarix.bundle_downloader.ACTION_NOTIFICATION_ITC_DIRECTION_UPDATE"
        const val ACTION_NOTIFICATION_ITC_SEARCH_UPDATE =
            "com.belrarix.bundle_downloader.ACTION_NOTIFICATION_ITC_SEARCH_UPDATE"
    }

    /**
     * NotificationManager.cancel has no effect if no notification with that id is showing.
     */
    private fun cancelNotification(context: Context, notificationId: Int) {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(
            notificationId)
    }

    private fun queueMapUpdates(context: Context) {
        // Get available update list.
        val availableUpdateList = ResponseUtils.getUpdatesForDownloadedMaps(context)
        // With an empty list nothing is queued and the queue download is not started.
        if (availableUpdateList.isNotEmpty()) {
            //Add updated map to the queue.
            for (mapFiles in availableUpdateList) {
                // Every update is queued first, and then checkAndStartRegionQueueDownload is
                // called once for the whole batch.
                GarteLorMap.getInstance().addToDownloadQueue(context, mapFiles)
            }
            //Start downloading the queued regions.
            GarteLorMap.getInstance().checkAndStartRegionQueueDownload(context)
        }
    }

    /**
     * The worker's only input is one string under the key "serviceType". For example,
     * createInputData("mapFileDownloadITC") gives Data whose serviceType is "mapFileDownloadITC".
     */
    private fun createInputData(serviceType: String): Data {
        return Data.Builder()
            .putString("serviceType", serviceType)
            .build()
    }

    /**
     * With the CONNECTED constraint, WorkManager holds the request until any network is available.
     * Plain enqueue is not unique work, so tapping the button twice enqueues two requests that
     * share the same tag.
     */
    private fun enqueueOneTimeWork(context: Context, tag: String, inputData: Data) {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        Log.d(TAG, "startOneTimeWork: Work Initialized")
        val updateFileRequest = OneTimeWorkRequest.Builder(DownloadUpdatedFileWorker::class.java)
            .addTag(tag)
            .setConstraints(constraints)
            .setInputData(inputData)
            .build()
        // enqueue returns at once, and the download runs later inside the worker, outside this
        // receiver.
        WorkManager.getInstance(context).enqueue(updateFileRequest)
    }

    /**
     * Each enqueue helper pairs a worker tag, a serviceType value and a notification id. For
     * example, the Arabic voice update uses the tag download_itc_arabic_voice_worker, the
     * serviceType arabicVoiceDownloadITC and notification 12.
     */
    private fun enqueueArabicVoiceUpdate(context: Context) {
        enqueueOneTimeWork(context, "download_itc_arabic_voice_worker", createInputData("arabicVoiceDownloadITC"))
        cancelNotification(context, 12)
    }

    private fun enqueueMapUpdate(context: Context) {
        enqueueOneTimeWork(context, "download_itc_map_worker", createInputData("mapFileDownloadITC"))
        cancelNotification(context, 14)
    }

    private fun enqueueOfflineBundleUpdate(context: Context) {
        enqueueOneTimeWork(context, "download_itc_offline_bundle_worker", createInputData("offlineBundleDownloadITC"))
        cancelNotification(context, 13)
    }
    private fun enqueueDirectionUpdate(context: Context) {
        enqueueOneTimeWork(context, "download_itc_direction_worker", createInputData("directionFileDownloadITC"))
        cancelNotification(context, 15)
    }
    private fun enqueueSearchUpdate(context: Context) {
        enqueueOneTimeWork(context, "download_itc_search_worker", createInputData("searchFileDownloadITC"))
        cancelNotification(context, 16)
    }

    /**
     * When online with a null file, nothing happens and no message is shown. When offline, a toast
     * is shown whether or not a file was given, and the failed notification has already been
     * dismissed by onReceive.
     */
    private fun resumeDownload(context: Context, selectedFile: AvailableFiles?) {
        if (URL_Utils.isInternetAvailable(context)) {
            if (selectedFile != null) {
                BackgroundFileDownloadService.startBackgroundFileDownloadService(
                    context,
                    selectedFile
                )
            }
        } else {
            // The message text comes from the string resource text_download_internet_error.
            val msg = context.getString(R.string.text_download_internet_error)
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }
    }



}
