package unnamed

import android.os.Bundle
import android.view.View
import com.garrilix.common.bean.GoldBean
import com.garrilix.common.bean.RtaIsTargetBean
import com.garrilix.common.bean.tx.WechatBean
import com.garrilix.common.bean.walk.HomeSignTask
import com.garrilix.common.bean.walk.HomeTask
import com.garrilix.common.bean.walk.HomeWithdrawMoneyInfo
import com.garrilix.common.bean.walk.MainHeaderTaskBean
import com.garrilix.common.bean.walk.WithdrawResult

// The home page's callbacks: the models report to HomeStepPresenter by request code, the view and
// its header binder report to the page (NewHomeStepFragment).

/** A model's result, told with the model's request code. */
interface DataCallback<T> {
    fun onDataResult(data: T?, requestCode: Int)
}

/** A model's failure, told with the model's request code. */
interface ErrorCallback {
    fun onRequestResult(msg: String?, requestCode: Int)
}

/** The task rows' models: a task done, a withdrawal's result, the RTA check's answer. */
interface TaskCallback {
    fun onTaskSuccess(bean: HomeTask.DataBean.ListBean?)
    fun onTaskError(errMsg: String)
    fun onWithdrawResult(result: WithdrawResult?)
    fun onRtaResult(bean: RtaIsTargetBean?)
}

interface ViewCallback {
    fun onShowError(errMsg: String)
    fun onLoadError(errMsg: String)
}

interface DataRequestListener<T> {
    fun onDataLoaded(data: T?, type: Int)
}

interface DataListener<T> {
    fun onLoadDataSuccess(bean: T?, type: Int)
    fun onLoadDataFail(errMsg: String, type: Int)
}

/** What the home page's view asks of its page. */
interface HomeStepListener {
    fun onToolImageClick()
    fun onThousandsPassClick()
    fun onFloatingClick()
    fun onGoldText(gold: String)
    fun onTaskClick(bean: MainHeaderTaskBean)
    fun onWithdrawMoney(info: HomeWithdrawMoneyInfo)
    fun onFinishRefresh()
    fun onRefreshRequested()
    fun onRewardGold(gold: String, isSign: Boolean)
}

/** The home page (NewHomeStepFragment): the view's asks go to the page's own members. */
interface HomeViewListener : HomeStepListener {
    fun clickFloatHb()
    fun showGold(gold: String)
    fun showSignGold(gold: String, isRewardVideo: Boolean)
    fun showMoneyWithdrawDialog(rewardInfo: HomeWithdrawMoneyInfo?)
    fun showRtaDialog(bean: MainHeaderTaskBean?)
    fun showHelpDialog()
    fun toAnswerPage()
    fun showInnerSplash()
    fun initImmersionBar()
    fun onAppConfigResult(code: Int, msg: String?)

    override fun onToolImageClick() = showInnerSplash()
    override fun onThousandsPassClick() = toAnswerPage()
    override fun onFloatingClick() = clickFloatHb()
    override fun onGoldText(gold: String) = showGold(gold)
    override fun onTaskClick(bean: MainHeaderTaskBean) = showRtaDialog(bean)
    override fun onWithdrawMoney(info: HomeWithdrawMoneyInfo) = showMoneyWithdrawDialog(info)
    override fun onFinishRefresh() {}
    override fun onRefreshRequested() {}
    override fun onRewardGold(gold: String, isSign: Boolean) = showSignGold(gold, isSign)
}

/** The home page's dialogs' callbacks. */
interface HomeDialogListener {
    fun showRandomTxRewardDialog()
    fun onRewardGold(reason: Int, gold: String)
    fun onFail(code: Int, msg: String?)
}

/** The home view's header row and its page. */
interface FlowTopListener {
    fun onCreate(savedInstanceState: Bundle?)
    fun onStart()
    fun onResume()
    fun onDestroy()
    fun getRootView(): View?
    fun onGoldChanged(goldbean: GoldBean, title: String)
    fun onSignTask(task: HomeSignTask)
    fun onTaskClick(listBean: MainHeaderTaskBean)
    fun onErrorMessage(errMsg: String)
    fun onFinishRefresh()
}

/** A WeChat bind's outcome for the home page (WechatLoginPresenter tells it as a WxBindCallback). */
interface WxBindListener : WxBindCallback {
    fun onBindWxSuccess(bean: WechatBean?)
    fun onBindWxFail(errMsg: String)

    override fun onWxLoginSuccess(bean: WechatBean?) = onBindWxSuccess(bean)
    override fun onWxBindFail(msg: String?) = onBindWxFail(msg.orEmpty())
}

/** An Alipay bind's outcome for the home page (ZfbHelper tells it as a ZfbBindCallback). */
interface ZfbBindListener : ZfbBindCallback {
    fun onBindZfbSuccess()
    fun onBindZfbFail(errMsg: String?)

    override fun onZfbBindSuccess() = onBindZfbSuccess()
    override fun onZfbBindFail(msg: String?) = onBindZfbFail(msg)
}

/** The phone check: its tokens go to the server, or the SMS check opens. */
interface OneKeyLoginListener {
    fun toMessageAuth(token: String, accessToken: String)
    fun oneKeyLogin(token: String, accessToken: String)
}

/** An interstitial ad's events. */
abstract class InterAdListener {
    abstract fun onAdShow()
    abstract fun onAdClose()
    abstract fun onAdError()
}

abstract class FloatDialogListener {
    abstract fun onClose()
}
