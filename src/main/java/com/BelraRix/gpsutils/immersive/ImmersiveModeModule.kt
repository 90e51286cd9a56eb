/*
 * Hides and restores the status and navigation bars of the current activity for React Native
 * callers. Both hide and show post their work to the UI thread and drive the bars through the
 * AndroidX insets controller. They then adjust the older systemUiVisibility flags, which the
 * private helpers do only below API 30 (Android R) and skip on newer releases. show undoes what
 * hide set.
 */
package com.BelraRix.gpsutils.immersive

import android.os.Build

import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class ImmersiveModeModule(private val reactContext: ReactApplicationContext) : 
  ReactContextBaseJavaModule(reactContext) {

  companion object {
    const val NAME = "ImmersiveModeModule"
  }

  override fun getName(): String = NAME

  private fun getActivity() = reactContext.currentActivity

  @ReactMethod
  fun hide(promise: Promise) {
    try {
      val activity = getActivity() ?: run {
        promise.reject("IMMERSIVE_MODE_ERROR", "No current activity")
        return
      }

      activity.runOnUiThread {
        val window = activity.window
        val controller = WindowCompat.getInsetsController(window, window.decorView)

        // Lets the user swipe to bring the bars back briefly; they then hide again on their own.
        controller.systemBarsBehavior =
          WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        controller.hide(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars())

        applyLegacyImmersiveFlags(window.decorView)
      }

      promise.resolve(true)
    } catch (e: Exception) {
      promise.reject("IMMERSIVE_MODE_ERROR", e.message)
    }
  }

  @ReactMethod
  fun show(promise: Promise) {
    try {
      val activity = getActivity() ?: run {
        promise.reject("IMMERSIVE_MODE_ERROR", "No current activity")
        return
      }

      activity.runOnUiThread {
        val window = activity.window
        val controller = WindowCompat.getInsetsController(window, window.decorView)

        controller.show(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars())

        clearLegacyImmersiveFlags(window.decorView)
      }

      promise.resolve(true)
    } catch (e: Exception) {
      promise.reject("IMMERSIVE_MODE_ERROR", e.message)
    }
  }

  @Suppress("DEPRECATION")
  private fun applyLegacyImmersiveFlags(decorView: android.view.View) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      return
    }

    // ORs onto the existing flags so unrelated visibility bits survive. It combines laying content
    // out behind the bars with sticky immersive hiding of both bars.
    decorView.systemUiVisibility = (decorView.systemUiVisibility
      or android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
      or android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
      or android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
      or android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
      or android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
      or android.view.View.SYSTEM_UI_FLAG_FULLSCREEN)
  }

  @Suppress("DEPRECATION")
  private fun clearLegacyImmersiveFlags(decorView: android.view.View) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      return
    }

    // This assigns rather than clears, so the result holds only the three LAYOUT flags.
    // IMMERSIVE_STICKY, HIDE_NAVIGATION and FULLSCREEN from hide are dropped, along with any other
    // bit set earlier, while content keeps laying out behind the bars.
    decorView.systemUiVisibility = (android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
      or android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
      or android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
  }
}
