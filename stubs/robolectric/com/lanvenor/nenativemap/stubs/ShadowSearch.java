/*
 * Each init returns the next value of one process-wide counter, starting at 1, and keeps only the
 * latest URL and token. Each search makes one blocking OkHttp call on a new thread. It echoes
 * every query parameter it sent except access_token, and reports an I/O failure as "request error
 * -> " followed by the exception message.
 */
package com.lanvenor.nenativemap.stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvenor.nenativemap.search.OnSearchNativeCallback;
import com.lanvenor.nenativemap.search.Search;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the native side of the map engine's search (the maker's library, not served), as a
 * Robolectric shadow of Search's JNI methods. Init keeps the URL and "access_token=.." the Java
 * side gives; a search is a GET of that URL with the query, the position, the result count and
 * whether a unified answer is wanted, on a thread of its own. The server's answer goes back to
 * the callback as the engine's JSON: {"status", "request", "response"} on success, {"status":
 * "fail", "request", "errCode": "response error -> Unexpected response code: N"} otherwise. The
 * parameters are named by what the app's search (SearchBridge) puts in each place.
 */
@Implements(Search.class)
public class ShadowSearch {

    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final AtomicLong HANDLES = new AtomicLong();

    private volatile String url;
    private volatile String accessToken;

    @Implementation
    protected long nativeInit(long mapPointer, String session, HashMap<String, String> authDetails, String url, String accessToken) {
        this.url = url;
        this.accessToken = accessToken;
        return HANDLES.incrementAndGet();
    }

    @Implementation
    protected void nativeHandleSearchAsync(long mapPointer, String mapUnit, String query, Object stateVector, int maxResultCount,
            String langCode, double lat, double lon, boolean enableZoom, boolean onlineOnly, boolean fullSearch, double radius,
            String categories, boolean poiSearch, boolean unified, long searchPointer, String fuelFilter,
            final OnSearchNativeCallback callback) {
        final HttpUrl request = HttpUrl.get(url + "?" + accessToken).newBuilder()
                .addQueryParameter("q", query)
                .addQueryParameter("lat", String.valueOf(lat))
                .addQueryParameter("lon", String.valueOf(lon))
                .addQueryParameter("limit", String.valueOf(maxResultCount))
                .addQueryParameter("unified", String.valueOf(unified))
                .build();
        new Thread(() -> {
            JsonObject answer = new JsonObject();
            JsonObject sent = new JsonObject();
            for (String name : request.queryParameterNames()) {
                if (!name.equals("access_token")) sent.addProperty(name, request.queryParameter(name));
            }
            answer.add("request", sent);
            try (Response response = HTTP.newCall(new Request.Builder().url(request).build()).execute()) {
                String body = response.body().string();
                if (response.isSuccessful()) {
                    answer.addProperty("status", "success");
                    answer.add("response", JsonParser.parseString(body));
                    callback.onSuccess(answer.toString());
                    return;
                }
                answer.addProperty("errCode", "response error -> Unexpected response code: " + response.code());
            } catch (IOException e) {
                answer.addProperty("errCode", "request error -> " + e.getMessage());
            }
            answer.addProperty("status", "fail");
            callback.onFailure(answer.toString());
        }, "NativeSearch").start();
    }
}
