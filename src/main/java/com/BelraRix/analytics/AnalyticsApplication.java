/*
 * Application subclass that lazily builds one Google Analytics tracker from the R.xml.analytics
 * configuration and hands that same tracker to every caller.
 */
package com.belrarix.analytics;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsApplication extends Application
{
	public Tracker defaultTracker;

	public AnalyticsApplication()
	{
	}

	/**
	 * Synchronized so that concurrent first calls cannot create two trackers.
	 */
	synchronized public Tracker getDefaultTracker()
	{
		if (null == defaultTracker)
		{
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		  defaultTracker = analytics.newTracker(R.xml.analytics);
		}

		return defaultTracker;
	}
}
