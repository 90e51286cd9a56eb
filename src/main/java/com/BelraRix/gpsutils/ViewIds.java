/*
 * Holds view resource ids as public static int fields that are not final, so any code may reassign
 * them and every reader sees the current value. The first group consists of integer literals, each
 * field named after its own value. The rest are taken from resource references and grouped by the
 * widget layouts their comments name: the air-quality widget and the address widget. Two fields,
 * loadingView and loadingIndicator, read the same loading_indicator id, and refreshButton is
 * shared by both widgets, so a change to either resource affects both groups.
 */
package com.BelraRix.gpsutils;

public abstract class ViewIds {

    // View resource ids of this module
    public static int viewId2131361889 = 2131361889;
    /**
     * In this group a field's name repeats its value, so a changed id means the name has to change
     * with it.
     */
    public static int viewId2131361890 = 2131361890;
    public static int viewId2131361891 = 2131361891;
    public static int viewId2131361947 = 2131361947;
    public static int viewId2131361970 = 2131361970;
    public static int viewId2131361992 = 2131361992;
    public static int viewId2131362098 = 2131362098;
    public static int viewId2131362099 = 2131362099;
    public static int viewId2131362100 = 2131362100;
    public static int viewId2131362101 = 2131362101;
    public static int viewId2131362102 = 2131362102;
    public static int viewId2131362103 = 2131362103;
    public static int viewId2131362104 = 2131362104;
    public static int viewId2131362105 = 2131362105;
    public static int viewId2131362106 = 2131362106;
    public static int viewId2131362107 = 2131362107;
    public static int viewId2131362108 = 2131362108;
    public static int viewId2131362109 = 2131362109;
    public static int viewId2131362110 = 2131362110;
    public static int viewId2131362111 = 2131362111;
    public static int viewId2131362112 = 2131362112;
    public static int viewId2131362113 = 2131362113;
    public static int viewId2131362114 = 2131362114;
    public static int viewId2131362115 = 2131362115;
    public static int viewId2131362116 = 2131362116;
    public static int viewId2131362117 = 2131362117;
    public static int viewId2131362142 = 2131362142;
    public static int viewId2131362143 = 2131362143;
    public static int viewId2131362179 = 2131362179;
    public static int viewId2131362183 = 2131362183;
    public static int viewId2131362258 = 2131362258;
    public static int viewId2131362262 = 2131362262;
    public static int viewId2131362278 = 2131362278;
    public static int viewId2131362312 = 2131362312;
    public static int viewId2131362318 = 2131362318;
    public static int viewId2131362319 = 2131362319;
    public static int viewId2131362327 = 2131362327;
    public static int viewId2131362328 = 2131362328;
    public static int viewId2131362329 = 2131362329;
    public static int viewId2131362330 = 2131362330;
    public static int viewId2131362393 = 2131362393;
    public static int viewId2131362415 = 2131362415;
    public static int viewId2131362421 = 2131362421;
    public static int viewId2131362422 = 2131362422;
    public static int viewId2131362423 = 2131362423;
    public static int viewId2131362424 = 2131362424;
    public static int viewId2131362427 = 2131362427;
    public static int viewId2131362444 = 2131362444;
    public static int viewId2131362463 = 2131362463;
    public static int viewId2131362508 = 2131362508;
    public static int viewId2131362509 = 2131362509;
    public static int viewId2131362514 = 2131362514;
    public static int viewId2131362516 = 2131362516;
    public static int viewId2131362517 = 2131362517;
    public static int viewId2131362519 = 2131362519;
    public static int viewId2131362520 = 2131362520;
    public static int viewId2131362522 = 2131362522;
    public static int viewId2131362523 = 2131362523;
    public static int viewId2131362524 = 2131362524;

    // Air-quality widget views (layout air_quality_widget)
    public static int widgetRoot = R.id.widgetRoot;
    /**
     * Reads the same loading_indicator resource as loadingIndicator below, so both fields always
     * start with the same value.
     */
    public static int loadingView = R.id.loading_indicator;
    public static int refreshButton = R.id.refreshButton;
    /**
     * The air-quality readings and labels each get their own view id; only the resource references
     * tie them to that layout.
     */
    public static int aqiValue = R.id.aqiValue;
    public static int aqiCategory = R.id.aqiCategory;
    public static int currentTime = R.id.currentTime;
    public static int currentDate = R.id.currentDate;
    public static int registeredTime = R.id.registeredTime;
    public static int cityName = R.id.cityName;
    public static int dominantPollutant = R.id.dominantPollutant;
    public static int pm25Value = R.id.pm25Value;
    public static int coValue = R.id.coValue;
    public static int so2Value = R.id.so2Value;
    public static int no2Value = R.id.no2Value;
    public static int o3Value = R.id.o3Value;

    // Address widget views (layout address_widget; its refresh button is refreshButton above)
    public static int addressText = R.id.addressText;
    /**
     * The address widget has its own add button, but for refreshing it uses refreshButton from the
     * air-quality group.
     */
    public static int plusButton = R.id.plusButton;
    public static int timeText = R.id.timeText;
    public static int dateText = R.id.dateText;
    public static int updatedAtText = R.id.updatedAtText;
    /**
     * The same resource as loadingView above; either name reaches the same view id.
     */
    public static int loadingIndicator = R.id.loading_indicator;
    /**
     * The last address widget view; like the rest of this group it has no literal counterpart in
     * the numbered list above.
     */
    public static int accuracyText = R.id.accuracyText;
}
