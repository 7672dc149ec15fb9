/*
 * Declares one Retrofit form POST whose last path segment is the call argument, so post("page",
 * headers, form) goes to home/page.
 */
package com.garrilix.common.network;

import com.zzxy.httplibrary.QdResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;

/** The server calls of the home page's models ("home/<call>"). */
public interface HomeStepApiService {

    @FormUrlEncoded
    @POST("home/{call}")
    Call<QdResponse> post(@Path("call") String call, @HeaderMap Map<String, String> headers,
                          @FieldMap Map<String, String> body);
}
