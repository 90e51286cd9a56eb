/*
 * Exposes the device torch to React Native: it can switch the torch on or off and report whether
 * the hardware has a flash and whether camera permission is granted. toggle and turnOff both drive
 * the torch through the first id in the camera list, using a CameraManager created on first use.
 * The two query methods read package-manager and permission state and never touch the torch.
 * Failures are reported by rejecting the promise with FLASHLIGHT_ERROR.
 */
package com.BelraRix.gpsutils.flashlight

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.camera2.CameraManager

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class FlashlightModule(private val reactContext: ReactApplicationContext) : 
  ReactContextBaseJavaModule(reactContext) {

  companion object {
    const val NAME = "FlashlightModule"
  }

  override fun getName(): String = NAME

  /**
   * Fetched lazily, so the system service is only looked up when a torch method first runs.
   */
  private val cameraManager: CameraManager by lazy {
    reactContext.getSystemService(Context.CAMERA_SERVICE) as CameraManager
  }

  @ReactMethod
  fun toggle(enabled: Boolean, promise: Promise) {
    try {
      val cameraId = cameraManager.cameraIdList.firstOrNull()
        ?: run {
          promise.reject("FLASHLIGHT_ERROR", "No camera found")
          return
        }

      cameraManager.setTorchMode(cameraId, enabled)
      promise.resolve(enabled)
    } catch (e: Exception) {
      promise.reject("FLASHLIGHT_ERROR", e.message)
    }
  }

  @ReactMethod
  fun isAvailable(promise: Promise) {
    try {
      val hasFlash = reactContext.packageManager
        .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
      promise.resolve(hasFlash)
    } catch (e: Exception) {
      promise.reject("FLASHLIGHT_ERROR", e.message)
    }
  }

  @ReactMethod
  fun hasPermission(promise: Promise) {
    try {
      val hasPermission = reactContext.checkSelfPermission(android.Manifest.permission.CAMERA) == 
        android.content.pm.PackageManager.PERMISSION_GRANTED
      promise.resolve(hasPermission)
    } catch (e: Exception) {
      promise.reject("FLASHLIGHT_ERROR", e.message)
    }
  }

  @ReactMethod
  fun turnOff(promise: Promise) {
    try {
      val cameraId = cameraManager.cameraIdList.firstOrNull()
        ?: run {
          // With no camera there is no torch to switch off, so this resolves false instead of
          // rejecting.
          promise.resolve(false)
          return
        }

      cameraManager.setTorchMode(cameraId, false)
      promise.resolve(true)
    } catch (e: Exception) {
      promise.reject("FLASHLIGHT_ERROR", e.message)
    }
  }
}
