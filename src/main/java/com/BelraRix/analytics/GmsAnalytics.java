/*
 * Firebase-backed analytics backend. The FirebaseAnalytics handle is set only by
 * initializeAnalytics, which runs either from the Context constructor or from an explicit call.
 * Until then, most operations throw RuntimeException. Purchases and screen views are turned into
 * Firebase parameter bundles and logged as events.
 */
package com.belrarix.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class GmsAnalytics implements AnalyticFunctions {

  public FirebaseAnalytics firebaseAnalytics;


  /**
   * Leaves firebaseAnalytics null, so initializeAnalytics must run before any logging.
   */
  public GmsAnalytics() { }

  public GmsAnalytics(Context context) {
    initializeAnalytics(context);
  }

  @Override
  public void initializeAnalytics(Context context){
    firebaseAnalytics = FirebaseAnalytics.getInstance(context);
  }

  @Override
  public void logEvent(String event, Bundle bundle) {
    if(firebaseAnalytics == null){
      throw new RuntimeException("Firebase Analytics instance not initialized");
    }
    firebaseAnalytics.logEvent(event,bundle);
  }
  @Override
  public void logPurchaseEvent(String event, String receiptId, String iapProductId, double value, String currency){
    if(firebaseAnalytics == null){
      throw new RuntimeException("Firebase Analytics instance not initialized");
    }

    // Maps the purchase onto Firebase parameters: the receipt id becomes the transaction id and
    // the product id becomes the item name, with value and currency added alongside.
    Bundle bundle = new Bundle();
    bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, receiptId);
    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, iapProductId);
    bundle.putDouble(FirebaseAnalytics.Param.VALUE, value);
    bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
    firebaseAnalytics.logEvent(event, bundle);
  }

  @Override
  public void sendAnalytics(String category, String action, String label) {
    // Every call throws, whatever its arguments, so category/action/label tracking is not
    // available through this backend.
    throw new RuntimeException("Google Analytics instance not initialized");
  }
  @Override
  public void enableLog() {
  }

  @Override
  public void setAnalyticsCollectionEnabled(boolean enabled) {
    if(firebaseAnalytics == null){
      throw new RuntimeException("Firebase Analytics instance not initialized");
    }
    firebaseAnalytics.setAnalyticsCollectionEnabled(enabled);
  }

  @Override
  public void setCurrentScreen(String screenName, String eventName) {
    Bundle bundle = new Bundle();
    bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);

    // The screen class is optional and is added only when eventName is non-null; the screen name
    // is always sent.
    if(eventName != null) bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, eventName);

    firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

  }

  @Override
  public void setUserProperty(String key, String value) {
    if(firebaseAnalytics == null){
      throw new RuntimeException("Firebase Analytics instance not initialized");
    }
    firebaseAnalytics.setUserProperty(key, value);
  }

}
