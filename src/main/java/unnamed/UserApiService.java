/*
 * Declares the user endpoints as Retrofit calls: each method posts a form-encoded body to its path
 * under user/, taking its headers and its fields as two maps the caller builds, and every answer
 * comes back as a QdResponse. Retrofit sends the fields as application/x-www-form-urlencoded, and
 * nothing is sent until the returned Call is run.
 */
package unnamed;

import com.zzxy.httplibrary.QdResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * The server calls about the user's account, wallet and tasks: each posts its form (see
 * RequestParams) to "user/" and the method's name.
 */
public interface UserApiService {

    /**
     * FormUrlEncoded is what lets FieldMap stand here: Retrofit rejects a field map on a method
     * that is not form-encoded when it first parses that method.
     */
    @FormUrlEncoded
    @POST("user/changePassword")
    Call<QdResponse> changePassword(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * With no leading slash the path is resolved against the base URL's own path, e.g. a base
     * ending in api/ gives api/user/getQuestionInfo.
     */
    @FormUrlEncoded
    @POST("user/getQuestionInfo")
    Call<QdResponse> getQuestionInfo(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * A null key or value in the body map makes Retrofit throw while building the request, so each
     * field must hold text.
     */
    @FormUrlEncoded
    @POST("user/getRedPackRewards")
    Call<QdResponse> getRedPackRewards(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * The header map keeps the same rule: a null header name or value fails the call before
     * anything is sent.
     */
    @FormUrlEncoded
    @POST("user/getIncomeDetail")
    Call<QdResponse> getIncomeDetail(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("user/getDataLog")
    Call<QdResponse> getDataLog(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * Field values are percent-encoded by Retrofit, so callers pass raw text; text that is already
     * encoded would be encoded twice.
     */
    @FormUrlEncoded
    @POST("user/getWallpapers")
    Call<QdResponse> getWallpapers(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("user/deleteItem")
    Call<QdResponse> deleteItem(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("user/reportAdShow")
    Call<QdResponse> reportAdShow(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("user/getDisposition")
    Call<QdResponse> getDisposition(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * Each returned Call runs once, by execute or enqueue; to send the same request again the
     * caller needs clone().
     */
    @FormUrlEncoded
    @POST("user/checkLive")
    Call<QdResponse> checkLive(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("user/getUserStatus")
    Call<QdResponse> getUserStatus(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * The header map's entries are added to the request as given, alongside the Content-Type that
     * the form encoding sets.
     */
    @FormUrlEncoded
    @POST("user/getWalletInfo")
    Call<QdResponse> getWalletInfo(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("user/bindAccount")
    Call<QdResponse> bindAccount(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("user/logout")
    Call<QdResponse> logout(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * Every method here shares the one QdResponse type, so any typed data has to be read out of it
     * after the call.
     */
    @FormUrlEncoded
    @POST("user/verifyRealName")
    Call<QdResponse> verifyRealName(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("user/verifyPurchase")
    Call<QdResponse> verifyPurchase(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("user/getSignInfo")
    Call<QdResponse> getSignInfo(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("user/getWalletDetail")
    Call<QdResponse> getWalletDetail(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("user/checkSignStatus")
    Call<QdResponse> checkSignStatus(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("user/getGoldEggRecord")
    Call<QdResponse> getGoldEggRecord(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("user/reportAdClick")
    Call<QdResponse> reportAdClick(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("user/acceptTask")
    Call<QdResponse> acceptTask(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("user/getTaskCenter")
    Call<QdResponse> getTaskCenter(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("user/reportRead")
    Call<QdResponse> reportRead(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("user/getPrizeList")
    Call<QdResponse> getPrizeList(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("user/getNewsDetail")
    Call<QdResponse> getNewsDetail(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("user/getAwardStatus")
    Call<QdResponse> getAwardStatus(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("user/getInviteCode")
    Call<QdResponse> getInviteCode(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("user/payMember")
    Call<QdResponse> payMember(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("user/withdraw")
    Call<QdResponse> withdraw(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("user/completeTask")
    Call<QdResponse> completeTask(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("user/register")
    Call<QdResponse> register(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * A new endpoint follows the same pattern: the form annotation, a POST path under user/, and
     * the two map parameters.
     */
    @FormUrlEncoded
    @POST("user/joinGroup")
    Call<QdResponse> joinGroup(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);
}
