/*
 * Lazily builds the Retrofit instance that the app's request interfaces are created from. It uses
 * the base URL, Gson parsing and an OkHttp client whose cookie jar wraps the JVM default cookie
 * handler. Being synchronized, the instance is built only once, even on concurrent first calls.
 */
package com.belrarix.bundle_downloader.service;

import android.content.Context;

import com.belrarix.bundle_downloader.URL_Utils;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FileDownloadService {
    private static Retrofit retrofit = null;

    public static synchronized Retrofit getInstance(Context context) {
            if (retrofit == null) {
                OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

                // Installs an accept-all CookieManager as the process default only if none exists,
                // so an existing handler is kept and cookies persist across requests.
                if (CookieHandler.getDefault() == null) {
                    CookieManager cookieManager = new CookieManager();
                    cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
                    CookieHandler.setDefault(cookieManager);
                }

                okHttpClientBuilder.cookieJar(new JavaNetCookieJar(CookieHandler.getDefault()));

                retrofit = new
                        Retrofit.Builder()
                        .baseUrl(URL_Utils.getBaseURl())
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(okHttpClientBuilder.build())
                        .build();
            }
            return retrofit;
        }

}
