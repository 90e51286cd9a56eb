package com.renravik.apihelper.vrs;

import android.content.pm.PackageManager;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.auto.value.AutoValue;
import com.google.gson.GsonBuilder;
import com.renravik.apihelper.ApiCallHelper;
import com.renravik.apihelper.ApiUtils;
import com.renravik.apihelper.ServicesException;
import com.renravik.apihelper.ToolsAdapterFactory;
import com.renravik.apihelper.ToolsService;
import com.renravik.apihelper.vrs.models.RoutePlannerDetailsResponse;

import java.io.IOException;

import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *
 * <pre>
 *Use this to get details on a route ran through the route planner.
 * </pre>
 *
 *
 */
@AutoValue
public abstract class RoutePlannerDetails extends ToolsService<RoutePlannerDetailsResponse, VRSService> {

    /**
     * When the method is left to auto selection, a GET URL of 8192 characters or more is sent as
     * POST instead. A URL of 8191 characters still goes out as GET.
     */
    protected static final int MAX_URL_SIZE = 8192;

    public RoutePlannerDetails() {
        super(VRSService.class);
    }

    /**
     * Every builder starts with the base URL and access token preset. Either can be overwritten
     * before build(), which checks whatever token is left.
     */
    public static Builder builder() {
        return new AutoValue_RoutePlannerDetails.Builder()
                .baseUrl("https://api.routeplanner.example/")
                .accessToken("dummy_token");
    }

    // Falls back to POST when the GET URL would get too long.
    private Call<RoutePlannerDetailsResponse> callForUrlLength() {
        // The GET call is built only to measure its full request URL. When the URL is too long,
        // that call is dropped without being executed and a new POST call is built.
        Call<RoutePlannerDetailsResponse> call = get();
        if (call.request().url().toString().length() < MAX_URL_SIZE) {
            return call;
        }
        return post();
    }

    /**
     * GET and POST receive the same user agent, app name, signature and job id. Switching between
     * them changes which service method is called, not the values passed.
     */
    private Call<RoutePlannerDetailsResponse> get() {
        return getService().getRoutePlannerDetailsCall(ApiCallHelper.getHeaderUserAgent(clientAppName()), clientAppName(), ApiCallHelper.getSignature(packageManager(), clientAppName()), jobId());
    }

    private Call<RoutePlannerDetailsResponse> post() {
        return getService().postRoutePlannerDetailsCall(ApiCallHelper.getHeaderUserAgent(clientAppName()), clientAppName(), ApiCallHelper.getSignature(packageManager(), clientAppName()), jobId());
    }

    @Nullable
    public abstract PackageManager packageManager();

    @Nullable
    public abstract String clientAppName();

    @Nullable
    public abstract String accessToken();

    /**
     * The Base URL
     */
    @Override
    public abstract String baseUrl();

    @Nullable
    public abstract String jobId();

    @Nullable
    public abstract Boolean usePostMethod();

    @Nullable
    public abstract Interceptor interceptor();

    @Nullable
    public abstract EventListener eventListener();

    /**
     * After you call the build options and have a {@link RoutePlannerDetails} object in hand,
     * you can refine the request and make a call to Retrofit. This method handles the enqueue {@link Callback}.
     * The {@code onResponse()} and {@code OnFailure()} callback methods are handled along with the response
     * when using this method.
     *
     * @param callback a {@link Callback} which is used when the call finishes. Results are handled within the
     *                 {@code onResponse()} and {@code OnFailure()} methods.
     */
    @SuppressWarnings("WeakerAccess")
    public void enqueueCall(Callback<RoutePlannerDetailsResponse> callback) {
        getCall().enqueue(callback);
    }

    /**
     * Calling this method will execute the call synchronously.
     *
     * @return a {@link Response} using the result of the executed call.
     * @throws IOException when the call fails.
     */
    @WorkerThread
    @Override
    public Response<RoutePlannerDetailsResponse> executeCall() throws IOException {
        // This blocks the calling thread until the response arrives, hence the worker-thread
        // annotation. Android refuses network I/O on the main thread.
        return super.executeCall();
    }

    /**
     * The library's adapter factory is added on top of the base Gson configuration rather than
     * replacing it.
     */
    @Override
    public GsonBuilder getGsonBuilder() {
        return super.getGsonBuilder()
                .registerTypeAdapterFactory(ToolsAdapterFactory.create());
    }

    /**
     * The client is built once and cached, so the debug flag, interceptor and listener are read
     * only on the first call. Synchronized so two threads cannot each build a client.
     */
    @Override
    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            if (isEnableDebug()) {
                // This is added before the caller's interceptor, so the logger sees each request
                // before that interceptor can change it.
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
                builder.addInterceptor(logging);
            }
            Interceptor interceptor = interceptor();
            if (interceptor != null) {
                builder.addInterceptor(interceptor);
            }

            EventListener eventListener = eventListener();
            if (eventListener != null) {
                builder.eventListener(eventListener);
            }
            okHttpClient = builder.build();
        }

        return okHttpClient;
    }

    @Override
    public Call<RoutePlannerDetailsResponse> initializeCall() {
        // The null check must come first, because the next branch unboxes the Boolean and would
        // throw NullPointerException on null. Null means choose by URL length, true forces POST
        // and false forces GET.
        if (usePostMethod() == null) {
            return callForUrlLength();
        } else if (usePostMethod()) {
            return post();
        } else {
            return get();
        }
    }

    public abstract Builder toBuilder();

    @AutoValue.Builder
    public static abstract class Builder {
        public abstract Builder packageManager(PackageManager packageManager);

        public abstract Builder clientAppName(String clientAppName);

        public abstract Builder accessToken(String accessToken);

        /**
         * The base URL to use.
         *
         * @param baseUrl the base url to use
         * @return this builder for chaining options together
         */
        @NonNull
        public abstract Builder baseUrl(String baseUrl);

        /**
         * Job Id to the get the details for.
         *
         * @param jobId the Job Id to get the details for
         * @return this builder for chaining options together
         */
        @SuppressWarnings("WeakerAccess")
        @NonNull
        public abstract Builder jobId(String jobId);

        /**
         * If this is left unset, the value stays null and initializeCall() picks the method by URL
         * length. get() and post() below set it to false or true.
         */
        @NonNull
        public abstract Builder usePostMethod(Boolean usePost);

        public abstract Boolean usePostMethod();

        /**
         * Sets RoutePlannerDetails to use Get as the Retrofit method.
         *
         * @return this {@link Builder} for chaining options together
         */
        @SuppressWarnings("WeakerAccess")
        public Builder get() {
            usePostMethod(false);
            return this;
        }

        /**
         * Sets RoutePlannerDetails to use Post as the Retrofit method.
         *
         * @return this {@link Builder} for chaining options together
         */
        @SuppressWarnings("WeakerAccess")
        public Builder post() {
            usePostMethod(true);
            return this;
        }

        /**
         * Adds an interceptor to the inner {@link OkHttpClient}.
         *
         * @param interceptor the interceptor to add to the builder client
         * @return this {@link Builder} for chaining options together
         */
        @SuppressWarnings("WeakerAccess")
        public abstract Builder interceptor(Interceptor interceptor);

        /**
         * Sets an event listener that is connected to the inner OkHttp client.
         *
         * @param eventListener the event listener to connect to the inner OkHttp client.
         * @return this {@link Builder} for chaining options together
         */
        @SuppressWarnings("WeakerAccess")
        public abstract Builder eventListener(EventListener eventListener);

        public abstract RoutePlannerDetails autoBuild();

        /**
         * Build the {@link RoutePlannerDetails} object.
         *
         * @return the generated route planner details
         */
        @SuppressWarnings("WeakerAccess")
        @CallSuper
        public RoutePlannerDetails build() {
            // autoBuild() runs first so the check sees the final token, including the preset
            // default. A token that ApiUtils rejects ends the build with a ServicesException and
            // no client is returned.
            RoutePlannerDetails client = autoBuild();

            if (!ApiUtils.isAccessTokenValid(client.accessToken())) {
                throw new ServicesException("Using route planner details requires setting a valid access token.");
            }

            return client;
        }
    }
}
