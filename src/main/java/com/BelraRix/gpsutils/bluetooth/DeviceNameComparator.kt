/*
 * Orders Bluetooth devices by name, falling back to address then empty string, using
 * case-sensitive String.compareTo, so uppercase letters sort before lowercase.
 */
package com.BelraRix.gpsutils.bluetooth

import android.bluetooth.BluetoothDevice

import java.util.Comparator

class DeviceNameComparator : Comparator<BluetoothDevice> {
  override fun compare(left: BluetoothDevice, right: BluetoothDevice): Int {
    val leftName = left.name ?: left.address ?: ""
    val rightName = right.name ?: right.address ?: ""
    return leftName.compareTo(rightName)
  }
}
