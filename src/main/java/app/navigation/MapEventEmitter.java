/*
 * Builds event payloads and sends them to JavaScript through the React Native device event
 * emitter. Each public method packs its arguments into a new map and hands it to emitEvent.
 * emitEvent looks up the RCTDeviceEventEmitter module on the stored context and emits the payload
 * under a fixed event name. If the context is null the event is logged as a warning and dropped,
 * so callers need no null checks of their own.
 */
package app.navigation;

import android.util.Log;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * Handles event emitting to React Native JavaScript
 */
public final class MapEventEmitter {
    /**
     * May be null; every public method goes through emitEvent, so a null context turns each emit
     * into a logged no-op.
     */
    private final ReactContext reactContext;

    public MapEventEmitter(ReactContext reactContext) {
        this.reactContext = reactContext;
    }

    private void emitEvent(String eventName, com.facebook.react.bridge.WritableMap payload) {
        if (reactContext == null) {
            // Logs instead of throwing, so events fired before a context exists are lost apart
            // from this warning.
            Log.w("MapEventEmitter", "Dropping event '" + eventName + "': React context is null");
            return;
        }
        // The emitter module is looked up on every call instead of being cached.
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, payload);
    }

    public void emitDirectionInit() {
        emitEvent("direction-init", new WritableNativeMap());
    }

    /**
     * Uses the same event name as emitDirectionReady but adds the route index, the route count and
     * the step list, so direction-ready listeners receive either this payload or the message-only
     * one.
     */
    public void emitRouteReady(int routeIndex, int routeCount, WritableNativeArray steps) {
        WritableNativeMap payload = new WritableNativeMap();
        payload.putString("message", "success");
        payload.putInt("selectedRouteIndex", routeIndex);
        payload.putInt("totalRoutes", routeCount);
        payload.putArray("routeInstructions", steps);
        emitEvent("direction-ready", payload);
    }

    public void emitDirectionReady() {
        WritableNativeMap payload = new WritableNativeMap();
        payload.putString("message", "success");
        emitEvent("direction-ready", payload);
    }

    public void emitDownloadFailed(String message) {
        WritableNativeMap payload = new WritableNativeMap();
        payload.putString("message", message);
        emitEvent("onDownloadFailed", payload);
    }

    public void emitDownloadFinished() {
        WritableNativeMap payload = new WritableNativeMap();
        payload.putString("message", "Download finished");
        emitEvent("onDownloadFinished", payload);
    }

    /**
     * The JavaScript keys differ from the parameter names: progress goes to progressValue, message
     * to progressType and fileName to progressData.
     */
    public void emitDownloading(int progress, String message, String fileName) {
        WritableNativeMap payload = new WritableNativeMap();
        payload.putInt("progressValue", progress);
        payload.putString("progressType", message);
        payload.putString("progressData", fileName);
        emitEvent("onDownloading", payload);
    }

    /**
     * isGesture is published under the key moving.
     */
    public void emitMapCenterChanged(double longitude, double latitude, boolean isGesture) {
        com.facebook.react.bridge.WritableMap payload = com.facebook.react.bridge.Arguments.createMap();
        payload.putDouble("longitude", longitude);
        payload.putDouble("latitude", latitude);
        payload.putBoolean("moving", isGesture);
        emitEvent("onMapCenterChanged", payload);
    }

    public void emitMapClick(double longitude, double latitude) {
        WritableNativeMap payload = new WritableNativeMap();
        payload.putDouble("longitude", longitude);
        payload.putDouble("latitude", latitude);
        emitEvent("onMapClick", payload);
    }

    public void emitMapLongPress(double longitude, double latitude) {
        WritableNativeMap payload = new WritableNativeMap();
        payload.putDouble("longitude", longitude);
        payload.putDouble("latitude", latitude);
        emitEvent("onMapLongPress", payload);
    }

    public void emitMapReady() {
        Log.e("MapReady", "3/4 emitting onMapReady");
        emitEvent("onMapReady", new WritableNativeMap());
    }

    /**
     * The rotation is passed through unchanged, with no normalisation to a range.
     */
    public void emitMapRotationChanged(double rotation) {
        com.facebook.react.bridge.WritableMap payload = com.facebook.react.bridge.Arguments.createMap();
        payload.putDouble("rotation", rotation);
        emitEvent("onMapRotationChanged", payload);
    }

    public void emitMarkerClick(String markerId) {
        WritableNativeMap payload = new WritableNativeMap();
        payload.putString("id", markerId);
        emitEvent("onMarkerClick", payload);
    }

    public void emitNavigation(String message) {
        WritableNativeMap payload = new WritableNativeMap();
        payload.putString("message", message);
        emitEvent("navigation", payload);
    }

    public void emitUserLocationChange(double longitude, double latitude) {
        WritableNativeMap payload = new WritableNativeMap();
        payload.putDouble("longitude", longitude);
        payload.putDouble("latitude", latitude);
        emitEvent("onUserLocationChange", payload);
    }
}
