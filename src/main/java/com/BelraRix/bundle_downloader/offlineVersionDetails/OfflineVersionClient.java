/*
 * Retrofit endpoint for the version check. The whole URL comes from the caller, and identity
 * headers plus the access token query parameter are added to each request.
 */
package com.belrarix.bundle_downloader.offlineVersionDetails;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface OfflineVersionClient {
    @GET
    Call<OfflineVersionParserClass> offlineVersionWithDynamicUrl(@Url String url, @Header("User-Agent") String userAgent, @Header("X-Android-Package") String packageName, @Header("X-Android-Cert") String sha1, @Query("access_token") String accessToken);
}
