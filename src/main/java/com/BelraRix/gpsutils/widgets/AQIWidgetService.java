package com.BelraRix.gpsutils.widgets;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class AQIWidgetService extends Service{

	/**
	 * Set in onCreate or onStart and cleared in onDestroy, so it is non-null only while this
	 * service is alive.
	 */
	public static AQIWidgetService instance = null;
	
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
		Intent updateIntent = new Intent(AqiWidgetProvider.ACTION_AQI_UPDATE);
		sendBroadcast(updateIntent);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		instance = null;
		// The tracker is shared with other widget services: stop it only if none is left,
		// otherwise restart its updates for the remaining ones.
		if(!WidgetGPSTracker.isOtherWidgetServiceRunning(this)){
			Intent locationService = new Intent(this, WidgetGPSTracker.class);
	        stopService(locationService);
		}else{
			WidgetGPSTracker.startLocationUpdates(this);
		}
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
		// Same sharing rule as onDestroy: start the tracker only if no other widget service has it
		// running.
		if(!WidgetGPSTracker.isOtherWidgetServiceRunning(this)){
			Intent locationService = new Intent(this, WidgetGPSTracker.class);
	        startService(locationService);
		}else{
			WidgetGPSTracker.startLocationUpdates(this);
		}
	}
}
