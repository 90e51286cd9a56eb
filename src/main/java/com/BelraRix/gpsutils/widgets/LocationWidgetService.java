/*
 * Stands for the location widget while it runs. onCreate publishes this object in both static
 * fields and then either starts WidgetGPSTracker or asks the running tracker to restart its
 * updates. Each fix delivered to onLocationUpdate becomes a redraw broadcast, and onDestroy clears
 * both statics before deciding whether to stop the tracker.
 */
package com.BelraRix.gpsutils.widgets;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;

import com.BelraRix.gpsutils.GPSToolsEssentials;
import com.BelraRix.gpsutils.gpstools.widgets.WidgetGPSTracker;

/**
 * Keeps WidgetGPSTracker running while the location widget is on the home screen, and asks the
 * widget to redraw on each fix (as AQIWidgetService does for the AQI widget).
 */
public class LocationWidgetService extends Service implements GPSToolsEssentials.LocationUpdateListener{

	/**
	 * Set in onCreate and cleared in onDestroy, so it is non-null only while this
	 * service is alive.
	 */
	public static LocationWidgetService instance = null;

	/**
	 * Told of each fix WidgetGPSTracker gets while this service is alive.
	 */
	public static GPSToolsEssentials.LocationUpdateListener locationUpdateListener = null;
	
	public void sendUpdateBroadcast(){
		// setPackage keeps the broadcast to this app's own receivers, so the widget provider's
		// action does not go to other apps.
		Intent updateIntent = new Intent(GPSUtilsLocationWidgetProvider.ACTION_LOCATION_UPDATE).setPackage(getPackageName());
		sendBroadcast(updateIntent);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		instance = null;
		locationUpdateListener = null;
		// The tracker is shared with other widget services: stop it only if none is left,
		// otherwise restart its updates for the remaining ones.
		if(!WidgetGPSTracker.isTrackingServiceRunning(this)){
			Intent locationService = new Intent(this, WidgetGPSTracker.class);
	        stopService(locationService);
		}else{
			WidgetGPSTracker.restartLocationUpdates(this);
		}
	}

	@Override
	public void onLocationUpdate(Location location) {
		// The Location argument is not read; the only effect is the redraw broadcast.
		sendUpdateBroadcast();
	}

	@Override
	public void onGpsEnabled() {
	}

	@Override
	public void onGpsDisabled() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can be started but gives no binder to bindService.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// If instance is already set, the older object stays in it, while locationUpdateListener
		// below is always replaced with this one.
		if(instance == null){
			instance = this;
		}
		locationUpdateListener = this;
		// Same sharing rule as onDestroy: start the tracker only if no other widget service has it
		// running.
		if(!WidgetGPSTracker.isTrackingServiceRunning(this)){
			Intent locationService = new Intent(this, WidgetGPSTracker.class);
	        startService(locationService);
		}else{
			WidgetGPSTracker.restartLocationUpdates(this);
		}
	}
}
