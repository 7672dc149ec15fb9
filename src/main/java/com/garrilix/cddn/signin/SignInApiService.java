package com.garrilix.cddn.signin;

import com.zzxy.httplibrary.QdResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/** The server calls of the daily sign-in (NetworkHelper): each posts its form to "sign/" and the method's name. */
public interface SignInApiService {

    @FormUrlEncoded
    @POST("sign/withdraw")
    Call<QdResponse> withdraw(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("sign/checkRta")
    Call<QdResponse> checkRta(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);
}
