/*
 * Sends a Visual Crossing timeline request through VisualCrossingWeatherAPI to a local
 * MockWebServer under Robolectric. It checks the encoded location path and key parameter the
 * request carries, and how the reply is parsed into the weather models. reply() wraps a
 * currentConditions fragment in a full reply with empty days and alerts. The tests splice extra
 * parts into that reply with string edits. A reply whose currentConditions is null makes
 * executeCall throw instead of returning a body.
 */
package com.renravik.apihelper.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import com.renravik.apihelper.weather.models.VisualCrossingWeatherAPIResponse;
import com.renravik.apihelper.weather.models.VisualCrossingWeatherHours;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Visual Crossing weather: forecast days, current conditions and alerts. */
@RunWith(RobolectricTestRunner.class)
public class VisualCrossingWeatherTest {

    /**
     * A complete current-conditions object. readsADaysHoursWithoutSnow strips its closing brace so
     * it can reuse these fields for a day and an hour.
     */
    private static final String CURRENT = "{\"datetime\":\"08:00:00\",\"datetimeEpoch\":1700000000,\"temp\":21.5,"
            + "\"feelslike\":21.0,\"humidity\":60.0,\"precip\":0.0,\"snowdepth\":0.0,\"pressure\":1012.0,"
            + "\"cloudcover\":20.0,\"uvindex\":3.0,\"conditions\":\"Clear\",\"icon\":\"clear-day\",\"stations\":[],"
            + "\"sunrise\":\"06:40:00\",\"sunriseEpoch\":1699996800,\"sunset\":\"17:30:00\",\"sunsetEpoch\":1700035800,"
            + "\"moonphase\":0.5}";

    @Rule
    public final MockWebServer server = new MockWebServer();

    private VisualCrossingWeatherAPI weatherFor(String location) {
        Application app = RuntimeEnvironment.getApplication();
        return VisualCrossingWeatherAPI.builder().baseUrl(server.url("/").toString())
                .location(location).apiKey("key-1").language("en")
                .clientAppName(app.getPackageName()).packageManager(app.getPackageManager()).build();
    }

    private static String reply(String currentConditions) {
        return "{\"latitude\":28.61,\"longitude\":77.21,\"address\":\"New Delhi\",\"resolvedAddress\":\"New Delhi, India\","
                + "\"timezone\":\"Asia/Kolkata\",\"tzoffset\":5.5,\"description\":\"Sunny all week\",\"days\":[],"
                + "\"alerts\":[],\"currentConditions\":" + currentConditions + "}";
    }

    @Test
    public void readsTheForecastForALocation() throws Exception {
        server.enqueue(new MockResponse().setBody(reply(CURRENT)));

        VisualCrossingWeatherAPIResponse weather = weatherFor("New Delhi").executeCall().body();

        RecordedRequest request = server.takeRequest();
        // The space in "New Delhi" is sent percent-encoded as %20, so the whole location is one
        // path segment.
        assertEquals("/VisualCrossingWebServices/rest/services/timeline/New%20Delhi",
                request.getRequestUrl().encodedPath());
        assertEquals("key-1", request.getRequestUrl().queryParameter("key"));
        assertEquals("Asia/Kolkata", weather.timezone());
        // temp is a float; 21.5 is exactly representable, so a delta of 0 is safe.
        assertEquals(21.5f, weather.currentConditions().temp(), 0);
        assertEquals("Clear", weather.currentConditions().conditions());
    }

    @Test
    public void readsADaysHoursWithoutSnow() throws Exception {
        // Cuts the final "}" off CURRENT and adds "dew" plus a trailing comma, leaving an open
        // object. The hour closes it with winddir and a null snow, and the day closes it with its
        // min and max fields and an hours array holding that hour.
        String fields = CURRENT.substring(0, CURRENT.length() - 1) + ",\"dew\":12.0,";
        String hour = fields + "\"winddir\":90.0,\"snow\":null}";
        String day = fields + "\"feelslikemax\":25.0,\"feelslikemin\":18.0,\"tempmax\":26.0,\"tempmin\":17.0,\"hours\":[" + hour + "]}";
        // Replaces the empty days array in the reply with the single day built above.
        server.enqueue(new MockResponse().setBody(reply(CURRENT).replace("\"days\":[]", "\"days\":[" + day + "]")));

        VisualCrossingWeatherHours first = weatherFor("Pune").executeCall().body().days().get(0).hours().get(0);

        // An explicit null for snow is read back as null rather than failing the reply, unlike a
        // null currentConditions.
        assertNull(first.snow());
        assertEquals(90f, first.winddir(), 0);
    }

    @Test
    public void aNullRequiredFieldFailsTheReply() {
        server.enqueue(new MockResponse().setBody(reply("null")));

        // The failure comes out of executeCall itself as an exception, not as an error body. Its
        // message names the missing property.
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> weatherFor("Pune").executeCall());
        assertEquals("Missing required properties: currentConditions", e.getMessage());
    }
}
