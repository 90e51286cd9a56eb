/*
 * Listens for Wearable data-layer events while holding a GoogleApiClient that is connected in
 * onCreate. For each changed data item whose path is /count, it sends a /data-item-received
 * message back to the node named in the item's URI host, with the full URI as the payload. A
 * /start-activity message opens MainActivity in a new task. logDebug writes only when debug
 * logging is enabled for the given tag.
 */
package com.BelraRix.gpsutils.gpstools.utils;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.BelraRix.gpsutils.MainActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;

import java.util.concurrent.TimeUnit;

public class WearDataLayerListenerService extends WearableListenerService {
    GoogleApiClient apiClient;

    @Override
    public void onCreate() {
        super.onCreate();
        apiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
        apiClient.connect();
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        logDebug("DataLayerService", "onDataChanged: " + dataEvents);
        if (!apiClient.isConnected() || !apiClient.isConnecting()) {
            // Waits up to 30 seconds for a connection. If the connection fails, the whole event
            // buffer is skipped without sending any replies.
            ConnectionResult connectionResult = apiClient.blockingConnect(30, TimeUnit.SECONDS);
            if (!connectionResult.isSuccess()) {
                Log.e("DataLayerService", "WearDataLayerListenerService failed to connect to GoogleApiClient, error code: " + connectionResult.getErrorCode());
                return;
            }
        }
        for (DataEvent event : dataEvents) {
            Uri uri = event.getDataItem().getUri();
            if ("/count".equals(uri.getPath())) {
                String node = uri.getHost();
                byte[] payload = uri.toString().getBytes();
                Wearable.MessageApi.sendMessage(apiClient, node, "/data-item-received", payload);
            }
        }
    }
    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        logDebug("DataLayerService", "onMessageReceived: " + messageEvent);
        if (messageEvent.getPath().equals("/start-activity")) {
            Intent startIntent = new Intent(this, MainActivity.class);
            // A service has no task of its own, so the activity must be started with
            // FLAG_ACTIVITY_NEW_TASK.
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startIntent);
        }

    }

    public static void logDebug(String tag, String message){
        // Log.isLoggable defaults to INFO, so these debug lines stay hidden unless the tag's log
        // level is lowered on the device.
        if(Log.isLoggable(tag, Log.DEBUG)){
            Log.d(tag, message);
        }
    }

}
