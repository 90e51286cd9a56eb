/*
 * Reacts to FCM token creation and refresh by logging the new token and setting the stored
 * token-synced flag to false. The flag then reads false until other code sets it again.
 */
package com.BelraRix.gpsutils.gpstools.firebase;

import android.util.Log;

import com.BelraRix.gpsutils.utils.Preferences;
import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * The FCM token callback; Firebase calls it on the messaging service (MyFirebaseMessagingService,
 * which extends this class).
 */
public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseIIDService";

    /**
     * Called if the FCM token is updated. Note that this is also called when the token is initially
     * generated.
     */
    @Override
    public void onNewToken(String refreshedToken) {


        Log.d(TAG, "Refreshed token: " + refreshedToken);

        markTokenUnsynced(refreshedToken);
    }

    private void markTokenUnsynced(String refreshedToken)
    {
        // Only the false flag is written here. The token string passed in is not stored anywhere
        // by this method.
        Preferences.setIsFCMTokenSync(getBaseContext(), false);
    }


}
