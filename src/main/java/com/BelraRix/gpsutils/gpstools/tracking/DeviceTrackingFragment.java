package com.BelraRix.gpsutils.gpstools.tracking;

import androidx.fragment.app.Fragment;

/**
 * The legacy main screen's device-tracking page. This app's main screen is MainActivity (React
 * Native), which shows no such page, so getInstance() stays null and TrackDeviceJobService and
 * MyFirebaseMessagingService reset the tracking settings themselves.
 */
public class DeviceTrackingFragment extends Fragment {
    private static DeviceTrackingFragment instance;

    public DeviceDetails deviceDetails;

    public static DeviceTrackingFragment getInstance() {
        return instance;
    }

    public void onTrackingReplaced() {
    }

    public void onUserDeleted() {
    }

    public void onDeviceDeleted() {
    }

    public void resetDeviceTracking() {
    }

    public void signOutTracking() {
    }

    public void updateStatus(String status) {
    }

    /**
     * The tracked device as the page shows it.
     */
    public static class DeviceDetails {
        private String status;
        private String batteryStatus;

        public void setStatus(String status) {
            this.status = status;
        }

        public void setBatteryStatus(String batteryStatus) {
            this.batteryStatus = batteryStatus;
        }
    }
}
