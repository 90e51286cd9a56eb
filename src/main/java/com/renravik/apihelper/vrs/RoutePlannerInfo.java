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
import com.renravik.apihelper.vrs.models.RoutePlannerInfoResponse;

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
 * This can be used to get route planner information.
 * </pre>
 *
 *
 */
@AutoValue
public abstract class RoutePlannerInfo extends ToolsService<RoutePlannerInfoResponse, VRSService> {

    /**
     * Under auto selection, a GET URL shorter than 8192 characters is kept. Anything of 8192
     * characters or more is sent as POST.
     */
    protected static final int MAX_URL_SIZE = 8192;

    public RoutePlannerInfo() {
        super(VRSService.class);
    }

    /**
     * The builder starts with the base URL and access token filled in. Both can be replaced before
     * build(), which validates the token that remains.
     */
    public static Builder builder() {
        return new AutoValue_RoutePlannerInfo.Builder()
                .baseUrl("https://api.routeplanner.example/")
                .accessToken("dummy_token");
    }

    // Falls back to POST when the GET URL would get too long.
    private Call<RoutePlannerInfoResponse> callForUrlLength() {
        // The GET call exists here only so its URL can be measured. A call that is too long is
        // discarded unexecuted and a POST call is created in its place.
        Call<RoutePlannerInfoResponse> call = get();
        if (call.request().url().toString().length() < MAX_URL_SIZE) {
            return call;
        }
        return post();
    }

    private Call<RoutePlannerInfoResponse> get() {
        // GET and POST pass only the user agent, app name and signature, with no request-specific
        // value. The measured URL length therefore depends only on the base URL and the service's
        // own path.
        return getService().getRoutePlannerInfoCall(ApiCallHelper.getHeaderUserAgent(clientAppName()), clientAppName(), ApiCallHelper.getSignature(packageManager(), clientAppName()));
    }

    private Call<RoutePlannerInfoResponse> post() {
        return getService().postRoutePlannerInfoCall(ApiCallHelper.getHeaderUserAgent(clientAppName()), clientAppName(), ApiCallHelper.getSignature(packageManager(), clientAppName()));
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
    public abstract Boolean usePostMethod();

    @Nullable
    public abstract Interceptor interceptor();

    @Nullable
    public abstract EventListener eventListener();

    /**
     * After you call the build options and have a {@link RoutePlannerInfo} object in hand,
     * you can refine the request and make a call to Retrofit. This method handles the enqueue {@link Callback}.
     * The {@code onResponse()} and {@code OnFailure()} callback methods are handled along with the response
     * when using this method.
     *
     * @param callback a {@link Callback} which is used when the call finishes. Results are handled within the
     *                 {@code onResponse()} and {@code OnFailure()} methods.
     */
    @SuppressWarnings("WeakerAccess")
    public void enqueueCall(Callback<RoutePlannerInfoResponse> callback) {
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
    public Response<RoutePlannerInfoResponse> executeCall() throws IOException {
        // This is a synchronous network call, so it belongs on a worker thread. Android refuses
        // network I/O on the main thread.
        return super.executeCall();
    }

    @Override
    public GsonBuilder getGsonBuilder() {
        // The adapter factory is added to the base Gson setup rather than replacing it.
        return super.getGsonBuilder()
                .registerTypeAdapterFactory(ToolsAdapterFactory.create());
    }

    /**
     * The client is built once and then reused. Debug logging, the interceptor and the listener
     * are fixed at the first call, and synchronization prevents two threads from building two
     * clients.
     */
    @Override
    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            if (isEnableDebug()) {
                // Added first, the logger sees each request before the caller's interceptor can
                // alter it.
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
    public Call<RoutePlannerInfoResponse> initializeCall() {
        // The null test has to precede the unboxing below, which would throw NullPointerException
        // on null. Null chooses by URL length, true means POST and false means GET.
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
         * If this is never set, the value is null and initializeCall() decides by URL length.
         * get() and post() set false and true.
         */
        @NonNull
        public abstract Builder usePostMethod(Boolean usePost);

        public abstract Boolean usePostMethod();

        /**
         * Sets RoutePlannerInfo to use Get as the Retrofit method.
         *
         * @return this {@link Builder} for chaining options together
         */
        @SuppressWarnings("WeakerAccess")
        public Builder get() {
            usePostMethod(false);
            return this;
        }

        /**
         * Sets RoutePlannerInfo to use Post as the Retrofit method.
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

        public abstract RoutePlannerInfo autoBuild();

        /**
         * Build the {@link RoutePlannerInfo} object.
         *
         * @return the generated route planner info
         */
        @SuppressWarnings("WeakerAccess")
        @CallSuper
        public RoutePlannerInfo build() {
            // The check runs on the built object so it sees the final token, the preset one
            // included. A rejected token throws ServicesException and no client is returned.
            RoutePlannerInfo client = autoBuild();

            if (!ApiUtils.isAccessTokenValid(client.accessToken())) {
                throw new ServicesException("Using route planner info requires setting a valid access token.");
            }

            return client;
        }
    }
}
