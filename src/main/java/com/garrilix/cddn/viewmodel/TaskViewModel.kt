/*
 * Runs the daily tasks tab's requests and posts each answer into live data. The list, rule and
 * withdraw requests go through the private post helper to TaskApiService.post. The phone and
 * captcha checks use NetworkHelper extension calls. A rule task first sets accountVerified through
 * fetchRuleTask, then uses submitWithdraw with type 1 and then type 2, and the captcha calls may
 * come in between.
 */
package com.garrilix.cddn.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrilix.common.bean.cddn.DailyTaskBean
import com.garrilix.common.bean.qcjb.YiDunVerifyBean
import com.garrilix.common.bean.qcjb.YiDunVerifyErrorBean
import com.garrilix.common.bean.walk.WithdrawResult
import com.garrilix.common.network.ApiResult
import com.garrilix.common.network.NetworkHelper
import com.garrilix.common.network.RequestParams
import com.garrilix.common.network.TaskApiService
import com.garrilix.common.network.postYiDunPhoneAuth
import com.garrilix.common.network.postYiDunVerify
import com.garrilix.common.network.postYiDunVerifyError
import com.garrilix.common.utils.ToastUtils
import com.zzxy.httplibrary.HttpManager
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.RequestCallback
import unnamed.UserInfoHelper

/** The daily tasks tab's requests (TaskApiService, the phone check and the captcha) and their answers. */
class TaskViewModel : BaseViewModel() {
    /**
     * Set by fetchDailyTasks as success or as the failure's errMsg.
     */
    val dailyTaskResult = MutableLiveData<ApiResult<DailyTaskBean>>()
    /** A rule task's server check passed: its page may open. */
    val accountVerified = MutableLiveData<Boolean>()
    /**
     * True or false by the outcome of verifyPhone.
     */
    val phoneVerified = MutableLiveData<Boolean>()
    /**
     * Never null: a failed or empty captcha check posts Result(false).
     */
    val captchaVerified = MutableLiveData<YiDunVerifyBean.Result>()
    /**
     * Null after postYiDunVerifyError itself fails.
     */
    val captchaError = MutableLiveData<YiDunVerifyErrorBean.Result?>()
    /** A withdrawal step's answer; null when the server refused it. */
    val withdrawResult = MutableLiveData<WithdrawResult?>()

    /**
     * Builds the form from commonParams and then puts each pair, so a pair overwrites a common key
     * of the same name. Each call creates the service from HttpManager and hands the call to
     * NetworkHelper.send, which parses the answer into type.
     */
    private fun <T> post(name: String, type: Class<T>, callback: RequestCallback<T, Any?>, vararg pairs: Pair<String, String>) {
        val form = RequestParams.commonParams().apply { pairs.forEach { put(it.first, it.second) } }
        NetworkHelper.from(this).send(HttpManager.getInstance().create(TaskApiService::class.java)
            .post(name, RequestParams.buildHeaders(true, false), form), type, callback)
    }

    /**
     * Sends no extra pairs.
     */
    fun fetchDailyTasks() = post("list", DailyTaskBean::class.java,
        RequestCallback({ dailyTaskResult.value = ApiResult.success(it) }, { dailyTaskResult.value = ApiResult.error(it.errMsg) }))

    /**
     * accountVerified is true only when the answer's "verified" equals Boolean true. A string
     * "true" or a missing key gives false. No failure callback is passed.
     */
    fun fetchRuleTask(ruleId: String) = post("rule", Map::class.java,
        RequestCallback({ accountVerified.value = it?.get("verified") == true }), "rule_id" to ruleId)

    /**
     * A success posts true and a failure posts false.
     */
    fun verifyPhone(token: String, accessToken: String) = NetworkHelper.from(this).postYiDunPhoneAuth(token, accessToken,
        RequestCallback({ phoneVerified.value = true }, { phoneVerified.value = false }))

    /** Step [withdrawType] of a rule task's withdrawal: 1 checks it, 2 pays it to [payType]'s account (1 WeChat, 2 Alipay). */
    fun submitWithdraw(payType: String, withdrawType: String, ruleId: String, money: String) =
        post("withdraw", WithdrawResult::class.java, RequestCallback({ withdrawResult.value = it }, {
            // A failure toasts its errMsg before posting null.
            ToastUtils.show(it.errMsg)
            withdrawResult.value = null
        }), "pay_type" to payType, "type" to withdrawType, "rule_id" to ruleId, "money" to money)

    /**
     * The user id comes from UserInfoHelper at the time of the call.
     */
    fun verifyCaptcha(validate: String, captchaId: String) =
        NetworkHelper.from(this).postYiDunVerify(UserInfoHelper.getInstance().userId, validate, captchaId, RequestCallback(
            { captchaVerified.value = it ?: YiDunVerifyBean.Result(false) }, { captchaVerified.value = YiDunVerifyBean.Result(false) }))

    /**
     * Reports the failed captcha, and a failure of this report posts null.
     */
    fun captchaFailed() = NetworkHelper.from(this).postYiDunVerifyError(
        RequestCallback({ captchaError.value = it }, { captchaError.value = null }))
}
