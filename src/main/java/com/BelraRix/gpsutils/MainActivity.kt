package com.BelraRix.gpsutils

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.core.view.p0_2

import com.BelraRix.gpsutils.bridge.GpsToolsModule
import com.BelraRix.gpsutils.wear.WearConnectionManager
import com.facebook.react.Y_2
import com.facebook.react.r_2
import com.facebook.react.v_2
import com.facebook.react.x_2
import com.facebook.react.bridge.ReactContext
import com.google.android.gms.wearable.CapabilityClient
import com.google.android.gms.wearable.CapabilityInfo

class MainActivity : r_2(), CapabilityClient.OnCapabilityChangedListener {
  private lateinit var wearConnectionUtils: WearConnectionManager

  /**
   * Returns the name of the main component registered from JavaScript.
   */
  protected fun getMainComponentName(): String = "GPSTools"

  /**
   * Returns the instance of the [v_2] used by this activity; it creates root views with
   * Fabric disabled (see [ReactActivityDelegate]).
   */
  override fun Q(): v_2 = ReactActivityDelegate(this, getMainComponentName())

  override fun onCreate(savedInstanceState: Bundle?) {
    // Passing null instead of savedInstanceState means the superclass restores no saved state when
    // the activity is recreated.
    super.onCreate(null)


    p0_2.b(window, true)

    wearConnectionUtils = WearConnectionManager(applicationContext)

    // --------- Trigger AQI fetch every 30 minutes ---------
    val alarmIntent = Intent(this, AQIFetchReceiver::class.java)
    // Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent on every onCreate, and
    // setRepeating replaces an alarm for an equal PendingIntent. Recreating the activity therefore
    // reschedules instead of adding alarms.
    val pendingIntent =
      PendingIntent.getBroadcast(
        this,
        0,
        alarmIntent,
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
      )

    val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
    val triggerAtMillis = System.currentTimeMillis() + 60 * 1000 // Start in 1 minute
    // 30 * 60 * 1000 = 1,800,000 ms; the first alarm fires 60,000 ms after onCreate.
    val intervalMillis = 30 * 60 * 1000L // 30 minutes

    Log.d("AQI", "AlarmManager scheduled every 30 minutes")

    // Schedule the repeating alarm
    alarmManager.setRepeating(
      AlarmManager.RTC_WAKEUP,
      triggerAtMillis,
      intervalMillis,
      pendingIntent,
    )
  }

  override fun onStart() {
    super.onStart()
    // Listening runs only between onStart and onStop, while the activity is visible.
    wearConnectionUtils.startListening()
  }

  override fun onCapabilityChanged(capabilityInfo: CapabilityInfo) {
    Log.i("WearConnection", "MainActivity capability changed: " + capabilityInfo.name + " nodes=" + capabilityInfo.nodes.size)
  }

  override fun onDestroy() {
    wearConnectionUtils.destroy()
    GpsToolsModule.applyPendingLauncherIconFromPrefs(applicationContext)
    super.onDestroy()
  }

  override fun onStop() {
    super.onStop()
    wearConnectionUtils.stopListening()
  }

  override fun onWindowFocusChanged(hasFocus: Boolean) {
    val app = application as? x_2
    var reactContext: ReactContext? = null
    try {
      reactContext = app?.a()?.o()?.D()
    } catch (t: Throwable) {
      // ignore and avoid forwarding focus until context is ready
    }

    // Focus changes are forwarded only once a ReactContext is reachable. If the application is not
    // an x_2 or the lookup throws, the event is dropped, not queued.
    if (reactContext != null) {
      super.onWindowFocusChanged(hasFocus)
    }
  }

  override fun onResume() {
    super.onResume()
  }

  /**
   * Delegate whose root view has Fabric disabled.
   */
  class ReactActivityDelegate(
    host: r_2,
    mainComponentName: String,
  ) : v_2(host, mainComponentName) {
    override fun d(): Y_2? {
      val rootView = Y_2(e())
      // Explicitly tell the root view to use Paper (not Fabric).
      rootView.setIsFabric(false)
      return rootView
    }
  }
}
