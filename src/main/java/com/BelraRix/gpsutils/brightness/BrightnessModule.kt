/*
 * Raises the current activity's window brightness to full and later puts back the value it
 * replaced, for calls from React Native JavaScript. enable saves the window's brightness before
 * overriding it, and disable writes that saved value back and then clears it. All reads and writes
 * of the saved value happen inside UI-thread blocks.
 */
package com.BelraRix.gpsutils.brightness

import android.app.Activity

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class BrightnessModule(private val reactContext: ReactApplicationContext) : 
  ReactContextBaseJavaModule(reactContext) {

  /**
   * Null means nothing is saved yet. The first enable after a disable sets it, and disable clears
   * it again.
   */
  private var previousBrightness: Float? = null

  companion object {
    const val NAME = "BrightnessModule"
  }

  override fun getName(): String = NAME

  private fun getActivity(): Activity? = reactContext.currentActivity

  @ReactMethod
  fun enable(promise: Promise) {
    try {
      val activity = getActivity() ?: run {
        promise.reject("BRIGHTNESS_ERROR", "No current activity")
        return
      }

      activity.runOnUiThread {
        val layoutParams = activity.window.attributes
        
        // Store previous brightness if not already stored
        if (previousBrightness == null) {
          // The guard keeps a repeated enable from saving its own 1.0f as the value to restore.
          previousBrightness = layoutParams.screenBrightness
        }
        
        // Set brightness to maximum (1.0f)
        layoutParams.screenBrightness = 1.0f
        // The window only applies the change once the attributes object is assigned back.
        activity.window.attributes = layoutParams
      }

      // This resolves as soon as the change is posted to the UI thread, before the change has
      // actually run.
      promise.resolve(true)
    } catch (e: Exception) {
      promise.reject("BRIGHTNESS_ERROR", e.message)
    }
  }

  @ReactMethod
  fun disable(promise: Promise) {
    try {
      val activity = getActivity() ?: run {
        promise.reject("BRIGHTNESS_ERROR", "No current activity")
        return
      }

      activity.runOnUiThread {
        val layoutParams = activity.window.attributes
        
        // Restore previous brightness or fall back to the default (-1f)
        layoutParams.screenBrightness = previousBrightness ?: -1f
        activity.window.attributes = layoutParams
        
        // Clear stored brightness
        previousBrightness = null
      }

      promise.resolve(true)
    } catch (e: Exception) {
      promise.reject("BRIGHTNESS_ERROR", e.message)
    }
  }
}
