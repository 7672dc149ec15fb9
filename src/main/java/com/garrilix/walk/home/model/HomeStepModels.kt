package com.garrilix.walk.home.model

import androidx.lifecycle.MutableLiveData
import com.garrilix.common.bean.BaseRequestModel
import com.garrilix.common.bean.GoldBean
import com.garrilix.common.bean.YiDunVerifyBean
import com.garrilix.common.bean.walk.BaiYuanListBean
import com.garrilix.common.bean.walk.FlowRewardBean
import com.garrilix.common.bean.walk.HomeTask
import com.garrilix.common.bean.walk.HomeTaskCategoryTitle
import com.garrilix.common.bean.walk.HomeWithdrawMoneyInfo
import com.garrilix.common.bean.walk.MainHeaderTaskBean
import com.garrilix.common.bean.walk.NewHomeMainUserInfo
import com.garrilix.common.bean.walk.RewardVideoBean
import com.garrilix.common.bean.walk.SignRewardBean
import com.garrilix.common.bean.walk.WithdrawResult
import com.garrilix.common.network.HomeStepApiService
import com.garrilix.common.network.NetworkHelper
import com.garrilix.common.network.RequestParams
import com.zzxy.httplibrary.HttpManager
import unnamed.DataCallback
import unnamed.DataListener
import unnamed.ErrorCallback
import unnamed.GoldRequestListener
import unnamed.RequestCallback
import unnamed.TaskCallback
import unnamed.ViewCallback

/** A model of the home page: posts its form to "home/<call>" and hands the answer, read as its bean, on. */
abstract class HomeStepModel {
    protected val network = NetworkHelper.from(this)

    protected fun <T> post(call: String, type: Class<T>, vararg form: Pair<String, String?>,
                           onFail: (String) -> Unit, onSuccess: (T?) -> Unit) {
        val body = RequestParams.commonParams().apply { form.forEach { put(it.first, it.second.orEmpty()) } }
        val api = HttpManager.getInstance().create(HomeStepApiService::class.java)
        network.send(api.post(call, RequestParams.buildHeaders(true, false), body), type,
            RequestCallback(onSuccess) { onFail(it.errMsg) })
    }
}

/** A model that reports to the presenter (HomeStepPresenter) with its request code. */
abstract class CodeModel(private val callback: DataCallback<Any>) : HomeStepModel() {
    protected fun <T> request(code: Int, call: String, type: Class<T>, vararg form: Pair<String, String?>,
                              map: (T?) -> Any? = { it }) =
        post(call, type, *form, onFail = { (callback as? ErrorCallback)?.onRequestResult(it, code) }) {
            callback.onDataResult(map(it), code)
        }

    protected fun <T> RequestCallback(code: Int) = unnamed.RequestCallback<T, Any?>({ callback.onDataResult(it, code) },
        { (callback as? ErrorCallback)?.onRequestResult(it.errMsg, code) })
}

/** A model that reports a grant of gold to [listener]. */
abstract class GoldModel(private val listener: GoldRequestListener) : HomeStepModel() {
    protected fun gold(call: String, vararg form: Pair<String, String?>) =
        post(call, GoldBean::class.java, *form, onFail = { listener.onGoldRequestFail(it) }) {
            if (it != null) listener.onGoldRequestSuccess(it, "") else listener.onGoldRequestFail("")
        }
}

/** The page: the header (user, gold, switches) first, then the day's tasks under their title. */
class NewHomeStepModel(callback: DataCallback<Any>) : CodeModel(callback) {
    val taskListRequestCode = 101
    val countdownRequestCode = 102

    private class Page(val user: NewHomeMainUserInfo.NewHomeMainUserInfoDataBean?, val tasks: List<HomeTask.DataBean.ListBean>?)

    fun loadPageData(uid: String?) = request(taskListRequestCode, "page", Page::class.java, "uid" to uid) { page ->
        val rows = mutableListOf<Any>(NewHomeMainUserInfo().apply { data = page?.user })
        if (!page?.tasks.isNullOrEmpty()) {
            rows.add(HomeTaskCategoryTitle("今日任务"))
            rows.addAll(page!!.tasks!!)
        }
        rows
    }
}

/** The header's four task slots. */
class TaskListModel(callback: DataCallback<Any>) : CodeModel(callback) {
    val listRequestCode = 103

    fun requestTaskList(uid: String?) =
        request(listRequestCode, "header_tasks", Array<MainHeaderTaskBean>::class.java, "uid" to uid) { it?.toList() }
}

/** A reward's state by type: "1" the sign-in's, else the flow's. */
class RewardModel(callback: DataCallback<Any>) : CodeModel(callback) {
    val signRequestCode = 104
    val flowRequestCode = 105

    fun requestRewardStatus(uid: String?, type: String) = if (type == "1") {
        request(signRequestCode, "reward_status", SignRewardBean::class.java, "uid" to uid, "type" to type)
    } else {
        request(flowRequestCode, "reward_status", FlowRewardBean::class.java, "uid" to uid, "type" to type)
    }
}

class EnergyModel(callback: DataCallback<Any>) : CodeModel(callback) {
    val energyRequestCode = 106

    fun requestEnergy() = request(energyRequestCode, "energy", Any::class.java)
}

/** The money the user may withdraw, with its binds and checks. */
class WithdrawInfoModel(callback: DataCallback<Any>) : CodeModel(callback) {
    val requestCode = 107

    fun requestWithdrawInfo() = request(requestCode, "withdraw_info", HomeWithdrawMoneyInfo::class.java)
}

/** The captcha: a passed one's token checked by the server, a failed one reported. */
class VerifyModel(callback: DataCallback<Any>) : CodeModel(callback) {
    val verifyRequestCode = 108

    fun requestVerify() = network.reportYiDunVerifyError(RequestCallback(verifyRequestCode))

    fun submitVerify(validate: String, captcha_id: String) =
        network.verifyYiDun(unnamed.UserInfoHelper.getInstance().userId, validate, captcha_id, RequestCallback(verifyRequestCode))
}

/** The money withdrawal to the chosen account ("1" WeChat, "2" Alipay). */
class CashOutModel(callback: DataCallback<Any>) : CodeModel(callback) {
    val cashOutRequestCode = 110

    fun requestCashOut(uid: String?, money: String?, payType: String?) =
        request(cashOutRequestCode, "withdraw", WithdrawResult::class.java, "uid" to uid, "money" to money, "pay_type" to payType)
}

/** The sign-in's subsidy of gold. */
class SignModel(callback: DataCallback<Any>) : CodeModel(callback) {
    val goldRequestCode = 111

    fun requestSignInfo(uid: String?) = request(goldRequestCode, "subsidy", GoldBean::class.java, "uid" to uid)
}

/** The zero-threshold red packet's list. */
class BaiYuanModel(callback: DataCallback<Any>) : CodeModel(callback) {
    val requestCode = 112

    fun requestBaiYuan(uid: String?) = request(requestCode, "baiyuan", BaiYuanListBean::class.java, "uid" to uid)
}

class TaskRewardModel(listener: GoldRequestListener) : GoldModel(listener) {
    fun receiveTaskReward(uid: String?, taskId: String) = gold("task_reward", "uid" to uid, "task_id" to taskId)
}

class GoldRewardModel(listener: GoldRequestListener) : GoldModel(listener) {
    fun requestRewardGold() = gold("gold_reward")
}

class TaskCompleteModel(listener: GoldRequestListener) : GoldModel(listener) {
    fun requestTaskComplete(taskId: String) = gold("task_complete", "task_id" to taskId)
}

/** The zero-threshold red packet's money, paid after its video (ecpm names the video's worth). */
class EcpmModel(listener: GoldRequestListener) : GoldModel(listener) {
    fun reportEcpm(ecpm: String) = gold("ecpm", "ecpm" to ecpm)
}

/** The double of a grant (did) after its video. */
class DeviceBindModel(listener: GoldRequestListener) : GoldModel(listener) {
    fun bindDevice(uid: String?, did: String) = gold("double", "uid" to uid, "did" to did)
}

class FloatingHbModel(listener: GoldRequestListener) : GoldModel(listener) {
    fun requestGold() = gold("float_hb")
}

/** A task row's start: the row's page opens when the server has it. */
class ListTaskModel(private val callback: TaskCallback) : HomeStepModel() {
    fun executeTask(bean: HomeTask.DataBean.ListBean) =
        post("task_execute", Any::class.java, "rule_id" to bean.rule_id.toString(), onFail = { callback.onTaskError(it) }) {
            callback.onTaskSuccess(bean)
        }
}

/** A task row's withdrawal in two steps (prepay "1" checks, "2" pays) to pay_type's account. */
class PayModel(private val callback: TaskCallback) : HomeStepModel() {
    fun requestPay(pay_type: String, prepay: String, rule_id: String, money: String) =
        network.withdrawTask(rule_id, money, prepay, "task", pay_type, RequestCallback({ callback.onWithdrawResult(it) },
            { (callback as? ViewCallback)?.onLoadError(it.errMsg) }))
}

/** The lucky red packet (qpgg names its video): setting it asks for the packet's gold. */
class ShouQiViewModel : HomeStepModel() {
    val gold = MutableLiveData<GoldBean?>()
    var qpgg: String = ""
        set(value) {
            field = value
            post("shouqi", GoldBean::class.java, "qpgg" to value, onFail = { gold.value = null }) { gold.value = it }
        }
}

class ConfigRequestModel(private val callback: RequestCallback<BaseRequestModel, Any?>) : HomeStepModel() {
    fun request(type: String) =
        network.send(HttpManager.getInstance().create(HomeStepApiService::class.java)
            .post("config", RequestParams.buildHeaders(true, false), RequestParams.commonParams().apply { put("type", type) }),
            BaseRequestModel::class.java, callback)
}

class HomeRewardVideoModel(private val listener: DataListener<RewardVideoBean>) : HomeStepModel() {
    fun requestRewardVideo(uid: String?, task: String?) =
        post("reward_video", RewardVideoBean::class.java, "uid" to uid, "task" to task,
            onFail = { listener.onLoadDataFail(it, 0) }) { listener.onLoadDataSuccess(it, 0) }
}
