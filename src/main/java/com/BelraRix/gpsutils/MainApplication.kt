/*
 * Sets up the React Native application. A single DefaultReactNativeHost names the JS entry module,
 * turns off developer support, Hermes and the new architecture, and lists every native package
 * exposed to JavaScript, while reactHost wraps that same host. At process start, onCreate
 * initializes native library loading, then map configuration and the map controller, then
 * analytics preferences. Finally it cancels every pending JobScheduler job belonging to the app,
 * so jobs scheduled in an earlier run do not carry over.
 */
package com.BelraRix.gpsutils

import android.app.Application
import android.app.job.JobScheduler
import android.content.Context

import app.track.TrackerPackage

import com.BelraRix.gpsutils.application.GPSUtilsGoogleAnalytics
import com.BelraRix.gpsutils.bridge.GpsToolsPackage
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactHost
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.soloader.SoLoader
import com.lanvenor.nenativemap.MapController

import config.MapConfig

class MainApplication : Application(), ReactApplication {

  /**
   * Created once per Application; reactNativeHost and reactHost both use this same host instance.
   */
  override val reactNativeHost: ReactNativeHost = object : DefaultReactNativeHost(this) {
    override fun getJSMainModuleName(): String = "index"

    // With developer support off, the bundle shipped with the app is used rather than one served
    // by a development server, and the in-app developer menu is unavailable.
    override fun getUseDeveloperSupport(): Boolean {
      return false
    }

    // Called by the host while it builds the React instance; each added package contributes its
    // native modules and view managers to JavaScript.
    override fun getPackages(): MutableList<ReactPackage> {
      // Packages are appended after those returned by PackageList(this).packages, in the order written here.
      val packages = PackageList(this).packages
      packages.add(com.BelraRix.gpsutils.SharedPrefs.SharedPrefsPackage())
      packages.add(com.BelraRix.gpsutils.downloadmanager.DownloadManagerPackage())
      packages.add(com.BelraRix.gpsutils.levelmeter.LevelMeterPackage())
      packages.add(com.BelraRix.gpsutils.keepscreenon.KeepScreenOnPackage())
      packages.add(ServiceModulePackage())
      packages.add(TrackerPackage())
      packages.add(com.BelraRix.gpsutils.brightness.BrightnessPackage())
      packages.add(com.BelraRix.gpsutils.flashlight.FlashlightPackage())
      packages.add(com.BelraRix.gpsutils.orientation.OrientationLockPackage())
      packages.add(GpsToolsPackage())
      packages.add(GeocoderPackage())
      packages.add(GpsUtilsPackage())
      packages.add(AddressWidgetPackage())
      packages.add(WeatherWidgetPackage())
      packages.add(DeviceTrackingPackage())
      packages.add(com.BelraRix.gpsutils.immersive.ImmersiveModePackage())
      packages.add(com.BelraRix.gpsutils.contactPicker.ContactPickerPackage())
      packages.add(com.BelraRix.gpsutils.service.NewBGLocationServicePackage())
      packages.add(WeatherStatusPackage())
      packages.add(WeatherAlertsSchedulerPackage())
      packages.add(NotificationSettingsPackage())
      packages.add(com.BelraRix.gpsutils.altimeter.AltimeterRecordingPackage())
      // app.widget.weather_status.WeatherStatusWidgetPackage is WeatherStatusPackage (listed above):
      // React Native takes one module per JS name
      packages.add(app.activitytrack.ActivityTrackPackage())
      packages.add(com.BelraRix.gpsutils.bluetooth.BluetoothPackage())
      packages.add(com.BelraRix.gpsutils.beldedex.bridge.BeldeDexPackage())
      packages.add(com.BelraRix.gpsutils.compass.CompassPackage())
      packages.add(com.BelraRix.gpsutils.geofence.GeofencePackage())
      packages.add(com.BelraRix.gpsutils.goalnotification.GoalNotificationPackage())
      packages.add(com.BelraRix.gpsutils.gpstime.GpsTimePackage())
      packages.add(com.BelraRix.gpsutils.satelite.SatellitePackage())
      packages.add(com.BelraRix.gpsutils.stepCounter.StepCounterPackage())
      packages.add(com.BelraRix.gpsutils.trek.TrekPackage())
      packages.add(com.BelraRix.gpsutils.NeMap.GarteLorPackage())
      packages.add(app.watch.notify.WearPackage())
      return packages
    }

    // False makes the host run JavaScript on JavaScriptCore instead of Hermes.
    override val isHermesEnabled: Boolean = false

    // Keeps the old bridge architecture, matching MainActivity's delegate, which creates root
    // views with Fabric turned off.
    override val isNewArchEnabled: Boolean = false
  }

  /**
   * Computed on every access from applicationContext and the reactNativeHost above, so no
   * ReactHost reference is stored in this class.
   */
  override val reactHost: ReactHost
    get() = DefaultReactHost.getDefaultReactHost(applicationContext, reactNativeHost)

  override fun onCreate() {
    super.onCreate()
    // Native library loading is set up before MapConfig and the map SDK initialization run.
    SoLoader.init(this, OpenSourceMergedSoMapping)
    // MapConfig.init must come before MapController.init, because the next line reads the access
    // token from MapConfig.
    MapConfig.init(this)
    MapController.init(applicationContext, MapConfig.getAccessToken())
    // what the legacy GPS tools kept on their Application
    GPSUtilsGoogleAnalytics.setAppPrefs(this)

    // Cancel all pending jobs for this app when it starts.
    try {
      // The as? cast yields null if the service is unavailable, in which case no job is cancelled.
      val jobScheduler = getSystemService(Context.JOB_SCHEDULER_SERVICE) as? JobScheduler
      // Cancels each pending job by its id, periodic jobs included; any job still needed must be
      // scheduled again after this runs.
      jobScheduler?.allPendingJobs?.forEach { jobInfo ->
        jobScheduler.cancel(jobInfo.id)
      }
    } catch (e: Exception) {
      // A failure here is only printed, so app startup continues even if listing or cancelling
      // jobs throws.
      e.printStackTrace()
    }
  }
}
