/*
 * Runs the answer home page's requests through NetworkHelper and posts each answer into its own
 * MutableLiveData for the page to observe. A call carries a request name, a class to parse into
 * and any form pairs. Its RequestCallback turns success or failure into a live data value.
 * Failures are handled in different ways: some calls wrap the answer in ApiResult, some post null
 * or false, some show a toast, and withdraw sends an unbound Alipay to alipayLiveData. The calls
 * share no state except taskMap, which this class never writes.
 */
package com.garrilix.answer.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrilix.common.bean.ccy.LiveBean
import com.garrilix.common.bean.qcjb.AnswerHomeBean
import com.garrilix.common.bean.qcjb.AnswerRollingBean
import com.garrilix.common.bean.qcjb.AnswerSignInBean
import com.garrilix.common.bean.qcjb.CgResultBean
import com.garrilix.common.bean.qcjb.GameTaskBean
import com.garrilix.common.bean.qcjb.GameTaskResultBean
import com.garrilix.common.bean.qcjb.RankBean
import com.garrilix.common.network.ApiResult
import com.garrilix.common.network.NetworkHelper
import com.garrilix.common.network.Status
import com.garrilix.common.network.addLife
import com.garrilix.common.network.answer
import com.garrilix.common.network.postSignupActivity
import com.garrilix.common.network.postYiDunPhoneAuth
import com.garrilix.common.utils.ToastUtils
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.RequestCallback

/** The answer home's requests: each answer lands in its live data (null or false when it fails). */
class AnswerHomeViewModel : BaseViewModel() {
    /**
     * Set only by loadHome, as an ApiResult, so the page can tell a parsed result from a failure's
     * errMsg.
     */
    val homeLiveData = MutableLiveData<ApiResult<AnswerHomeBean.Result>>()
    /**
     * Holds the enroll answer's bm_is_success string, or "0" when the answer is null.
     */
    val enrollLiveData = MutableLiveData<String>()
    /**
     * Filled by loadSignInInfo, while signInResultLiveData below holds the answer to signIn.
     */
    val signInLiveData = MutableLiveData<AnswerSignInBean.Result?>()
    val signInResultLiveData = MutableLiveData<AnswerSignInBean.Result?>()
    val rollingLiveData = MutableLiveData<AnswerRollingBean.Result?>()
    /**
     * Set by loadCgResult, which passes no failure callback.
     */
    val qyResult = MutableLiveData<CgResultBean?>()
    /** Asks the page to bind Alipay, for a withdrawal to it. */
    val alipayLiveData = MutableLiveData<Boolean?>()
    /**
     * Set by requestFreeLives: null after a failure, once its errMsg has been toasted.
     */
    val takeLivesLiveData = MutableLiveData<LiveBean?>()
    /**
     * True after a successful withdraw, and false after a failure that is not an unbound Alipay.
     */
    val withdrawLiveData = MutableLiveData<Boolean?>()
    /**
     * True or false by the outcome of bindPhone.
     */
    val bindPhoneLiveData = MutableLiveData<Boolean?>()
    /**
     * Set by loadRank.
     */
    val rankLiveData = MutableLiveData<RankBean?>()
    /**
     * Typed ApiResult<*> because loadTaskList posts an EMPTY or SUCCESS result built by hand, or
     * an error.
     */
    val taskListResult = MutableLiveData<ApiResult<*>>()
    /**
     * Set by receiveReward on success; a failure only toasts and leaves the last value in place.
     */
    val redPacketResult = MutableLiveData<GameTaskResultBean.Result?>()
    /** Each task tab's last list. */
    val taskMap = mutableMapOf<Int?, List<GameTaskBean.Result.TaskItemBean>?>()

    /**
     * A getter, so NetworkHelper.from(this) is evaluated on each request instead of being stored.
     */
    private val net get() = NetworkHelper.from(this)

    /**
     * Success wraps the parsed result with ApiResult.success; failure keeps only errMsg.
     */
    fun loadHome() = net.answer("home", AnswerHomeBean.Result::class.java, RequestCallback(
        { homeLiveData.value = ApiResult.success(it) }, { homeLiveData.value = ApiResult.error(it.errMsg) }))

    /**
     * Only a success writes qyResult.
     */
    fun loadCgResult() = net.answer("cgResult", CgResultBean::class.java, RequestCallback({ qyResult.value = it }))

    /**
     * Only a success writes rollingLiveData.
     */
    fun loadRollingInfo() = net.answer("rolling", AnswerRollingBean.Result::class.java, RequestCallback({ rollingLiveData.value = it }))

    /** The sign-in days, which show the sign-in dialog while today is not signed. */
    fun loadSignInInfo() = net.answer("signInInfo", AnswerSignInBean.Result::class.java, RequestCallback({ signInLiveData.value = it }))

    /**
     * A failure posts null, so observers see the failure and not the previous value.
     */
    fun signIn() = net.answer("signIn", AnswerSignInBean.Result::class.java,
        RequestCallback({ signInResultLiveData.value = it }, { signInResultLiveData.value = null }))

    /** Signs up for a new challenge, leaving the last one behind. */
    fun enroll() = net.postSignupActivity(RequestCallback({ enrollLiveData.value = it?.bm_is_success ?: "0" }))

    /**
     * On failure the toast comes first, then null is posted.
     */
    fun requestFreeLives() = net.addLife(RequestCallback({ takeLivesLiveData.value = it }, {
        ToastUtils.show(it.errMsg)
        takeLivesLiveData.value = null
    }))

    /**
     * Only a success writes rankLiveData.
     */
    fun loadRank() = net.answer("rank", RankBean::class.java, RequestCallback({ rankLiveData.value = it }))

    /** Binds the phone by its one-click check's token. */
    fun bindPhone(token: String, accessToken: String) = net.postYiDunPhoneAuth(token, accessToken,
        RequestCallback({ bindPhoneLiveData.value = true }, { bindPhoneLiveData.value = false }))

    /** Withdraws the challenge's money to WeChat ("1") or Alipay ("2"); an unbound Alipay is bound first. */
    fun withdraw(payType: String) = net.answer("cgWithdraw", Any::class.java, RequestCallback({ withdrawLiveData.value = true }, {
        // Error 203 on an Alipay withdrawal ("2") asks the page to bind Alipay. It shows no toast
        // and leaves withdrawLiveData as it was. The same 203 with payType "1" falls to the else
        // branch.
        if (it.errCode == 203 && payType == "2") {
            alipayLiveData.value = true
        } else {
            // Every other failure toasts its errMsg and posts false.
            ToastUtils.show(it.errMsg)
            withdrawLiveData.value = false
        }
    }), "pay_type" to payType)

    /**
     * The form carries the tab's type.
     */
    fun loadTaskList(type: String) = net.answer("tasks", GameTaskBean.Result::class.java, RequestCallback({
        // A null answer or an empty taskList gives Status.EMPTY. For example, taskList = [] gives
        // EMPTY, while two items give SUCCESS, and the parsed result rides along either way.
        taskListResult.value = ApiResult(if (it?.taskList.isNullOrEmpty()) Status.EMPTY else Status.SUCCESS, it, null)
    }, { taskListResult.value = ApiResult.error<GameTaskBean.Result>(it.errMsg) }), "type" to type)

    /**
     * The form carries the task id; a failure only toasts.
     */
    fun receiveReward(id: String) = net.answer("taskReward", GameTaskResultBean.Result::class.java,
        RequestCallback({ redPacketResult.value = it }, { ToastUtils.show(it.errMsg) }), "id" to id)
}
