/*
 * Starts the app as Android would under Robolectric and checks that its parts come up. First come
 * the manifest's application class, then the main activity reaching resumed, then the native
 * modules and view managers the JS host registers. A second test brings Firebase up by hand
 * through its init provider. It waits with WorkRuns.until for the messaging token request and for
 * the Crashlytics report written in the background. The teardown clears the process-wide
 * uncaught-exception handler that the Firebase test installs.
 */
package com.BelraRix.gpsutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ProviderInfo;

import androidx.lifecycle.Lifecycle;

import com.belrarix.crashlytics.GmsCrashlytics;
import com.belrarix.push.GmsPush;
import com.belrarix.push.PushManager;
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsForTests;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.provider.FirebaseInitProvider;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The program's start, as Android and the JS host run it (README: the start command): the
 * manifest's MainApplication, the launcher MainActivity resumed, then every package of the app
 * creates its native modules and view managers, whose JS names are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void programStarts() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        // Prepared before the activity is built, because building it runs React Native code that
        // reads these flags.
        ReactNativeFeatureFlagsForTests.INSTANCE.setUp();
        // setup() takes the activity through create, start, resume and visible, which is why the
        // next check expects at least RESUMED.
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(activity.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED));
        assertEquals("GPSTools", activity.get().getMainComponentName());

        // modules and viewManagers are maps keyed by the name JS uses for each entry, so printing
        // their keys lists everything the app exposes.
        JsHost host = JsHost.start();
        for (String name : host.modules.keySet()) {
            System.out.println("JS module: " + name);
        }
        for (String name : host.viewManagers.keySet()) {
            System.out.println("JS view: " + name);
        }
        assertTrue(host.modules.containsKey("GpsToolsModule"));
        // Runs the activity through pause, stop and destroy, so no resumed activity is left
        // behind.
        activity.pause().stop().destroy();
    }

    @After
    public void tearDown() {
        // Crashlytics' crash handler stays out of the tests that follow in this JVM
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void firebaseStartsWithTheAppAndItsServicesAnswer() throws Exception {
        // Crashlytics hands uncaught exceptions on to the default handler, which Android's runtime
        // always has; the JVM has none (Crashlytics would end it when another test's thread dies)
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        // Android creates the manifest's providers before MainApplication.onCreate; Robolectric
        // creates none, so the test creates Firebase's as Android would
        Application app = RuntimeEnvironment.getApplication();
        // Finds the provider that the manifest declares under this authority; its ProviderInfo
        // passes the manifest's settings into create.
        ProviderInfo info = app.getPackageManager().resolveContentProvider(app.getPackageName() + ".firebaseinitprovider", 0);
        Robolectric.buildContentProvider(FirebaseInitProvider.class).create(info);

        // no Play services on this device: the token request fails and no token is kept
        assertNull(PushManager.getInstance().getToken());
        Task<String> token = FirebaseMessaging.getInstance().getToken();
        WorkRuns.until(token::isComplete);
        // The exception's text is the assertion message, so any other failure shows up as it
        // happened.
        assertTrue(String.valueOf(token.getException()), token.getException().getMessage().contains("MISSING_INSTANCEID_SERVICE"));
        assertNull(GmsPush.token);

        // the report is kept on the device until it can be sent
        new GmsCrashlytics().reportNonFatalExceptions(new IOException("no fix"));
        // Crashlytics keeps unsent sessions under the app's files directory, in a path built from
        // the package name.
        File sessions = new File(app.getFilesDir(), ".crashlytics.v3/" + app.getPackageName() + "/open-sessions");
        // Crashlytics' worker creates the file, then writes the report into it
        WorkRuns.until(() -> sessions.list() != null && sessions.list().length == 1
                && isWholeReport(new File(sessions.listFiles()[0], "event0000000000")));
        // The file is read only after the wait above has seen it parse as JSON, so the text
        // checked here is complete.
        String event = new String(Files.readAllBytes(new File(sessions.listFiles()[0], "event0000000000").toPath()));
        assertTrue(event, event.contains("no fix"));
    }

    /**
     * Readiness check for the event file: it returns true only when the file can be read and
     * parses as one JSON object, and false while the file is missing or half written.
     */
    private static boolean isWholeReport(File event) {
        try {
            new JSONObject(new String(Files.readAllBytes(event.toPath())));
            return true;
        } catch (IOException | JSONException e) {
            return false;
        }
    }
}
