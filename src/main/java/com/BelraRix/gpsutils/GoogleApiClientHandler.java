/*
 * Lazily builds one process-wide GoogleApiClient with Google sign-in (requesting email) and the
 * Places geo-data API, and forwards its connected event to whichever listener is currently
 * registered. Callers get the client through getGoogleApiClient and register with
 * setListenerObject before the connection completes to receive onGoogleApiConnected. They clear
 * the listener with removeListenerObject.
 */
package com.BelraRix.gpsutils;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Places;

public class GoogleApiClientHandler {
    public static GoogleApiClient mGoogleApiClient;
    public static GoogleSignInOptions gso;

    public interface GoogleApiListener{
        void onGoogleApiConnected();
    }

    public static GoogleApiListener mGoogleApiClientListener;

    public static GoogleApiClient getGoogleApiClient(Context context) {

        // The client is built with the Context from the first call, and later calls get that same
        // instance whatever context they pass. Nothing here connects it; the caller must.
        if (mGoogleApiClient == null) {
            gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();


        mGoogleApiClient = new GoogleApiClient.Builder(context).addConnectionCallbacks(connectionCallbacks)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addApi(Places.GEO_DATA_API).build();

        }

        return mGoogleApiClient;
    }

    /**
     * Forwards onConnected to the listener registered at that moment; a suspended connection is
     * ignored.
     */
    static GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected(Bundle bundle) {
            if (mGoogleApiClientListener != null) {
                mGoogleApiClientListener.onGoogleApiConnected();
            }
        }

        @Override
        public void onConnectionSuspended(int i) {
        }
    };

    /**
     * Only one listener is held, so each call replaces the previous one rather than adding to it.
     */
    public static void setListenerObject(GoogleApiListener mGoogleApiClientListener) {
        GoogleApiClientHandler.mGoogleApiClientListener =  mGoogleApiClientListener;
    }

    public static void removeListenerObject() {
        GoogleApiClientHandler.mGoogleApiClientListener =  null;
    }


}
