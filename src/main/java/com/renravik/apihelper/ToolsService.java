/*
 * Caches three lazily made pieces: the OkHttpClient, the Retrofit service built on baseUrl with
 * Gson from getGsonBuilder, and the one Call that initializeCall returns. executeCall runs that
 * Call synchronously, while enqueueCall runs it asynchronously on OkHttp's threads.
 */
package com.renravik.apihelper;

import com.google.gson.GsonBuilder;

import java.io.IOException;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of the REST clients: a Retrofit service of type S on baseUrl(), whose one call (made once by
 * initializeCall()) answers with T, read by Gson.
 *
 * @param <T> the response model
 * @param <S> the Retrofit interface
 */
public abstract class ToolsService<T, S> {

    private final Class<S> serviceType;
    /**
     * Protected so a subclass can preset its own client before first use.
     */
    protected OkHttpClient okHttpClient;
    private S service;
    private Call<T> call;

    public ToolsService(Class<S> serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * A path here must end in a slash, or Retrofit's builder throws.
     */
    protected abstract String baseUrl();

    protected abstract Call<T> initializeCall();

    public Response<T> executeCall() throws IOException {
        // Blocks the calling thread. A Retrofit Call runs only once, so a second executeCall or
        // enqueueCall on this object throws IllegalStateException.
        return getCall().execute();
    }

    public void enqueueCall(Callback<T> callback) {
        getCall().enqueue(callback);
    }

    protected S getService() {
        // Built on first use; later changes to baseUrl or the Gson setup don't reach it.
        if (service == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .addConverterFactory(GsonConverterFactory.create(getGsonBuilder().create()))
                    .client(getOkHttpClient())
                    .build();
            service = retrofit.create(serviceType);
        }
        return service;
    }

    protected Call<T> getCall() {
        if (call == null) {
            call = initializeCall();
        }
        return call;
    }

    protected GsonBuilder getGsonBuilder() {
        return new GsonBuilder();
    }

    /**
     * With debug on, the clients log each call (HttpLoggingInterceptor, BASIC); nothing in the app
     * turns it on.
     */
    public boolean isEnableDebug() {
        return false;
    }

    protected synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }
}
