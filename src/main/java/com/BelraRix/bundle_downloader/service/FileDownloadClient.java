/*
 * Retrofit builds the call; a null header or query value is left out of the request.
 */
package com.belrarix.bundle_downloader.service;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Same request as OfflineVersionClient, streamed, with a Range header so a partial file resumes.
 */
public interface FileDownloadClient {
    /**
     * Streaming leaves the body unbuffered, so it must be read and closed; a range such as
     * bytes=1024- resumes after the first 1024 bytes.
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadFileWithDynamicUrl(@Url String url, @Header("Range") String range, @Header("User-Agent") String userAgent, @Header("X-Android-Package") String packageName, @Header("X-Android-Cert") String sha1, @Query("access_token") String accessToken);
}
