/*
 * Holds drawable resource ids as public static fields that are not final, so any code may reassign
 * them and every reader sees the current value. Almost all are integer literals; only
 * spareIconLowerC is not. MarkerIconResolver returns the named icon fields for marker names, and
 * DeviceTrackingService uses notificationIcon for its notifications.
 */
package com.BelraRix.gpsutils;

public abstract class MarkerIconIds {
    /**
     * The fallback MarkerIconResolver returns for unknown names and for failed lookups by name;
     * "marker_waypoint" and "location_pin" also map here.
     */
    public static int defaultIcon = 2131231063;
    public static int hikeStartIcon = 2131231009;
    public static int hikeEndIcon = 2131231008;
    public static int runStartIcon = 2131231236;
    public static int runEndIcon = 2131231235;
    public static int cycleStartIcon = 2131230860;
    public static int cycleEndIcon = 2131230859;
    public static int walkStartIcon = 2131231394;
    public static int walkEndIcon = 2131231393;
    /**
     * Vehicle icons, matched by "hatchback", "sedan", "auto" and "suv" in the resolver; "vehicle"
     * also resolves to suvIcon.
     */
    public static int hatchbackIcon = 2131231006;
    public static int sedanIcon = 2131231237;
    public static int autoIcon = 2131230853;
    public static int suvIcon = 2131231381;
    /**
     * markerIconA to markerIconN answer the single-letter names "a" to "n" in the resolver.
     */
    public static int markerIconA = 2131230760;
    public static int markerIconB = 2131230857;
    public static int markerIconC = 2131230869;
    public static int markerIconD = 2131230899;
    public static int markerIconE = 2131230908;
    public static int markerIconF = 2131230994;
    public static int markerIconG = 2131231001;
    public static int markerIconH = 2131231004;
    public static int markerIconI = 2131231011;
    public static int markerIconJ = 2131231043;
    public static int markerIconK = 2131231044;
    public static int markerIconL = 2131231045;
    public static int markerIconM = 2131231048;
    public static int markerIconN = 2131231188;
    /**
     * Set as the small icon of both the initial foreground notification and each location refresh
     * in DeviceTrackingService.
     */
    public static int notificationIcon = 2131231029;
    public static int markerElevationIcon = 2131231062;
    public static int markerStartIcon = 2131231390;
    public static int markerEndIcon = 2131231389;
    public static int lapIcon = 2131231046;
    public static int dropPointIcon = 2131230907;
    public static int findDeviceIcon = 2131230996;
    /**
     * The resolver returns this for both "start_location" and "waypoint".
     */
    public static int startLocationIcon = 2131231375;
    public static int endLocationIcon = 2131230910;
    /**
     * The compass view's image.
     */
    public static int spareIconLowerC = R.drawable.spare_icon_lower_c;

    // Other drawable resource ids of this module
    public static int drawable2131230843 = 2131230843;
    public static int drawable2131230844 = 2131230844;
    public static int drawable2131230847 = 2131230847;
    public static int drawable2131230848 = 2131230848;
    public static int drawable2131230849 = 2131230849;
    public static int drawable2131230850 = 2131230850;
    public static int drawable2131230851 = 2131230851;
    public static int drawable2131230852 = 2131230852;
    public static int drawable2131230873 = 2131230873;
    public static int drawable2131230875 = 2131230875;
    public static int drawable2131230876 = 2131230876;
    public static int drawable2131230999 = 2131230999;
    public static int drawable2131231010 = 2131231010;
    public static int drawable2131231037 = 2131231037;
    public static int drawable2131231040 = 2131231040;
    public static int drawable2131231047 = 2131231047;
    public static int drawable2131231196 = 2131231196;
    public static int drawable2131231197 = 2131231197;
    public static int drawable2131231223 = 2131231223;
    public static int drawable2131231228 = 2131231228;
    public static int drawable2131231230 = 2131231230;
    public static int drawable2131231240 = 2131231240;
    public static int drawable2131231378 = 2131231378;
    public static int drawable2131231379 = 2131231379;
    public static int drawable2131231380 = 2131231380;
    public static int drawable2131231382 = 2131231382;
    public static int drawable2131231383 = 2131231383;
    public static int drawable2131231385 = 2131231385;
    public static int drawable2131231386 = 2131231386;
    public static int drawable2131231397 = 2131231397;
    public static int drawable2131231403 = 2131231403;
}
