package com.common.withdraw.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.TextView
import com.common.withdraw.R
import com.lxj.xpopup.core.CenterPopupView

/** Tells the user that the account is bound and the withdrawal can go on; [callback] on closing. */
@SuppressLint("ViewConstructor")
class WithdrawTipDialog(
    activity: Activity,
    private val payType: Int,
    private val callback: () -> Unit
) : CenterPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_withdraw_tip

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tipTv).text = "绑定成功，可以继续提现了"
        findViewById<TextView>(R.id.okBtn).setOnClickListener {
            dismiss()
            callback()
        }
    }
}
