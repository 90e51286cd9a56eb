/*
 * Declares the Retrofit endpoints for sending an error report: two GET variants on one path that
 * carry every report field in the query string, and two POST variants on another path that send
 * the report as a request body. Each method also sends the same three headers: a user agent, the
 * calling package name and a client signature. The methods only describe requests; the Call
 * objects they return are executed by their holder.
 */
package com.renravik.apihelper.errorreport;

import com.renravik.apihelper.errorreport.model.ErrorReportSubmitResponse;
import com.renravik.apihelper.errorreport.model.ToolsErrorReportResponse;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ErrorReportService {

    @GET("/user/errorreport.php")
    Call<ToolsErrorReportResponse> getErrorReportRetrieveCall(@Header("User-Agent") String userAgent,
                                                              @Header("X-Android-Package") String packageName,
                                                              @Header("X-Android-Cert") String clientSignature,
                                                              @Query("token") String token,
                                                              @Query("device_uuid") String deviceUUID,
                                                              @Query("app_name") String appName,
                                                              @Query("version") String version,
                                                              @Query("platform") String platform,
                                                              @Query("store") String store,
                                                              @Query("country") String country,
                                                              @Query("mobile_model") String mobileModel,
                                                              @Query("category") String category,
                                                              @Query("error_message") String errorMessage,
                                                              @Query("other_info") String otherInfo,
                                                              @Query("requested_url") String requestedUrl);

    /**
     * Sends the same request to the same path as getErrorReportRetrieveCall; only the response is
     * parsed into ErrorReportSubmitResponse instead.
     */
    @GET("/user/errorreport.php")
    Call<ErrorReportSubmitResponse> getFeedbackSubmitCall(@Header("User-Agent") String userAgent,
                                                          @Header("X-Android-Package") String packageName,
                                                          @Header("X-Android-Cert") String clientSignature,
                                                          @Query("token") String token,
                                                          @Query("device_uuid") String deviceUUID,
                                                          @Query("app_name") String appName,
                                                          @Query("version") String version,
                                                          @Query("platform") String platform,
                                                          @Query("store") String store,
                                                          @Query("country") String country,
                                                          @Query("mobile_model") String mobileModel,
                                                          @Query("category") String category,
                                                          @Query("error_message") String errorMessage,
                                                          @Query("other_info") String otherInfo,
                                                          @Query("requested_url") String requestedUrl);

    /**
     * The JSONObject body is serialized by whichever converter the Retrofit instance was
     * configured with.
     */
    @POST("/user/quickreport.php")
    Call<ToolsErrorReportResponse> postFeedbackRetrieveCall(@Header("User-Agent") String userAgent,
                                                            @Header("X-Android-Package") String packageName,
                                                            @Header("X-Android-Cert") String clientSignature,
                                                            @Body JSONObject errorReportCallBody);

    /**
     * Takes a ready-made RequestBody, which Retrofit sends as it is without a converter, so the
     * caller controls the content type and encoding.
     */
    @POST("/user/quickreport.php")
    Call<ErrorReportSubmitResponse> postFeedbackSubmitCall(@Header("User-Agent") String userAgent,
                                                           @Header("X-Android-Package") String packageName,
                                                           @Header("X-Android-Cert") String clientSignature,
                                                           @Body RequestBody errorReportCallBody);
}
