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
import com.renravik.apihelper.vrs.models.RoutePlannerLimitationsResponse;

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
 * This can be used to get user's usage of the route planner
 * </pre>
 *
 *
 */
@AutoValue
public abstract class RoutePlannerLimitations extends ToolsService<RoutePlannerLimitationsResponse, VRSService> {

    /**
     * Under auto selection, GET is used only while the URL stays below 8192 characters. At 8192 or
     * more the request goes out as POST.
     */
    protected static final int MAX_URL_SIZE = 8192;

    public RoutePlannerLimitations() {
        super(VRSService.class);
    }

    /**
     * Each builder begins with the base URL and access token already set. Either may be overridden
     * before build() validates the token.
     */
    public static Builder builder() {
        return new AutoValue_RoutePlannerLimitations.Builder()
                .baseUrl("https://api.routeplanner.example/")
                .accessToken("dummy_token");
    }

    // Falls back to POST when the GET URL would get too long.
    private Call<RoutePlannerLimitationsResponse> callForUrlLength() {
        // The GET call is built just to read its URL length. When the length is at or over the
        // limit, that call is never executed and a POST call replaces it.
        Call<RoutePlannerLimitationsResponse> call = get();
        if (call.request().url().toString().length() < MAX_URL_SIZE) {
            return call;
        }
        return post();
    }

    private Call<RoutePlannerLimitationsResponse> get() {
        // The user id is passed the same way to GET and POST along with the user agent, app name
        // and signature. If the user id is never set, null is passed to both.
        return getService().getRoutePlannerLimitationCall(ApiCallHelper.getHeaderUserAgent(clientAppName()), clientAppName(), ApiCallHelper.getSignature(packageManager(), clientAppName()), userId());
    }

    private Call<RoutePlannerLimitationsResponse> post() {
        return getService().postRoutePlannerLimitationCall(ApiCallHelper.getHeaderUserAgent(clientAppName()), clientAppName(), ApiCallHelper.getSignature(packageManager(), clientAppName()), userId());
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
    public abstract String userId();

    @Nullable
    public abstract Boolean usePostMethod();

    @Nullable
    public abstract Interceptor interceptor();

    @Nullable
    public abstract EventListener eventListener();

    /**
     * After you call the build options and have a {@link RoutePlannerLimitations} object in hand,
     * you can refine the request and make a call to Retrofit. This method handles the enqueue {@link Callback}.
     * The {@code onResponse()} and {@code OnFailure()} callback methods are handled along with the response
     * when using this method.
     *
     * @param callback a {@link Callback} which is used when the call finishes. Results are handled within the
     *                 {@code onResponse()} and {@code OnFailure()} methods.
     */
    @SuppressWarnings("WeakerAccess")
    public void enqueueCall(Callback<RoutePlannerLimitationsResponse> callback) {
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
    public Response<RoutePlannerLimitationsResponse> executeCall() throws IOException {
        // This blocks until the server answers, hence the worker-thread annotation. Android
        // refuses network I/O on the main thread.
        return super.executeCall();
    }

    @Override
    public GsonBuilder getGsonBuilder() {
        // The library's adapter factory is registered on top of the base Gson configuration.
        return super.getGsonBuilder()
                .registerTypeAdapterFactory(ToolsAdapterFactory.create());
    }

    /**
     * The client is created once, under the lock, and cached. The debug flag, interceptor and
     * listener read on the first call apply to every later request.
     */
    @Override
    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            if (isEnableDebug()) {
                // Because the logger is added before the caller's interceptor, it sees requests as
                // built, before that interceptor changes them.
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
    public Call<RoutePlannerLimitationsResponse> initializeCall() {
        // Null has to be ruled out first, since the next branch unboxes the Boolean and would
        // throw NullPointerException. Null selects by URL length, true means POST and false means
        // GET.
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
         * User Id to get the limitations for.
         *
         * @param userId the User Id to get the limitations for
         * @return this builder for chaining options together
         */
        @SuppressWarnings("WeakerAccess")
        @NonNull
        public abstract Builder userId(String userId);

        /**
         * With no value set, this stays null and initializeCall() picks the method by URL length.
         * get() and post() set false and true.
         */
        @NonNull
        public abstract Builder usePostMethod(Boolean usePost);

        public abstract Boolean usePostMethod();

        /**
         * Sets RoutePlannerLimitations to use Get as the Retrofit method.
         *
         * @return this {@link Builder} for chaining options together
         */
        @SuppressWarnings("WeakerAccess")
        public Builder get() {
            usePostMethod(false);
            return this;
        }

        /**
         * Sets RoutePlannerLimitations to use Post as the Retrofit method.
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

        public abstract RoutePlannerLimitations autoBuild();

        /**
         * Build the {@link RoutePlannerLimitations} object.
         *
         * @return the generated route planner limitation
         */
        @SuppressWarnings("WeakerAccess")
        @CallSuper
        public RoutePlannerLimitations build() {
            // autoBuild() runs before the check so the final token, including the preset default,
            // is tested. A token that ApiUtils rejects stops the build with a ServicesException.
            RoutePlannerLimitations client = autoBuild();

            if (!ApiUtils.isAccessTokenValid(client.accessToken())) {
                throw new ServicesException("Using route planner details requires setting a valid access token.");
            }

            return client;
        }
    }
}
