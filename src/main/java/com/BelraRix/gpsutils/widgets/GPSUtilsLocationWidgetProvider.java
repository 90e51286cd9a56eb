/*
 * Shows a reverse-geocoded address and the update time for WidgetGPSTracker's last location.
 * Tapping the reset button sends a myOnClickTag broadcast back to this provider, which starts
 * WidgetGPSTracker or restarts its updates. Every other broadcast redraws all instances through
 * updateWidget. updateWidget stamps the current time and starts a LocationGeocodeTask, whose text
 * is written into every instance once the task finishes on the main thread. Both writes are
 * partial updates, so the click handlers set in onUpdate stay in place. onEnabled and onDisabled
 * log analytics events and start or stop LocationWidgetService.
 */
package com.BelraRix.gpsutils.widgets;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import com.BelraRix.gpsutils.R;
import com.BelraRix.gpsutils.gpstools.widgets.WidgetGPSTracker;
import com.BelraRix.gpsutils.MainActivity;
import com.BelraRix.gpsutils.application.GPSUtilsGoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class GPSUtilsLocationWidgetProvider extends AppWidgetProvider {

    public static String ACTION_LOCATION_UPDATE = "com.belrarix.intent.action.GPS_TOOLS_WIDGET_LOCATION";

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive dispatches lifecycle broadcasts to onUpdate, onEnabled and onDisabled,
        // and the branch below still runs afterwards.
        super.onReceive(context, intent);

        // Reset address button: request a new location
        if ("myOnClickTag".equals(intent.getAction())) {

            // Only asks for a new fix; the widget is not redrawn here, and the address changes on
            // a later broadcast.
            if(!WidgetGPSTracker.isTrackingServiceRunning(context)){
                Intent locationService = new Intent(context, WidgetGPSTracker.class);
                context.startService(locationService);
            }else{
                WidgetGPSTracker.restartLocationUpdates(context);
            }

        }else{
            Log.d("GPSTools_WidgetLocation", "Location update");

            ComponentName thisLocationWidget = new ComponentName(context.getPackageName(), getClass().getName());
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // All instances of this provider are redrawn, so a single broadcast refreshes every
            // widget.
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisLocationWidget);
            for (int widgetId : appWidgetIds) {
                updateWidget(context, appWidgetManager, widgetId);
            }
        }

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.location_widget_layout);

        // Without a fix or a connection, no text is set and the partial update leaves the widget
        // as it was.
        Location lastLocation = WidgetGPSTracker.lastLocation;
        if (lastLocation != null && isNetworkAvailable(context)) {
            // Geocoding runs asynchronously, so the time below is written before the address
            // arrives.
            startGeocoding(context, lastLocation);
            remoteViews.setTextViewText(R.id.tv_lastUpdatedTime, context.getResources().getString(R.string.text_UpdatedTime) + " " + currentTimeText());
        }

        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.rl_location_widget);
        // Merges these views into the given instance, keeping its click handlers.
        appWidgetManager.partiallyUpdateAppWidget(appWidgetId, remoteViews);

    }

    // Creates a string with Current time
    String currentTimeText() {
        Calendar c = Calendar.getInstance();
        // Uses a 24-hour clock in the device's default time zone; for example, 9 seconds past
        // 14:15 gives "14:15:09".
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        return formatter.format(c.getTime());
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        // Perform this loop procedure for each App Widget that belongs to this provider
        for (int appWidgetId : appWidgetIds) {

            //launch activity 'StandardActivity'
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("paramName", "location_widget");
            // Request code 0 keeps this launch intent separate from the AQI widget's code 3,
            // because the differing extra alone does not distinguish two PendingIntents for
            // MainActivity.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // Get the layout for the App Widget and attach on-click listeners
            // to the widget and the reset address button
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.location_widget_layout);
            remoteViews.setOnClickPendingIntent(R.id.rl_location_widget, pendingIntent);
            // The reset button broadcasts myOnClickTag to this provider, which onReceive handles.
            remoteViews.setOnClickPendingIntent(R.id.iv_resetAddressWidget, createClickIntent(context, "myOnClickTag"));
            // This full update installs both click handlers; the partial updates in updateWidget
            // and showAddress keep them.
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            updateWidget(context, appWidgetManager, appWidgetId);

        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }


    protected PendingIntent createClickIntent(Context context, String name) {
        Intent intent = new Intent(context, getClass());
        // An explicit intent to this class, so only this provider receives it; being a broadcast,
        // it does not collide with the activity PendingIntent that also uses code 0.
        intent.setAction(name);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void startGeocoding(Context context, Location location) {
        LocationGeocodeTask geocodeTask = new LocationGeocodeTask(context, location);
        // The empty String[] is only there for execute; geocode reads its coordinates from the
        // stored Location.
        geocodeTask.execute(new String[0]);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        Tracker t = GPSUtilsGoogleAnalytics.getInstance(context)
                .getTracker(GPSUtilsGoogleAnalytics.TrackerName.APP_TRACKER);
        t.send(new HitBuilders.EventBuilder().setCategory("GPS Tools Widget")
                .setAction("GPS Tools Widget").setLabel("Location Widget - added").build());

        Log.e("Location Widget", "Added");
        // Runs when the first instance is placed.
        Intent locationService = new Intent(context, LocationWidgetService.class);
        context.startService(locationService);
    }

    @Override
    public void onDisabled(Context context) {

        Tracker t = GPSUtilsGoogleAnalytics.getInstance(context)
                .getTracker(GPSUtilsGoogleAnalytics.TrackerName.APP_TRACKER);
        t.send(new HitBuilders.EventBuilder().setCategory("GPS Tools Widget")
                .setAction("GPS Tools Widget").setLabel("Location Widget - removed").build());

        Log.e("Location Widget", "Removed");

        // Runs when the last instance is removed.
        Intent locationService = new Intent(context, LocationWidgetService.class);
        context.stopService(locationService);

        super.onDisabled(context);
    }

    /**
     * Is Internet Available
     *
     * @param context
     * @return true if Internet available
     */
    public boolean isNetworkAvailable(Context context) {
        // This is the same rule as in AqiWidgetProvider: only a connected Wi-Fi or mobile active
        // network counts.
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork == null)
                return false;

            //if WIFI internet available
            if (activeNetwork.getType() == (ConnectivityManager.TYPE_WIFI)) {
                if (activeNetwork.isConnected())
                    return true;
            } else if (activeNetwork.getType() == (ConnectivityManager.TYPE_MOBILE)) {
                if (activeNetwork.isConnected())
                    return true;
            }
        }
        return false;
    }

    /**
     * Class to perform geocoding to get address for current location
     */
    public class LocationGeocodeTask extends AsyncTask {

        double longitude, latitude;
        Location location;
        String addressText = null;
        public List<Address> addresses;

        private Context context;

        public LocationGeocodeTask(Context applicationContext, Location location) {
            context = applicationContext;
            this.location = location;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return geocode((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            showAddress((String) o);
        }

        protected void showAddress(String result) {

            // Instances are found through the fully qualified class name in this literal, so it
            // must track the provider's package and name.
            ComponentName allWidgets = new ComponentName(context.getPackageName(), "com.BelraRix.gpsutils.widgets.GPSUtilsLocationWidgetProvider");
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] allWidgetIds = appWidgetManager.getAppWidgetIds(allWidgets);

            for (int widgetId : allWidgetIds) {
                // Get the remote views
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.location_widget_layout);
                // Every instance gets the same text, which can be empty when the address has no
                // sub-locality, locality, postal code or country.
                remoteViews.setTextViewText(R.id.tv_locationAddress, result);

                appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.rl_location_widget);
                appWidgetManager.partiallyUpdateAppWidget(widgetId, remoteViews);
            }
            super.onPostExecute(result);
        }

        protected String geocode(String... input) {

            latitude = location.getLatitude();
            longitude = location.getLongitude();
            try {
                Geocoder geocoder = new Geocoder(context);
                // Asks for at most one address. This blocking call runs on the worker thread, and
                // an IOException ends in the not-found text.
                addresses = geocoder.getFromLocation(latitude, longitude, 1);

                if (addresses == null || addresses.size() == 0) {
                    addressText = context.getResources().getString(R.string.text_LocationNotFound);
                } else {
                    // If the reverse geocode returned an address
                    String featureName = "", subLoc = "", completeLoc = "", pinCode = "", country = "";

                    featureName = addresses.get(0).getFeatureName();
                    String sub = addresses.get(0).getSubLocality(), loc = addresses.get(0).getLocality();
                    // Example: sub-locality "A" and locality "B" give "A, B"; when only one is
                    // present it is used alone, and when neither is present the result is "".
                    subLoc = sub != null && loc != null ? sub + ", " + loc : (sub != null ? sub : (loc != null ? loc : ""));

                    if (addresses.get(0).getPostalCode() != null && addresses.get(0).getPostalCode().length() != 0)
                        pinCode = addresses.get(0).getPostalCode();
                    else if (addresses.get(0).getAddressLine(2) != null && addresses.get(0).getAddressLine(2).length() != 0) {
                        String addressLine2[] = addresses.get(0).getAddressLine(2).split(" ");
                        pinCode = addressLine2[addressLine2.length - 1] + ", " + addresses.get(0).getAdminArea();
                    }

                    country = addresses.get(0).getCountryName();

                    // pinCode only acts as a gate: when it is set, the admin area (not the code)
                    // is appended on a new line. For example, subLoc "A, B", any postal code,
                    // admin area "R" and country "C" give "A, B\nR\nC". With no subLoc, the text
                    // starts with a newline.
                    if (subLoc != null && subLoc.length() != 0)
                        completeLoc = subLoc;
                    if (pinCode != null && pinCode.length() > 0)
                        completeLoc = completeLoc + "\n" + addresses.get(0).getAdminArea();
                    if (country != null && country.length() > 0)
                        completeLoc = completeLoc + "\n" + country;


                    addressText = completeLoc;

                    Log.e("Address", addresses.get(0).getFeatureName() + "\n" + addresses.get(0).getAddressLine(2) + "\n" + addresses.get(0).getSubLocality() + "\n" + addresses.get(0).getLocality() + "\n" + addresses.get(0).getAdminArea() + "\n" + addresses.get(0).getPostalCode() + "\n" + addresses.get(0).getCountryName());

                    GPSUtilsGoogleAnalytics application = GPSUtilsGoogleAnalytics.getInstance(context);
                }
            } catch (IOException e) {
                // An IOException from the geocoder produces the same not-found text as an empty
                // result.
                addressText = context.getResources().getString(R.string.text_LocationNotFound);
            }

            return addressText;
        }
    }

}
