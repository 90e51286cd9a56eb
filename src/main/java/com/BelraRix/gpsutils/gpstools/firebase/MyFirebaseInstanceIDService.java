package com.BelraRix.gpsutils.gpstools.firebase;

import android.util.Log;

import com.BelraRix.gpsutils.utils.Preferences;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    /**
     * Called if InstanceID token is updated. Note that this is also called when the InstanceID token
     * is initially generated.
     */
    @Override
    public void onTokenRefresh() {


        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);

        markTokenUnsynced(refreshedToken);
    }

    private void markTokenUnsynced(String refreshedToken)
    {
        Preferences.setIsFCMTokenSync(getBaseContext(), false);
    }


}
