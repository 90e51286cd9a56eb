/*
 * Supplies the default backend: a GmsAnalytics with no Context bound yet.
 */
package com.belrarix.analytics;

public class AnalyticsProvider {
  public static AnalyticFunctions getAnalytics(){
    return new GmsAnalytics();
  }

}
