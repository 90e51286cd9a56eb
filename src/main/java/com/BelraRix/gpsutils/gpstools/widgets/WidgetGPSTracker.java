package com.BelraRix.gpsutils.gpstools.widgets;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.BelraRix.gpsutils.application.GPSUtilsGoogleAnalytics;
import com.BelraRix.gpsutils.gpstools.utils.TrackUserLocationService;
import com.BelraRix.gpsutils.utils.GPSDistanceService;
import com.BelraRix.gpsutils.utils.WeatherNotification;
import com.BelraRix.gpsutils.widgets.AQIWidgetService;
import com.BelraRix.gpsutils.widgets.LocationWidgetService;
import com.BelraRix.gpsutils.widgets.WeatherWidgetService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

/**
 * One shared location source for the widgets, GPSDistanceService and user tracking. Its request
 * settings are static so those services can rebuild them.
 */
public class WidgetGPSTracker extends Service implements LocationListener,GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.location.LocationListener {

    boolean gpsEnabled = false;
    boolean networkEnabled = false;
    boolean providerAvailable = false;

    protected LocationManager locationManager = null;

    /**
     * Static, so the client outlives service instances. Its callbacks stay bound to the instance
     * that built it.
     */
    private static GoogleApiClient googleApiClient;

    public static Location lastLocation;
    private static LocationRequest locationRequest;
    private static com.google.android.gms.location.LocationListener locationListener;

    /**
     * These hold whatever updateTrackingIntervals last set. They are 0 until a matching service
     * has been seen.
     */
    public static long updateInterval;
    private static long fastestInterval;
    public static int priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    /**
     * Fans each fix out to every registered consumer. The weather broadcast is sent once and then
     * the pending flag is cleared.
     */
    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
        TrackUserLocationService.updateLocation(WidgetGPSTracker.this,location);
        if(AQIWidgetService.locationUpdateListener != null){
            AQIWidgetService.locationUpdateListener.onLocationUpdate(location);
        }
        if(LocationWidgetService.locationUpdateListener != null){
            LocationWidgetService.locationUpdateListener.onLocationUpdate(location);
        }
        if(WeatherWidgetService.locationUpdateListener != null){
            WeatherWidgetService.locationUpdateListener.onLocationUpdate(location);
        }

        if(GPSDistanceService.locationUpdateListener != null){
            GPSDistanceService.locationUpdateListener.onLocationUpdate(location);
        }

        if(WeatherNotification.isLocationUpdatePending) {
            sendBroadcast(new Intent(WeatherNotification.locationUpdateAction).setPackage(getPackageName()));
            WeatherNotification.isLocationUpdatePending=false;
        }
    }


    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Log.v("TAG", provider + "   " + status);
    }

    @Override
    public void onProviderEnabled(String provider) {
        Log.v("TAG", provider);
    }

    @Override
    public void onProviderDisabled(String provider) {
        Log.v("TAG", provider);
    }

    /**
     * Reads the current static interval and priority values, so updateTrackingIntervals must run
     * first.
     */
    static void createLocationRequest() {
        locationRequest = LocationRequest.create()
                .setInterval(updateInterval)
                .setFastestInterval(fastestInterval)
                .setPriority(priority);
        Log.e("WidgetGPSTracker","Track Service WidgetGPSTracker freq : "+ updateInterval);
    }

    /**
     * Does nothing unless the client is connected. A missing location permission is swallowed,
     * leaving no updates requested.
     */
    public static void restartLocationUpdates(Context context)
    {
        if (googleApiClient != null && googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(
                    googleApiClient, locationListener);

            updateTrackingIntervals(context);
            createLocationRequest();
            try {
                if (updateInterval > 0)
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient,
                        locationRequest, locationListener);
            }
            catch (SecurityException se)
            {

            }
        }
    }

    /**
     * Uses the request built in onCreate, which must exist before connect is called.
     */
    @Override
    public void onConnected(Bundle bundle) {
        try {
            if (updateInterval > 0)
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient,
                    locationRequest, locationListener);

        }
        catch (SecurityException se)
        {

        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    private void buildGoogleApiClient() {

        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();

        }
    }

    /**
     * Order matters: the listener and request must be set before startTracking connects, because
     * onConnected reads them.
     */
    @Override
    public void onCreate() {
        locationListener = this;
        updateTrackingIntervals(WidgetGPSTracker.this);
        createLocationRequest();
        startTracking();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        stopTracking();
        super.onDestroy();
    }

    public void startTracking() {
        try {
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

            // getting GPS status
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // The provider flags are only recorded. The fused client connects either way.
            if (!gpsEnabled && !networkEnabled) {
                // no network provider is enabled
                this.providerAvailable = false;

                Log.d("Network & GPS","Network & GPS  Disabled");
            } else {
                this.providerAvailable = true;
            }

            buildGoogleApiClient();
            googleApiClient.connect();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopTracking() {

        // Updates are removed and the client disconnected only while connected. The static client
        // is kept for reuse.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, WidgetGPSTracker.this);
            googleApiClient.disconnect();
        }

        if (locationManager != null) {
            try {
                locationManager.removeUpdates(this);
            } catch (SecurityException se) {
                se.printStackTrace();
            }
        }
    }

    /**
     * True when any listed location consumer other than the caller's own class is running. Passing
     * a service as the context excludes that service from the check.
     */
    public static boolean isTrackingServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {

            if("com.BelraRix.gpsutils.widgets.LocationWidgetService".equals(service.service.getClassName()) ||
                    "com.BelraRix.gpsutils.widgets.WeatherWidgetService".equals(service.service.getClassName()) ||
                    "com.BelraRix.gpsutils.widgets.AQIWidgetService".equals(service.service.getClassName()) ||
                    "com.BelraRix.gpsutils.gpstools.utils.TrackUserLocationService".equals(service.service.getClassName()) ||
                    "com.BelraRix.gpsutils.utils.GPSDistanceService".equals(service.service.getClassName()) )
            {
                if (context.getClass().getName().equals(service.service.getClassName())) {
                    continue;
                }
                return true;
            }
            else{
                continue;
            }

        }
        return false;
    }

    /**
     * Every running service is checked in list order, and each match overwrites the values before
     * it. The result therefore depends on which listed service comes last. With no match, the
     * previous values remain.
     */
    public static void updateTrackingIntervals(Context context)
    {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {

            if("com.BelraRix.gpsutils.utils.GPSDistanceService".equals(service.service.getClassName())) {
                updateInterval = GPSDistanceService.updateInterval;
                fastestInterval = GPSDistanceService.updateInterval;
                priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
            }
            else if("com.BelraRix.gpsutils.gpstools.utils.TrackUserLocationService".equals(service.service.getClassName())) {
                if(GPSUtilsGoogleAnalytics.getAppPrefs() == null) {
                    GPSUtilsGoogleAnalytics.setAppPrefs(context);
                }
                // When tracking is off, both intervals become 0.
                int updateFreq = 0;
                if(GPSUtilsGoogleAnalytics.getAppPrefs().getUserTrackingStatus("user_tracking_status")){
                    updateFreq = GPSUtilsGoogleAnalytics.getAppPrefs().getUpdateFrequencyOfTracking("tracking_update_frequency");
                }

                updateInterval = updateFreq ;
                fastestInterval = updateFreq ;
                priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
            }
            else if("com.BelraRix.gpsutils.widgets.AQIWidgetService".equals(service.service.getClassName())) {
                // 30 min = 1,800,000 ms; fastest 15 min = 900,000 ms.
                updateInterval = 30*(60*1000);
                fastestInterval = 15*(60*1000);
                priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
            }
            else if("com.BelraRix.gpsutils.widgets.WeatherWidgetService".equals(service.service.getClassName())) {
                updateInterval = 30*(60*1000);
                fastestInterval = 15*(60*1000);
                priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
            }
            else if("com.BelraRix.gpsutils.widgets.LocationWidgetService".equals(service.service.getClassName())) {
                // Interval 1 min = 60,000 ms; fastest 30 min = 1,800,000 ms.
                updateInterval = 1*(60*1000);
                fastestInterval = 30*(60*1000);
                priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
            }
        }
    }

}
