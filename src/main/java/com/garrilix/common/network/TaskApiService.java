package com.garrilix.common.network;

import com.zzxy.httplibrary.QdResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;

/** The server calls of the daily tasks tab (TaskViewModel): each posts its form to "task/" and the call's name. */
public interface TaskApiService {

    @FormUrlEncoded
    @POST("task/{name}")
    Call<QdResponse> post(@Path("name") String name, @HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);
}
