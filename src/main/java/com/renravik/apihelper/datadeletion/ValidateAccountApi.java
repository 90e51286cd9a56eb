/*
 * Builds and sends the account-check request of the data deletion service. An instance is
 * assembled through the AutoValue builder or create() and holds the mail id, token, base URL and
 * optional OkHttp hooks. initializeCall() serialises the mail id and an options array into a JSON
 * body and posts it through validateUserAccount with a Bearer header. getOkHttpClient() builds the
 * HTTP client on first use and caches it. getGsonBuilder() adds ToolsAdapterFactory so that the
 * reply can be parsed into UserDataDeletionResponse.
 */
package com.renravik.apihelper.datadeletion;

import com.google.auto.value.AutoValue;
import com.google.gson.GsonBuilder;
import com.renravik.apihelper.ToolsAdapterFactory;
import com.renravik.apihelper.ToolsService;
import com.renravik.apihelper.URLConstants;
import com.renravik.apihelper.datadeletion.modles.UserDataDeletionResponse;

import java.io.IOException;

import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

@AutoValue
public abstract class ValidateAccountApi extends ToolsService<UserDataDeletionResponse, UserDataDeletionApiServices> {
    protected static final int MAX_URL_SIZE = 8192;

    /**
     * Hands the Retrofit interface class to ToolsService; post() later obtains the service through
     * getService() and casts it to this interface.
     */
    public ValidateAccountApi() {
        super(UserDataDeletionApiServices.class);
    }

    public abstract Builder toBuilder();

    @Override
    public abstract String baseUrl();

    public abstract String mailId();

    public abstract String authToken();

    public abstract Interceptor interceptor();

    public abstract EventListener eventListener();

    public abstract Boolean usePostMethod();

    /**
     * Presets baseUrl to URLConstants.dataDeletionBaseURL, so a builder chain may leave it out; a
     * later baseUrl() call on the same builder replaces the preset.
     */
    public static Builder builder() {
        return new AutoValue_ValidateAccountApi.Builder()
                .baseUrl(URLConstants.dataDeletionBaseURL);
    }

    /**
     * Every argument goes through the builder, so the baseUrl argument always overrides the preset
     * default from builder().
     */
    public static ValidateAccountApi create(Boolean usePostMethod, String mailId, String authToken, Interceptor interceptor, EventListener eventListener, String baseUrl){
        return  ValidateAccountApi.builder()
                .usePostMethod(usePostMethod)
                .mailId(mailId)
                .authToken(authToken)
                .interceptor(interceptor)
                .eventListener(eventListener)
                .baseUrl(baseUrl).build();
    }

    @Override
    public GsonBuilder getGsonBuilder() {
        // Keeps the base Gson setup and adds ToolsAdapterFactory on top, so that factory's
        // adapters are available when UserDataDeletionResponse is parsed.
        return super.getGsonBuilder().registerTypeAdapterFactory(ToolsAdapterFactory.create());
    }

    @Override
    public Response<UserDataDeletionResponse> executeCall() throws IOException {
        // Delegates unchanged; with Retrofit, the returned Response has a null body when the HTTP
        // status is not successful.
        return super.executeCall();
    }

    /**
     * For mailId "x" this yields {"id":"x","options":["all"]}.
     */
    private JSONObject formatJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", mailId());
            jsonObject.put("options", requestFormatArray());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public Call<UserDataDeletionResponse> initializeCall() {
        // Returns a new Call on every invocation, since a Retrofit Call can be executed only once.
        return post();
    }

    private Call<UserDataDeletionResponse> post() {
        // The charset in the media type makes OkHttp encode the JSON text as UTF-8 bytes.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, formatJsonObject().toString());
        // The scheme prefix is added here, so callers pass the bare token; passing "Bearer t"
        // would send "Bearer Bearer t".
        return ((UserDataDeletionApiServices) getService()).validateUserAccount("Bearer " + authToken(), body);
    }

    /**
     * A one-element array holding the single option "all".
     */
    private JSONArray requestFormatArray(){
        JSONArray jsonArray = new JSONArray();
        jsonArray.put("all");
        return jsonArray;
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder baseUrl(String baseUrl);

        public abstract Builder mailId(String mailId);

        public abstract Builder authToken(String authToken);

        public abstract Builder interceptor(Interceptor interceptor);

        public abstract Builder eventListener(EventListener eventListener);

        public abstract Builder usePostMethod(Boolean usePostMethod);

        /**
         * Convenience setter, equivalent to usePostMethod(Boolean.TRUE), that keeps the chain
         * going.
         */
        public Builder post(){
            usePostMethod(Boolean.TRUE);
            return this;
        }

        public abstract ValidateAccountApi autoBuild();

        /**
         * Public entry point that returns autoBuild() unchanged.
         */
        public ValidateAccountApi build(){
            return autoBuild();
        }
    }

    /**
     * Synchronized so that concurrent first callers cannot each build a client; the first caller
     * stores it in okHttpClient and every later caller gets that same instance.
     */
    @Override
    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

            // In debug mode BASIC logging, which logs request and response lines, is added before
            // the caller's interceptor, so OkHttp runs it first.
            if (isEnableDebug()) {
                HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
                httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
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

            // Settings apply only when the client is first built; later changes to the interceptor
            // or listener have no effect on the cached client.
            okHttpClient = okHttpClientBuilder.build();
        }
        return okHttpClient;
    }
}
