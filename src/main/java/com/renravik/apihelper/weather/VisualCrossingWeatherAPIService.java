/*
 * Declares the two Retrofit endpoints for the timeline resource, both keyed by location in the
 * path. getCall passes the key and language as query parameters, postCall sends a JSON body
 * instead, and both send the same User-Agent, package and certificate headers.
 */
package com.renravik.apihelper.weather;

import com.renravik.apihelper.weather.models.VisualCrossingWeatherAPIResponse;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface VisualCrossingWeatherAPIService {
  /**
   * A null language leaves the lang parameter out of the URL, because Retrofit skips null query
   * values.
   */
  @GET("/VisualCrossingWebServices/rest/services/timeline/{location}")
  Call<VisualCrossingWeatherAPIResponse> getCall(
      @Header("User-Agent") String userAgent,
      @Header("X-Android-Package") String packageName,
      @Header("X-Android-Cert") String signature,
      @Path("location") String location,
      @Query("key") String accessToken,
      @Query("lang") String language
  );
  /**
   * Unlike getCall's path, this one has no leading slash, so Retrofit resolves it relative to
   * baseUrl rather than to the host root. The two endpoints therefore reach the same resource only
   * while baseUrl has no path of its own.
   */
  @POST("VisualCrossingWebServices/rest/services/timeline/{location}")
  Call<VisualCrossingWeatherAPIResponse> postCall(
      @Header("User-Agent") String userAgent,
      @Header("X-Android-Package") String packageName,
      @Header("X-Android-Cert") String signature,
      @Path("location") String location,
      @Body JSONObject body
  );
}
