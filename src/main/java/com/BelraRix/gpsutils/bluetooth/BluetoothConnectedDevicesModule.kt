/*
 * Exposes two promise-based React Native methods that report Bluetooth devices to JavaScript as
 * arrays of maps. getPairedDevices reads the bonded set at once, sorts it by name and marks each
 * entry as not connected. getConnectedDevices requests a proxy for each profile the SDK level
 * allows, and each listener writes the devices it sees into concurrent maps keyed by address that
 * all listeners share. A shared pending counter, a 2.5 s timer on the main looper and an atomic
 * flag make sure the promise is resolved only once, with whatever has been gathered by the last
 * listener or the timer. A missing permission or a missing adapter resolves an empty array rather
 * than rejecting.
 */
package com.BelraRix.gpsutils.bluetooth

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.os.Build
import android.os.Handler
import android.os.Looper

import androidx.core.content.ContextCompat

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class BluetoothConnectedDevicesModule(
  private val reactContext: ReactApplicationContext
) : ReactContextBaseJavaModule(reactContext) {

  companion object {
    /**
     * Upper bound on waiting for profile listeners; after 2,500 ms the promise resolves with
     * partial results, even if some proxies never reported.
     */
    private const val RESOLVE_TIMEOUT_MS = 2_500L
    /**
     * Profile ids passed to getProfileProxy and mapped back to labels by profileName.
     */
    private const val PROFILE_HEADSET = 1
    private const val PROFILE_A2DP = 2
    private const val PROFILE_HID_HOST = 4
    private const val PROFILE_PAN = 5
    private const val PROFILE_GATT = 7
    private const val PROFILE_GATT_SERVER = 8
    private const val PROFILE_HEARING_AID = 21
    private const val PROFILE_LE_AUDIO = 22
  }

  override fun getName(): String = "BluetoothConnectedDevices"

  @ReactMethod
  fun getPairedDevices(promise: Promise) {
    try {
      // Resolving empty instead of rejecting means JavaScript sees the same result for "no
      // permission" as for "no paired devices".
      if (!hasRequiredPermission()) {
        promise.resolve(Arguments.createArray())
        return
      }

      val bluetoothAdapter = getBluetoothAdapter()
      if (bluetoothAdapter == null) {
        promise.resolve(Arguments.createArray())
        return
      }

      // Devices with no address are skipped and a missing name falls back to the address;
      // connection state is not queried, so connected is false and profiles is empty for every
      // entry.
      val result = Arguments.createArray()
      (bluetoothAdapter.bondedDevices ?: emptySet())
        .sortedWith(DeviceNameComparator())
        .forEach { device ->
          val address = device.address ?: return@forEach
          val map = Arguments.createMap()
          map.putString("deviceId", address)
          map.putString("address", address)
          map.putString("deviceName", device.name ?: address)
          map.putInt("deviceType", device.type)
          map.putInt("bondState", device.bondState)
          map.putBoolean("connected", false)
          map.putString("source", "android-paired")
          map.putArray("profiles", Arguments.createArray())
          result.pushMap(map)
        }

      promise.resolve(result)
    } catch (e: Exception) {
      promise.reject("BT_PAIRED_DEVICES_ERROR", e.message, e)
    }
  }

  @ReactMethod
  fun getConnectedDevices(promise: Promise) {
    try {
      if (!hasRequiredPermission()) {
        promise.resolve(Arguments.createArray())
        return
      }

      val bluetoothAdapter = getBluetoothAdapter()
      // Unlike getPairedDevices, this also returns empty when the adapter is switched off.
      if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled) {
        promise.resolve(Arguments.createArray())
        return
      }

      val profiles = mutableListOf(
        PROFILE_HEADSET,
        PROFILE_A2DP,
        PROFILE_GATT,
        PROFILE_GATT_SERVER,
        PROFILE_PAN
      )
      // The list grows with the SDK level: 5 base profiles, 6 on API 28–30, 7 on 31–32 and 8 from
      // API 33. That size is the starting value of pending.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        profiles += PROFILE_HEARING_AID
      }
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        profiles += PROFILE_HID_HOST
      }
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        profiles += PROFILE_LE_AUDIO
      }

      // Keyed by device address, so a device reported by several profiles becomes one entry whose
      // profile set collects every label.
      val addressToName = ConcurrentHashMap<String, String>()
      val addressToType = ConcurrentHashMap<String, Int>()
      val addressToBondState = ConcurrentHashMap<String, Int>()
      val addressToProfiles = ConcurrentHashMap<String, MutableSet<String>>()
      // pending counts profiles not yet reported, and resolved lets only one of the timer or the
      // last listener settle the promise.
      val pending = AtomicInteger(profiles.size)
      val resolved = AtomicBoolean(false)
      val handler = Handler(Looper.getMainLooper())

      if (profiles.isEmpty()) {
        promise.resolve(Arguments.createArray())
        return
      }

      // Scheduled before any proxy request so that a listener that never fires cannot hang the
      // promise; resolveWithCurrentResults removes it when the listeners finish first.
      handler.postDelayed({
        resolveWithCurrentResults(
          resolved,
          handler,
          addressToName,
          addressToType,
          addressToBondState,
          addressToProfiles,
          promise
        )
      }, RESOLVE_TIMEOUT_MS)

      profiles.forEach { profile ->
        val requested = bluetoothAdapter.getProfileProxy(
          reactContext,
          ConnectedProfileListener(
            addressToName,
            addressToType,
            addressToBondState,
            addressToProfiles,
            this,
          bluetoothAdapter,
          pending,
          resolved,
          handler,
          promise
        ),
        profile
      )

        // A false return means no listener callback will follow, so the profile is counted as done
        // here; otherwise pending would never reach zero and only the timeout would resolve.
        if (!requested) {
          onProfileProcessed(
            pending,
            resolved,
            handler,
            addressToName,
            addressToType,
            addressToBondState,
            addressToProfiles,
            promise
          )
        }
      }
    } catch (e: Exception) {
      promise.reject("BT_CONNECTED_DEVICES_ERROR", e.message, e)
    }
  }

  private fun getBluetoothAdapter(): BluetoothAdapter? {
    val manager = reactContext.getSystemService(BluetoothManager::class.java)
    return manager?.adapter
  }

  private fun hasRequiredPermission(): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      ContextCompat.checkSelfPermission(
        reactContext,
        Manifest.permission.BLUETOOTH_CONNECT
      ) == android.content.pm.PackageManager.PERMISSION_GRANTED
    } else {
      ContextCompat.checkSelfPermission(
        reactContext,
        Manifest.permission.BLUETOOTH
      ) == android.content.pm.PackageManager.PERMISSION_GRANTED
    }
  }

  /**
   * One instance per requested profile; all instances share the same maps, counter, flag, handler
   * and promise.
   */
  private class ConnectedProfileListener(
    private val addressToName: ConcurrentHashMap<String, String>,
    private val addressToType: ConcurrentHashMap<String, Int>,
    private val addressToBondState: ConcurrentHashMap<String, Int>,
    private val addressToProfiles: ConcurrentHashMap<String, MutableSet<String>>,
    private val module: BluetoothConnectedDevicesModule,
    private val bluetoothAdapter: BluetoothAdapter,
    private val pending: AtomicInteger,
    private val resolved: AtomicBoolean,
    private val handler: Handler,
    private val promise: Promise
  ) : BluetoothProfile.ServiceListener {

    override fun onServiceConnected(profile: Int, proxy: BluetoothProfile?) {
      try {
        // For a headset on both A2DP and HEADSET, name, type and bond state are written twice with
        // the same values and both labels land in its set. Exceptions are swallowed so one failing
        // profile leaves the others' data in place.
        proxy?.connectedDevices?.forEach { device ->
          val address = device.address ?: return@forEach
          addressToName[address] = device.name ?: address
          addressToType[address] = device.type
          addressToBondState[address] = device.bondState
          addressToProfiles.getOrPut(address) {
            Collections.synchronizedSet(linkedSetOf<String>())
          }.add(module.profileName(profile))
        }
      } catch (_: Exception) {
        // Ignore individual profile failures.
      } finally {
        // The finally block closes the proxy and counts the profile even when reading it failed,
        // so pending still reaches zero.
        try {
          bluetoothAdapter.closeProfileProxy(profile, proxy)
        } catch (_: Exception) {
        }

        module.onProfileProcessed(
          pending,
          resolved,
          handler,
          addressToName,
          addressToType,
          addressToBondState,
          addressToProfiles,
        promise
      )
    }
  }

  /**
   * A disconnect is not counted; pending only drops after onServiceConnected or a refused request.
   */
  override fun onServiceDisconnected(profile: Int) {
  }
}

/**
 * Ids not in the table become "PROFILE_" plus the number, e.g. 3 gives "PROFILE_3".
 */
private fun profileName(profile: Int): String {
  return when (profile) {
    PROFILE_HEADSET -> "HEADSET"
    PROFILE_A2DP -> "A2DP"
    PROFILE_HID_HOST -> "HID_HOST"
    PROFILE_PAN -> "PAN"
    PROFILE_GATT -> "GATT"
    PROFILE_GATT_SERVER -> "GATT_SERVER"
    PROFILE_HEARING_AID -> "HEARING_AID"
    PROFILE_LE_AUDIO -> "LE_AUDIO"
    else -> "PROFILE_$profile"
  }
}

  private fun resolveIfDone(
    pending: AtomicInteger,
    resolved: AtomicBoolean,
    handler: Handler,
    addressToName: Map<String, String>,
    addressToType: Map<String, Int>,
    addressToBondState: Map<String, Int>,
    addressToProfiles: Map<String, Set<String>>,
    promise: Promise,
  ) {
    // Waits for every requested profile. With 6 profiles, only the sixth onProfileProcessed call
    // brings pending to 0 and moves on.
    if (pending.get() > 0) {
      return
    }

    resolveWithCurrentResults(
      resolved,
      handler,
      addressToName,
      addressToType,
      addressToBondState,
      addressToProfiles,
      promise
    )
  }

  private fun resolveWithCurrentResults(
    resolved: AtomicBoolean,
    handler: Handler,
    addressToName: Map<String, String>,
    addressToType: Map<String, Int>,
    addressToBondState: Map<String, Int>,
    addressToProfiles: Map<String, Set<String>>,
    promise: Promise,
  ) {
    // compareAndSet lets only the first caller, timer or last listener, build the result; later
    // callers return without touching the promise.
    if (!resolved.compareAndSet(false, true)) {
      return
    }

    // The handler is created per getConnectedDevices call, so this only cancels that call's
    // pending timeout.
    handler.removeCallbacksAndMessages(null)

    val result = Arguments.createArray()
    // Device entries come from the addresses in addressToName, copied to a list first so that
    // writes from listeners that run late do not disturb the loop. Output order follows the hash
    // map, not the name sort used for paired devices.
    addressToName.keys.toList().forEach { address ->
      val map = Arguments.createMap()
      map.putString("deviceId", address)
      map.putString("address", address)
      map.putString("deviceName", addressToName[address] ?: "Unknown Device")
      map.putInt("deviceType", addressToType[address] ?: 0)
      // Int.MIN_VALUE marks a bond state that no listener recorded for this address.
      map.putInt("bondState", addressToBondState[address] ?: Int.MIN_VALUE)
      map.putBoolean("connected", true)
      map.putString("source", "android-native")

      val profileArray = Arguments.createArray()
      (addressToProfiles[address] ?: emptySet<String>()).toList().forEach { profileName ->
        profileArray.pushString(profileName)
      }
      map.putArray("profiles", profileArray)

      result.pushMap(map)
    }

    promise.resolve(result)
  }

  private fun onProfileProcessed(
    pending: AtomicInteger,
    resolved: AtomicBoolean,
    handler: Handler,
    addressToName: Map<String, String>,
    addressToType: Map<String, Int>,
    addressToBondState: Map<String, Int>,
    addressToProfiles: Map<String, Set<String>>,
    promise: Promise
  ) {
    // Decrements before checking, so the call that takes the count from 1 to 0 is the one that
    // triggers resolution.
    pending.decrementAndGet()
    resolveIfDone(pending, resolved, handler, addressToName, addressToType, addressToBondState, addressToProfiles, promise)
  }
}
