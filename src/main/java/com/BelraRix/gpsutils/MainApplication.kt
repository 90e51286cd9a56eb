package com.BelraRix.gpsutils

import E2.a_2

import android.app.Application
import android.app.job.JobScheduler
import android.content.Context

import com.BelraRix.gpsutils.bridge.GpsToolsPackage
import com.facebook.react.M_2
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.b_2
import com.facebook.react.defaults.d_2
import com.facebook.react.k_2
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.react.x_2
import com.facebook.react.z_2
import com.facebook.soloader.SoLoader

import app.track.TrackerPackage

import L9.MapConfig

import o2.f_2
import u2.i_2

class MainApplication : Application(), x_2 {

  /**
   * Created once per Application; a() and b() both use this same host instance.
   */
  private val reactNativeHost = object : d_2(this) {
    override fun j(): String = "index"

    override fun u(): Boolean {
      return false
    }

    override fun m(): MutableList<ReactPackage> {
      // Packages are appended after those returned by k_2(this).a(), in the order written here.
      val packages = k_2(this).a()
      packages.add(a_2())
      packages.add(w2.a_2())
      packages.add(i_2())
      packages.add(z2.a_2())
      packages.add(GpsUtilsPackage2())
      packages.add(TrackerPackage())
      packages.add(r2.a_2())
      packages.add(r2.b_2())
      packages.add(m2.a_2())
      packages.add(GpsToolsPackage())
      packages.add(GeocoderPackage())
      packages.add(GpsUtilsPackage())
      packages.add(AddressWidgetPackage())
      packages.add(WeatherWidgetPackage())
      packages.add(DeviceTrackingPackage())
      packages.add(C2.h_2())
      packages.add(B2.d_2())
      packages.add(K2.b_2())
      packages.add(WeatherStatusPackage())
      packages.add(WeatherAlertsSchedulerPackage())
      packages.add(NotificationSettingsPackage())
      packages.add(f_2())
      packages.add(app.widget.weather_status.WeatherStatusWidgetPackage())
      packages.add(app.activitytrack.ActivityTrackPackage())
      packages.add(v2.b_2())
      packages.add(com.BelraRix.gpsutils.beldedex.bridge.BeldeDexPackage())
      packages.add(t2.b_2())
      packages.add(y2.c_2())
      packages.add(A2.b_2())
      packages.add(x2.c_2())
      packages.add(q2.c_2())
      packages.add(M2.d_2())
      packages.add(s2.a_2())
      packages.add(TrackingReactPackage())
      packages.add(app.watch.notify.WearPackage())
      return packages
    }

    override fun y(): Boolean? = false

    override fun z(): Boolean = false
  }

  override fun a(): M_2 = reactNativeHost

  override fun b(): z_2 = b_2.e(applicationContext, reactNativeHost)

  override fun onCreate() {
    super.onCreate()
    // Native library loading is set up before MapConfig and j4 initialization run.
    SoLoader.l(this, OpenSourceMergedSoMapping)
    MapConfig.i(this)
    j4.a_2.a(applicationContext, MapConfig.a())

    // Cancel all pending jobs for this app when it starts.
    try {
      // Runs on every process start, so jobs left pending from an earlier run are cancelled. If
      // the service is unavailable, as? yields null and the loop is skipped. Any exception is only
      // printed, so startup continues.
      val jobScheduler = getSystemService(Context.JOB_SCHEDULER_SERVICE) as? JobScheduler
      jobScheduler?.allPendingJobs?.forEach { jobInfo ->
        jobScheduler.cancel(jobInfo.id)
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }
}
