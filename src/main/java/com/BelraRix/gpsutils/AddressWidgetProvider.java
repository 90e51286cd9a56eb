/*
 * Keeps home-screen widget instances showing an address, the location accuracy and the current
 * time and date, read from the shared "com.BelraRix.gpsutils_preferences" store. onUpdate and
 * onEnabled register two unique 15-minute WorkManager jobs, and onDisabled cancels them by the
 * same names. Each widget is drawn from a cached "current_address"/"current_distance" pair when
 * both exist; otherwise it gets a fix from the fused location client, first the last known
 * location and then high-accuracy updates with a 15-second timeout. A fix is written to the store
 * and an immediate AddressUpdateWorker job is queued, with a second job queued after 10 seconds if
 * the store still holds no address. The refresh button broadcasts ADDRESS_REFRESH with its own
 * widget ID, which puts that widget into a loading state and runs the location path again.
 */
package com.BelraRix.gpsutils;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Every drawing method builds a complete RemoteViews and passes it to updateAppWidget, which
 * replaces the widget's previous views, so each one sets its own texts, visibility and click
 * handlers.
 */
public class AddressWidgetProvider extends AppWidgetProvider {
    private static final String TAG = "AddressWidgetProvider";
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs for the IDs the system asks to refresh. Re-enqueuing both periodic jobs on every call
     * does not duplicate them, because they are unique work under fixed names with the UPDATE
     * policy.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.d(TAG, "onUpdate called with " + appWidgetIds.length + " widget IDs");
        
        // Schedule address updates every 15 minutes
        scheduleAddressUpdates(context);
        
        // Schedule location updates every 15 minutes
        scheduleLocationUpdates(context);
        
        // Update all widget instances
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass routes the standard widget broadcasts to onUpdate, onEnabled and
        // onDisabled, so only the custom refresh action needs handling after it.
        super.onReceive(context, intent);
        Log.d(TAG, "onReceive called with action: " + intent.getAction());
        
        // The action string must match the one set on each refresh PendingIntent built further
        // down; any other action is ignored here.
        if ("com.BelraRix.gpsutils.ADDRESS_REFRESH".equals(intent.getAction())) {
            Log.d(TAG, "Refresh button clicked - processing refresh request");
            
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // Each refresh intent carries a one-element array holding the ID of the tapped widget,
            // so normally one widget is refreshed per tap.
            int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            
            if (appWidgetIds != null) {
                Log.d(TAG, "Processing refresh for " + appWidgetIds.length + " widgets");
                for (int widgetId : appWidgetIds) {
                    refreshWithCurrentLocation(context, appWidgetManager, widgetId);
                }
            } else {
                Log.w(TAG, "No widget IDs found in refresh intent");
            }
        }
    }

    /**
     * Runs when the first instance of this widget is placed, so work is scheduled even before any
     * onUpdate arrives.
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Log.d(TAG, "Widget enabled - scheduling updates");
        scheduleAddressUpdates(context);
        scheduleLocationUpdates(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Log.d(TAG, "Widget disabled - canceling updates");
        // These unique names must stay the same as the ones used in scheduleAddressUpdates and
        // scheduleLocationUpdates, or the periodic jobs would keep running after the last widget
        // is removed.
        WorkManager.getInstance(context).cancelUniqueWork("address_update_work");
        WorkManager.getInstance(context).cancelUniqueWork("location_update_work");
    }

    /**
     * Identifies this provider to AppWidgetManager so refreshAllWidgets can list every placed
     * instance.
     */
    static ComponentName getComponentName(Context context) {
        return new ComponentName(context, AddressWidgetProvider.class);
    }

    /**
     * Draws the widget twice: once right away with click handlers and the clock, then again from
     * cached address data or, when none is cached, through the asynchronous location path.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        Log.d(TAG, "updateAppWidget called for widget ID: " + appWidgetId);
        
        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), LayoutIds.addressWidget);

        // Create an intent to launch the main activity when the address is clicked
        Intent intent = new Intent(context, MainActivity.class);
        // Request codes 0 here and 1 for the plus button keep the two activity PendingIntents as
        // separate entries even though both open MainActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 
            PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(ViewIds.addressText, pendingIntent);

        // Create an intent for the refresh button that will update this specific widget
        Intent refreshIntent = new Intent(context, AddressWidgetProvider.class);
        refreshIntent.setAction("com.BelraRix.gpsutils.ADDRESS_REFRESH");
        refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
        // Intents that differ only in extras match the same PendingIntent, so using the widget ID
        // as the request code gives each widget its own refresh PendingIntent; FLAG_UPDATE_CURRENT
        // then refreshes its extras.
        PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, appWidgetId, refreshIntent, 
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(ViewIds.refreshButton, refreshPendingIntent);

        // Create an intent to open the main activity when the plus button is clicked
        Intent plusIntent = new Intent(context, MainActivity.class);
        PendingIntent plusPendingIntent = PendingIntent.getActivity(context, 1, plusIntent, 
            PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(ViewIds.plusButton, plusPendingIntent);
        
        Log.d(TAG, "Set up refresh button for widget ID: " + appWidgetId);

        // Bind formatted date/time using unit preferences
        UnitPreferences unitPrefs = loadUnitPreferences(context);
        long now = System.currentTimeMillis();
        // The date pattern gives an abbreviated weekday, abbreviated month, two-digit day and
        // four-digit year in the default locale.
        SimpleDateFormat sdfDate = new SimpleDateFormat("EEE MMM dd, yyyy", Locale.getDefault());
        // Despite its name, dateStr holds the clock time from formatTime, for example "14:05" in
        // 24h mode, and it goes to the time field.
        String dateStr = formatTime(now, unitPrefs);
        String dayStr = sdfDate.format(new Date(now));
        // The same clock time fills the "updated at" line for this first draw, since nothing newer
        // is known yet.
        String elapsedTimeText = formatTime(now, unitPrefs);
        views.setTextViewText(ViewIds.timeText, dateStr);
        views.setTextViewText(ViewIds.dateText, dayStr);
        views.setTextViewText(ViewIds.updatedAtText, "updated at " + elapsedTimeText);

        // Pushing these views now means the buttons work and the clock shows even while the
        // address lookup below is still pending.
        appWidgetManager.updateAppWidget(appWidgetId, views);

        // Try to get existing address data from SharedPreferences first
        SharedPreferences prefs = context.getSharedPreferences("com.BelraRix.gpsutils_preferences", Context.MODE_PRIVATE);
        // These keys are shared with refreshAllWidgets and showLocationUnavailable; the address
        // and distance are read here and by those methods but are not written anywhere in this
        // class.
        String existingAddress = prefs.getString("current_address", null);
        String existingDistance = prefs.getString("current_distance", null);
        // A stored time of 0 means no update time was recorded; updateWidgetWithData then shows
        // the current time instead.
        long lastUpdateTime = prefs.getLong("last_address_update", 0);
        
        // Cached data is used only when both strings are present; one without the other counts as
        // no data and leads to a fresh location request.
        if (existingAddress != null && existingDistance != null) {
            // Use existing data
            Log.d(TAG, "Found existing address data, updating widget");
            updateWidgetWithData(context, appWidgetManager, appWidgetId, existingAddress, existingDistance, lastUpdateTime);
        } else {
            // Get current location and update widget
            Log.d(TAG, "No existing address data, getting current location");
            getCurrentLocation(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * Without the fine location permission it returns after drawing the permission message, before
     * any fused location call is made.
     */
    private static void getCurrentLocation(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        Log.d(TAG, "getCurrentLocation called for widget ID: " + appWidgetId);
        
        // Check if location permission is granted
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) 
            != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            Log.w(TAG, "Location permission not granted");
            showPermissionRequired(context, appWidgetManager, appWidgetId);
            return;
        }

        // The try only covers failures raised while the call is being set up; failures of the
        // asynchronous task arrive in the failure listener below.
        try {
            FusedLocationProviderClient fusedLocationClient = 
                LocationServices.getFusedLocationProviderClient(context);

            // Try to get last known location first
            fusedLocationClient.getLastLocation()
                .addOnSuccessListener(location -> {
                    // A successful task can still deliver a null location when the device has no
                    // recent fix, so that case also falls through to live updates.
                    if (location != null) {
                        Log.d(TAG, "Got last known location immediately");
                        onLocationFound(context, appWidgetManager, appWidgetId, location, fusedLocationClient);
                    } else {
                        Log.d(TAG, "No last known location, requesting location updates");
                        // Request location updates if no last known location
                        requestLocationUpdatesWithTimeout(context, appWidgetManager, appWidgetId, fusedLocationClient);
                    }
                })
                .addOnFailureListener(e -> {
                    // A failed last-location request is not shown as an error; it moves on to the
                    // timed live request.
                    Log.w(TAG, "Failed to get last known location, requesting updates", e);
                    requestLocationUpdatesWithTimeout(context, appWidgetManager, appWidgetId, fusedLocationClient);
                });

        } catch (Exception e) {
            Log.e(TAG, "Error getting location", e);
            showLocationUnavailable(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * Saves the fix, draws an interim "Getting address..." state with the accuracy, then leaves
     * the address lookup to the background job.
     */
    private static void onLocationFound(Context context, AppWidgetManager appWidgetManager, 
            int appWidgetId, Location location, FusedLocationProviderClient fusedLocationClient) {
        
        SharedPreferences prefs = context.getSharedPreferences("com.BelraRix.gpsutils_preferences", Context.MODE_PRIVATE);
        // Accuracy is stored rounded to whole meters, for example 12.6 becomes "13", and
        // updateWidgetWithData later parses this string back into a float.
        String accuracyStr = String.format(Locale.getDefault(), "%.0f", location.getAccuracy());
        UnitPreferences unitPrefs = loadUnitPreferences(context);

        Log.d(TAG, "Storing location - Lat: " + location.getLatitude() + ", Lon: " + location.getLongitude() + ", Accuracy: " + location.getAccuracy() + " m");
        Log.d(TAG, "Storing accuracy as: " + accuracyStr);

        // Coordinates are stored as decimal strings, and apply() writes the edit asynchronously,
        // so the rest of this method does not wait for disk.
        prefs.edit()
            .putString("userLocation_latitude", String.valueOf(location.getLatitude()))
            .putString("userLocation_longitude", String.valueOf(location.getLongitude()))
            .putString("location_accuracy", accuracyStr)
            .apply();

        RemoteViews views = new RemoteViews(context.getPackageName(), LayoutIds.addressWidget);

        Intent refreshIntent = new Intent(context, AddressWidgetProvider.class);
        refreshIntent.setAction("com.BelraRix.gpsutils.ADDRESS_REFRESH");
        refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
        // The refresh handler is bound again because this RemoteViews replaces the one set up by
        // updateAppWidget.
        PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, appWidgetId, refreshIntent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(ViewIds.refreshButton, refreshPendingIntent);

        setAddressClick(context, views);
        bindDateAndTime(views, unitPrefs);

        // Hiding the loading indicator and showing refresh again ends the loading state set by
        // refreshWithCurrentLocation.
        views.setViewVisibility(ViewIds.loadingIndicator, View.GONE);
        views.setViewVisibility(ViewIds.refreshButton, View.VISIBLE);
        views.setTextViewText(ViewIds.addressText, "Getting address...");
        // Uses the unrounded accuracy: 12.6 m in "mi_ft" gives 12.6 × 3.28084 ≈ 41.3, shown as "41
        // ft".
        String cachedDistanceStr = formatDistance(location.getAccuracy(), unitPrefs);
        views.setTextViewText(ViewIds.accuracyText, cachedDistanceStr != null ? cachedDistanceStr : "N/A");

        try {
            appWidgetManager.updateAppWidget(appWidgetId, views);
            Log.d(TAG, "Widget updated with location data");
        } catch (Exception e) {
            Log.e(TAG, "Error updating widget with location data", e);
        }

        // Trigger workers immediately so address/distance compute asynchronously in background
        scheduleImmediateUpdate(context);
    }

    /**
     * Asks for live high-accuracy fixes and stops them after the first usable fix. A handler posts
     * a 15-second timeout that removes the callback and tries the last known location once more.
     */
    private static void requestLocationUpdatesWithTimeout(Context context, AppWidgetManager appWidgetManager, 
            int appWidgetId, FusedLocationProviderClient fusedLocationClient) {
        
        // The 5000 ms interval is the preferred rate and 2000 ms is the fastest rate at which the
        // client may deliver fixes to the callback.
        LocationRequest locationRequest = LocationRequest.create()
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            .setInterval(5000)
            .setFastestInterval(2000);

        // Its own reference (this) is what removeLocationUpdates takes, and the timeout runnable
        // removes the same instance by the captured variable.
        LocationCallback locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // A result with no last location is handled by asking for the last known location
                // instead of waiting for the next delivery.
                if (locationResult != null && locationResult.getLastLocation() != null) {
                    Location location = locationResult.getLastLocation();
                    // One fix is enough: removal takes this registered callback itself
                    fusedLocationClient.removeLocationUpdates(this);
                    Log.d(TAG, "Location received from updates - Lat: " + location.getLatitude() + 
                          ", Lon: " + location.getLongitude() + ", Accuracy: " + location.getAccuracy() + " m");
                    // The package-visible wrapper is used from inside the anonymous class; it
                    // forwards to onLocationFound.
                    handleLocationFound(context, appWidgetManager, appWidgetId, location, fusedLocationClient);
                } else {
                    Log.w(TAG, "Location result is null or empty from updates");
                    // If location result is null, try to get the last known location once more
                    fusedLocationClient.getLastLocation()
                        .addOnSuccessListener(lastLocation -> {
                            if (lastLocation != null) {
                                Log.d(TAG, "Got last known location as fallback");
                                handleLocationFound(context, appWidgetManager, appWidgetId, lastLocation, fusedLocationClient);
                            } else {
                                Log.w(TAG, "No location available after retry");
                                // When no fix is found, showUnavailableState still prefers any
                                // cached address over the "Location not available" text.
                                showUnavailableState(context, appWidgetManager, appWidgetId);
                            }
                        })
                        .addOnFailureListener(e -> {
                            Log.e(TAG, "Failed to get last known location as fallback", e);
                            showUnavailableState(context, appWidgetManager, appWidgetId);
                        });
                }
            }
        };

        // The handler is bound to the main looper, so the timeout runs on the main thread whatever
        // thread this method is called from.
        Handler timeoutHandler = new Handler(Looper.getMainLooper());
        // Runs once, 15 seconds after the request is made.
        Runnable timeoutRunnable = () -> {
            Log.w(TAG, "Location request timed out after 15 seconds");
            // Removing the callback first stops further deliveries before the final
            // last-known-location attempt below.
            fusedLocationClient.removeLocationUpdates(locationCallback);
            
            // Try one more time to get the last known location
            fusedLocationClient.getLastLocation()
                .addOnSuccessListener(lastLocation -> {
                    if (lastLocation != null) {
                        Log.d(TAG, "Got last known location after timeout");
                        onLocationFound(context, appWidgetManager, appWidgetId, lastLocation, fusedLocationClient);
                    } else {
                        Log.w(TAG, "No location available after timeout");
                        showLocationUnavailable(context, appWidgetManager, appWidgetId);
                    }
                })
                .addOnFailureListener(e -> {
                    Log.e(TAG, "Failed to get last known location after timeout", e);
                    showLocationUnavailable(context, appWidgetManager, appWidgetId);
                });
        };

        // If the device cannot return a location within the timeout, stop the updates
        // and fall back to the last known location or the not-available state.
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
        
        // A null Looper in the call above means callbacks are delivered on the calling thread's
        // looper; the 15000 ms delay here sets the timeout.
        timeoutHandler.postDelayed(timeoutRunnable, 15000); // 15s timeout
        Log.d(TAG, "Requested location updates with 15 second timeout");
    }

    /**
     * Fifteen minutes is the shortest interval WorkManager allows for periodic work. The UPDATE
     * policy keeps an already-queued job of this name and updates its spec instead of adding a
     * second one.
     */
    private void scheduleAddressUpdates(Context context) {
        // Create a PeriodicWorkRequest for address updates
        PeriodicWorkRequest updateRequest = 
            new PeriodicWorkRequest.Builder(AddressUpdateWorker.class, 15, TimeUnit.MINUTES)
                .build();

        // Enqueue the work
        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork("address_update_work", ExistingPeriodicWorkPolicy.UPDATE, updateRequest);
        
        Log.d(TAG, "Scheduled address updates every 15 minutes");
    }

    /**
     * REPLACE cancels any still-pending job named "immediate_address_update", so quick repeated
     * fixes leave just the latest request queued.
     */
    private static void scheduleImmediateUpdate(Context context) {
        // Create a one-time work request for immediate update
        OneTimeWorkRequest immediateRequest = 
            new OneTimeWorkRequest.Builder(AddressUpdateWorker.class)
                .build();

        // Enqueue the work
        WorkManager.getInstance(context)
            .enqueueUniqueWork("immediate_address_update", ExistingWorkPolicy.REPLACE, immediateRequest);
        
        Log.d(TAG, "Scheduled immediate address update");
        
        // Schedule a fallback update after 10 seconds if no address has been stored yet
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // Check if we still don't have address data
            SharedPreferences prefs = context.getSharedPreferences("com.BelraRix.gpsutils_preferences", Context.MODE_PRIVATE);
            String address = prefs.getString("current_address", null);
            
            // An empty string counts the same as a missing address. The fallback job uses its own
            // unique name, so it does not cancel an immediate job that is still running.
            if (address == null || address.isEmpty()) {
                Log.d(TAG, "Scheduling fallback address update");
                OneTimeWorkRequest fallbackRequest = 
                    new OneTimeWorkRequest.Builder(AddressUpdateWorker.class)
                        .build();
                
                WorkManager.getInstance(context)
                    .enqueueUniqueWork("fallback_address_update", ExistingWorkPolicy.REPLACE, fallbackRequest);
            }
        }, 10000); // 10 seconds
    }

    /**
     * Works like scheduleAddressUpdates but queues LocationUpdateWorker under its own unique name;
     * onDisabled cancels it by that name.
     */
    private void scheduleLocationUpdates(Context context) {
        // Create a PeriodicWorkRequest for location updates
        PeriodicWorkRequest updateRequest = 
            new PeriodicWorkRequest.Builder(LocationUpdateWorker.class, 15, TimeUnit.MINUTES)
                .build();

        // Enqueue the work
        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork("location_update_work", ExistingPeriodicWorkPolicy.UPDATE, updateRequest);
        
        Log.d(TAG, "Scheduled location updates every 15 minutes");
    }

    /**
     * Redraws every placed instance of this provider from the stored address data, with no
     * location request.
     */
    static void refreshAllWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(getComponentName(context));
        
        // An empty ID array means no widget is placed, so the preferences are not read at all.
        if (appWidgetIds.length > 0) {
            // Get current address and distance from SharedPreferences
            SharedPreferences prefs = context.getSharedPreferences("com.BelraRix.gpsutils_preferences", Context.MODE_PRIVATE);
            String address = prefs.getString("current_address", null);
            String distance = prefs.getString("current_distance", null);
            long lastUpdate = prefs.getLong("last_address_update", 0);
            
            // When the address or distance is missing nothing is redrawn and each widget keeps its
            // current views.
            if (address != null && distance != null) {
                // Update all widget instances
                for (int appWidgetId : appWidgetIds) {
                    updateWidgetWithData(context, appWidgetManager, appWidgetId, address, distance, lastUpdate);
                }
            }
        }
    }
    
    /**
     * Draws a loading state for one widget and then starts a fresh location request, even when a
     * cached address exists.
     */
    private static void refreshWithCurrentLocation(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        Log.d(TAG, "refreshWithCurrentLocation called for widget ID: " + appWidgetId);
        
        RemoteViews views = new RemoteViews(context.getPackageName(), LayoutIds.addressWidget);
        
        // Refresh intent for the refresh button
        Intent refreshIntent = new Intent(context, AddressWidgetProvider.class);
        refreshIntent.setAction("com.BelraRix.gpsutils.ADDRESS_REFRESH");
        refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
        // The same request code and action as in the other methods make this the same
        // PendingIntent, so the button keeps targeting this widget.
        PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, appWidgetId, refreshIntent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(ViewIds.refreshButton, refreshPendingIntent);
        
        // Bind formatted date/time using unit preferences
        UnitPreferences unitPrefs = loadUnitPreferences(context);
        long now = System.currentTimeMillis();
        SimpleDateFormat sdfDate = new SimpleDateFormat("EEE MMM dd, yyyy", Locale.getDefault());
        String dateStr = formatTime(now, unitPrefs);
        String dayStr = sdfDate.format(new Date(now));
        views.setTextViewText(ViewIds.timeText, dateStr);
        views.setTextViewText(ViewIds.dateText, dayStr);
        // The clock time is reused for the "updated at" line, for example "updated at 14:05".
        views.setTextViewText(ViewIds.updatedAtText, "updated at " + dateStr);
        
        setAddressClick(context, views);

        // Show loading state
        views.setViewVisibility(ViewIds.loadingIndicator, View.VISIBLE);
        // Hiding the refresh button during the request keeps it from being tapped again until a
        // later draw shows it.
        views.setViewVisibility(ViewIds.refreshButton, View.GONE);
        views.setTextViewText(ViewIds.addressText, "Updating location...");
        views.setTextViewText(ViewIds.accuracyText, "Updating");
        
        try {
            // A failure to push the loading views is only logged; the location request below still
            // runs.
            appWidgetManager.updateAppWidget(appWidgetId, views);
            Log.d(TAG, "Widget updated to loading state");
        } catch (Exception e) {
            Log.e(TAG, "Error updating widget to loading state", e);
        }
        
        // Start location request
        getCurrentLocation(context, appWidgetManager, appWidgetId);
    }
    
    /**
     * Draws the normal state from an address string; the accuracy text comes from the stored
     * "location_accuracy" value, not from the arguments.
     */
    private static void updateWidgetWithData(Context context, AppWidgetManager appWidgetManager, int appWidgetId, 
            String address, String distance, long lastUpdateTime) {
        Log.d(TAG, "updateWidgetWithData called for widget ID: " + appWidgetId + " with address: " + address);
        
        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), LayoutIds.addressWidget);
        // Unit preferences are read on every draw, so a changed time or distance setting shows up
        // on the next redraw.
        UnitPreferences unitPrefs = loadUnitPreferences(context);
        
        // Create intent for refresh button
        Intent intent = new Intent(context, AddressWidgetProvider.class);
        intent.setAction("com.BelraRix.gpsutils.ADDRESS_REFRESH");
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(ViewIds.refreshButton, pendingIntent);

        // Create an intent to open the main activity when the plus button is clicked
        Intent plusIntent = new Intent(context, MainActivity.class);
        // Request code 1 keeps the plus-button PendingIntent separate from the address click,
        // which uses code 0.
        PendingIntent plusPendingIntent = PendingIntent.getActivity(context, 1, plusIntent, 
            PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(ViewIds.plusButton, plusPendingIntent);

        // Get current date and time (formatted using unit preferences)
        long nowMillis = System.currentTimeMillis();
        SimpleDateFormat sdfDate = new SimpleDateFormat("EEE MMM dd, yyyy", Locale.getDefault());
        String dateStr = formatTime(nowMillis, unitPrefs);
        String dayStr = sdfDate.format(new Date(nowMillis));

        // Show current time and date
        views.setTextViewText(ViewIds.timeText, dateStr);
        views.setTextViewText(ViewIds.dateText, dayStr);

        // Show the time of the last address update (formatted by unit prefs)
        long elapsedTime = lastUpdateTime > 0 ? lastUpdateTime : nowMillis;
        // With lastUpdateTime of 0 the current time is used, so the line reads as if the widget
        // had just been updated.
        String elapsedTimeText = formatTime(elapsedTime, unitPrefs);
        views.setTextViewText(ViewIds.updatedAtText, "updated at " + elapsedTimeText);
        
        setAddressClick(context, views);

        // Hide loading state and show the refresh button
        views.setViewVisibility(ViewIds.loadingIndicator, View.GONE);
        views.setViewVisibility(ViewIds.refreshButton, View.VISIBLE);

        // Set address data
        if (address != null && !address.isEmpty()) {
            // The address text is shown as given; null or empty falls to "Address not available"
            // in the else branch.
            views.setTextViewText(ViewIds.addressText, address);
            Log.d(TAG, "Setting widget address: " + address);
        } else {
            views.setTextViewText(ViewIds.addressText, "Address not available");
            Log.w(TAG, "No address data available for widget");
        }
        // Set distance (accuracy) data
        String accuracyStr = null;
        SharedPreferences prefs = context.getSharedPreferences("com.BelraRix.gpsutils_preferences", Context.MODE_PRIVATE);
        String accuracyPref = prefs.getString("location_accuracy", null);
        // The stored value is a whole-meter string such as "13"; parsed as 13.0 and formatted in
        // "mi_yd" it gives 13 × 1.09361 ≈ 14.2, shown as "14 yd".
        if (accuracyPref != null && !accuracyPref.isEmpty()) {
            try {
                float accuracy = Float.parseFloat(accuracyPref);
                accuracyStr = formatDistance(accuracy, unitPrefs);
                Log.d(TAG, "Accuracy displayed: " + accuracy + " m (formatted)");
            } catch (NumberFormatException e) {
                Log.e(TAG, "Error parsing accuracy: " + accuracyPref, e);
                accuracyStr = null;
            }
        }

        // Both a missing value and an unparseable one end as "N/A".
        if (accuracyStr == null || accuracyStr.isEmpty()) {
            Log.w(TAG, "No accuracy data found in SharedPreferences");
            accuracyStr = "N/A";
        }

        views.setTextViewText(ViewIds.accuracyText, accuracyStr);
        
        // Update the widget
        try {
            appWidgetManager.updateAppWidget(appWidgetId, views);
            Log.d(TAG, "Widget updated successfully with new data");
        } catch (Exception e) {
            Log.e(TAG, "Error updating widget with data", e);
        }
    }

    /**
     * Converts a distance in meters to the chosen unit and rounds it to a whole number. For
     * example, 10 m gives "33 ft", "11 yd", "5 ftm" or "10 m". NaN or a negative value gives "N/A"
     * before any unit is checked.
     */
    private static String formatDistance(float meters, UnitPreferences unitPrefs) {
        if (Float.isNaN(meters) || meters < 0) {
            return "N/A";
        }
        // A null preferences object or a null unit falls back to "km_m".
        String distanceUnit = unitPrefs != null && unitPrefs.distanceUnit != null ? unitPrefs.distanceUnit : "km_m";

        switch (distanceUnit) {
            case "mi_ft":
                return String.format(Locale.getDefault(), "%.0f ft", meters * 3.28084);
            case "mi_yd":
                return String.format(Locale.getDefault(), "%.0f yd", meters * 1.09361);
            case "nmi_ftm":
                return String.format(Locale.getDefault(), "%.0f ftm", meters * 0.546807);
            case "km_m":
            default:
                // Metric and unknown units show a rounded meter value
                return String.format(Locale.getDefault(), "%.0f m", meters);
        }
    }

    // Time format and distance unit read from the persisted "unit-preferences" entry
    static class UnitPreferences {
        /**
         * Defaults apply when nothing is stored, when a field is missing or when the stored JSON
         * cannot be read.
         */
        String timeFormat = "24h";
        String distanceUnit = "km_m";
    }

    /**
     * Always returns a non-null object. Any read or parse error is logged and the defaults are
     * kept, so a bad stored value can never stop a widget draw.
     */
    static UnitPreferences loadUnitPreferences(Context context) {
        UnitPreferences prefs = new UnitPreferences();
        try {
            String json = PreferenceStore.readString(context, "unit-preferences");
            if (json != null && !json.isEmpty()) {
                // The persisted JSON may wrap the fields in a "state" object
                JSONObject obj = new JSONObject(json);
                // Accepts both {"state":{...}} and a root object that holds the fields directly.
                JSONObject state = obj.optJSONObject("state");
                if (state == null) state = obj; // fallback if root has the fields directly
                // optString keeps the current default when the key is absent, so
                // {"state":{"timeFormat":"12h"}} yields "12h" with distanceUnit still "km_m".
                prefs.timeFormat = state.optString("timeFormat", prefs.timeFormat);
                prefs.distanceUnit = state.optString("distanceUnit", prefs.distanceUnit);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error reading unit preferences: " + e.getMessage(), e);
        }
        return prefs;
    }

    /**
     * Formats the clock time of a millisecond timestamp in the default time zone and locale.
     */
    static String formatTime(long timeMs, UnitPreferences unitPrefs) {
        String pattern = "HH:mm";
        // Only "12h", in any letter case, switches to the 12-hour pattern; 14:05 then shows as
        // "02:05 PM" in an English locale. Any other value keeps "HH:mm".
        if (unitPrefs != null && "12h".equalsIgnoreCase(unitPrefs.timeFormat)) pattern = "hh:mm a";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.format(new Date(timeMs));
    }

    // Bind date/time fields into the provided RemoteViews using unit prefs
    private static void bindDateAndTime(RemoteViews views, UnitPreferences unitPrefs) {
        // Fills the time, date and "updated at" fields from the current time, with the "updated
        // at" value equal to the clock time.
        long now = System.currentTimeMillis();
        SimpleDateFormat sdfDate = new SimpleDateFormat("EEE MMM dd, yyyy", Locale.getDefault());
        String dateStr = formatTime(now, unitPrefs);
        String dayStr = sdfDate.format(new Date(now));
        String elapsedTimeText = formatTime(now, unitPrefs);
        views.setTextViewText(ViewIds.timeText, dateStr);
        views.setTextViewText(ViewIds.dateText, dayStr);
        views.setTextViewText(ViewIds.updatedAtText, "updated at " + elapsedTimeText);
    }

    // Open the main activity when the address is clicked
    private static void setAddressClick(Context context, RemoteViews views) {
        // Request code 0 matches the address PendingIntent built in updateAppWidget, so every
        // method that calls this shares that one PendingIntent.
        Intent intent = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
            PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(ViewIds.addressText, pendingIntent);
    }

    /**
     * Gives code outside this class, and the anonymous callback above, access to the private
     * onLocationFound.
     */
    static void handleLocationFound(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Location location, FusedLocationProviderClient fusedLocationClient) {
        // expose package access to internal implementation
        onLocationFound(context, appWidgetManager, appWidgetId, location, fusedLocationClient);
    }

    /**
     * Gives code outside this class, and the location callback above, access to the private
     * showLocationUnavailable.
     */
    static void showUnavailableState(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // expose package access to internal implementation
        showLocationUnavailable(context, appWidgetManager, appWidgetId);
    }

    /**
     * Falls back to the cached address whenever one exists, so the "Location not available" text
     * is drawn only when the store holds no address and distance pair.
     */
    private static void showLocationUnavailable(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        Log.w(TAG, "Showing location not available state");
        
        // First try to show cached address data if available
        SharedPreferences prefs = context.getSharedPreferences("com.BelraRix.gpsutils_preferences", Context.MODE_PRIVATE);
        String address = prefs.getString("current_address", null);
        String distance = prefs.getString("current_distance", null);
        long lastUpdate = prefs.getLong("last_address_update", 0);
        UnitPreferences unitPrefs = loadUnitPreferences(context);
        
        // Both strings are required here, the same rule updateAppWidget uses when deciding whether
        // to trust the cache.
        if (address != null && distance != null) {
            Log.d(TAG, "Showing cached address data instead of location not available");
            // Use existing address data instead of showing "location not available"
            updateWidgetWithData(context, appWidgetManager, appWidgetId, address, distance, lastUpdate);
            return;
        }
        
        // Only show "location not available" if we have no cached data at all
        RemoteViews views = new RemoteViews(context.getPackageName(), LayoutIds.addressWidget);

        Intent intent = new Intent(context, AddressWidgetProvider.class);
        intent.setAction("com.BelraRix.gpsutils.ADDRESS_REFRESH");
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
        PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, appWidgetId, intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(ViewIds.refreshButton, refreshPendingIntent);

        setAddressClick(context, views);

        // Keep date/time visible
        bindDateAndTime(views, unitPrefs);

        // Show location unavailable
        views.setViewVisibility(ViewIds.loadingIndicator, View.GONE);
        views.setViewVisibility(ViewIds.refreshButton, View.VISIBLE);
        views.setTextViewText(ViewIds.addressText, "Location not available");
        views.setTextViewText(ViewIds.accuracyText, "N/A");
        // The refresh button stays visible in this state so the user can retry the location
        // request.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Shown when fine location permission is missing. Refresh stays bound, so tapping it after the
     * permission is granted runs the check again through refreshWithCurrentLocation.
     */
    private static void showPermissionRequired(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        Log.w(TAG, "Showing location permission required state");
        
        RemoteViews views = new RemoteViews(context.getPackageName(), LayoutIds.addressWidget);
        UnitPreferences unitPrefs = loadUnitPreferences(context);

        Intent intent = new Intent(context, AddressWidgetProvider.class);
        intent.setAction("com.BelraRix.gpsutils.ADDRESS_REFRESH");
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
        PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, appWidgetId, intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(ViewIds.refreshButton, refreshPendingIntent);

        bindDateAndTime(views, unitPrefs);

        views.setViewVisibility(ViewIds.loadingIndicator, View.GONE);
        views.setViewVisibility(ViewIds.refreshButton, View.VISIBLE);
        setAddressClick(context, views);
        // Tapping this text opens MainActivity through the address click handler bound just above.
        views.setTextViewText(ViewIds.addressText, "Location permission required");
        views.setTextViewText(ViewIds.accuracyText, "N/A");
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }
}
