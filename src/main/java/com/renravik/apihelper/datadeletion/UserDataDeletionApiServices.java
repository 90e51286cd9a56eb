/*
 * Declares the two Retrofit POST endpoints of the data deletion service. Each sends a caller-built
 * request body to a path relative to the client's base URL and passes the Authorization value
 * exactly as given.
 */
package com.renravik.apihelper.datadeletion;

import com.renravik.apihelper.datadeletion.modles.UserDataDeletionResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface UserDataDeletionApiServices {
    @POST("api/delete/checkUser")
    Call<UserDataDeletionResponse> validateUserAccount(@Header("Authorization") String bearer_token, @Body RequestBody params);

    @POST("api/delete/deleteData")
    Call<UserDataDeletionResponse> deleteUserData(@Header("Authorization") String bearer_token, @Body RequestBody params);
}
