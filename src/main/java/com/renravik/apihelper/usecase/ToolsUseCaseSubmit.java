/*
 * Builds a request that submits a user's use case report for a tool: a user name, details, device
 * model, numeric ratings for usefulness, usage and recommendation, and a tool ID, plus optional
 * feedback, email, tool name, language code and app version. An AutoValue builder collects these
 * values, and build() rejects the result when ApiUtils.isAccessTokenValid fails. initializeCall()
 * picks GET, POST or a length-based choice and calls the matching UseCaseService create endpoint.
 * The HTTP client is built once and cached through getOkHttpClient().
 */
package com.renravik.apihelper.usecase;

import android.content.pm.PackageManager;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.GsonBuilder;
import com.renravik.apihelper.ApiCallHelper;
import com.renravik.apihelper.ApiUtils;
import com.renravik.apihelper.ServicesException;
import com.renravik.apihelper.ToolsAdapterFactory;
import com.renravik.apihelper.ToolsService;
import com.renravik.apihelper.usecase.models.UseCaseSubmitResponse;

import java.io.IOException;

import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@AutoValue
public abstract class ToolsUseCaseSubmit extends ToolsService<UseCaseSubmitResponse, UseCaseService> {

    /**
     * The GET URL must be shorter than this many characters. Because every field travels in the
     * query string for GET, long useCaseDetails or feedback text is what usually pushes a request
     * past the limit.
     */
    protected static final int MAX_URL_SIZE = 8192;

    /**
     * Integer codes for useful(), in the same group as -1 as a "none" value. These ints are sent
     * to the server as given; the builder does not check that a passed value is one of them.
     */
    public static final int USEFULNESS_NONE = -1;
    public static final int USEFULNESS_VERY_USEFUL = 0;
    public static final int USEFULNESS_USEFUL = 1;
    public static final int USEFULNESS_NOT_USEFUL = 2;

    /**
     * Integer codes for usage(), with -1 as the "none" value.
     */
    public static final int USAGE_NONE = -1;
    public static final int USAGE_DAILY = 0;
    public static final int USAGE_WEEKLY = 1;
    public static final int USAGE_MONTHLY = 2;
    public static final int USAGE_OCCASIONALLY = 3;

    /**
     * Integer codes for recommend(), with -1 as the "none" value.
     */
    public static final int RECOMMENDED_NONE = -1;
    public static final int RECOMMENDED_NO = 0;
    public static final int RECOMMENDED_YES = 1;


    public static Builder builder() {
        // Pre-fills baseUrl and accessToken, so build() checks whichever token is set last.
        return new AutoValue_ToolsUseCaseSubmit.Builder().baseUrl("https://api.tools.example/").accessToken("dummy_token");
    }

    public abstract Builder toBuilder();

    public ToolsUseCaseSubmit() {
        super(UseCaseService.class);
    }

    @Override
    public Call<UseCaseSubmitResponse> initializeCall() {
        // Null selects by URL length, true forces POST and false forces GET.
        if (usePostMethod() == null) {
            return callForUrlLength();
        } else if (usePostMethod()) {
            return post();
        } else {
            return get();
        }
    }

    // Falls back to POST when the GET URL would be too long.
    private Call<UseCaseSubmitResponse> callForUrlLength() {
        // The GET call is built only to measure its URL, and is dropped unused when too long. For
        // example, details text of several thousand characters can give a URL of 9000 characters,
        // which is at or over 8192, so post() is used instead.
        Call<UseCaseSubmitResponse> call = get();
        if (call.request().url().toString().length() < MAX_URL_SIZE) {
            return call;
        } else {
            return post();
        }
    }

    private Call<UseCaseSubmitResponse> get() {
        // The argument order must match the parameter order of getUseCaseSubmitCall. Retrofit
        // leaves out a @Query whose value is null, so unset optional strings add no parameter. The
        // int fields useful, usage, recommend and toolID are always present.
        return getService().getUseCaseSubmitCall(ApiCallHelper.getHeaderUserAgent(clientAppName()), clientAppName(),
                ApiCallHelper.getSignature(packageManager(), clientAppName()), accessToken(), userName(), useCaseDetails()
                , deviceModel(), useful(), usage(), recommend(), feedback(), userEmail(), toolID(), toolName(), langCode(),
                appVersion());
    }

    private Call<UseCaseSubmitResponse> post() {
        // Uses the @Body overload, so every field goes into a JSON body instead of the query
        // string.
        return getService().postUseCaseSubmitCall(ApiCallHelper.getHeaderUserAgent(clientAppName()), clientAppName(),
                ApiCallHelper.getSignature(packageManager(), clientAppName()), formatJsonObject());
    }

    @Override
    public void enqueueCall(Callback<UseCaseSubmitResponse> callback) {
        // Hands the callback to the call supplied by ToolsService's getCall(). It is invoked when
        // the request completes or fails.
        getCall().enqueue(callback);
    }

    @Override
    public Response<UseCaseSubmitResponse> executeCall() throws IOException {
        return super.executeCall();
    }

    private JSONObject formatJsonObject() {
        // Keys mirror the GET query names so that both methods carry the same fields. With
        // org.json, putting a null value removes the key, so a null feedback, userEmail, toolName,
        // langCode or appVersion is left out of the body.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("accessToken", accessToken());
            jsonObj.put("userName", userName());
            jsonObj.put("useCaseDetails", useCaseDetails());
            jsonObj.put("deviceModel", deviceModel());
            jsonObj.put("useful", useful());
            jsonObj.put("usage", usage());
            jsonObj.put("recommend", recommend());
            jsonObj.put("feedback", feedback());
            jsonObj.put("userEmail", userEmail());
            jsonObj.put("toolID", toolID());
            jsonObj.put("toolName", toolName());
            jsonObj.put("langCode", langCode());
            jsonObj.put("appVersion", appVersion());

        } catch (JSONException e) {
            // If any put throws, the remaining keys are skipped and the partly filled object is
            // still sent.
            e.printStackTrace();
        }
        return jsonObj;
    }

    @Override
    public GsonBuilder getGsonBuilder() {
        // Adds ToolsAdapterFactory to the parent's Gson settings so that UseCaseSubmitResponse is
        // parsed with its adapters.
        return super.getGsonBuilder().registerTypeAdapterFactory(ToolsAdapterFactory.create());
    }

    @Override
    public synchronized OkHttpClient getOkHttpClient() {
        // Synchronized lazy creation that stores the client in the inherited okHttpClient field.
        // Later calls reuse it, so changes to interceptor() or eventListener() made after the
        // first call have no effect.
        if (okHttpClient == null) {
            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
            if (isEnableDebug()) {
                HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
                httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
                // Added before the caller's interceptor, so BASIC logging sees the request before
                // that interceptor runs.
                okHttpClientBuilder.addInterceptor(httpLoggingInterceptor);
            }
            Interceptor interceptor = interceptor();
            if (interceptor != null) {
                okHttpClientBuilder.addInterceptor(interceptor);
            }
            EventListener eventListener = eventListener();
            if (eventListener != null) {
                okHttpClientBuilder.eventListener(eventListener);
            }
            okHttpClient = okHttpClientBuilder.build();
        }
        return okHttpClient;
    }

    @Override
    public abstract String baseUrl();

    public abstract String accessToken();

    public abstract String clientAppName();

    /**
     * Boxed Boolean so that null can request the length-based choice in initializeCall.
     */
    public abstract Boolean usePostMethod();

    public abstract PackageManager packageManager();

    public abstract String userName();

    public abstract String useCaseDetails();

    public abstract String deviceModel();

    /**
     * Expected to be one of the USEFULNESS_ codes, sent unchanged.
     */
    public abstract int useful();

    /**
     * Expected to be one of the USAGE_ codes, sent unchanged.
     */
    public abstract int usage();

    /**
     * Expected to be one of the RECOMMENDED_ codes, sent unchanged.
     */
    public abstract int recommend();

    //Optional
    @Nullable
    public abstract String feedback();

//    Optional
    @Nullable
    public abstract String userEmail();

    /**
     * Primitive int, so it is sent on every request, unlike the nullable strings around it.
     */
    public abstract int toolID();
//    Optional

    @Nullable
    public abstract String toolName();

    //Optional
    @Nullable
    public abstract String langCode();

    //Optional
    @Nullable
    public abstract String appVersion();

    @Nullable
    public abstract Interceptor interceptor();

    @Nullable
    public abstract EventListener eventListener();

    @AutoValue.Builder
    public static abstract class Builder {

        public abstract Builder baseUrl(String baseUrl);

        public abstract Builder accessToken(String accessToken);

        public abstract Builder clientAppName(String clientAppName);

        public abstract Builder usePostMethod(Boolean usePostMethod);

        public abstract Boolean usePostMethod();

        /**
         * Shortcut that fixes the method to GET.
         */
        public Builder get() {
            return usePostMethod(false);
        }

        /**
         * Shortcut that fixes the method to POST.
         */
        public Builder post() {
            return usePostMethod(true);
        }

        public abstract Builder packageManager(PackageManager packageManager);

        public abstract Builder userName(String userName);

        public abstract Builder useCaseDetails(String useCaseDetails);

        public abstract Builder deviceModel(String deviceModel);

        public abstract Builder useful(int useful);

        public abstract Builder usage(int usage);

        public abstract Builder recommend(int recommend);

        public abstract Builder feedback(String feedback);

        public abstract Builder userEmail(String userEmail);

        public abstract Builder toolID(int toolID);
//        Optional

        @Nullable
        public abstract Builder toolName(String toolName);

        public abstract Builder langCode(String langCode);

        public abstract Builder appVersion(String appVersion);

        @Nullable
        public abstract Builder interceptor(Interceptor interceptor);

        @Nullable
        public abstract Builder eventListener(EventListener eventListener);

        public abstract ToolsUseCaseSubmit autoBuild();

        public ToolsUseCaseSubmit build() {
            // The token is validated only after the whole instance is built, so the
            // ServicesException replaces a result that is otherwise complete.
            ToolsUseCaseSubmit toolsUseCaseSubmit = autoBuild();
            if (!ApiUtils.isAccessTokenValid(toolsUseCaseSubmit.accessToken())) {
                throw new ServicesException("Using Tools use case submission requires setting a valid access token.");

            }
            return toolsUseCaseSubmit;
        }
    }
}
