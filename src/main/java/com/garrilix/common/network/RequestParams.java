/*
 * Builds the header and form-field maps that the API service interfaces send. Every body builder
 * creates a fresh HashMap, so callers may add to or change the result. Most builders go through
 * with, which starts from the signed-in user's fields and appends name-value pairs. testParams,
 * newsListParams and lockParams instead start from userParams with a user id passed in. The user
 * and device ids are read at each call, so a change of sign-in shows up in the next map built.
 */
package com.garrilix.common.network;

import com.garrilix.common.utils.DensityUtils;

import java.util.HashMap;
import java.util.Map;

import unnamed.UserInfoHelper;

/**
 * The form bodies and headers of the server calls. Every body starts from baseParams (the device)
 * or commonParams (the device and the signed-in user); each builder adds its call's fields under
 * the names of its parameters.
 */
public class RequestParams {

    /** The headers: the user's id when withUser, and no caching when noCache. */
    public static Map<String, String> buildHeaders(boolean withUser, boolean noCache) {
        // A new map on each call, so headers that one caller adds never reach another request.
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        if (withUser) {
            // Read from UserInfoHelper when the map is built, not cached here.
            headers.put("userId", UserInfoHelper.getInstance().getUserId());
        }
        if (noCache) {
            headers.put("Cache-Control", "no-cache");
        }
        return headers;
    }

    /** What every request carries: the device's id. */
    public static Map<String, String> baseParams() {
        Map<String, String> body = new HashMap<>();
        // String.valueOf turns a null id into the text "null" rather than leaving the field out.
        body.put("device_id", String.valueOf(DensityUtils.getDeviceId()));
        return body;
    }

    /** The device's id and the signed-in user's id. */
    public static Map<String, String> commonParams() {
        // Delegates to userParams, so the device id is always present before the user id is added.
        return userParams(UserInfoHelper.getInstance().getUserId());
    }

    public static Map<String, String> userParams(String userId) {
        // baseParams returns a fresh map, so putting userId here changes nothing shared.
        Map<String, String> body = baseParams();
        body.put("userId", userId);
        return body;
    }

    /**
     * Takes alternating names and values: with("id", "7") adds id=7 on top of device_id and
     * userId. A null value becomes an empty string, since Retrofit's FieldMap does not accept null
     * values. An odd number of arguments throws ArrayIndexOutOfBoundsException on the last name. A
     * name that repeats an earlier one, such as userId, overwrites it.
     */
    private static Map<String, String> with(String... pairs) {
        Map<String, String> body = commonParams();
        for (int i = 0; i < pairs.length; i += 2) {
            body.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        return body;
    }

    public static Map<String, String> productOrderParams(String productId, int isSub) {
        // isSub is sent as decimal text, so 1 becomes "1".
        return with("productId", productId, "isSub", String.valueOf(isSub));
    }

    public static Map<String, String> eggListParams() {
        // The same fields as commonParams, with none added.
        return commonParams();
    }

    public static Map<String, String> passwordParams(String oldPassword, String newPassword, String password) {
        return with("oldPassword", oldPassword, "newPassword", newPassword, "password", password);
    }

    public static Map<String, String> actionParams(String action, String bizeId) {
        return with("action", action, "bizeId", bizeId);
    }

    /**
     * The same field names and values as actionParams.
     */
    public static Map<String, String> detailParams(String action, String bizeId) {
        return with("action", action, "bizeId", bizeId);
    }

    public static Map<String, String> inviteCodeParams(String inviteCode) {
        return with("inviteCode", inviteCode);
    }

    /**
     * idParams, dispositionParams, newsParams and readParams all build the same single id field.
     */
    public static Map<String, String> idParams(String id) {
        return with("id", id);
    }

    public static Map<String, String> adPositionParams(String location, String index) {
        return with("location", location, "index", index);
    }

    public static Map<String, String> adClickParams(String location, String index) {
        // The same fields as adPositionParams.
        return with("location", location, "index", index);
    }

    public static Map<String, String> dispositionParams(String id) {
        return with("id", id);
    }

    public static Map<String, String> phoneParams(String phoneNum, String imei) {
        return with("phoneNum", phoneNum, "imei", imei);
    }

    public static Map<String, String> liveParams(String liveid, String safe) {
        return with("liveid", liveid, "safe", safe);
    }

    public static Map<String, String> exchangeParams(String couponId, String exchangeNum, String aliMobileNo, String aliRealName) {
        return with("couponId", couponId, "exchangeNum", exchangeNum, "aliMobileNo", aliMobileNo, "aliRealName", aliRealName);
    }

    public static Map<String, String> toolParams(String toolId, String goldSubTaskId, String taskId, String from, String times) {
        return with("toolId", toolId, "goldSubTaskId", goldSubTaskId, "taskId", taskId, "from", from, "times", times);
    }

    public static Map<String, String> idPairParams(String sourceIds, String dstIds) {
        return with("sourceIds", sourceIds, "dstIds", dstIds);
    }

    public static Map<String, String> signedIdPairParams(String sourceIds, String dstIds, String timeSign) {
        // The same two fields as idPairParams, plus timeSign passed through unchanged.
        return with("sourceIds", sourceIds, "dstIds", dstIds, "timeSign", timeSign);
    }

    public static Map<String, String> testParams(String testId, String userId) {
        // Starts from the given userId, not the signed-in one, and does not go through with, so
        // testId is stored as passed.
        Map<String, String> body = userParams(userId);
        body.put("testId", testId);
        return body;
    }

    public static Map<String, String> bindAccountParams(String type, String clientId, String openId) {
        return with("type", type, "clientId", clientId, "openId", openId);
    }

    public static Map<String, String> realNameParams(String name, String idcard) {
        return with("name", name, "idcard", idcard);
    }

    public static Map<String, String> contentParams(String coinId, String num, String categoryId, String contentId, String productId) {
        return with("coinId", coinId, "num", num, "categoryId", categoryId, "contentId", contentId, "productId", productId);
    }

    public static Map<String, String> contentQueryParams(String coinId, String num, String categoryId, String contentId) {
        return with("coinId", coinId, "num", num, "categoryId", categoryId, "contentId", contentId);
    }

    public static Map<String, String> newsListParams(String newsIds, int off, String userId) {
        Map<String, String> body = userParams(userId);
        // Done by hand because this builder skips with: a null newsIds is sent as an empty field.
        body.put("newsIds", newsIds == null ? "" : newsIds);
        // off is sent as decimal text, so 20 becomes "20".
        body.put("off", String.valueOf(off));
        return body;
    }

    public static Map<String, String> newsParams(String id) {
        return with("id", id);
    }

    public static Map<String, String> readParams(String id) {
        return with("id", id);
    }

    public static Map<String, String> purchaseParams(String price, String signature) {
        return with("price", price, "signature", signature);
    }

    public static Map<String, String> answerParams(String taskid, String urlHash, String answer, String reads, String opts) {
        return with("taskid", taskid, "urlHash", urlHash, "answer", answer, "reads", reads, "opts", opts);
    }

    public static Map<String, String> lockParams(String userId, String lock) {
        Map<String, String> body = userParams(userId);
        // A null lock is sent as an empty field, the same rule that with applies.
        body.put("lock", lock == null ? "" : lock);
        return body;
    }

    public static Map<String, String> taskAcceptParams(String taskAccept) {
        return with("taskAccept", taskAccept);
    }

    public static Map<String, String> taskParams(String taskId) {
        return with("taskId", taskId);
    }

    public static Map<String, String> pageParams(String type, String page, String pageSize) {
        return with("type", type, "page", page, "pageSize", pageSize);
    }

    public static Map<String, String> deviceParams(String imei) {
        return with("imei", imei);
    }

    public static Map<String, String> memberPayParams(String memberNum, String memberAmount, String memberPayAmount, String memberDays, String ip, String payTime, String signText) {
        // Seven name-value pairs make fourteen arguments. with pairs them in order, so each name
        // and its value must stay next to each other when a field is added.
        return with("memberNum", memberNum, "memberAmount", memberAmount, "memberPayAmount", memberPayAmount,
                "memberDays", memberDays, "ip", ip, "payTime", payTime, "signText", signText);
    }

    public static Map<String, String> carParams(String id, String login, String delflag, String sortId, String carName) {
        return with("id", id, "login", login, "delflag", delflag, "sortId", sortId, "carName", carName);
    }

    public static Map<String, String> registerParams(String mobile, String wx, String password) {
        return with("mobile", mobile, "wx", wx, "password", password);
    }

    public static Map<String, String> groupParams(String liveCode, String groupId, String type) {
        return with("liveCode", liveCode, "groupId", groupId, "type", type);
    }
}
