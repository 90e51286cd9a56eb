/*
 * Receives FCM messages and routes their data payloads by the "category" and "action" keys into
 * numbered Android Handler messages, which are processed on the main looper. onMessageReceived
 * logs the sender and any notification body, and passes any non-empty data map to
 * routeDataMessage. routeDataMessage only posts; every side effect happens later in
 * messageHandler.handleMessage. The message codes 1 to 8 are the contract between the two: 1
 * carries an update title, 2 to 4 carry a device or user id string, and 5 to 8 carry the whole
 * RemoteMessage. Codes 2 to 4 either defer to an attached DeviceTrackingFragment or reset the
 * stored tracking state, stop the tracking job and post a notification themselves.
 */
package com.BelraRix.gpsutils.gpstools.firebase;

import android.app.job.JobScheduler;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.BelraRix.gpsutils.AppResources;
import com.BelraRix.gpsutils.GoogleApiClientHandler;
import com.BelraRix.gpsutils.application.GPSUtilsGoogleAnalytics;
import com.BelraRix.gpsutils.gpstools.tracking.DeviceTrackingFragment;
import com.BelraRix.gpsutils.gpstools.GpsToolsNotifications;
import com.BelraRix.gpsutils.gpstools.notification.PushMessageDispatcher;
import com.BelraRix.gpsutils.gpstools.utils.TrackDeviceJobService;
import com.BelraRix.gpsutils.utils.Preferences;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Extends MyFirebaseInstanceIDService, so a single service receives both the token callback and
 * message delivery.
 */
public class MyFirebaseMessagingService extends MyFirebaseInstanceIDService
{
    private static final String TAG = "MyFirebaseMsgService";

    /**
     * The two payload checks are independent. A message with both data and a notification is
     * routed and also logged, and a notification-only message is just logged.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0)
        {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            routeDataMessage(remoteMessage);
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }


    /**
     * Reads the data map on the calling thread and posts at most one message to messageHandler;
     * unknown categories or actions post nothing. Example: category "device_tracking", action
     * "delete_user" and userid "u7" post what=3 with obj "u7".
     */
    private void routeDataMessage(RemoteMessage remoteMessage)
    {
        Log.d(TAG, "Short lived task is done.");

        String category = remoteMessage.getData().get("category");
        // A message with no category is dropped before the action is read.
        if (category == null)
            return;
        String action=remoteMessage.getData().get("action");
        switch (category)
        {
            case "app_update":

                switch (action)
                {
                    case "update_available":

                        String title = remoteMessage.getData().get("value");

                        // Posts what=1 with the "value" entry as the title. Case 1 of the handler
                        // ignores a null title.
                        messageHandler.obtainMessage(1, title).sendToTarget();
                        break;

                    default:

                        break;
                }

                break;

            case "device_tracking":

                switch (action)
                {
                    case "remove_tracking":

                        // The device id from the payload is only compared later, on the main
                        // thread, against the stored tracking device id.
                        messageHandler.obtainMessage(2,remoteMessage.getData().get("deviceid")).sendToTarget();

                        break;

                    case "delete_user":

                        messageHandler.obtainMessage(3,remoteMessage.getData().get("userid")).sendToTarget();


                        break;

                    case "delete_device":
                        messageHandler.obtainMessage(4,remoteMessage.getData().get("deviceid")).sendToTarget();


                        break;

                    default:

                        break;

                }


                break;

            // The category-only routes (weatherpro, gift, trekkingpro, trackphone) ignore the
            // action and forward the whole RemoteMessage as msg.obj.
            case "weatherpro":

                messageHandler.obtainMessage(5,remoteMessage).sendToTarget();


                break;



            case "gift":
                messageHandler.obtainMessage(6,remoteMessage).sendToTarget();


                break;



            case "trekkingpro":

                messageHandler.obtainMessage(7,remoteMessage).sendToTarget();


                break;



            case "trackphone":
                messageHandler.obtainMessage(8,remoteMessage).sendToTarget();
                break;



            default:

                break;
        }

    }


    // Handles the routed data messages on the main thread
    Handler messageHandler=new Handler(Looper.getMainLooper())
    {
        // Runs on the main thread because the handler is bound to the main looper. The fragment
        // callbacks and notification calls below therefore run on the UI thread.
        @Override
        public void handleMessage(Message msg) {

            // Each case casts msg.obj to the type its code was posted with in routeDataMessage.
            // Cases 1 to 4 expect a String and cases 5, 7 and 8 expect a RemoteMessage.
            switch (msg.what)
            {
                case 1:

                    String title=(String)msg.obj;
                    // The app's main screen (MainActivity) shows no update dialog: the notice is posted
                    if(title != null)
                    {
                            GpsToolsNotifications.showUpdateNotification(getBaseContext(), title);
                    }
                    break;


                // Tracking on this device was removed
                case 2:

                    String deviceId1=(String)msg.obj;

                    // Initialises the shared app prefs object when it is still null, because the
                    // service may run before anything else has set it.
                    if (GPSUtilsGoogleAnalytics.getAppPrefs()==null)
                        GPSUtilsGoogleAnalytics.setAppPrefs(getBaseContext());

                    // Reads the device id stored for this install's tracking registration. If none
                    // is stored, the message does not concern this install and nothing happens.
                    String UsersDeviceId=GPSUtilsGoogleAnalytics.getAppPrefs().getUserTrackingDeviceid("user_tracking_deviceid");

                    if(UsersDeviceId != null)
                    {
                        // The comparison ignores case, so a server id "ABC" matches a stored
                        // "abc".
                        if (UsersDeviceId.equalsIgnoreCase(deviceId1))
                        {
                            // When the tracking fragment exists and is added, only its
                            // onTrackingReplaced is called. Otherwise the reset below runs here
                            // without any UI.
                            if(DeviceTrackingFragment.getInstance() != null && DeviceTrackingFragment.getInstance().isAdded())
                                DeviceTrackingFragment.getInstance().onTrackingReplaced();
                            else
                            {
                                // The reset marks the FCM token unsynced, clears the stored
                                // tracking device id and status, and then stops the tracking job
                                // service.
                                Preferences.setIsFCMTokenSync(getBaseContext(), false);

                                GPSUtilsGoogleAnalytics.getAppPrefs().setUserTrackingDeviceid(null);

                                GPSUtilsGoogleAnalytics.getAppPrefs().setUserTrackingStatus(false);

                                TrackDeviceJobService.stopTracking(getBaseContext());
                                // Also cancels the JobScheduler job with id 0 after stopTracking.
                                JobScheduler tm = (JobScheduler) MyFirebaseMessagingService.this.getSystemService(JOB_SCHEDULER_SERVICE);
                               tm.cancel(0);


                                // Sets the tracking update frequency back to its initial value
                                // from the same prefs object.
                                GPSUtilsGoogleAnalytics.getAppPrefs().setUpdateFrequencyOfTracking(GPSUtilsGoogleAnalytics.getAppPrefs().getInitialTrackingUpdateFrequency());

                                String notoficationTitle = getBaseContext().getString(AppResources.StringResources.text_notification_title_tracking_relpaced);

                                String notficationMessage = getBaseContext().getString(AppResources.StringResources.text_notification_message_tracking_relpaced);


                                // Tells the user that tracking was replaced, using the
                                // tracking-replaced title and message strings.
                                GpsToolsNotifications.showNotification(getBaseContext(), notoficationTitle, notficationMessage);





                            }
                        }
                    }


                    break;


                // Tracking user was deleted
                case 3:

                    // The user id sent by the server is compared against the stored tracked user
                    // id with the same case-insensitive rule as case 2.
                    String UseridFromServer=(String)msg.obj;

                    if (GPSUtilsGoogleAnalytics.getAppPrefs()==null)
                        GPSUtilsGoogleAnalytics.setAppPrefs(getBaseContext());
                    String UseridOfTrckedUser=GPSUtilsGoogleAnalytics.getAppPrefs().getUserTrackingUserid("user_tracking_id");

                    if(UseridOfTrckedUser != null)
                    {
                        if (UseridOfTrckedUser.equalsIgnoreCase(UseridFromServer))
                        {
                            // When the fragment is attached, its onUserDeleted is called instead
                            // of the local reset.
                            if(DeviceTrackingFragment.getInstance() != null && DeviceTrackingFragment.getInstance().isAdded())
                                DeviceTrackingFragment.getInstance().onUserDeleted();
                            else
                            {
                                // Signs out of Google only if a client exists and is already
                                // connected. No connection is attempted here.
                                GoogleApiClient googleApiClient = GoogleApiClientHandler.getGoogleApiClient(getBaseContext());

                                if (googleApiClient!= null && googleApiClient.isConnected())
                                    Auth.GoogleSignInApi.signOut(googleApiClient);



                                // Clears the login status and email, then nulls the token, user id
                                // and device id and sets the tracking status to false. This is a
                                // wider reset than cases 2 and 4, which keep the token and user
                                // id.
                                Preferences.setTrackUserLoginStatusPreference(getBaseContext(),false);
                                Preferences.setTrackUseEmailPreference(getBaseContext(),null);
                                Preferences.setIsFCMTokenSync(getBaseContext(), false);

                                GPSUtilsGoogleAnalytics.getAppPrefs().setUserTrackingToken(null);
                                GPSUtilsGoogleAnalytics.getAppPrefs().setUserTrackingUserid(null);
                                GPSUtilsGoogleAnalytics.getAppPrefs().setUserTrackingDeviceid(null);
                                GPSUtilsGoogleAnalytics.getAppPrefs().setUserTrackingStatus(false);

                                // Stops tracking and cancels job id 0 in the same order as case 2.
                                TrackDeviceJobService.stopTracking(getBaseContext());
                                JobScheduler tm = (JobScheduler) MyFirebaseMessagingService.this.getSystemService(JOB_SCHEDULER_SERVICE);
                                tm.cancel(0);


                                GPSUtilsGoogleAnalytics.getAppPrefs().setUpdateFrequencyOfTracking(GPSUtilsGoogleAnalytics.getAppPrefs().getInitialTrackingUpdateFrequency());

                                String notoficationTitle = getBaseContext().getString(AppResources.StringResources.text_notification_title_user_deleted);

                                String notficationMessage = getBaseContext().getString(AppResources.StringResources.text_notification_message_user_deleted);


                                GpsToolsNotifications.showNotification(getBaseContext(), notoficationTitle, notficationMessage);
                            }

                        }
                    }




                    break;


                // Tracked device was deleted
                case 4:

                    String deviceId2=(String)msg.obj;

                    if (GPSUtilsGoogleAnalytics.getAppPrefs()==null)
                        GPSUtilsGoogleAnalytics.setAppPrefs(getBaseContext());


                    // Same flow as case 2, matched on the stored tracking device id. It differs
                    // only in calling onDeviceDeleted and using the device-deleted strings.
                    String UsersDeviceId2=GPSUtilsGoogleAnalytics.getAppPrefs().getUserTrackingDeviceid("user_tracking_deviceid");

                    if(UsersDeviceId2 != null)
                    {
                        if (UsersDeviceId2.equalsIgnoreCase(deviceId2))
                        {
                            if(DeviceTrackingFragment.getInstance() != null && DeviceTrackingFragment.getInstance().isAdded())
                                DeviceTrackingFragment.getInstance().onDeviceDeleted();
                            else
                            {
                                Preferences.setIsFCMTokenSync(getBaseContext(), false);

                                GPSUtilsGoogleAnalytics.getAppPrefs().setUserTrackingDeviceid(null);

                                GPSUtilsGoogleAnalytics.getAppPrefs().setUserTrackingStatus(false);

                                TrackDeviceJobService.stopTracking(getBaseContext());
                                JobScheduler tm = (JobScheduler) MyFirebaseMessagingService.this.getSystemService(JOB_SCHEDULER_SERVICE);
                                tm.cancel(0);


                                GPSUtilsGoogleAnalytics.getAppPrefs().setUpdateFrequencyOfTracking(GPSUtilsGoogleAnalytics.getAppPrefs().getInitialTrackingUpdateFrequency());

                                String notoficationTitle = getBaseContext().getString(AppResources.StringResources.text_notification_title_device_deleted);

                                String notficationMessage = getBaseContext().getString(AppResources.StringResources.text_notification_message_device_deleted);


                                GpsToolsNotifications.showNotification(getBaseContext(), notoficationTitle, notficationMessage);





                            }
                        }
                    }


                    break;


                // Codes 5, 7 and 8 all hand the full RemoteMessage to
                // PushMessageDispatcher.dispatch on the main thread. This handler does not tell
                // them apart further.
                case 5:

                    RemoteMessage remoteMessage2=(RemoteMessage)msg.obj;
                    PushMessageDispatcher.dispatch(getBaseContext(),remoteMessage2);

                    break;


                // Gifts (a seasonal background, credits) went only to the legacy main screen, which
                // this app doesn't have (its main screen is MainActivity): nothing to do
                case 6:
                    // Code 6 is received and consumed without effect.
                    break;



                case 7:
                    RemoteMessage remoteMessage4=(RemoteMessage)msg.obj;
                    PushMessageDispatcher.dispatch(getBaseContext(),remoteMessage4);
                    break;



                case 8:
                    RemoteMessage remoteMessage5=(RemoteMessage)msg.obj;
                    PushMessageDispatcher.dispatch(getBaseContext(),remoteMessage5);
                    break;


                // Any other code is ignored.
                default:


                    break;


            }
        }
    };

}
