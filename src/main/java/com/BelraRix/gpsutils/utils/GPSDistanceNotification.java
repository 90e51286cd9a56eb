/*
 * Receives the refresh broadcast that GPSDistanceService sends on each fix, reads the saved target
 * from Preferences, and compares it with WidgetGPSTracker.lastLocation. checkProximity then either
 * fires the arrival alarm or changes the static GPSDistanceService.updateInterval and restarts
 * location updates. Fixes are paced every 60 s near the target and every 15 minutes far from it.
 * On arrival showAlarmNotification plays the default notification sound and posts a high-priority
 * notice, and the service is stopped and the alarm preferences are cleared. The static
 * analyticsTracker is shared by the instance and the static methods.
 */
package com.BelraRix.gpsutils.utils;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import androidx.core.app.NotificationCompat;
import android.util.Log;

import com.BelraRix.gpsutils.R;
import com.BelraRix.gpsutils.MainActivity;
import com.BelraRix.gpsutils.application.GPSUtilsGoogleAnalytics;
import com.BelraRix.gpsutils.gpstools.widgets.WidgetGPSTracker;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.model.LatLng;

public class GPSDistanceNotification extends BroadcastReceiver {
	/**
	 * Static so that showAlarmNotification can send its event when called on its own; that method
	 * fetches the tracker itself while this is still null.
	 */
	public static Tracker analyticsTracker = null;
	static String channelId = "my_channel_01";

	public void onReceive(Context context, Intent intent) {

		GPSUtilsGoogleAnalytics application = GPSUtilsGoogleAnalytics.getInstance(context);

		analyticsTracker = application
				.getTracker(GPSUtilsGoogleAnalytics.TrackerName.APP_TRACKER);
		String action = intent.getAction();

		// Only this action is handled, and the string must match the one
		// GPSDistanceService.sendDistanceUpdate broadcasts.
		if (action.equals("com.belrarix.gpsutils.ACTION_REFRESH_SCHEDULE_ALARM")) {
			LatLng targetLatlng = null;
			double targetRadius = 10;
			String savedTarget = Preferences.getGpsAlarmTarget(context);
			if (savedTarget == null) {
				return;
			} else {
				// The saved text holds latitude, longitude and radius separated by "@@":
				// "12.5@@77.1@@50" gives a radius of 50, which replaces the default of 10 set
				// above.
				String[] latlng = savedTarget.split("@@");
				double lat = Double.valueOf(latlng[0].trim());
				double lng = Double.valueOf(latlng[1]);
				targetLatlng = new LatLng(lat, lng);
				targetRadius = Double.valueOf(latlng[2].trim());
			}
			if (targetLatlng != null) {
				// The tracker's last fix is used instead of anything carried in the intent, so
				// with no fix yet nothing is checked.
				Location currentLocation = WidgetGPSTracker.lastLocation;
				if (currentLocation != null) {
					Log.e("CurrentLocation", currentLocation.getLatitude() + " "
							+ currentLocation.getLongitude());
					Log.e("TargetLocation", targetLatlng.latitude + " "
							+ targetLatlng.longitude);
					checkProximity(context, currentLocation, targetLatlng,
							targetRadius);
				}
			}
		}
		
		ExceptionReporter exHandler = new ExceptionReporter(analyticsTracker,
				Thread.getDefaultUncaughtExceptionHandler(), context);
	}

	/**
	 * Determine the distance between current location and target location
	 */
	public static void checkProximity(Context context, Location currentLoc, LatLng targetLoc, double targetRadius) {

		// Both points are copied into LatLng for AppUtils.distanceBetween, and the one result is
		// compared below both with targetRadius and with speed times seconds.
		LatLng currentLatlng = new LatLng(currentLoc.getLatitude(), currentLoc.getLongitude());
		LatLng targetLatlng = new LatLng(targetLoc.latitude, targetLoc.longitude);
		double distance = AppUtils.distanceBetween(currentLatlng, targetLatlng);

		Log.e("Distance", "" + distance);
		// Inside the radius the alarm fires, the watching service is stopped and the saved target
		// is cleared, so the alarm is not raised again for this target.
		if (distance <= targetRadius) {

			showAlarmNotification(context);
			context.stopService(new Intent(context, GPSDistanceService.class));
			Preferences.setIsGPSAlarmSetPreference(context, false);
			Preferences.setGpsAlarmTarget(context, null);

		} else {

			Log.e("Location Not reached", "" + distance);

			// Location reports speed in metres per second; it is stored in the service's shared
			// field, where the branches below read it.
			GPSDistanceService.currentSpeed = currentLoc.getSpeed();

			// Under 25000, fixes are paced to 60 s when stationary or when the next interval could
			// overshoot the target; farther away the 15-minute pace is used.
			if (distance < 25000) {

				if (GPSDistanceService.currentSpeed == 0) {

					// Updates restart only when the interval actually changes, so repeated fixes
					// don't keep resetting the location requests.
					if (GPSDistanceService.updateInterval != 60000) {

						GPSDistanceService.updateInterval = 60000;
						WidgetGPSTracker.restartLocationUpdates(context);
					}

				} else {
					// Despite its name this is the distance covered in one interval: 60000 / 1000
					// = 60 (integer division), times a speed of 10 gives 600, so a target 500 away
					// counts as reachable before the next fix.
					double timeToReach = (GPSDistanceService.updateInterval / 1000)
							* GPSDistanceService.currentSpeed;

					if (timeToReach > distance) {

						// At the slow pace the interval first drops to 60 s and waits for another
						// fix; if it is already 60 s, the next fix could come after passing the
						// target, so the alarm fires now.
						if (GPSDistanceService.updateInterval != 60000) {

							GPSDistanceService.updateInterval = 60000;
							WidgetGPSTracker.restartLocationUpdates(context);
						} else {

							showAlarmNotification(context);
							context.stopService(new Intent(context, GPSDistanceService.class));
							Preferences.setIsGPSAlarmSetPreference(context, false);
							Preferences.setGpsAlarmTarget(context, null);
						}

					} else if ((GPSDistanceService.currentSpeed * (15 * 60)) < distance) {

						// Reached when 15 minutes at the current speed still falls short (5 × 900
						// = 4500 against a distance of 8000); between the two limits the interval
						// is left unchanged.
						if (GPSDistanceService.updateInterval != 15 * 60 * 1000) {
							GPSDistanceService.updateInterval = 15 * 60 * 1000;
							WidgetGPSTracker.restartLocationUpdates(context);
						}
					}

				}

			} else {

				// At 25000 or more the 15-minute pace applies whatever the speed.
				if (GPSDistanceService.updateInterval != 15 * 60 * 1000) {
					GPSDistanceService.updateInterval = 15 * 60 * 1000;
					WidgetGPSTracker.restartLocationUpdates(context);
				}

			}
		}

	}

	/**
	 * Display Alarmed Notification with sound & vibration
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static void showAlarmNotification(Context context) {
		
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		CharSequence from = context.getResources().getString(R.string.app_name);

		CharSequence message = context.getResources().getString(
				R.string.text_GPSToolsAlarmNotification_message);

		// Tapping the notice opens MainActivity with paramName "gps_alarm".
		Intent notificationIntent = new Intent(context, MainActivity.class);
		notificationIntent.putExtra("paramName", "gps_alarm");

		// Request code 1 with a MainActivity intent matches the service's notification. Both
		// therefore share one PendingIntent, and FLAG_UPDATE_CURRENT replaces its extras.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 1,
				notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		try {

			// The sound is played directly through a Ringtone; any failure, such as no default
			// sound, is only logged and the notice is still posted.
			Uri notification = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

			Ringtone r = RingtoneManager.getRingtone(
					context.getApplicationContext(), notification);
			r.play();
		} catch (Exception e) {
			e.printStackTrace();

		}


		// The alarm uses its own high-importance channels, separate from GPSDistanceService's
		// channel, because creating an existing channel again does not change its importance.
		String alarmChannelId = channelId;
		// Below Android O the builder keeps channelId, which NotificationCompat ignores on those
		// versions.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

			boolean vibrate = Preferences.getGpsAlarmVibration(context) == 1;
			// The vibration preference picks one of two channel ids, since a channel's vibration
			// setting is also fixed once the channel exists.
			alarmChannelId = vibrate ? "gps_alarm_vibrate_01" : "gps_alarm_01";
			NotificationChannel mChannel = null;
			mChannel = new NotificationChannel(alarmChannelId, "CH GPSAlarm", NotificationManager.IMPORTANCE_HIGH);
			// The ringtone is played above, so the channel itself stays silent.
			mChannel.setSound(null, null);
			mChannel.enableVibration(vibrate);
			if (vibrate) {
				// The pattern waits 1 s, then alternates 1 s of vibration with 1 s of pause.
				mChannel.setVibrationPattern(new long[] { 1000, 1000, 1000, 1000, 1000 });
			}

			notificationManager.createNotificationChannel(mChannel);
		}

		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, alarmChannelId);
		notificationBuilder.setSmallIcon(R.drawable.ic_stat_gps_tools_notification)
				.setContentTitle((CharSequence) from.toString())
				.setContentText(message.toString()).setContentIntent(contentIntent)
				.setPriority(NotificationCompat.PRIORITY_HIGH)
				.setAutoCancel(true);

		// Before O, vibration comes from the builder rather than a channel; on O and later the
		// channel's setting applies.
		if (Preferences.getGpsAlarmVibration(context) == 1) {

			long pattern[] = { 1000, 1000, 1000, 1000, 1000 };

			notificationBuilder.setVibrate(pattern);
		}

		// On Lollipop and later the status icon is tinted with notification_color; older versions
		// get the launcher icon instead.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

			notificationBuilder
					.setSmallIcon(R.drawable.ic_stat_gps_tools_notification);
			notificationBuilder.setColor(context.getResources().getColor(
					R.color.notification_color));

		} else {

			notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
		}

		// Id 0 keeps this notice apart from the service's ongoing notice under id 1, which the
		// stopped service cancels in its onDestroy.
		notificationManager.notify(0, notificationBuilder.build());

		// checkProximity is static and may run before onReceive has set the tracker, so the
		// tracker is fetched here when missing.
		if (analyticsTracker == null) {
			GPSUtilsGoogleAnalytics application = GPSUtilsGoogleAnalytics.getInstance(context);

			analyticsTracker = application
					.getTracker(GPSUtilsGoogleAnalytics.TrackerName.APP_TRACKER);
		}

		analyticsTracker.send(new HitBuilders.EventBuilder()
				.setCategory("GPS ALarm Notification").setAction("GPS Alarm Notification Receiver")
				.setLabel("Notification sent").build());
	}

}
