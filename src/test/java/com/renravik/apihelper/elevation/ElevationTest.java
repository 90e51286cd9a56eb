/*
 * Builds ToolsElevation against a MockWebServer, sends one GET with executeCall, and checks both
 * the recorded request and the parsed ElevationResponse. In both tests the pair 12.5, 77.6 goes in
 * and the locations query reads 77.6,12.5, in reverse order. The second test shows that a point
 * set with locations survives a round trip through toBuilder().
 */
package com.renravik.apihelper.elevation;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.renravik.apihelper.elevation.models.ElevationResponse;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Elevation lookup for one coordinate (ToolsElevation). */
@RunWith(RobolectricTestRunner.class)
public class ElevationTest {

    /**
     * The rule starts the server before each test and shuts it down after. server.url("/")
     * supplies the base URL given to the builder.
     */
    @Rule
    public final MockWebServer server = new MockWebServer();

    @Test
    public void looksUpTheElevationOfOnePoint() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // One reply is queued, so the single request made by executeCall is the one takeRequest
        // returns.
        server.enqueue(new MockResponse().setBody(
                "{\"status\":\"OK\",\"results\":[{\"latitude\":77.6,\"longitude\":12.5,\"elevation\":920}]}"));

        ElevationResponse response = ToolsElevation.builder()
                .baseUrl(server.url("/").toString())
                .addLocations(Arrays.asList(12.5, 77.6))
                .clientAppName(app.getPackageName())
                .packageManager(app.getPackageManager())
                .build().executeCall().body();

        RecordedRequest request = server.takeRequest();
        assertEquals("/api/v1/lookup", request.getRequestUrl().encodedPath());
        // The query is /api/v1/lookup with the two given numbers swapped, and the app package is
        // sent as the X-Android-Package header.
        assertEquals("77.6,12.5", request.getRequestUrl().queryParameter("locations"));
        assertEquals(app.getPackageName(), request.getHeader("X-Android-Package"));
        assertEquals("OK", response.status());
        assertEquals(920, response.results().get(0).elevation());
    }

    @Test
    public void takesThePointGivenToLocationsAndKeepsItThroughToBuilder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An empty results list is enough here, because only the outgoing query is checked.
        server.enqueue(new MockResponse().setBody("{\"status\":\"OK\",\"results\":[]}"));

        ToolsElevation.builder().baseUrl(server.url("/").toString()).locations(Arrays.asList(12.5, 77.6))
                .clientAppName(app.getPackageName()).packageManager(app.getPackageManager())
                .build().toBuilder().build().executeCall();

        assertEquals("77.6,12.5", server.takeRequest().getRequestUrl().queryParameter("locations"));
    }
}
