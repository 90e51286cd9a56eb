/*
 * Receives location fixes from the location engine through two callbacks and routes them into
 * processLocation. That method throttles the fixes and then tells the MapController about each
 * update. Both callbacks hold the component only through a WeakReference, so they stop delivering
 * once it has been collected instead of keeping it alive. While the component is not enabled,
 * fixes are only stored as lastLocation.
 */
package com.lanvenor.nenativemap;

import android.location.Location;
import android.os.SystemClock;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

import locationengine.LocationRequest;
import locationengine.LocationResult;
import locationengine.LocationResultCallback;

public final class LocationComponent {
  private final MapController mapController;
  
  private LocationState state = new LocationState();
  
  private LocationRequest request = new LocationRequest.Builder(1000L)
    .setFastestInterval(1000L)
    .setPriority(0)
    .build();
  
  private LocationResultCallback updateCallback = new LocationUpdateCallback(this);
  
  private LocationResultCallback lastLocationCallback = new LastLocationCallback(this);
  
  /**
   * Copy-on-write lists, so any iteration works on a snapshot that concurrent adds or removes
   * cannot disturb.
   */
  private final CopyOnWriteArrayList cameraListeners = new CopyOnWriteArrayList();
  
  private final CopyOnWriteArrayList lifecycleListeners = new CopyOnWriteArrayList();
  
  private final CopyOnWriteArrayList locationListeners = new CopyOnWriteArrayList();
  
  private final CopyOnWriteArrayList stateListeners = new CopyOnWriteArrayList();
  
  private final CopyOnWriteArrayList modeListeners = new CopyOnWriteArrayList();
  
  /**
   * When false, processLocation only caches incoming fixes in lastLocation and does nothing else.
   */
  private boolean enabled;
  
  private Location lastLocation;
  
  private long lastUpdateTime;
  
  /**
   * Compared against elapsedRealtime gaps. It starts at 0, so until it is set every non-null fix
   * passes the throttle.
   */
  private long minInterval;
  
  private MapController.MoveListener moveListener = new MapController.MoveListener() {
    
  };
  
  private MapController.CameraIdleListener cameraIdleListener = new MapController.CameraIdleListener() {
    
  };
  
  private MapController.StyleListener styleListener = new MapController.StyleListener() {
    
  };
  
  private MapController.ZoomListener zoomListener = new MapController.ZoomListener() {
    
  };
  
  private MapController.RotateListener rotateListener = new MapController.RotateListener() {
    
  };
  
  private MapController.TiltListener tiltListener = new MapController.TiltListener() {
    
  };
  
  private MapController.ScrollListener scrollListener = new MapController.ScrollListener() {
    
  };
  
  private MapController.FlingListener flingListener = new MapController.FlingListener() {
    
  };
  
  private MapController.PitchListener pitchListener = new MapController.PitchListener() {
    
  };
  
  public LocationComponent(MapController mapController) {
    this.mapController = mapController;
  }
  
  public int getMode() {
    throw null;
  }
  
  /**
   * Null fixes are ignored. A fix arriving less than minInterval after the last accepted one is
   * dropped without touching lastLocation. For example, with minInterval 1000 and a fix accepted
   * at 5000, a fix at 5400 is discarded and one at 6000 is processed.
   */
  private void processLocation(Location location, boolean fromLastLocation) {
    if (location == null)
      return; 
    if (!this.enabled) {
      // Caching while disabled keeps the most recent position instead of losing it.
      this.lastLocation = location;
      return;
    } 
    // elapsedRealtime is monotonic, so wall-clock changes cannot make the gap negative or bypass
    // throttling.
    long now = SystemClock.elapsedRealtime();
    if (now - this.lastUpdateTime < this.minInterval)
      return; 
    // The timestamp is taken from this accepted fix, so the next call measures its gap from here.
    this.lastUpdateTime = now;
    onLocationStart();
    if (!fromLastLocation)
      throw null;
    this.mapController.onLocationUpdate();
    getMode();
    notifyLocation(location, false);
    // lastLocation is replaced only after the map and the notification step have run.
    this.lastLocation = location;
  }
  
  private void notifyLocation(Location location, boolean animate) {}
  
  private void onLocationStart() {}
  
  /**
   * Package-level static entry point that lets the nested callbacks reach the private
   * processLocation.
   */
  static void handleLocation(LocationComponent component, Location location, boolean fromLastLocation) {
    component.processLocation(location, fromLastLocation);
  }
  
  /**
   * Delivers results flagged as coming from the last known location, passing fromLastLocation as
   * true.
   */
  static final class LastLocationCallback implements LocationResultCallback {
    private final WeakReference<LocationComponent> componentRef;
    
    LastLocationCallback(LocationComponent component) {
      this.componentRef = new WeakReference<>(component);
    }
    
    public void onResult(LocationResult result) {
      LocationComponent component = this.componentRef.get();
      // A cleared reference means the component was garbage collected, so the result is silently
      // dropped.
      if (component != null)
        LocationComponent.handleLocation(component, result.getLastLocation(), true); 
    }
    
    @Override
    public void onFailure(Exception exception) {
      Log.e("Mbgl-LocationComponent", "Failed to obtain last location update", exception);
    }
    
    @Override
    public void onSuccess(Object result) {
      onResult((LocationResult) result);
    }
  }
  
  /**
   * Delivers regular update results, passing fromLastLocation as false.
   */
  static final class LocationUpdateCallback implements LocationResultCallback {
    private final WeakReference<LocationComponent> componentRef;
    
    LocationUpdateCallback(LocationComponent component) {
      this.componentRef = new WeakReference<>(component);
    }
    
    public void onResult(LocationResult result) {
      LocationComponent component = this.componentRef.get();
      if (component != null)
        LocationComponent.handleLocation(component, result.getLastLocation(), false); 
    }
    
    @Override
    public void onFailure(Exception exception) {
      Log.e("Mbgl-LocationComponent", "Failed to obtain location update", exception);
    }
    
    @Override
    public void onSuccess(Object result) {
      onResult((LocationResult) result);
    }
  }
  
  static class LocationState {
    
  }
}
