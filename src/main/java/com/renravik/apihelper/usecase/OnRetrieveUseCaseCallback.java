package com.renravik.apihelper.usecase;

import com.renravik.apihelper.usecase.models.ToolsUseCaseResponse;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Callback for a use case retrieve call that also receives the load type of the call along with
 * the response or failure.
 */
public interface OnRetrieveUseCaseCallback {
    /**
     * loadType is the load type the call was built with, such as TYPE_MORE_LOAD.
     */
    void onResponse(Call<ToolsUseCaseResponse> call, Response<ToolsUseCaseResponse> response,
                    int loadType);

    /**
     * Gets the same loadType as onResponse, so one callback can handle several kinds of load.
     */
    void onFailure(Call<ToolsUseCaseResponse> call, Throwable t, int loadType);
}
