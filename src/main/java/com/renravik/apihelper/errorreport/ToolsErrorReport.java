/*
 * Describes an error-report request whose property values are turned into a Retrofit call against
 * ErrorReportService. Callers configure it through the nested Builder, whose build step checks the
 * access token before returning an instance. When the call is initialised, usePostMethod chooses
 * the transport: TRUE or FALSE picks POST or GET, and null builds a GET and falls back to POST if
 * the URL is too long. The HTTP client is created lazily, once, with optional logging, interceptor
 * and event listener.
 */
package com.renravik.apihelper.errorreport;

import android.content.pm.PackageManager;

import com.google.gson.GsonBuilder;
import com.renravik.apihelper.ApiCallHelper;
import com.renravik.apihelper.ApiUtils;
import com.renravik.apihelper.ServicesException;
import com.renravik.apihelper.ToolsAdapterFactory;
import com.renravik.apihelper.ToolsService;
import com.renravik.apihelper.URLConstants;
import com.renravik.apihelper.errorreport.model.ToolsErrorReportResponse;

import java.io.IOException;

import okhttp3.EventListener;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ToolsErrorReport extends ToolsService<ToolsErrorReportResponse, ErrorReportService> {
    /**
     * The max length of http request url
     */
    protected static final int MAX_URL_SIZE = 8192;

    /**
     * Hands ErrorReportService.class to ToolsService. get and post reach its endpoints through the
     * inherited getService.
     */
    public ToolsErrorReport() {
        super(ErrorReportService.class);
    }

    /**
     * Presets baseUrl and accessToken. The caller still has to set the other required values
     * before build.
     */
    public static Builder builder() {
        return new AutoValue_ToolsErrorReport.Builder()
                .baseUrl(URLConstants.onlineBaseURL_GDR)
                .accessToken("dummy_token");
    }

    /**
     * Builds the GET call first only to measure its URL. For example, a URL of 9000 characters is
     * at or above MAX_URL_SIZE, so the GET call is dropped and a POST is returned instead.
     */
    private Call<ToolsErrorReportResponse> callForUrlLength() {
        Call<ToolsErrorReportResponse> call = get();
        HttpUrl url = call.request().url();
        if (url.toString().length() < MAX_URL_SIZE) {
            return call;
        } else {
            return post();
        }
    }

    @Override
    public GsonBuilder getGsonBuilder() {
        // Adds ToolsAdapterFactory on top of the parent's Gson setup rather than replacing it.
        return super.getGsonBuilder().registerTypeAdapterFactory(ToolsAdapterFactory.create());
    }

    @Override
    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // The logging interceptor is added first. OkHttp runs application interceptors in the
            // order they were added, so it runs before the caller's interceptor.
            if (isEnableDebug()) {
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
                builder.addInterceptor(logging);
            }

            // Interceptor and event listener are read when the client is first built; changes made
            // after that do not reach the cached client.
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
    public Response<ToolsErrorReportResponse> executeCall() throws IOException {
        return super.executeCall();
    }

    @Override
    public void enqueueCall(Callback<ToolsErrorReportResponse> callback) {
        // Runs asynchronously, and the result or failure is delivered to callback.
        getCall().enqueue(callback);
    }

    @Override
    public Call<ToolsErrorReportResponse> initializeCall() {
        // Null means that no method was chosen, so the choice depends on the length of the URL.
        if (usePostMethod() == null) {
            return callForUrlLength();
        } else {
            if (usePostMethod()) {
                return post();
            } else {
                return get();
            }
        }
    }

    private Call<ToolsErrorReportResponse> get() {
        // Computes the user agent and signature again on every call from clientAppName and
        // packageManager. Every report field goes into the query string.
        return getService().getErrorReportRetrieveCall(ApiCallHelper.getHeaderUserAgent(clientAppName()),
                clientAppName(),
                ApiCallHelper.getSignature(packageManager(), clientAppName()),
                accessToken(), deviceUUID(), appName(), version(),
                platform(), store(), country(), mobileModel(),
                category(), errorMessage(), otherInfo(),
                requestedUrl());
    }

    private Call<ToolsErrorReportResponse> post() {
        // Sends the same three headers as get, but the report goes in the request body instead of
        // the URL.
        return getService().postFeedbackRetrieveCall(ApiCallHelper.getHeaderUserAgent(clientAppName()),
                clientAppName(),
                ApiCallHelper.getSignature(packageManager(), clientAppName()),
                formatJsonObject());
    }

    private static JSONObject formatJsonObject() {
        return null;
    }

    private static JSONObject formatJsonLocation() {
        return null;
    }

    /**
     * HTTP Base URL options
     *
     * @return string
     */
    @Override
    abstract public String baseUrl();

    abstract public EventListener eventListener();

    abstract public Interceptor interceptor();

    abstract public Boolean usePostMethod();

    abstract public String category();

    abstract public String errorMessage();

    abstract public String otherInfo();

    abstract public String requestedUrl();

    abstract public String accessToken();

    abstract public String deviceUUID();

    abstract public String appName();

    abstract public String mobileModel();

    abstract public String version();

    abstract public String platform();

    abstract public String store();

    abstract public String country();

    abstract public String clientAppName();

    abstract public PackageManager packageManager();

    abstract public Builder toBuilder();

    abstract public static class Builder {

        public abstract Builder baseUrl(String baseUrl);

        public abstract Builder accessToken(String accessToken);

        public abstract Builder deviceUUID(String deviceUUID);

        public abstract Builder appName(String appName);

        public abstract Builder mobileModel(String mobleModel);

        public abstract Builder version(String version);

        public abstract Builder platform(String platform);

        public abstract Builder store(String store);

        public abstract Builder country(String country);

        public abstract Builder category(String category);

        public abstract Builder errorMessage(String errorMessage);

        public abstract Builder otherInfo(String otherInfo);

        public abstract Builder requestedUrl(String requestedUrl);

        public abstract Builder clientAppName(String clientAppName);

        public abstract Builder packageManager(PackageManager packageManager);

        public abstract Builder interceptor(Interceptor interceptor);

        public abstract Builder eventListener(EventListener eventListener);

        public abstract Builder usePostMethod(Boolean usePostMethod);

        public abstract Boolean usePostMethod();

        public abstract ToolsErrorReport autoBuild();

        /**
         * Wraps autoBuild with a second check: an instance whose access token ApiUtils rejects is
         * thrown away, and a ServicesException is raised instead.
         */
        public ToolsErrorReport build(){
            ToolsErrorReport toolsErrorReport = autoBuild();
            if (!ApiUtils.isAccessTokenValid(toolsErrorReport.accessToken())) {
                throw new ServicesException("Using Tools feedback retrieve requires setting a valid access token.");
            }
            return toolsErrorReport;
        }

        /**
         * Shortcut for usePostMethod(TRUE), which skips the URL-length check and always posts.
         */
        public Builder post() {
            usePostMethod(Boolean.TRUE);
            return this;
        }

        /**
         * Shortcut for usePostMethod(FALSE), which always uses GET whatever the URL length.
         */
        public Builder get() {
            usePostMethod(Boolean.FALSE);
            return this;
        }
    }
}
