/*
 * Receives both weather and offer alarms. An intent without an "intent_name" extra shows the
 * weather notification. An intent with that extra treats the value as an offer id.
 * scheduleOfferAlerts then looks the id up in the stored offers, shows an offer notification
 * and/or sets the next alarm. That alarm, set through scheduleOfferAlarm, targets this same
 * receiver.
 */
package com.BelraRix.gpsutils.gpstools.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.BelraRix.gpsutils.gpstools.GpsToolsNotifications;
import com.BelraRix.gpsutils.utils.Preferences;

import java.util.Calendar;

public class WeatherAlertNotification extends BroadcastReceiver {

    public WeatherAlertNotification() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An extra that is present but null falls into neither branch, so nothing is shown.
        if (intent.getExtras() != null && intent.getExtras().containsKey("intent_name")) {
            String skuId = (String) intent.getExtras().get("intent_name");
            if (skuId != null) {
                scheduleOfferAlerts(context, skuId);
            }
        } else
            GpsToolsNotifications.showWeatherNotification(context);
    }

    void scheduleOfferAlerts(Context context, String skuId) {
        String offers = Preferences.getIAPOffersPreference(context);
        if (offers != null && !offers.isEmpty()) {
            String[] skuOffersList = offers.split(",");
            for (int iter = 0; iter < skuOffersList.length; iter++) {
                String[] offerItems = skuOffersList[iter].split("@@");
                String skuIdStored = offerItems[0];
                if (skuIdStored != null && skuIdStored.equalsIgnoreCase(skuId)) {
                    Calendar mCal = Calendar.getInstance();
                    mCal.setTimeInMillis(Long.parseLong(offerItems[1]));
                    long offerTriggerTimePeriod = mCal.getTimeInMillis() - Calendar.getInstance()
                            .getTimeInMillis();
                    if (offerTriggerTimePeriod > 0) {
                        if (offerTriggerTimePeriod > 172800000) {// if period more than 2 days
                            GpsToolsNotifications.showOfferNotification(context, "in 2 days");
                        }
                        if (offerTriggerTimePeriod > 36000000) {// if period more than 10 hrs
                            // Only the day and hour change: an offer at 18:30 on day D gives an
                            // alarm at 14:30 on day D-1.
                            mCal.add(Calendar.DAY_OF_MONTH, -1);
                            mCal.set(Calendar.HOUR_OF_DAY,14);
                            scheduleOfferAlarm(context, skuId, mCal.getTimeInMillis());
                        } else {
                            GpsToolsNotifications.showOfferNotification(context, "today");
                        }
                    }
                }
            }
        }
    }

    /**
     * The offer's next alert: this receiver at triggerAtMillis with the offer's id; one alarm per
     * id, so a later one for the same id replaces it.
     */
    static void scheduleOfferAlarm(Context context, String skuId, long triggerAtMillis) {
        Intent intent = new Intent(context, WeatherAlertNotification.class);
        intent.putExtra("intent_name", skuId);
        PendingIntent pending = PendingIntent.getBroadcast(context, skuId.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device at the wall-clock time. On API 19 and later, set() is
        // inexact, so the system may deliver the alarm later.
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pending);
    }
}
