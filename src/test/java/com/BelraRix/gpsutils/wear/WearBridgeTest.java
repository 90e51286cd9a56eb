/*
 * Drives the JS-facing WearBridge module under Robolectric with the Wearable API shadowed. Three
 * watches are connected: two advertise one of two capability names and the third advertises
 * neither. Each test calls module methods with a recording promise and waits until it settles.
 * Outgoing messages are read back from the shadow's sent list. Incoming ones are pushed through
 * the message listener service and checked as JS events and as the module's step snapshot. setUp
 * must run first because the shadow's collections are static and shared between tests.
 */
package com.BelraRix.gpsutils.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.BelraRix.gpsutils.JsHost;
import com.BelraRix.gpsutils.WorkRuns;
import com.BelraRix.gpsutils.stubs.ShadowWearable;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.google.android.gms.wearable.Node;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/** JS WearBridge: watches found through the Wearable API, messages both ways. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWearable.class)
public class WearBridgeTest {

    /**
     * In setUp each of the first two watches gets a different capability name and the third gets
     * none, so the third acts as a watch without the app.
     */
    private final Node withApp = ShadowWearable.node("watch-1", "Pixel Watch");
    private final Node legacyApp = ShadowWearable.node("watch-2", "Galaxy Watch");
    private final Node withoutApp = ShadowWearable.node("watch-3", "Old Watch");
    private JsHost host;
    private WearModule module;

    @Before
    public void setUp() throws Exception {
        // CONNECTED, CAPABILITIES and SENT are static on the shadow, so they are reset before this
        // test's nodes are added; otherwise an earlier test's watches and messages would change
        // the counts.
        ShadowWearable.reset();
        ShadowWearable.CONNECTED.addAll(List.of(withApp, legacyApp, withoutApp));
        // Both capability names count as having the app. That is why the status reports 2 watches
        // with the app, one found under each name.
        ShadowWearable.CAPABILITIES.put("verify_remote_gps_tools_wear_app", Set.of(withApp));
        ShadowWearable.CAPABILITIES.put("verify_remote_gpstools_wear_app", Set.of(legacyApp));
        // The host is started only after the shadow is filled, so the module's start-up checks
        // already see all three watches.
        host = JsHost.start();
        module = host.module("WearBridge");
    }

    /**
     * Waits until the promise reports settled, then hands it back so the caller can read value or
     * code in the same expression.
     */
    private static JsHost.RecordingPromise settled(JsHost.RecordingPromise promise) throws InterruptedException {
        WorkRuns.until(() -> promise.settled);
        return promise;
    }

    @Test
    public void messagesGoOnlyToWatchesWithTheApp() throws Exception {
        JsHost.RecordingPromise status = new JsHost.RecordingPromise();
        module.getWearConnectionStatus(status);
        ReadableMap s = (ReadableMap) settled(status).value;
        assertTrue(s.getBoolean("isWearAppInstalled"));
        assertEquals(3, s.getInt("connectedCount"));
        assertEquals(2, s.getInt("withAppCount"));

        JsHost.RecordingPromise sent = new JsHost.RecordingPromise();
        module.sendMessageWithPath("watch-2", "/trek_message", "{\"action\":\"trek_status_request\"}", sent);
        assertEquals(true, settled(sent).value);
        // The promise settling does not prove the message is in the sent list yet, so the test
        // waits for the path to appear before reading it.
        WorkRuns.until(() -> !ShadowWearable.sent("/trek_message").isEmpty());
        // Each sent entry is an array of node id, path and payload. The filters here and below
        // read indexes 0, 1 and 2 in that order.
        assertEquals("watch-2", ShadowWearable.SENT.stream().filter(m -> m[1].equals("/trek_message")).findFirst().get()[0]);

        JsHost.RecordingPromise noApp = new JsHost.RecordingPromise();
        module.sendMessage("watch-3", "hello", noApp);
        assertEquals("NOT_FOUND", settled(noApp).code);
    }

    @Test
    public void selectedWatchesAloneGetTheMessage() throws Exception {
        // the module's two start-up checks have each told both watches with the app the status
        WorkRuns.until(() -> ShadowWearable.sent("/wear_connection_status").size() >= 4);
        JsHost.RecordingPromise updated = new JsHost.RecordingPromise();
        // Of the two ids asked for, watch-3 has no app, so the stored selection keeps only
        // watch-2, which the size of 1 below shows.
        module.updateSelectedNodes(JavaOnlyArray.of("watch-2", "watch-3"), updated);
        settled(updated);
        JsHost.RecordingPromise selected = new JsHost.RecordingPromise();
        module.getSelectedNodes(selected);
        ReadableArray nodes = (ReadableArray) selected.value;
        assertEquals(1, nodes.size());
        assertEquals("watch-2", nodes.getMap(0).getString("id"));

        // The ping's promise is not awaited and the sent list is read at once. The count of 1
        // therefore holds only if the send to the selection is recorded before this call returns.
        module.sendMessageToSelectedNodes("ping", new JsHost.RecordingPromise());
        List<String[]> pings = ShadowWearable.SENT.stream().filter(m -> m[2].equals("ping")).toList();
        assertEquals(1, pings.size());
        assertEquals("watch-2", pings.get(0)[0]);
    }

    @Test
    public void playStoreOpensOnlyOnAWatchWithoutTheApp() throws Exception {
        // The store can be opened only on a watch without the app. watch-3 gets a remote-intent
        // broadcast carrying its node id. watch-1, which has the app, is rejected with NOT_FOUND.
        JsHost.RecordingPromise opened = new JsHost.RecordingPromise();
        module.openPlayStoreOnWear("watch-3", opened);
        assertEquals(true, settled(opened).value);
        // The broadcast is awaited on its own after the promise has settled, and is read from the
        // application's shadow.
        WorkRuns.until(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        Intent remote = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.google.android.wearable.intent.action.REMOTE_INTENT", remote.getAction());
        assertEquals("watch-3", remote.getStringExtra("com.google.android.wearable.intent.extra.NODE_ID"));

        JsHost.RecordingPromise installed = new JsHost.RecordingPromise();
        module.openPlayStoreOnWear("watch-1", installed);
        assertEquals("NOT_FOUND", settled(installed).code);
    }

    @Test
    public void watchMessagesReachJsAndTheStepSnapshot() throws Exception {
        // The listener service is built and created directly and the message is handed to it.
        // Idling the main looper then runs whatever the service posted, so the WearMessage event
        // exists before it is counted.
        WearMessageListenerService service = Robolectric.buildService(WearMessageListenerService.class).create().get();
        ShadowWearable.receive(service, "watch-1", "/sensor_values", "{\"sensorValue\":{\"stepCount\":1234,\"heartRateBpm\":88}}");
        shadowOf(Looper.getMainLooper()).idle();

        List<Object[]> events = JsHost.events("WearMessage");
        assertEquals(1, events.size());
        assertEquals("/sensor_values", ((ReadableMap) events.get(0)[1]).getString("path"));
        JsHost.RecordingPromise snapshot = new JsHost.RecordingPromise();
        // The snapshot value is read without waiting, so this test relies on the promise being
        // resolved within the call. The snapshot shows the 1234 steps from the sensor message and
        // streaming as on.
        module.getLastWatchStepSnapshot(snapshot);
        ReadableMap s = (ReadableMap) snapshot.value;
        assertTrue(s.getBoolean("isStreaming"));
        assertEquals(1234, s.getInt("lastStepCount"));

        // A status message with streaming false leaves the snapshot without a step count, even
        // though 1234 was received just before.
        ShadowWearable.receive(service, "watch-1", "/sensor_status", "{\"streaming\":false}");
        JsHost.RecordingPromise stopped = new JsHost.RecordingPromise();
        module.getLastWatchStepSnapshot(stopped);
        assertFalse(((ReadableMap) stopped.value).getBoolean("hasStepCount"));
    }

    @Test
    public void watchMessagesStillReachJsWhenTheAppIsReopened() throws Exception {
        // Resume, destroy and resume again act out leaving with back and reopening. The React
        // context outlives the first activity, and a later message must still give exactly one
        // WearMessage event.
        host.context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        host.context.onHostDestroy(); // back pressed: the activity goes, the React context stays
        host.context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());

        WearMessageListenerService service = Robolectric.buildService(WearMessageListenerService.class).create().get();
        ShadowWearable.receive(service, "watch-1", "/sensor_values", "{\"sensorValue\":{\"stepCount\":1}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, JsHost.events("WearMessage").size());
    }
}
