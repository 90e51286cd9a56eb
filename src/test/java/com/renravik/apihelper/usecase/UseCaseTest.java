/*
 * Covers the use-case builders against a MockWebServer: the paged list fetched asynchronously, a
 * submit, a like, and a build with an empty token that must throw. The list call goes through
 * enqueueCustomCall, so its result and load type come back through futures the test waits on. The
 * other calls run synchronously with executeCall. Every builder is given the app's package name
 * and package manager.
 */
package com.renravik.apihelper.usecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import com.renravik.apihelper.ServicesException;
import com.renravik.apihelper.usecase.models.ToolsUseCaseResponse;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;

/** A tool's use cases: the paged list, submitting one, liking one. */
@RunWith(RobolectricTestRunner.class)
public class UseCaseTest {

    /**
     * Each test gets a fresh server and enqueues exactly one reply.
     */
    @Rule
    public final MockWebServer server = new MockWebServer();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void listsAToolsUseCasesWithTheLoadType() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":\"SUCCESS\",\"useCases\":[{\"useCaseID\":\"17\","
                + "\"userName\":\"ravi\",\"useCaseDetails\":\"Hiking\",\"liked\":4,\"deviceModel\":\"Pixel 8\","
                + "\"toolID\":3,\"toolName\":\"Compass\",\"appVersion\":\"5.2\"}]}"));
        // The callback fires after enqueueCustomCall returns, so its outcome is handed over
        // through futures.
        CompletableFuture<Integer> loadType = new CompletableFuture<>();
        CompletableFuture<ToolsUseCaseResponse> body = new CompletableFuture<>();

        // The load type given here comes back unchanged as the callback's type argument, and
        // startIndex is sent as the query value 50.
        ToolsUseCase.builder().baseUrl(server.url("/").toString()).toolID(3).startIndex(50)
                .loadType(ToolsUseCase.TYPE_MORE_LOAD)
                .clientAppName(app.getPackageName()).packageManager(app.getPackageManager())
                .build().enqueueCustomCall(new OnRetrieveUseCaseCallback() {
                    @Override
                    public void onResponse(Call<ToolsUseCaseResponse> call, Response<ToolsUseCaseResponse> response, int type) {
                        body.complete(response.body());
                        loadType.complete(type);
                    }

                    @Override
                    public void onFailure(Call<ToolsUseCaseResponse> call, Throwable t, int type) {
                        // A failed call completes the future exceptionally, so get throws at once
                        // instead of waiting out the timeout.
                        body.completeExceptionally(t);
                    }
                });

        // Waits at most 5 seconds for the response, in which liked is parsed as 4.
        assertEquals(4, body.get(5, TimeUnit.SECONDS).useCases().get(0).liked());
        assertEquals(ToolsUseCase.TYPE_MORE_LOAD, (int) loadType.get());
        RecordedRequest request = server.takeRequest();
        assertEquals("/usecase/get.php", request.getRequestUrl().encodedPath());
        assertEquals("50", request.getRequestUrl().queryParameter("startIndex"));
    }

    @Test
    public void submitsAUseCase() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":\"SUCCESS\",\"message\":\"Thanks\"}"));

        // A negative recommend value is accepted and sent as "-1".
        String message = ToolsUseCaseSubmit.builder().baseUrl(server.url("/").toString())
                .userName("ravi").useCaseDetails("Hiking").deviceModel("Pixel 8").useful(3).usage(2).recommend(-1)
                .toolID(3).toolName("Compass").langCode("en").appVersion("5.2")
                .clientAppName(app.getPackageName()).packageManager(app.getPackageManager())
                .build().executeCall().body().message();

        RecordedRequest request = server.takeRequest();
        assertEquals("/usecase/create.php", request.getRequestUrl().encodedPath());
        assertEquals("-1", request.getRequestUrl().queryParameter("recommend"));
        assertEquals("Thanks", message);
    }

    @Test
    public void likesAUseCase() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":\"SUCCESS\",\"message\":\"Liked\"}"));

        // Apart from the app details, only useCaseID is needed, and it goes out as the useCaseID
        // query parameter.
        String status = ToolsUseCaseAddLike.builder().baseUrl(server.url("/").toString()).useCaseID("17")
                .clientAppName(app.getPackageName()).packageManager(app.getPackageManager())
                .build().executeCall().body().status();

        assertEquals("17", server.takeRequest().getRequestUrl().queryParameter("useCaseID"));
        assertEquals("SUCCESS", status);
    }

    @Test
    public void anEmptyTokenIsRefused() {
        // build() rejects an empty access token with ServicesException before any request is made,
        // so no reply needs to be enqueued.
        assertThrows(ServicesException.class, () -> ToolsUseCaseAddLike.builder().accessToken("").useCaseID("17")
                .clientAppName(app.getPackageName()).packageManager(app.getPackageManager()).build());
    }
}
