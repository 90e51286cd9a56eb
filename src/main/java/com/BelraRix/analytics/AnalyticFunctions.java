/*
 * Contract for an analytics backend: AnalyticManager forwards each of its calls to one
 * implementation, and GmsAnalytics fulfils it with Firebase, so a backend needs a Context through
 * initializeAnalytics before most logging calls.
 */
package com.belrarix.analytics;

import android.content.Context;
import android.os.Bundle;

public interface AnalyticFunctions {

  public void initializeAnalytics(Context context);

  public void logEvent(String event, Bundle bundle);

  public void logPurchaseEvent(String event, String receiptId, String iapProductId, double value, String currency);

  public void sendAnalytics(String category, String action, String label);

  public void enableLog();

  public void setAnalyticsCollectionEnabled(boolean enabled);

  public void setCurrentScreen(String screenName, String eventName);

  public void setUserProperty(String key,String value);
}
