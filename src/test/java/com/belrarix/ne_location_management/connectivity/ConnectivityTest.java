/*
 * Registers the connectivity receiver for the connectivity broadcast and sends that broadcast
 * twice, first with an active Wi-Fi network and then with none. Each delivery passes one boolean
 * for the current network state to every added listener.
 */
package com.belrarix.ne_location_management.connectivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {

    @Test
    public void eachBroadcastTellsTheListenersTheNetworkState() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityReceiver receiver = new ConnectivityReceiver();
        List<Boolean> states = new ArrayList<>();
        receiver.addListener(states::add);
        // The receiver is registered with the application, so sendBroadcast followed by an idle of
        // the main looper delivers to onReceive.
        app.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        // A null active network is what the receiver reports as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();

        // One true and then one false: one callback per broadcast, in the order sent.
        assertEquals(Arrays.asList(true, false), states);
    }
}
