/*
 * Declares the route-planning HTTP endpoints as one Retrofit interface. Retrofit builds the
 * implementation and resolves each relative path against the base URL of the Retrofit instance.
 * Each method returns an unexecuted Call, which the caller must execute or enqueue. Every method
 * sends three caller-supplied headers along with fixed JSON Content-type and Accept headers. Add
 * route exists only as POST; every other path comes as a POST and GET pair. Only the GET history
 * call pages: start 20 and rowCount 10 become fetchjobs/{userId}?start=20&limit=10.
 */
package com.renravik.apihelper.vrs;

import com.renravik.apihelper.vrs.models.RoutePlannerAddRouteResponse;
import com.renravik.apihelper.vrs.models.RoutePlannerDeleteRouteResponse;
import com.renravik.apihelper.vrs.models.RoutePlannerDetailsResponse;
import com.renravik.apihelper.vrs.models.RoutePlannerHistoryResponse;
import com.renravik.apihelper.vrs.models.RoutePlannerInfoResponse;
import com.renravik.apihelper.vrs.models.RoutePlannerLimitationsResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Header values are passed on each call rather than fixed here, and Retrofit leaves out any header
 * whose argument is null.
 */
public interface VRSService {

    /**
     * The body is a ready-made OkHttp RequestBody, so no converter serializes it and the caller
     * must supply the JSON itself. The reply is parsed into RoutePlannerAddRouteResponse by the
     * Retrofit instance's converter.
     */
    @POST("solver/solve/optimize")
    @Headers({"Content-type: application/json","Accept: application/json"})
    Call<RoutePlannerAddRouteResponse> postRoutePlannerAddRouteCall(
            @Header("User-Agent") String userAgent,
            @Header("X-Android-Package") String xAndroidPackage,
            @Header("X-Android-Cert") String xAndroidCert,
            @Body RequestBody body);

    /**
     * POST form of the history request: userId is percent-encoded into one path segment and the
     * body is sent unchanged. Paging arguments exist only on the GET form.
     */
    @POST("fetchjobs/{userId}")
    @Headers({"Content-type: application/json","Accept: application/json"})
    Call<RoutePlannerHistoryResponse> postRoutePlannerHistoryCall(
            @Header("User-Agent") String userAgent,
            @Header("X-Android-Package") String xAndroidPackage,
            @Header("X-Android-Cert") String xAndroidCert,
            @Path("userId") String userId,
            @Body RequestBody body);

    @POST("solution/{jobId}")
    @Headers({"Content-type: application/json","Accept: application/json"})
    Call<RoutePlannerDetailsResponse> postRoutePlannerDetailsCall(
            @Header("User-Agent") String userAgent,
            @Header("X-Android-Package") String xAndroidPackage,
            @Header("X-Android-Cert") String xAndroidCert,
            @Path("jobId") String jobId);

    /**
     * Sends solver/quitJob for the given jobId with an empty POST body and parses the reply as
     * RoutePlannerDeleteRouteResponse.
     */
    @POST("solver/quitJob/{jobId}")
    @Headers({"Content-type: application/json","Accept: application/json"})
    Call<RoutePlannerDeleteRouteResponse> postRoutePlannerDeleteRouteCall(
            @Header("User-Agent") String userAgent,
            @Header("X-Android-Package") String xAndroidPackage,
            @Header("X-Android-Cert") String xAndroidCert,
            @Path("jobId") String jobId);

    /**
     * encoded = true makes Retrofit insert userId as given, without percent-encoding, so the
     * caller must escape it. A '/' or '?' in the value would alter the URL instead of staying
     * inside one segment.
     */
    @POST("getLimitations/{userId}")
    @Headers({"Content-type: application/json","Accept: application/json"})
    Call<RoutePlannerLimitationsResponse> postRoutePlannerLimitationCall(
            @Header("User-Agent") String userAgent,
            @Header("X-Android-Package") String xAndroidPackage,
            @Header("X-Android-Cert") String xAndroidCert,
            @Path(value = "userId", encoded = true) String userId);

    /**
     * Takes no identifier: the request carries only the headers and an empty body.
     */
    @POST("optimizer/info")
    @Headers({"Content-type: application/json","Accept: application/json"})
    Call<RoutePlannerInfoResponse> postRoutePlannerInfoCall(
            @Header("User-Agent") String userAgent,
            @Header("X-Android-Package") String xAndroidPackage,
            @Header("X-Android-Cert") String xAndroidCert);


    //===========GET API=====================================

    @GET("fetchjobs/{userId}")
    @Headers({"Content-type: application/json","Accept: application/json"})
    Call<RoutePlannerHistoryResponse> getRoutePlannerHistoryCall(
            @Header("User-Agent") String userAgent,
            @Header("X-Android-Package") String xAndroidPackage,
            @Header("X-Android-Cert") String xAndroidCert,
            @Path("userId") String userId,
            @Query("start") int start,
            @Query("limit") int rowCount);


    /**
     * The GET forms mirror the POST methods above but carry no body. Here jobId is still
     * percent-encoded into the path.
     */
    @GET("solution/{jobId}")
    @Headers({"Content-type: application/json","Accept: application/json"})
    Call<RoutePlannerDetailsResponse> getRoutePlannerDetailsCall(
            @Header("User-Agent") String userAgent,
            @Header("X-Android-Package") String xAndroidPackage,
            @Header("X-Android-Cert") String xAndroidCert,
            @Path("jobId") String jobId
    );

    /**
     * Same path and parameters as postRoutePlannerDeleteRouteCall; only the HTTP method differs.
     */
    @GET("solver/quitJob/{jobId}")
    @Headers({"Content-type: application/json","Accept: application/json"})
    Call<RoutePlannerDeleteRouteResponse> getRoutePlannerDeleteRouteCall(
            @Header("User-Agent") String userAgent,
            @Header("X-Android-Package") String xAndroidPackage,
            @Header("X-Android-Cert") String xAndroidCert,
            @Path("jobId") String jobId
    );

    /**
     * As in the POST form, encoded = true leaves userId unescaped, so the value must already be
     * valid as a path segment.
     */
    @GET("getLimitations/{userId}")
    @Headers({"Content-type: application/json","Accept: application/json"})
    Call<RoutePlannerLimitationsResponse> getRoutePlannerLimitationCall(
            @Header("User-Agent") String userAgent,
            @Header("X-Android-Package") String xAndroidPackage,
            @Header("X-Android-Cert") String xAndroidCert,
            @Path(value = "userId", encoded = true) String userId
    );

    /**
     * GET counterpart of postRoutePlannerInfoCall, sending just the headers.
     */
    @GET("optimizer/info")
    @Headers({"Content-type: application/json","Accept: application/json"})
    Call<RoutePlannerInfoResponse> getRoutePlannerInfoCall(
            @Header("User-Agent") String userAgent,
            @Header("X-Android-Package") String xAndroidPackage,
            @Header("X-Android-Cert") String xAndroidCert);


}
