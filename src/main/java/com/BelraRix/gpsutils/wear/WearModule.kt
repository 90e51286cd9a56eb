/*
 * Bridges the JavaScript side of a React Native app to paired watches through the
 * `WearConnectionManager`, and forwards watch messages back as JS events. Most calls that need
 * node lists run on a background coroutine: they refresh the connected nodes, pick a node by id,
 * act on it, then settle the promise. Incoming watch messages arrive as local broadcasts that the
 * receiver turns into `WearMessage` events. Step and trek snapshots come from the two session
 * stores, and the left-behind settings live in one private `SharedPreferences` file. The
 * constructor starts listening, `onHostResume` re-registers the receiver, and `invalidate` tears
 * everything down.
 */
package com.BelraRix.gpsutils.wear

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.google.android.gms.wearable.Node
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import wearstate.TrekSessionStore
import wearstate.WatchSessionStore

/**
 * Exposed to JS under the name `WearBridge`; it also listens to host lifecycle events so the
 * broadcast receiver can be registered again on resume.
 */
class WearModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext), LifecycleEventListener {

    /**
     * `ACTION_WEAR_MESSAGE` is public, while the private constants name the preferences file and
     * its eight keys; `clearWatchLeftBehindState` removes every one of those keys.
     */
    companion object {
        const val ACTION_WEAR_MESSAGE = "com.belrarix.WEAR_MESSAGE"
        private const val LEFT_BEHIND_PREFS = "wear_left_behind_prefs"
        private const val PREF_LEFT_BEHIND_ENABLED = "left_behind_enabled"
        private const val PREF_HAS_EVER_CONNECTED = "has_ever_connected"
        private const val PREF_MONITORING_ACTIVE = "monitoring_active"
        private const val PREF_LAST_DISCONNECT_AT = "last_disconnect_at"
        private const val PREF_LAST_DISCONNECT_LAT = "last_disconnect_lat"
        private const val PREF_LAST_DISCONNECT_LNG = "last_disconnect_lng"
        private const val PREF_ALERT_SENT = "left_behind_alert_sent"
        private const val PREF_LAST_CONNECTED_WITH_APP = "last_connected_with_app"
    }

    /**
     * This background scope keeps the bridge's calling thread free while node lists are fetched;
     * promises are settled from its worker threads.
     */
    private val scope = CoroutineScope(Dispatchers.Default)
    /**
     * The application context is used for the receiver and the stores, so registration does not
     * depend on any single activity instance.
     */
    private val appContext = reactContext.applicationContext
    private val wearConnection = WearConnectionManager(appContext)
    private val watchSessionStore = WatchSessionStore(appContext)
    private val watchTrekSessionStore = TrekSessionStore(appContext)
    private val leftBehindPrefs = appContext.getSharedPreferences(
        LEFT_BEHIND_PREFS,
        android.content.Context.MODE_PRIVATE
    )
    /**
     * This guards against registering twice, because `registerReceiver` runs both from `init` and
     * on every `onHostResume`.
     */
    private var receiverRegistered = false

    /**
     * Missing `path` or `data` extras become empty strings, so JS always gets both keys as
     * strings; broadcasts with any other action are ignored.
     */
    private val wearMessageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            if (intent.action == ACTION_WEAR_MESSAGE) {
                val path = intent.getStringExtra("path") ?: ""
                val data = intent.getStringExtra("data") ?: ""
                val params: WritableMap = Arguments.createMap()
                params.putString("path", path)
                params.putString("data", data)
                sendEvent("WearMessage", params)
            }
        }
    }

    /**
     * Order matters here: the manager starts listening first, then the receiver is registered, and
     * only then does the lifecycle listener allow later resumes to re-register it.
     */
    init {
        wearConnection.startListening()
        registerReceiver()
        reactContext.addLifecycleEventListener(this)
    }

    override fun getName(): String {
        return "WearBridge"
    }

    /**
     * This is the same as `sendMessageWithPath` with the fixed path `/wear_message`.
     */
    @ReactMethod
    fun sendMessage(nodeId: String, message: String, promise: Promise) {
        sendMessageWithPath(nodeId, "/wear_message", message, promise)
    }

    @ReactMethod
    fun sendMessageWithPath(nodeId: String, path: String, message: String, promise: Promise) {
        // The outer try only covers a failure to launch; errors inside the coroutine are caught by
        // the inner try, which rejects the promise.
        try {
            scope.launch {
                try {
                    // Nodes are refreshed before the lookup so that a watch connected since the
                    // last call can be found; `findNodeWithApp` only matches nodes that have the
                    // watch app, so a paired watch without it gives `NOT_FOUND`.
                    wearConnection.refreshConnectedNodes("sendMessageWithPath")
                    val target = wearConnection.findNodeWithApp(nodeId)
                    if (target != null) {
                        wearConnection.sendMessageToNode(target, path, message)
                        promise.resolve(true)
                    } else {
                        promise.reject("NOT_FOUND", "Node not found")
                    }
                } catch (e: Exception) {
                    promise.reject("ERROR", e.message)
                }
            }
        } catch (e: Exception) {
            promise.reject("ERROR", e.message)
        }
    }

    @ReactMethod
    fun openWearApp(nodeId: String, promise: Promise) {
        scope.launch {
            try {
                wearConnection.refreshConnectedNodes("openWearApp")
                val target = wearConnection.findNodeWithApp(nodeId)
                if (target != null) {
                    wearConnection.openWearApp(target)
                    promise.resolve(true)
                } else {
                    promise.reject("NOT_FOUND", "Node not found or app not installed")
                }
            } catch (e: Exception) {
                promise.reject("ERROR", e.message)
            }
        }
    }

    @ReactMethod
    fun openPlayStoreOnWear(nodeId: String, promise: Promise) {
        scope.launch {
            try {
                wearConnection.refreshConnectedNodes("openPlayStoreOnWear")
                // The lookup is the reverse of `openWearApp`: it only matches a node that lacks
                // the app, so a watch that already has it is rejected as `NOT_FOUND`.
                val target = wearConnection.findNodeWithoutApp(nodeId)
                if (target != null) {
                    try {
                        wearConnection.openPlayStore(target)
                        promise.resolve(true)
                    } catch (e: Exception) {
                        promise.reject("ERROR", e.message)
                    }
                } else {
                    promise.reject("NOT_FOUND", "Node not found or app already installed")
                }
            } catch (e: Exception) {
                promise.reject("ERROR", e.message)
            }
        }
    }

    /**
     * The new selection replaces the old one completely. Null ids and ids not found among nodes
     * with the app are skipped silently. For example, if the input is `["a","b"]` and only "a" has
     * the app, the selection becomes {a} and the promise still resolves `true`. An empty array
     * clears the selection.
     */
    @ReactMethod
    fun updateSelectedNodes(nodeIds: ReadableArray, promise: Promise) {
        scope.launch {
            try {
                wearConnection.refreshConnectedNodes("updateSelectedNodes")
                val nextSelected = mutableSetOf<Node>()
                for (index in 0 until nodeIds.size()) {
                    val nodeId = nodeIds.getString(index) ?: continue
                    wearConnection.findNodeWithApp(nodeId)?.let { nextSelected.add(it) }
                }
                wearConnection.setSelectedNodes(nextSelected)
                promise.resolve(true)
            } catch (e: Exception) {
                promise.reject("ERROR", e.message)
            }
        }
    }

    /**
     * This runs synchronously with no refresh, so it reports the selection as last stored by
     * `setSelectedNodes`.
     */
    @ReactMethod
    fun getSelectedNodes(promise: Promise) {
        try {
            val array = Arguments.createArray()
            wearConnection.selectedNodes.value.forEach { node ->
                array.pushMap(nodeToMap(node.id, node.displayName))
            }
            promise.resolve(array)
        } catch (e: Exception) {
            promise.reject("ERROR", e.message)
        }
    }

    @ReactMethod
    fun getConnectedNodes(promise: Promise) {
        scope.launch {
            try {
                val connection = wearConnection.refreshConnectedNodes("getConnectedNodes")
                val array = Arguments.createArray()
                // Only nodes with the app are returned here. Watches that are connected but lack
                // the app are reported by `getNodesWithoutApp`.
                connection.nodesWithApp.forEach { node ->
                    array.pushMap(nodeToMap(node.id, node.displayName))
                }
                promise.resolve(array)
            } catch (e: Exception) {
                promise.reject("ERROR", e.message)
            }
        }
    }

    @ReactMethod
    fun getWearConnectionStatus(promise: Promise) {
        scope.launch {
            try {
                val connection = wearConnection.refreshConnectedNodes("getWearConnectionStatus")
                val map = Arguments.createMap()
                // Both flags come from whether each list is empty. For example, two connected
                // watches with the app on one give `isDeviceConnected` true, `isWearAppInstalled`
                // true, `connectedCount` 2 and `withAppCount` 1, while `withoutAppCount` is the
                // size of the manager's own list.
                map.putBoolean("isDeviceConnected", connection.connectedNodes.isNotEmpty())
                map.putBoolean("isWearAppInstalled", connection.nodesWithApp.isNotEmpty())
                map.putInt("connectedCount", connection.connectedNodes.size)
                map.putInt("withAppCount", connection.nodesWithApp.size)
                map.putInt("withoutAppCount", connection.nodesWithoutApp.size)
                promise.resolve(map)
            } catch (e: Exception) {
                promise.reject("ERROR", e.message)
            }
        }
    }

    @ReactMethod
    fun getConnectionDebugSnapshot(promise: Promise) {
        scope.launch {
            try {
                val connection = wearConnection.refreshConnectedNodes("getConnectionDebugSnapshot")
                val map = Arguments.createMap()
                map.putString("reason", connection.reason)
                // These capability names are literals, and the primary one is repeated in
                // `getWearAppCapabilityName`, so renaming it means changing both places.
                map.putString("capabilityQueried", "verify_remote_gps_tools_wear_app")
                map.putString("legacyCapabilityQueried", "verify_remote_gpstools_wear_app")

                val connectedNodes = Arguments.createArray()
                connection.connectedNodes.forEach { node ->
                    connectedNodes.pushMap(nodeToMap(node.id, node.displayName))
                }
                val nodesWithApp = Arguments.createArray()
                connection.nodesWithApp.forEach { node ->
                    nodesWithApp.pushMap(nodeToMap(node.id, node.displayName))
                }
                val nodesWithoutApp = Arguments.createArray()
                connection.nodesWithoutApp.forEach { node ->
                    nodesWithoutApp.pushMap(nodeToMap(node.id, node.displayName))
                }
                val primaryCapabilityNodes = Arguments.createArray()
                connection.primaryCapabilityNodes.forEach { node ->
                    primaryCapabilityNodes.pushMap(nodeToMap(node.id, node.displayName))
                }
                val legacyCapabilityNodes = Arguments.createArray()
                connection.legacyCapabilityNodes.forEach { node ->
                    legacyCapabilityNodes.pushMap(nodeToMap(node.id, node.displayName))
                }

                map.putArray("connectedNodes", connectedNodes)
                map.putArray("withAppNodes", nodesWithApp)
                map.putArray("withoutAppNodes", nodesWithoutApp)
                map.putArray("primaryCapabilityNodes", primaryCapabilityNodes)
                map.putArray("legacyCapabilityNodes", legacyCapabilityNodes)
                promise.resolve(map)
            } catch (e: Exception) {
                promise.reject("ERROR", e.message)
            }
        }
    }

    /**
     * No refresh is done here. The promise resolves `true` as soon as the manager call returns
     * without throwing, whatever the selection holds.
     */
    @ReactMethod
    fun openWearAppOnSelectedNodes(promise: Promise) {
        try {
            wearConnection.openWearAppOnSelectedNodes()
            promise.resolve(true)
        } catch (e: Exception) {
            promise.reject("ERROR", e.message)
        }
    }

    /**
     * Like `openWearAppOnSelectedNodes`, this runs on the calling thread and resolves once the
     * manager call returns, with no refresh of the nodes first.
     */
    @ReactMethod
    fun sendMessageToSelectedNodes(message: String, promise: Promise) {
        try {
            wearConnection.sendMessageToSelectedNodes(message)
            promise.resolve(true)
        } catch (e: Exception) {
            promise.reject("ERROR", e.message)
        }
    }

    @ReactMethod
    fun getNodesWithoutApp(promise: Promise) {
        scope.launch {
            try {
                val connection = wearConnection.refreshConnectedNodes("getNodesWithoutApp")
                val array = Arguments.createArray()
                connection.nodesWithoutApp.forEach { node ->
                    array.pushMap(nodeToMap(node.id, node.displayName))
                }
                promise.resolve(array)
            } catch (e: Exception) {
                promise.reject("ERROR", e.message)
            }
        }
    }

    @ReactMethod
    fun getWearAppCapabilityName(promise: Promise) {
        try {
            // This returns the same primary capability string that the debug snapshot reports as
            // `capabilityQueried`.
            promise.resolve("verify_remote_gps_tools_wear_app")
        } catch (e: Exception) {
            promise.reject("ERROR", e.message)
        }
    }

    @ReactMethod
    fun getLastWatchStepSnapshot(promise: Promise) {
        try {
            val result = Arguments.createMap()
            val isStreaming = watchSessionStore.isStreaming()
            val lastStepCount = watchSessionStore.storedStepCount()
            result.putBoolean("isStreaming", isStreaming)
            result.putInt("lastStepCount", lastStepCount)
            // `hasStepCount` is simply `lastStepCount > 0`, so a stored count of 0 is reported the
            // same way as having no count at all.
            result.putBoolean("hasStepCount", lastStepCount > 0)
            promise.resolve(result)
        } catch (e: Exception) {
            promise.reject("ERROR", e.message)
        }
    }

    @ReactMethod
    fun getLastWatchTrekSnapshot(promise: Promise) {
        // This uses the same keys as the step snapshot so JS can read both shapes alike. The trek
        // store's stored step count fills lastStepCount.
        try {
            val result = Arguments.createMap()
            val isStreaming = watchTrekSessionStore.isActive()
            val lastStepCount = watchTrekSessionStore.storedStepCount()
            result.putBoolean("isStreaming", isStreaming)
            result.putInt("lastStepCount", lastStepCount)
            result.putBoolean("hasStepCount", lastStepCount > 0)
            promise.resolve(result)
        } catch (e: Exception) {
            promise.reject("ERROR", e.message)
        }
    }

    @ReactMethod
    fun setWatchLeftBehindEnabled(enabled: Boolean, promise: Promise) {
        try {
            // Turning the feature off also clears `monitoring_active` in the same edit, while
            // turning it on leaves that flag as it was. `apply()` updates the in-memory values at
            // once and writes to disk in the background, so the promise can resolve before the
            // disk write finishes.
            leftBehindPrefs.edit().also { editor ->
                editor.putBoolean(PREF_LEFT_BEHIND_ENABLED, enabled)
                if (!enabled) {
                    editor.putBoolean(PREF_MONITORING_ACTIVE, false)
                }
            }.apply()
            promise.resolve(true)
        } catch (e: Exception) {
            promise.reject("ERROR", e.message)
        }
    }

    @ReactMethod
    fun getWatchLeftBehindStatus(promise: Promise) {
        try {
            val result = Arguments.createMap()
            val enabled = leftBehindPrefs.getBoolean(PREF_LEFT_BEHIND_ENABLED, false)
            val hasEverConnected = leftBehindPrefs.getBoolean(PREF_HAS_EVER_CONNECTED, false)
            val monitoringActive = leftBehindPrefs.getBoolean(PREF_MONITORING_ACTIVE, false)
            // 0 is the default when no disconnect time has been stored. It is sent as a double
            // because the bridge map has no long setter, and it stays exact for values up to 2^53.
            val lastDisconnectAt = leftBehindPrefs.getLong(PREF_LAST_DISCONNECT_AT, 0L)
            result.putBoolean("enabled", enabled)
            result.putBoolean("hasEverConnected", hasEverConnected)
            result.putBoolean("monitoringActive", monitoringActive)
            result.putDouble("lastDisconnectAt", lastDisconnectAt.toDouble())
            promise.resolve(result)
        } catch (e: Exception) {
            promise.reject("ERROR", e.message)
        }
    }

    @ReactMethod
    fun clearWatchLeftBehindState(promise: Promise) {
        try {
            // After this, `getWatchLeftBehindStatus` returns all defaults (false, false, false,
            // 0). The location, alert and last-connected keys are cleared as well, even though
            // this module never reads them.
            leftBehindPrefs.edit()
                .remove(PREF_LEFT_BEHIND_ENABLED)
                .remove(PREF_HAS_EVER_CONNECTED)
                .remove(PREF_MONITORING_ACTIVE)
                .remove(PREF_LAST_DISCONNECT_AT)
                .remove(PREF_LAST_DISCONNECT_LAT)
                .remove(PREF_LAST_DISCONNECT_LNG)
                .remove(PREF_ALERT_SENT)
                .remove(PREF_LAST_CONNECTED_WITH_APP)
                .apply()
            promise.resolve(true)
        } catch (e: Exception) {
            promise.reject("ERROR", e.message)
        }
    }

    override fun initialize() {
        // no-op
    }

    override fun onHostResume() {
        // Calling this on every resume is harmless because `receiverRegistered` makes a second
        // call return early.
        registerReceiver()
    }

    override fun onHostPause() {
        // no-op
    }

    override fun onHostDestroy() {
        // no-op: the activity can come back on the same React context
    }

    /**
     * Teardown order: the receiver is unregistered, the connection manager is destroyed, and the
     * lifecycle listener is removed, with any error from that removal ignored, before the base
     * class is invalidated.
     */
    override fun invalidate() {
        unregisterReceiver()
        wearConnection.destroy()
        try {
            reactApplicationContext.removeLifecycleEventListener(this)
        } catch (e: Exception) {
            // no-op
        }
        super.invalidate()
    }

    private fun registerReceiver() {
        if (receiverRegistered) return
        try {
            val filter = IntentFilter(ACTION_WEAR_MESSAGE)
            // From Android 13 the receiver is registered as `RECEIVER_NOT_EXPORTED`, so broadcasts
            // from other apps are not delivered to it; apps targeting Android 14 must pass an
            // export flag here or registration throws.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                appContext.registerReceiver(wearMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                appContext.registerReceiver(wearMessageReceiver, filter)
            }
            // The flag is set only after a successful registration, so a failure leaves it false
            // and the next resume tries again.
            receiverRegistered = true
        } catch (e: Exception) {
            // no-op
        }
    }

    private fun unregisterReceiver() {
        if (!receiverRegistered) return
        try {
            appContext.unregisterReceiver(wearMessageReceiver)
        } catch (e: Exception) {
            // no-op
        }
        // The flag is cleared even if unregistering threw, so a later `registerReceiver` call
        // starts fresh.
        receiverRegistered = false
    }

    /**
     * If the JS event emitter cannot be reached or `emit` throws, the error is swallowed and that
     * event is lost.
     */
    private fun sendEvent(eventName: String, params: WritableMap?) {
        try {
            reactApplicationContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit(eventName, params)
        } catch (e: Exception) {
            // no-op
        }
    }

    /**
     * Every node list this module returns uses this same `{id, displayName}` shape, so JS can
     * treat the entries from each list alike.
     */
    private fun nodeToMap(nodeId: String, displayName: String): WritableMap {
        val map = Arguments.createMap()
        map.putString("id", nodeId)
        map.putString("displayName", displayName)
        return map
    }
}
