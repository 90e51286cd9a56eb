/*
 * State is static and shared by every client handed out: clients read CONNECTED and CAPABILITIES
 * when called and append to SENT, and reset() clears all three.
 */
package com.BelraRix.gpsutils.stubs;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.CapabilityClient;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeClient;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Google Play services' Wearable clients on the JVM (Robolectric shadow, per test
 * with @Config(shadows = ShadowWearable.class)): there is no Play services app and no watch, so
 * the node and capability clients hand on the watches a test sets ({@link #CONNECTED},
 * {@link #CAPABILITIES}), the message client records what the code sends ({@link #SENT}), and
 * {@link #receive} hands a watch's message to a WearableListenerService as Play services does.
 */
@Implements(Wearable.class)
public class ShadowWearable {

    /** The watches connected to the phone. */
    public static final List<Node> CONNECTED = new CopyOnWriteArrayList<>();
    /** The watches that advertise a capability, by capability name. */
    public static final Map<String, Set<Node>> CAPABILITIES = new ConcurrentHashMap<>();
    /** Each message sent to a watch: {node id, path, data as UTF-8}. */
    public static final List<String[]> SENT = new CopyOnWriteArrayList<>();

    public static void reset() {
        CONNECTED.clear();
        CAPABILITIES.clear();
        SENT.clear();
    }

    /** The messages sent on a path, as UTF-8 text. */
    public static List<String> sent(String path) {
        List<String> out = new ArrayList<>();
        for (String[] message : SENT) {
            if (message[1].equals(path)) {
                out.add(message[2]);
            }
        }
        return out;
    }

    public static Node node(String id, String displayName) {
        return new Node() {
            @Override public String getId() { return id; }
            @Override public String getDisplayName() { return displayName; }
            @Override public boolean isNearby() { return true; }
        };
    }

    /** A watch's message, delivered to the listener service as Play services delivers it. */
    public static void receive(WearableListenerService service, String sourceNodeId, String path, String data) {
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        service.onMessageReceived(new MessageEvent() {
            @Override public int getRequestId() { return 0; }
            @Override public String getPath() { return path; }
            @Override public String getSourceNodeId() { return sourceNodeId; }
            @Override public byte[] getData() { return bytes; }
        });
    }

    @Implementation
    public static MessageClient getMessageClient(Context context) {
        return new MessageClient(context, GoogleApi.Settings.DEFAULT_SETTINGS) {
            @Override
            public Task<Integer> sendMessage(String nodeId, String path, byte[] data) {
                SENT.add(new String[] {nodeId, path, new String(data, StandardCharsets.UTF_8)});
                // The task yields the count of messages recorded so far, where Play services
                // yields a request id.
                return Tasks.forResult(SENT.size());
            }

            // Listeners and RPC services are not kept, so messages reach code only through
            // receive(..) to a listener service.
            @Override public Task<Void> addListener(OnMessageReceivedListener listener) { return Tasks.forResult(null); }
            @Override public Task<Void> addListener(OnMessageReceivedListener listener, Uri uri, int filter) { return Tasks.forResult(null); }
            @Override public Task<Void> addRpcService(RpcService service, String path) { return Tasks.forResult(null); }
            @Override public Task<Void> addRpcService(RpcService service, String path, String nodeId) { return Tasks.forResult(null); }
            @Override public Task<Boolean> removeListener(OnMessageReceivedListener listener) { return Tasks.forResult(true); }
            @Override public Task<Boolean> removeRpcService(RpcService service) { return Tasks.forResult(true); }
            // Requests are neither sent nor recorded; every one gets an empty reply.
            @Override public Task<byte[]> sendRequest(String nodeId, String path, byte[] data) { return Tasks.forResult(new byte[0]); }
        };
    }

    @Implementation
    public static NodeClient getNodeClient(Context context) {
        return new NodeClient(context, GoogleApi.Settings.DEFAULT_SETTINGS) {
            @Override public Task<List<Node>> getConnectedNodes() { return Tasks.forResult(new ArrayList<>(CONNECTED)); }
            @Override public Task<String> getCompanionPackageForNode(String nodeId) { return Tasks.forResult("com.google.android.wearable.app"); }
            @Override public Task<Node> getLocalNode() { return Tasks.forResult(node("phone", "Phone")); }
            @Override public Task<String> getNodeId(String address) { return Tasks.forResult(address); }
        };
    }

    @Implementation
    public static CapabilityClient getCapabilityClient(Context context) {
        return new CapabilityClient(context, GoogleApi.Settings.DEFAULT_SETTINGS) {
            @Override
            public Task<CapabilityInfo> getCapability(String name, int filter) {
                // The filter is ignored, and the node set is the one held in CAPABILITIES, not a
                // copy, so later changes to it show through.
                Set<Node> nodes = CAPABILITIES.getOrDefault(name, Collections.emptySet());
                return Tasks.forResult(new CapabilityInfo() {
                    @Override public String getName() { return name; }
                    @Override public Set<Node> getNodes() { return nodes; }
                });
            }

            @Override public Task<Void> addListener(OnCapabilityChangedListener listener, String name) { return Tasks.forResult(null); }
            @Override public Task<Void> addListener(OnCapabilityChangedListener listener, Uri uri, int filter) { return Tasks.forResult(null); }
            @Override public Task<Void> addLocalCapability(String name) { return Tasks.forResult(null); }
            // Lists no capabilities, even those set in CAPABILITIES.
            @Override public Task<Map<String, CapabilityInfo>> getAllCapabilities(int filter) { return Tasks.forResult(Collections.emptyMap()); }
            @Override public Task<Boolean> removeListener(OnCapabilityChangedListener listener) { return Tasks.forResult(true); }
            @Override public Task<Boolean> removeListener(OnCapabilityChangedListener listener, String name) { return Tasks.forResult(true); }
            @Override public Task<Void> removeLocalCapability(String name) { return Tasks.forResult(null); }
        };
    }
}
