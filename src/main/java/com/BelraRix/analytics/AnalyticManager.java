/*
 * Process-wide front for analytics that passes each call unchanged to a static AnalyticFunctions
 * delegate. Whichever constructor runs first picks that delegate: the no-arg path takes a default
 * from AnalyticsProvider that has no Context yet, while the Context path builds a GmsAnalytics
 * that is already initialized. Later constructors keep the existing delegate.
 */
package com.belrarix.analytics;

import android.content.Context;
import android.os.Bundle;

public class AnalyticManager {
  public static AnalyticManager instance;
  /**
   * Shared by all instances, so the first constructor call decides the backend for the whole
   * process.
   */
  public static AnalyticFunctions delegate;

  public static AnalyticManager getInstance() {
    if(instance == null){
      instance = new AnalyticManager();
    }
    return instance;
  }
  public AnalyticManager(){
    if(delegate == null){
      delegate = AnalyticsProvider.getAnalytics();
    }
  }

  public AnalyticManager(Context context) {
    if(delegate == null){
      delegate = new GmsAnalytics(context);
    }
  }

  /**
   * Unlike getInstance(), this returns a new object on each call, and once a delegate exists the
   * context is ignored.
   */
  public static AnalyticManager getInstance(Context context) {
    return new AnalyticManager(context);
  }


  public void initializeAnalytics(Context context) {
    delegate.initializeAnalytics(context);
  }
  public void logEvent(String event, Bundle bundle) {
    delegate.logEvent(event,bundle);
  }
  public void logPurchaseEvent(String event, String receiptId, String iapProductId, double value, String currency) {
    delegate.logPurchaseEvent(event,receiptId,iapProductId,value,currency);
  }
  public void sendAnalytics(String category, String action, String label) {
    delegate.sendAnalytics(category, action, label);
  }
  public void enableLog() {
    delegate.enableLog();
  }

  public void setAnalyticsCollectionEnabled(boolean enabled) {
    delegate.setAnalyticsCollectionEnabled(enabled);
  }

  public void setCurrentScreen(String screenName, String eventName) {
    delegate.setCurrentScreen(screenName,eventName);
  }
  public void setUserProperty(String key,String value){
    delegate.setUserProperty(key, value);
  }


}
