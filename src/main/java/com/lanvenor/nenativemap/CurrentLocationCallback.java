/*
 * Adapts the location engine's result callback to an OnLocationChangedListener. A success is cast
 * to LocationResult and its last location is forwarded to the listener. A failure is only logged.
 * A success object of any other type throws ClassCastException at the cast.
 */
package com.lanvenor.nenativemap;

import android.util.Log;

import locationengine.LocationResult;
import locationengine.LocationResultCallback;
import app.logging.SdkLogger;

public class CurrentLocationCallback implements LocationResultCallback {
  private OnLocationChangedListener listener;
  
  public CurrentLocationCallback(OnLocationChangedListener listener) {
    this.listener = listener;
  }
  
  public void onResult(LocationResult result) {
    this.listener.onLocationChanged(result.getLastLocation());
  }
  
  @Override
  public void onFailure(Exception exception) {
    Log.d("Current Location", " Failure : " + exception);
    // Stack index 2 is the frame that called onFailure, so its line number is what the SDK log
    // records.
    SdkLogger.logEvent(Thread.currentThread().getStackTrace()[2].getLineNumber(), CurrentLocationCallback.class.getSimpleName(), "location onFailure() ", exception.getMessage());
  }
  
  @Override
  public void onSuccess(Object result) {
    onResult((LocationResult) result);
  }
}
