package com.BelraRix.gpsutils.stubs;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home screen's widget service for updates addressed to a provider (Robolectric shadow, per
 * test): Robolectric's AppWidgetManager takes updates only by widget id, so an update for a
 * provider goes to each of its widgets, as the system's service does.
 */
@Implements(AppWidgetManager.class)
public class ShadowAppWidgetProviderUpdates extends ShadowAppWidgetManager {

    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
