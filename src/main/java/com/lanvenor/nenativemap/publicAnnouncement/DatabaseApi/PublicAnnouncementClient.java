/*
 * Lazily builds one shared Retrofit instance for the announcement API, using the base URL from
 * OfflineMapUtils and Gson conversion. Its OkHttp client stores cookies through the process-wide
 * default CookieHandler. If no default handler exists yet, it first installs an accept-all
 * CookieManager, so cookies set by responses are sent on later calls.
 */
package com.lanvenor.nenativemap.publicAnnouncement.DatabaseApi;

import com.lanvenor.nenativemap.OfflineMapUtils;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PublicAnnouncementClient {
    private static Retrofit retrofit = null;

    static Retrofit getClient(){
        // Built on first call and cached, so later calls get the same client even if the base URL
        // has changed since.
        if (retrofit == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            if (CookieHandler.getDefault() == null) {
                CookieManager cookieManager = new CookieManager();
                cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
                CookieHandler.setDefault(cookieManager);
            }
            builder.cookieJar(new JavaNetCookieJar(CookieHandler.getDefault()));
            retrofit = new Retrofit.Builder()
                    .baseUrl(OfflineMapUtils.getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(builder.build())
                    .build();
        }
        return retrofit;
    }
}
