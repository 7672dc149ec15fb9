/*
 * A centered popup that shows the amount and routes each of its three buttons through choose.
 * choose dismisses the popup before passing on the code, so the callback runs once for each tap.
 */
package com.common.withdraw.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.TextView
import com.common.withdraw.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * Asks where [money] goes: [callback] gets 1 for WeChat, 2 for Alipay, 0 when closed unchosen.
 */
@SuppressLint("ViewConstructor")
class WithdrawSelectPayTypeDialog(
    activity: Activity,
    private val money: Double,
    private val callback: (payType: Int) -> Unit
) : CenterPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_withdraw_select_pay_type

    override fun onCreate() {
        super.onCreate()
        // A Double prints with its decimal, e.g. 0.3 shows as 提现0.3元 and 1.0 as 提现1.0元.
        findViewById<TextView>(R.id.moneyTv).text = "提现${money}元"
        findViewById<TextView>(R.id.wxBtn).setOnClickListener { choose(1) }
        findViewById<TextView>(R.id.zfbBtn).setOnClickListener { choose(2) }
        findViewById<android.view.View>(R.id.closeIv).setOnClickListener { choose(0) }
    }

    private fun choose(payType: Int) {
        dismiss()
        callback(payType)
    }
}
