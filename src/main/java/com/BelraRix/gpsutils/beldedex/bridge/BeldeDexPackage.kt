/*
 * Registers the BeldeDex native module with React Native: each call to createNativeModules builds
 * one BeldeDexModule bound to the given context, and no view managers are exported.
 */
package com.BelraRix.gpsutils.beldedex.bridge

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class BeldeDexPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(BeldeDexModule(reactContext))
    }
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
