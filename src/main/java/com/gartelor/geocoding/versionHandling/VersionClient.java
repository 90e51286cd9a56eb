/*
 * Builds one shared Retrofit lazily; synchronized makes concurrent first calls create a single
 * client.
 */
package com.gartelor.geocoding.versionHandling;

import config.MapConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the SDK version check, on the map server's base URL (MapConfig).
 */
public class VersionClient {

    private static Retrofit retrofit;

    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            String baseUrl = MapConfig.getBaseUrl();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
