/*
 * Turns each server call into a one-line method. The form is built from
 * RequestParams.commonParams() plus the call's fields, and the headers come from
 * RequestParams.buildHeaders(true, false). The Retrofit Call comes from a service created through
 * HttpManager, and send runs it through NetworkRequester.sendRequest. On success the reply's
 * result is written to JSON and read back as the requested class; on failure the code and message
 * become a RequestFailModel. The service properties are getters that ask HttpManager again on each
 * use, and the AnswerRequests extensions reuse send from outside the class.
 */
package com.garrilix.common.network

import com.garrilix.common.bean.ALiPayModel
import com.garrilix.cddn.signin.SignInApiService
import com.garrilix.common.bean.NewSignInResultBean
import com.garrilix.common.bean.NineLotteryBean
import com.garrilix.common.bean.NineLotteryResultBean
import com.garrilix.common.bean.RandomTxResultBean
import com.garrilix.common.bean.RequestFailModel
import com.garrilix.common.bean.TargetWithdrawResultBean
import com.garrilix.common.bean.ZfbNineLotteryBean
import com.garrilix.common.bean.ZfbNineLotteryResultBean
import com.garrilix.common.bean.YiDunVerifyBean
import com.garrilix.common.bean.tx.WechatBean
import com.garrilix.common.bean.walk.WithdrawResult
import com.zzxy.httplibrary.HttpManager
import com.zzxy.httplibrary.QdResponse
import retrofit2.Call
import unnamed.JsonUtils
import unnamed.NetworkRequester
import unnamed.RequestCallback

/**
 * The view models' requests: each posts its form to the server through NetworkRequester and hands
 * the reply's result, read as the call's bean, to the RequestCallback.
 */
class NetworkHelper : NetworkRequester() {

    /**
     * This is a getter, so HttpManager.create runs on every use rather than once per helper.
     */
    private val withdrawApi get() = HttpManager.getInstance().create(WithdrawApiService::class.java)

    /**
     * Starts from the common parameters and adds each pair, turning a null value into an empty
     * string. For example, form("withdraw_id" to null, "money" to "1") puts withdraw_id="" and
     * money="1". A pair with the same key as a common parameter replaces it.
     */
    private fun form(vararg pairs: Pair<String, String?>): Map<String, String> =
        RequestParams.commonParams().apply { pairs.forEach { put(it.first, it.second.orEmpty()) } }

    /**
     * Every request here and in AnswerRequests uses these same two header flags.
     */
    private fun headers() = RequestParams.buildHeaders(true, false)

    /**
     * Bridges NetworkRequester's untyped callback to the typed RequestCallback. The AnswerRequests
     * extensions call it too, which needs it visible outside the class.
     */
    fun <T> send(call: Call<QdResponse>, type: Class<T>, callback: RequestCallback<T, Any?>) {
        sendRequest(call, object : NetworkRequester.ResultCallback<Any?> {
            override fun onSuccess(result: Any?, code: Int, msg: String?) {
                // The result arrives typed as Any?. Writing it to JSON and reading that back
                // rebinds it to type: a parsed object {"money":"0.3"} comes back as an instance of
                // type with that field filled. A null result skips the conversion and reaches
                // onSuccess as null, and code and msg are not passed on.
                callback.onSuccess(result?.let { JsonUtils.fromJson(JsonUtils.toJson(it), type) })
            }

            override fun onFailed(isReturn: Boolean, code: Int, msg: String?) {
                // isReturn is not passed on. A null message becomes an empty errMsg, so callers
                // can show errMsg without a null check.
                callback.onFail(RequestFailModel().apply { errCode = code; errMsg = msg.orEmpty() })
            }
        })
    }

    /**
     * withdraw and withdrawNineLottery send the same five fields to different endpoints. A null
     * withdraw_id goes out as an empty value.
     */
    fun withdraw(withdraw_id: String?, money: String, prepay: String, type: String, pay_type: String,
                 callback: RequestCallback<WithdrawResult, Any?>) = send(withdrawApi.withdraw(headers(),
        form("withdraw_id" to withdraw_id, "money" to money, "prepay" to prepay, "type" to type, "pay_type" to pay_type)),
        WithdrawResult::class.java, callback)

    fun withdrawNineLottery(withdraw_id: String?, money: String, prepay: String, type: String, pay_type: String,
                            callback: RequestCallback<WithdrawResult, Any?>) = send(withdrawApi.withdrawNineLottery(headers(),
        form("withdraw_id" to withdraw_id, "money" to money, "prepay" to prepay, "type" to type, "pay_type" to pay_type)),
        WithdrawResult::class.java, callback)

    /**
     * It sends task_id in place of withdraw_id; the other four fields match withdraw's.
     */
    fun withdrawTask(task_id: String?, money: String, prepay: String, type: String, pay_type: String,
                     callback: RequestCallback<WithdrawResult, Any?>) = send(withdrawApi.withdrawTask(headers(),
        form("task_id" to task_id, "money" to money, "prepay" to prepay, "type" to type, "pay_type" to pay_type)),
        WithdrawResult::class.java, callback)

    /**
     * The reply is read as YiDunVerifyBean. AnswerRequests' postYiDunVerify uses the same endpoint
     * but reads the qcjb Result class.
     */
    fun verifyYiDun(userId: String, validate: String, captcha_id: String, callback: RequestCallback<YiDunVerifyBean, Any?>) =
        send(withdrawApi.verifyYiDun(headers(), form("userId" to userId, "validate" to validate, "captcha_id" to captcha_id)),
            YiDunVerifyBean::class.java, callback)

    /**
     * Only the common parameters are sent.
     */
    fun reportYiDunVerifyError(callback: RequestCallback<YiDunVerifyBean, Any?>) =
        send(withdrawApi.reportYiDunVerifyError(headers(), form()), YiDunVerifyBean::class.java, callback)

    /**
     * AnswerRequests' postYiDunPhoneAuth calls this with the current user's id from
     * UserInfoHelper.
     */
    fun verifyPhone(userId: String, token: String, accessToken: String, callback: RequestCallback<Any, Any?>) =
        send(withdrawApi.verifyPhone(headers(), form("userId" to userId, "token" to token, "accessToken" to accessToken)),
            Any::class.java, callback)

    /**
     * The code goes to WithdrawApiService. AnswerRequests' getWechatUserInfo sends a code to
     * answer/wechatUserInfo instead; both read the reply as WechatBean.
     */
    fun bindWxCode(code: String, callback: RequestCallback<WechatBean, Any?>) =
        send(withdrawApi.bindWxCode(headers(), form("code" to code)), WechatBean::class.java, callback)

    private val signInApi get() = HttpManager.getInstance().create(SignInApiService::class.java)

    /** A sign-in day's withdrawal: [phase] "1" checks it, "2" pays it and signs the day. */
    fun signInWithdraw(type: String, money: String, withdraw_id: String, pay_type: String, phase: String,
                       callback: RequestCallback<NewSignInResultBean, Any?>) = send(signInApi.withdraw(headers(),
        form("type" to type, "money" to money, "withdraw_id" to withdraw_id, "pay_type" to pay_type, "phase" to phase)),
        NewSignInResultBean::class.java, callback)

    /**
     * The reply is read as a raw Map, so keys and values come back untyped and the caller must
     * look them up and cast them itself.
     */
    fun checkSignInRta(callback: RequestCallback<Map<*, *>, Any?>) =
        send(signInApi.checkRta(headers(), form()), Map::class.java, callback)

    /**
     * It sends only the common parameters and reads the result as a String.
     */
    fun getZfbAuthInfo(callback: RequestCallback<String, Any?>) =
        send(withdrawApi.getZfbAuthInfo(headers(), form()), String::class.java, callback)

    fun bindZfb(auth_code: String, callback: RequestCallback<Any, Any?>) =
        send(withdrawApi.bindZfb(headers(), form("auth_code" to auth_code)), Any::class.java, callback)

    fun sendSmsCode(phone: String, callback: RequestCallback<Any, Any?>) =
        send(withdrawApi.sendSmsCode(headers(), form("phone" to phone)), Any::class.java, callback)

    /**
     * The phone is sent again with the code; nothing here links this call to an earlier
     * sendSmsCode.
     */
    fun checkSmsCode(phone: String, code: String, callback: RequestCallback<Any, Any?>) =
        send(withdrawApi.checkSmsCode(headers(), form("phone" to phone, "code" to code)), Any::class.java, callback)

    /**
     * It sends the same five fields as signInWithdraw, phase included, but to WithdrawApiService
     * and read as RandomTxResultBean.
     */
    fun randomTxWithdraw(type: String, money: String, withdraw_id: String, pay_type: String, phase: String,
                         callback: RequestCallback<RandomTxResultBean, Any?>) = send(withdrawApi.randomTxWithdraw(headers(),
        form("type" to type, "money" to money, "withdraw_id" to withdraw_id, "pay_type" to pay_type, "phase" to phase)),
        RandomTxResultBean::class.java, callback)

    /**
     * Only the common parameters are sent.
     */
    fun rtaWithdraw(callback: RequestCallback<TargetWithdrawResultBean, Any?>) =
        send(withdrawApi.rtaWithdraw(headers(), form()), TargetWithdrawResultBean::class.java, callback)

    /**
     * Like the other service properties, this is a getter that creates the service on each use.
     */
    private val lotteryApi get() = HttpManager.getInstance().create(LotteryApiService::class.java)

    /**
     * is_cg and type are sent exactly as given. getNineLotteryInfo takes the same two fields for
     * the other lottery.
     */
    fun getCxjdjInfo(is_cg: String, type: String, callback: RequestCallback<NineLotteryBean, Any?>) =
        send(lotteryApi.getCxjdjInfo(headers(), form("is_cg" to is_cg, "type" to type)), NineLotteryBean::class.java, callback)

    /**
     * startCxjdj, getNineLotteryResult and the two add-times calls send only the common
     * parameters.
     */
    fun startCxjdj(callback: RequestCallback<NineLotteryResultBean, Any?>) =
        send(lotteryApi.startCxjdj(headers(), form()), NineLotteryResultBean::class.java, callback)

    fun addCxjdjTimes(callback: RequestCallback<NineLotteryBean, Any?>) =
        send(lotteryApi.addCxjdjTimes(headers(), form()), NineLotteryBean::class.java, callback)

    fun getNineLotteryInfo(is_cg: String, type: String, callback: RequestCallback<ZfbNineLotteryBean, Any?>) =
        send(lotteryApi.getNineLotteryInfo(headers(), form("is_cg" to is_cg, "type" to type)), ZfbNineLotteryBean::class.java, callback)

    fun getNineLotteryResult(callback: RequestCallback<ZfbNineLotteryResultBean, Any?>) =
        send(lotteryApi.getNineLotteryResult(headers(), form()), ZfbNineLotteryResultBean::class.java, callback)

    /**
     * The reply is read as Any, so only success or failure reaches the caller.
     */
    fun addNineLotteryTimes(callback: RequestCallback<Any, Any?>) =
        send(lotteryApi.addNineLotteryTimes(headers(), form()), Any::class.java, callback)

    fun getALiPayInfo(callback: RequestCallback<ALiPayModel.Result, Any?>) =
        send(lotteryApi.getALiPayInfo(headers(), form()), ALiPayModel.Result::class.java, callback)

    /**
     * Returns a new NetworkHelper on each call, so helpers obtained for two view models are
     * separate objects.
     */
    companion object {
        /** The requests of a view model. */
        @JvmStatic
        fun from(owner: Any): NetworkHelper = NetworkHelper()
    }
}
