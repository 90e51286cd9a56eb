/*
 * Robolectric tests call BluetoothConnectedDevicesModule through JsHost against a shadow Bluetooth
 * adapter and read the arrays of device maps that its promises resolve with. device and adapter
 * build the shadow devices and fetch the adapter that each test configures before creating the
 * module. The tests cover bonded devices, connected devices with their profile names, and the
 * result when BLUETOOTH_CONNECT has not been granted.
 */
package com.BelraRix.gpsutils.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;

import com.BelraRix.gpsutils.JsHost;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.ReadableArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {

    /**
     * A shadow device with the given hardware address and a display name that the module reports
     * as deviceName.
     */
    private static BluetoothDevice device(String address, String name) {
        BluetoothDevice d = ShadowBluetoothDevice.newInstance(address);
        shadowOf(d).setName(name);
        return d;
    }

    private static BluetoothAdapter adapter() {
        return RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
    }

    @Test
    public void pairedDevicesAreListedByName() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // A HashSet has no fixed order, so the Car-then-watch order asserted below has to come
        // from the module.
        shadowOf(adapter()).setBondedDevices(new HashSet<>(Arrays.asList(
                device("00:00:00:00:00:01", "watch"), device("00:00:00:00:00:02", "Car"))));
        BluetoothConnectedDevicesModule module = JsHost.start().module("BluetoothConnectedDevices");

        JsHost.RecordingPromise p = new JsHost.RecordingPromise();
        module.getPairedDevices(p);
        ReadableArray devices = (ReadableArray) p.value;
        assertEquals(2, devices.size());
        assertEquals("Car", devices.getMap(0).getString("deviceName"));
        assertEquals("watch", devices.getMap(1).getString("deviceName"));
    }

    @Test
    public void connectedDevicesCarryTheirProfiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(adapter()).setEnabled(true);
        BluetoothDevice headphones = device("00:00:00:00:00:03", "headphones");
        // A dynamic proxy stands in for the A2DP profile: it answers getConnectedDevices with the
        // headphones and returns null for every other method.
        shadowOf(adapter()).setProfileProxy(BluetoothProfile.A2DP, (BluetoothProfile) Proxy.newProxyInstance(
                BluetoothProfile.class.getClassLoader(), new Class<?>[] {BluetoothProfile.class},
                (proxy, method, args) -> "getConnectedDevices".equals(method.getName())
                        ? Collections.singletonList(headphones) : null));
        BluetoothConnectedDevicesModule module = JsHost.start().module("BluetoothConnectedDevices");

        JsHost.RecordingPromise p = new JsHost.RecordingPromise();
        module.getConnectedDevices(p);
        // Idling the main looper runs the pending work, so the promise is settled before its value
        // is read.
        ShadowLooper.idleMainLooper();
        ReadableArray devices = (ReadableArray) p.value;
        assertEquals(1, devices.size());
        assertEquals("headphones", devices.getMap(0).getString("deviceName"));
        // The profile under which the device was found is reported by name, here "A2DP".
        assertEquals(JavaOnlyArray.of("A2DP"), devices.getMap(0).getArray("profiles"));
    }

    @Test
    public void withoutPermissionNothingIsListed() throws Exception {
        // BLUETOOTH_CONNECT is not granted in this test, even though a bonded device is set.
        shadowOf(adapter()).setBondedDevices(Collections.singleton(device("00:00:00:00:00:01", "watch")));
        BluetoothConnectedDevicesModule module = JsHost.start().module("BluetoothConnectedDevices");
        JsHost.RecordingPromise p = new JsHost.RecordingPromise();
        module.getPairedDevices(p);
        // Without the permission, the promise resolves with an empty array and is not rejected.
        assertEquals(0, ((ReadableArray) p.value).size());
    }
}
