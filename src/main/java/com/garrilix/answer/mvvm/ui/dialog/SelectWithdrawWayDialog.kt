/*
 * Fills the shared popup layout with two withdrawal targets, each passing its pay type to
 * AnswerHomeViewModel.withdraw.
 */
package com.garrilix.answer.mvvm.ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.garrilix.answer.R
import com.garrilix.answer.mvvm.viewmodel.AnswerHomeViewModel
import com.lxj.xpopup.core.CenterPopupView

/** Where the challenge's money goes: WeChat or Alipay. */
class SelectWithdrawWayDialog(context: Context, private val vm: AnswerHomeViewModel) : CenterPopupView(context) {
    override fun getImplLayoutId() = R.layout.dialog_answer_popup

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.titleTv).text = "选择提现方式"
        // Pay type "1" goes with the WeChat label and "2" with the Alipay one.
        way(R.id.actionTv, "提现到微信", "1")
        way(R.id.rulesTv, "提现到支付宝", "2").visibility = View.VISIBLE
        findViewById<TextView>(R.id.closeTv).setOnClickListener { dismiss() }
    }

    /**
     * A tap keeps the dialog open; the function returns the TextView so the caller can show the
     * second button.
     */
    private fun way(id: Int, text: String, payType: String) = findViewById<TextView>(id).apply {
        this.text = text
        setOnClickListener { vm.withdraw(payType) }
    }
}
