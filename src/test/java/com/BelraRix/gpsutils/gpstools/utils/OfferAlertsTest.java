/*
 * Sends WeatherAlertNotification broadcasts with and without an offer name and checks the outcome.
 * An offer that is still running gets a notification with the time left and an alarm for the day
 * before it ends. An ended offer gets nothing, and a broadcast without a name triggers the daily
 * weather location update instead. offerEndsAt stores the offer list in the default preferences
 * and delivers one broadcast for it.
 */
package com.BelraRix.gpsutils.gpstools.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.BelraRix.gpsutils.R;
import com.BelraRix.gpsutils.utils.WeatherNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

/** WeatherAlertNotification: the in-app offers' alerts and the daily weather notice. */
@RunWith(RobolectricTestRunner.class)
public class OfferAlertsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void offerEndsAt(long millis) {
        // the offers as the app's purchase flow keeps them
        app.getSharedPreferences("com.BelraRix.gpsutils_preferences", Context.MODE_PRIVATE).edit()
                .putString("iap_offers", "weather_pro@@" + millis).commit();
        app.sendBroadcast(new Intent(app, WeatherAlertNotification.class).putExtra("intent_name", "weather_pro"));
        // Drains the main looper so the receiver has finished before notifications and alarms are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void offerEndingInThreeDaysIsToldAndAlertedAgainTheDayBefore() {
        Calendar ends = Calendar.getInstance();
        ends.add(Calendar.DAY_OF_MONTH, 3);
        offerEndsAt(ends.getTimeInMillis());

        // An end exactly three days after ends was read is slightly less than three days away by
        // the time the receiver runs, so the whole days left come out as 2.
        assertEquals(app.getString(R.string.text_notification_message_offer, "in 2 days"), shadowOf(
                app.getSystemService(NotificationManager.class)).getNotification(7).extras.getString(Notification.EXTRA_TEXT));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        // The expected trigger is the day before the end at hour 14, with the minutes, seconds and
        // milliseconds of the original end left unchanged.
        ends.add(Calendar.DAY_OF_MONTH, -1);
        ends.set(Calendar.HOUR_OF_DAY, 14);
        assertEquals(ends.getTimeInMillis(), alarm.triggerAtTime);
        // The alarm carries the same offer name, so the repeat alert finds the same entry.
        assertEquals("weather_pro", shadowOf(alarm.operation).getSavedIntent().getStringExtra("intent_name"));
    }

    @Test
    public void endedOfferIsIgnored() {
        // An end one second in the past marks the offer as already over.
        offerEndsAt(System.currentTimeMillis() - 1000);

        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(7));
        assertNull(shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
    }

    @Test
    public void alertWithoutAnOfferStartsTheDailyWeatherNotice() {
        app.sendBroadcast(new Intent(app, WeatherAlertNotification.class));
        shadowOf(Looper.getMainLooper()).idle();

        // The receiver must broadcast the weather location-update action rather than post a notice
        // itself.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> WeatherNotification.locationUpdateAction.equals(i.getAction())));
    }
}
