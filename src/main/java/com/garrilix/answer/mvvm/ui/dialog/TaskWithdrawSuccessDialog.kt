/*
 * Fills the shared popup layout from a WithdrawResult; both buttons only dismiss, and the optional
 * onClose runs after any dismissal.
 */
package com.garrilix.answer.mvvm.ui.dialog

import android.content.Context
import android.widget.TextView
import com.garrilix.answer.R
import com.garrilix.common.bean.walk.WithdrawResult
import com.lxj.xpopup.core.CenterPopupView

/** A task's withdrawal is paid: its tip, the money and the account it went to (txType 2 Alipay, else WeChat). */
class TaskWithdrawSuccessDialog(
    context: Context,
    private val result: WithdrawResult?,
    private val onClose: (() -> Unit)? = null
) : CenterPopupView(context) {
    override fun getImplLayoutId() = R.layout.dialog_answer_popup

    override fun onCreate() {
        super.onCreate()
        // A null tip or a null result falls back to the default title.
        findViewById<TextView>(R.id.titleTv).text = result?.withdraw_tips ?: "提现成功"
        findViewById<TextView>(R.id.contentTv).text =
            "${result?.money ?: ""}元已提现到${if (result?.txType == 2) "支付宝" else "微信"}账户"
        findViewById<TextView>(R.id.actionTv).apply {
            text = "我知道了"
            setOnClickListener { dismiss() }
        }
        findViewById<TextView>(R.id.closeTv).setOnClickListener { dismiss() }
    }

    override fun onDismiss() {
        super.onDismiss()
        onClose?.invoke()
    }
}
