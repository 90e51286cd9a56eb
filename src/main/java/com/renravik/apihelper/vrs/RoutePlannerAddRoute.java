package com.renravik.apihelper.vrs;

import android.content.pm.PackageManager;

import androidx.annotation.Nullable;

import com.google.gson.GsonBuilder;
import com.renravik.apihelper.ApiCallHelper;
import com.renravik.apihelper.ApiUtils;
import com.renravik.apihelper.ServicesException;
import com.renravik.apihelper.ToolsAdapterFactory;
import com.renravik.apihelper.ToolsService;
import com.renravik.apihelper.vrs.models.RoutePlannerAddRouteResponse;
import com.renravik.apihelper.vrs.models.VehicleData;
import com.renravik.apihelper.vrs.models.WayPointData;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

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
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends a route with its waypoints and vehicles to the route planner service.
 */
public abstract class RoutePlannerAddRoute extends ToolsService<RoutePlannerAddRouteResponse, VRSService> {


    /**
     * Each built instance supplies its own base URL; builder() presets one.
     */
    @Override
    public abstract String baseUrl();

    protected static final int MAX_URL_SIZE = 8192;

    /**
     * Builds the JSON request body. jobId and userId are added only when non-null; the other
     * fields are put as they are.
     */
    private JSONObject formatJsonObject() {
        final JSONObject value = new JSONObject();

        try {
            // Waypoints and vehicles are nested arrays, built from the two lists.
            value.put("waypoints", formatWayPointJsonArray());
            value.put("vehicles", formatVehicleJsonArray());
            value.put("tripName", tripName());
            value.put("vehicleType", vehicleType());
            if (jobId() != null) {
                value.put("jobId", jobId());
            }
            value.put("startTime", startTime());
            if (userId() != null) {
                value.put("userId", userId());
            }
            value.put("fcmToken", fcmToken());
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return value;
    }

    /**
     * Adds one object per WayPointData, in list order, with keys id, lat, lng, demand, readytime,
     * duetime, waitingTime, name and priority. An empty list gives an empty array.
     */
    private JSONArray formatWayPointJsonArray() {
        final JSONArray value = new JSONArray();

        try {
            for (final WayPointData wpData : wayPointList()) {
                final JSONObject wayPointObject = new JSONObject();
                wayPointObject.put("id", wpData.getId());
                wayPointObject.put("lat", wpData.getLatitude());
                wayPointObject.put("lng", wpData.getLongitude());
                wayPointObject.put("demand", wpData.getDemand());
                wayPointObject.put("readytime", wpData.getReadyTime());
                wayPointObject.put("duetime", wpData.getDueTime());
                wayPointObject.put("waitingTime", wpData.getWaitingTime());
                wayPointObject.put("name", wpData.getName());
                wayPointObject.put("priority", wpData.getPriority());
                value.put(wayPointObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Adds one object per VehicleData, in list order. Here lat and lng hold the vehicle's start
     * position, and returnToDepot is a boolean.
     */
    private JSONArray formatVehicleJsonArray() {
        final JSONArray value = new JSONArray();

        try {
            for (final VehicleData vData : vehicleList()) {
                final JSONObject vehicleObject = new JSONObject();
                vehicleObject.put("id", vData.getId());
                vehicleObject.put("lat", vData.getStartLatitude());
                vehicleObject.put("lng", vData.getStartLongitude());
                vehicleObject.put("capacity", vData.getCapacity());
                vehicleObject.put("startTime", vData.getStartTime());
                vehicleObject.put("endTime", vData.getEndTime());
                vehicleObject.put("name", vData.getName());
                vehicleObject.put("returnToDepot", vData.isReturnToDepot());
                value.put(vehicleObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Binds this request to the VRSService interface returned by getService().
     */
    public RoutePlannerAddRoute() {
        super(VRSService.class);
    }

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

    @Nullable
    public abstract String tripName();

    @Nullable
    public abstract String vehicleType();

    /**
     * May be null in practice: formatJsonObject leaves the jobId key out when it is.
     */
    public abstract String jobId();

    @Nullable
    public abstract String startTime();

    @Nullable
    public abstract String userId();

    @Nullable
    public abstract String fcmToken();

    /**
     * A list of {@link WayPointData} which is delivered.
     *
     * @return List containing location data
     */
    @Nullable
    public abstract List<WayPointData> wayPointList();

    /**
     * A list of {@link VehicleData} that will be used in route planning.
     *
     * @return List containing vehicle data
     */
    @Nullable
    public abstract List<VehicleData> vehicleList();

    /**
     * The interceptor to be used with the okhttp client.
     *
     * @return Interceptor, or null if not set
     */
    @Nullable
    public abstract Interceptor interceptor();

    /**
     * The eventListener to be used with the okhttp client.
     *
     * @return EventListener, or null if not set
     */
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

    /**
     * <p>
     * Constructs a new instance of this class.
     * </p>
     * The builder comes with a default {@link #baseUrl()} and {@link #accessToken()}; the
     * remaining parameters such as {@link #clientAppName()}, {@link #packageManager()} and
     * {@link #wayPointList()} have to be set before building.
     */
    public static Builder builder() {
        // baseUrl and accessToken are preset, so callers may omit them. The token still has to
        // pass ApiUtils.isAccessTokenValid in build().
        return new AutoValue_RoutePlannerAddRoute.Builder()
                .baseUrl("https://api.example/")
                .accessToken("dummy_token");
    }

    public abstract Builder toBuilder();

    /**
     * Builder for {@link RoutePlannerAddRoute}.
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
         * @return this {@link Builder} for chaining options together
         */
        public abstract Builder clientAppName(String clientAppName);

        /**
         * The application {@link android.content.pm.PackageManager} which is received from context.
         * It is used together with the client name to build the request signature.
         *
         * @param packageManager a {@link PackageManager} object
         * @return this {@link Builder} for chaining options together
         */
        public abstract Builder packageManager(PackageManager packageManager);

        /**
         * Optional builder to define tripName for the trip
         *
         * @param tripName a {@link String} value as the trip name
         * @return this {@link Builder} for chaining options together
         */
        public abstract Builder tripName(@Nullable String tripName);

        /**
         * Optional builder to define type of vehicle
         *
         * @param vehicleType a {@link String} value as the vehicle type
         * @return this {@link Builder} for chaining options together
         */
        public abstract Builder vehicleType(@Nullable String vehicleType);

        /**
         * Optional job id sent with the request; it is left out of the request when null.
         *
         * @param jobId a {@link String} value as a unique job id
         * @return this {@link Builder} for chaining options together
         */
        public abstract Builder jobId(@Nullable String jobId);

        /**
         * Set the startTime for the waypoints
         *
         * @param startTime a {@link String} value as start time
         * @return this {@link Builder} for chaining options together
         */
        public abstract Builder startTime(@Nullable String startTime);

        /**
         * Set the user id sent with the request; it is left out of the request when null.
         *
         * @param userId a {@link String} value as the user id
         * @return this {@link Builder} for chaining options together
         */
        public abstract Builder userId(@Nullable String userId);

        /**
         * Set FCM token here to get firebase notifications
         *
         * @param fcmToken a {@link String} value as the FCM token
         * @return this {@link Builder} for chaining options together
         */
        public abstract Builder fcmToken(@Nullable String fcmToken);

        /**
         * Set a {@link List} of {@link WayPointData} to deliver to be batch with the request.
         *
         * @param wayPointData a {@link List} object
         * @return this {@link Builder} for chaining options together
         * @see WayPointData
         */
        public abstract Builder wayPointList(@Nullable List<WayPointData> wayPointData);

        /**
         * Set a {@link List} of {@link VehicleData} delivery vehicles to deliver the points to passed as
         * waypoints.
         *
         * @param vehicleData a {@link List} object
         * @return this {@link Builder} for chaining options together
         * @see VehicleData
         */
        public abstract Builder vehicleList(@Nullable List<VehicleData> vehicleData);

        /**
         * Set an interceptor to be used with the okhttp client.
         *
         * @param interceptor an {@link Interceptor} object
         * @return this {@link Builder} for chaining options together
         * @see Interceptor
         */
        public abstract Builder interceptor(@Nullable Interceptor interceptor);


        /**
         * Set an eventListener to be used with the okhttpclient.
         *
         * @param eventListener an {@link EventListener} object
         * @return this {@link Builder} for chaining options together
         * @see EventListener
         */
        public abstract Builder eventListener(@Nullable EventListener eventListener);

        /**
         * Null leaves the choice between GET and POST to initializeCall.
         */
        public abstract Builder usePostMethod(@Nullable Boolean usePostMethod);

        public abstract Boolean usePostMethod();

        /**
         * Shorthand setters: get() stores false and post() stores true.
         */
        public Builder get() {
            usePostMethod(false);
            return this;
        }

        public Builder post() {
            usePostMethod(true);
            return this;
        }

        public abstract RoutePlannerAddRoute autoBuild();

        /**
         * Build a new {@link RoutePlannerAddRoute} object.
         *
         * @return a new {@link RoutePlannerAddRoute} using the provided values in this builder
         */
        public RoutePlannerAddRoute build() {
            // autoBuild runs first, so missing required properties are reported before the token
            // is checked.
            RoutePlannerAddRoute service = autoBuild();

            // Throws ServicesException when the token fails ApiUtils.isAccessTokenValid.
            if (!ApiUtils.isAccessTokenValid(service.accessToken())) {
                throw new ServicesException("Using route planner add route requires setting"
                        + " a valid access token." );
            }
            return service;
        }
    }

    /**
     * Sends the JSON body as text/plain. It goes with a user agent header, the client name, and a
     * signature computed from the package manager and the client name.
     */
    private Call<RoutePlannerAddRouteResponse> post() {
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), formatJsonObject().toString());

        return getService().postRoutePlannerAddRouteCall(
                ApiCallHelper.getHeaderUserAgent(clientAppName()),
                clientAppName(),
                ApiCallHelper.getSignature(packageManager(), clientAppName()), requestBody);
    }

    /**
     * Returns null to its callers; callForUrlLength checks for that.
     */
    private Call<RoutePlannerAddRouteResponse> get() {
        // No GET call exists for adding a route.
        return null;
    }

    /**
     * Uses a GET only when one exists and its full URL is shorter than 8192 characters. Otherwise
     * the request is posted.
     */
    private Call<RoutePlannerAddRouteResponse> callForUrlLength() {
        Call<RoutePlannerAddRouteResponse> call = get();
        if (call != null && call.request().url().toString().length() < MAX_URL_SIZE) {
            return call;
        } else {
            return post();
        }
    }

    /**
     * If usePostMethod is null, URL length decides. True forces POST, and false tries the GET
     * path, posting when no GET call exists.
     */
    @Override
    public Call<RoutePlannerAddRouteResponse> initializeCall() {
        if (usePostMethod() == null) {
            return callForUrlLength();
        } else if (usePostMethod()) {
            return post();
        } else {
            return callForUrlLength();
        }
    }

    @Override
    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(100, TimeUnit.SECONDS)
                    .readTimeout(100, TimeUnit.SECONDS);
            // With debug on, the logging interceptor is added before any caller interceptor. At
            // BASIC level it logs request and response lines only, without bodies.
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
    public Response<RoutePlannerAddRouteResponse> executeCall() throws IOException {
        return super.executeCall();
    }

    /**
     * Asynchronous; the outcome is delivered to callback.
     */
    @Override
    public void enqueueCall(Callback<RoutePlannerAddRouteResponse> callback) {
        getCall().enqueue(callback);
    }

    /**
     * Adds ToolsAdapterFactory's type adapters to the inherited Gson configuration.
     */
    @Override
    public GsonBuilder getGsonBuilder() {
        return super.getGsonBuilder()
                .registerTypeAdapterFactory(ToolsAdapterFactory.create());
    }
}
