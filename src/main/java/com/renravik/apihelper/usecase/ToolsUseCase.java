package com.renravik.apihelper.usecase;

import android.content.pm.PackageManager;

import com.google.gson.GsonBuilder;
import com.renravik.apihelper.ApiCallHelper;
import com.renravik.apihelper.ApiUtils;
import com.renravik.apihelper.ServicesException;
import com.renravik.apihelper.ToolsAdapterFactory;
import com.renravik.apihelper.ToolsService;
import com.renravik.apihelper.usecase.models.ToolsUseCaseResponse;

import java.io.IOException;
import java.util.List;

import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This is the main model that is built from the builder. It retrieves the use cases of a tool, or
 * the use cases with the given ids, from the tools service.
 */
public abstract class ToolsUseCase extends ToolsService<ToolsUseCaseResponse, UseCaseService> {
  /*
   * Longest GET URL that is sent when no request method is set; longer ones are sent as a POST
   * request instead.
   */
  protected static final int MAX_URL_SIZE = 8192;

  /**
   * Type for default tools use case.
   */
  public static final int TYPE_DEFAULT = 0;
  /**
   * Type for initial tools use case load.
   */
  public static final int TYPE_INITIAL_LOAD = 1;
  /**
   * Type for more tools use case load.
   */
  public static final int TYPE_MORE_LOAD = 2;
  /**
   * Type for tools use case refresh load.
   */
  public static final int TYPE_REFRESH_LOAD = 3;

  /**
   * Hands the UseCaseService interface to the base class, which backs getService().
   */
  public ToolsUseCase() {
    super(UseCaseService.class);
  }

  /**
   * Builder object to build the instance of this class.
   */
  public static abstract class Builder {
    public abstract Builder eventListener(EventListener eventListener);

    public abstract Builder interceptor(Interceptor interceptor);

    public abstract Builder usePostMethod(Boolean usePostMethod);

    /**
     * The base URL to target.
     *
     * @param baseUrl base URL
     * @return this object for chaining
     */
    public abstract Builder baseUrl(String baseUrl);

    /**
     * Forces POST. If neither post() nor get() is called, usePostMethod stays null and
     * initializeCall picks the method by URL length.
     */
    public Builder post() {
      usePostMethod(Boolean.TRUE);
      return this;
    }

    /**
     * Forces GET, even for a URL longer than MAX_URL_SIZE.
     */
    public Builder get() {
      usePostMethod(Boolean.FALSE);
      return this;
    }

    /**
     * <b>Required.</b> Current access token. Defaults to "dummy_token".
     *
     * @param accessToken your account access token.
     * @return this object for chaining
     */
    public abstract Builder accessToken(String accessToken);

    /**
     * <b>Required.</b> Unique identifier of the target tool.
     *
     * @param toolID unique identifier of the target tool.
     * @return this object for chaining
     */
    public abstract Builder toolID(int toolID);

    /**
     * <b>Required.</b> Client app name sent with each request.
     *
     * @param clientAppName the target client app name.
     * @return this object for chaining
     */
    public abstract Builder clientAppName(String clientAppName);

    /**
     * <b>Required.</b> Reference to the current {@link PackageManager}, used to compute the request
     * signature.
     *
     * @param packageManager reference to the current package manager.
     * @return this object for chaining
     */
    public abstract Builder packageManager(PackageManager packageManager);

    /**
     * <b>Required.</b> Language code "en", "fr", etc. of the tool use case.
     *
     * @param langCode tools language code.
     * @return this object for chaining
     */
    public abstract Builder langCode(String langCode);

    /**
     * <b>Required.</b> Index of the tools use case to retrieve from the beginning.
     *
     * @param startIndex index of the tools use case to retrieve from the beginning.
     * @return this object for chaining
     */
    public abstract Builder startIndex(int startIndex);

    /**
     * <b>Required.</b> Maximum number of tools use case to retrieve.
     *
     * @param limit maximum number of tools use case to retrieve.
     * @return this object for chaining
     */
    public abstract Builder limit(int limit);

    /**
     * List of use case id to retrieve. This parameter can be null if the tool id is used to get
     * the use cases.
     *
     * @param useCaseIdList use case id list.
     * @return this object for chaining
     */
    public abstract Builder useCaseIdList(List<String> useCaseIdList);

    /**
     * <b>Required.</b> Type for this tools use case call.
     *
     * @param loadType type for this tools use case call.
     * @return this object for chaining
     */
    public abstract Builder loadType(int loadType);

    public abstract Boolean usePostMethod();

    public abstract ToolsUseCase autoBuild();

    /**
     * Build the instance of this library. Throws a {@link ServicesException} if the access token
     * is not valid.
     *
     * @return the built model instance for chaining or execution.
     */
    public ToolsUseCase build() {
      // autoBuild runs first, so a missing property fails with IllegalStateException before the
      // token is checked.
      ToolsUseCase tuc = autoBuild();
      if (!ApiUtils.isAccessTokenValid(tuc.accessToken())) {
        throw new ServicesException(
            "Using Tools use case retrieve requires setting a valid access token.");
      }
      return tuc;
    }
  }

  /**
   * Gives a {@link Builder} to create this class. This method sets the default values for the
   * base URL, access token, tool id, language code, start index, limit and load type.
   *
   * @return the Builder for this class.
   */
  public static Builder builder() {
    // usePostMethod and useCaseIdList are left null: the request method then depends on URL
    // length, and use cases are looked up by tool id. toolID -1 is only a default; callers are
    // expected to replace it.
    return new AutoValue_ToolsUseCase.Builder()
        .baseUrl("https://api.tools.example/")
        .accessToken("dummy_token")
        .toolID(-1)
        .langCode("en")
        .startIndex(0)
        .limit(50)
        .loadType(ToolsUseCase.TYPE_DEFAULT);
  }

  /**
   * The base URL to target.
   *
   * @return root url to target.
   */
  @Override
  public abstract String baseUrl();

  /**
   * Boolean flag that indicates whether to perform post request when retrieving the use cases.
   * When null, a post request is used only if the get URL is too long.
   *
   * @return the true if post request is needed when retrieving use cases.
   */
  public abstract Boolean usePostMethod();

  /**
   * <b>Required.</b> Current access token. Will default to {@code "dummy_token"}.
   *
   * @return your account access token.
   */
  public abstract String accessToken();

  /**
   * <b>Required.</b> Unique identifier of the target tool.
   *
   * @return the unique identifier.
   */
  @SuppressWarnings("unused")
  public abstract int toolID();

  /**
   * List of use case id to retrieve. This parameter can be null if the tool id is used to get
   * the use cases.
   *
   * @return list of id of the use case to retrieve.
   */
  public abstract List<String> useCaseIdList();

  /**
   * <b>Required.</b> Language code "en", "fr", etc.
   *
   * @return the language code.
   */
  @SuppressWarnings("unused")
  public abstract String langCode();

  /**
   * <b>Required.</b> Index of the tools use case to retrieve from the beginning.
   *
   * @return index of the tools use case to retrieve from the beginning.
   */
  @SuppressWarnings("unused")
  public abstract int startIndex();

  /**
   * <b>Required.</b> Maximum number of tools use case to retrieve.
   *
   * @return maximum number of tools use case to retrieve.
   */
  @SuppressWarnings("unused")
  public abstract int limit();

  /**
   * <b>Required.</b> Client app name sent with each request.
   *
   * @return the target client app name.
   */
  @SuppressWarnings("unused")
  public abstract String clientAppName();

  /**
   * <b>Required.</b> type for tools use case.
   *
   * @return the load type for tools use case call.
   */
  @SuppressWarnings("unused")
  public abstract int loadType();

  /**
   * <b>Required.</b> Reference to the current {@link PackageManager}, used to compute the request
   * signature.
   *
   * @return reference to the current package manager.
   */
  public abstract PackageManager packageManager();

  /**
   * Custom network library interceptor. Can be used to intercept the actual API calls to perform
   * custom transformations.
   *
   * @return custom network library interceptor.
   */
  public abstract Interceptor interceptor();

  /**
   * Custom network library event listener. Can be used to listen to the actual API calls.
   *
   * @return custom network library event listener.
   */
  public abstract EventListener eventListener();

  /**
   * Builds a new {@link Builder} with the current values of this instance.
   *
   * @return a populated {@link Builder} with values from the current instance.
   */
  public abstract Builder toBuilder();

  @Override
  public GsonBuilder getGsonBuilder() {
    // Adds ToolsAdapterFactory on top of the base class's Gson settings.
    return super.getGsonBuilder().registerTypeAdapterFactory(ToolsAdapterFactory.create());
  }

  /**
   * Returns or creates the {@link OkHttpClient} used by Retrofit, adding the debug logger, the
   * custom interceptor and the event listener when they are set.
   *
   * @return an {@link OkHttpClient} to be used in Retrofit's API calls.
   */
  @Override
  public synchronized OkHttpClient getOkHttpClient() {
    // The client is built once and cached; synchronized stops two threads from building separate
    // clients on first use.
    if (okHttpClient == null) {
      final OkHttpClient.Builder builder = new OkHttpClient.Builder();
      // The logger is added before the custom interceptor, and OkHttp runs application
      // interceptors in the order they were added. The log therefore shows the request before the
      // custom interceptor changes it. BASIC logs only request and response lines.
      if (isEnableDebug()) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        builder.addInterceptor(loggingInterceptor);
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
  public Call<ToolsUseCaseResponse> initializeCall() {
    // null means choose by URL length. The unboxing in the next branch cannot throw, because null
    // has already been handled.
    if (usePostMethod() == null) {
      return callForUrlLength();
    } else if (usePostMethod()) {
      return post();
    }
    return get();
  }

  private Call<ToolsUseCaseResponse> callForUrlLength() {
    // This GET call is only created to measure its URL. If it is too long it is dropped without
    // being executed. A 8191-character URL stays GET; one of 8192 characters goes as POST.
    Call<ToolsUseCaseResponse> get = get();
    int length = get.request().url().toString().length();
    if (length < MAX_URL_SIZE) {
      return get;
    }

    return post();
  }

  private Call<ToolsUseCaseResponse> get() {
    // Without an id list, the lookup uses tool id, language and paging. With a list, only the
    // token and the ids are sent, and toolID, langCode, startIndex and limit are ignored.
    if (useCaseIdList() == null) {
      return getService().getUseCaseRetrieveCall(
          ApiCallHelper.getHeaderUserAgent(clientAppName()),
          clientAppName(),
          ApiCallHelper.getSignature(packageManager(), clientAppName()),
          accessToken(),
          toolID(),
          langCode(),
          startIndex(),
          limit()
      );
    }
    return getService().getUseCaseRetrieveCall(
        ApiCallHelper.getHeaderUserAgent(clientAppName()),
        clientAppName(),
        ApiCallHelper.getSignature(packageManager(), clientAppName()),
        accessToken(),
        useCaseIdList()
    );
  }

  /**
   * Same headers as the GET call; the token and the query go in the JSON body built by
   * formatJsonObject.
   */
  private Call<ToolsUseCaseResponse> post() {
    return getService().postUseCaseRetrieveCall(
        ApiCallHelper.getHeaderUserAgent(clientAppName()),
        clientAppName(),
        ApiCallHelper.getSignature(packageManager(), clientAppName()),
        formatJsonObject());
  }

  /**
   * Builds the same two shapes as get(): a tool id query with paging, or a list of use case ids.
   */
  private JSONObject formatJsonObject() {
    JSONObject jsonObject = new JSONObject();
    try {
      if (useCaseIdList() == null) {
        jsonObject.put("accessToken", accessToken());
        jsonObject.put("toolID", toolID());
        jsonObject.put("langCode", langCode());
        jsonObject.put("startIndex", startIndex());
        jsonObject.put("limit", limit());
      } else {
        jsonObject.put("accessToken", accessToken());
        jsonObject.put("useCaseIDs", useCaseIdList());
      }
    } catch (JSONException e) {
      // Keys added before the exception stay in the returned object, and the request still goes
      // out with it.
      e.printStackTrace();
    }
    return jsonObject;
  }

  /**
   * Executes the call synchronously.
   *
   * @throws IOException Potential network or parsing from the API.
   * @see ToolsService#executeCall()
   */
  @Override public Response<ToolsUseCaseResponse> executeCall() throws IOException {
    return super.executeCall();
  }

  /**
   * This method will asynchronously enqueue the parameters for this to be executed in a different
   * thread.
   *
   * @param callback Standard Callback<ToolsUseCaseResponse> that receives the onResponse or
   *                 onFailure functions.
   */
  @Override public void enqueueCall(Callback<ToolsUseCaseResponse> callback) {
    getCall().enqueue(callback);
  }

  /**
   * Retrieves the use cases asynchronously and passes the load type of this call to the callback.
   *
   * @param callback the callback to get the response on use case retrieve completion.
   */
  public void enqueueCustomCall(final OnRetrieveUseCaseCallback callback) {
    // Wraps the plain callback so each result also carries this instance's loadType.
    enqueueCall(new Callback<ToolsUseCaseResponse>() {
      @Override
      public void onResponse(Call<ToolsUseCaseResponse> call,
                             Response<ToolsUseCaseResponse> response) {
        // loadType cannot change after build, so this is the value the call was created with.
        callback.onResponse(call, response, loadType());
      }

      @Override
      public void onFailure(Call<ToolsUseCaseResponse> call, Throwable t) {
        callback.onFailure(call, t, loadType());
      }
    });
  }
}
