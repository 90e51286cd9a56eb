/*
 * Lets React Native keep the current activity's screen from turning off by setting or clearing
 * FLAG_KEEP_SCREEN_ON on its window, and reports whether that flag is set. enable and disable post
 * the change to the UI thread and resolve true as soon as it is queued. isEnabled reads the window
 * flags directly on the calling thread.
 */
package com.BelraRix.gpsutils.keepscreenon

import android.app.Activity
import android.view.WindowManager

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class KeepScreenOnModule(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

  companion object {
    const val NAME = "KeepScreenOnModule"
  }

  override fun getName(): String = NAME

  private fun getActivity(): Activity? = reactContext.currentActivity

  @ReactMethod
  fun enable(promise: Promise) {
    try {
      val activity = getActivity() ?: run {
        promise.reject("KEEP_SCREEN_ON_ERROR", "No current activity")
        return
      }

      activity.runOnUiThread {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
      }

      promise.resolve(true)
    } catch (e: Exception) {
      promise.reject("KEEP_SCREEN_ON_ERROR", e.message)
    }
  }

  @ReactMethod
  fun disable(promise: Promise) {
    try {
      val activity = getActivity() ?: run {
        promise.reject("KEEP_SCREEN_ON_ERROR", "No current activity")
        return
      }

      activity.runOnUiThread {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
      }

      promise.resolve(true)
    } catch (e: Exception) {
      promise.reject("KEEP_SCREEN_ON_ERROR", e.message)
    }
  }

  @ReactMethod
  fun isEnabled(promise: Promise) {
    try {
      val activity = getActivity() ?: run {
        // Without an activity this reports false rather than rejecting, unlike enable and disable.
        promise.resolve(false)
        return
      }

      val flags = activity.window.attributes.flags
      // Masks out a single bit of the flag word, so other window flags set alongside it do not
      // affect the result.
      val isEnabled = (flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0
      promise.resolve(isEnabled)
    } catch (e: Exception) {
      promise.reject("KEEP_SCREEN_ON_ERROR", e.message)
    }
  }
}
