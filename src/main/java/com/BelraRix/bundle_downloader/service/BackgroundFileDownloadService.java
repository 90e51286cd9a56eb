/*
 * Android foreground service that downloads offline map files one at a time and shows progress,
 * completion and failure notifications. A caller starts it with
 * startBackgroundFileDownloadService. onStartCommand then records the selected file and calls
 * startDownload, which starts the download through GarteLorMap with this service as the listener.
 * Progress events update a throttled notification and are forwarded to a static
 * DownloadProgressCallBack. Finishing saves the file as downloaded and takes the next file from a
 * queue stored by StorageUtils. A failure retries, moves on to the queue or stops the service. The
 * current file, retry count and progress flags are static, so other classes can read or set them.
 */
package com.belrarix.bundle_downloader.service;

import config.MapConfig;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.BelraRix.gpsutils.NotificationChannelHelper;
import com.belrarix.bundle_downloader.AvailableOfflineDetails.AvailableFiles;
import com.belrarix.bundle_downloader.GarteLorMap;
import com.belrarix.bundle_downloader.R;
import com.belrarix.bundle_downloader.URL_Utils;
import com.belrarix.bundle_downloader.listener.GarteLorDownloadListener;
import com.belrarix.bundle_downloader.receiver.NotificationReceiver;
import com.belrarix.bundle_downloader.utils.ProgressType;
import com.belrarix.bundle_downloader.utils.StorageUtils;

import java.util.ArrayList;

public class BackgroundFileDownloadService extends Service implements GarteLorDownloadListener {
    /**
     * Every notification this service posts uses this channel. createNotificationChannel registers
     * it on Android O and later before the first download starts.
     */
    public static final String CHANNEL_ID = "ForegroundServiceChannel";
    /**
     * Limits the automatic retries. With 3, a file is attempted at most four times before the
     * failure notification appears.
     */
    public static final int DOWNLOAD_RETRY_MAX_COUNT = 3;
    /**
     * ID of the failure notification. startDownload cancels it so that a stale failure does not
     * stay beside a new progress notification.
     */
    public static final int DOWNLOAD_FAILED_NOTIFICATION_ID = 4;
    /**
     * The progress bar's maximum. Reported progress values are drawn against 100.
     */
    private final int maxProgress = 100;
    /**
     * The last reported progress, read when a progress notification is built and reset to 0 when a
     * download finishes.
     */
    int progress = 0;
    private Notification notification;
    private NotificationManager notificationManager;
    /**
     * Throttles progress notifications. A 500 ms timer sets this flag, and the next progress event
     * redraws the notification and clears it.
     */
    private boolean showNotificationPending;
    /**
     * Static, so it can be registered before the service exists. It may be null, and every use
     * checks for that.
     */
    private static DownloadProgressCallBack progressCallBack;
    private Intent launchIntent; // launch intent of the app
    private PendingIntent contentIntent; // PendingIntent for the launch activity
    private PendingIntent cancelIntent;
    private Handler handler;

    /**
     * The file currently being downloaded. It is set from the start intent or the queue and read
     * by every notification and listener method.
     */
    static AvailableFiles downloadingFile;
    /**
     * Counts automatic retries for the current file. It is reset to 0 whenever a new file starts.
     */
    public static int retriedCount = 0;
    /**
     * Set to true by the first progress event and to false when the service stops, so
     * getDownloadingFile returns null until progress has been reported.
     */
    static boolean downloadInProgress = false;
    /**
     * When true, a failure moves on to the next queued file instead of stopping the service. The
     * failure handler clears it.
     */
    static boolean continueDownloadQueued = false;

    private void cancelFailedNotification() {
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(DOWNLOAD_FAILED_NOTIFICATION_ID);
    }


    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel serviceChannel = NotificationChannelHelper.createNotificationChannel(
                    CHANNEL_ID,
                    "Offline Download Status",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }
    }

    /**
     * Starts an ALL-type offline download for the file's server path, with this service receiving
     * progress, finish and failure events. An exception thrown while starting is only logged and
     * does not reach handleDownloadFailure.
     */
    private void startFileDownload(AvailableFiles bundleConfig, String accessToken) {
        try {
            GarteLorMap.getInstance().initializeOfflineFilesDownload(getApplicationContext(), GarteLorMap.OfflineType.ALL, bundleConfig.getServerPath(), false, this);
        } catch (Exception e) {
            Log.e("Download failed", e.toString());
        }
    }

    /**
     * Creates the app's launch intent once and caches it. It is null if the package has no
     * launcher activity. showCompletedNotification later adds extras and flags to this same cached
     * object.
     */
    private Intent getLaunchIntent() {
        if (launchIntent == null) {
            launchIntent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
            if (launchIntent != null) {
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
        }
        return launchIntent;

    }

    /**
     * Returns null unless progress has been reported and the service has not stopped since.
     */
    public static AvailableFiles getDownloadingFile() {
        if (!downloadInProgress)
            return null;
        return downloadingFile;
    }

    /**
     * Cached PendingIntent that opens the app. It stays null when there is no launch intent, so
     * the notification then has no tap action.
     */
    private PendingIntent getContentIntent() {
        if (contentIntent == null) {
            Intent launchIntent = getLaunchIntent(); // Get the app's launch intent
            if (launchIntent != null) {
                contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, launchIntent, getPendingIntentFlags());
            }
        }
        return contentIntent;
    }

    /**
     * Broadcast to NotificationReceiver that asks for the download to be cancelled. Its request
     * code and action differ from the retry and failure-cancel intents, so none of them replaces
     * another.
     */
    private PendingIntent getCancelIntent() {
        if (cancelIntent == null) {
            cancelIntent = PendingIntent.getBroadcast(this, 12345,
                    new Intent(getApplicationContext(), NotificationReceiver.class).
                            setAction("com.belrarix.bundle_downloader.ACTION_NOTIFICATION_DOWNLOAD_CANCEL"),
                    getPendingIntentFlags());
        }
        return cancelIntent;
    }

    public static void initializeDownloadCallback(DownloadProgressCallBack progressCallBack) {
        BackgroundFileDownloadService.progressCallBack = progressCallBack;
    }

    /**
     * Ongoing notification with a determinate bar at progress out of maxProgress. Only the first
     * post alerts, so frequent updates make no sound. It includes a cancel action.
     */
    private Notification buildProgressNotification(String message) {
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(message)
                .setSmallIcon(R.drawable.ic_download_14_dp)
                .setContentIntent(getContentIntent()) // opens the app on tap
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setProgress(maxProgress, progress, false)
                .addAction(R.drawable.ic_bundle_downloader_close_circle_border_16_dp, "Cancel Download", getCancelIntent())
                .build();
    }

    /**
     * The system requires an explicit mutability flag on newer Android versions. UPDATE_CURRENT
     * refreshes the extras of an existing matching PendingIntent.
     */
    private int getPendingIntentFlags() {
        return PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
    }

    /**
     * Posts the completion notice under ID 5005, apart from the progress notification (1) and the
     * failure notification (4). When tapped it opens the app with the downloaded file's bounding
     * box as extras, and downloadingFile must be non-null here.
     */
    private void showCompletedNotification(String title, String message) {
        PendingIntent contentIntent = null;

        Intent intent = getLaunchIntent();
        if (intent != null) {
            intent.putExtra("category", "bundle_download");
            intent.putExtra("action", "download_completed");
            intent.putExtra("min_lat", downloadingFile.getMinimumLatitude());
            intent.putExtra("min_lon", downloadingFile.getMinimumLongitude());
            intent.putExtra("max_lat", downloadingFile.getMaximumLatitude());
            intent.putExtra("max_lon", downloadingFile.getMaximumLongitude());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            contentIntent = PendingIntent.getActivity(getApplicationContext(), 2, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setSmallIcon(R.drawable.ic_download_success_24_dp)
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .build();
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.notify(5005, notification);

    }


    /**
     * If the user did not cancel manually, and a retry remains while the internet is available,
     * the counter is increased and a restart is scheduled 5 seconds later. The method then returns
     * without changing anything else. Otherwise a Retry/Cancel failure notification is posted that
     * carries the file. Afterwards, a queued continuation reports "User cancelled" and starts the
     * next file, while any other case stops the service and reports the message. Example: with
     * retriedCount at 3, a failure skips the retry.
     */
    private void handleDownloadFailure(String title, String message) {
        if (!GarteLorFileDownloadManager.isDownloadCancelManually) {
            if (retriedCount < DOWNLOAD_RETRY_MAX_COUNT && URL_Utils.isInternetAvailable(getApplicationContext())) {
                retriedCount++;
                // A no-argument Handler binds to the calling thread's Looper, so this must run on
                // a thread that has one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        restartDownload(BackgroundFileDownloadService.this);
                    }
                }, 5000);
                return;
            } else {
                PendingIntent retryIntent = PendingIntent.getBroadcast(this, 12346,
                        new Intent(getApplicationContext(), NotificationReceiver.class)
                                .putExtra("SELECTED_FILE", downloadingFile)
                                .setAction("com.belrarix.bundle_downloader.ACTION_NOTIFICATION_DOWNLOAD_FAILED_RESUME"), getPendingIntentFlags());

                PendingIntent cancelIntent = PendingIntent.getBroadcast(this, 12347,
                        new Intent(getApplicationContext(), NotificationReceiver.class)
                                .putExtra("SELECTED_FILE", downloadingFile)
                                .setAction("com.belrarix.bundle_downloader.ACTION_NOTIFICATION_DOWNLOAD_FAILED_CANCEL"), getPendingIntentFlags());
                Intent intent = getLaunchIntent();
                PendingIntent contentIntent = null;
                if (intent != null) {
                    contentIntent = PendingIntent.getActivity(getApplicationContext(), 2, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                }
                notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setContentTitle(title)
                        .setSmallIcon(R.drawable.ic_download_failed_24_dp)
                        .setContentIntent(contentIntent)
                        .setOngoing(true)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .addAction(R.drawable.ic_download_14_dp, "Retry", retryIntent)
                        .addAction(R.drawable.ic_bundle_downloader_close_circle_border_16_dp, "Cancel", cancelIntent)
                        .build();
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                manager.notify(DOWNLOAD_FAILED_NOTIFICATION_ID, notification);
            }
        }
        if (continueDownloadQueued) {
            setIsContinueDownloadQueuedFile(false);
            if (progressCallBack != null)
                progressCallBack.onDownloadFailed("User cancelled");
            processDownloadQueue();
        } else {
            stopBackgroundFileDownloadService(getApplicationContext());
            downloadInProgress = false;
            if (progressCallBack != null) progressCallBack.onDownloadFailed(message);
        }

    }

    /**
     * Static helper that lets the delayed retry runnable call the instance method.
     */
    private static void restartDownload(BackgroundFileDownloadService backgroundFileDownloadService) {
        backgroundFileDownloadService.startDownload();
    }

    /**
     * Clears any old failure notice and promotes the service to the foreground before starting the
     * transfer. A service started with startForegroundService must call startForeground soon, or
     * the system stops the app.
     */
    private void startDownload() {
        cancelFailedNotification();
        String accessToken = MapConfig.getAccessToken();
        String msg = "Downloading " + downloadingFile.getName().toLowerCase() + " maps";
        startForegroundNotification(msg);
        startFileDownload(downloadingFile, accessToken);
    }

    /**
     * downloadingFile and retriedCount are set before startDownload because it reads both. The
     * head of the queue is then removed and the shorter list saved. An empty queue or no
     * connection stops the service and clears downloadInProgress.
     */
    private void processDownloadQueue() {
        ArrayList<AvailableFiles> arrayList = StorageUtils.getInstance().getDownloadQueueArrayList(getApplicationContext());
        if (!arrayList.isEmpty() && URL_Utils.isInternetAvailable(getApplicationContext())) {
            // Fetch the first file from the queue and store it in the class variable
            downloadingFile = arrayList.get(0);
            retriedCount = 0;
            startDownload();
            // Remove the first file from the queue
            arrayList.remove(0);
            // Store the updated queue
            StorageUtils.getInstance().storeDownloadQueue(getApplicationContext(), arrayList);
        } else {
            stopBackgroundFileDownloadService(getApplicationContext());
            downloadInProgress = false;
        }
    }

    /**
     * Uses ID 1, the same ID given to startForeground, so it replaces the foreground notification
     * instead of adding a new one.
     */
    private void updateNotification(String message) {
        // Only update the notification if the NotificationManager is not null
        if (notificationManager != null) {
            // Build the new notification with updated progress
            notification = buildProgressNotification(message);
            notificationManager.notify(1, notification);
        }
    }


    /**
     * Static, so a caller such as NotificationReceiver can choose that the next failure moves on
     * to the queue.
     */
    public static void setIsContinueDownloadQueuedFile(boolean userSpecified) {
        continueDownloadQueued = userSpecified;
    }

    /**
     * onStartCommand accepts the start only when the ACCESS_TOKEN extra is present. The selected
     * file travels as a Serializable extra.
     */
    public static void startBackgroundFileDownloadService(@NonNull Context context, @NonNull AvailableFiles bundleConfig) {
        Intent intent = new Intent(context, BackgroundFileDownloadService.class);
        intent.putExtra("ACCESS_TOKEN", MapConfig.getAccessToken());
        intent.putExtra("SELECTED_FILE", bundleConfig);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void stopBackgroundFileDownloadService(Context context) {
        Intent intent = new Intent(context, BackgroundFileDownloadService.class);
        context.stopService(intent);
    }

    /**
     * ID 1 links this notification to the foreground state. Later progress updates reuse that ID.
     */
    void startForegroundNotification(String message) {
        notification = buildProgressNotification(message);
        startForeground(1, notification);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * A sticky restart after the process is killed delivers a null intent. That case takes the
     * stop branch and returns NOT_STICKY, so the system does not restart the service again.
     */
    @Override
    public int onStartCommand(Intent i, int flags, int startId) {
        if (i != null && i.hasExtra("ACCESS_TOKEN")) {
            downloadingFile = (AvailableFiles) i.getSerializableExtra("SELECTED_FILE");
            retriedCount = 0;
            createNotificationChannel();
            startDownload();
        } else {
            stopSelf();
            return START_NOT_STICKY;
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The system calls both timeout overloads when a foreground-service time limit is reached.
     * Stopping here ends the service.
     */
    @Override
    public void onTimeout(int startId) {
        stopSelf();
    }

    @Override
    public void onTimeout(int startId, int fgsType) {
        super.onTimeout(startId, fgsType);
        stopSelf();
    }

    @Override
    public void onDownloadFailed(String result) {
        handleDownloadFailure("Download failed (" + downloadingFile.getName().toLowerCase() + " maps)", result);

        Log.e("Download failed", "offline file download failed");
    }

    @Override
    public void onDownloading(int progress, ProgressType progressType, String result) {
        this.progress = progress;
        String message;
        if (progressType == ProgressType.DECOMPRESS) {
            message = getResources().getString(R.string.text_unzip_bundle) + " " + downloadingFile.getName().toLowerCase() + " " + getResources().getString(R.string.text_offline_bundle_maps);
        } else {
            message = getResources().getString(R.string.text_offline_bundle_downloading) + " " + downloadingFile.getName().toLowerCase() + " " + getResources().getString(R.string.text_offline_bundle_maps);
        }

        if (showNotificationPending) {
            updateNotification(message);
            showNotificationPending = false;
        } else if (handler == null) {
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setNotificationShown(BackgroundFileDownloadService.this, true);
                    setHandler(BackgroundFileDownloadService.this, null);
                }
            }, 500);
        }
        downloadInProgress = true;

        if (progressCallBack != null) progressCallBack.onDownloading(progress, progressType);
    }

    /**
     * Used by the timer runnable to clear the handler, so the next event can schedule a new timer.
     */
    private static void setHandler(BackgroundFileDownloadService backgroundFileDownloadService, Handler handler) {
        backgroundFileDownloadService.handler = handler;
    }

    /**
     * Marks that the next progress event should redraw the notification.
     */
    private static void setNotificationShown(BackgroundFileDownloadService backgroundFileDownloadService, boolean b) {
        backgroundFileDownloadService.showNotificationPending = b;
    }

    @Override
    public void onDownloadFinished() {

        boolean isAvailable = false;
        progress = 0;
        showCompletedNotification(downloadingFile.getName() + " map download completed", getResources().getString(R.string.offline_downloaded_bundle_config_alert));
        ArrayList<AvailableFiles> arrayList = StorageUtils.getInstance().getDownloadedRegionsData(getApplicationContext());
        if (arrayList == null) {
            arrayList = new ArrayList<>();
        } else {
            for (AvailableFiles downloadedRegionsData : arrayList) {
                if (downloadedRegionsData.getCode().equalsIgnoreCase(downloadingFile.getCode()) && downloadedRegionsData.getServerPath().equalsIgnoreCase(downloadingFile.getServerPath())) {
                    isAvailable = true;
                }
            }
        }

        if (!isAvailable)
            arrayList.add(downloadingFile);

        StorageUtils.getInstance().setDownloadedRegionsData(getApplicationContext(), arrayList);
        if (progressCallBack != null) progressCallBack.onDownloadFinished();
        processDownloadQueue();
    }

}
