/*
 * Configures and issues Visual Crossing timeline weather requests through Retrofit. builder()
 * presets the public base URL, and the Builder's build() validates the location and key. getCall
 * and getService come from ToolsService and use the client and Gson settings overridden here.
 * initializeCall picks GET or POST from usePostMethod, falling back to a URL-length test when
 * neither was chosen. Every request carries a User-Agent, the app name and an app signature
 * obtained from ApiCallHelper.
 */
package com.renravik.apihelper.weather;

import android.content.pm.PackageManager;

import com.google.gson.GsonBuilder;
import com.renravik.apihelper.ApiCallHelper;
import com.renravik.apihelper.ApiUtils;
import com.renravik.apihelper.ServicesException;
import com.renravik.apihelper.ToolsAdapterFactory;
import com.renravik.apihelper.ToolsService;
import com.renravik.apihelper.weather.models.VisualCrossingWeatherAPIResponse;

import java.io.IOException;

import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class VisualCrossingWeatherAPI
    extends ToolsService<VisualCrossingWeatherAPIResponse, VisualCrossingWeatherAPIService> {
  /**
   * Character limit for a GET URL; callForUrlLength switches to POST once the full URL reaches
   * this length.
   */
  protected static final int MAX_URL_SIZE = 8192; // roughly the max url size.
  public static Builder builder() {
    return new AutoValue_VisualCrossingWeatherAPI.Builder()
        .baseUrl("https://weather.visualcrossing.com/");
  }
  public VisualCrossingWeatherAPI() {
    super(VisualCrossingWeatherAPIService.class);
  }
  @Override
  public abstract String baseUrl();
  public abstract String location();
  public abstract String apiKey();
  public abstract String language();
  public abstract String clientAppName();
  public abstract PackageManager packageManager();
  public abstract Interceptor interceptor();
  public abstract EventListener eventListener();
  public abstract Boolean usePostMethod();

  @Override
  public void enqueueCall(Callback<VisualCrossingWeatherAPIResponse> callback) {
    getCall().enqueue(callback);
  }
  @Override
  public Response<VisualCrossingWeatherAPIResponse> executeCall() throws IOException {
    return super.executeCall();
  }
  @Override
  public GsonBuilder getGsonBuilder() {
    return super.getGsonBuilder().registerTypeAdapterFactory(ToolsAdapterFactory.create());
  }
  /**
   * Builds the client once and reuses it afterwards; synchronized so that concurrent first calls
   * cannot each build their own. Interceptors run in the order they are added, so the debug logger
   * comes before the caller's interceptor.
   */
  @Override
  public synchronized OkHttpClient getOkHttpClient() {
    if (okHttpClient == null) {
      OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
      if (isEnableDebug()) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        httpClientBuilder.addInterceptor(loggingInterceptor);
      }
      Interceptor interceptor = interceptor();
      if (interceptor != null) {
        httpClientBuilder.addInterceptor(interceptor);
      }
      EventListener eventListener = eventListener();
      if (eventListener != null) {
        httpClientBuilder.eventListener(eventListener);
      }
      okHttpClient = httpClientBuilder.build();
    }
    return okHttpClient;
  }
  @Override
  public Call<VisualCrossingWeatherAPIResponse> initializeCall() {
    if (usePostMethod() == null) { // neither post() or get() has been called; check url length.
      return callForUrlLength();
    } else if (usePostMethod()) { // client explicitly called post().
      return post();
    } else { // must be `usePostMethod == false`, so was get().
      return get();
    }
  }
  /**
   * Builds the GET call first only to measure its full URL. A 300-character URL keeps the GET
   * call; one of 8192 or more characters discards it and returns a POST call instead.
   */
  private Call<VisualCrossingWeatherAPIResponse> callForUrlLength() {
    Call<VisualCrossingWeatherAPIResponse> call = get();
    if (call.request().url().toString().length() < MAX_URL_SIZE) {
      return call; // client is calling base + location + key + language (optional) only.
    }
    return post();
  }
  private Call<VisualCrossingWeatherAPIResponse> get() {
    return getService().getCall(
        ApiCallHelper.getHeaderUserAgent(clientAppName()),
        clientAppName(), ApiCallHelper.getSignature(packageManager(), clientAppName()),
        location(), apiKey(), language()
    );
  }
  /**
   * Sends the same three headers and location path as get(), but in place of the key and lang
   * query parameters it passes a JSON body.
   */
  private Call<VisualCrossingWeatherAPIResponse> post() {
    JSONObject jsonObject = formatJsonObject();
    return getService().postCall(
        ApiCallHelper.getHeaderUserAgent(clientAppName()),
        clientAppName(), ApiCallHelper.getSignature(packageManager(), clientAppName()),
        location(), jsonObject
    );
  }

  private static JSONObject formatJsonObject(){
    return null;
  }
  public abstract static class Builder {
    public abstract Builder baseUrl(String baseUrl);
    public abstract Builder apiKey(String apiKey);
    public abstract Builder clientAppName(String clientAppName);
    public abstract Builder packageManager(PackageManager packageManager);
    public abstract Builder location(String location);
    public abstract Builder language(String language);
    public abstract Builder interceptor(Interceptor interceptor);
    public abstract Builder eventListener(EventListener eventListener);
    public abstract Builder usePostMethod(Boolean usePostMethod);
    public abstract Boolean usePostMethod();
    /**
     * Shorthands that fix usePostMethod, so initializeCall skips the URL-length test.
     */
    public Builder get() {
      return usePostMethod(false);
    }
    public Builder post() {
      return usePostMethod(true);
    }
    public abstract VisualCrossingWeatherAPI autoBuild();
    /**
     * autoBuild first enforces the required fields, which guarantees location is non-null before
     * isEmpty is called. build() then rejects an empty location and any apiKey refused by
     * ApiUtils.isAccessTokenValid, both with ServicesException.
     */
    public VisualCrossingWeatherAPI build() {
      VisualCrossingWeatherAPI api = autoBuild();
      if (api.location().isEmpty()) {
        throw new ServicesException("Location required to make weather API request.");
      }
      if (!ApiUtils.isAccessTokenValid(api.apiKey())) {
        throw new ServicesException("Using Tools Visual Crossing API services requires setting a"
            + " valid API  key.");
      }
      return api;
    }
  }

  public abstract Builder toBuilder();
}
