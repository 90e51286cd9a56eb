/*
 * Builds and sends one error report to the report service through Retrofit, either as a GET
 * carrying every field or as a POST with the fields in a JSON body. Callers fill the immutable
 * value through Builder, whose build() also checks the access token. initializeCall picks GET,
 * POST or a length-based choice from usePostMethod(). The OkHttp client is created once per
 * instance from the optional logging, interceptor and event listener settings, and responses are
 * parsed with the base Gson builder plus ToolsAdapterFactory.
 */
package com.renravik.apihelper.errorreport;

import android.content.pm.PackageManager;
import android.util.ArrayMap;

import com.google.auto.value.AutoValue;
import com.google.gson.GsonBuilder;
import com.renravik.apihelper.ApiCallHelper;
import com.renravik.apihelper.ApiUtils;
import com.renravik.apihelper.ServicesException;
import com.renravik.apihelper.ToolsAdapterFactory;
import com.renravik.apihelper.ToolsService;
import com.renravik.apihelper.URLConstants;
import com.renravik.apihelper.errorreport.model.ErrorReportSubmitResponse;

import java.io.IOException;
import java.util.Map;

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

@AutoValue
public abstract class ToolsErrorReportSubmit extends ToolsService<ErrorReportSubmitResponse, ErrorReportService> {

    public ToolsErrorReportSubmit() {
        super(ErrorReportService.class);
    }

    /**
     * URL length, in characters, at or above which the automatic mode switches to POST; a GET URL
     * of exactly 8192 characters already goes by POST.
     */
    protected static final int MAX_URL_SIZE = 8192;

    /**
     * Presets the base URL and an access token so a caller may leave them out; setting either
     * later on the returned builder replaces the preset.
     */
    public static Builder builder() {
        return new AutoValue_ToolsErrorReportSubmit.Builder()
                .baseUrl(URLConstants.onlineBaseURL_GDR)
                .accessToken("dummy_token");
    }

    @Override
    public abstract String baseUrl();

    public abstract String accessToken();

    public abstract EventListener eventListener();

    public abstract Interceptor interceptor();

    public abstract String clientAppName();

    public abstract PackageManager packageManager();

    public abstract String deviceUUID();

    public abstract String appName();

    public abstract String version();

    public abstract String platform();

    public abstract String store();

    public abstract String country();

    public abstract String mobileModel();

    public abstract String category();

    public abstract String errorMessage();

    public abstract String otherInfo();

    public abstract String requestedUrl();

    /**
     * Three states: null lets initializeCall choose by URL length, TRUE forces POST and FALSE
     * forces GET; Builder.get() and post() set the last two.
     */
    public abstract Boolean usePostMethod();

    public abstract Builder toBuilder();

    @Override
    public GsonBuilder getGsonBuilder() {
        return super.getGsonBuilder().
                registerTypeAdapterFactory(ToolsAdapterFactory.create());
    }

    /**
     * Synchronized so concurrent first calls build a single client; later calls return the cached
     * one, so the settings read here only take effect on the first call.
     */
    @Override
    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            // Logging is added before the caller's interceptor, so it sees each request first;
            // BASIC logs only the request and response lines.
            if (isEnableDebug()) {
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
                builder.addInterceptor(logging);
            }

            // interceptor and eventListener may be left unset on the builder, so a null here means
            // the step is skipped.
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


    // Falls back to POST when the GET url would get too long.
    private Call<ErrorReportSubmitResponse> callForUrlLength() {
        // The GET call is built first only to measure its URL, and is dropped without being run
        // when POST is chosen.
        Call<ErrorReportSubmitResponse> getCall = get();
        int urlSize = getCall.request().url().toString().length();
        // Strict less-than: a URL of 8191 characters stays GET, while one of 8192 or more switches
        // to POST.
        if (urlSize < MAX_URL_SIZE) {
            return getCall;
        } else {
            return post();
        }
    }

    /**
     * Builds the POST body from the same fields that get() sends; org.json drops a key whose value
     * is null, so an unset otherInfo or requestedUrl leaves its key out.
     */
    private JSONObject formatJsonObject() {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("token", accessToken());
            jsonBody.put("device_uuid", deviceUUID());
            jsonBody.put("app_name", appName());
            jsonBody.put("version", version());
            jsonBody.put("platform", platform());
            jsonBody.put("store", store());
            jsonBody.put("country", country());
            jsonBody.put("mobile_model", mobileModel());
            jsonBody.put("category", category());

            jsonBody.put("error_message", errorMessage());
            jsonBody.put("other_info", otherInfo());
            jsonBody.put("requested_url", requestedUrl());


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonBody;
    }

    private Call<ErrorReportSubmitResponse> get() {
        // Passes the user agent, the client name and the package signature, then the token and
        // every report field; callForUrlLength measures the URL of the resulting request.
        return getService().getFeedbackSubmitCall(ApiCallHelper.getHeaderUserAgent(clientAppName()),
                clientAppName(), ApiCallHelper.getSignature(packageManager(), clientAppName()),
                accessToken(), deviceUUID(), appName(), version(), platform(), store(), country(), mobileModel(),
                category(), errorMessage(), otherInfo(), requestedUrl()
        );
    }

    private Call<ErrorReportSubmitResponse> post() {
        Map<String, String> params = new ArrayMap<>();
        // The JSON text is sent with a UTF-8 JSON media type; the first three arguments match
        // get(), but here the token travels inside the body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                formatJsonObject().toString());

        return getService().postFeedbackSubmitCall(ApiCallHelper.getHeaderUserAgent(clientAppName()),
                clientAppName(), ApiCallHelper.getSignature(packageManager(), clientAppName()),
                body);
    }

    @Override
    public Call<ErrorReportSubmitResponse> initializeCall() {
        // Unboxing happens only after the null check, so a null mode never throws here.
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

    @Override
    public void enqueueCall(final Callback<ErrorReportSubmitResponse> callback) {
        // Runs asynchronously; the callback receives either the parsed response or the failure.
        getCall().enqueue(callback);
    }

    @Override
    public Response<ErrorReportSubmitResponse> executeCall() throws IOException {
        return super.executeCall();
    }

    @AutoValue.Builder
    public static abstract class Builder {
        public abstract Builder baseUrl(String baseUrl);

        public abstract Builder accessToken(String accessToken);

        public abstract Builder eventListener(EventListener eventListener);

        public abstract Builder interceptor(Interceptor interceptor);

        public abstract Builder clientAppName(String clientAppName);

        public abstract Builder packageManager(PackageManager packageManager);

        public abstract Builder deviceUUID(String deviceUUID);

        public abstract Builder appName(String appName);

        public abstract Builder version(String version);

        public abstract Builder platform(String platform);

        public abstract Builder store(String store);

        public abstract Builder country(String country);

        public abstract Builder mobileModel(String mobileModel);

        public abstract Builder category(String category);

        public abstract Builder errorMessage(String errorMessage);

        public abstract Builder otherInfo(String otherInfo);

        public abstract Builder requestedUrl(String requestedUrl);

        public abstract Builder usePostMethod(Boolean usePostMethod);

        public abstract Boolean usePostMethod();

        public abstract ToolsErrorReportSubmit autoBuild();

        /**
         * autoBuild rejects a required property left unset; otherInfo, requestedUrl, interceptor,
         * eventListener and usePostMethod may stay unset. The access token is checked afterwards.
         */
        public ToolsErrorReportSubmit build() {
            ToolsErrorReportSubmit autoToolsErrorReportSubmit = autoBuild();

            // The check runs on the built value, so it sees the token preset by builder() unless
            // the caller replaced it, and failure throws instead of returning an instance.
            if (!ApiUtils.isAccessTokenValid(autoToolsErrorReportSubmit.accessToken())) {
                throw new ServicesException("Using Tools feedback retrieve requires setting a valid access token.");
            }

            return autoToolsErrorReportSubmit;
        }

        /**
         * Shorthands that force the mode; the length-based choice applies only when the built
         * value's usePostMethod() is null.
         */
        public Builder get() {
            usePostMethod(Boolean.FALSE);
            return this;
        }

        public Builder post() {
            usePostMethod(Boolean.TRUE);
            return this;
        }
    }

}
