/*
 * Fills the shared popup layout with a paid withdrawal's amount and target; only the continue
 * button calls onContinue, after dismissing.
 */
package com.garrilix.answer.mvvm.ui.dialog

import android.content.Context
import android.widget.TextView
import com.garrilix.answer.R
import com.garrilix.common.bean.qcjb.WithdrawResultBean
import com.lxj.xpopup.core.CenterPopupView

/** A withdrawal paid: the amount and the account ([withdrawType] 1 WeChat, 2 Alipay); go on answering. */
class WithdrawAccountDialog(
    context: Context,
    private val result: WithdrawResultBean.Result?,
    private val withdrawType: Int?,
    private val onContinue: () -> Unit
) : CenterPopupView(context) {
    override fun getImplLayoutId() = R.layout.dialog_answer_popup

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.titleTv).text = "提现成功"
        findViewById<TextView>(R.id.contentTv).text =
            "${result?.money ?: ""}元已提现到" + (if (withdrawType == 2) "支付宝" else "微信") + "账户"
        findViewById<TextView>(R.id.actionTv).apply {
            text = "继续赚钱"
            setOnClickListener {
                dismiss()
                onContinue()
            }
        }
        findViewById<TextView>(R.id.closeTv).setOnClickListener { dismiss() }
    }
}
