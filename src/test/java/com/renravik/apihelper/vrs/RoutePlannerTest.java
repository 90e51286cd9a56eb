/*
 * Covers the six VRSService route-planner calls. Each is built with a base URL from a per-test
 * MockWebServer plus the client package name and package manager. Each is sent with executeCall,
 * or with enqueueCustomCall for the history, and checked on the recorded method, path or body and
 * on the parsed reply. addRoute builds one complete optimisation job with a single waypoint and
 * vehicle, and three tests reuse it.
 */
package com.renravik.apihelper.vrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.renravik.apihelper.vrs.models.RoutePlannerAddRouteResponse;
import com.renravik.apihelper.vrs.models.RoutePlannerDetailsResponse;
import com.renravik.apihelper.vrs.models.RoutePlannerHistoryResponse;
import com.renravik.apihelper.vrs.models.RoutePlannerLimitationsResponse;
import com.renravik.apihelper.vrs.models.VehicleData;
import com.renravik.apihelper.vrs.models.WayPointData;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;

/** The six route-planner calls (VRSService). */
@RunWith(RobolectricTestRunner.class)
public class RoutePlannerTest {

    @Rule
    public final MockWebServer server = new MockWebServer();
    private Application app;
    private String url;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The URL is read after the rule has started the server. It ends in "/", and the recorded
        // paths show each call's own path added after it.
        url = server.url("/").toString();
    }

    /**
     * Of the VehicleData numbers, only the capacity of 10 is checked, read back from the JSON
     * body. The waypoint id w1 is checked the same way.
     */
    private RoutePlannerAddRoute addRoute() {
        return RoutePlannerAddRoute.builder().baseUrl(url)
                .clientAppName(app.getPackageName()).packageManager(app.getPackageManager())
                .tripName("Deliveries").vehicleType("car").startTime("08:00").userId("u1").fcmToken("fcm-1")
                .wayPointList(Collections.singletonList(new WayPointData("Depot", "w1", 28.61, 77.21)))
                .vehicleList(Collections.singletonList(new VehicleData("v1", "Van", 28.6, 77.2, 10, 0, 36000, true)))
                .build();
    }

    @Test
    public void submitsAnOptimisationJob() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"userId\":\"u1\",\"jobId\":\"job-9\",\"success\":true}"));

        RoutePlannerAddRouteResponse response = addRoute().executeCall().body();

        RecordedRequest request = server.takeRequest();
        // The job goes out as a POST to /solver/solve/optimize with a JSON body holding waypoints
        // and vehicles arrays built from the builder's lists.
        assertEquals("POST /solver/solve/optimize", request.getMethod() + " " + request.getPath());
        JSONObject job = new JSONObject(request.getBody().readUtf8());
        assertEquals("w1", job.getJSONArray("waypoints").getJSONObject(0).getString("id"));
        assertEquals(10, job.getJSONArray("vehicles").getJSONObject(0).getInt("capacity"));
        assertEquals("job-9", response.jobId());
        assertTrue(response.success());
    }

    @Test
    public void aJobAskedForByGetIsPosted() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"userId\":\"u1\",\"jobId\":\"job-9\",\"success\":true}"));

        // Switching a copy to get() still sends a POST to the same path, which this test pins
        // down.
        RoutePlannerAddRouteResponse response = addRoute().toBuilder().get().build().executeCall().body();

        RecordedRequest request = server.takeRequest();
        assertEquals("POST /solver/solve/optimize", request.getMethod() + " " + request.getPath());
        assertEquals("job-9", response.jobId());
    }

    @Test
    public void readsTheErrorsOfARefusedJob() throws Exception {
        // A refused job carries success false and an errors object. Its vehicles list holds
        // objects with id and error, while exception holds plain strings.
        server.enqueue(new MockResponse().setBody("{\"userId\":\"u1\",\"jobId\":\"job-9\",\"success\":false,"
                + "\"errors\":{\"vehicles\":[{\"id\":\"v1\",\"error\":\"no capacity\"}],\"waypoints\":[],"
                + "\"exception\":[\"Invalid request\"],\"vehicleType\":[]}}"));

        RoutePlannerAddRouteResponse response = addRoute().executeCall().body();

        assertFalse(response.success());
        assertEquals("no capacity", response.errors().vehicles().get(0).error());
        assertEquals("Invalid request", response.errors().exception().get(0));
    }

    @Test
    public void pagesThroughTheJobHistory() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":[],"
                + "\"jobsBreakup\":{\"queued\":1,\"finished\":5,\"failed\":0},\"errors\":{\"exception\":[]}}"));
        // The reply arrives asynchronously, so the callback hands its results over through
        // futures. The first get waits up to 5 seconds, and the later get calls return at once.
        CompletableFuture<RoutePlannerHistoryResponse> body = new CompletableFuture<>();
        CompletableFuture<Integer> loadType = new CompletableFuture<>();

        // startIndex 20 and limit 10 become the start and limit query parameters after the user id
        // path segment. The load type passed in comes back as the callback's third argument.
        RoutePlannerHistory.builder().baseUrl(url).userId("u1").startIndex(20).limit(10)
                .loadType(RoutePlannerHistory.TYPE_MORE_LOAD)
                .clientAppName(app.getPackageName()).packageManager(app.getPackageManager())
                .build().enqueueCustomCall(new OnRoutePlannerHistoryCallback() {
                    @Override
                    public void onResponse(Call<RoutePlannerHistoryResponse> call, Response<RoutePlannerHistoryResponse> response, int type) {
                        loadType.complete(type);
                        body.complete(response.body());
                    }

                    @Override
                    public void onFailure(Call<RoutePlannerHistoryResponse> call, Throwable throwable, int type) {
                        // Failing the future makes body.get throw at once, so a failed call ends
                        // the test quickly instead of waiting out the timeout.
                        body.completeExceptionally(throwable);
                    }
                });

        assertEquals(5, body.get(5, TimeUnit.SECONDS).jobsBreakup().finished());
        assertEquals(1, body.get().jobsBreakup().queued());
        assertEquals(RoutePlannerHistory.TYPE_MORE_LOAD, (int) loadType.get());
        assertEquals("/fetchjobs/u1?start=20&limit=10", server.takeRequest().getPath());
    }

    @Test
    public void readsAJobsSolution() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":{\"jobId\":\"job-9\",\"status\":\"finished\","
                + "\"requestPoints\":{\"vehicles\":[],\"waypoints\":[]},\"result\":{\"duration\":3600,\"distance\":42000,"
                + "\"debug\":{\"solverCalcTime\":0.5,\"distanceMatrixCalcTime\":1.5},\"droppedWaypoints\":[],"
                + "\"routes\":[],\"unHandledDemands\":[]}},"
                + "\"errors\":{\"vehicles\":[],\"waypoints\":[],\"exception\":[],\"vehicleType\":[]}}"));

        // The details call goes to /solution/ followed by the job id. The 3600 duration and 42000
        // distance are read from the result object.
        RoutePlannerDetailsResponse response = RoutePlannerDetails.builder().baseUrl(url).jobId("job-9")
                .clientAppName(app.getPackageName()).packageManager(app.getPackageManager())
                .build().executeCall().body();

        assertEquals("/solution/job-9", server.takeRequest().getPath());
        assertEquals(3600, response.data().result().duration());
        assertEquals(42000, response.data().result().distance());
        // A delta of 0 requires exactly 0.5.
        assertEquals(0.5, response.data().result().debug().solverCalcTime(), 0);
    }

    @Test
    public void readsADetailsReplyThatHasOnlyDataOrOnlyErrors() throws Exception {
        // Two replies are queued in order: the first has no errors object and the second has no
        // data object, and both must parse.
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":{\"jobId\":\"job-9\",\"status\":\"finished\","
                + "\"requestPoints\":{\"vehicles\":[],\"waypoints\":[]},\"result\":{\"duration\":3600,\"distance\":42000,"
                + "\"debug\":{\"solverCalcTime\":0.5,\"distanceMatrixCalcTime\":1.5},\"droppedWaypoints\":[],"
                + "\"routes\":[],\"unHandledDemands\":[]}}}"));
        server.enqueue(new MockResponse().setBody("{\"success\":false,\"errors\":{\"vehicles\":[],\"waypoints\":[],"
                + "\"exception\":[\"Job not found\"],\"vehicleType\":[]}}"));
        RoutePlannerDetails details = RoutePlannerDetails.builder().baseUrl(url).jobId("job-9")
                .clientAppName(app.getPackageName()).packageManager(app.getPackageManager()).build();

        assertEquals("finished", details.executeCall().body().data().status());
        // toBuilder().build() makes a second call with the same job id, and that call receives the
        // second queued reply.
        assertEquals("Job not found", details.toBuilder().build().executeCall().body().errors().exception().get(0));
    }

    @Test
    public void cancelsAJob() throws Exception {
        // Here data is a plain string rather than an object.
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":\"Job cancelled\"}"));

        String data = RoutePlannerDeleteRoute.builder().baseUrl(url).jobId("job-9")
                .clientAppName(app.getPackageName()).packageManager(app.getPackageManager())
                .build().executeCall().body().data();

        assertEquals("/solver/quitJob/job-9", server.takeRequest().getPath());
        assertEquals("Job cancelled", data);
    }

    @Test
    public void readsAUsersPlanLimits() throws Exception {
        // The limits come back as the plain numbers wayPoints 25 and vehicles 3, from a GET to
        // /getLimitations/ followed by the user id.
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"wayPoints\":25,\"vehicles\":3}"));

        RoutePlannerLimitationsResponse response = RoutePlannerLimitations.builder().baseUrl(url).userId("u1")
                .clientAppName(app.getPackageName()).packageManager(app.getPackageManager())
                .build().executeCall().body();

        assertEquals("/getLimitations/u1", server.takeRequest().getPath());
        assertEquals(25, response.wayPoints());
        assertEquals(3, response.vehicles());
    }

    @Test
    public void pingsTheOptimizer() throws Exception {
        // Only the path and a non-null body are checked. The version field in the reply is never
        // read.
        server.enqueue(new MockResponse().setBody("{\"version\":\"1.4\"}"));

        Response<?> response = RoutePlannerInfo.builder().baseUrl(url)
                .clientAppName(app.getPackageName()).packageManager(app.getPackageManager())
                .build().executeCall();

        assertEquals("/optimizer/info", server.takeRequest().getPath());
        assertNotNull(response.body());
    }
}
