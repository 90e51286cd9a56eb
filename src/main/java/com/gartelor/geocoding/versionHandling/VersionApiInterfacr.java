/*
 * Declares a Retrofit GET request to versioning/android/ that sends identity headers and token
 * query parameters and parses the reply as VersionParserClass.
 */
package com.gartelor.geocoding.versionHandling;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface VersionApiInterfacr {

    /**
     * Retrofit sends nothing until the returned Call is executed or enqueued.
     */
    @GET("versioning/android/")
    Call<VersionParserClass> versionWithStaticUrl(
            @Header("User-Agent") String userAgent,
            @Header("X-Android-Package") String xPackage,
            @Header("X-Android-Cert") String xCert,
            @Query("access_token") String token,
            @Query("main") String main,
            @Query("deps") String deps
    );
}
