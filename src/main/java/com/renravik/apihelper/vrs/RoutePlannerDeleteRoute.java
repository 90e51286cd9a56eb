package com.renravik.apihelper.vrs;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.GsonBuilder;
import com.renravik.apihelper.ApiCallHelper;
import com.renravik.apihelper.ApiUtils;
import com.renravik.apihelper.ServicesException;
import com.renravik.apihelper.ToolsAdapterFactory;
import com.renravik.apihelper.ToolsService;
import com.renravik.apihelper.vrs.models.RoutePlannerDeleteRouteResponse;

import java.io.IOException;

import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Deletes the route planner job identified by jobId, by GET or POST.
 */
public abstract class RoutePlannerDeleteRoute extends ToolsService<RoutePlannerDeleteRouteResponse, VRSService> {

    /**
     * If usePostMethod is null, URL length decides. True forces POST, and false uses GET.
     */
    @Override
    public Call<RoutePlannerDeleteRouteResponse> initializeCall() {
        if (usePostMethod() == null) {
            return callForUrlLength();
        } else if (usePostMethod()) {
            return post();
        } else {
            return get();
        }
    }

    @Override
    public abstract String baseUrl();

    public abstract String accessToken();

    /**
     * An android application specific client name used to build the signature sent to the server.
     *
     * @return String
     */
    public abstract String clientAppName();

    /**
     * The application {@link android.content.pm.PackageManager} which is received from context.
     * It is used together with the client name to build the request signature.
     *
     * @return PackageManager
     */
    public abstract PackageManager packageManager();

    public abstract String jobId();

    @Nullable
    public abstract Interceptor interceptor();

    @Nullable
    public abstract EventListener eventListener();

    /**
     * Method of usage, GET or POST
     *
     * @return Boolean true or false, depending on the method you want to
     * use, or null if not set
     */
    @Nullable
    public abstract Boolean usePostMethod();

    protected static final int MAX_URL_SIZE = 8192;

    /**
     * Presets baseUrl and accessToken. clientAppName, packageManager and jobId are left for the
     * caller to set.
     */
    public static Builder builder() {
        return new AutoValue_RoutePlannerDeleteRoute.Builder()
                .baseUrl("https://api.example/")
                .accessToken("dummy_token");
    }

    /**
     * The GET and POST calls take the same arguments: user agent, client name, signature built
     * from the package manager and client name, and jobId.
     */
    private Call<RoutePlannerDeleteRouteResponse> get() {
        return getService()
                .getRoutePlannerDeleteRouteCall(
                        ApiCallHelper.getHeaderUserAgent(clientAppName()),
                        clientAppName(),
                        ApiCallHelper.getSignature(packageManager(), clientAppName()),
                        jobId()
                );
    }

    private Call<RoutePlannerDeleteRouteResponse> post() {
        return getService()
                .postRoutePlannerDeleteRouteCall(
                        ApiCallHelper.getHeaderUserAgent(clientAppName()),
                        clientAppName(),
                        ApiCallHelper.getSignature(packageManager(), clientAppName()),
                        jobId()
                );
    }

    /**
     * A GET call always exists here, so it is built first. If its URL is under 8192 characters it
     * is used; otherwise the request is posted with the same arguments.
     */
    private Call<RoutePlannerDeleteRouteResponse> callForUrlLength() {
        Call<RoutePlannerDeleteRouteResponse> call = get();
        // call.request() builds the request without sending it, so measuring the URL costs no
        // network round trip.
        String url = call.request().url().toString();
        if (url.length() < MAX_URL_SIZE) {
            return call;
        } else {
            return post();
        }
    }

    @Override
    public GsonBuilder getGsonBuilder() {
        return super.getGsonBuilder()
                .registerTypeAdapterFactory(ToolsAdapterFactory.create());
    }

    /**
     * Built once and cached under synchronization. interceptor and eventListener are read only
     * during the first build. No timeouts are set, so OkHttp's defaults apply.
     */
    @Override
    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Logging is added before any caller interceptor. At BASIC level it records request
            // and response lines without bodies.
            if (isEnableDebug()) {
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
                builder.addInterceptor(logging);
            }
            if (interceptor() != null) {
                builder.addInterceptor(interceptor());
            }
            if (eventListener() != null) {
                builder.eventListener(eventListener());
            }
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }

    @Override
    public Response<RoutePlannerDeleteRouteResponse> executeCall() throws IOException {
        return super.executeCall();
    }

    /**
     * Asynchronous; the outcome is delivered to callback.
     */
    @Override
    public void enqueueCall(Callback<RoutePlannerDeleteRouteResponse> callback) {
        getCall().enqueue(callback);
    }

    /**
     * Binds this request to the VRSService interface returned by getService().
     */
    public RoutePlannerDeleteRoute() {
        super(VRSService.class);
    }

    public abstract Builder toBuilder();

    /**
     * Builder for {@link RoutePlannerDeleteRoute}.
     */
    public static abstract class Builder {

        /**
         * The base URL for the API.
         *
         * @param baseUrl a {@link String} value for your URL
         * @return this {@link Builder} for chaining options together
         */
        public abstract Builder baseUrl(String baseUrl);

        /**
         * A {@link String} token which configures the Service for use.
         *
         * @param accessToken a {@link String} value for the access token
         * @return this {@link Builder} for chaining options together
         */
        public abstract Builder accessToken(String accessToken);

        /**
         * An Android Application specific client name used to build the signature sent to the
         * server.
         *
         * @param clientAppName a valid {@link String} as the name of your client
         * @return this {@link RoutePlannerDeleteRoute.Builder} for chaining options together
         */
        public abstract Builder clientAppName(String clientAppName);

        /**
         * The application {@link android.content.pm.PackageManager} which is received from context.
         * It is used together with the client name to build the request signature.
         *
         * @param packageManager a {@link PackageManager} object
         * @return this {@link RoutePlannerDeleteRoute.Builder} for chaining options together
         */
        public abstract Builder packageManager(PackageManager packageManager);

        /**
         * The job id of the route to delete.
         *
         * @param jobId a {@link String} value as a unique job id
         * @return this {@link RoutePlannerDeleteRoute.Builder} for chaining options together
         */
        public abstract Builder jobId(@NonNull String jobId);

        /**
         * Set an interceptor to be used with the okhttp client.
         *
         * @param interceptor an {@link Interceptor} object
         * @return this {@link RoutePlannerDeleteRoute.Builder} for chaining options together
         * @see Interceptor
         */
        public abstract Builder interceptor(@Nullable Interceptor interceptor);


        /**
         * Set an eventListener to be used with the okhttpclient.
         *
         * @param eventListener an {@link EventListener} object
         * @return this {@link RoutePlannerDeleteRoute.Builder} for chaining options together
         * @see EventListener
         */
        public abstract Builder eventListener(@Nullable EventListener eventListener);

        /**
         * Null leaves the choice to initializeCall. get() and post() below store false and true.
         */
        public abstract Builder usePostMethod(@Nullable Boolean usePostMethod);

        public abstract Boolean usePostMethod();

        public Builder get() {
            usePostMethod(false);
            return this;
        }

        public Builder post() {
            usePostMethod(true);
            return this;
        }

        public abstract RoutePlannerDeleteRoute autoBuild();

        /**
         * Build a new {@link RoutePlannerDeleteRoute} object.
         *
         * @return a new {@link RoutePlannerDeleteRoute} using the provided values in this builder
         */
        public RoutePlannerDeleteRoute build() {
            // autoBuild runs first, so missing properties fail before the access token check. An
            // invalid token raises ServicesException.
            RoutePlannerDeleteRoute service = autoBuild();

            if (!ApiUtils.isAccessTokenValid(service.accessToken())) {
                throw new ServicesException("Using route planner info requires setting"
                        + " a valid access token." );
            }
            return service;
        }
    }
}
