/*
 * Drives a timed launch sequence. handleIntent stores the incoming data URI, MIME type and extras.
 * After 1000 ms the code either launches or requests location permission, and
 * onRequestPermissionsResult then launches on grant or closes the app on denial.
 * launchMainActivity waits another 500 ms, builds the MainActivity intent from the stored fields,
 * runs the version bookkeeping, and checks Play services before starting it and finishing.
 * handleVersionUpgrade compares the stored version code with the installed one to set first-launch
 * preferences or to reset the periodic flag through resetPrefsIfStale.
 */
package com.BelraRix.gpsutils.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.BelraRix.gpsutils.MainActivity;
import com.BelraRix.gpsutils.R;
import com.BelraRix.gpsutils.application.GPSUtilsGoogleAnalytics;
import com.BelraRix.gpsutils.utils.Preferences;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.Calendar;

/**
 * Shows the logo, obtains fine-location permission, records install or upgrade data, and then
 * forwards the launch intent's data, type and extras to MainActivity.
 */
public class SplashActivity extends Activity {
	/**
	 * These fields are set by handleIntent on create and on each new intent, and are read when the
	 * delayed launch runs, so the latest intent wins.
	 */
	Uri dataUri;
	String mimeType;
	Intent nextIntent;
	Bundle extras;
	/**
	 * Only index 0 is checked, and it is requested with request code 1.
	 */
	String[] permissions = new String[] {
			android.Manifest.permission.ACCESS_FINE_LOCATION
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.splash_layout);

		handleIntent(getIntent());

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int wd = metrics.widthPixels;
		int ht = metrics.heightPixels;

		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.LinearLayout_splash);

		ImageView logoImage = new ImageView(this);
		logoImage.setBackgroundResource(R.drawable.splash);
		logoImage.setScaleType(ImageView.ScaleType.CENTER);

		// The logo area is two thirds of the width by a tenth of the height: a 1080x1920 screen
		// gives 720x192 px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (wd/1.5), ht/10);
		linearLayout.addView(logoImage, params);

		// After one second a granted permission goes straight to launch; otherwise a request is
		// made and its answer arrives in onRequestPermissionsResult.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (ContextCompat.checkSelfPermission(SplashActivity.this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
					launchMainActivity();
				}
				else {
					requestLocationPermission();
				}
			}
		}, 1000);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 1) {
			// The length check short-circuits before grantResults[0] is read, so an empty
			// (cancelled) result counts as denial.
			if (permissions.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				launchMainActivity();
			}
			else{
				Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
				// finishAffinity closes this activity and those below it in the task; older
				// versions finish and end the process.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					finishAffinity();
				}
				else{
					finish();
					System.exit(0);
				}
			}
		}
	}

	public void launchMainActivity() {
		new Handler().postDelayed(new Runnable(){

			@Override
			public void run(){
				Log.d("check", "splash removed");
				// A field rather than a local so the dismiss listener below can start it.
				nextIntent = new Intent(SplashActivity.this, MainActivity.class);
				try {
					// An image MIME type wins: its type is forwarded and the data URI is not.
					// Otherwise the URI is forwarded. Extras are copied in every branch when they
					// are present.
					if(mimeType != null && mimeType.startsWith("image/"))
					{
						nextIntent.setType(mimeType);
						if (extras != null)
							nextIntent.putExtras(extras);
					}
					else if(dataUri != null)
					{
						nextIntent.setData(dataUri);
						if (extras != null)
							nextIntent.putExtras(extras);
					}
					else if (extras != null)
						nextIntent.putExtras(extras);

					// This runs before the Play services check, so it happens whichever path later
					// starts MainActivity.
					handleVersionUpgrade();

					int googlePlayServicesStatus =  GooglePlayServicesUtil
							.isGooglePlayServicesAvailable(getBaseContext());

					// A nonzero status means Play services cannot be used. The error dialog is
					// shown, and MainActivity still starts once it is dismissed.
					if(googlePlayServicesStatus!=0)
					{
						Log.d("check", "maps v2 Status"+ googlePlayServicesStatus);
						final int MAPS_V2_REQUEST_CODE = 10;
						Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
								googlePlayServicesStatus, SplashActivity.this, MAPS_V2_REQUEST_CODE);
						// getErrorDialog may return null; MainActivity then starts directly.
						if (dialog == null) {
							startActivity(nextIntent);
							finish();
							return;
						}

						dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface arg0) {
								startActivity(nextIntent);
								finish();
							}
						});
						dialog.show();
					}
					else
					{
						// If the maps class is missing, this throws into the catch, which finishes
						// without starting MainActivity.
						Class.forName("com.google.android.gms.maps.GoogleMap");//Check if the device supports Maps v2
						startActivity(nextIntent);
						finish();
					}
				} catch (Exception e) {
					// Any failure here ends the splash without launching MainActivity.
					e.printStackTrace();
					finish();
				}
			}
		}, 500);
	}

	@Override
	public void onBackPressed() {
		// Disable back button..............
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}

	private void requestLocationPermission() {
		if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
			// Request code 1 is the one onRequestPermissionsResult checks.
			ActivityCompat.requestPermissions(this, permissions, 1);
		}
	}

	public void handleVersionUpgrade(){

		GPSUtilsGoogleAnalytics application = GPSUtilsGoogleAnalytics.getInstance(this);

		int currentVersion = GPSUtilsGoogleAnalytics.getAppPrefs().getInt("currentVersionCode");

		int newVersion = getVersionCode();

		// On a first install both blocks run, because 0 < newVersion for any positive installed
		// code. resetPrefsIfStale then finds almost no time elapsed since the launch time set
		// here.
		if(currentVersion == 0)
		{
			// Never installed any version of the app
			GPSUtilsGoogleAnalytics.getAppPrefs().setCurrentVersionCode(newVersion);
			Preferences.setPeriodicFlag(this, false);
			Preferences.setFirstLaunchTime(this, Calendar.getInstance().getTimeInMillis());
			Preferences.saveFirstLaunch(this, true);
		}

		// Example: stored 5 and installed 6 saves 6 and may reset the flag; equal codes do
		// nothing.
		if(currentVersion >= 0 && currentVersion < newVersion)
		{
			// app needs to be upgraded
			GPSUtilsGoogleAnalytics.getAppPrefs().setCurrentVersionCode(newVersion);
			resetPrefsIfStale();
		}
	}

	public int getVersionCode(){

		int newVersion = 0;

		try
		{
			// If the lookup fails, the result stays 0, which makes the upgrade block false for a
			// stored code of 0 (0 < 0).
			newVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{}

		return newVersion;
	}

	public void resetPrefsIfStale(){

		//If more than 20 days have passed since the stored time, reset the flag

		long lastReset = Preferences.getFirstLaunchTime(this);

		// The product is computed as an int: 1,728,000,000 ms still fits, but 25 days or more
		// would overflow before the subtraction's long arithmetic.
		if(Calendar.getInstance().getTimeInMillis() - lastReset > 20*24*60*60*1000)
		{
			Preferences.setPeriodicFlag(this, false);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Using "setIntent" So that "getIntent" fetch the same data.
		setIntent(intent);

		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {

		// Reads getIntent(), which matches intent both on create and after setIntent in
		// onNewIntent.
		if (getIntent().getExtras() != null) {
			for (String key : getIntent().getExtras().keySet()) {
				Log.d("Splash", "Key: " + key + " Value: " + getIntent().getExtras().getString(key));
			}
		}

		// All three fields are overwritten, so a value absent from a newer intent becomes null.
		dataUri = intent.getData();

		extras = intent.getExtras();

		mimeType = intent.getType();
	}
}
