/*
 * Presents the home step screen by owning a set of request models and routing each of their
 * results to the step view, the fragment, EventBus events, toasts or stored preferences. Most
 * models report back through this presenter's callbacks, and onDataResult and onRequestResult
 * choose a branch by comparing the request code with each model's code. Gold-reward models are
 * wrapped in listeners that set GoldBean.type to 0, 1, 2 or 3 before forwarding to goldListener,
 * so the receiver can tell the sources apart. The hosting fragment must forward lifecycle calls
 * such as onCreate, onStart, onResume and onDestroy, which are passed straight to the step view.
 * The charge-reward LiveData lives in the companion object and is shared by every presenter
 * instance.
 */
package com.garrilix.walk.home.presenter

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.garrilix.common.bean.BaseRequestModel
import com.garrilix.common.bean.GoldBean
import com.garrilix.common.bean.RtaIsTargetBean
import com.garrilix.common.bean.YiDunVerifyBean
import com.garrilix.common.bean.walk.BaiYuanListBean
import com.garrilix.common.bean.walk.BaiYuanTKEvent
import com.garrilix.common.bean.walk.FlowRewardBean
import com.garrilix.common.bean.walk.GoldUpdateEvent
import com.garrilix.common.bean.walk.HomeTask
import com.garrilix.common.bean.walk.HomeWithdrawMoneyInfo
import com.garrilix.common.bean.walk.MainHeaderTaskBean
import com.garrilix.common.bean.walk.MainHeaderTaskBeanList
import com.garrilix.common.bean.walk.NewHomeMainUserInfo
import com.garrilix.common.bean.walk.SignRewardBean
import com.garrilix.common.bean.walk.WithdrawResult
import com.garrilix.common.event.WithdrawResultEvent
import com.garrilix.common.event.YiDunVerifyEvent
import com.garrilix.common.event.YiDunPhoneVerifyEvent
import com.garrilix.common.utils.ToastUtils
import com.garrilix.walk.gold.model.ChargeRewardBean
import com.garrilix.walk.gold.model.NewHomeBatteryModel
import com.garrilix.walk.home.fragment.NewHomeStepFragment
import com.garrilix.walk.home.model.NewHomeStepModel
import com.garrilix.walk.home.model.ShouQiViewModel
import com.garrilix.walk.home.model.DeviceBindModel
import com.garrilix.walk.home.model.RewardModel
import com.garrilix.walk.home.model.EcpmModel
import com.garrilix.walk.home.model.PayModel
import com.garrilix.walk.home.model.WithdrawInfoModel
import com.garrilix.walk.home.model.CashOutModel
import com.garrilix.walk.home.model.GoldRewardModel
import com.garrilix.walk.home.model.TaskListModel
import com.garrilix.walk.home.model.VerifyModel
import com.garrilix.walk.home.model.ListTaskModel
import com.garrilix.walk.home.model.EnergyModel
import com.garrilix.walk.home.model.BaiYuanModel
import com.garrilix.walk.home.model.TaskCompleteModel
import com.garrilix.walk.home.model.TaskRewardModel
import com.garrilix.walk.home.model.SignModel
import com.garrilix.walk.home.model.ConfigRequestModel
import com.garrilix.walk.home.view.NewHomeStepView
import org.greenrobot.eventbus.EventBus
import unnamed.AppLogger
import unnamed.RtaTargetCheck
import unnamed.DataCallback
import unnamed.DelayedTask
import unnamed.ErrorCallback
import unnamed.HomeStepListener
import unnamed.GoldRequestListener
import unnamed.MainThreadHelper
import unnamed.OneKeyLoginModel
import unnamed.RequestCallback
import unnamed.SpHelper
import unnamed.TaskCallback
import unnamed.DataRequestListener
import unnamed.UserInfoHelper
import unnamed.ViewCallback
import com.garrilix.common.utils.BatteryUtils

/**
 * The presenter acts as the data, error, task and view callback for the models built below, so
 * their results all come back through the override methods of this class.
 */
class HomeStepPresenter(
    private val context: Activity,
    private val fragment: NewHomeStepFragment,
    listener: HomeStepListener,
    private val goldListener: GoldRequestListener
) : DataCallback<Any>, ErrorCallback, TaskCallback, ViewCallback {

    /**
     * The user id is read once at construction, and every uid-based request below uses that same
     * value for the presenter's whole life.
     */
    private val uid = UserInfoHelper.getInstance().userId

    private val rewardModel = RewardModel(this)

    private val taskModel = TaskListModel(this)

    private val stepModel = NewHomeStepModel(this)

    /**
     * 用于显示步数的View
     */
    private val stepView = NewHomeStepView(context, this, listener)

    private val energyModel = EnergyModel(this)

    /**
     * 获取提现金额信息的模型
     */
    private val withdrawInfoModel = WithdrawInfoModel(this)

    /**
     * 验证码验证
     */
    private val verifyModel = VerifyModel(this)

    private val oneKeyLoginModel = OneKeyLoginModel(this)

    /**
     * 提现
     */
    private val cashOutModel = CashOutModel(this)

    private val signModel = SignModel(this)

    private val baiYuanModel = BaiYuanModel(this)

    /**
     * This model reports to goldListener directly, so its GoldBean reaches the listener without a
     * type tag set here.
     */
    private val taskRewardModel = TaskRewardModel(goldListener)

    /**
     * Countdown results are forwarded here as milliseconds. While it is null, countdown results
     * are dropped.
     */
    private var timerListener: DataRequestListener<Long>? = null
    /**
     * Set by startRtaCheck and cleared only in onRtaResult, this flag keeps a second RTA check
     * from starting while one is running.
     */
    private var loading: Boolean = false
    private var cachedMessage = ""
    /**
     * -1 means no step has been stored. The value is only stored and returned here and never read
     * inside this class.
     */
    private var pendingRtaStep = -1
    private var listTaskModel: ListTaskModel = ListTaskModel(this)
    private var payModel: PayModel = PayModel(this)
    fun stopFloatingWidget() {
        stepView.stopFloatingWidget()
    }
    fun refreshFirstItem() {
        stepView.refreshFirstItem()
    }

    fun completeStepTask() {
        stepView.autoRefresh()
    }

    fun onStart() {
        stepView.onStart()
    }

    fun getStepView(): NewHomeStepView {
        return stepView
    }

    fun onPageSelected() {
        stepView.onPageSelected()
    }

    fun onResume() {
        stepView.onResume()
    }
    fun getCachedMessage(): String {
        return cachedMessage
    }

    /**
     * RtaTargetCheck takes this presenter as its callback, so its result comes back through
     * onRtaResult.
     */
    private var rtaTargetCheck: RtaTargetCheck? = RtaTargetCheck(this)
    private val viewModel = ShouQiViewModel()
    /**
     * The value is only stored on the view model here. How it is used is up to ShouQiViewModel.
     */
    fun showQpgg(qpgg: String) {
        viewModel.qpgg = qpgg
    }
    /**
     * This init block must stay below the viewModel and stepView declarations, because Kotlin runs
     * property initialisers and init blocks in textual order. Moving it higher would touch
     * properties that are not yet set. Both observers are bound to the fragment's lifecycle, so
     * they stop delivering once the fragment is destroyed.
     */
    init {
        viewModel.gold.observe(fragment, Observer {
            it?.let {
                // A gold value from the view model is tagged 3 before it is forwarded. A null
                // value is reported as a failure with an empty message.
                it.type = 3
                goldListener.onGoldRequestSuccess(it, "")
            } ?: goldListener.onGoldRequestFail("")
        })
        chargeRewardLiveData.observe(fragment, Observer {
            it?.let {
               stepView.refreshFirstItem()
            }
        })

    }
    /**
     * The flag is only stored and returned through the accessors below. Nothing in this class sets
     * it, so callers own its meaning.
     */
    private var rtaChecked = false

    /** The charge state last told to the server: "1" charging, "2" not. */
    var chargeState: String? = null


    fun isRtaChecked(): Boolean {
        return rtaChecked
    }

    fun setRtaChecked(checked: Boolean) {
        rtaChecked = checked
    }

    /**
     * Results from this model are tagged type 0. Failures are forwarded unchanged.
     */
    private val goldRewardModel = GoldRewardModel(object : GoldRequestListener{
            override fun onGoldRequestSuccess(bean: GoldBean?, msg: String?) {
                bean?.type = 0
                goldListener.onGoldRequestSuccess(bean, msg)
            }

            override fun onGoldRequestFail(msg: String?) {
                goldListener.onGoldRequestFail(msg)
            }


        })
    /**
     * The integer becomes a string by concatenation, so type 5 is sent as "5".
     */
    fun requestRewardByType(type : Int){
        rewardModel.requestRewardStatus(uid,""+type)
    }
    fun requestRewardGold() {
        goldRewardModel.requestRewardGold()
    }
    /**
     * Task-completion gold is tagged type 1 before it reaches goldListener.
     */
    private val taskCompleteModel = TaskCompleteModel(object : GoldRequestListener{
            override fun onGoldRequestSuccess(bean: GoldBean?, msg: String?) {
                bean?.type = 1
                goldListener.onGoldRequestSuccess(bean, msg)
            }

            override fun onGoldRequestFail(msg: String?) {
                goldListener.onGoldRequestFail(msg)
            }
        })
    /**
     * eCPM report results are tagged type 2.
     */
    private val ecpmModel = EcpmModel(object : GoldRequestListener {
            override fun onGoldRequestSuccess(bean: GoldBean?, msg: String?) {
                bean?.type = 2
                goldListener.onGoldRequestSuccess(bean, msg)
            }

            override fun onGoldRequestFail(msg: String?) {
                goldListener.onGoldRequestFail(msg)
            }
        })

    /**
     * 绑定设备
     */
    private var deviceBindModel: DeviceBindModel = DeviceBindModel(object : GoldRequestListener {
            // Device-binding results are also tagged type 2, the same tag used for eCPM results.
            override fun onGoldRequestSuccess(bean: GoldBean?, msg: String?) {
                bean?.type = 2
                goldListener.onGoldRequestSuccess(bean, msg)
            }

            override fun onGoldRequestFail(msg: String?) {
                goldListener.onGoldRequestFail(msg)
            }
        })
    /**
     * Battery results pass through untouched, so GoldBean.type stays whatever the model set.
     */
    private val batteryModel = NewHomeBatteryModel(object : GoldRequestListener {
            override fun onGoldRequestSuccess(bean: GoldBean?, msg: String?) {
                goldListener.onGoldRequestSuccess(bean, msg)
            }

            override fun onGoldRequestFail(msg: String?) {
                goldListener.onGoldRequestFail(msg)
            }
        })
    fun bindDevice(did : String){
        deviceBindModel.bindDevice(uid,did)
    }
    /**
     * Sends "1" when BatteryUtils.isCharging passes and "2" otherwise. The same mapping is used
     * in changeStatus.
     */
    fun requestReward(is_reward_all : String){
        if (BatteryUtils.isCharging(context))
            batteryModel.requestReward("1",is_reward_all)
        else
            batteryModel.requestReward("2",is_reward_all)
    }
/**
 * The charging check is read fresh on each call, so plugging in between two calls changes the
 * value sent from "2" to "1".
 */
fun changeStatus(){
    if (BatteryUtils.isCharging(context))
        batteryModel.requestChangeStatus("1")
    else
        batteryModel.requestChangeStatus("2")
}
    fun reportEcpm(ecpm: String) {
        ecpmModel.reportEcpm(ecpm)
    }

    /**
     * This is the failure path. A matching request code triggers at most one branch, the first in
     * textual order. Codes for withdraw info, sign, flow, task list and Bai Yuan have no branch
     * here, so their failures are silently ignored.
     */
    override fun onRequestResult(msg: String?, requestCode: Int) {
        when (requestCode) {
            stepModel.taskListRequestCode -> {
                stepView.showLoadError(msg)
            }

            energyModel.energyRequestCode -> {
                ToastUtils.show(msg)
            }

            verifyModel.verifyRequestCode -> {
                // Listeners receive a failed verification as a false result, the same event type
                // used on success.
                EventBus.getDefault().post(YiDunVerifyEvent(false))
            }

            oneKeyLoginModel.loginRequestCode -> {
                // The 0 and the server message go out with the failed one-key login event. On
                // success only true is sent.
                EventBus.getDefault().post(YiDunPhoneVerifyEvent(false, 0, msg))
            }

            cashOutModel.cashOutRequestCode -> {
                // A failed cash-out is posted with a null result, so subscribers must check the
                // flag before reading the result.
                EventBus.getDefault().post(WithdrawResultEvent(false, null))
            }
        }
    }

    /**
     * This is the success path, with results dispatched by request code like onRequestResult.
     * Unlike that method, every success is dropped once the activity is finishing or destroyed, so
     * view calls never reach a dead screen.
     */
    override fun onDataResult(data: Any?, requestCode: Int) {
        if (isActivityInvalid()) {
            return
        }

        when (requestCode) {
            stepModel.taskListRequestCode -> {
                if (data is List<*>) {
                    // The page response is a mixed list. Only the first MainHeaderTaskBeanList in
                    // it is treated as the header tasks.
                    val taskBeanList = data.firstOrNull { it is MainHeaderTaskBeanList } as? MainHeaderTaskBeanList

                    if (taskBeanList != null) {
                        // The header-task entry is removed so that showUserInfo gets only the
                        // other items. For example, [info, tasks, banner] becomes [info, banner].
                        val listWithoutTask = data.toMutableList().apply { remove(taskBeanList) }

                        stepView.showUserInfo(listWithoutTask)
                        stepView.showHeaderTasks(taskBeanList.data)
                    } else {
                        // When the page response has no header tasks, they are fetched on their
                        // own after 300 ms. The answer comes back under taskModel.listRequestCode.
                        MainThreadHelper.postDelayed(object : DelayedTask {
                            override fun run() {
                                // 延迟执行任务列表请求
                                requestTaskList()
                            }
                        }, 300)
                        stepView.showUserInfo(data)
                    }
                }
            }

            stepModel.countdownRequestCode -> {
                data?.let {
                    // Seconds become milliseconds, so 30 becomes 30000. If data is not an Int, the
                    // cast throws ClassCastException.
                    timerListener?.onDataLoaded((it as Int) * 1000L, requestCode)
                }
            }

            taskModel.listRequestCode -> {
                (data as? List<*>)?.let {
                    // filterIsInstance drops any element that is not a MainHeaderTaskBean, so a
                    // mixed or malformed list still shows only the valid tasks.
                    stepView.showHeaderTasks(it.filterIsInstance<MainHeaderTaskBean>())
                }
            }

            rewardModel.signRequestCode -> {
                (data as? SignRewardBean)?.let {
                    stepView.onSignReward(it)
                }
            }

            rewardModel.flowRequestCode -> {
                (data as? FlowRewardBean)?.let {
                    stepView.onFlowReward(it)
                    // The stored flow gold and count are reset only after a FlowRewardBean is
                    // shown. Another data type leaves them as they are.
                    SpHelper.put("KEY_FLOW_REWARD_GOLD", 0.0)
                    SpHelper.put("KEY_FLOW_COUNT", 0L)
                }
            }

            energyModel.energyRequestCode -> {
                // A successful energy request only refreshes the view's listener. The data itself
                // is not read.
                stepView.refreshListener()
            }

            withdrawInfoModel.requestCode -> {
                (data as? HomeWithdrawMoneyInfo)?.let {
                    stepView.onWithdrawMoneyInfo(it)
                }
            }

            verifyModel.verifyRequestCode -> {
                (data as? YiDunVerifyBean)?.let {
                    EventBus.getDefault().post(YiDunVerifyEvent(it.result))
                }
            }

            oneKeyLoginModel.loginRequestCode -> {
                // The debug log records whether the login response was null.
                Log.d("一键登录请求", (data == null).toString())
                data?.let {
                    // A null response posts no event at all, so subscribers waiting on the login
                    // hear nothing in that case.
                    EventBus.getDefault().post(YiDunPhoneVerifyEvent(true))
                }
            }

            cashOutModel.cashOutRequestCode -> {
                (data as? WithdrawResult)?.let {
                    EventBus.getDefault().post(WithdrawResultEvent(true, it))
                }
            }

            signModel.goldRequestCode -> {
                (data as? GoldBean)?.let {
                    // Setting sign_tips marks the sign-in as handled on the cached user info. If
                    // there is no cached info, the safe calls make this step do nothing.
                    stepView.getUserInfo()?.data?.sign_tips = true
                    ToastUtils.show("恭喜获得${it.gold}金币补贴！")
                    // The user's total gold is stored as a string, so a user_gold of 120 is saved
                    // as "120".
                    SpHelper.putString("KEY_USER_GOLD", "${it.user_gold}")
                }
                // The gold-update event is posted even when the data is not a GoldBean, so
                // listeners refresh the balance in either case.
                EventBus.getDefault().post(GoldUpdateEvent())
            }

            baiYuanModel.requestCode -> {
                (data as? BaiYuanListBean)?.let {
                    EventBus.getDefault().post(BaiYuanTKEvent(it))
                }
            }
        }
    }

    /**
     * Guards against starting the RTA check twice. The flag is cleared only in onRtaResult, so the
     * RTA check cannot restart until an RTA result arrives.
     */
    fun startRtaCheck() {
        if (loading) {
            return
        }
        loading = true
        rtaTargetCheck?.start()
    }

    fun onCreate(bundle: Bundle?) {
        stepView.onCreate(bundle)
    }

    fun setPendingRtaStep(step: Int) {
        pendingRtaStep = step
    }

    fun getPendingRtaStep(): Int {
        return pendingRtaStep
    }

    /**
     * Passing null detaches the listener, after which countdown results are dropped.
     */
    fun setTimerListener(timerListener: DataRequestListener<Long>?) {
        this.timerListener = timerListener
    }

    fun onDestroy() {
        stepView.onDestroy()
    }

    fun requestSignInfo() {
        signModel.requestSignInfo(uid)
    }

    fun requestBaiYuan() {
        baiYuanModel.requestBaiYuan(uid)
    }

    fun requestEnergy() {
        energyModel.requestEnergy()
    }

    fun requestTaskList() {
        taskModel.requestTaskList(uid)
    }

    fun requestWithdrawInfo() {
        withdrawInfoModel.requestWithdrawInfo()
    }

    fun requestVerify() {
        verifyModel.requestVerify()
    }

    fun submitVerify(validate: String, captcha_id: String) {
        verifyModel.submitVerify(validate, captcha_id)
    }

    /**
     * Nothing is sent when either value is null or empty, and no failure event is posted in that
     * case.
     */
    fun requestCashOut(money: String?, payType: String?) {
        if (TextUtils.isEmpty(money) || TextUtils.isEmpty(payType)) {
            return
        }
        cashOutModel.requestCashOut(uid, money, payType)
    }

    /**
     * The task result comes back through onTaskSuccess or onTaskError.
     */
    fun executeTask(bean: HomeTask.DataBean.ListBean) {
        listTaskModel.executeTask(bean)
    }

    /**
     * This is checked on every success callback, since network results can arrive after the user
     * has left the screen.
     */
    private fun isActivityInvalid(): Boolean {
        return context.isFinishing || context.isDestroyed
    }

    fun requestOneKeyLogin(encryptedData: String?, iv: String?) {
        oneKeyLoginModel.requestOneKeyLogin(uid, encryptedData, iv)
    }

    fun receiveTaskReward(taskId: String) {
        taskRewardModel.receiveTaskReward(uid, taskId)
    }

    override fun onShowError(errMsg: String) {
        if (!TextUtils.isEmpty(errMsg)) {
            ToastUtils.show(errMsg)
        }
    }

    override fun onWithdrawResult(result: WithdrawResult?) {
        // This path always reports success to the fragment. Failure is reported from onLoadError
        // with false.
        fragment.onTaskWithdrawResult(true, result)
    }

    override fun onTaskSuccess(bean: HomeTask.DataBean.ListBean?) {
        fragment.handleTaskClick(bean)
    }

    override fun onTaskError(errMsg: String) {
        // A task error only updates the view's RTA state. The error message is not shown.
        stepView.onRtaStateChanged()
    }

    override fun onRtaResult(bean: RtaIsTargetBean?) {
        // Clearing the flag first lets a later startRtaCheck run again, even if the view check
        // that follows throws.
        loading = false
        stepView.checkRtaTarget()
    }

    fun setCachedMessage(msg: String) {
        cachedMessage = msg
    }

    fun requestTaskComplete(taskId: String) {
        taskCompleteModel.requestTaskComplete(taskId)
    }

    /**
     * A new ConfigRequestModel is built on each call, and the caller's callback receives the
     * result directly rather than through this presenter.
     */
    fun requestData(type: String, callBack: RequestCallback<BaseRequestModel, Any?>) {
        ConfigRequestModel(callBack).request(type)
    }

    fun loadPageData() {
        AppLogger.d("HomeStepView", "loadPageData--presenter")

        // The page result returns under stepModel.taskListRequestCode and is split into user info
        // and header tasks in onDataResult.
        stepModel.loadPageData(uid)
    }

    fun getRootView(): View {
        // If the view returns a null root, the non-null assertion throws NullPointerException.
        return stepView.getRootView()!!
    }

    fun resetStepView() {
        stepView.onPageRefresh()
    }

    fun refreshTaskDialog() {
        // This method does the same as completeStepTask: both trigger the view's auto refresh.
        stepView.autoRefresh()
    }

    override fun onLoadError(errMsg: String) {
        // The fragment is told of the failure with a null result after the toast.
        ToastUtils.show(errMsg)
        fragment.onTaskWithdrawResult(false, null)
    }

    /**
     * Companion members are shared by every presenter instance, so a charge reward posted anywhere
     * reaches every observer bound in init.
     */
    companion object {
        @JvmField
        val chargeRewardLiveData = MutableLiveData<ChargeRewardBean>()

        @JvmStatic
        fun hasReward(): Boolean = chargeRewardLiveData.value?.reward_gold?.let { it > 0 } ?: false

        /**
         * -1 means no charge-reward data has been posted yet. A posted remain_reward_gold of 0
         * reads as 0.
         */
        val remainRewardGold: Int
            get() = chargeRewardLiveData.value?.remain_reward_gold ?: -1
    }


     /**
      * The four strings go to PayModel in the same order. This method itself does not check them.
      */
     fun requestPay(pay_type : String,prepay : String,rule_id : String,money : String){
        payModel.requestPay(pay_type,prepay,rule_id,money)
    }

}
