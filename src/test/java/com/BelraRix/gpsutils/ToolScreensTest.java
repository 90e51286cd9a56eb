/*
 * Opens the app's tool screens under Robolectric and checks two behaviours. Every pager screen has
 * two pages and a swipe hint that changes as the pager moves. The compass screen's language dialog
 * saves a choice, restarts through TransitionActivity and makes the next screen use that locale.
 * The route planner and activity tracker screens are only built, to show that they start.
 */
package com.BelraRix.gpsutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.BelraRix.gpsutils.activity.TransitionActivity;
import com.BelraRix.gpsutils.compass.CompassActivity;
import com.BelraRix.gpsutils.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {

    /**
     * All of these screens are looked up with the compass module's pager and hint ids, and each
     * must have exactly two pages.
     */
    private static final Class<?>[] PAGER_SCREENS = {
            CompassActivity.class,
            com.BelraRix.gpsutils.forecast.ForecastActivity.class,
            com.BelraRix.gpsutils.gpstime.GPSTimeActivity.class,
            com.BelraRix.gpsutils.sensors.SensorsActivity.class,
            com.BelraRix.gpsutils.maptools.MapToolsActivity.class,
            com.BelraRix.gpsutils.weathermap.WeatherMapActivity.class,
            com.BelraRix.gpsutils.airquality.AirQualityActivity.class,
            com.BelraRix.gpsutils.altimeter.AltimeterActivity.class,
            com.BelraRix.gpsutils.addresslocator.AddressLocatorActivity.class,
    };

    /** Each tool screen opens on its tool page, then pages to the more-tools page with its hint. */
    @Test
    @SuppressWarnings("unchecked")
    public void toolScreensPageFromTheirToolToMoreTools() {
        for (Class<?> screen : PAGER_SCREENS) {
            // The unchecked cast lets one builder call take every array entry; setup() brings each
            // screen to resumed so its views exist.
            Activity activity = Robolectric.buildActivity((Class<Activity>) screen).setup().get();
            ViewPager pager = activity.findViewById(com.BelraRix.gpsutils.compass.R.id.pager);
            TextView hint = activity.findViewById(com.BelraRix.gpsutils.compass.R.id.tvSwipe_Standard);
            // The screen's simple name is the failure message, so a wrong page count names the
            // screen at fault.
            assertEquals(screen.getSimpleName(), 2, pager.getAdapter().getCount());
            assertEquals(activity.getString(R.string.text_SwipeLeft), hint.getText().toString());
            // Moving to the second page must swap the hint from the swipe-left text to the
            // swipe-right text. Both come from string resources, so the check holds in any locale.
            pager.setCurrentItem(1);
            assertEquals(activity.getString(R.string.text_SwipeRight), hint.getText().toString());
        }
        Robolectric.buildActivity(com.BelraRix.gpsutils.routeplanner.RoutePlannerActivity.class).setup();
        Robolectric.buildActivity(com.BelraRix.gpsutils.activitytracker.ActivitiesTrackerActivity.class).setup();
    }

    /** The language menu's choice is saved, applied to the next screen and restarts the app. */
    @Test
    public void chosenLanguageIsSavedAppliedAndRestartsTheApp() {
        // Saved before the screen is built, so the screen starts with the first launch already
        // recorded as over.
        Preferences.saveFirstLaunch(RuntimeEnvironment.getApplication(), false);
        AppCompatActivity compass = Robolectric.buildActivity(CompassActivity.class).setup().get();
        compass.onOptionsItemSelected(new RoboMenuItem(R.id.select_language));
        // Idling the main looper lets the dialog be shown before it is fetched as the latest
        // dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup languages = dialog.findViewById(R.id.radiogroup_chooselanguage);
        for (int i = 0; i < languages.getChildCount(); i++) {
            RadioButton language = (RadioButton) languages.getChildAt(i);
            // The button is found by its visible label rather than its position, so the order of
            // languages in the group does not matter.
            if (language.getText().toString().equals("Deutsch")) language.setChecked(true);
        }
        dialog.findViewById(R.id.button_apply_language).performClick();

        assertEquals("de", Preferences.getSelectedLanguage(compass));
        Intent restart = shadowOf(compass).getNextStartedActivity();
        assertEquals(TransitionActivity.class.getName(), restart.getComponent().getClassName());
        // The default locale is reset first, so only the saved choice, applied while the next
        // screen is built, can make the default German.
        Locale.setDefault(Locale.ENGLISH);
        Robolectric.buildActivity(CompassActivity.class).setup();
        assertEquals("de", Locale.getDefault().getLanguage());
        assertNotNull(compass.getSupportActionBar());
    }
}
