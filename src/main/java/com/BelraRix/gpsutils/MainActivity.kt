package com.BelraRix.gpsutils

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.core.view.WindowCompat

import com.BelraRix.gpsutils.bridge.GpsToolsModule
import com.BelraRix.gpsutils.wear.WearConnectionManager
import com.facebook.react.ReactActivity
import com.facebook.react.ReactApplication
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.ReactContext
import com.google.android.gms.wearable.CapabilityClient
import com.google.android.gms.wearable.CapabilityInfo

class MainActivity : ReactActivity(), CapabilityClient.OnCapabilityChangedListener {
  private lateinit var wearConnectionUtils: WearConnectionManager

  /**
   * Returns the name of the main component registered from JavaScript.
   */
  override fun getMainComponentName(): String = "GPSTools"

  /**
   * Returns the instance of the [com.facebook.react.ReactActivityDelegate] used by this activity; it creates root views with
   * Fabric disabled (see [ReactActivityDelegate]).
   */
  override fun createReactActivityDelegate(): com.facebook.react.ReactActivityDelegate =
    ReactActivityDelegate(this, getMainComponentName())

  override fun onCreate(savedInstanceState: Bundle?) {
    // Passing null instead of savedInstanceState means the superclass restores no saved state when
    // the activity is recreated.
    super.onCreate(null)


    WindowCompat.setDecorFitsSystemWindows(window, true)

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
    val app = application as? ReactApplication
    var reactContext: ReactContext? = null
    try {
      reactContext = app?.reactNativeHost?.reactInstanceManager?.currentReactContext
    } catch (t: Throwable) {
      // ignore and avoid forwarding focus until context is ready
    }

    // Focus changes are forwarded only once a ReactContext is reachable. If the application is not
    // a ReactApplication or the lookup throws, the event is dropped, not queued.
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
    host: ReactActivity,
    mainComponentName: String,
  ) : com.facebook.react.ReactActivityDelegate(host, mainComponentName) {
    override fun createRootView(): ReactRootView? {
      val rootView = ReactRootView(context)
      // Explicitly tell the root view to use Paper (not Fabric).
      rootView.setIsFabric(false)
      return rootView
    }
  }
}
