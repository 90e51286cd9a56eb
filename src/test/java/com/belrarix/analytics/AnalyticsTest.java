/*
 * Checks that AnalyticManager refuses to log until initializeAnalytics has given it a Context, and
 * that once initialised every call works through the shared delegate. Both statics are cleared
 * first so that no earlier test's initialisation carries over.
 */
package com.belrarix.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /** A manager made without a Context logs only once initializeAnalytics has run (Firebase Analytics). */
    @Test
    public void loggingNeedsInitializedAnalytics() {
        Application app = RuntimeEnvironment.getApplication();
        AnalyticManager.instance = null;
        AnalyticManager.delegate = null;
        AnalyticManager manager = AnalyticManager.getInstance();
        try {
            manager.logEvent("tool_opened", new Bundle());
            fail("logged before initializeAnalytics");
        } catch (RuntimeException e) {
            // The guard throws a RuntimeException with this message rather than dropping the
            // event.
            assertEquals("Firebase Analytics instance not initialized", e.getMessage());
        }

        manager.initializeAnalytics(app);
        manager.logEvent("tool_opened", new Bundle());
        manager.logPurchaseEvent("purchase", "GPA.1", "annualpremium", 990.0, "INR");
        manager.setUserProperty("unit", "metric");
        // every manager shares the one delegate
        AnalyticManager.getInstance(app).setCurrentScreen("Compass", null);
    }
}
