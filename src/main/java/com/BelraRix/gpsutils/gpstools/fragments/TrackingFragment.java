package com.BelraRix.gpsutils.gpstools.fragments;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * The legacy main screen's phone-tracking page. This app's main screen is MainActivity (React
 * Native), which shows no such page, so getInstance() stays null and TrackUserLocationService
 * resets the tracking settings itself when the server drops the device or user.
 */
public class TrackingFragment extends Fragment {
    private static TrackingFragment instance;

    public View trackingStatusView;

    public static TrackingFragment getInstance() {
        return instance;
    }

    public void onDeviceNotAvailable() {
    }

    public void onUserNotAvailable() {
    }
}
