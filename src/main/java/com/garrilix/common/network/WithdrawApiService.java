/*
 * Declares thirteen form-encoded POST calls under "withdraw/" for Retrofit. Each sends its
 * caller's header map as headers and its field map as form fields. Each returns a Call of
 * QdResponse that sends nothing until it is executed or enqueued. No state is held here, so any
 * value that one call needs from another travels in the maps the caller builds.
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
 * The server calls of the withdraw flow (NetworkHelper): each posts its form to "withdraw/" and
 * the method's name.
 */
public interface WithdrawApiService {

    /**
     * Every path here is fixed at compile time, so renaming a method does not change the endpoint
     * it reaches.
     */
    @FormUrlEncoded
    @POST("withdraw/withdraw")
    Call<QdResponse> withdraw(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("withdraw/withdrawNineLottery")
    Call<QdResponse> withdrawNineLottery(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("withdraw/withdrawTask")
    Call<QdResponse> withdrawTask(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("withdraw/verifyYiDun")
    Call<QdResponse> verifyYiDun(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("withdraw/reportYiDunVerifyError")
    Call<QdResponse> reportYiDunVerifyError(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("withdraw/verifyPhone")
    Call<QdResponse> verifyPhone(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("withdraw/bindWxCode")
    Call<QdResponse> bindWxCode(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("withdraw/getZfbAuthInfo")
    Call<QdResponse> getZfbAuthInfo(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("withdraw/bindZfb")
    Call<QdResponse> bindZfb(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * sendSmsCode and checkSmsCode share no state here; the caller carries any value between them
     * in the second body.
     */
    @FormUrlEncoded
    @POST("withdraw/sendSmsCode")
    Call<QdResponse> sendSmsCode(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("withdraw/checkSmsCode")
    Call<QdResponse> checkSmsCode(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("withdraw/rtaWithdraw")
    Call<QdResponse> rtaWithdraw(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * The path ends in randomTx, not in the method's name randomTxWithdraw, so the two cannot be
     * matched by name.
     */
    @FormUrlEncoded
    @POST("withdraw/randomTx")
    Call<QdResponse> randomTxWithdraw(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);
}
