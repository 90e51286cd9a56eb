/*
 * Abstract BroadcastReceiver base that adds no members or behavior of its own.
 */
package com.BelraRix.gpsutils.activitytracker;

import android.content.BroadcastReceiver;

public abstract class ActivityTrackerReceiver extends BroadcastReceiver {
}
