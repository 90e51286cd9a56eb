package com.renravik.apihelper.elevation;

import android.content.pm.PackageManager;

import com.google.gson.GsonBuilder;
import com.renravik.apihelper.ApiCallHelper;
import com.renravik.apihelper.ApiUtils;
import com.renravik.apihelper.ServicesException;
import com.renravik.apihelper.ToolsAdapterFactory;
import com.renravik.apihelper.ToolsService;
import com.renravik.apihelper.elevation.models.ElevationResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.EventListener;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ToolsElevation extends ToolsService<ElevationResponse, ElevationService> {

  protected static final int MAX_URL_SIZE = 8192;

  public ToolsElevation() {
    super(ElevationService.class);
  }

  /**
   * Presets baseUrl and accessToken so autoBuild() does not report them missing. build() still
   * checks the token with ApiUtils.isAccessTokenValid.
   */
  public static Builder builder() {
    return new AutoValue_ToolsElevation.Builder()
      .baseUrl("https://maps-api.example/")
      .accessToken("dummy_token");
  }

  public abstract List<Double> locations();

  @Override
  public abstract String baseUrl();

  public abstract String accessToken();

  public abstract String clientAppName();

  public abstract PackageManager packageManager();

  public abstract Interceptor interceptor();

  public abstract EventListener eventListener();

  public abstract Boolean usePostMethod();

  public abstract Builder toBuilder();

  @Override
  public Response<ElevationResponse> executeCall() throws IOException {
    return super.executeCall();
  }

  @Override
  public void enqueueCall(Callback<ElevationResponse> callback) {
    getCall().enqueue(callback);
  }

  @Override
  public GsonBuilder getGsonBuilder() {
    // Set up a TypeAdapterFactory to handle serialization
    return super.getGsonBuilder().registerTypeAdapterFactory(ToolsAdapterFactory.create());
  }

  /**
   * Built once and reused on later calls. synchronized keeps concurrent first calls from creating
   * two clients.
   */
  @Override
  public synchronized OkHttpClient getOkHttpClient() {
    if (okHttpClient == null) {
      OkHttpClient.Builder builder = new OkHttpClient.Builder();

      if (isEnableDebug()) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Logging is added before the caller's interceptor, so it sees the request first.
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
  public Call<ElevationResponse> initializeCall() {
    Boolean usePostMethod = usePostMethod();
    // null lets URL length decide, true forces POST, and false forces GET.
    if (usePostMethod == null) {
      return callForUrlLength();
    } else if (usePostMethod) {
      return post();
    }
    return get();
  }

  private Call<ElevationResponse> get() {
    final ElevationService service = getService();

    return service.getCall(
      ApiCallHelper.getHeaderUserAgent(clientAppName()),
      clientAppName(),
      ApiCallHelper.getSignature(packageManager(), clientAppName()),
      accessToken(),
      formatLocation()
    );
  }

  private Call<ElevationResponse> post() {
    final ElevationService service = getService();

    return service.postCall(
      ApiCallHelper.getHeaderUserAgent(clientAppName()),
      clientAppName(),
      ApiCallHelper.getSignature(packageManager(), clientAppName()),
      formatJsonLocation()
    );
  }

  // Not implemented: no request body is built
  private static JSONObject formatJsonObject() {
    return null;
  }

  // Not implemented: no request body is built
  private static JSONObject formatJsonLocation() {
    return null;
  }

  // Falls back to POST when the GET URL would be too long
  private Call<ElevationResponse> callForUrlLength() {
    // The GET call is created only to measure its URL. For example, a 9000-character URL gives
    // POST, and exactly 8192 characters also gives POST because the test is strictly less than.
    Call<ElevationResponse> call = get();
    HttpUrl callUrl = call.request().url();
    return callUrl.toString().length() < MAX_URL_SIZE ? call : post();
  }

  // Joins the second and the first coordinate as "second,first"
  private String formatLocation() {
    // Needs at least two entries, or get(1) throws IndexOutOfBoundsException. For example, [12.5,
    // 77.6] gives "77.6,12.5".
    return locations().get(1) + "," + locations().get(0);
  }

  public abstract static class Builder {
    /**
     * Separate from the generated builder's own locations field. addLocations writes it, as do
     * locations() and toBuilder() through the generated builder, and build() copies it across.
     */
    private List<Double> locations = new ArrayList<>();

    /**
     * @param locations Location coordinates to be used for elevation request.
     * @return the current builder object to chain operations
     */
    public Builder addLocations(List<Double> locations) {
      this.locations = locations;
      return this;
    }

    public abstract Builder locations(List<Double> locations);

    public abstract Builder baseUrl(String baseUrl);

    /**
     * @param accessToken Mandatory access token required to make elevation API request.
     * @return The current builder object to chain operations
     */
    public abstract Builder accessToken(String accessToken);

    public abstract Builder clientAppName(String clientAppName);

    public abstract Builder packageManager(PackageManager packageManager);

    /**
     * @param interceptor Interceptor to be used while making network call using OkHttpClient
     * @return The current builder object to chain operations
     */
    public abstract Builder interceptor(Interceptor interceptor);

    /**
     * @param eventListener Listener to listen to network related events
     * @return The current builder object to chain operations
     */
    public abstract Builder eventListener(EventListener eventListener);

    public abstract Builder usePostMethod(Boolean usePostMethod);

    public abstract Boolean usePostMethod();

    public abstract ToolsElevation autoBuild();

    /**
     * Validates input parameters and creates a {@link ToolsElevation} based on them.
     *
     * @return a {@link ToolsElevation} that knows how to make elevation request
     * @throws ServicesException if no location is set or the access token is invalid
     */
    public ToolsElevation build() {
      // Check for a missing location (one location needs two coordinate values)
      if (locations.size() < 2) {
        throw new ServicesException("An at least single location required to make elevation API request.");
      }
      // Copies the last list given to addLocations or locations() across.
      locations(locations);

      ToolsElevation tools = autoBuild();

      // Checked after autoBuild() because it reads the built value, which includes the preset
      // token from builder().
      if (!ApiUtils.isAccessTokenValid(tools.accessToken())) {
        throw new ServicesException("Using Tools Elevation services requires setting a valid access token.");
      }
      return tools;
    }

    public Builder get() {
      usePostMethod(false);
      return this;
    }

    public Builder post() {
      usePostMethod(true);
      return this;
    }
  }
}
