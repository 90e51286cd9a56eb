/*
 * Robolectric tests run the splash and language-selection activities through their real lifecycle
 * and check what each one leaves behind: the next started activity, a toast, stored preferences
 * and whether the activity is finishing. Each test builds its activity with
 * `Robolectric.buildActivity(...).setup()` and then advances the main looper, so that posted or
 * delayed work runs before any assertion. The tests and the activities share state only through
 * the one Application: its granted permissions, its package info and its preference store.
 */
package com.BelraRix.gpsutils.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.BelraRix.gpsutils.MainActivity;
import com.BelraRix.gpsutils.R;
import com.BelraRix.gpsutils.application.GPSUtilsGoogleAnalytics;
import com.BelraRix.gpsutils.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The legacy splash and language screens. */
@RunWith(RobolectricTestRunner.class)
public class LegacyScreensTest {

    /**
     * Robolectric gives the test one Application, and the permissions and preferences set through
     * it are what the activities read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** With location allowed, the splash records the install and hands the launch data to MainActivity. */
    @Test
    public void splashRecordsTheInstallAndOpensTheMainScreenWithTheLaunchData() {
        // Fine location is granted before setup, so the splash has no permission to ask for and
        // goes straight on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The package's version code is set to 7 so that the assertion below can check that the
        // splash copied it into the app preferences under currentVersionCode.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 7;
        // A view intent carrying both a data URI and a paramName extra, so the test can check that
        // the splash passes both on to MainActivity.
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:48.2082,16.3738")).putExtra("paramName", "gps_alarm");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Moving virtual time forward by 1.5 s runs the splash's delayed work; a plain idle would
        // only run work that is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // no Play services app here: its error dialog shows, and the splash goes on when it closes
        Dialog playServices = ShadowDialog.getLatestDialog();
        // getLatestDialog is non-null here only because the splash showed a dialog, and idling the
        // looper after dismissing it lets the splash's dismiss handling run before the started
        // intent is read.
        playServices.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedActivity takes the intent off a queue, so each started intent can be read
        // only once.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(launch.getData(), next.getData());
        assertEquals("gps_alarm", next.getStringExtra("paramName"));
        assertEquals(7, GPSUtilsGoogleAnalytics.getAppPrefs().getInt("currentVersionCode"));
        // Only a positive value is required, which proves the first launch time was written
        // without fixing its value.
        assertTrue(Preferences.getFirstLaunchTime(app) > 0);
        assertTrue(splash.isFinishing());
    }

    /** Location refused: the splash says so and closes without opening the app. */
    @Test
    public void splashClosesWhenLocationIsDenied() {
        // No permission is granted in this test, so the splash has to ask for location.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        // Taking this intent off the queue here means the null check at the end sees only what the
        // splash starts after the denial.
        shadowOf(splash).getNextStartedActivity(); // the system's permission dialog

        // Nothing in the test answers the permission request, so the denial is delivered straight
        // to the activity's callback.
        splash.onRequestPermissionsResult(1, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        // The toast text is matched exactly, case included.
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        // Null proves that the denial path starts no further activity, MainActivity included.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** The device language, not in the list, is added and preselected; another choice is saved and restarts the app in it. */
    @Test
    public void languageChoiceIsSavedAndRestartsTheApp() {
        // The device language is stored before setup because the screen builds its list when it is
        // created.
        Preferences.saveDeviceLanguageCode(app, "it");
        Preferences.saveDeviceLanguageName(app, "Italiano");

        LanguageSelectionActivity screen = Robolectric.buildActivity(LanguageSelectionActivity.class).setup().get();
        RadioGroup languages = screen.findViewById(R.id.radiogroup_chooselanguage);
        RadioButton checked = languages.findViewById(languages.getCheckedRadioButtonId());
        // The preselected entry carrying the device language's name shows that the language was
        // both added to the list and checked.
        assertEquals("Italiano", checked.getText().toString());
        // Entries are found by their visible text; checking Deutsch inside the RadioGroup clears
        // the preselected Italiano.
        for (int i = 0; i < languages.getChildCount(); i++) {
            RadioButton language = (RadioButton) languages.getChildAt(i);
            if (language.getText().toString().equals("Deutsch")) language.setChecked(true);
        }
        // The click on the close icon is what commits the choice, and the two assertions below
        // expect it to both save the language and restart the app.
        screen.findViewById(R.id.imageView_close_chooselanguage).performClick();

        // The entry shown as Deutsch has to be saved as the code "de".
        assertEquals("de", Preferences.getSelectedLanguage(app));
        assertEquals(TransitionActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
