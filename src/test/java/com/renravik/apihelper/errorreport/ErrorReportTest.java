/*
 * Sends an error report through two builders that take the same fields, against a MockWebServer.
 * The submit call is checked for its path, its query parameters and the message parsed back. The
 * other call is checked for the device_uuid it sends and the report list it parses.
 */
package com.renravik.apihelper.errorreport;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.renravik.apihelper.errorreport.model.ErrorReportSubmitResponse;
import com.renravik.apihelper.errorreport.model.ToolsErrorReportResponse;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Error-report submit (ToolsErrorReportSubmit) and its retrieve variant (ToolsErrorReport). */
@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest {

    /**
     * Each test gets a fresh server, enqueues one reply and takes one request.
     */
    @Rule
    public final MockWebServer server = new MockWebServer();

    @Test
    public void submitsAReport() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.enqueue(new MockResponse().setBody("{\"status\":\"SUCCESS\",\"message\":\"Report saved\"}"));

        // Every report field is set on the builder, and the values travel as query parameters.
        ErrorReportSubmitResponse response = ToolsErrorReportSubmit.builder()
                .baseUrl(server.url("/").toString())
                .clientAppName(app.getPackageName()).packageManager(app.getPackageManager())
                .deviceUUID("uuid-1").appName("GPS Tools").version("5.2").platform("android").store("play")
                .country("IN").mobileModel("Pixel 8").category("map").errorMessage("Map is blank")
                .build().executeCall().body();

        RecordedRequest request = server.takeRequest();
        assertEquals("/user/errorreport.php", request.getRequestUrl().encodedPath());
        assertEquals("Map is blank", request.getRequestUrl().queryParameter("error_message"));
        // No access token is set on the builder, yet the token parameter arrives as dummy_token.
        assertEquals("dummy_token", request.getRequestUrl().queryParameter("token"));
        assertEquals("Report saved", response.message());
    }

    @Test
    public void sendsAReportAndReadsTheReportList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The reply lists one report that has no appVersion field.
        server.enqueue(new MockResponse().setBody("{\"status\":\"SUCCESS\",\"feedbackDataList\":"
                + "[{\"userName\":\"asha\",\"feedbackDetails\":\"Map is blank\",\"deviceModel\":\"Pixel 8\"}]}"));

        ToolsErrorReportResponse response = ToolsErrorReport.builder()
                .baseUrl(server.url("/").toString())
                .clientAppName(app.getPackageName()).packageManager(app.getPackageManager())
                .deviceUUID("uuid-1").appName("GPS Tools").version("5.2").platform("android").store("play")
                .country("IN").mobileModel("Pixel 8").category("map").errorMessage("Map is blank")
                .build().executeCall().body();

        // The UUID passed to deviceUUID reaches the server as device_uuid.
        assertEquals("uuid-1", server.takeRequest().getRequestUrl().queryParameter("device_uuid"));
        assertEquals("asha", response.feedbackDataList().get(0).userName());
        // A field missing from the JSON is parsed as null rather than causing a failure.
        assertEquals(null, response.feedbackDataList().get(0).appVersion());
    }
}
