/*
 * Wraps many server endpoints behind one-line methods. Each builds a form-field map with a
 * RequestParams helper, gets ApiService or UserApiService from the shared HttpManager, adds
 * headers from RequestParams.buildHeaders and passes the resulting Retrofit call to sendRequest.
 * sendRequest stores the caller's ResultCallback in pendingCallbacks, keyed by that call, and then
 * enqueues it. When the call completes, its entry is taken out of the map and the callback hears
 * the outcome through onSuccess or onFailed, so each stored entry is reported at most once. The
 * map is the only state shared between callers and completion threads, and every access to it
 * locks the map itself.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.garrilix.common.R;
import com.garrilix.common.app.AppConfig;
import com.garrilix.common.network.ApiService;
import com.garrilix.common.network.RequestParams;
import com.zzxy.httplibrary.HttpManager;
import com.zzxy.httplibrary.QdResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Instances hold no state but pendingCallbacks, so each instance tracks only the calls sent
 * through it, and one instance can have many requests in flight at once.
 */
public class NetworkRequester {

    // Callbacks of calls still in flight; each is taken out once its call finishes.
    private Map<Call<QdResponse>, ResultCallback> pendingCallbacks = new HashMap<>();

    /**
     * Returns and forgets the callback stored for call, or returns null when none is stored. This
     * lets both completion handlers drop a result whose entry is already gone. It locks the same
     * monitor as the put in sendRequest, so a lookup never races a registration.
     */
    private ResultCallback removePendingCallback(Call<QdResponse> call) {
        synchronized (pendingCallbacks) {
            return pendingCallbacks.remove(call);
        }
    }

    /**
     * productOrderParams takes isSub as an int; this and the off argument of getNewsList are the
     * only endpoint inputs here that are not Strings. Every buildHeaders call in this class passes
     * false as its second flag; only the first flag varies between methods.
     */
    public void submitProductOrder(String productId, int isSub, @NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.productOrderParams(productId, isSub);
        // HttpManager.create returns a typed service. The raw Call it yields reaches sendRequest's
        // Call<QdResponse> parameter through an unchecked conversion, and the methods that declare
        // Call<QdResponse> behave the same at runtime.
        Call call = HttpManager.getInstance().create(ApiService.class).submitProductOrder(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    /**
     * No caller input goes into the body, because eggListParams builds it alone, and both header
     * flags are false.
     */
    public void getEggList(@NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.eggListParams();
        Call call = HttpManager.getInstance().create(ApiService.class).getEggList(RequestParams.buildHeaders(false, false), body);
        sendRequest(call, callback);
    }

    /**
     * The three password strings go to passwordParams as given. This method neither compares
     * newPassword with password nor rejects empty values, so any such check has to happen before
     * it is called.
     */
    public void changePassword(String oldPassword, String newPassword, String password, @NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.passwordParams(oldPassword, newPassword, password);
        Call call = HttpManager.getInstance().create(UserApiService.class).changePassword(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    /**
     * commonParams takes no arguments, so requests built on it, like this one, differ from each
     * other only in endpoint, service interface and the first header flag.
     */
    public void getQuestionInfo(@NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.commonParams();
        Call call = HttpManager.getInstance().create(UserApiService.class).getQuestionInfo(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    public void getTaskReward(@NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.commonParams();
        Call call = HttpManager.getInstance().create(ApiService.class).getTaskReward(RequestParams.buildHeaders(false, false), body);
        // Logs the whole body under the BBZRequest tag, on the caller's thread, before the request
        // is queued; the Map's toString prints every field name and value.
        AppLogger.d("BBZRequest", "postData:" + body.toString());
        sendRequest(call, callback);
    }

    /**
     * Goes through UserApiService with the first header flag true, which is the pairing every
     * UserApiService method in this class uses.
     */
    public void getRedPackRewards(@NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.commonParams();
        Call call = HttpManager.getInstance().create(UserApiService.class).getRedPackRewards(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    /**
     * The body comes from actionParams, the same helper withdraw uses, so changing that helper
     * changes both requests.
     */
    public void getIncomeDetail(String action, String bizeId, @NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.actionParams(action, bizeId);
        Call call = HttpManager.getInstance().create(UserApiService.class).getIncomeDetail(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    public void getEggRecords(@NonNull final ResultCallback callback) {
        // The user id is read from UserInfoHelper each time the method runs, so a request sent
        // before the id is set carries whatever getUserId returns at that moment.
        Map<String, String> body = RequestParams.userParams(UserInfoHelper.getInstance().getUserId());
        Call call = HttpManager.getInstance().create(ApiService.class).getEggRecords(RequestParams.buildHeaders(false, false), body);
        sendRequest(call, callback);
    }

    /**
     * Unlike getHomeModuleInfo, which sends five caller strings with false header flags, this asks
     * with commonParams only and a true first flag.
     */
    public void getHomeModules(@NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.commonParams();
        Call call = HttpManager.getInstance().create(ApiService.class).getHomeModules(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    /**
     * inviteCode is not checked here; an empty or null value is handed to inviteCodeParams as it
     * is.
     */
    public void bindInviteCode(String inviteCode, @NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.inviteCodeParams(inviteCode);
        Call call = HttpManager.getInstance().create(ApiService.class).bindInviteCode(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    public void getDataLog(@NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.commonParams();
        Call call = HttpManager.getInstance().create(UserApiService.class).getDataLog(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    public void getWallpapers(@NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.commonParams();
        Call call = HttpManager.getInstance().create(UserApiService.class).getWallpapers(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    /**
     * Returns nothing directly, so the callback is the only way a caller learns whether the server
     * accepted the status.
     */
    public void postStatus(@NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.commonParams();
        Call call = HttpManager.getInstance().create(ApiService.class).postStatus(RequestParams.buildHeaders(false, false), body);
        sendRequest(call, callback);
    }

    /**
     * Here detailParams, not actionParams, shapes the same action and bizeId pair that
     * getIncomeDetail sends, and the call goes to ApiService instead of UserApiService.
     */
    public void getGoldDetail(String action, String bizeId, @NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.detailParams(action, bizeId);
        Call call = HttpManager.getInstance().create(ApiService.class).getGoldDetail(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    /**
     * Sends the same user-id body as getEggRecords, getUserRecords, getUserEggs and
     * getUserSummary; only the endpoint differs.
     */
    public void getEggHistory(@NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.userParams(UserInfoHelper.getInstance().getUserId());
        Call call = HttpManager.getInstance().create(ApiService.class).getEggHistory(RequestParams.buildHeaders(false, false), body);
        sendRequest(call, callback);
    }

    /**
     * The single id goes through idParams, while getDisposition and reportRead wrap their single
     * id with helpers of their own.
     */
    public void deleteItem(String id, @NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.idParams(id);
        Call call = HttpManager.getInstance().create(UserApiService.class).deleteItem(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    /**
     * adPositionParams here and adClickParams in reportAdClick take the same location and index
     * pair, but they are separate helpers and may shape different bodies.
     */
    public void reportAdShow(String location, String index, @NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.adPositionParams(location, index);
        Call call = HttpManager.getInstance().create(UserApiService.class).reportAdShow(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    public void getAppConfig(@NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.commonParams();
        Call call = HttpManager.getInstance().create(ApiService.class).getAppConfig(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    public void getDisposition(String id, @NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.dispositionParams(id);
        Call call = HttpManager.getInstance().create(UserApiService.class).getDisposition(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    /**
     * phoneNum and imei are written to the log along with the rest of the body before sending.
     */
    public void bindPhone(String phoneNum, String imei, @NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.phoneParams(phoneNum, imei);
        Call call = HttpManager.getInstance().create(ApiService.class).bindPhone(RequestParams.buildHeaders(false, false), body);
        AppLogger.d("BBZRequest", "postData:" + body.toString());
        sendRequest(call, callback);
    }

    public void checkLive(String liveid, String safe, @NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.liveParams(liveid, safe);
        Call call = HttpManager.getInstance().create(UserApiService.class).checkLive(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    public void getExamInfo(@NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.commonParams();
        Call call = HttpManager.getInstance().create(ApiService.class).getExamInfo(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    public void getNotice(@NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.commonParams();
        Call call = HttpManager.getInstance().create(ApiService.class).getNotice(RequestParams.buildHeaders(false, false), body);
        sendRequest(call, callback);
    }

    /**
     * Four strings go to exchangeParams in the order couponId, exchangeNum, aliMobileNo,
     * aliRealName. All are Strings, so the compiler cannot catch two of them swapped at a call
     * site.
     */
    public void exchangeCoupon(String couponId, String exchangeNum, String aliMobileNo, String aliRealName, @NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.exchangeParams(couponId, exchangeNum, aliMobileNo, aliRealName);
        Call call = HttpManager.getInstance().create(ApiService.class).exchangeCoupon(RequestParams.buildHeaders(false, false), body);
        AppLogger.d("BBZRequest", "postData:" + body.toString());
        sendRequest(call, callback);
    }

    public void getUserStatus(@NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.commonParams();
        Call call = HttpManager.getInstance().create(UserApiService.class).getUserStatus(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    public void getRuleText(@NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.commonParams();
        Call call = HttpManager.getInstance().create(ApiService.class).getRuleText(RequestParams.buildHeaders(false, false), body);
        sendRequest(call, callback);
    }

    /**
     * receiveNewUserReward, receiveDailyReward and receiveVideoReward send an identical
     * commonParams body with false header flags and log it, so only the endpoint tells them apart.
     */
    public void receiveNewUserReward(@NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.commonParams();
        Call call = HttpManager.getInstance().create(ApiService.class).receiveNewUserReward(RequestParams.buildHeaders(false, false), body);
        AppLogger.d("BBZRequest", "postData:" + body.toString());
        sendRequest(call, callback);
    }

    public void getVersionInfo(@NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.commonParams();
        Call call = HttpManager.getInstance().create(ApiService.class).getVersionInfo(RequestParams.buildHeaders(false, false), body);
        sendRequest(call, callback);
    }

    public void receiveDailyReward(@NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.commonParams();
        Call call = HttpManager.getInstance().create(ApiService.class).receiveDailyReward(RequestParams.buildHeaders(false, false), body);
        AppLogger.d("BBZRequest", "postData:" + body.toString());
        sendRequest(call, callback);
    }

    public void receiveVideoReward(@NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.commonParams();
        Call call = HttpManager.getInstance().create(ApiService.class).receiveVideoReward(RequestParams.buildHeaders(false, false), body);
        AppLogger.d("BBZRequest", "postData:" + body.toString());
        sendRequest(call, callback);
    }

    /**
     * toolParams receives the five strings by position, so a taskId and goldSubTaskId swapped by a
     * caller would go out unnoticed.
     */
    public void useTool(String toolId, String goldSubTaskId, String taskId, String from, String times, @NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.toolParams(toolId, goldSubTaskId, taskId, from, times);
        Call call = HttpManager.getInstance().create(ApiService.class).useTool(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    /**
     * idPairParams builds the same body for mergeItems and checkPair. mergeItemsSigned uses
     * signedIdPairParams instead, which adds a timeSign.
     */
    public void mergeItems(String sourceIds, String dstIds, @NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.idPairParams(sourceIds, dstIds);
        Call call = HttpManager.getInstance().create(ApiService.class).mergeItems(RequestParams.buildHeaders(false, false), body);
        sendRequest(call, callback);
    }

    public void getUserInfo(@NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.commonParams();
        Call call = HttpManager.getInstance().create(ApiService.class).getUserInfo(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    /**
     * testParams pairs testId with the current user id. submitTest and getTestDetail build the
     * identical body, so these three differ only by endpoint.
     */
    public void getTestResult(String testId, @NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.testParams(testId, UserInfoHelper.getInstance().getUserId());
        Call<QdResponse> call = HttpManager.getInstance().create(ApiService.class).getTestResult(RequestParams.buildHeaders(false, false), body);
        sendRequest(call, callback);
    }

    public void getWalletInfo(@NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.commonParams();
        Call call = HttpManager.getInstance().create(UserApiService.class).getWalletInfo(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    public void bindAccount(String type, String clientId, String openId, @NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.bindAccountParams(type, clientId, openId);
        Call call = HttpManager.getInstance().create(UserApiService.class).bindAccount(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    /**
     * Only sends the request and reports the server's answer; no local user state is changed by
     * this method.
     */
    public void logout(@NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.commonParams();
        Call call = HttpManager.getInstance().create(UserApiService.class).logout(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    public void submitTest(String testId, @NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.testParams(testId, UserInfoHelper.getInstance().getUserId());
        Call<QdResponse> call = HttpManager.getInstance().create(ApiService.class).submitTest(RequestParams.buildHeaders(false, false), body);
        sendRequest(call, callback);
    }

    public void getTestList(@NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.commonParams();
        Call call = HttpManager.getInstance().create(ApiService.class).getTestList(RequestParams.buildHeaders(false, false), body);
        sendRequest(call, callback);
    }

    public void verifyRealName(String name, String idcard, @NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.realNameParams(name, idcard);
        Call call = HttpManager.getInstance().create(UserApiService.class).verifyRealName(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    public void getLotteryInfo(@NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.commonParams();
        Call call = HttpManager.getInstance().create(ApiService.class).getLotteryInfo(RequestParams.buildHeaders(false, false), body);
        sendRequest(call, callback);
    }

    public void getUserRecords(@NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.userParams(UserInfoHelper.getInstance().getUserId());
        Call call = HttpManager.getInstance().create(ApiService.class).getUserRecords(RequestParams.buildHeaders(false, false), body);
        sendRequest(call, callback);
    }

    /**
     * contentParams is shared with buyContent and unlockContent, which put differently named
     * arguments into the same five positions.
     */
    public void getHomeModuleInfo(String ids, String hot, String category, String val, String baseline, @NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.contentParams(ids, hot, category, val, baseline);
        Call call = HttpManager.getInstance().create(ApiService.class).getHomeModuleInfo(RequestParams.buildHeaders(false, false), body);
        // String concatenation calls the Map's toString implicitly, giving the same log text as
        // the explicit toString used in other methods.
        AppLogger.d("BBZRequest", "postData:" + body);
        sendRequest(call, callback);
    }

    /**
     * off arrives as an int and is handed to newsListParams together with newsIds and the current
     * user id, so any conversion to text happens in that helper.
     */
    public void getNewsList(String newsIds, int off, @NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.newsListParams(newsIds, off, UserInfoHelper.getInstance().getUserId());
        Call call = HttpManager.getInstance().create(ApiService.class).getNewsList(RequestParams.buildHeaders(false, false), body);
        sendRequest(call, callback);
    }

    public void verifyPurchase(String price, String signature, @NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.purchaseParams(price, signature);
        Call call = HttpManager.getInstance().create(UserApiService.class).verifyPurchase(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    public void getToolInfo(@NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.commonParams();
        Call call = HttpManager.getInstance().create(ApiService.class).getToolInfo(RequestParams.buildHeaders(false, false), body);
        sendRequest(call, callback);
    }

    public void getSignInfo(@NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.commonParams();
        Call call = HttpManager.getInstance().create(UserApiService.class).getSignInfo(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    public void getWalletDetail(@NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.commonParams();
        Call call = HttpManager.getInstance().create(UserApiService.class).getWalletDetail(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    /**
     * answerParams takes five strings in the order taskid, urlHash, answer, reads, opts.
     */
    public void submitAnswer(String taskid, String urlHash, String answer, String reads, String opts, @NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.answerParams(taskid, urlHash, answer, reads, opts);
        Call call = HttpManager.getInstance().create(ApiService.class).submitAnswer(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    public void checkSignStatus(@NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.commonParams();
        Call call = HttpManager.getInstance().create(UserApiService.class).checkSignStatus(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    public void getRelatedNews(String id, @NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.newsParams(id);
        Call call = HttpManager.getInstance().create(ApiService.class).getRelatedNews(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    public void signIn(@NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.commonParams();
        Call call = HttpManager.getInstance().create(ApiService.class).signIn(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    /**
     * lockParams takes the user id first and the caller's lock string second, whereas testParams
     * takes the user id second.
     */
    public void setLock(String lock, @NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.lockParams(UserInfoHelper.getInstance().getUserId(), lock);
        Call call = HttpManager.getInstance().create(ApiService.class).setLock(RequestParams.buildHeaders(false, false), body);
        sendRequest(call, callback);
    }

    public void getGoldEggRecord(@NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.commonParams();
        Call call = HttpManager.getInstance().create(UserApiService.class).getGoldEggRecord(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    public void reportAdClick(String location, String index, @NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.adClickParams(location, index);
        Call call = HttpManager.getInstance().create(UserApiService.class).reportAdClick(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    public void acceptTask(String taskAccept, @NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.taskAcceptParams(taskAccept);
        Call call = HttpManager.getInstance().create(UserApiService.class).acceptTask(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    /**
     * The second and third arguments are fixed at "0" and "30", so every call sends those same two
     * values and only type varies.
     */
    public void getTaskCenter(String type, @NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.pageParams(type, "0", "30");
        Call call = HttpManager.getInstance().create(UserApiService.class).getTaskCenter(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    public void getDailyEggs(@NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.commonParams();
        Call call = HttpManager.getInstance().create(ApiService.class).getDailyEggs(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    public void getInviteInfo(@NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.commonParams();
        Call call = HttpManager.getInstance().create(ApiService.class).getInviteInfo(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    /**
     * Being protected, it lets subclasses send their own Retrofit calls through the same
     * bookkeeping. The handlers below declare their own callback variable, which shadows this
     * parameter and is read back from the map.
     */
    protected void sendRequest(Call<QdResponse> call, final ResultCallback callback) {

        // Registering before enqueue means a completion on another thread cannot look for the
        // entry before it exists; in the reverse order a fast reply could find null and be
        // dropped.
        synchronized (pendingCallbacks) {
            // A null callback is stored as a value too, and the handlers then find null and return
            // without reporting. Putting a call that is already in the map replaces its earlier
            // callback.
            pendingCallbacks.put(call, callback);
        }

        // enqueue returns at once and runs the request asynchronously; Retrofit calls exactly one
        // of the two methods below per call. A Retrofit Call can be enqueued only once, so each
        // call passed here must be new.
        call.enqueue(new Callback<QdResponse>() {
            @Override
            public void onFailure(Call<QdResponse> call, Throwable t) {
                // Reading the callback from the map means a completion whose entry was already
                // removed finds null here.
                ResultCallback callback = removePendingCallback(call);
                // The log runs before the null check, so failures are logged even when no callback
                // is waiting.
                AppLogger.e("QdRequest", "onFailure: " + t.getLocalizedMessage());
                // A missing entry ends the handler here, so nothing further is reported for that
                // call.
                if (callback == null) {
                    return;
                }
                // Every transport failure, whatever t holds, is reported with code -1 and the same
                // string read from AppConfig.instance. Through this callback a caller cannot tell
                // a timeout from a cancellation.
                callback.onFailed(false, -1, AppConfig.instance.getString(R.string.network_error));
            }

            @Override
            public void onResponse(Call<QdResponse> call, Response<QdResponse> response) {
                // Unlike onFailure, a response with no stored callback is ignored without any log.
                ResultCallback callback = removePendingCallback(call);
                if (callback == null) {
                    return;
                }
                // Both checks are needed. isSuccessful is true only for HTTP codes 200 to 299, and
                // Retrofit gives a null body for 204 and 205 replies, so a 204 falls to the else
                // branch as onFailed(false, 204, message).
                if (response.isSuccessful() && response.body() != null) {
                    QdResponse rsp = response.body();
                    // isSuccess is QdResponse's own verdict on the body, separate from the HTTP
                    // status checked above.
                    if (rsp.isSuccess()) {
                        // Example: a body whose result is null and whose data holds a list passes
                        // that list on. When both are non-null, only result reaches the caller.
                        callback.onSuccess(rsp.getResult() == null ? rsp.getData() : rsp.getResult(), rsp.getStatus(), rsp.getMsg());
                    } else {
                        // isReturn is true only on this path, where the server answered and
                        // declined. An empty or null msg falls back to the result's string form,
                        // and to "" when the body carries no result either.
                        callback.onFailed(true, rsp.getStatus(), (!TextUtils.isEmpty(rsp.getMsg())) ? rsp.getMsg() : Objects.toString(rsp.getResult(), ""));
                    }
                } else {
                    // A non-2xx reply such as a 500 is reported as onFailed(false, 500, the HTTP
                    // reason phrase), and the error body is not read.
                    callback.onFailed(false, response.code(), response.message());
                }
            }

        });
    }

    public void reportRead(String id, @NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.readParams(id);
        Call call = HttpManager.getInstance().create(UserApiService.class).reportRead(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    public void getPrizeList(@NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.commonParams();
        Call call = HttpManager.getInstance().create(UserApiService.class).getPrizeList(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    public void getGuessTip(@NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.commonParams();
        Call call = HttpManager.getInstance().create(ApiService.class).getGuessTip(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    public void getUserEggs(@NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.userParams(UserInfoHelper.getInstance().getUserId());
        Call call = HttpManager.getInstance().create(ApiService.class).getUserEggs(RequestParams.buildHeaders(false, false), body);
        sendRequest(call, callback);
    }

    /**
     * signedIdPairParams adds timeSign to the source and destination ids. Unlike mergeItems, this
     * call sets the first header flag to true.
     */
    public void mergeItemsSigned(String sourceIds, String dstIds, String timeSign, @NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.signedIdPairParams(sourceIds, dstIds, timeSign);
        Call<QdResponse> call = HttpManager.getInstance().create(ApiService.class).mergeItemsSigned(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    public void getNewsDetail(@NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.commonParams();
        Call call = HttpManager.getInstance().create(UserApiService.class).getNewsDetail(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    /**
     * Sends only the imei, through deviceParams, with both header flags false.
     */
    public void registerDevice(String imei, @NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.deviceParams(imei);
        Call<QdResponse> call = HttpManager.getInstance().create(ApiService.class).registerDevice(RequestParams.buildHeaders(false, false), body);
        sendRequest(call, callback);
    }

    /**
     * Sends the same idPairParams body as mergeItems to a different endpoint.
     */
    public void checkPair(String sourceIds, String dstIds, @NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.idPairParams(sourceIds, dstIds);
        Call call = HttpManager.getInstance().create(ApiService.class).checkPair(RequestParams.buildHeaders(false, false), body);
        sendRequest(call, callback);
    }

    /**
     * buyContent and unlockContent build identical bodies from the same five strings and both log
     * them; only the endpoint differs.
     */
    public void buyContent(String coinId, String num, String categoryId, String contentId, String productId, @NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.contentParams(coinId, num, categoryId, contentId, productId);
        Call call = HttpManager.getInstance().create(ApiService.class).buyContent(RequestParams.buildHeaders(false, false), body);
        AppLogger.d("BBZRequest", "postData:" + body.toString());
        sendRequest(call, callback);
    }

    public void unlockContent(String coinId, String num, String categoryId, String contentId, String productId, @NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.contentParams(coinId, num, categoryId, contentId, productId);
        Call call = HttpManager.getInstance().create(ApiService.class).unlockContent(RequestParams.buildHeaders(false, false), body);
        AppLogger.d("BBZRequest", "postData:" + body.toString());
        sendRequest(call, callback);
    }

    public void getAwardStatus(@NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.commonParams();
        Call call = HttpManager.getInstance().create(UserApiService.class).getAwardStatus(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    public void getInviteCode(@NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.commonParams();
        Call call = HttpManager.getInstance().create(UserApiService.class).getInviteCode(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    /**
     * Seven strings go to memberPayParams by position, with signText last. This method neither
     * computes nor checks the signature; it forwards what the caller built.
     */
    public void payMember(String memberNum, String memberAmount, String memberPayAmount, String memberDays, String ip, String payTime, String signText, @NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.memberPayParams(memberNum, memberAmount, memberPayAmount, memberDays, ip, payTime, signText);
        Call call = HttpManager.getInstance().create(UserApiService.class).payMember(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    /**
     * num and exchangeNum fill the two positions of actionParams that getIncomeDetail fills with
     * action and bizeId.
     */
    public void withdraw(String num, String exchangeNum, @NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.actionParams(num, exchangeNum);
        Call call = HttpManager.getInstance().create(UserApiService.class).withdraw(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    public void completeTask(String taskId, @NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.taskParams(taskId);
        Call call = HttpManager.getInstance().create(UserApiService.class).completeTask(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    /**
     * Logs its commonParams body before sending, as the reward calls do.
     */
    public void drawLuck(@NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.commonParams();
        Call call = HttpManager.getInstance().create(ApiService.class).drawLuck(RequestParams.buildHeaders(false, false), body);
        AppLogger.d("BBZRequest", "postData:" + body.toString());
        sendRequest(call, callback);
    }

    public void getUserSummary(@NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.userParams(UserInfoHelper.getInstance().getUserId());
        Call call = HttpManager.getInstance().create(ApiService.class).getUserSummary(RequestParams.buildHeaders(false, false), body);
        sendRequest(call, callback);
    }

    /**
     * The only method whose body comes from baseParams instead of commonParams.
     */
    public void getStartupConfig(@NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.baseParams();
        Call call = HttpManager.getInstance().create(ApiService.class).getStartupConfig(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    /**
     * Calls the same getHomeModuleInfo endpoint as getHomeModuleInfo, but with a four-field body
     * from contentQueryParams. A change to that endpoint's declaration in ApiService therefore
     * affects both methods.
     */
    public void getContentModule(String coinId, String num, String categoryId, String contentId, @NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.contentQueryParams(coinId, num, categoryId, contentId);
        Call call = HttpManager.getInstance().create(ApiService.class).getHomeModuleInfo(RequestParams.buildHeaders(false, false), body);
        AppLogger.d("BBZRequest", "postData:" + body);
        sendRequest(call, callback);
    }

    public void getTestDetail(String testId, @NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.testParams(testId, UserInfoHelper.getInstance().getUserId());
        Call<QdResponse> call = HttpManager.getInstance().create(ApiService.class).getTestDetail(RequestParams.buildHeaders(false, false), body);
        sendRequest(call, callback);
    }

    public void getRankList(@NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.commonParams();
        Call<QdResponse> call = HttpManager.getInstance().create(ApiService.class).getRankList(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    /**
     * carParams receives id, login, delflag, sortId and carName in that order, all as strings.
     */
    public void saveCar(String id, String login, String delflag, String sortId, String carName, @NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.carParams(id, login, delflag, sortId, carName);
        Call call = HttpManager.getInstance().create(ApiService.class).saveCar(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    /**
     * mobile, wx and password are passed to registerParams in that order, and none of them is
     * checked here.
     */
    public void register(String mobile, String wx, String password, @NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.registerParams(mobile, wx, password);
        Call call = HttpManager.getInstance().create(UserApiService.class).register(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    public void joinGroup(String liveCode, String groupId, String type, @NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.groupParams(liveCode, groupId, type);
        Call call = HttpManager.getInstance().create(UserApiService.class).joinGroup(RequestParams.buildHeaders(true, false), body);
        sendRequest(call, callback);
    }

    /**
     * The reply arrives asynchronously, so any time it carries is already at least one round trip
     * old when onSuccess runs.
     */
    public void getServerTime(@NonNull final ResultCallback callback) {
        Map<String, String> body = RequestParams.commonParams();
        Call call = HttpManager.getInstance().create(ApiService.class).getServerTime(RequestParams.buildHeaders(false, false), body);
        sendRequest(call, callback);
    }

    /**
     * Generic over the success payload, but every method here takes it raw, so onSuccess receives
     * whatever Object getResult or getData returns. An implementation declared with a concrete T
     * gets a compiler bridge that casts to T, and that cast throws ClassCastException when the
     * payload has another type.
     */
    public interface ResultCallback<T> {

        /**
         * code and msg come from QdResponse's getStatus and getMsg; result is getResult, or
         * getData when getResult is null.
         */
        void onSuccess(T result, int code, String msg);

        /**
         * isReturn is false for transport failures, which carry code -1 and the network_error
         * string. It is also false for non-2xx replies and empty bodies, which carry the HTTP code
         * and reason phrase.
         */
        void onFailed(boolean isReturn, int code, String msg);

    }

}
