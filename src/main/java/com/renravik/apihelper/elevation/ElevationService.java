/*
 * Declares the Retrofit calls for the elevation lookup path. Both send the user agent, package
 * name and certificate signature as headers.
 */
package com.renravik.apihelper.elevation;

import com.renravik.apihelper.elevation.models.ElevationResponse;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ElevationService {
  @POST("api/v1/lookup")
  Call<ElevationResponse> postCall(
    @Header("User-Agent") String userAgent,
    @Header("X-Android-Package") String clientPackage,
    @Header("X-Android-Cert") String signature,
    @Body JSONObject postBody
  );

  /**
   * Carries the token and the locations as query parameters instead of a JSON body.
   */
  @GET("api/v1/lookup")
  Call<ElevationResponse> getCall(
    @Header("User-Agent") String userAgent,
    @Header("X-Android-Package") String clientPackage,
    @Header("X-Android-Cert") String signature,
    @Query("accessToken") String accessToken,
    @Query("locations") String locations
  );
}
