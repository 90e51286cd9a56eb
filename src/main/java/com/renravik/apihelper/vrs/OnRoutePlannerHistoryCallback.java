/*
 * Callback for route planner history requests: receives either a response or a failure, each with
 * an integer status code.
 */
package com.renravik.apihelper.vrs;

import com.renravik.apihelper.vrs.models.RoutePlannerHistoryResponse;

import retrofit2.Call;
import retrofit2.Response;

public interface OnRoutePlannerHistoryCallback {
    void onResponse(Call<RoutePlannerHistoryResponse> call, Response<RoutePlannerHistoryResponse> response, int statusCode);
    void onFailure(Call<RoutePlannerHistoryResponse> call, Throwable throwable, int statusCode);
}
