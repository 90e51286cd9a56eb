/*
 * Lets JavaScript switch the current Activity between sensor landscape and portrait. A request
 * made while no Activity is attached is stored and applied on the next host resume. The module
 * registers itself as a lifecycle listener in init to receive that resume and unregisters in
 * invalidate.
 */
package com.BelraRix.gpsutils.orientation

import android.app.Activity
import android.content.pm.ActivityInfo
import android.util.Log

import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

/**
 * Simple module to lock screen orientation to LANDSCAPE or back to PORTRAIT.
 */
class OrientationLockModule(private val reactContext: ReactApplicationContext)
    : ReactContextBaseJavaModule(reactContext), LifecycleEventListener {

    /**
     * Only the latest unapplied request is kept, so a second call before resume overwrites the
     * first.
     */
    private var pendingOrientation: Int? = null

    companion object {
        private const val TAG = "OrientationLockModule"
    }

    init {
        reactContext.addLifecycleEventListener(this)
    }

    override fun getName(): String = "OrientationLockModule"

    private fun apply(activity: Activity, orientation: Int, label: String) {
        // requestedOrientation is changed on the UI thread because React methods run on a
        // different thread.
        activity.runOnUiThread {
            activity.requestedOrientation = orientation
            Log.d(TAG, "Locked $label orientation (requested=${activity.requestedOrientation})")
        }
    }

    private fun requestOrientation(orientation: Int, label: String) {
        val activity = reactContext.currentActivity
        if (activity == null) {
            pendingOrientation = orientation
            Log.d(TAG, "No current activity - will lock $label orientation on next resume")
            return
        }
        apply(activity, orientation, label)
    }

    @ReactMethod
    fun lockToLandscape() {
        requestOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, "landscape")
    }

    @ReactMethod
    fun lockToPortrait() {
        requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, "portrait")
    }

    override fun onHostResume() {
        pendingOrientation?.let { pending ->
            pendingOrientation = null
            // Any pending value other than sensor landscape is logged as portrait, which covers
            // both values this module stores.
            val label = if (pending == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) "landscape" else "portrait"
            // The pending value has already been cleared, so if no Activity is present at this
            // resume the request is dropped.
            reactContext.currentActivity?.let { apply(it, pending, label) }
        }
    }

    override fun onHostPause() {}
    override fun onHostDestroy() {}

    override fun invalidate() {
        // Unregistering stops the context from calling onHostResume on a module that has been torn
        // down.
        reactContext.removeLifecycleEventListener(this)
        super.invalidate()
    }
}
