/*
 * NetworkHelper wraps all seven calls. The Cxjdj calls are read into NineLotteryBean and
 * NineLotteryResultBean, and the NineLottery calls into the ZfbNineLottery beans. The exceptions
 * are addNineLotteryTimes, read as Any, and getALiPayInfo, read as ALiPayModel.Result.
 */
package com.garrilix.common.network;

import com.zzxy.httplibrary.QdResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * The server calls of the nine-grid lotteries (NetworkHelper): each posts its form to "lottery/"
 * and the method's name.
 */
public interface LotteryApiService {

    /**
     * getCxjdjInfo and getNineLotteryInfo get is_cg and type from NetworkHelper; the other five
     * get only the common parameters.
     */
    @FormUrlEncoded
    @POST("lottery/getCxjdjInfo")
    Call<QdResponse> getCxjdjInfo(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("lottery/startCxjdj")
    Call<QdResponse> startCxjdj(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * NetworkHelper reads this reply as NineLotteryBean, so adding times hands back the info bean
     * again rather than a bare result.
     */
    @FormUrlEncoded
    @POST("lottery/addCxjdjTimes")
    Call<QdResponse> addCxjdjTimes(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("lottery/getNineLotteryInfo")
    Call<QdResponse> getNineLotteryInfo(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("lottery/getNineLotteryResult")
    Call<QdResponse> getNineLotteryResult(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("lottery/addNineLotteryTimes")
    Call<QdResponse> addNineLotteryTimes(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("lottery/getALiPayInfo")
    Call<QdResponse> getALiPayInfo(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);
}
