/*
 * Holds icon resource ids; both notification fields copy R.drawable.ic_notification, while
 * launcherIcon is a fixed literal.
 */
package com.BelraRix.gpsutils;

public abstract class ResourceIdsBlockTwo {
    public static int launcherIcon = 2131689472;
    public static int notificationIcon = R.drawable.ic_notification;
    public static int ic_notification = R.drawable.ic_notification;
}
