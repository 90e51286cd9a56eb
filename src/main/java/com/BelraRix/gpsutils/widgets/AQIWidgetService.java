/*
 * Keeps the AQI widget refreshing as the location changes. While alive, the service publishes
 * itself through the static instance and locationUpdateListener fields and makes sure
 * WidgetGPSTracker is either started or has its updates restarted. Each location update becomes a
 * package-scoped ACTION_AQI_UPDATE broadcast, which AqiWidgetProvider.onReceive handles.
 */
package com.BelraRix.gpsutils.widgets;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;
import android.util.Log;

import com.BelraRix.gpsutils.GPSToolsEssentials;
import com.BelraRix.gpsutils.gpstools.widgets.WidgetGPSTracker;

public class AQIWidgetService extends Service implements GPSToolsEssentials.LocationUpdateListener{

	public static AQIWidgetService instance = null;

	/**
	 * Told of each fix WidgetGPSTracker gets while this service is alive.
	 */
	public static GPSToolsEssentials.LocationUpdateListener locationUpdateListener = null;
	
	@Override
	public void onStart(Intent intent, int startId) {
		try{
			if(instance == null){
				instance = this;
			}
            super.onStart(intent, startId);
        }catch(NumberFormatException e){
            Log.e("Error",e.getMessage());
        }catch(Exception e){
            Log.e("Error",e.getMessage());
        }
	}
	
	public void sendUpdateBroadcast(){
		// setPackage limits delivery to receivers inside this app.
		Intent updateIntent = new Intent(AqiWidgetProvider.ACTION_AQI_UPDATE).setPackage(getPackageName());
		sendBroadcast(updateIntent);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both static fields are cleared so they are not left pointing at a destroyed service.
		instance = null;
		locationUpdateListener = null;
		if(!WidgetGPSTracker.isTrackingServiceRunning(this)){
			Intent locationService = new Intent(this, WidgetGPSTracker.class);
	        stopService(locationService);
		}else{
			WidgetGPSTracker.restartLocationUpdates(this);
		}
	}

	@Override
	public void onLocationUpdate(Location location) {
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
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if(instance == null){
			instance = this;
		}
		// The listener is set on every create, replacing any earlier one, whereas instance keeps
		// the first service that was set.
		locationUpdateListener = this;
		// If the tracker is not running it is started; otherwise its updates are restarted.
		if(!WidgetGPSTracker.isTrackingServiceRunning(this)){
			Intent locationService = new Intent(this, WidgetGPSTracker.class);
	        startService(locationService);
		}else{
			WidgetGPSTracker.restartLocationUpdates(this);
		}
	}
}
