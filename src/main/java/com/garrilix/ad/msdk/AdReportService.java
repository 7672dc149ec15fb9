package com.garrilix.ad.msdk;

import com.zzxy.httplibrary.QdResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The ad reports to the app's server.
 */
public interface AdReportService {

    /** An ad's show (1), click (2) or watched reward video (3), with its network and price. */
    @FormUrlEncoded
    @POST("api/reportAdEcpm")
    Call<QdResponse> reportAdEcpm(@FieldMap Map<String, String> body);
}
