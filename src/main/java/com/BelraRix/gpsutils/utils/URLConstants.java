/*
 * Holds the endpoint addresses the app calls, as string constants: fixed prefixes for outside
 * weather, elevation, routing and air-quality services, plus the app's own API and web endpoints,
 * each built by joining a chosen base address with a relative path. Many prefixes end in an open
 * query parameter or a placeholder, so callers finish the address by appending a value or by
 * formatting it. All derived constants are computed once, at class initialization, in declaration
 * order.
 */
package com.BelraRix.gpsutils.utils;

public class URLConstants {

    /**
     * Format pattern that takes a string, three integers and a string, in that order, as in
     * String.format(OWM_TILE_URL, layer, a, b, c, key); a missing or mistyped argument makes
     * String.format throw.
     */
    public static final String OWM_TILE_URL = "https://tile.openweathermap.org/map/%s/%d/%d/%d.png?appid=%s";
    /**
     * Ends with the appid parameter open, so the caller appends the key first and then adds any
     * further parameters, each starting with an ampersand.
     */
    public static final String urlGetWeatherData = "https://api.openweathermap.org/data/2.5/weather?appid=";

    /**
     * The bounding box value is appended directly after bbox=.
     */
    public static final String urlWeatherDataPlaces = "https://api.openweathermap.org/data/2.5/box/city?bbox=";
    public static final String urlGetForecastData = "https://api.openweathermap.org/data/2.5/forecast?appid=";
    public static final String urlUVIndexForecastData = "https://api.openweathermap.org/data/2.5/uvi/forecast?appid=";
    public static final String urlUVIndexCurrentData = "https://api.openweathermap.org/data/2.5/uvi?appid=";

    /**
     * Path-style prefix, so the remaining values are appended as path segments after the trailing
     * slash, not as query parameters.
     */
    public static final String urlGetDarkSkyForecastData = "https://api.darksky.net/forecast/";
    /**
     * Both elevation prefixes stop at locations=, so the caller appends the coordinates in the
     * form each service expects.
     */
    public static final String urlAltitude = "https://maps.googleapis.com/maps/api/elevation/json?locations=";
    public static final String urlAltitudeOpenelevation = "https://api.open-elevation.com/api/v1/lookup?locations=";
    public static final String urlGetGpxSearchAutoComplete = "";

    public static final String urlGetPath="https://roads.googleapis.com/v1/snapToRoads?path=";

    public static final String urlDistanceFinderApi="https://maps.googleapis.com/maps/api/directions/json?";
    /**
     * The caller appends the coordinates right after the geo: prefix.
     */
    public static final String urlAirPollutionDetails = "https://api.waqi.info/feed/geo:";

    /**
     * The version value is appended after version=.
     */
    public static final String urlFeedback = "http://webapp.example/comment.html?version=";
    public static final String urlSamsungPurchaseStatus = "";

    /**
     * Candidate base addresses; the api and web bases chosen from them below are prefixed to every
     * relative path in this class.
     */
    private static String localApiBaseURL = "http://192.168.1.90/gt/api/";
    private static String onlineApiBaseURL = "https://api.gt.example/";
    private static String localWebBaseURL = "http://192.168.1.90/webapp.example/";
    private static String onlineWebBaseURL = "https://webapp.example/";
    public static String offlineBaseURL_GDR = "http://192.168.1.90/gdr/api/";

    public static String onlineBaseURL_GDR = "https://api.gdr.example/";

    // local endpoints for debug builds, online endpoints otherwise
    private static final String apiBaseURL = "release".equals("debug")? localApiBaseURL: onlineApiBaseURL;
    private static final String webBaseURL = "release".equals("debug")? localWebBaseURL: onlineWebBaseURL;
    /**
     * Public and not final, but each constant built from it copies its value at class
     * initialization, so reassigning it later leaves those constants unchanged.
     */
    public static String BASE_URL_GDR = "release".equals("debug")? offlineBaseURL_GDR: onlineBaseURL_GDR;
    /**
     * These concatenations read the base fields above, which must stay declared earlier: a static
     * initializer may not read a later static field by simple name, so moving them down would not
     * compile.
     */
    public static final String urlPostUserFeedback = BASE_URL_GDR + "/user/feedback.php";
    public static final String urlGetAppPromotionList = BASE_URL_GDR + "/user/getapps.php";
    /**
     * Joined with no separator, so this relies on the api base ending in a slash.
     */
    public static final String urlUserauthenticate = apiBaseURL + "user/authenticate.php";

    public static final String urlUserSDeviceFind = apiBaseURL + "device/find.php";
    public static final String urlUserAddDevice = apiBaseURL + "device/add.php";
    public static final String urlGetUserAllDeviceData = apiBaseURL + "device/list.php";
    public static final String urlUserTrackLocation = apiBaseURL + "track/send.php";
    public static final String urlUserTrackStatus = apiBaseURL + "track/status.php";
    public static final String urlUserTrackDeviceSet = apiBaseURL + "device/set.php";
    public static final String urlGetNextDeviceLatestUpdate = apiBaseURL + "track/get.php";
    public static final String urlDeviceDelete = apiBaseURL + "device/delete.php";
    public static final String urlUserDelete = apiBaseURL + "user/deleteuser.php";
    public static final String urlCurrentTrackUsersCount = apiBaseURL + "track/currenttracking.php";
    public static final String urlUpdateFCMToken = apiBaseURL + "device/updatefcmtoken.php";
    public static final String urlUpdateEmail = apiBaseURL + "user/adduser.php";
    public static final String urlUpdateDeviceCountIAP = apiBaseURL + "track/addquota.php";
    /**
     * Fetches a plain text resource rather than a script endpoint.
     */
    public static final String urlGetWeatherDataApiKey = apiBaseURL +"weatherapikey.txt";
    public static final String urlGetBackgroundImages = apiBaseURL +"custombg/getthumbnails.php";
    public static final String urlSendDownloadCount = apiBaseURL +"custombg/downloadcount.php";
    public static final String urlGetBGGiftImages = apiBaseURL +"custombg/getseasonalthumbs.php";
    public static final String urlGetCompassDesignImages = apiBaseURL +"compassskin/getthumbnails.php";
    public static final String urlSaveAltitudeToServer = apiBaseURL +"user/addaltitude.php";
    public static final String urlGetAltitudeListFromServer = apiBaseURL +"user/listaltitude.php";

    /**
     * The query is partly fixed; the caller appends a language code after langcode=.
     */
    public static final String urlHelpVideos = apiBaseURL +"user/gethelpdetails_android.php?appname=gpstools&langcode=";
    /**
     * Built on the GDR base, unlike its neighbours, which use the api base.
     */
    public static final String urlSearchGeoId = BASE_URL_GDR +"geoid/search.php";
    public static final String urlSaveLocationsToServer = BASE_URL_GDR + "locations/savelocations.php";
    public static final String urlGetPurchasedImages = apiBaseURL +"custombg/iaprequest.php";
    public static final String urlGetGpxFeed = apiBaseURL +"gpx/get.php";

    public static final String urlGpxFeedReview = apiBaseURL +"gpx/review.php";
    public static final String urlSendGPXDetails = apiBaseURL +"gpx/send.php";
    public static final String urlGetDownload = apiBaseURL +"gpx/download.php";
    public static final String urlUpdateGuestToUser = apiBaseURL +"gpx/updateguestuser.php";

    public static final String urlGetGpxFeedCountryFilter = apiBaseURL +"gpx/countries.php";
    public static final String urlGetGpxFeedStateFilter = apiBaseURL +"gpx/states.php";
    public static final String urlGetGpxFeedCityFilter = apiBaseURL +"gpx/cities.php";

    // live location
    public static final String urlLiveLocationCreateSession = apiBaseURL +"live/createsession.php";
    public static final String urlLiveLocationSend = apiBaseURL +"live/send.php";
    public static final String urlLiveLocationDeleteSession = apiBaseURL +"live/deletesession.php";

    /**
     * Contains a literal {sessionId} placeholder that the caller must replace, for example with
     * String.replace, before sharing the link; it is built on the web base, not the api base.
     */
    public static final String urlLiveLocationShare = webBaseURL +"live/{sessionId}";


}
