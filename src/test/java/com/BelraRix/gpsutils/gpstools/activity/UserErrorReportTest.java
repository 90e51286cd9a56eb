/*
 * Drives UserErrorReportActivity with Robolectric. setUp opens the form with every field filled
 * except the error message, and each test then sends it through the options menu. The report URL
 * is read from the server_urls preferences, which the tests point at a MockWebServer. Sending
 * posts a form-encoded errorreport field holding JSON with the push token, and the server's
 * message comes back as an alert. The tests cover a normal send, an answer that arrives after
 * rotation, and the refusal of an empty field.
 */
package com.BelraRix.gpsutils.gpstools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.BelraRix.gpsutils.R;
import com.BelraRix.gpsutils.WorkRuns;
import com.BelraRix.gpsutils.utils.Preferences;
import com.belrarix.push.GmsPush;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The legacy error-report form. */
@RunWith(RobolectricTestRunner.class)
public class UserErrorReportTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<UserErrorReportActivity> controller;
    private UserErrorReportActivity form;

    @Before
    public void openForm() {
        GmsPush.token = "push-t0k3n"; // the token the push service handed over
        Preferences.saveDeviceLanguageCode(app, "en"); // saved by the app's language chooser
        // setup takes the activity through create, start and resume, so its views exist.
        controller = Robolectric.buildActivity(UserErrorReportActivity.class).setup();
        form = controller.get();
        form.userNameInput.setText("Ana");
        form.countryNameInput.setText("Austria");
        form.emailInput.setText("ana@example.org");
        // Consent is ticked, and the error message is left empty for each test to set.
        form.consentCheckBox.setChecked(true);
    }

    /** A filled, agreed form is posted to the server, and its answer is shown before the form closes. */
    @Test
    public void reportIsPostedAndTheServersAnswerShown() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"status\":\"SUCCESS\",\"message\":\"Thank you\"}"));
        server.start();
        // commit writes synchronously, so the form reads the mock server's URL when it sends.
        app.getSharedPreferences("server_urls", Context.MODE_PRIVATE).edit()
                .putString("errorreport", server.url("/user/errorreport.php").toString()).commit();
        form.errorMessageInput.setText("The map stays empty");

        form.onOptionsItemSelected(new RoboMenuItem(com.BelraRix.gpsutils.gpstools.R.id.action_feedback_send));
        // Waits up to 10 s; takeRequest returns null if nothing arrived.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        // The answer is shown asynchronously, so the test polls until the latest dialog holds it.
        WorkRuns.until(() -> "Thank you".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

        assertEquals("/user/errorreport.php", request.getPath());
        // The body is URL-encoded; decoded, it is errorreport= followed by JSON of the form's
        // fields.
        String body = URLDecoder.decode(request.getBody().readUtf8(), "UTF-8");
        // mobilemodel is compared with what the form itself filled in, not with a fixed value.
        assertTrue(body, body.startsWith("errorreport=") && body.contains("\"errormessage\":\"The map stays empty\"")
                && body.contains("\"mobilemodel\":\"" + form.mobileModelInput.getText() + "\"") && body.contains("\"token\":\"push-t0k3n\""));
        // The neutral button dismisses the answer and closes the form.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.isFinishing());
        server.shutdown();
    }

    /** A form rotated away while sending shows no answer on its gone window. */
    @Test
    public void answerArrivingAfterRotationIsNotShownOnTheOldForm() throws Exception {
        MockWebServer server = new MockWebServer();
        // The 300 ms body delay keeps the reply in flight while the form is recreated.
        server.enqueue(new MockResponse().setBody("{\"status\":\"SUCCESS\",\"message\":\"Thank you\"}").setBodyDelay(300, TimeUnit.MILLISECONDS));
        server.start();
        app.getSharedPreferences("server_urls", Context.MODE_PRIVATE).edit()
                .putString("errorreport", server.url("/user/errorreport.php").toString()).commit();
        form.errorMessageInput.setText("The map stays empty");

        form.onOptionsItemSelected(new RoboMenuItem(com.BelraRix.gpsutils.gpstools.R.id.action_feedback_send));
        // Recreation destroys the form that sent the report and builds a new one.
        controller.recreate();
        server.takeRequest(10, TimeUnit.SECONDS);
        Thread.sleep(1000); // the reply, 300 ms late, has reached the old form by then
        shadowOf(Looper.getMainLooper()).idle();

        // None of the dialogs ever shown carries the answer.
        assertTrue(ShadowAlertDialog.getShownDialogs().stream().noneMatch(d -> d instanceof AlertDialog
                && "Thank you".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))));
        server.shutdown();
    }

    /** An empty field is flagged and nothing is sent; typing in it clears the flag. */
    @Test
    public void emptyFieldIsRefused() {
        // The error message field is still empty, so sending is refused.
        form.onOptionsItemSelected(new RoboMenuItem(com.BelraRix.gpsutils.gpstools.R.id.action_feedback_send));

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(form.getString(R.string.text_Error_Alert_error_report_fields_missing), shadowOf(alert).getMessage().toString());
        // The empty field carries its error text, while the filled name field has none.
        assertEquals(form.getString(R.string.text_error_report_error_message_error), form.errorMessageLayout.getError().toString());
        assertNull(form.userNameLayout.getError());
        form.errorMessageInput.setText("x");
        // Entering text clears the flag at once, before any new send.
        assertNull(form.errorMessageLayout.getError());
    }
}
