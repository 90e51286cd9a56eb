/*
 * Declares a Retrofit interface for the use case endpoints: retrieving use cases, creating one,
 * and adding a like, each reachable by GET or by POST. Every method sends the same three headers,
 * User-Agent, X-Android-Package and X-Android-Cert, and takes the request data as query
 * parameters, form fields or a JSONObject body. Because every path starts with a slash, Retrofit
 * resolves it from the host root, and any path in the base URL is ignored. ToolsUseCaseAddLike and
 * ToolsUseCaseSubmit receive an implementation of this interface through getService().
 */
package com.renravik.apihelper.usecase;

import com.renravik.apihelper.usecase.models.ToolsUseCaseResponse;
import com.renravik.apihelper.usecase.models.UseCaseAddLikeResponse;
import com.renravik.apihelper.usecase.models.UseCaseSubmitResponse;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UseCaseService {
    /**
     * Paged retrieval for one tool and language. startIndex and limit are sent as query
     * parameters, so the caller controls the page window.
     */
    @GET("/usecase/get.php")
    Call<ToolsUseCaseResponse> getUseCaseRetrieveCall(@Header("User-Agent") String userAgent,
                                                      @Header("X-Android-Package") String packageName,
                                                      @Header("X-Android-Cert") String cert,
                                                      @Query("accessToken") String accessToken, @Query("toolID") int toolId
            , @Query("langCode") String langCode, @Query("startIndex") int startIndex, @Query("limit") int limit);

    /**
     * Form-encoded twin of the paged GET: the same fields go in an
     * application/x-www-form-urlencoded body instead of the URL.
     */
    @FormUrlEncoded
    @POST("/usecase/get.php")
    Call<ToolsUseCaseResponse> postUseCaseRetrieveCall(@Header("User-Agent") String userAgent,
                                                       @Header("X-Android-Package") String packageName,
                                                       @Header("X-Android-Cert") String cert,
                                                       @Field("accessToken") String accessToken, @Field("toolID") int toolId
            , @Field("langCode") String langCode, @Field("startIndex") int startIndex, @Field("limit") int limit);

    /**
     * Overload that selects use cases by ID instead of by tool. Retrofit repeats the parameter for
     * each list element, so the IDs "a" and "b" become useCaseIDs=a&useCaseIDs=b.
     */
    @GET("/usecase/get.php")
    Call<ToolsUseCaseResponse> getUseCaseRetrieveCall(@Header("User-Agent") String userAgent,
                                                      @Header("X-Android-Package") String packageName,
                                                      @Header("X-Android-Cert") String cert,
                                                      @Query("accessToken") String accessToken,
                                                      @Query("useCaseIDs") List<String> useCaseIDs);

    /**
     * Takes all data in one JSONObject body, which the configured converter serializes. The caller
     * must put the token and selection keys in that object itself.
     */
    @POST("/usecase/get.php")
    Call<ToolsUseCaseResponse> postUseCaseRetrieveCall(@Header("User-Agent") String userAgent,
                                                       @Header("X-Android-Package") String packageName,
                                                       @Header("X-Android-Cert") String cert,
                                                       @Body JSONObject jsonObject);

    /**
     * Every report field is a query parameter, so the URL grows with the text fields. A null
     * String argument is left out of the URL entirely.
     */
    @GET("/usecase/create.php")
    Call<UseCaseSubmitResponse> getUseCaseSubmitCall(@Header("User-Agent") String userAgent,
                                                     @Header("X-Android-Package") String packageName,
                                                     @Header("X-Android-Cert") String cert,
                                                     @Query("accessToken") String accessToken, @Query("userName") String userName
            , @Query("useCaseDetails") String useCaseDetails, @Query("deviceModel") String deviceModel,
                                                     @Query("useful") int useful, @Query("usage") int usage,
                                                     @Query("recommend") int recommend, @Query("feedback") String feedback,
                                                     @Query("userEmail") String userEmail, @Query("toolID") int toolID,
                                                     @Query("toolName") String toolName, @Query("langCode") String langCode,
                                                     @Query("appVersion") String appVersion);

    /**
     * The body form used by ToolsUseCaseSubmit.post(), carrying the JSONObject built by its
     * formatJsonObject.
     */
    @POST("/usecase/create.php")
    Call<UseCaseSubmitResponse> postUseCaseSubmitCall(@Header("User-Agent") String userAgent,
                                                      @Header("X-Android-Package") String packageName,
                                                      @Header("X-Android-Cert") String cert,
                                                      @Body JSONObject jsonObject);


    /**
     * Both values go in the URL, which keeps the request short, so ToolsUseCaseAddLike's length
     * check normally keeps GET.
     */
    @GET("/usecase/addlike.php")
    Call<UseCaseAddLikeResponse> getUseCaseAddLikeCall(@Header("User-Agent") String userAgent,
                                                       @Header("X-Android-Package") String packageName,
                                                       @Header("X-Android-Cert") String cert,
                                                       @Query("accessToken") String accessToken, @Query("useCaseID") String useCaseID);

    /**
     * Form-field overload, separate from the JSONObject one below, so callers pick it by passing
     * two Strings instead of a JSONObject.
     */
    @FormUrlEncoded
    @POST("/usecase/addlike.php")
    Call<UseCaseAddLikeResponse> postUseCaseAddLikeCall(@Header("User-Agent") String userAgent,
                                                        @Header("X-Android-Package") String packageName,
                                                        @Header("X-Android-Cert") String cert,
                                                        @Field("accessToken") String accessToken, @Field("useCaseID") String useCaseID);

    /**
     * The overload used by ToolsUseCaseAddLike.post(), sending its accessToken and useCaseID JSON
     * as the body.
     */
    @POST("/usecase/addlike.php")
    Call<UseCaseAddLikeResponse> postUseCaseAddLikeCall(@Header("User-Agent") String userAgent,
                                                        @Header("X-Android-Package") String packageName,
                                                        @Header("X-Android-Cert") String cert,
                                                        @Body JSONObject jsonObject);
}
