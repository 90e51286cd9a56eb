/*
 * Runs background version checks and downloads for the map library, its region data, the Arabic
 * voice file and offline packs, and keeps itself in the foreground with one progress notification.
 * onStartCommand reads the SERVICE_TYPE extra and starts either the version-check chain or one
 * direct download. The version chain checks the base library first and may download it. It then
 * goes on to the region version check and region download, or to a round of per-pack checks that
 * post update notices. Download callbacks share the progress field, the shouldReportProgress flag
 * and progressHandler to throttle notification updates, while static flags and listeners let other
 * classes follow the work.
 */
package com.belrarix.bundle_downloader.service;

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

import androidx.core.app.NotificationCompat;

import com.belrarix.bundle_downloader.AvailableOfflineDetails.AvailableFiles;
import com.belrarix.bundle_downloader.GarteLorMap;
import com.belrarix.bundle_downloader.R;
import com.belrarix.bundle_downloader.listener.GarteLorDownloadListener;
import com.belrarix.bundle_downloader.listener.VersionCallBackListener;
import com.belrarix.bundle_downloader.offlineVersionDetails.FileVersionData;
import com.belrarix.bundle_downloader.receiver.NotificationReceiver;
import com.belrarix.bundle_downloader.utils.ProgressType;
import com.belrarix.bundle_downloader.utils.ResponseUtils;
import com.belrarix.bundle_downloader.utils.StorageUtils;

import config.MapConfig;

import java.util.ArrayList;

/**
 * The service is started, never bound. Work begins in onStartCommand and is finished by
 * asynchronous callbacks. Those callbacks end the service with stopService on this class, not with
 * stopSelf and a start id, so whichever flow finishes first stops the service for all of them.
 */
public class AppUpdateBackgroundService extends Service {

    /**
     * These are the values accepted in the SERVICE_TYPE extra. Any other value dispatches nothing
     * and stops the service.
     */
    public static final String VERSION_CHECK_SERVICE_TYPE = "versionCheck";
    public static final String ITC_ARABIC_VOICE_DOWNLOAD_SERVICE_TYPE = "arabicVoiceDownloadITC";
    public static final String ITC_MAP_FILE_DOWNLOAD_SERVICE_TYPE = "mapFileDownloadITC";
    public static final String ITC_SEARCH_FILE_DOWNLOAD_SERVICE_TYPE = "searchFileDownloadITC";
    public static final String ITC_DIRECTION_FILE_DOWNLOAD_SERVICE_TYPE = "directionFileDownloadITC";
    public static final String ITC_OFFLINE_BUNDLE_DOWNLOAD_SERVICE_TYPE = "offlineBundleDownloadITC";

    /**
     * Intent extra key whose String value picks the branch in onStartCommand. An intent that lacks
     * it goes to the outer else branch and is stopped, just like an unknown value.
     */
    public static final String SERVICE_TYPE = "serviceType";

    /**
     * Each update type pairs a channel ID with its own notification ID, from 12 to 16. The five
     * update notices therefore show side by side, and reposting one replaces only that one. ID 5
     * belongs to the foreground notification and 11 to the region update notice.
     */
    public static final String ITC_ARABIC_VOICE_FILE_CHANNEL_ID = "itcArabicVoiceFileChannelID";
    public static final int ITC_ARABIC_VOICE_NOTIFICATION_ID = 12;

    public static final String ITC_OFFLINE_BUNDLE_FILE_CHANNEL_ID = "itcOfflineBundleFileChannelID";
    public static final int ITC_OFFLINE_BUNDLE_NOTIFICATION_ID = 13;

    public static final String ITC_MAP_FILE_CHANNEL_ID = "itcMapFileChannelID";
    public static final int ITC_MAP_FILE_NOTIFICATION_ID = 14;

    public static final String ITC_SEARCH_FILE_CHANNEL_ID = "itcSearchFileChannelID";
    public static final int ITC_SEARCH_FILE_NOTIFICATION_ID = 16;

    public static final String ITC_DIRECTION_FILE_CHANNEL_ID = "itcDirectionFileChannelID";
    public static final int ITC_DIRECTION_FILE_NOTIFICATION_ID = 15;

    /**
     * Set by checkRegionVersion from the server answer and read by downloadRegionUpdate and the
     * base-file callback. Because it is static, it keeps its value across service instances within
     * the same process.
     */
    public static boolean isRegionFileUpdateAvailable = false;
    /**
     * Optional observer that gets the region download callbacks after the service has handled
     * them. Every call site checks it for null, so leaving it unset means nobody is told.
     */
    public static GarteLorDownloadListener regionFileDownloadListener;
    /**
     * True only while the region download runs, and cleared on both finish and failure; the base
     * flag below works the same way for the library download.
     */
    public static boolean isAppUpdateRegionFileDownloading = false;
    public static boolean isAppUpdateBaseFileDownloading = false;
    /**
     * Optional observer for the base library download, with the same null rule as the region
     * listener.
     */
    public static GarteLorDownloadListener baseFileDownloadListener;
    /**
     * progressMax and progress feed setProgress in showForegroundNotification. progress holds the
     * last value from whichever download callback ran most recently. The base and region flows
     * reset it to 0 when they finish or fail.
     */
    public final int progressMax = 100;
    public int progress = 0;
    /**
     * Static running flags for the Arabic voice and pack downloads. Each is set just before its
     * library call and cleared in both the finish and the failure callback.
     */
    public static boolean isItcArabicVoiceDownloading = false;
    public static boolean isItcOfflineBundleDownloading = false;

    // The foreground notification is refreshed at most once per 500 ms while downloading.
    public boolean shouldReportProgress;
    /**
     * Non-null while a 500 ms timer is pending. The timer's runnable sets it back to null, which
     * lets the next progress call arm a new timer. Every download flow uses this one field and the
     * one flag above.
     */
    public Handler progressHandler;

    /**
     * Set by downloadOfflineBundle before the download starts. Its progress callback reads them to
     * choose the notification title for each phase.
     */
    public String downloadingBundleMessage;
    public String extractingBundleMessage;


    /**
     * Completion flags for a checkAllUpdates round. Each one turns true when its check answers,
     * fails or is skipped, and stopServiceIfDone reads them to decide whether the whole round is
     * over.
     */
    public boolean isArabicVoiceChecked;
    public boolean isOfflineBundleChecked;
    public boolean isOfflineMapsChecked;
    public boolean isOfflineDirectionsChecked;
    public boolean isOfflineSearchChecked;

    /**
     * Channel and notification ID for the notice that lists downloaded maps with updates, posted
     * after a region download. The channel is created just before that notice goes out.
     */
    public static final String UPDATE_OFFLINE_MAPS_CHANNEL_ID = "UpdateOfflineMapsChannelID";
    public static final int DOWNLOAD_UPDATE_OFFLINE_MAPS_CHANNEL_ID = 11;


    /**
     * Static setter, so a caller can attach an observer before the service starts or while it
     * runs. Passing null detaches it.
     */
    public static void setBaseFileDownloadListener(
            GarteLorDownloadListener baseFileDownloadListener) {
        AppUpdateBackgroundService.baseFileDownloadListener = baseFileDownloadListener;
    }

    public static void setRegionFileDownloadListener(
            GarteLorDownloadListener regionFileDownloadListener) {
        AppUpdateBackgroundService.regionFileDownloadListener = regionFileDownloadListener;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    /**
     * Returning null means clients cannot bind. They can only start the service with an intent.
     */
    @Override
    public IBinder onBind(Intent i) {
        return null;
    }


    /**
     * Each start makes sure the foreground channel exists, enters the foreground, then dispatches
     * on SERVICE_TYPE. The real work runs later in callbacks, so this method only starts one flow
     * per call and returns at once.
     */
    @Override
    public int onStartCommand(Intent i, int flags, int startId) {

        Log.d("appUpdateReceiver", "onStartCommand");

        // Notification channels exist only from API 26. Creating a channel with an ID that already
        // exists leaves that one channel in place, so repeating this on every start adds no
        // duplicates.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel = new NotificationChannel("ForegroundAppUpdateServiceChannel", "Check for Updates in Background", NotificationManager.IMPORTANCE_DEFAULT);

            ((NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    notificationChannel);
        }

        // The service enters the foreground before the intent is inspected. A null intent or an
        // unknown service type then stops it again, as there is no work to show.
        showForegroundNotification(getResources().getString(R.string.check_for_update));


        // A missing extra follows the same stop path as an unknown type. stopSelf(startId) stops
        // only if no newer start request has arrived since.
        if (i != null && i.hasExtra(SERVICE_TYPE)) {

            String serviceType = i.getStringExtra(SERVICE_TYPE);

            Log.d("appUpdateReceiver", "serviceType : " + serviceType);


            switch (serviceType) {

                case VERSION_CHECK_SERVICE_TYPE:

                    // Saves an empty list as the download queue, which clears any queue stored
                    // before this fresh version round.
                    StorageUtils.getInstance().storeDownloadQueue(getApplicationContext(), new ArrayList<>());


                    Log.d("appUpdateReceiver", "checkVersionAvailability");


                    // Asks the server for the base library version. The answer comes later in a
                    // callback, so the non-NE region check below starts alongside this one rather
                    // than after it.
                    GarteLorMap.getInstance().getMapDefaultDataUpdateDetailsFromServer(getApplicationContext(), new VersionCallBackListener() {
                        @Override
                        public void onSuccess(FileVersionData fileVersionData) {

                            // The response is stored before anything acts on it. Reading it back
                            // here only feeds the log lines.
                            ResponseUtils.storeBaseFileResponse(getApplicationContext(), fileVersionData);
                            FileVersionData storedData = ResponseUtils.getBaseFileResponse(getApplicationContext());
                            Log.d("appUpdateReceiver", "storedData : " + (storedData == null));
                            if (storedData != null) {
                                Log.d("appUpdateReceiver", "storedData : " + storedData.isUpdateAvailable() + " -- " + storedData.getAvailableVersion());
                            }


                            // With a base update, the library is downloaded first, and the region
                            // or pack work waits for onDownloadFinished. Without one, the flow
                            // goes straight on to that work.
                            if (fileVersionData.isUpdateAvailable()) {
                                Log.d("appUpdateReceiver", "Map lib updating");


                                // Replaces the checking title with the downloading one before any
                                // progress arrives, so the notification changes as soon as the
                                // download is chosen.
                                showForegroundNotification(getResources().getString(R.string.downloading_base_file));

                                isAppUpdateBaseFileDownloading = true;


                                GarteLorMap.getInstance().initializeGarteLorMapLibrary(getApplicationContext(), new GarteLorDownloadListener() {
                                    @Override
                                    public void onDownloading(int progress, ProgressType progressType, String responseMsg) {

                                        // The parameter shadows the field, so the field is set
                                        // through the outer instance. showForegroundNotification
                                        // draws the bar from that field.
                                        AppUpdateBackgroundService.this.progress = progress;

                                        String notificationMsg;
                                        // DECOMPRESS marks the extraction phase. Any other
                                        // progress type is shown with the downloading title.
                                        if (progressType == ProgressType.DECOMPRESS) {

                                            notificationMsg = getResources().getString(R.string.extracting_base_file);

                                        } else {

                                            notificationMsg = getResources().getString(R.string.downloading_base_file);

                                        }


                                        if (progress < 0) {
                                        }


                                        // Throttle trace. The first call finds the flag false and
                                        // no handler, so it arms a 500 ms timer and shows nothing.
                                        // Calls in the next 500 ms see the handler and skip. The
                                        // timer then sets the flag, so the next call redraws and
                                        // clears it, and the call after that arms a new timer. new
                                        // Handler() binds to the calling thread's Looper, so this
                                        // callback has to run on a thread that has one.
                                        if (shouldReportProgress) {
                                            showForegroundNotification(notificationMsg);
                                            shouldReportProgress = false;
                                        } else if (progressHandler == null) {
                                            progressHandler = new Handler();
                                            progressHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    shouldReportProgress = true;
                                                    progressHandler = null;
                                                }
                                            }, 500);
                                        }


                                        // The observer receives the library's raw progress, type
                                        // and message, not the notification title picked above.
                                        if (baseFileDownloadListener != null) {
                                            baseFileDownloadListener.onDownloading(progress, progressType, responseMsg);
                                        }
                                    }

                                    @Override
                                    public void onDownloadFinished() {

                                        Log.d("appUpdateReceiver", "Map lib update completed");

                                        // Clears the stored base version data once the library
                                        // download has completed.
                                        ResponseUtils.resetMapVersionData(getApplicationContext());

                                        AppUpdateBackgroundService.this.progress = 0;


                                        // Any SDK type other than NE, ignoring case, goes on to
                                        // the region download. NE runs the per-pack checks
                                        // instead. Each of those paths stops the service on its
                                        // own when it is done.
                                        if (!MapConfig.getMapSdkType().equalsIgnoreCase("NE")) {
                                            downloadRegionUpdate();
                                        } else {

                                            checkAllUpdates();

                                        }


                                        // The flag is cleared only after the next step has been
                                        // started, and the observer is told last.
                                        isAppUpdateBaseFileDownloading = false;


                                        if (baseFileDownloadListener != null) {
                                            baseFileDownloadListener.onDownloadFinished();
                                        }
                                    }

                                    @Override
                                    public void onDownloadFailed(String responseMsg) {
                                        Log.d("appUpdateReceiver", "Map lib update failed");


                                        // Here progress is the service field, since no parameter
                                        // shadows it in this callback. Resetting it means the next
                                        // bar starts empty.
                                        progress = 0;

                                        // A failed base download ends the whole round. No region
                                        // download or pack check follows it.
                                        stopService(new Intent(getApplicationContext(), AppUpdateBackgroundService.class));

                                        isAppUpdateBaseFileDownloading = false;


                                        if (baseFileDownloadListener != null) {
                                            baseFileDownloadListener.onDownloadFailed(responseMsg);
                                        }
                                    }
                                });

                            } else {

                                // No base update. For non-NE types, the parallel mode-0 region
                                // check may already have set isRegionFileUpdateAvailable. If it is
                                // true, the download starts at once. Otherwise checkRegionVersion
                                // runs again in mode 1, which downloads or stops depending on its
                                // own answer.
                                if (!MapConfig.getMapSdkType().equalsIgnoreCase("NE")) {


                                    if (isRegionFileUpdateAvailable) {
                                        downloadRegionUpdate();
                                    } else {
                                        checkRegionVersion(1);
                                    }

                                }else{
                                    String id = AppUpdateBackgroundService.UPDATE_OFFLINE_MAPS_CHANNEL_ID;
                                    checkAllUpdates();
                                }

                            }
                        }


                        @Override
                        public void onFailure(String errorReason) {
                            Log.d("appUpdateReceiver", "base file server call failed : " + errorReason);

                            // Without a base answer, nothing else in this chain runs. The parallel
                            // mode-0 region check, if one was started, only records its result.
                            stopService(new Intent(getApplicationContext(), AppUpdateBackgroundService.class));
                        }


                    });


                    // Mode 0 runs alongside the base check and only records whether a region
                    // update exists, for the base-file branch to use. It never downloads anything
                    // and never stops the service.
                    if (!MapConfig.getMapSdkType().equalsIgnoreCase("NE")) {
                        checkRegionVersion(0);
                    }


                    break;
                case ITC_ARABIC_VOICE_DOWNLOAD_SERVICE_TYPE:


                    Log.d("appUpdateReceiver", "downloadArabicVoiceForITC ");


                    // Set before the request, so other classes see the download as running from
                    // the start.
                    isItcArabicVoiceDownloading = true;

                    // Progress in this flow drives only the foreground notification. No static
                    // observer is told.
                    GarteLorMap.getInstance().initializeGarteLorArabicVoice(this, new GarteLorDownloadListener() {
                        @Override
                        public void onDownloading(int progress, ProgressType progressType, String responseMsg) {

                            AppUpdateBackgroundService.this.progress = progress;

                            Log.d("appUpdateReceiver", "downloadArabicVoiceForITC : onDownloading : " + progress);

                            if (progressType == ProgressType.DECOMPRESS) {

                                // The library's message is replaced by a local title chosen by
                                // progress type, and only that title reaches the notification.
                                responseMsg = getResources().getString(R.string.extracting_arabic_voice_file);

                            } else {

                                responseMsg = getResources().getString(R.string.downloading_arabic_voice_file);

                            }


                            // Same 500 ms throttle as the base download, using the shared flag and
                            // handler fields.
                            if (shouldReportProgress) {
                                showForegroundNotification(responseMsg);
                                shouldReportProgress = false;
                            } else if (progressHandler == null) {
                                progressHandler = new Handler();
                                progressHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        shouldReportProgress = true;
                                        progressHandler = null;
                                    }
                                }, 500);
                            }

                        }

                        @Override
                        public void onDownloadFinished() {

                            isItcArabicVoiceDownloading = false;

                            // Whether it finishes or fails, the Arabic voice download ends the
                            // service. No follow-up check runs after it.
                            stopService(new Intent(getApplicationContext(), AppUpdateBackgroundService.class));

                        }

                        @Override
                        public void onDownloadFailed(String responseMsg) {
                            isItcArabicVoiceDownloading = false;

                            stopService(new Intent(getApplicationContext(), AppUpdateBackgroundService.class));
                        }
                    });


                    break;
                case ITC_MAP_FILE_DOWNLOAD_SERVICE_TYPE:

                    // Each ITC pack service type maps to one OfflineType. The full bundle uses
                    // ALL.
                    downloadOfflineBundle(GarteLorMap.OfflineType.MAP);


                    break;
                case ITC_DIRECTION_FILE_DOWNLOAD_SERVICE_TYPE:

                    downloadOfflineBundle(GarteLorMap.OfflineType.DIRECTION);

                    break;
                case ITC_SEARCH_FILE_DOWNLOAD_SERVICE_TYPE:

                    downloadOfflineBundle(GarteLorMap.OfflineType.SEARCH);

                    break;
                case ITC_OFFLINE_BUNDLE_DOWNLOAD_SERVICE_TYPE:

                    downloadOfflineBundle(GarteLorMap.OfflineType.ALL);

                    break;
                default:
                    stopSelf(startId);
                    break;
            }
        } else {
            stopSelf(startId);
        }


        // START_STICKY asks the system to recreate the service after it is killed. The recreated
        // start carries a null intent, so it shows the foreground notification and stops.
        return START_STICKY;

    }


    /**
     * Downloads region data only when isRegionFileUpdateAvailable is set, and otherwise just stops
     * the service. On completion it may post a notice listing downloaded maps that have updates,
     * then stops. It is reached from the base-file callbacks and from checkRegionVersion in mode
     * 1.
     */
    public final void downloadRegionUpdate() {

        if (isRegionFileUpdateAvailable) {


            isAppUpdateRegionFileDownloading = true;


            GarteLorMap.getInstance().downloadRegionsData(this, false, new GarteLorDownloadListener() {
                @Override
                public void onDownloading(int progress, ProgressType progressType, String responseMsg) {

                    AppUpdateBackgroundService.this.progress = progress;

                    String notificationMsg;
                    if (progressType == ProgressType.DECOMPRESS) {

                        notificationMsg = getResources().getString(R.string.extracting_region_file);

                    } else {

                        notificationMsg = getResources().getString(R.string.downloading_region_file);

                    }


                    if (progress < 0) {
                    }


                    // Same 500 ms throttle as the other flows, sharing shouldReportProgress and
                    // progressHandler with them.
                    if (shouldReportProgress) {
                        showForegroundNotification(notificationMsg);
                        shouldReportProgress = false;
                    } else if (progressHandler == null) {
                        progressHandler = new Handler();
                        progressHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                shouldReportProgress = true;
                                progressHandler = null;
                            }
                        }, 500);
                    }


                    // The observer gets the raw library values, as in the base flow.
                    if (regionFileDownloadListener != null) {
                        regionFileDownloadListener.onDownloading(progress, progressType, responseMsg);
                    }
                }

                @Override
                public void onDownloadFinished() {

                    // Clears the stored region version data after a successful download, as
                    // resetMapVersionData does in the base flow.
                    ResponseUtils.resetRegionVersionData(getApplicationContext());


                    progress = 0;


                    // The list of downloaded maps with pending updates decides whether a notice is
                    // shown. An empty list posts nothing, and the service simply stops.
                    ArrayList<AvailableFiles> updatedMapsList = ResponseUtils.getUpdatesForDownloadedMaps(getApplicationContext());

                    StringBuilder oMNMapsList = new StringBuilder();

                    if (!updatedMapsList.isEmpty()) {

                        // Names are joined with a trailing separator. For maps named A and B, the
                        // notice text is "A, B, ".
                        for (AvailableFiles map : updatedMapsList) {
                            oMNMapsList.append(map.getName()).append(", ");
                        }

                        String updatedOMNsList = oMNMapsList.toString();
                        Intent updateClickIntent;
                        PendingIntent updatePendingIntent;


                        Intent updateCancelIntent;
                        PendingIntent updateCancelPendingIntent;

                        String title = "Offline maps update available!";

                        updateClickIntent = new Intent(getApplicationContext(), NotificationReceiver.class).setAction(NotificationReceiver.ACTION_NOTIFICATION_MAP_BUNDLE_UPDATE);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // FLAG_IMMUTABLE exists from API 23, which is why the version split is
                            // here. Request codes 10078 and 10079 give the Update and Cancel
                            // broadcasts pending intents of their own, apart from the other
                            // notices' ones.
                            updatePendingIntent = PendingIntent.getBroadcast(AppUpdateBackgroundService.this, 10078, updateClickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        } else {
                            updatePendingIntent = PendingIntent.getBroadcast(AppUpdateBackgroundService.this, 10078, updateClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        }


                        updateCancelIntent = new Intent(getApplicationContext(), NotificationReceiver.class).setAction(NotificationReceiver.ACTION_NOTIFICATION_MAP_BUNDLE_CANCEL);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            updateCancelPendingIntent = PendingIntent.getBroadcast(AppUpdateBackgroundService.this, 10079, updateCancelIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        } else {
                            updateCancelPendingIntent = PendingIntent.getBroadcast(AppUpdateBackgroundService.this, 10079, updateCancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        }


                        // Tapping the notice opens the app's launch activity. CLEAR_TOP together
                        // with SINGLE_TOP reuses an existing instance at the top of the task
                        // instead of stacking a new one.
                        Intent mainActivityIntent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
                        mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                        PendingIntent mainActivityPendingIntent;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            mainActivityPendingIntent = PendingIntent.getActivity(getApplicationContext(), 10, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        } else {
                            mainActivityPendingIntent = PendingIntent.getActivity(getApplicationContext(), 10, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        }


                        NotificationCompat.Builder builderNotification = new NotificationCompat.Builder(AppUpdateBackgroundService.this, UPDATE_OFFLINE_MAPS_CHANNEL_ID);
                        builderNotification.setContentTitle(title);
                        builderNotification.setContentText(updatedOMNsList);
                        builderNotification.setSmallIcon(R.drawable.ic_notification_omn_icon);
                        builderNotification.setContentIntent(mainActivityPendingIntent);
                        builderNotification.setOnlyAlertOnce(true);
                        builderNotification.setPriority(Notification.PRIORITY_HIGH);

                        builderNotification.addAction(R.drawable.ic_download_14_dp, "Update", updatePendingIntent);
                        builderNotification.addAction(R.drawable.ic_bundle_downloader_close_circle_border_16_dp, "Cancel", updateCancelPendingIntent);

                        Notification notification = builderNotification.build();

                        // The channel is created inside this API 26 branch right before posting.
                        // The notice uses ID 11, so a newer list replaces the previous notice.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationChannel notificationChannel = new NotificationChannel(UPDATE_OFFLINE_MAPS_CHANNEL_ID, "Offline maps updates", NotificationManager.IMPORTANCE_DEFAULT);

                            NotificationManager notificationManager = (NotificationManager) AppUpdateBackgroundService.this.getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationManager.createNotificationChannel(notificationChannel);
                            notificationManager.notify(DOWNLOAD_UPDATE_OFFLINE_MAPS_CHANNEL_ID, notification);

                        }

                    }


                    // The service is stopped after the notice step and before the running flag is
                    // cleared and the observer is told.
                    stopService(new Intent(getApplicationContext(), AppUpdateBackgroundService.class));


                    isAppUpdateRegionFileDownloading = false;


                    if (regionFileDownloadListener != null) {
                        regionFileDownloadListener.onDownloadFinished();
                    }
                }

                @Override
                public void onDownloadFailed(String responseMsg) {
                    progress = 0;

                    // A failed region download stops the service without any notice, then clears
                    // the flag and passes the message to the observer.
                    stopService(new Intent(getApplicationContext(), AppUpdateBackgroundService.class));

                    isAppUpdateRegionFileDownloading = false;

                    if (regionFileDownloadListener != null) {
                        regionFileDownloadListener.onDownloadFailed(responseMsg);
                    }


                }
            });

        } else {
            // Without a known region update there is nothing to fetch, so the round ends here.
            stopService(new Intent(getApplicationContext(), AppUpdateBackgroundService.class));
        }
    }


    /**
     * Picks the download and extract titles for the pack type, marks the pack download as running,
     * then starts the library download. The foreground notification is kept current until the
     * download finishes or fails, and then the service stops. The four ITC pack service types in
     * onStartCommand call this.
     */
    public final void downloadOfflineBundle(GarteLorMap.OfflineType offlineType) {

        // MAP, DIRECTION and SEARCH each get their own titles. ALL, and any other type, falls to
        // the offline bundle titles.
        if (offlineType.equals(GarteLorMap.OfflineType.MAP)) {

            downloadingBundleMessage = getResources().getString(R.string.downloading_map_bundle_file);
            extractingBundleMessage = getResources().getString(R.string.extracting_map_bundle_file);

        } else if (offlineType.equals(GarteLorMap.OfflineType.DIRECTION)) {

            downloadingBundleMessage = getResources().getString(R.string.downloading_direction_bundle_file);
            extractingBundleMessage = getResources().getString(R.string.extracting_direction_bundle_file);

        } else if (offlineType.equals(GarteLorMap.OfflineType.SEARCH)) {

            downloadingBundleMessage = getResources().getString(R.string.downloading_search_bundle_file);
            extractingBundleMessage = getResources().getString(R.string.extracting_search_bundle_file);

        } else {

            downloadingBundleMessage = getResources().getString(R.string.downloading_offline_bundle_file);
            extractingBundleMessage = getResources().getString(R.string.extracting_offline_bundle_file);
        }

        // One static flag covers all four pack types, so by itself it does not tell which pack is
        // downloading.
        isItcOfflineBundleDownloading = true;

        GarteLorMap.getInstance().initializeOfflineFilesDownload(getApplicationContext(), offlineType, false, new GarteLorDownloadListener() {
            @Override
            public void onDownloading(int progress, ProgressType progressType, String responseMsg) {

                AppUpdateBackgroundService.this.progress = progress;

                Log.d("appUpdateReceiver", "downloadItcOfflineBundle :" + downloadingBundleMessage + " : " + progress);


                if (progressType == ProgressType.DECOMPRESS) {

                    responseMsg = extractingBundleMessage;

                } else {

                    responseMsg = downloadingBundleMessage;

                }


                // Unlike the base and region flows, progress is not passed to any observer. It
                // only feeds the throttled foreground notification.
                if (shouldReportProgress) {
                    showForegroundNotification(responseMsg);
                    shouldReportProgress = false;
                } else if (progressHandler == null) {
                    progressHandler = new Handler();
                    progressHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            shouldReportProgress = true;
                            progressHandler = null;
                        }
                    }, 500);
                }


            }

            @Override
            public void onDownloadFinished() {

                // Finish and failure both clear the flag and stop the service. Nothing else
                // follows a pack download.
                isItcOfflineBundleDownloading = false;

                stopService(new Intent(getApplicationContext(), AppUpdateBackgroundService.class));
            }

            @Override
            public void onDownloadFailed(String responseMsg) {

                isItcOfflineBundleDownloading = false;

                stopService(new Intent(getApplicationContext(), AppUpdateBackgroundService.class));

            }
        });


    }


    /**
     * Fetches the region version and stores it. Mode 0 only records the result in
     * isRegionFileUpdateAvailable. Mode 1 also acts on it: it downloads when an update exists and
     * stops the service when there is none or the call fails. Any mode value other than 1 behaves
     * like 0.
     */
    public final void checkRegionVersion(int regionCallMode) {

        Log.d("appUpdateReceiver", "regionVersionCall : called : " + regionCallMode);


        GarteLorMap.getInstance().getRegionsVersionUpdate(getApplicationContext(), new VersionCallBackListener() {
            @Override
            public void onSuccess(FileVersionData fileVersionData) {


                ResponseUtils.storeRegionFileResponse(getApplicationContext(), fileVersionData);
                FileVersionData storedData = ResponseUtils.getRegionFileResponse(getApplicationContext());
                Log.d("appUpdateReceiver", "storedData : Region : " + (storedData == null));
                if (storedData != null) {
                    Log.d("appUpdateReceiver", "storedData : Region : " + storedData.isUpdateAvailable() + " -- " + storedData.getAvailableVersion());
                }

                // Updated on every answer in either mode, so a later downloadRegionUpdate sees the
                // latest server result.
                isRegionFileUpdateAvailable = fileVersionData.isUpdateAvailable();

                if (regionCallMode == 1 && fileVersionData.isUpdateAvailable()) {

                    downloadRegionUpdate();

                } else if (regionCallMode == 1 && !fileVersionData.isUpdateAvailable()) {
                    stopService(new Intent(getApplicationContext(), AppUpdateBackgroundService.class));
                }
            }

            @Override
            public void onFailure(String errorReason) {
                Log.d("appUpdateReceiver", "region file server call failed : " + errorReason);

                if (regionCallMode == 1) {
                    stopService(new Intent(getApplicationContext(), AppUpdateBackgroundService.class));
                }

            }

        });
    }


    /**
     * Builds the ongoing progress notification from msg and the progress field, then enters or
     * refreshes the foreground state with it. Using ID 5 on every call replaces the single
     * notification instead of adding new ones, and setOnlyAlertOnce keeps the updates silent. For
     * example, progress 42 draws the bar at 42 of 100.
     */
    public final void showForegroundNotification(String msg) {

        // The launch intent, wrapped with request code 6, gives the notification a tap target that
        // brings the app forward.
        Intent mainIntent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);


        PendingIntent mainActivityPendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mainActivityPendingIntent = PendingIntent.getActivity(getApplicationContext(), 6, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            mainActivityPendingIntent = PendingIntent.getActivity(getApplicationContext(), 6, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }


        // This channel ID must match the one created in onStartCommand. That creation runs before
        // the first call here, and every later call comes from a callback.
        NotificationCompat.Builder builderNotification = new NotificationCompat.Builder(this, "ForegroundAppUpdateServiceChannel");
        builderNotification.setContentTitle(msg);
        builderNotification.setSmallIcon(R.drawable.ic_download_14_dp);
        builderNotification.setContentIntent(mainActivityPendingIntent);
        builderNotification.setOnlyAlertOnce(true);
        builderNotification.setOngoing(true);
        builderNotification.setProgress(progressMax, progress, false);

        Notification notification = builderNotification.build();

        // Calling startForeground again with the same ID 5 updates the notification already shown.
        startForeground(5, notification);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Gate called by each checkAllUpdates callback. It stops the service only once every check
     * that matters for the device state has answered. With the full bundle present, that means the
     * voice and bundle checks. Otherwise it means the voice check plus all three separate pack
     * checks. Example: no bundle, voice answered, maps answered, directions absent and so flagged
     * true, search still pending: nothing stops until search answers.
     */
    public final void stopServiceIfDone() {
        // isOfflineDownloaded is read again here rather than remembered. It must give the same
        // answer as when checkAllUpdates chose its branch, or the gate waits on the wrong flags.
        if (StorageUtils.getInstance().isOfflineDownloaded(getApplicationContext())) {
            if (isArabicVoiceChecked && isOfflineBundleChecked) {
                stopService(new Intent(getApplicationContext(), AppUpdateBackgroundService.class));
            }
        } else {
            if (
                    isArabicVoiceChecked &&
                            isOfflineMapsChecked &&
                            isOfflineDirectionsChecked &&
                            isOfflineSearchChecked
            ) {
                stopService(new Intent(getApplicationContext(), AppUpdateBackgroundService.class));
            }

        }
    }

    /**
     * Runs the per-pack version checks in parallel. The Arabic voice check always runs. Then
     * either the full bundle check runs, or the map, direction and search checks, each only when
     * that content is on the device. Each answer may post an update notice and then calls
     * stopServiceIfDone, so the last answer to arrive ends the service.
     */
    public final void checkAllUpdates() {

        // Arabic voice update check

        isArabicVoiceChecked = false;
        // All completion flags are reset before any request goes out, so flags left over from an
        // earlier round on this instance do not count for this one.
        isOfflineBundleChecked = false;
        isOfflineMapsChecked = false;
        isOfflineDirectionsChecked = false;
        isOfflineSearchChecked = false;

        // Success and failure both mark the voice check done. A failed check simply shows no
        // notice.
        GarteLorMap.getInstance().getArabicVoiceFileVersionUpdate(getApplicationContext(), new VersionCallBackListener() {
            @Override
            public void onSuccess(FileVersionData fileVersionData) {

                isArabicVoiceChecked = true;

                Log.d("appUpdateReceiver", "isItcArabicVoiceUpdateAvailable server call onSuccess");

                if (fileVersionData.isUpdateAvailable()) {
                    showArabicVoiceUpdateITCNotification();
                }

                stopServiceIfDone();

            }

            @Override
            public void onFailure(String errorReason) {

                isArabicVoiceChecked = true;

                Log.d("appUpdateReceiver", "isItcArabicVoiceUpdateAvailable server call failed : " + errorReason);

                stopServiceIfDone();

            }

        });


        // offline bundle version check
        if (StorageUtils.getInstance().isOfflineDownloaded(getApplicationContext())) {

            // With the full bundle on the device, only the bundle check runs. The map, direction
            // and search flags stay false, which stopServiceIfDone ignores in this branch.
            GarteLorMap.getInstance().getOfflineFileVersionUpdate(getApplicationContext(), new VersionCallBackListener() {
                @Override
                public void onSuccess(FileVersionData fileVersionData) {

                    isOfflineBundleChecked = true;
                    Log.d("appUpdateReceiver", "ItcOfflineBundle UpdateAvailable server call onSuccess");

                    if (fileVersionData.isUpdateAvailable()) {
                        showOfflineBundleUpdateITCNotification();
                    }

                    stopServiceIfDone();
                }

                @Override
                public void onFailure(String errorReason) {

                    isOfflineBundleChecked = true;

                    Log.d("appUpdateReceiver", "ItcOfflineBundle UpdateAvailable  server call failed : " + errorReason);

                    stopServiceIfDone();

                }

            });
        } else {

            Log.d("appUpdateReceiver", "ItcOfflineBundle not available");

            // No full bundle: its flag is set at once, and each separate pack is either checked or
            // marked done right away when it is absent.
            isOfflineBundleChecked = true;

            if (StorageUtils.getInstance().isOfflineMapsDownloaded(getApplicationContext())) {

                // maps version check
                GarteLorMap.getInstance().getMapFileVersionUpdate(getApplicationContext(), new VersionCallBackListener() {
                    @Override
                    public void onSuccess(FileVersionData fileVersionData) {

                        Log.d("appUpdateReceiver", "isOfflineMapsDownloaded server call onSuccess");

                        isOfflineMapsChecked = true;


                        if (fileVersionData.isUpdateAvailable()) {
                            showMapFileUpdateITCNotification();
                        }

                        stopServiceIfDone();

                    }

                    @Override
                    public void onFailure(String errorReason) {

                        Log.d("appUpdateReceiver", "isOfflineMapsDownloaded server call failed : " + errorReason);

                        isOfflineMapsChecked = true;

                        stopServiceIfDone();

                    }

                });
            } else {
                Log.d("appUpdateReceiver", "isOfflineMapsDownloaded not available");

                // An absent pack is marked checked immediately, so the gate does not wait for a
                // callback that will never come.
                isOfflineMapsChecked = true;

            }

            // The direction check follows the same rule as maps: a request when the pack is
            // present, an immediate done flag when it is not.
            if (StorageUtils.getInstance().isOfflineDirectionsDownloaded(getApplicationContext())) {

                // direction version check
                GarteLorMap.getInstance().getDirectionFileVersionUpdate(getApplicationContext(), new VersionCallBackListener() {
                    @Override
                    public void onSuccess(FileVersionData fileVersionData) {

                        Log.d("appUpdateReceiver", "isOfflineDirectionsDownloaded server call onSuccess");

                        isOfflineDirectionsChecked = true;


                        if (fileVersionData.isUpdateAvailable()) {
                            showDirectionFileUpdateITCNotification();
                        }

                        stopServiceIfDone();

                    }

                    @Override
                    public void onFailure(String errorReason) {

                        Log.d("appUpdateReceiver", "isOfflineDirectionsDownloaded server call failed : " + errorReason);


                        isOfflineDirectionsChecked = true;

                        stopServiceIfDone();

                    }

                });
            } else {
                Log.d("appUpdateReceiver", "isOfflineDirectionsDownloaded not available");

                isOfflineDirectionsChecked = true;
            }

            // The search check follows the same rule, and is the last of the three separate pack
            // checks.
            if (StorageUtils.getInstance().isOfflineSearchDownloaded(getApplicationContext())) {

                // search version check
                GarteLorMap.getInstance().getSearchFileVersionUpdate(getApplicationContext(), new VersionCallBackListener() {
                    @Override
                    public void onSuccess(FileVersionData fileVersionData) {

                        Log.d("appUpdateReceiver", "isOfflineSearchDownloaded server call onSuccess");


                        isOfflineSearchChecked = true;


                        if (fileVersionData.isUpdateAvailable()) {
                            showSearchFileUpdateITCNotification();
                        }

                        stopServiceIfDone();

                    }

                    @Override
                    public void onFailure(String errorReason) {

                        Log.d("appUpdateReceiver", "isOfflineSearchDownloaded server call failed : " + errorReason);

                        isOfflineSearchChecked = true;

                        stopServiceIfDone();

                    }

                });
            } else {
                Log.d("appUpdateReceiver", "isOfflineSearchDownloaded not available");

                isOfflineSearchChecked = true;
            }

        }


        // When none of the three separate packs is present, no pack callback will call the gate.
        // It is therefore evaluated here once all flags are set, which covers a voice answer that
        // arrived before the absent packs were marked.
        if (!StorageUtils.getInstance().isOfflineMapsDownloaded(getApplicationContext()) &&
                !StorageUtils.getInstance().isOfflineDirectionsDownloaded(getApplicationContext()) &&
                !StorageUtils.getInstance().isOfflineSearchDownloaded(getApplicationContext())
        ) {
            stopServiceIfDone();
        }


    }


    /**
     * Posts an update notice with Update and Cancel actions, each a broadcast to
     * NotificationReceiver with its own action, plus a tap target that opens the app. This one
     * uses notification ID 12, broadcast request codes 10080 and 10081, and tap request code 21.
     */
    private void showArabicVoiceUpdateITCNotification() {

        Log.d("appUpdateReceiver", "showArabicVoiceUpdateITCNotification enter");

        Intent updateClickIntent;
        PendingIntent updatePendingIntent;


        Intent updateCancelIntent;
        PendingIntent updateCancelPendingIntent;

        String title = getResources().getString(R.string.arabic_voice_update_available);

        updateClickIntent = new Intent(getApplicationContext(), NotificationReceiver.class).setAction(NotificationReceiver.ACTION_NOTIFICATION_ITC_ARABIC_VOICE_UPDATE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            updatePendingIntent = PendingIntent.getBroadcast(this, 10080, updateClickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            updatePendingIntent = PendingIntent.getBroadcast(this, 10080, updateClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }


        updateCancelIntent = new Intent(getApplicationContext(), NotificationReceiver.class).setAction(NotificationReceiver.ACTION_NOTIFICATION_ITC_ARABIC_VOICE_CANCEL);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            updateCancelPendingIntent = PendingIntent.getBroadcast(this, 10081, updateCancelIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            updateCancelPendingIntent = PendingIntent.getBroadcast(this, 10081, updateCancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }


        Intent mainActivityIntent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
        mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent mainActivityPendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mainActivityPendingIntent = PendingIntent.getActivity(getApplicationContext(), 21, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            mainActivityPendingIntent = PendingIntent.getActivity(getApplicationContext(), 21, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }


        NotificationCompat.Builder builderNotification = new NotificationCompat.Builder(this, ITC_ARABIC_VOICE_FILE_CHANNEL_ID);
        builderNotification.setContentTitle(title);

        builderNotification.setSmallIcon(R.drawable.ic_download_14_dp);
        builderNotification.setContentIntent(mainActivityPendingIntent);
        builderNotification.setOnlyAlertOnce(true);
        builderNotification.setPriority(Notification.PRIORITY_HIGH);

        builderNotification.addAction(R.drawable.ic_download_14_dp, getResources().getString(R.string.update), updatePendingIntent);
        builderNotification.addAction(R.drawable.ic_bundle_downloader_close_circle_border_16_dp, getResources().getString(R.string.cancel), updateCancelPendingIntent);

        Notification notification = builderNotification.build();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // All five ITC channels share the visible name "Offline pack updates" but have
            // separate IDs, so each is its own channel in the system settings.
            NotificationChannel notificationChannel = new NotificationChannel(ITC_ARABIC_VOICE_FILE_CHANNEL_ID, "Offline pack updates", NotificationManager.IMPORTANCE_DEFAULT);

            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            // ID 12 is reused on each post, so a repeated voice notice replaces the earlier one.
            notificationManager.notify(ITC_ARABIC_VOICE_NOTIFICATION_ID, notification);
        }
    }

    /**
     * Same structure as the voice notice, with notification ID 13, broadcast request codes 10082
     * and 10083, and tap request code 22. checkAllUpdates shows it when the full bundle has an
     * update.
     */
    private void showOfflineBundleUpdateITCNotification() {

        Intent updateClickIntent;
        PendingIntent updatePendingIntent;


        Intent updateCancelIntent;
        PendingIntent updateCancelPendingIntent;

        String title = getResources().getString(R.string.offline_bundle_update_available);

        updateClickIntent = new Intent(getApplicationContext(), NotificationReceiver.class).setAction(NotificationReceiver.ACTION_NOTIFICATION_ITC_OFFLINE_BUNDLE_UPDATE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            updatePendingIntent = PendingIntent.getBroadcast(this, 10082, updateClickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            updatePendingIntent = PendingIntent.getBroadcast(this, 10082, updateClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }


        updateCancelIntent = new Intent(getApplicationContext(), NotificationReceiver.class).setAction(NotificationReceiver.ACTION_NOTIFICATION_ITC_OFFLINE_BUNDLE_CANCEL);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            updateCancelPendingIntent = PendingIntent.getBroadcast(this, 10083, updateCancelIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            updateCancelPendingIntent = PendingIntent.getBroadcast(this, 10083, updateCancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }


        Intent mainActivityIntent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
        mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent mainActivityPendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mainActivityPendingIntent = PendingIntent.getActivity(getApplicationContext(), 22, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            mainActivityPendingIntent = PendingIntent.getActivity(getApplicationContext(), 22, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }


        NotificationCompat.Builder builderNotification = new NotificationCompat.Builder(this, ITC_OFFLINE_BUNDLE_FILE_CHANNEL_ID);
        builderNotification.setContentTitle(title);

        builderNotification.setSmallIcon(R.drawable.ic_download_14_dp);
        builderNotification.setContentIntent(mainActivityPendingIntent);
        builderNotification.setOnlyAlertOnce(true);
        builderNotification.setPriority(Notification.PRIORITY_HIGH);

        builderNotification.addAction(R.drawable.ic_download_14_dp, getResources().getString(R.string.update), updatePendingIntent);
        builderNotification.addAction(R.drawable.ic_bundle_downloader_close_circle_border_16_dp, getResources().getString(R.string.cancel), updateCancelPendingIntent);

        Notification notification = builderNotification.build();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(ITC_OFFLINE_BUNDLE_FILE_CHANNEL_ID, "Offline pack updates", NotificationManager.IMPORTANCE_DEFAULT);

            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            // ID 13 is reused, so a repeated bundle notice replaces the earlier one.
            notificationManager.notify(ITC_OFFLINE_BUNDLE_NOTIFICATION_ID, notification);
        }

    }

    /**
     * Same structure as the voice notice, with notification ID 14, broadcast request codes 10084
     * and 10085, and tap request code 23. checkAllUpdates shows it when the separate map pack has
     * an update.
     */
    private void showMapFileUpdateITCNotification() {

        Log.d("appUpdateReceiver", "showMapFileUpdateITCNotification enter");

        Intent updateClickIntent;
        PendingIntent updatePendingIntent;


        Intent updateCancelIntent;
        PendingIntent updateCancelPendingIntent;

        String title = getResources().getString(R.string.offline_map_update_available);

        updateClickIntent = new Intent(getApplicationContext(), NotificationReceiver.class).setAction(NotificationReceiver.ACTION_NOTIFICATION_ITC_MAP_UPDATE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            updatePendingIntent = PendingIntent.getBroadcast(this, 10084, updateClickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            updatePendingIntent = PendingIntent.getBroadcast(this, 10084, updateClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }


        updateCancelIntent = new Intent(getApplicationContext(), NotificationReceiver.class).setAction(NotificationReceiver.ACTION_NOTIFICATION_ITC_MAP_CANCEL);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            updateCancelPendingIntent = PendingIntent.getBroadcast(this, 10085, updateCancelIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            updateCancelPendingIntent = PendingIntent.getBroadcast(this, 10085, updateCancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }


        Intent mainActivityIntent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
        mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent mainActivityPendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mainActivityPendingIntent = PendingIntent.getActivity(getApplicationContext(), 23, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            mainActivityPendingIntent = PendingIntent.getActivity(getApplicationContext(), 23, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }


        NotificationCompat.Builder builderNotification = new NotificationCompat.Builder(this, ITC_MAP_FILE_CHANNEL_ID);
        builderNotification.setContentTitle(title);

        builderNotification.setSmallIcon(R.drawable.ic_download_14_dp);
        builderNotification.setContentIntent(mainActivityPendingIntent);
        builderNotification.setOnlyAlertOnce(true);
        builderNotification.setPriority(Notification.PRIORITY_HIGH);

        builderNotification.addAction(R.drawable.ic_download_14_dp, getResources().getString(R.string.update), updatePendingIntent);
        builderNotification.addAction(R.drawable.ic_bundle_downloader_close_circle_border_16_dp, getResources().getString(R.string.cancel), updateCancelPendingIntent);

        Notification notification = builderNotification.build();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(ITC_MAP_FILE_CHANNEL_ID, "Offline pack updates", NotificationManager.IMPORTANCE_DEFAULT);

            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            // ID 14 is reused, so a repeated map notice replaces the earlier one.
            notificationManager.notify(ITC_MAP_FILE_NOTIFICATION_ID, notification);
            Log.d("appUpdateReceiver", "showMapFileUpdateITCNotification called");

        }
    }

    /**
     * Same structure as the voice notice, with notification ID 16, broadcast request codes 10088
     * and 10089, and tap request code 25. checkAllUpdates shows it when the separate search pack
     * has an update.
     */
    private void showSearchFileUpdateITCNotification() {

        Intent updateClickIntent;
        PendingIntent updatePendingIntent;


        Intent updateCancelIntent;
        PendingIntent updateCancelPendingIntent;

        String title = getResources().getString(R.string.offline_search_update_available);

        updateClickIntent = new Intent(getApplicationContext(), NotificationReceiver.class).setAction(NotificationReceiver.ACTION_NOTIFICATION_ITC_SEARCH_UPDATE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            updatePendingIntent = PendingIntent.getBroadcast(this, 10088, updateClickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            updatePendingIntent = PendingIntent.getBroadcast(this, 10088, updateClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }


        updateCancelIntent = new Intent(getApplicationContext(), NotificationReceiver.class).setAction(NotificationReceiver.ACTION_NOTIFICATION_ITC_SEARCH_CANCEL);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            updateCancelPendingIntent = PendingIntent.getBroadcast(this, 10089, updateCancelIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            updateCancelPendingIntent = PendingIntent.getBroadcast(this, 10089, updateCancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }


        Intent mainActivityIntent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
        mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent mainActivityPendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mainActivityPendingIntent = PendingIntent.getActivity(getApplicationContext(), 25, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            mainActivityPendingIntent = PendingIntent.getActivity(getApplicationContext(), 25, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }


        NotificationCompat.Builder builderNotification = new NotificationCompat.Builder(this, ITC_SEARCH_FILE_CHANNEL_ID);
        builderNotification.setContentTitle(title);

        builderNotification.setSmallIcon(R.drawable.ic_download_14_dp);
        builderNotification.setContentIntent(mainActivityPendingIntent);
        builderNotification.setOnlyAlertOnce(true);
        builderNotification.setPriority(Notification.PRIORITY_HIGH);

        builderNotification.addAction(R.drawable.ic_download_14_dp, getResources().getString(R.string.update), updatePendingIntent);
        builderNotification.addAction(R.drawable.ic_bundle_downloader_close_circle_border_16_dp, getResources().getString(R.string.cancel), updateCancelPendingIntent);

        Notification notification = builderNotification.build();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(ITC_SEARCH_FILE_CHANNEL_ID, "Offline pack updates", NotificationManager.IMPORTANCE_DEFAULT);

            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            // ID 16 is reused, so a repeated search notice replaces the earlier one.
            notificationManager.notify(ITC_SEARCH_FILE_NOTIFICATION_ID, notification);
        }

    }

    /**
     * Same structure as the voice notice, with notification ID 15, broadcast request codes 10086
     * and 10087, and tap request code 24. checkAllUpdates shows it when the separate direction
     * pack has an update.
     */
    private void showDirectionFileUpdateITCNotification() {

        Intent updateClickIntent;
        PendingIntent updatePendingIntent;


        Intent updateCancelIntent;
        PendingIntent updateCancelPendingIntent;

        String title = getResources().getString(R.string.offline_direction_update_available);

        updateClickIntent = new Intent(getApplicationContext(), NotificationReceiver.class).setAction(NotificationReceiver.ACTION_NOTIFICATION_ITC_DIRECTION_UPDATE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            updatePendingIntent = PendingIntent.getBroadcast(this, 10086, updateClickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            updatePendingIntent = PendingIntent.getBroadcast(this, 10086, updateClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }


        updateCancelIntent = new Intent(getApplicationContext(), NotificationReceiver.class).setAction(NotificationReceiver.ACTION_NOTIFICATION_ITC_DIRECTION_CANCEL);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            updateCancelPendingIntent = PendingIntent.getBroadcast(this, 10087, updateCancelIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            updateCancelPendingIntent = PendingIntent.getBroadcast(this, 10087, updateCancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }


        Intent mainActivityIntent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
        mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent mainActivityPendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mainActivityPendingIntent = PendingIntent.getActivity(getApplicationContext(), 24, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            mainActivityPendingIntent = PendingIntent.getActivity(getApplicationContext(), 24, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }


        NotificationCompat.Builder builderNotification = new NotificationCompat.Builder(this, ITC_DIRECTION_FILE_CHANNEL_ID);
        builderNotification.setContentTitle(title);

        builderNotification.setSmallIcon(R.drawable.ic_download_14_dp);
        builderNotification.setContentIntent(mainActivityPendingIntent);
        builderNotification.setOnlyAlertOnce(true);
        builderNotification.setPriority(Notification.PRIORITY_HIGH);

        builderNotification.addAction(R.drawable.ic_download_14_dp, getResources().getString(R.string.update), updatePendingIntent);
        builderNotification.addAction(R.drawable.ic_bundle_downloader_close_circle_border_16_dp, getResources().getString(R.string.cancel), updateCancelPendingIntent);

        Notification notification = builderNotification.build();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(ITC_DIRECTION_FILE_CHANNEL_ID, "Offline pack updates", NotificationManager.IMPORTANCE_DEFAULT);

            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            // ID 15 is reused, so a repeated direction notice replaces the earlier one.
            notificationManager.notify(ITC_DIRECTION_FILE_NOTIFICATION_ID, notification);
        }

    }


}
