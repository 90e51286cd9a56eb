/*
 * Static helpers and app-wide static state: they turn raw coordinates, distances, altitudes,
 * pressures and timestamps into display strings using unit and format choices read from
 * Preferences, show small alert dialogs, and query installed packages and running services. Each
 * formatter reads one integer preference and branches on it; getFormattedLatLng, for example,
 * dispatches to one of four coordinate formatters, and the UTM one builds a private UtmCoordinate
 * whose constructor does the projection. The public static fields are plain mutable globals that
 * any caller may read or overwrite. The nested interfaces only declare callbacks, and nothing in
 * this class invokes them.
 */
package com.BelraRix.gpsutils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.text.format.DateFormat;

import com.BelraRix.gpsutils.data.MapEntity;
import com.BelraRix.gpsutils.utils.AppInstallPrompt;
import com.BelraRix.gpsutils.utils.Preferences;
import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class GPSToolsEssentials {
	
	public static int forecastSegmentPosition = 1;
    public static String deviceLanguage;
    public static int deviceLanguagesCount = 0;

    public static String[] preDefinedValues;

    public static String ga_category;
    public static String ga_action;
    public static String ga_label;
    
    public static String active_quick_nav_tool="";
    public static String active_page="";
    
    public static boolean isScreenshotMode=false;
    public static boolean isHideLocationNotification=false;
    public static boolean isFromBranchLink=false;
    public static String branchGift;
    public static int branchCredits=0;
    
    public static int restartFrom =0;
    public static int purchaseFrom =0;
    public static boolean isAddOnPurchased=false;
    
    public static String areaSharingPoints;
    public static String shareWeatherAlerts;

    /**
     * Notification ID
     */
    public static int NOTIFICATION_ID_GPS_STATUS = 5;
    public static final int LEADERBOARD_NOTIFICATION_JOB_ID = 6;
    
    
    /**
     * Function to delete GPS status notification
     */
    public static void DeleteNotification(Context context) {
        // Cancels whatever ID NOTIFICATION_ID_GPS_STATUS holds at call time; the field is not
        // final, so reassigning it changes which notification this removes. The null check covers
        // a system that returns no notification service.
        NotificationManager notifyManager = (NotificationManager) context.
                getSystemService(Context.NOTIFICATION_SERVICE);

        if (notifyManager != null) {
            notifyManager.cancel(NOTIFICATION_ID_GPS_STATUS);
        }
    }

    /**
     * Function to check if an app with the given package name is installed or not.
     */
    public static boolean appInstalledOrNot(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean appInstalled = false;
        try {
            // The returned PackageInfo is discarded; only whether the lookup throws matters, since
            // getPackageInfo throws NameNotFoundException for a package that is not installed.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            appInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled = false;
        }
        return appInstalled;
    }


    public static void widgetHelpMessage(final Context context, String widget_name) {

        // The widget name sits in single quotes between the two resource strings, with a space on
        // each side.
        String message = context.getResources().getString(R.string.text_WidgetEnable_message1) + " '" + widget_name + "' " + context.getResources().getString(R.string.text_WidgetEnable_message2);
        // The builder needs a context that can host a dialog; the OK button only dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setPositiveButton(context.getString(R.string.text_AlertOption_Ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.setMessage(message.toString());
        builder.show();
    }

    public static void ShowInstallMessage(final Context context, final String path) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.text_Title_Info));
        builder.setMessage(context.getResources().getString(R.string.text_message_install));
        builder.setPositiveButton(context.getResources().getString(R.string.text_AlertOption_Yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The cast to Activity happens only when Yes is tapped, so a non-Activity
                        // context fails with ClassCastException at that moment rather than when
                        // the dialog is shown.
                        AppInstallPrompt.installApp(((Activity) context), path);
                    }
                });

        builder.setNegativeButton(context.getString(R.string.text_AlertOption_Cancel),
                new DialogInterface.OnClickListener() {
                    // The handler is empty, but the dialog still closes because AlertDialog
                    // buttons dismiss it by default.
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        builder.show();
    }

    /**
     * readLine strips line terminators and nothing is appended between lines, so a resource
     * holding "a\nb" comes back as "ab". An IOException is swallowed, and whatever was read so far
     * is returned.
     */
    public static String ReadDataFromFile(Context context, int resource_id) {
        InputStream inputStream = context.getResources().openRawResource(resource_id);
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();

        } catch (IOException e) {
        }
        return sb.toString();
    }

    /**
     * This function returns number of days since the app instllled
     */
    public static long getNoOfDaysSinceInstalled(Context context) {
        Calendar c = Calendar.getInstance();
        long currentMillis = c.getTimeInMillis();
        long installedMillis = Preferences.getAppInstalledDate(context);
        // The absolute difference is divided by 86,400,000 ms with integer division and 1 is
        // added, so the install day counts as day 1: 36 hours after install gives 1 + 1 = 2.
        // Because of Math.abs, a stored date in the future also yields a positive count.
        long days = ((Math.abs(currentMillis - installedMillis)) / (1000 * 60 * 60 * 24)) + 1;
        return days;
    }

    /**
     * Function to convert pressure and get it back in user selected unit
     */
    public static String getFormattedPressure(Context context, float pressureValue) {
        int pressureFormat = Preferences.getPressureFormat(context);
        // "##.#" keeps at most one fraction digit and uses the device locale's decimal mark. For
        // example, 1013.25 hPa with format 1 becomes 29.92 and prints as "29.9", followed directly
        // by the in Hg unit string with no space.
        DecimalFormat df = new DecimalFormat("##.#");
        return df.format(pressureValueConversion(pressureValue, pressureFormat)) + pressureUnit(context, pressureFormat);
    }

    /**
     * Function to get pressure unit based on the user selected unit
     */
    public static String pressureUnit(Context context, int pressureFormat) {
        // The codes must match pressureValueConversion: 2 is mm Hg, 1 is in Hg, and any other
        // value falls back to hPa, which is also the unconverted input unit.
        switch (pressureFormat) {
            case 2:
                return context.getString(R.string.text_unit_mm_hg);

            case 1:
                return context.getString(R.string.text_unit_in_hg);

            default:
                return context.getString(R.string.text_unit_h_pa);

        }
    }

    /**
     * Updating app with appVersion
     */
    public static void updateAppVersion(Context context) {
        try {
            // NEW_TASK lets this start from a non-Activity context. Any failure, such as no app
            // being able to open the URI from app_play_text, is ignored.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getResources().getString(R.string.app_play_text))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        } catch (Exception e) {
        }
    }

    /**
     * Returns true whenever Float.parseFloat accepts the text, which includes forms like " 1.5 ",
     * "1e3", "NaN" and "2f". A null makes parseFloat throw NullPointerException, which the second
     * clause catches, so the method returns false.
     */
    public static boolean GetIsFloat(String strValue) {
        try {
            Float.parseFloat(strValue);
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Builds degrees°minutes'seconds" from the absolute values and appends the hemisphere letter
     * afterwards, with seconds keeping up to three decimals. For example, (12.5, -45.25) gives
     * 12°30'0" N, 45°15'0" W. The space before each letter comes from the trailing space in the
     * degree strings.
     */
    public static String calculateLatLngDegree(double lat, double lon) {
        String latDegree = "";
        String lonDegree = "";

        int lat_degree = (int) Math.abs(lat);
        double lat_minutes_temp = (float) (Math.abs(lat) - lat_degree) * 60.0;
        int lat_minutes = (int) lat_minutes_temp;
        float lat_seconds = (float) ((lat_minutes_temp - lat_minutes) * 60);

        if (lat_minutes < 0) {
            lat_minutes = lat_minutes * -1;
        }

        if (lat_seconds < 0) {
            lat_seconds = lat_seconds * -1;
        }

        latDegree = lat_degree + "°" + lat_minutes + "'" + new DecimalFormat("##.###").format(lat_seconds) + "\" ";

        int lon_degree = (int) Math.abs(lon);
        double lon_minutes_temp = (float) (Math.abs(lon) - lon_degree) * 60.0;
        int lon_minutes = (int) lon_minutes_temp;
        float lon_seconds = (float) ((lon_minutes_temp - lon_minutes) * 60);

        if (lon_minutes < 0) {
            lon_minutes = lon_minutes * -1;
        }
        if (lon_seconds < 0) {
            lon_seconds = lon_seconds * -1;
        }

        lonDegree = lon_degree + "°" + lon_minutes + "'" + new DecimalFormat("##.###").format(lon_seconds) + "\" ";

        int lats = 0;
        int lons = 0;

        // Only strictly negative values get S or W, so latitude 0 prints N and longitude 0 prints
        // E.
        if (lat < 0) {
            lats = 1;
        } else {
            lats = 0;
        }

        if (lon < 0) {
            lons = 1;
        } else {
            lons = 0;
        }


        final StringBuilder builder = new StringBuilder();
        builder.append(latDegree).append(lats == 1 ? "S" : "N").append(", ");

        builder.append(lonDegree).append(lons == 1 ? "W" : "E");

        return builder.toString();
    }

    /**
     * Gives degrees with decimal minutes, the hemisphere letter first and up to four minute
     * decimals: (12.5, -45.25) gives "N12 30, W45 15".
     */
    public static String calculateLatLngDegreeDecimalMinutes(double lat, double lon) {
        int lat_degree = (int) Math.abs(lat);
        float lat_minutes = (float) (Math.abs(lat) - lat_degree) * 60;

        if (lat_minutes < 0) {
            lat_minutes = lat_minutes * -1;
        }

        int lon_degree = (int) Math.abs(lon);
        float lon_minutes = (float) (Math.abs(lon) - lon_degree) * 60;
        if (lon_minutes < 0) {
            lon_minutes = lon_minutes * -1;
        }

        int lats = 0, lons = 0;


        if (lat < 0) {
            lats = 1;
        } else {
            lats = 0;
        }

        if (lon < 0) {
            lons = 1;
        } else {
            lons = 0;
        }

        final StringBuilder builder = new StringBuilder();
        builder.append(lats == 1 ? "S" : "N").append(lat_degree).append(" ").append(new DecimalFormat("##.####").format(lat_minutes)).append(", ");

        builder.append(lons == 1 ? "W" : "E").append(lon_degree).append(" ").append(new DecimalFormat("##.####").format(lon_minutes));

        return builder.toString();
    }

    public static String calculateLatLngIntoUTM(double lat, double lon) {
        // The pattern has no grouping and the '.' separator is forced whatever the locale, so
        // easting and northing keep at most two decimals. The result is zone and band run
        // together, then two spaces before each number; for example, (12.5, -45.25) starts with
        // "23P".
        DecimalFormat nf = new DecimalFormat("###.##");
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        nf.setDecimalFormatSymbols(dfs);

        GPSToolsEssentials.UtmCoordinate coordinate=new GPSToolsEssentials.UtmCoordinate(lat, lon);

        return coordinate.zone+"" +coordinate.band+"  "+nf.format(coordinate.easting)+"  "+nf.format(coordinate.northing);
    }

    public static String calculateLatLng(double lat, double lon) {

        // Uses up to six decimals with '.' forced, so (12.5, -45.25) prints "12.5, -45.25" in
        // every locale, and finer digits are rounded at the sixth place.
        DecimalFormat nf = new DecimalFormat("###.######");
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        nf.setDecimalFormatSymbols(dfs);
        return nf.format(lat)+ ", " +nf.format(lon);
    }

    public static String getFormattedLatLng(Context context, double lat, double lng) {

        String result = "";

        // 1 selects degrees-minutes-seconds, 2 degrees with decimal minutes and 3 UTM; any other
        // value gives decimal degrees.
        int mapFormat = Preferences.getMapCoordinateFormat(context);

        if (mapFormat == 1) {//Degree View

            result = calculateLatLngDegree(lat, lng);
        } else if (mapFormat == 2) {// Degree Decimal View

            result = calculateLatLngDegreeDecimalMinutes(lat, lng);
        } else if (mapFormat == 3) {// UTM View

            result = calculateLatLngIntoUTM(lat, lng);
        } else {// Decimal Degree View

            result = calculateLatLng(lat, lng);
        }
        return result;
    }

    public static String timeStamptToTimeConversion(String timeStamp, Context context) {

        // The string holds seconds and is scaled to milliseconds. Long.parseLong throws
        // NumberFormatException for null or non-numeric text, and that exception reaches the
        // caller.
        long value = Long.parseLong(timeStamp) * 1000;
        return timeStampToTimeConversion(value, context);
    }

    public static String timeStampToTimeConversion(long timeStamp, Context context) {

        // Uses the device's default time zone. Preference 0 selects a 12-hour clock with a marker,
        // and any other value the "kk" hour field.
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);

        calendar.setTimeInMillis(timeStamp);

        String date;

        int timeFormat = Preferences.getTimeFormat(context);

        if (timeFormat == 0) {

            date = DateFormat.format("hh:mm A", calendar).toString() + "";
        } else {

            date = DateFormat.format("kk:mm", calendar).toString() + "";
        }

        return date;
    }
    
    
    public static String timeStampToTimeConversion(Context context, String timeStamp) {
        // A null zone ID leaves the formatter in the device's default zone.
        return timeStampToTimeConversion(context,timeStamp,null);
    }

    public static String timeStampToTimeConversion(Context context, long timeStamp) {
        return timeStampToTimeConversion(context,timeStamp,null);
    }

    public static String timeStampToTimeConversion(Context context, String timeStamp,String timeZoneId) {

        long value = Long.parseLong(timeStamp) * 1000;
        return timeStampToTimeConversion(context,value,timeZoneId);
    }

    public static String timeStampToTimeConversion(Context context, long timeStamp,String timeZoneId) {

        int timeFormat = Preferences.getTimeFormat(context);

        String pattern="";

        if (timeFormat == 0) {

            pattern = "hh:mm a";
        } else {

            pattern = "kk:mm";
        }

        // The default locale makes the AM/PM marker follow the device language. In
        // SimpleDateFormat, "kk" counts hours 1–24, so midnight prints as 24:00.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());

        GregorianCalendar calendar=new GregorianCalendar();
        calendar.setTimeInMillis(timeStamp);

        // The printed fields depend on the formatter's zone, because calendar.getTime() yields
        // only an instant. TimeZone.getTimeZone falls back to GMT for an unrecognized ID.
        if(timeZoneId != null){
            TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);
            dateFormat.setTimeZone(timeZone);
            calendar.setTimeZone(timeZone);
        }

        return dateFormat.format(calendar.getTime());
    }


    /**
     * Returns a calendar set to the current instant, in the given zone, or in the device default
     * when the ID is null.
     */
    public static Calendar getCalenderForTimeZone(String timeZoneId){
        GregorianCalendar calendar=new GregorianCalendar();
        if(timeZoneId != null){
            TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);
            calendar.setTimeZone(timeZone);
        }
        return calendar;
    }

    public static Calendar getCalenderForTimeZone(long timeStamp,String timeZoneId){

        Calendar calendar = new GregorianCalendar();

        calendar.setTimeInMillis(timeStamp);

        if(timeZoneId != null) {
            TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);
            calendar.setTimeZone(timeZone);
        }

        return calendar;
    }

    public static String getFormattedTimestamp(long timeStamp,String timeZoneId,String pattern) {

        // The caller supplies the pattern, and Locale.ENGLISH keeps month and day names in English
        // whatever the device language.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);

        GregorianCalendar calendar=new GregorianCalendar();
        calendar.setTimeInMillis(timeStamp);

        if(timeZoneId != null){
            TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);
            dateFormat.setTimeZone(timeZone);
            calendar.setTimeZone(timeZone);
        }

        return dateFormat.format(calendar.getTime());
    }

    public static String millisecondsToDateTimeConversion(long timeStamp,Context context){
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);

        calendar.setTimeInMillis(timeStamp);

        String date;

        // Preference 0 adds a 12-hour time after the date; any other value adds a "kk" time.
        int timeFormat=Preferences.getTimeFormat(context);

        if (timeFormat== 0) {
            date = DateFormat.format("dd/MM/yyyy hh:mm A", calendar).toString() + "";

        } else {
            date = DateFormat.format("dd/MM/yyyy kk:mm", calendar).toString() + "";
        }
        return date;
    }

    public static String millisecondsToDateConversion(long timeStamp,Context context){
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);

        calendar.setTimeInMillis(timeStamp);

        String date;

        int timeFormat=Preferences.getTimeFormat(context);

        if (timeFormat== 0) {
            date = DateFormat.format("dd/MM/yyyy", calendar).toString() + "";

        } else {
            date = DateFormat.format("dd/MM/yyyy", calendar).toString() + "";
        }
        return date;
    }

    public static String timeStamptAlertTimeConversion(String timeStamp, Context context) {

        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);

        // The string holds seconds and is scaled to milliseconds; the output carries abbreviated
        // weekday and month names, with the same time-format split as the other converters.
        calendar.setTimeInMillis(Long.parseLong(timeStamp) * 1000);

        String date;

        int timeFormat = Preferences.getTimeFormat(context);

        if (timeFormat == 0) {
            date = DateFormat.format("E, dd MMM yyyy hh:mm A", calendar).toString() + "";

        } else {
            date = DateFormat.format("E, dd MMM yyyy kk:mm", calendar).toString() + "";

        }
        return date;
    }

    public static boolean isServiceRunning(Context context, String serviceName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Compares against the fully qualified class name of each running service's component,
            // so serviceName must be that full name, not a simple class name. Since Android 8,
            // getRunningServices returns only the caller's own services.
            if (serviceName.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static String getFormattedAltitude(Context context, float altitude, int unit) {
        int altitudeFormat = Preferences.getAltitudeFormat(context);
        // "###" prints a whole number with no grouping, rounding half-even.
        DecimalFormat df = new DecimalFormat("###");
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(dfs);
        // Unit 1 means the input is in feet, so it is converted to metres first and the later
        // branches always start from metres. For example, 1000 ft becomes 304.8 m and prints "305
        // m" by default, or "1000 ft" again when the preference is feet.
        if (unit == 1) {
            altitude = altitude * 0.3048f;
        }
        if (altitudeFormat == 1) {
            return df.format(altitude * 3.28084f) + " " + context.getString(R.string.text_unit_ft);
        } else if (altitudeFormat == 2) {
            return df.format((altitude) * 1.09361f) + " " + context.getString(R.string.text_unit_yd);
        } else {
            return df.format((altitude)) + " " + context.getString(R.string.text_unit_m);
        }
    }

    /**
     * The input is in metres. Each imperial or nautical branch converts to the small unit first
     * and switches to the large unit at one mile or one nautical mile. For example, 2000 m is
     * 2187.2 yd, which is at least 1760, so format 2 prints "1.2 mi"; format 1 turns 1000 m into
     * 3280.8 ft, which is under 5280, and prints "3281 ft".
     */
    public static String getFormattedDistance(Context context, float distance) {
        int distanceFormat = Preferences.getDistanceFormat(context);
        DecimalFormat df = new DecimalFormat("##.#");
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(dfs);
        switch (distanceFormat) {
            case 2:
                distance = (distance) * 1.09361f;
                if (distance >= 1760.0f) {
                    return df.format(distance * 0.000568182f) + " " + context.getString(R.string.text_unit_mi);
                } else {
                    return Math.round(distance) + " " + context.getString(R.string.text_unit_yd);
                }
            case 1:
                distance = (distance) * 3.28084f;
                if (distance >= 5280.0f) {
                    return df.format(distance * 0.000189394f) + " " + context.getString(R.string.text_unit_mi);
                } else {
                    return Math.round(distance) + " " + context.getString(R.string.text_unit_ft);
                }
            case 3:
                // Format 3 uses fathoms below 1012.69 fathoms and nautical miles from there up:
                // 2000 m becomes 1093.6 fathoms and prints "1.1 nmi".
                distance = (distance) * 0.546807f;
                if (distance >= 1012.69f) {
                    return df.format(distance * 0.000987473f) + " " + context.getString(R.string.text_unit_nmi);
                } else {
                    return Math.round(distance) + " " + context.getString(R.string.text_unit_ftm);
                }
            default:
                // The threshold is checked before rounding, so 999.6 m prints "1000 m" rather than
                // "1 km", while 1500 m prints "1.5 km".
                if (distance >= 1000) {
                    return df.format(distance * 0.001f) + " " + context.getString(R.string.text_unit_km);
                } else {
                    return Math.round(distance) + " " + context.getString(R.string.text_unit_m);
                }
        }
    }

    /**
     * Gives the large unit that matches distanceValueConversion for the same code: miles for 1 and
     * 2, nautical miles for 3, and kilometres otherwise.
     */
    public static String distanceUnit(Context context, int distanceFormat) {

        switch (distanceFormat) {
            case 2: // Yards
                return context.getString(R.string.text_unit_mi);

            case 3: // Fathom
                return context.getString(R.string.text_unit_nmi);

            case 1: // Feet
                return context.getString(R.string.text_unit_mi);

            default:
                return context.getString(R.string.text_unit_km);

        }
    }
    
    public static float distanceValueConversion(float distance, int distanceFormat) {

        // The factors convert kilometres: 10 becomes 6.2137 for codes 1 and 2 and 5.39957 for code
        // 3, and stays 10 for any other code.
        switch (distanceFormat) {
            case 2: // Yards

                distance = distance * 0.62137145f;
                break;

            case 3: // Fathom

                distance = distance * 0.539957f;
                break;

            case 1: // Feet

                distance = distance * 0.62137145f;
                break;

            default:

                break;

        }

        return distance;
    }
    
    public static float pressureValueConversion(float pressureValue, int pressureType) {

        // The input is in hPa: 1013.25 gives about 760.0 for code 2 and about 29.92 for code 1,
        // and any other code returns it unchanged.
        switch (pressureType) {
            case 2:
                return pressureValue * 0.75006f;

            case 1:
                return pressureValue * 0.02953f;

            default:
                return pressureValue;

        }

    }

    public interface TimerListener {
        public void onTick(long millisUntilFinish);

        public void onStart();

        public void onStop();
    }

    public interface MarkerListener {
        public void onMarkerAdded(LatLng latlng);

        public void clearMarkers();

        public boolean onMarkerLongPress(LatLng latLng);
    }

    public interface LocationUpdateListener {
        public void onLocationUpdate(Location location);

        public void onGpsEnabled();

        public void onGpsDisabled();
    }

    public interface ActionBarListener {
        public void onReset();

        public void onOptionSelected(String type);

        public void onConfirm();

        public void onCancel();

        public void onDismiss();
    }

    public interface WeatherListener {
        public void onAttach(Context context);

        public void onWeatherReceived(Context context, float temp, String visib_val, String cond);
    }

    public interface OnDoneListener {
        public void onDone();
    }

    public interface VisibilityListener {
        public void onShow(Context context);

        public void onHide(Context context);
    }

    public interface MapDataListener {
        public void onCircleChanged(LatLng center, double radius);

        public void onAccuracyChanged(float accuracy);

        public void onLocationChanged(LatLng current);

        public void onDataLoaded(boolean success, MapEntity mapEntity);

        public void onCleared();
    }

    /**
     * Converts a latitude/longitude pair to UTM zone, latitude band, easting and northing.
     */
    private static class UtmCoordinate {
        private UtmCoordinate(double latitude, double longitude) {

            zone = (int)Math.floor(longitude / 6 + 31);
            if (latitude < -72)
                band = 'C';
            else if (latitude < -64)
                band = 'D';
            else if (latitude < -56)
                band = 'E';
            else if (latitude < -48)
                band = 'F';
            else if (latitude < -40)
                band = 'G';
            else if (latitude < -32)
                band = 'H';
            else if (latitude < -24)
                band = 'J';
            else if (latitude < -16)
                band = 'K';
            else if (latitude < -8)
                band = 'L';
            else if (latitude < 0)
                band = 'M';
            else if (latitude < 8)
                band = 'N';
            else if (latitude < 16)
                band = 'P';
            else if (latitude < 24)
                band = 'Q';
            else if (latitude < 32)
                band = 'R';
            else if (latitude < 40)
                band = 'S';
            else if (latitude < 48)
                band = 'T';
            else if (latitude < 56)
                band = 'U';
            else if (latitude < 64)
                band = 'V';
            else if (latitude < 72)
                band = 'W';
            else
                band = 'X';

            // The zone's central meridian is 6·zone − 183 degrees (zone 23 gives −45°, zone 31
            // gives 3°), and the series works on the longitude offset from it. The half-log term
            // computes ln((1+x)/(1−x))/2 for x = cos(lat)·sin(offset).
            easting = 0.5*Math.log((1+Math.cos(latitude*Math.PI/180)*Math.sin(longitude*Math.PI/180-(6*zone -183)*Math.PI/180))/(1-Math.cos(latitude*Math.PI/180)*Math.sin(longitude*Math.PI/180-(6*zone -183)*Math.PI/180)))*0.9996*6399593.62/Math.pow((1+Math.pow(0.0820944379,2)*Math
                    .pow(Math.cos(latitude*Math.PI/180),2)),0.5)*(1+ Math.pow(0.0820944379,2)/2*Math.pow(0.5*Math.log((1+Math.cos(latitude*Math.PI/180)*Math.sin(longitude*Math.PI/180-(6*zone -183)*Math.PI/180))/(1-Math.cos(latitude*Math.PI/180)*Math.sin(longitude*Math.PI/180-(6*zone -183)*Math.PI/180))),2)*Math.pow(Math.cos(latitude*Math.PI/180),2)/3)+500000;
            // Rounds to the nearest centimetre. Multiplying by 0.01 can leave binary tails, which
            // the two-decimal format in calculateLatLngIntoUTM hides.
            easting = Math.round(easting * 100) * 0.01;
            northing = (Math.atan(Math.tan(latitude*Math.PI/180)/Math.cos(longitude*Math.PI/180-(6*zone -183)*Math.PI/180))-latitude*Math.PI/180)*0.9996*6399593.625/Math.sqrt(1+0.006739496742*Math.pow(Math.cos(latitude*Math.PI/180),2))*(1+0.006739496742/2*Math.pow(0.5*Math.log((1+Math.cos(latitude*Math.PI/180)*Math.sin(longitude*Math.PI/180-(6*zone -183)*Math.PI/180))/(1-Math
                    .cos(latitude*Math.PI/180)*Math.sin(longitude*Math.PI/180-(6*zone -183)*Math.PI/180))),2)*Math.pow(Math.cos(latitude*Math.PI/180),2))+0.9996*6399593.625*(latitude*Math.PI/180-0.005054622556*(latitude*Math.PI/180+Math.sin(2*latitude*Math.PI/180)/2)+4.258201531e-05*(3*(latitude*Math.PI/180+Math.sin(2*latitude*Math.PI/180)/2)+Math.sin(2*latitude*Math
                    .PI/180)*Math.pow(Math.cos(latitude*Math.PI/180),2))/4-1.674057895e-07*(5*(3*(latitude*Math.PI/180+Math.sin(2*latitude*Math.PI/180)/2)+Math.sin(2*latitude*Math.PI/180)*Math.pow(Math.cos(latitude*Math.PI/180),2))/4+Math.sin(2*latitude*Math.PI/180)*Math.pow(Math.cos(latitude*Math
                    .PI/180),2)*Math.pow(Math.cos(latitude*Math.PI/180),2))/3);
            // Southern hemisphere bands get the false northing
            if (band <= 'M')
                northing = northing + 10000000;
            northing = Math.round(northing * 100) * 0.01;

        }

        /**
         * These fields are set only by the constructor and read by calculateLatLngIntoUTM.
         */
        double easting;
        double northing;
        int zone;
        char band;
    }
}
