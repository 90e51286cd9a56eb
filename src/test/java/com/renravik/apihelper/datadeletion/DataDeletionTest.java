/*
 * Calls the account-check endpoint against a MockWebServer and checks both the request it builds
 * and the response it parses. The reply carries only a gpx section, so the other sections stay
 * null.
 */
package com.renravik.apihelper.datadeletion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renravik.apihelper.datadeletion.modles.UserDataDeletionResponse;

import okhttp3.EventListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Account-data deletion pre-check (ValidateAccountApi). */
@RunWith(RobolectricTestRunner.class)
public class DataDeletionTest {

    /**
     * The rule starts the server before each test and shuts it down afterwards.
     */
    @Rule
    public final MockWebServer server = new MockWebServer();

    @Test
    public void checksWhatWouldBeDeletedForAnAccount() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":\"SUCCESS\",\"message\":\"User found\","
                + "\"gpx\":{\"status\":\"SUCCESS\",\"message\":\"3 files\",\"data\":\"3\",\"deleted\":false}}"));

        // Passes a pass-through interceptor, no event listener and the server's root URL as the
        // base; executeCall runs synchronously on the test thread.
        UserDataDeletionResponse response = ValidateAccountApi.create(true, "asha@example.com", "tok-1",
                chain -> chain.proceed(chain.request()), EventListener.NONE, server.url("/").toString())
                .executeCall().body();

        RecordedRequest request = server.takeRequest();
        assertEquals("POST /api/delete/checkUser", request.getMethod() + " " + request.getPath());
        assertEquals("Bearer tok-1", request.getHeader("Authorization"));
        // The JSON body holds the account as id and an options array whose first item is "all".
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals("asha@example.com", body.getString("id"));
        assertEquals("all", body.getJSONArray("options").getString(0));
        assertEquals("3 files", response.gpx().message());
        assertEquals(Boolean.FALSE, response.gpx().deleted());
        assertTrue(response.devices() == null);
    }
}
