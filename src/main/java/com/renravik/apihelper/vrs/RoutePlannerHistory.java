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
import com.renravik.apihelper.vrs.models.RoutePlannerHistoryResponse;

import java.io.IOException;

import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *  Use this to get a user's route plan history.
 */
@AutoValue
public abstract class RoutePlannerHistory extends ToolsService<RoutePlannerHistoryResponse, VRSService> {

    /**
     * Under auto selection, a GET URL of 8192 characters or more is switched to POST. One of 8191
     * characters stays GET.
     */
    protected static final int MAX_URL_SIZE = 8192;
    /**
     * The value used for {@link Builder#loadType(int)} by default.
     */
    public static final int TYPE_DEFAULT = 0;
    /**
     * The value when it's the first load of history results.
     */
    public static final int TYPE_INITIAL_LOAD = 1;
    /**
     * The value when it's a new load of history results that is appending to the current listed set.
     */
    public static final int TYPE_MORE_LOAD = 2;
    /**
     * The value when the current list is being refreshed to show the latest version.
     */
    public static final int TYPE_REFRESH_LOAD = 3;

    public RoutePlannerHistory() {
        super(VRSService.class);
    }

    /**
     * The load type is preset to TYPE_DEFAULT (0), but startIndex and limit have no preset. Both
     * are required ints, so autoBuild() throws IllegalStateException if either is never set.
     */
    public static Builder builder() {
        return new AutoValue_RoutePlannerHistory.Builder()
                .baseUrl("https://api.routeplanner.example/")
                .accessToken("dummy_token")
                .loadType(TYPE_DEFAULT);
    }

    // Falls back to POST when the GET URL would get too long.
    private Call<RoutePlannerHistoryResponse> callForUrlLength() {
        // The GET call is created only to read its URL length. If that length reaches the limit,
        // the call is never executed and a POST call carrying a JSON body is built instead.
        Call<RoutePlannerHistoryResponse> call = get();
        if (call.request().url().toString().length() < MAX_URL_SIZE) {
            return call;
        }
        return post();
    }

    /**
     * This builds the POST body. With startIndex 20 and limit 10 the text is
     * {"start":20,"limit":10}. A JSONException is only printed, so the object comes back holding
     * whatever keys were put before the failure.
     */
    private JSONObject formatJsonObject() {
        JSONObject fObject = new JSONObject();
        try {
            fObject.put("start", startIndex());
            fObject.put("limit", limit());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fObject;
    }

    /**
     * GET passes userId, startIndex and limit as separate arguments. POST passes userId separately
     * and moves start and limit into the body, so both methods must be kept in step when paging
     * fields change.
     */
    private Call<RoutePlannerHistoryResponse> get() {
        return getService().getRoutePlannerHistoryCall(ApiCallHelper.getHeaderUserAgent(clientAppName()), clientAppName(), ApiCallHelper.getSignature(packageManager(), clientAppName()), userId(), startIndex(), limit());
    }

    private Call<RoutePlannerHistoryResponse> post() {
        // The JSON text is sent with a text/plain media type. Changing it changes the Content-Type
        // the server receives.
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), formatJsonObject().toString());
        return getService().postRoutePlannerHistoryCall(ApiCallHelper.getHeaderUserAgent(clientAppName()), clientAppName(), ApiCallHelper.getSignature(packageManager(), clientAppName()), userId(), body);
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

    /**
     * Type of load being made.
     */
    public abstract int loadType();

    /**
     * Start index of search
     */
    public abstract int startIndex();

    /**
     * Number of returned results
     */
    public abstract int limit();

    /**
     * User Id of the history to get
     */
    @Nullable
    public abstract String userId();

    @Nullable
    public abstract Boolean usePostMethod();

    @Nullable
    public abstract Interceptor interceptor();

    @Nullable
    public abstract EventListener eventListener();

    /**
     * After you call the build options and have a {@link RoutePlannerHistory} object in hand,
     * you can refine the request and make a call to Retrofit. This method handles the enqueue {@link Callback}.
     * The {@code onResponse()} and {@code OnFailure()} callback methods are handled along with the response
     * when using this method.
     *
     * @param callback a {@link Callback} which is used when the call finishes. Results are handled within the
     *                 {@code onResponse()} and {@code OnFailure()} methods.
     */
    @SuppressWarnings("WeakerAccess")
    @Override
    public void enqueueCall(Callback<RoutePlannerHistoryResponse> callback) {
        getCall().enqueue(callback);
    }

    /**
     * Similar to {@link #enqueueCall(Callback)}, except it also passes the load type set with
     * {@link Builder#loadType(int)} to the callback.
     *
     * @param callback a {@link OnRoutePlannerHistoryCallback} which is used when the call finishes.
     *                 Results are handled within the
     *                 {@code onResponse()} and {@code OnFailure()} methods.
     */
    @SuppressWarnings("WeakerAccess")
    public void enqueueCustomCall(final OnRoutePlannerHistoryCallback callback) {
        // The load type is read from this instance when the callback fires. Because the instance
        // is immutable, it always matches the value given at build time; use
        // toBuilder().loadType(...) to get a copy with another type. The type is passed on for
        // both success and failure.
        enqueueCall(new Callback<RoutePlannerHistoryResponse>() {
            @Override
            public void onResponse(Call<RoutePlannerHistoryResponse> call, Response<RoutePlannerHistoryResponse> response) {
                callback.onResponse(call, response, loadType());
            }

            @Override
            public void onFailure(Call<RoutePlannerHistoryResponse> call, Throwable t) {
                callback.onFailure(call, t, loadType());
            }
        });
    }

    /**
     * Calling this method will execute the call synchronously.
     *
     * @return a {@link Response} using the result of the executed call.
     * @throws IOException when the call fails.
     */
    @WorkerThread
    @Override
    public Response<RoutePlannerHistoryResponse> executeCall() throws IOException {
        // This blocks until the response arrives, so it is marked for worker threads. Android
        // refuses network I/O on the main thread.
        return super.executeCall();
    }

    /**
     * The library's adapter factory is registered on top of the base Gson configuration, which it
     * extends rather than replaces.
     */
    @Override
    public GsonBuilder getGsonBuilder() {
        return super.getGsonBuilder()
                .registerTypeAdapterFactory(ToolsAdapterFactory.create());
    }

    /**
     * The client is created lazily, once, under the lock. The debug flag, interceptor and listener
     * present on the first call are the ones kept for all later calls.
     */
    @Override
    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Because the logger is added ahead of the caller's interceptor, it sees each request
            // before that interceptor runs.
            if (isEnableDebug()) {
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
    public Call<RoutePlannerHistoryResponse> initializeCall() {
        // Null must be tested before the unboxing in the second branch, or that branch throws
        // NullPointerException. Null means choose by URL length, true forces POST and false forces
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
         * Sets the load type on this object, which will be passed to all callbacks
         * associated to a request when using
         * {@link RoutePlannerHistory#enqueueCustomCall(OnRoutePlannerHistoryCallback)}.
         * <ul>
         * <li>{@link RoutePlannerHistory#TYPE_INITIAL_LOAD}</li>
         * <li>{@link RoutePlannerHistory#TYPE_MORE_LOAD}</li>
         * <li>{@link RoutePlannerHistory#TYPE_REFRESH_LOAD}</li>
         * </ul>
         *
         * @param type the integer constant defining the response for this request
         * @return this builder for chaining options together
         */
        @NonNull
        public abstract Builder loadType(int type);

        /**
         * Get {@code startIndex} to begin from.
         *
         * @param startIndex the start index which results should start from
         * @return this builder for chaining options together
         */
        @SuppressWarnings("WeakerAccess")
        @NonNull
        public abstract Builder startIndex(int startIndex);

        /**
         * Get history limit
         *
         * @param limit the limit to set for the number of results
         * @return this builder for chaining options together
         */
        @SuppressWarnings("WeakerAccess")
        @NonNull
        public abstract Builder limit(int limit);

        /**
         * Get User Id
         *
         * @param userId the user Id to return history results for
         * @return this builder for chaining options together
         */
        @SuppressWarnings("WeakerAccess")
        @NonNull
        public abstract Builder userId(String userId);

        /**
         * Leaving this unset keeps it null, so initializeCall() chooses by URL length. post() and
         * get() below are shorthands for true and false.
         */
        @NonNull
        public abstract Builder usePostMethod(Boolean usePost);

        public abstract Boolean usePostMethod();

        /**
         * Sets RoutePlannerHistory to use Post as the Retrofit method.
         *
         * @return this {@link Builder} for chaining options together
         */
        @SuppressWarnings("WeakerAccess")
        public Builder post() {
            usePostMethod(true);
            return this;
        }

        /**
         * Sets RoutePlannerHistory to use Get as the Retrofit method.
         *
         * @return this {@link Builder} for chaining options together
         */
        @SuppressWarnings("WeakerAccess")
        public Builder get() {
            usePostMethod(false);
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

        public abstract RoutePlannerHistory autoBuild();

        /**
         * Build the {@link RoutePlannerHistory} object.
         *
         * @return the generated route planner history
         */
        @SuppressWarnings("WeakerAccess")
        @CallSuper
        public RoutePlannerHistory build() {
            // Missing startIndex or limit makes autoBuild() throw IllegalStateException before the
            // token check is reached. Otherwise a token rejected by ApiUtils ends the build with a
            // ServicesException.
            RoutePlannerHistory client = autoBuild();

            if (!ApiUtils.isAccessTokenValid(client.accessToken())) {
                throw new ServicesException("Using route planner history requires setting a valid access token.");
            }

            return client;
        }
    }
}
