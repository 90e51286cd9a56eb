package com.BelraRix.gpsutils.stubs;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.view.View;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home screen's widget service for updates addressed to a provider (Robolectric shadow, per
 * test): Robolectric's AppWidgetManager takes updates only by widget id, so an update for a
 * provider goes to each of its widgets, as the system's service does, and a partial update is
 * applied onto the widget's shown views.
 */
@Implements(AppWidgetManager.class)
public class ShadowAppWidgetProviderUpdates extends ShadowAppWidgetManager {

    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }

    @Implementation
    protected void partiallyUpdateAppWidget(int appWidgetId, RemoteViews views) {
        View view = getViewFor(appWidgetId);
        views.reapply(view.getContext(), view);
    }
}
