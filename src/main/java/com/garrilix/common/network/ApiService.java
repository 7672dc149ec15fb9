/*
 * Declares the app's Retrofit endpoints. Nearly all are alike: a form-encoded POST to a fixed
 * path, with the header map and field map coming wholly from the caller and the reply read as
 * QdResponse. None adds a field or header of its own, so anything the server needs must already be
 * in the two maps. Each method only builds a Call, and nothing is sent until the caller executes
 * or enqueues it. getTuiAAd follows the same pattern, while report is a bare GET whose address is
 * its argument.
 */
package com.garrilix.common.network;

import com.zzxy.httplibrary.QdResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The app's server calls: each posts its form (see RequestParams) to "api/" and the method's name.
 */
public interface ApiService {

    /**
     * FieldMap rejects a null map, or a null key or value, with IllegalArgumentException when the
     * request is built. A missing value must therefore be turned into an empty string first, as
     * NetworkHelper's form does.
     */
    @FormUrlEncoded
    @POST("api/submitProductOrder")
    Call<QdResponse> submitProductOrder(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * HeaderMap keeps the same rule for headers: a null map, name or value fails the call before
     * anything is sent.
     */
    @FormUrlEncoded
    @POST("api/getEggList")
    Call<QdResponse> getEggList(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * The path has no leading slash, so Retrofit appends it to the base URL's path. With a base
     * URL ending in /v1/, this request goes to /v1/api/getTaskReward on that host.
     */
    @FormUrlEncoded
    @POST("api/getTaskReward")
    Call<QdResponse> getTaskReward(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * The field map is sent as key=value pairs joined by &, in the map's iteration order; e.g.
     * {userId=7, page=2} becomes userId=7&page=2.
     */
    @FormUrlEncoded
    @POST("api/getEggRecords")
    Call<QdResponse> getEggRecords(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * getHomeModules and getHomeModuleInfo are separate paths taking the same two maps; only the
     * path and the fields the caller puts tell them apart.
     */
    @FormUrlEncoded
    @POST("api/getHomeModules")
    Call<QdResponse> getHomeModules(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("api/bindInviteCode")
    Call<QdResponse> bindInviteCode(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * A Call runs once: a second execute or enqueue on it throws IllegalStateException. A retry
     * needs clone() or a new call from this interface.
     */
    @FormUrlEncoded
    @POST("api/postStatus")
    Call<QdResponse> postStatus(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("api/getGoldDetail")
    Call<QdResponse> getGoldDetail(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("api/getEggHistory")
    Call<QdResponse> getEggHistory(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * execute blocks the calling thread. enqueue runs in the background and, on Android, delivers
     * its callback on the main thread.
     */
    @FormUrlEncoded
    @POST("api/getAppConfig")
    Call<QdResponse> getAppConfig(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("api/bindPhone")
    Call<QdResponse> bindPhone(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("api/getExamInfo")
    Call<QdResponse> getExamInfo(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("api/getNotice")
    Call<QdResponse> getNotice(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * Calling cancel() on the Call ends it with a failure: onFailure for enqueue, or an
     * IOException from execute.
     */
    @FormUrlEncoded
    @POST("api/exchangeCoupon")
    Call<QdResponse> exchangeCoupon(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("api/getRuleText")
    Call<QdResponse> getRuleText(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("api/receiveNewUserReward")
    Call<QdResponse> receiveNewUserReward(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("api/getVersionInfo")
    Call<QdResponse> getVersionInfo(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("api/receiveDailyReward")
    Call<QdResponse> receiveDailyReward(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("api/receiveVideoReward")
    Call<QdResponse> receiveVideoReward(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("api/useTool")
    Call<QdResponse> useTool(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * mergeItems and mergeItemsSigned take the same maps and differ only in their path.
     */
    @FormUrlEncoded
    @POST("api/mergeItems")
    Call<QdResponse> mergeItems(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("api/getUserInfo")
    Call<QdResponse> getUserInfo(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("api/getTestResult")
    Call<QdResponse> getTestResult(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("api/submitTest")
    Call<QdResponse> submitTest(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("api/getTestList")
    Call<QdResponse> getTestList(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("api/getLotteryInfo")
    Call<QdResponse> getLotteryInfo(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("api/getUserRecords")
    Call<QdResponse> getUserRecords(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("api/getHomeModuleInfo")
    Call<QdResponse> getHomeModuleInfo(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("api/getNewsList")
    Call<QdResponse> getNewsList(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("api/getToolInfo")
    Call<QdResponse> getToolInfo(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * This is not the answering page's submitAnswer in AnswerRequests, which posts to
     * answer/submit through AnswerApiService; this one is api/submitAnswer.
     */
    @FormUrlEncoded
    @POST("api/submitAnswer")
    Call<QdResponse> submitAnswer(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("api/getRelatedNews")
    Call<QdResponse> getRelatedNews(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * This signIn belongs to this interface, separate from SignInApiService. NetworkHelper uses
     * that other interface for sign-in withdrawals and its RTA check.
     */
    @FormUrlEncoded
    @POST("api/signIn")
    Call<QdResponse> signIn(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("api/setLock")
    Call<QdResponse> setLock(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("api/getDailyEggs")
    Call<QdResponse> getDailyEggs(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("api/getInviteInfo")
    Call<QdResponse> getInviteInfo(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("api/getGuessTip")
    Call<QdResponse> getGuessTip(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("api/getUserEggs")
    Call<QdResponse> getUserEggs(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("api/mergeItemsSigned")
    Call<QdResponse> mergeItemsSigned(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("api/registerDevice")
    Call<QdResponse> registerDevice(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("api/checkPair")
    Call<QdResponse> checkPair(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("api/buyContent")
    Call<QdResponse> buyContent(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("api/unlockContent")
    Call<QdResponse> unlockContent(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * drawLuck is api/drawLuck, separate from LotteryApiService's lottery/ paths.
     */
    @FormUrlEncoded
    @POST("api/drawLuck")
    Call<QdResponse> drawLuck(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("api/getUserSummary")
    Call<QdResponse> getUserSummary(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("api/getStartupConfig")
    Call<QdResponse> getStartupConfig(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("api/getTestDetail")
    Call<QdResponse> getTestDetail(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("api/getRankList")
    Call<QdResponse> getRankList(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("api/saveCar")
    Call<QdResponse> saveCar(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * NetworkHelper.send accepts any Call<QdResponse>, so a new method of this shape can be sent
     * through it and read into any bean class.
     */
    @FormUrlEncoded
    @POST("api/getServerTime")
    Call<QdResponse> getServerTime(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /** The TuiA ad of a slot (adId, type): {data: TAAdBean.Data}. */
    @FormUrlEncoded
    @POST("api/getTuiAAd")
    Call<QdResponse> getTuiAAd(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /** Calls an ad's report address; a relative one goes to the server. */
    @GET
    Call<QdResponse> report(@Url String url);
}
