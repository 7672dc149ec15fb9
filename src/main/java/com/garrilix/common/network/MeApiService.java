/*
 * Declares five Retrofit form POSTs, one under me/ and four under dpreward/. Each returns an
 * unsent Call read as QdResponse, with both maps supplied by the caller.
 */
package com.garrilix.common.network;

import com.zzxy.httplibrary.QdResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/** The server calls of the Me page (HomePresenter) and of the floating reward (RewardPresenter). */
public interface MeApiService {

    @FormUrlEncoded
    @POST("me/page")
    Call<QdResponse> getMePage(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * Nothing here links the four dpreward calls: each is a separate request, and any order
     * between them is left to the caller.
     */
    @FormUrlEncoded
    @POST("dpreward/info")
    Call<QdResponse> getDpRewardInfo(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("dpreward/receive")
    Call<QdResponse> receiveDpReward(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("dpreward/double")
    Call<QdResponse> doubleDpReward(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("dpreward/task")
    Call<QdResponse> getDpRewardTask(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);
}
