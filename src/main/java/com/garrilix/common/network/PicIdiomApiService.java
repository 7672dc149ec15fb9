/*
 * Declares the picture idiom game's three server calls for Retrofit. Each posts a form-encoded
 * body from the caller's field map with the caller's headers, and returns a Call that sends
 * nothing until it is executed or enqueued.
 */
package com.garrilix.common.network;

import com.zzxy.httplibrary.QdResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/** The picture idiom game's server calls (AnswerPicGuessIdiomViewModel), under "pic/". */
public interface PicIdiomApiService {

    @FormUrlEncoded
    @POST("pic/getQuestion")
    Call<QdResponse> getQuestion(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("pic/answer")
    Call<QdResponse> answer(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("pic/redPaper")
    Call<QdResponse> redPaper(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);
}
