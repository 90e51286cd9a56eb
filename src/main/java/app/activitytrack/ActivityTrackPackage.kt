/*
 * Registers ActivityTrackModule as this React Native package's single native module, built with
 * the bridge context, and supplies an empty view-manager list.
 */
package app.activitytrack

import com.BelraRix.gpsutils.activitytracker.ActivityTrackModule
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class ActivityTrackPackage : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(ActivityTrackModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> =
        emptyList()
}
