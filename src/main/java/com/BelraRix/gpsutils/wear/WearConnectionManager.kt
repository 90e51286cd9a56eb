/*
 * Tracks which connected watch nodes advertise either of two app capabilities, keeps the user's
 * chosen target nodes, sends messages to them, and runs a left-behind alert that fires once the
 * phone is 50 m or more from where it was when the watch with the app disconnected. Capability
 * callbacks, init and startListening all lead into refreshConnectedNodes. That method recomputes
 * the node lists, moves the left-behind state stored in preferences, and starts or stops a
 * five-second polling coroutine. The polling loop and checkLeftBehindDistance read the same
 * preference flags, so a refresh that records a disconnect must come before any alert. destroy
 * stops polling, removes the listeners and cancels the internal scope.
 */
package com.BelraRix.gpsutils.wear

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.wear.remote.interactions.RemoteActivityHelper

import com.BelraRix.gpsutils.MarkerIconIds
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.wearable.CapabilityClient
import com.google.android.gms.wearable.CapabilityInfo
import com.google.android.gms.wearable.MessageClient
import com.google.android.gms.wearable.Node
import com.google.android.gms.wearable.NodeClient
import com.google.android.gms.wearable.Wearable

import java.util.concurrent.Executors

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * Registered as a listener for both capability names; any change triggers a full refresh instead
 * of using the CapabilityInfo it receives.
 */
class WearConnectionManager(private val context: Context) :
    CapabilityClient.OnCapabilityChangedListener {

    private val capabilityClient: CapabilityClient = Wearable.getCapabilityClient(context)
    private val nodeClient: NodeClient = Wearable.getNodeClient(context)
    private val messageClient: MessageClient = Wearable.getMessageClient(context)
    private val fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
    /**
     * SupervisorJob keeps one failed child, such as a status send, from cancelling the monitor
     * loop or other sends; destroy cancels the whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Written from the monitor coroutine and from callers on other threads; volatile makes each
     * write visible, and startLeftBehindMonitor checks its isActive state so that only one loop
     * runs.
     */
    @Volatile
    private var monitorJob: Job? = null

    // Nodes connected without the Wear OS app
    private val _nodesWithoutApp = MutableStateFlow<List<Node>>(emptyList())
    private val nodesWithoutApp: StateFlow<List<Node>> = _nodesWithoutApp.asStateFlow()

    // Store nodes with WearOS app capability
    private val _nodesWithApp = MutableStateFlow<Set<Node>>(emptySet())
    private val nodesWithApp: StateFlow<Set<Node>> = _nodesWithApp.asStateFlow()

    /**
     * Nodes that messages and open-app requests go to; each refresh rebuilds it from the nodes
     * that have the app, so a chosen node that is not currently listed drops out.
     */
    private val _selectedNodes = MutableStateFlow<Set<Node>>(emptySet())
    val selectedNodes: StateFlow<Set<Node>> = _selectedNodes.asStateFlow()

    private val _isConnected = MutableStateFlow(false)
    private val isConnected: StateFlow<Boolean> = _isConnected.asStateFlow()

    /**
     * Holds the selection: the isDefaultSelected flag and a comma-joined list of node ids.
     */
    private val gmsPrefs = context.getSharedPreferences("gmsWearEngine", Context.MODE_PRIVATE)
    /**
     * Holds the left-behind state: left_behind_enabled, monitoring_active, left_behind_alert_sent,
     * last_connected_with_app, has_ever_connected, and the disconnect time and coordinates, with
     * the coordinates stored as strings.
     */
    private val leftBehindPrefs = context.getSharedPreferences("wear_left_behind_prefs", Context.MODE_PRIVATE)

    /**
     * Runs on construction so the node lists fill in, and a monitor that was active before the
     * process ended resumes polling.
     */
    init {
        checkWearAppInstalled()
        resumeLeftBehindIfNeeded("init")
    }

    /**
     * Restarts polling only when the feature is on, a disconnect has marked monitoring active and
     * no alert has fired yet; source only tags the log trigger.
     */
    private fun resumeLeftBehindIfNeeded(source: String) {
        val enabled = leftBehindPrefs.getBoolean("left_behind_enabled", false)
        val monitoringActive = leftBehindPrefs.getBoolean("monitoring_active", false)
        val alertSent = leftBehindPrefs.getBoolean("left_behind_alert_sent", false)
        if (enabled && monitoringActive && !alertSent) {
            startLeftBehindMonitor("resume_$source")
        }
    }

    /**
     * Result of one refresh, giving callers both capability sets separately as well as their union
     * by id and the connected nodes that lack either.
     */
    data class ConnectionSnapshot(
        val reason: String,
        val connectedNodes: List<Node>,
        val nodesWithApp: Set<Node>,
        val nodesWithoutApp: List<Node>,
        val primaryCapabilityNodes: Set<Node>,
        val legacyCapabilityNodes: Set<Node>
    )

    /**
     * Listeners are registered per capability name, so both names are added to catch nodes that
     * advertise either one; the immediate check covers changes made before the listener existed.
     */
    fun startListening() {
        capabilityClient.addListener(this, "verify_remote_gps_tools_wear_app")
        capabilityClient.addListener(this, "verify_remote_gpstools_wear_app")
        checkWearAppInstalled()
        Log.w("Wear", "addListener")
    }

    fun stopListening() {
        capabilityClient.removeListener(this, "verify_remote_gps_tools_wear_app")
        capabilityClient.removeListener(this, "verify_remote_gpstools_wear_app")
    }

    /**
     * Fire-and-forget refresh on an IO coroutine; errors from the node or capability queries are
     * logged, and the returned snapshot is discarded.
     */
    fun checkWearAppInstalled() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                refreshConnectedNodes("availableDevice")
            } catch (e: Exception) {
                Log.e("WearConnection", "Error checking Wear OS app installation: ${e.message}")
            }
        }
    }

    override fun onCapabilityChanged(capabilityInfo: CapabilityInfo) {
        Log.i(
            "WearConnection",
            "onCapabilityChanged name=${capabilityInfo.name} nodes=${capabilityInfo.nodes.size}"
        )
        checkWearAppInstalled()
    }

    /**
     * Suspends on three Play services tasks in turn (connected nodes, then each capability), so it
     * must run off the main thread; await rethrows task failures to the caller, and FILTER_ALL
     * includes nodes that are not currently reachable.
     */
    suspend fun refreshConnectedNodes(reason: String): ConnectionSnapshot {
        val connectedNodesList = nodeClient.connectedNodes.await()

        val primaryCapabilityInfo = capabilityClient.getCapability(
            "verify_remote_gps_tools_wear_app",
            CapabilityClient.FILTER_ALL
        ).await()

        val legacyCapabilityInfo = capabilityClient.getCapability(
            "verify_remote_gpstools_wear_app",
            CapabilityClient.FILTER_ALL
        ).await()

        val primaryNodes = primaryCapabilityInfo.nodes
        val legacyNodes = legacyCapabilityInfo.nodes

        // Merges both capability sets keyed by node id, so a node advertising both names appears
        // once; for a duplicate id the legacy entry is kept because it comes later.
        val unionNodesWithApp = (primaryNodes + legacyNodes)
            .associateBy { it.id }
            .values
            .toSet()

        // Compared by id rather than by Node equality, so a connected node is excluded whenever
        // either capability lists its id.
        val wearDevicesWithoutApp = connectedNodesList.filter { node -> unionNodesWithApp.none { it.id == node.id } }

        val hasWearableNodeWithApp = unionNodesWithApp.isNotEmpty()
        // Result of the previous refresh; comparing it with hasWearableNodeWithApp detects a
        // disconnect or reconnect edge rather than reacting to a steady state.
        val prevConnectedWithApp = leftBehindPrefs.getBoolean("last_connected_with_app", false)
        val hasEverConnected = leftBehindPrefs.getBoolean("has_ever_connected", false)
        val leftBehindEnabled = leftBehindPrefs.getBoolean("left_behind_enabled", false)
        // Read before any edit below, so the checks later in this call see the flag as it stood on
        // entry.
        val alertAlreadySent = leftBehindPrefs.getBoolean("left_behind_alert_sent", false)

        // All state changes go through one editor applied after the transition checks, so
        // last_connected_with_app and the other flags are written together.
        val editor = leftBehindPrefs.edit()

        val updatedHasEverConnected = hasEverConnected || hasWearableNodeWithApp
        if (updatedHasEverConnected != hasEverConnected) {
            editor.putBoolean("has_ever_connected", true)
        }

        // Disconnect edge: for example, the last refresh saw one watch with the app and this one
        // sees none. With the feature on and a past connection, the time and the phone's position
        // are recorded, the alert flag is reset and polling starts; otherwise monitoring is
        // cleared.
        if (prevConnectedWithApp && !hasWearableNodeWithApp) {
            if (!leftBehindEnabled || !updatedHasEverConnected) {
                editor.putBoolean("monitoring_active", false)
                Log.i("WearConnection", "Left-behind state: disconnect transition detected, monitoring kept inactive")
                stopLeftBehindMonitor("disconnect_transition_inactive")
            } else {
                // Taken before apply so the stored point is the phone's position when the
                // disconnect was seen; without a fix, coordinates from an earlier disconnect stay
                // in place and later distance checks use them.
                val location = fetchCurrentLocation()
                editor.putBoolean("monitoring_active", true)
                editor.putLong("last_disconnect_at", System.currentTimeMillis())
                editor.putBoolean("left_behind_alert_sent", false)
                if (location != null) {
                    editor.putString("last_disconnect_lat", location.latitude.toString())
                    editor.putString("last_disconnect_lng", location.longitude.toString())
                }
                Log.i("WearConnection", "Left-behind state: disconnect transition detected, monitoring marked active")
                startLeftBehindMonitor("disconnect_transition")
            }
        }

        // Reconnect edge: a watch with the app is back, so pending monitoring is cleared and the
        // alert flag reset, which lets the next disconnect alert again.
        if (!prevConnectedWithApp && hasWearableNodeWithApp) {
            editor.putBoolean("monitoring_active", false)
            editor.putBoolean("left_behind_alert_sent", false)
            Log.i("WearConnection", "Left-behind state: reconnect transition detected, monitoring cleared")
            stopLeftBehindMonitor("reconnect_transition")
        }

        // Checked after the transitions, so a disabled feature overrides a disconnect edge that
        // just marked monitoring active.
        if (!leftBehindEnabled) {
            editor.putBoolean("monitoring_active", false)
            editor.putBoolean("left_behind_alert_sent", false)
            stopLeftBehindMonitor("feature_disabled")
        }

        // Stored last so that the next refresh compares against this call's result.
        editor.putBoolean("last_connected_with_app", hasWearableNodeWithApp)
        editor.apply()

        // While still disconnected, each refresh runs one immediate distance check and makes sure
        // the loop is running; monitoring_active is read again because apply has already updated
        // the in-memory values, so a disconnect edge in this same call counts.
        if (leftBehindEnabled && !hasWearableNodeWithApp) {
            val monitoringActive = leftBehindPrefs.getBoolean("monitoring_active", false)
            if (monitoringActive && !alertAlreadySent) {
                checkLeftBehindDistance()
                startLeftBehindMonitor("refresh_disconnected")
            }
        }

        // findNodeWithApp and findNodeWithoutApp read these values, so they reflect the latest
        // successful refresh.
        _nodesWithApp.value = unionNodesWithApp
        _nodesWithoutApp.value = wearDevicesWithoutApp
        // True when any node is connected, with or without the app.
        _isConnected.value = connectedNodesList.isNotEmpty()

        // Initialize selected nodes if first time or nodes changed
        if (!isDefaultSelected()) {
            // Before the user has chosen, every node with the app is selected; for example, two
            // watches with the app gives both.
            _selectedNodes.value = unionNodesWithApp
        } else {
            // If we have pre-selected nodes, restore them from preferences
            val savedNodeIds = getSelectedNodeIds()
            // After a choice, only saved ids that are present now are kept: saved ids a and b with
            // only b connected gives b alone, and a selected again when it reappears.
            _selectedNodes.value = unionNodesWithApp.filter { savedNodeIds.contains(it.id) }.toSet()
        }

        Log.i(
            "WearConnection",
            "refresh[$reason] connected=${connectedNodesList.size} withApp=${unionNodesWithApp.size} withoutApp=${wearDevicesWithoutApp.size} primaryCap=${primaryNodes.size} legacyCap=${legacyNodes.size}"
        )

        // Each successful refresh tells every node with the app that the phone sees it as
        // installed, even when nothing changed.
        unionNodesWithApp.forEach { node ->
            sendConnectionStatus(node, true)
        }

        return ConnectionSnapshot(
            reason = reason,
            connectedNodes = connectedNodesList,
            nodesWithApp = unionNodesWithApp,
            nodesWithoutApp = wearDevicesWithoutApp,
            primaryCapabilityNodes = primaryNodes,
            legacyCapabilityNodes = legacyNodes
        )
    }

    /**
     * The payload is a JSON object built by string template with node id, name, the flag and the
     * send time; each send runs in its own coroutine on the managed scope, and failures are only
     * logged.
     */
    private fun sendConnectionStatus(node: Node, isConnected: Boolean) {
        val message = "{\"nodeId\":\"${node.id}\",\"nodeName\":\"${node.displayName}\",\"appInstalled\":$isConnected,\"timestamp\":${System.currentTimeMillis()}}"

        scope.launch {
            try {
                messageClient.sendMessage(
                    node.id,
                    "/wear_connection_status",
                    message.toByteArray()
                ).await()
                Log.i("WearConnection", "Sent connection status to wear ${node.displayName}")
            } catch (e: Throwable) {
                Log.e("WearConnection", "Failed to send connection status to wear", e)
            }
        }
    }

    /**
     * The guard keeps to one loop; a finished or cancelled job lets a new one start.
     */
    private fun startLeftBehindMonitor(trigger: String) {
        if (monitorJob?.isActive == true) return

        monitorJob = scope.launch {
            Log.i("WearConnection", "Left-behind monitor loop started: $trigger")
            // Polls every five seconds and exits on its own once the feature is off, monitoring is
            // cleared or an alert has fired; an error in one pass is logged and the loop goes on.
            while (true) {
                try {
                    val enabled = leftBehindPrefs.getBoolean("left_behind_enabled", false)
                    val monitoringActive = leftBehindPrefs.getBoolean("monitoring_active", false)
                    val alertSent = leftBehindPrefs.getBoolean("left_behind_alert_sent", false)

                    if (!enabled || !monitoringActive || alertSent) {
                        Log.i("WearConnection", "Left-behind monitor loop exited")
                        // Clearing the reference lets a later trigger start a fresh loop.
                        monitorJob = null
                        return@launch
                    }

                    checkLeftBehindDistance()
                } catch (e: Throwable) {
                    Log.w("WearConnection", "Left-behind monitor loop iteration failed", e)
                }

                // Outside the try, so a cancel from stopLeftBehindMonitor, including the one made
                // when an alert fires inside this loop, ends the loop here.
                delay(5000L)
            }
        }
    }

    /**
     * When no loop is active, this only clears the reference.
     */
    private fun stopLeftBehindMonitor(trigger: String) {
        if (monitorJob?.isActive == true) {
            Log.i("WearConnection", "Left-behind monitor loop stopped: $trigger")
            monitorJob?.cancel()
        }
        monitorJob = null
    }

    /**
     * Repeats the flag checks so it can be called directly from refresh as well as from the loop.
     * It needs stored disconnect coordinates and a current fix; without either it returns without
     * alerting.
     */
    private suspend fun checkLeftBehindDistance() {
        try {
            val enabled = leftBehindPrefs.getBoolean("left_behind_enabled", false)
            val monitoringActive = leftBehindPrefs.getBoolean("monitoring_active", false)
            val alertAlreadySent = leftBehindPrefs.getBoolean("left_behind_alert_sent", false)

            if (!enabled || !monitoringActive || alertAlreadySent) return

            val lastLat = leftBehindPrefs.getString("last_disconnect_lat", null)?.toDoubleOrNull()
            val lastLng = leftBehindPrefs.getString("last_disconnect_lng", null)?.toDoubleOrNull()
            if (lastLat == null || lastLng == null) return

            val currentLocation = fetchCurrentLocation() ?: return
            val distanceMeters = haversineDistance(
                lastLat,
                lastLng,
                currentLocation.latitude,
                currentLocation.longitude
            )

            // The threshold is 50 m; the alert, the flag writes and the loop stop happen once, and
            // no further alert fires until a refresh resets left_behind_alert_sent.
            if (distanceMeters >= 50.0) {
                showLeftBehindNotification(distanceMeters)
                leftBehindPrefs.edit()
                    .putBoolean("left_behind_alert_sent", true)
                    .putBoolean("monitoring_active", false)
                    .apply()
                stopLeftBehindMonitor("alert_fired")
                Log.i("WearConnection", "Left-behind alert fired at distance=${"%.2f".format(distanceMeters)}m (threshold=50.0)")
            }
        } catch (e: Throwable) {
            Log.w("WearConnection", "Left-behind distance evaluation failed", e)
        }
    }

    private data class LocationPoint(val latitude: Double, val longitude: Double)

    /**
     * Returns null without a location permission or on any error; otherwise it asks for a fresh
     * high-accuracy fix and falls back to the last known location when none comes back.
     */
    private suspend fun fetchCurrentLocation(): LocationPoint? {
        if (!hasLocationPermission()) return null

        return try {
            val cancellationTokenSource = CancellationTokenSource()
            val location = fusedLocationClient.getCurrentLocation(
                Priority.PRIORITY_HIGH_ACCURACY,
                cancellationTokenSource.token
            ).await()

            if (location != null) {
                LocationPoint(location.latitude, location.longitude)
            } else {
                val lastLocation = fusedLocationClient.lastLocation.await()
                if (lastLocation != null) {
                    LocationPoint(lastLocation.latitude, lastLocation.longitude)
                } else {
                    null
                }
            }
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Either grant is enough, so a coarse-only grant feeds a less precise point into the 50 m
     * check.
     */
    private fun hasLocationPermission(): Boolean {
        val fineLocation = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

        val coarseLocation = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

        return fineLocation || coarseLocation
    }

    /**
     * Great-circle distance in metres on a sphere of radius 6,371 km. Example: two points 0.0005°
     * apart in latitude on one meridian give 8.73e-6 rad × 6,371,000 ≈ 55.6 m, which passes the 50
     * m threshold.
     */
    private fun haversineDistance(
        lat1: Double,
        lon1: Double,
        lat2: Double,
        lon2: Double
    ): Double {
        val earthRadius = 6371000.0
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = sin(dLat / 2) * sin(dLat / 2) +
            cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) *
            sin(dLon / 2) * sin(dLon / 2)
        val c = 2 * atan2(sqrt(a), sqrt(1 - a))
        return earthRadius * c
    }

    /**
     * Returns silently when notifications cannot be posted or no manager is available; the caller
     * marks the alert as sent either way.
     */
    private fun showLeftBehindNotification(distanceMeters: Double) {
        if (!canPostNotifications()) return

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            ?: return

        createNotificationChannel(notificationManager)

        // Tapping opens this app's launch activity; FLAG_IMMUTABLE is required for PendingIntents
        // from Android 12, and UPDATE_CURRENT updates an existing intent with request code 0 in
        // place.
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            context.packageManager.getLaunchIntentForPackage(context.packageName),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Rounded to whole metres; for example, 55.6 becomes 56.
        val distanceText = String.format("%.0f", distanceMeters)
        val bodyText = "You moved ${distanceText}m away from your watch. It may be left behind."

        val notification = NotificationCompat.Builder(context, "watch_left_behind_channel")
            .setSmallIcon(MarkerIconIds.notificationIcon)
            .setContentTitle("Watch Left Behind")
            .setContentText(bodyText)
            .setStyle(NotificationCompat.BigTextStyle().bigText(bodyText))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()

        // A fixed notification id means a later alert replaces the earlier one instead of
        // stacking.
        notificationManager.notify(445233, notification)
    }

    private fun canPostNotifications(): Boolean {
        // Before Android 13 the notification permission is granted at install, so there is no
        // runtime check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return true
        }

        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun createNotificationChannel(notificationManager: NotificationManager) {
        // Channels exist only from Android 8; creating an existing id again on each alert keeps
        // the user's settings for that channel.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return

        val channel = NotificationChannel(
            "watch_left_behind_channel",
            "Watch Left Behind Alerts",
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = "Alerts when your watch disconnects and you move away"
        }

        notificationManager.createNotificationChannel(channel)
    }

    // Find a node from the list of nodes with the app installed
    fun findNodeWithApp(nodeId: String): Node? {
        // Searches the set from the latest refresh, so a node seen only in earlier refreshes gives
        // null.
        return _nodesWithApp.value.find { it.id == nodeId }
    }

    // Find a node from the list of nodes without the app installed
    fun findNodeWithoutApp(nodeId: String): Node? {
        return _nodesWithoutApp.value.find { it.id == nodeId }
    }

    /**
     * Replaces the selection and rewrites the saved id list one id at a time; apply updates the
     * in-memory preferences at once, so each getSelectedNodeIds call sees the previous append. A
     * non-empty set also sets isDefaultSelected, after which refreshes filter by saved ids; an
     * empty set clears the list but leaves that flag as it was.
     */
    fun setSelectedNodes(nodes: Set<Node>) {
        _selectedNodes.value = nodes
        saveSelectedNodeList(listOf()) // Clear previous saved nodes
        
        nodes.forEach { node ->
            saveSelectedNodeList(getSelectedNodeIds() + node.id)
            if (!isDefaultSelected()) {
                saveDefaultSelected(true)
            }
        }
    }

    private fun isDefaultSelected(): Boolean {
        return gmsPrefs.getBoolean("isDefaultSelected", false)
    }
    
    private fun saveDefaultSelected(default: Boolean) {
        gmsPrefs.edit().putBoolean("isDefaultSelected", default).apply()
    }
    
    /**
     * Stored as one comma-joined string; for example, ids a and b give "a,b".
     */
    private fun saveSelectedNodeList(nodeList: List<String>) {
        val nodeListString = nodeList.joinToString(",")
        gmsPrefs.edit().putString("selectedNodeList", nodeListString).apply()
    }
    
    /**
     * A missing or empty value gives an empty list, and empty pieces from stray commas are
     * dropped.
     */
    private fun getSelectedNodeIds(): List<String> {
        val nodeListString = gmsPrefs.getString("selectedNodeList", "")
        return if (nodeListString.isNullOrEmpty()) {
            emptyList()
        } else {
            nodeListString.split(",").filter { it.isNotEmpty() }
        }
    }

    /**
     * Sends on the /wear_message path to each selected node without waiting; each task completes
     * on its own.
     */
    fun sendMessageToSelectedNodes(message: String) {
        if (_selectedNodes.value.isNotEmpty()) {
            for (node in _selectedNodes.value) {
                val sendTask = messageClient.sendMessage(
                    node.id,
                    "/wear_message",
                    message.toByteArray()
                )

                sendTask.addOnSuccessListener(this::onSendSuccess)
                    .addOnFailureListener(this::onSendFailure)
            }
        }
    }

    private fun onSendSuccess(integer: Int?) {
    }

    private fun onSendFailure(it: Exception) {
    }

    // Sends a message to a specific node on the given path
    fun sendMessageToNode(node: Node, path: String, message: String) {
        // The coroutine only starts the send; the task listeners log the outcome, and the catch
        // covers errors raised while creating the task.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val sendTask = messageClient.sendMessage(
                    node.id,
                    path,
                    message.toByteArray()
                )
                
                sendTask.addOnSuccessListener { 
                    Log.i("wearConnectionDatas", "Message sent to node: ${node.displayName}")
                }.addOnFailureListener { 
                    Log.e("wearConnectionDatas", "Failed to send message to node: ${node.displayName}")
                }
            } catch (e: Exception) {
                Log.e("wearConnectionDatas", "Exception sending message: ${e.message}")
            }
        }
    }

    /**
     * Asks the given watch to open the app's store page as a remote activity; RemoteActivityHelper
     * accepts ACTION_VIEW intents with CATEGORY_BROWSABLE and a data URI. The listener runs when
     * the request completes, whether it succeeded or failed, and only logs.
     */
    fun openPlayStore(node: Node) {

        val remoteActivityHelper = RemoteActivityHelper(context, Executors.newSingleThreadExecutor())

        val intent = Intent(Intent.ACTION_VIEW)
            .addCategory(Intent.CATEGORY_BROWSABLE)
            .setData(
                Uri.parse(
                    "https://play.google.com/store/apps/details?id=com.BelraRix.gpsutils" + "&hl=en&gl=US"
                )
            )

        val future = remoteActivityHelper.startRemoteActivity(intent, node.id)
        future.addListener(
            { logPlayStoreOpened(node) },
            Executors.newSingleThreadExecutor()
        )
    }

    private fun logPlayStoreOpened(node: Node) {
        try {
            Log.i("WearConnection", "Requested Play Store open on ${node.displayName}")
        } catch (e: Exception) {
            Log.w("OMN Wear", "remoteActivityHelper Exception${e.message}")
        }
    }


    /**
     * Tries the current message path first and, only when that send fails, resends on the
     * openwearapp path; each outcome is logged.
     */
    fun openWearApp(node: Node) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val sendTask = messageClient.sendMessage(
                    node.id,
                    "/open_gps_tools_wear_app",
                    "open wear app".toByteArray(Charsets.UTF_8)
                )

                sendTask
                    .addOnSuccessListener {
                        Log.i("WearConnection", "Open app request sent to ${node.displayName}")
                    }
                    .addOnFailureListener { error ->
                        Log.e("WearConnection", "Primary open app path failed, trying legacy path: ${error.message}")

                        messageClient.sendMessage(
                            node.id,
                            "openwearapp",
                            "open wear app".toByteArray(Charsets.UTF_8)
                        ).addOnSuccessListener {
                            Log.i("WearConnection", "Legacy open app request sent to ${node.displayName}")
                        }.addOnFailureListener { legacyError ->
                            Log.e("WearConnection", "Failed to send open app request on both paths: ${legacyError.message}")
                        }
                    }
            } catch (e: Exception) {
                Log.e("WearConnection", "Failed to send open app request: ${e.message}")
            }
        }
    }

    /**
     * Starts one openWearApp coroutine per selected node and does nothing when no node is
     * selected.
     */
    fun openWearAppOnSelectedNodes() {
        if (_selectedNodes.value.isNotEmpty()) {
            for (node in _selectedNodes.value) {
                openWearApp(node)
            }
        }
    }

    // Clean up resources
    fun destroy() {
        // Stops polling and removes both capability listeners before cancelling the scope, which
        // also ends pending status sends; coroutines launched in their own new scopes are not
        // affected.
        stopLeftBehindMonitor("destroy")
        capabilityClient.removeListener(this, "verify_remote_gps_tools_wear_app")
        capabilityClient.removeListener(this, "verify_remote_gpstools_wear_app")
        scope.cancel()
    }

    companion object
}
