/*
 * Builds a request that records a like for one use case, identified by useCaseID and sent with an
 * access token. An AutoValue builder collects the settings, and build() rejects the result when
 * ApiUtils.isAccessTokenValid fails. initializeCall() then picks GET, POST or an automatic choice
 * based on URL length, and creates the matching UseCaseService call. The inherited ToolsService
 * machinery uses getGsonBuilder() and getOkHttpClient() to create and cache the HTTP client the
 * call runs on.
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
import com.renravik.apihelper.usecase.models.UseCaseAddLikeResponse;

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
public abstract class ToolsUseCaseAddLike extends ToolsService<UseCaseAddLikeResponse, UseCaseService> {

    /**
     * Length limit in characters for the full GET URL. callForUrlLength keeps a GET only when its
     * URL is shorter than this, so a URL of exactly 8192 characters already switches to POST.
     */
    protected static final int MAX_URL_SIZE = 8192;

    /**
     * Pre-fills baseUrl and accessToken, so a caller that sets neither still has values. build()
     * still runs the token check on whichever token ends up set.
     */
    public static Builder builder() {
        return new AutoValue_ToolsUseCaseAddLike.Builder().baseUrl("https://api.tools.example/").accessToken("dummy_token");
    }

    public abstract Builder toBuilder();

    public ToolsUseCaseAddLike() {
        super(UseCaseService.class);
    }

    @Override
    public Call<UseCaseAddLikeResponse> initializeCall() {
        // usePostMethod() is a three-way Boolean: null picks by URL length, true forces POST and
        // false forces GET.
        if (usePostMethod() == null) {
            return callForUrlLength();
        } else if (usePostMethod()) {
            return post();
        } else {
            return get();
        }
    }

    // Falls back to POST when the GET URL would be too long.
    private Call<UseCaseAddLikeResponse> callForUrlLength() {
        // The GET call is created only so its URL can be measured through request(). When the URL
        // is too long, this call is dropped without being executed. For example, a 120-character
        // URL is returned as-is, while a 9000-character one is replaced by post().
        Call<UseCaseAddLikeResponse> call = get();
        if (call.request().url().toString().length() < MAX_URL_SIZE) {
            return call;
        } else {
            return post();
        }
    }

    private Call<UseCaseAddLikeResponse> get() {
        // Sends accessToken and useCaseID as query parameters. The User-Agent, package and
        // signature headers are all derived from clientAppName(), and the signature also uses
        // packageManager().
        return getService().getUseCaseAddLikeCall(ApiCallHelper.getHeaderUserAgent(clientAppName()), clientAppName(),
                ApiCallHelper.getSignature(packageManager(), clientAppName()), accessToken(), useCaseID());
    }

    private Call<UseCaseAddLikeResponse> post() {
        // Uses the @Body overload of postUseCaseAddLikeCall, so the token and ID travel in a JSON
        // body instead of the URL.
        return getService().postUseCaseAddLikeCall(ApiCallHelper.getHeaderUserAgent(clientAppName()), clientAppName(),
                ApiCallHelper.getSignature(packageManager(), clientAppName()), formatJsonObject());
    }

    @Override
    public void enqueueCall(Callback<UseCaseAddLikeResponse> callback) {
        // getCall() comes from ToolsService. The callback runs when the asynchronous request
        // completes or fails.
        getCall().enqueue(callback);
    }

    @Override
    public Response<UseCaseAddLikeResponse> executeCall() throws IOException {
        return super.executeCall();
    }

    private JSONObject formatJsonObject() {
        // Uses the same key names as the GET query parameters, so both methods send the same data.
        // If put throws, the object is returned with whatever keys were already added.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("accessToken", accessToken());
            jsonObj.put("useCaseID", useCaseID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    @Override
    public GsonBuilder getGsonBuilder() {
        // Adds the ToolsAdapterFactory on top of the parent's Gson settings, so response types
        // such as UseCaseAddLikeResponse are parsed with its adapters.
        return super.getGsonBuilder().registerTypeAdapterFactory(ToolsAdapterFactory.create());
    }

    @Override
    public synchronized OkHttpClient getOkHttpClient() {
        // Synchronized lazy creation: the first caller builds the client, stores it in the
        // inherited okHttpClient field, and every later call reuses it. Because of this,
        // interceptor() or eventListener() are read only once.
        if (okHttpClient == null) {
            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
            if (isEnableDebug()) {
                HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
                httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
                // The logging interceptor is added before the caller's interceptor, so it runs
                // first. At BASIC level it logs only request and response lines.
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

    public abstract String useCaseID();

    /**
     * Returned as a Boolean object rather than boolean, so that null can mean "choose by URL
     * length" in initializeCall.
     */
    public abstract Boolean usePostMethod();

    public abstract PackageManager packageManager();

    @Nullable
    public abstract Interceptor interceptor();

    @Nullable
    public abstract EventListener eventListener();

    @AutoValue.Builder
    public static abstract class Builder {

        public abstract Builder baseUrl(String baseUrl);

        public abstract Builder accessToken(String accessToken);

        public abstract Builder clientAppName(String clientAppName);

        public abstract Builder useCaseID(String useCaseID);

        public abstract Builder usePostMethod(Boolean usePostMethod);

        /**
         * Reads back the method choice currently held by the builder.
         */
        public abstract Boolean usePostMethod();

        /**
         * Shortcut that fixes the method to GET, turning off the length-based choice.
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

        public abstract Builder interceptor(Interceptor interceptor);

        public abstract Builder eventListener(EventListener eventListener);

        public abstract ToolsUseCaseAddLike autoBuild();

        public ToolsUseCaseAddLike build() {
            // Builds the instance first and then validates its token, so the exception is thrown
            // only after every other property has been assembled.
            ToolsUseCaseAddLike toolsUseCaseAddLike = autoBuild();
            if (!ApiUtils.isAccessTokenValid(toolsUseCaseAddLike.accessToken())) {
                throw new ServicesException("Using Tools use add likes requires setting a valid access token.");

            }
            return toolsUseCaseAddLike;
        }
    }
}
