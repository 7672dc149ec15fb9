package com.garrilix.walk.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.garrilix.answer.mvvm.ui.dialog.base.BaseCenterPopup
import com.garrilix.common.bean.walk.HomeWithdrawMoneyInfo
import com.garrilix.common.bean.walk.WithdrawResult
import com.garrilix.common.bean.walk.YunDongEvent
import com.garrilix.common.event.GoldEvent
import com.garrilix.common.utils.DialogUtils
import com.garrilix.common.utils.MoneyFormatUtils
import com.garrilix.walk.R
import com.garrilix.walk.dialogk.KNewTxSuccessDialog
import org.greenrobot.eventbus.EventBus
import unnamed.HomeDialogListener

// The home page's dialogs (NewHomeStepFragment). Each shows its text in dialog_withdraw: a title,
// a message, a first button (three_bei_btn), a second one (second_btn) where it offers a choice,
// and a close icon (closeIv).

/** A home dialog with its title, message and buttons; a second tap while it shows opens nothing. */
abstract class HomeMessageDialogFragment : BaseDialogFragment() {
    protected abstract val title: String
    protected abstract val message: String
    protected abstract val button: String
    protected open val secondButton: String? = null

    override fun getLayoutId() = R.layout.dialog_withdraw

    override fun initView(view: View) {
        view.findViewById<TextView>(R.id.title).text = title
        view.findViewById<TextView>(R.id.tv_msg).text = message
        view.findViewById<Button>(R.id.three_bei_btn).apply {
            text = button
            setOnClickListener { dismissDialog(false); onButton(0) }
        }
        view.findViewById<Button>(R.id.second_btn).apply {
            visibility = if (secondButton == null) View.GONE else View.VISIBLE
            text = secondButton
            setOnClickListener { dismissDialog(false); onButton(1) }
        }
        view.findViewById<View>(R.id.closeIv).setOnClickListener { dismissDialog(false); onClosed() }
    }

    protected open fun onButton(index: Int) {}

    protected open fun onClosed() {}

    /** Shows the dialog unless it shows already. */
    protected fun showOnce(manager: FragmentManager, tag: String) {
        if (!isShowing && !isAdded) show(manager, tag)
    }
}

/** The withdraw guide after a gold grant: the random withdrawal (0) or a WeChat withdrawal (1). */
class TxGuideDialogFragment : HomeMessageDialogFragment() {
    private var onSelect: ((Int) -> Unit)? = null
    override val title = "提现引导"
    override val message = "金币可以提现啦，选一种方式试试吧"
    override val button = "随机提现"
    override val secondButton = "微信提现"

    fun setOnSelectListener(listener: (Int) -> Unit) {
        onSelect = listener
    }

    override fun onButton(index: Int) {
        onSelect?.invoke(index)
    }

    companion object {
        fun newInstance() = TxGuideDialogFragment()
    }
}

/** The pay type of a money withdrawal: WeChat (0) or Alipay (1). */
class WithdrawSelectDialogFragment : HomeMessageDialogFragment() {
    private var onSelect: ((Int) -> Unit)? = null
    private var info: HomeWithdrawMoneyInfo? = null
    override val title = "选择提现方式"
    override val message get() = "提现" + MoneyFormatUtils.format(info?.money ?: 0.0) + "元"
    override val button = "微信"
    override val secondButton = "支付宝"

    fun setOnSelectListener(listener: (Int) -> Unit) {
        onSelect = listener
    }

    fun showDialog(manager: FragmentManager, info: HomeWithdrawMoneyInfo?) {
        this.info = info
        showOnce(manager, "WithdrawSelectDialog")
    }

    override fun onButton(index: Int) {
        onSelect?.invoke(index)
    }

    companion object {
        fun newInstance() = WithdrawSelectDialogFragment()
    }
}

/** The money the user may withdraw from the home page, with the withdraw records. */
class MoneyWithdrawDialogFragment : HomeMessageDialogFragment() {
    private var listener: OnWithdrawListener? = null
    private var info: HomeWithdrawMoneyInfo? = null
    override val title = "我的红包"
    override val message get() = MoneyFormatUtils.format(info?.money ?: 0.0) + "元可提现"
    override val button = "立即提现"
    override val secondButton = "提现记录"

    interface OnWithdrawListener {
        fun onWithdrawClick()
        fun onRecordClick()
    }

    fun setListener(listener: OnWithdrawListener) {
        this.listener = listener
    }

    fun showDialog(manager: FragmentManager, info: HomeWithdrawMoneyInfo?) {
        this.info = info
        showOnce(manager, "MoneyWithdrawDialog")
    }

    override fun onButton(index: Int) {
        if (index == 0) listener?.onWithdrawClick() else listener?.onRecordClick()
    }

    companion object {
        fun newInstance() = MoneyWithdrawDialogFragment()
    }
}

/** How the home page earns: gold from charging and tasks, withdrawn as money. */
class HelpDialogFragment : HomeMessageDialogFragment() {
    override val title = "赚钱攻略"
    override val message = "充电、签到、做任务都能领金币，金币可兑换现金提现"
    override val button = "我知道了"

    companion object {
        fun newInstance() = HelpDialogFragment()
    }
}

/** A red packet still cooling down: the time left before it may be claimed. */
class CountDownDialogFragment : HomeMessageDialogFragment() {
    private var residueTime = 0L
    private var type = ""
    private var callback: HomeDialogListener? = null
    override val title = "红包冷却中"
    override val message get() = "请" + unnamed.TimeFormatUtils.formatTime((residueTime / 1000).toInt()) + "后再来领取"
    override val button = "我知道了"

    fun showDialog(manager: FragmentManager, tag: String, residueTime: Long, type: String) {
        this.residueTime = residueTime
        this.type = type
        showOnce(manager, tag)
    }

    fun setCallback(callback: HomeDialogListener?) {
        this.callback = callback
    }

    companion object {
        fun newInstance(): CountDownDialogFragment? = CountDownDialogFragment()
    }
}

/** The float's answer red packet: its video pays the packet. */
class RedPackAnswerDialogFragment : HomeMessageDialogFragment() {
    private var listener: OnAnswerListener? = null
    override val title = "答题红包"
    override val message = "看视频领取答题红包"
    override val button = "看视频领取"

    interface OnAnswerListener {
        fun onWatchVideo()
        fun onClose()
    }

    fun setListener(listener: OnAnswerListener) {
        this.listener = listener
    }

    override fun onButton(index: Int) {
        listener?.onWatchVideo()
    }

    override fun onClosed() {
        listener?.onClose()
    }

    companion object {
        fun newInstance() = RedPackAnswerDialogFragment()
    }
}

/** A header red packet (gold or lucky): opening it asks for its gold (YunDongEvent with isShowVideo). */
class NewYunDongRedDialogFragment : HomeMessageDialogFragment() {
    private var taskId = ""
    private var position = 0
    override val title = "运动红包"
    override val message = "恭喜获得一个金币红包"
    override val button = "开"

    fun showDialog(manager: FragmentManager, tag: String, taskId: String, position: Int) {
        this.taskId = taskId
        this.position = position
        showOnce(manager, tag)
    }

    override fun onButton(index: Int) {
        EventBus.getDefault().post(YunDongEvent(taskId, true, position))
    }

    companion object {
        fun newInstance(): NewYunDongRedDialogFragment? = NewYunDongRedDialogFragment()
    }
}

/** A task's gold to claim: claiming posts its GoldEvent's grant (TaskContinueEvent through the video). */
class GoldDialogFragment : HomeMessageDialogFragment() {
    private var type: String? = null
    private var taskId = ""
    override val title = "领取金币"
    override val message get() = "完成任务，领取金币奖励"
    override val button = "领取"

    fun setData(type: String?, recordId: String?, goldPosition: Int, taskId: String, pkgName: String,
                position: Int, source: String) {
        this.type = type
        this.taskId = taskId
    }

    override fun onButton(index: Int) {
        EventBus.getDefault().post(com.garrilix.common.event.TaskContinueEvent(GoldEvent.POSITION_HOME_TASK, taskId))
    }

    companion object {
        fun newInstance() = GoldDialogFragment()
    }
}

/** The float red packet of the home page's first start; closing it goes on with the page's flow. */
class HomeFloatDialogFragment : HomeMessageDialogFragment() {
    private var listener: unnamed.FloatDialogListener? = null
    override val title = "新人红包"
    override val message = "送你一个红包，点击悬浮红包领取"
    override val button = "好的"

    fun setFloatListener(listener: unnamed.FloatDialogListener) {
        this.listener = listener
    }

    fun showDialog(manager: FragmentManager) = showOnce(manager, "HomeFloatDialog")

    override fun onButton(index: Int) {
        listener?.onClose()
    }

    override fun onClosed() {
        listener?.onClose()
    }

    companion object {
        fun newInstance() = HomeFloatDialogFragment()
    }
}

/** A withdrawal waiting for the customer service: its money, the user and the service's WeChat. */
class AtmWithDrawAddKFDialogFragment : HomeMessageDialogFragment() {
    private var text = ""
    private var onClose: (() -> Unit)? = null
    private var onConfirm: (() -> Unit)? = null
    override val title = "联系客服"
    override val message get() = text
    override val button = "打开微信"

    fun showDialog(manager: FragmentManager, tag: String, money: String, nickname: String, wechat: String) {
        text = "$nickname，您的${money}元提现需客服审核，请添加客服微信：$wechat"
        showOnce(manager, tag)
    }

    fun setOnCloseListener(listener: () -> Unit) {
        onClose = listener
    }

    fun setOnConfirmListener(listener: () -> Unit) {
        onConfirm = listener
    }

    override fun onButton(index: Int) {
        onConfirm?.invoke()
    }

    override fun onClosed() {
        onClose?.invoke()
    }

    companion object {
        fun newInstance() = AtmWithDrawAddKFDialogFragment()
    }
}

/** A popup over the home page in dialog_withdraw's form. */
open class HomeMessagePopup(context: Activity, private val title: String, private val message: String,
                            private val button: String, private val onButton: () -> Unit) : BaseCenterPopup(context) {
    override fun getImplLayoutId() = R.layout.dialog_withdraw

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.title).text = title
        findViewById<TextView>(R.id.tv_msg).text = message
        findViewById<View>(R.id.second_btn).visibility = View.GONE
        findViewById<Button>(R.id.three_bei_btn).apply {
            text = button
            setOnClickListener { dismiss(); onButton() }
        }
        findViewById<View>(R.id.closeIv).setOnClickListener { dismiss() }
    }
}

/** The charge hint: charging earns gold; its button goes on with what the page does next. */
class ChargeRewardHintDialog(activity: Activity, next: Runnable) :
    HomeMessagePopup(activity, "充电赚金币", "插上充电器，充电时即可领取金币", "我知道了", { next.run() })

/** The random withdrawal's gold: its button opens the in-app splash that leads there. */
class RandomTxGoldDialog(activity: Activity, onOpen: () -> Unit) :
    HomeMessagePopup(activity, "随机提现", "恭喜获得随机提现机会", "去提现", onOpen)

/**
 * A withdrawal's success over the home page (KNewTxSuccessDialog): the server's answer [result]
 * where the caller has it, else [money], paid to [payType].
 */
object NewWithdrawSuccessDialog {
    fun show(activity: Activity, money: String, payType: Int, btnType: Int, result: WithdrawResult? = null, onClose: () -> Unit) {
        val answer = (result ?: WithdrawResult()).apply {
            if (getMoney() == null) setMoney(money)
            setTxType(payType)
            setBtnType(btnType)
        }
        DialogUtils.getBuilder(activity).asCustom(KNewTxSuccessDialog(activity, answer) { onClose() }).show()
    }
}

/** The gold that a closed gold dialog granted, "+gold", shown a moment through the queue; then [onEnd]. */
class HomeGoldAnimContent(private val gold: String, private val onEnd: () -> Unit) : QueueDialogFragment.DialogContent {
    override val layout = R.layout.dialog_home_gold_anim

    override fun bind(dialog: android.app.Dialog, contentView: View) {
        contentView.findViewById<TextView>(R.id.tv_gold).text = "+$gold"
        contentView.postDelayed({
            dialog.dismiss()
            onEnd()
        }, 800L)
    }
}
